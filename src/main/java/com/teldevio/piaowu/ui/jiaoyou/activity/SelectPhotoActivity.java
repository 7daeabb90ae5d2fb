/*
 * Shows the device's images in a grid, lets the user check up to a limit, and returns the checked
 * file paths as a string list in the result intent. The limit and the camera flag are read from
 * the launch intent, and the images are loaded asynchronously through AlbumUtils into mPhotoList.
 * When the flag is set, a "take_photo" entry is put at the front of the grid. Tapping that entry
 * starts the camera, and a successful shot returns just that one path; tapping any other entry
 * toggles its checked state, and the complete menu item gathers the checked entries and finishes.
 */
package com.teldevio.piaowu.ui.jiaoyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.project.base.ClientApp;
import com.project.base.RFBaseActivity;
import com.project.utils.AlbumUtils;
import com.project.utils.RFLog;
import com.project.utils.TakePhotoUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.ImageFolder;
import com.teldevio.piaowu.entity.Photo;
import com.teldevio.piaowu.ui.jiaoyou.adapter.SelectPhotoAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片页面
 */
public class SelectPhotoActivity extends RFBaseActivity {

	private static final String TAG = SelectPhotoActivity.class
			.getSimpleName();
	/** 最大选中数量 */
	public static final String INTENT_IMAGE_MAX_COUNT = "image_max_count";
	/** 是否显示调用系统拍照的按钮 */
	public static final String INTENT_IS_SHOW_TAKE_PHOTO = "isshowTakePhoto";
	/** 返回的图片list */
	public static final String INTENT_RESULT_IMAGE_LIST = "result_image_list";

	/** 显示拍照按钮用 */
	private boolean isShowTakePhoto;
	/** 最大选中数量 */
	private int mMaxCount;
	/** 默认最大选中数量 */
	private static final int DEFAULT_MAX_COUNT = 1;

	private GridView grid_photo;
	private Toolbar mToolbar;

	/** Adapter */
	private SelectPhotoAdapter mAdapter;
	/** 图片数据 */
	private ArrayList<Photo> mPhotoList;
	/** 展示、统计图片选中数量*/
	private int mShowCheckedCount;
	/** 包括其他文件夹图片总选中数量*/
	private int mTotalCheckedCount;
	/** 选中的图片*/
	private ArrayList<Photo> mCheckedList;
	/** 图片获取工具类 */
	private AlbumUtils mAlbumUtils;
	/** 拍照 - 工具类 */
	private TakePhotoUtils mTakePhotoUtils;

	/** 点击监听 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取Intent
	 * 
	 */
	public static Intent buildIntent(Context context,
			int maxCount, boolean isShowTakePhoto) {

		// Both extras are read back in getIntentData; maxCount caps how many grid items can be
		// checked at one time.
		Intent intent = new Intent(context, SelectPhotoActivity.class);

		intent.putExtra(INTENT_IMAGE_MAX_COUNT, maxCount);
		intent.putExtra(INTENT_IS_SHOW_TAKE_PHOTO, isShowTakePhoto);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_photo);

		// The intent data must be read before initView, because the asynchronous image load ends
		// in addShowTakePhoto, which depends on isShowTakePhoto.
		getIntentData();
		initView();
		setClickListener();
	}

	/**
	 * 获取Intent传递的数据
	 */
	private void getIntentData() {

		// A missing limit falls back to 1 and a missing camera flag to true, so a bare intent
		// allows one image with the camera entry shown.
		mMaxCount = getIntent().getIntExtra(INTENT_IMAGE_MAX_COUNT,
				DEFAULT_MAX_COUNT);// 获取最大选中数量
		isShowTakePhoto = getIntent().getBooleanExtra(
				INTENT_IS_SHOW_TAKE_PHOTO, true);// 是否显示拍照按钮
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		grid_photo = (GridView) findViewById(R.id.grid_photo);
		mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setTitle(R.string.xyk_select_photo);
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mToolbar.inflateMenu(R.menu.menu_select_photo_complete);
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
				case R.id.menu_complete:
					complete();
					break;
				default:
					break;
				}
				return false;
			}
		});
		// The adapter is bound to an empty list first; images arrive later through the AlbumUtils
		// callback, which appends to this same list and then refreshes the grid.
		mPhotoList = new ArrayList<Photo>();
		mAdapter = new SelectPhotoAdapter(this, mPhotoList);
		grid_photo.setAdapter(mAdapter);
		mAlbumUtils = new AlbumUtils();
		mAlbumUtils.getImages(this,
				new AlbumUtils.OnGetImageListCompleteCallback() {

					@Override
					public void onGetImageListComplete(
							ArrayList<ImageFolder> imageFolders) {

						// Each returned path becomes an unchecked Photo, appended in the order
						// returned; a null list leaves the grid holding at most the camera entry.
						ArrayList<String> imageList = mAlbumUtils
								.getImageListFromDirList(imageFolders);
						if (imageList != null) {
							RFLog.d(TAG, "imagelist size---"
									+ imageList.size());
							for (int i = 0; i < imageList.size(); i++) {
								Photo photo = new Photo();
								photo.setImagePath(imageList.get(i));
								mPhotoList.add(photo);
							}
						} else {
							mPhotoList = new ArrayList<Photo>();
						}

						// The camera entry is inserted at index 0 only after the real photos are
						// appended, so it shows first in the grid.
						addShowTakePhoto();

						notifyPhotoList();
					}
				});
	}
	
	private void complete(){
		// With an empty list nothing happens and the page stays open.
		if (mPhotoList != null && mPhotoList.size() != 0) {

			if (mCheckedList == null) {
				mCheckedList = new ArrayList<Photo>();
			}

			for (int i = 0; i < mPhotoList.size(); i++) {
				if (mPhotoList.get(i).isChecked()) {
					mCheckedList.add(mPhotoList.get(i));// 选中图片的集合
				}
			}

			// Paths are copied in the grid order of the checked items and returned under
			// INTENT_RESULT_IMAGE_LIST with RESULT_OK.
			ArrayList<String> mPhotoStrList = new ArrayList<String>();

			for (int i = 0; i < mCheckedList.size(); i++) {
				mPhotoStrList.add(mCheckedList.get(i).getImagePath());
			}

			Intent intent = new Intent();

			intent.putExtra(INTENT_RESULT_IMAGE_LIST,
					mPhotoStrList);

			setResult(RESULT_OK, intent);

			finish();
		}

	}

	/**
	 * 添加拍照元素
	 */
	private void addShowTakePhoto() {
		// Does nothing when the camera flag is false or the list is null.
		if (mPhotoList != null && isShowTakePhoto) {
			if (mPhotoList.size() == 0 || "take_photo".equals(mPhotoList.get(0)) == false) {
				Photo photo = new Photo();
				photo.setImagePath("take_photo");
				mPhotoList.add(0, photo);
			}
		}
	}

	/**
	 * 通知图片列表更新
	 */
	private void notifyPhotoList() {
		mAdapter.setList(mPhotoList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置监听
	 */
	private void setClickListener() {
		grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The camera entry is recognised by its marker path, not by its position.
				if ("take_photo".equals(((Photo)mAdapter.getItem(position)).getImagePath())) {
					takePhoto();
				}else{
					checkPhoto(position);
				}
			}
		});
	}

	/**
	 * 选中照片
	 * 
	 * @param position
	 *            图片位置
	 */
	private void checkPhoto(int position) {
		// Unchecking always succeeds. Checking is refused with a toast once mShowCheckedCount
		// reaches mMaxCount; for example, with a limit of 6 and six already checked, a seventh tap
		// changes nothing.
		if (mPhotoList.get(position).isChecked()) {
			mPhotoList.get(position).setChecked(false);
			mShowCheckedCount--;
			mTotalCheckedCount--;
		} else {
			if (mShowCheckedCount >= mMaxCount) {
				UHelper.showToast(
						this,
						getString(R.string.xyk_the_most_size_you_can_select)
						+ mMaxCount
						+ getString(R.string.xyk_zhang));
				return;
			}

			mPhotoList.get(position).setChecked(true);
			mShowCheckedCount++;
			mTotalCheckedCount--;
		}
		// The grid is rebound so the new checked state shows.
		notifyPhotoList();
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {

		// 先建立路径
		String dirPath = ((ClientApp) getApplication()).getAppFileDirPath() + File.separator + "image";
		// The image subfolder under the app's file directory is created if it is missing, before
		// the camera writes into it.
		File file = new File(dirPath);
		if (file == null || !file.isDirectory()) {
			file.mkdirs();// 创建路径
		}

		// The file name is the current time in milliseconds, giving one new .jpg per shot.
		String imagePath = dirPath + File.separator + System.currentTimeMillis() + ".jpg";

		// The helper is kept in a field so onActivityResult below can pass results back to the
		// same instance.
		mTakePhotoUtils = TakePhotoUtils.getInstance(this);
		mTakePhotoUtils.takePhoto(imagePath,
				new TakePhotoUtils.OnTakePhotoCallback() {

					@Override
					public void onTakePhotoSuccess(String imagePath) {
						// A successful shot skips the grid selection and returns at once; the
						// error and cancel callbacks leave the page open and unchanged.
						doOnTakePhoto(imagePath);
					}

					@Override
					public void onTakePhotoError(String error) {

					}

					@Override
					public void onTakePhotoCancel() {

					}
				});
	}
	
	/**
	 * Returns a one-element list under the same key that complete() uses, so callers read both
	 * cases the same way.
	 */
	private void doOnTakePhoto(String imagePath) {

		ArrayList<String> photoStrList = new ArrayList<String>();
		photoStrList.add(imagePath);

		// 设置回执数据
		Intent intent = new Intent();
		intent.putStringArrayListExtra(INTENT_RESULT_IMAGE_LIST, photoStrList);
		setResult(RESULT_OK, intent);
		finish();// 直接关闭本页面
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Activity results are passed on to the camera helper created in takePhoto.
			mTakePhotoUtils.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {

		}
	}
}
