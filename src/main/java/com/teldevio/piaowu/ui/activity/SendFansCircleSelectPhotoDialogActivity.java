/*
 * Gets a photo from the camera or from the gallery into one fixed file path, optionally crops it,
 * then compresses it. What happens next depends on mFlag: FLAG_DEFAULT returns the path as the
 * activity result, and FLAG_SEND_SELECT_PHOTO opens SendFansCircleActivity with it. In both cases
 * the screen then finishes. Cancelling any step closes the screen, while an error is only logged
 * and leaves it open. Activity results are forwarded to all three photo helpers, which carry the
 * flow from one step to the next.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.utils.BitmapUtils;
import com.project.utils.CropPhotoUtils;
import com.project.utils.PickPhotoUtils;
import com.project.utils.RFLog;
import com.project.utils.TakePhotoUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.ui.jiaoyou.activity.SendFansCircleActivity;

import java.io.File;

public class SendFansCircleSelectPhotoDialogActivity extends UIParent {

	private static final String TAG = SendFansCircleSelectPhotoDialogActivity.class.getSimpleName();

	/**
	 * Flag value meaning "return the photo path to the caller via setResult".
	 */
	public static final int FLAG_DEFAULT = 4001;

	/**
	 * Flag value meaning "open SendFansCircleActivity with the photo".
	 */
	public static final int FLAG_SEND_SELECT_PHOTO = 4002;

	private static final String INTENT_FLAG = "flag";

	private static final String INTENT_IS_NEED_CROP = "isNeedCrop";

	public static final String RESULT_PHOTO_PATH = "photoPath";

	private boolean isNeedCrop;

	private int mFlag;

	private String mPhotoDirPath;

	private String mPhotoPath;

	private TakePhotoUtils mTakePhotoUtils;

	private PickPhotoUtils mPickPhotoUtils;

	private CropPhotoUtils mCropPhotoUtils;

	/**
	 * Builds the launch intent. Callers choose between returning a result and opening the posting
	 * screen, and whether the crop step runs.
	 */
	public static Intent buildIntent(Context context, int flag, boolean isNeedCrop) {
		Intent intent = new Intent(context, SendFansCircleSelectPhotoDialogActivity.class);
		intent.putExtra(INTENT_IS_NEED_CROP, isNeedCrop);
		intent.putExtra(INTENT_FLAG, flag);
		return intent;
	}

	private TextView txt_take, txt_pick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_fans_select_photo);
		// 初始化view
		initView();
		// 设置监听
		setListener();
	}

	private void initView() {
		// Without extras, cropping is on and the flag falls back to FLAG_DEFAULT.
		isNeedCrop = getIntent().getBooleanExtra(INTENT_IS_NEED_CROP, true);
		mFlag = getIntent().getIntExtra(INTENT_FLAG, FLAG_DEFAULT);
		txt_take = (TextView) findViewById(R.id.txt_take);
		txt_pick = (TextView) findViewById(R.id.txt_pick);
		mTakePhotoUtils = TakePhotoUtils.getInstance(this);
		mPickPhotoUtils = PickPhotoUtils.getInstance(this);
		mCropPhotoUtils = CropPhotoUtils.getInstance(this);
		// Photos go into an "image" folder under the app's file directory, which is created if it
		// is not yet a directory.
		mPhotoDirPath = ((ClientApp) getApplication()).getAppFileDirPath() + File.separator + "image";
		File dir = new File(mPhotoDirPath);
		if (dir == null || !dir.isDirectory()) {
			dir.mkdirs();
		}
		// The file name is the current time in milliseconds, fixed once per screen, so taking and
		// picking both target this one path.
		mPhotoPath = mPhotoDirPath + File.separator + System.currentTimeMillis() + ".jpg";
	}

	private void setListener() {
		txt_take.setOnClickListener(mOnClickListener);
		txt_pick.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 拍照
			case R.id.txt_take:
				takePhoto();
				break;

			// 从手机相册选择
			case R.id.txt_pick:
				pickPhoto();
				break;
			default:
				break;
			}
		}
	};

	private void takePhoto() {
		mTakePhotoUtils.takePhoto(mPhotoPath, new TakePhotoUtils.OnTakePhotoCallback() {
			@Override
			public void onTakePhotoSuccess(String photoPath) {
				// Without cropping, the file is compressed right away; with cropping, compression
				// happens after the crop succeeds.
				if (isNeedCrop) {
					cropPhoto(photoPath);
				} else {
					BitmapUtils.compressBitmap(photoPath);
					doOnGetPhoto();
				}
			}

			@Override
			public void onTakePhotoError(String error) {
				RFLog.d(TAG, "error----" + error);
			}

			@Override
			public void onTakePhotoCancel() {
				finish();
			}
		});
	}

	private void pickPhoto() {
		mPickPhotoUtils.pickPhoto(mPhotoPath, new PickPhotoUtils.OnPickPhotoCallback() {

			@Override
			public void onSuccess(String photoPath) {
				RFLog.d(TAG, "pick success");
				if (isNeedCrop) {
					cropPhoto(photoPath);
				} else {
					BitmapUtils.compressBitmap(photoPath);
					doOnGetPhoto();
				}
			}

			@Override
			public void onError(String error) {
				RFLog.d(TAG, "error----" + error);
			}

			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	private void cropPhoto(String photoPath) {
		mCropPhotoUtils.cropPhoto(photoPath, new CropPhotoUtils.OnCropCallback() {
			@Override
			public void onSuccess(String photoPath) {
				BitmapUtils.compressBitmap(photoPath);
				doOnGetPhoto();
			}

			@Override
			public void onError(String error) {
				RFLog.d(TAG, "error----" + error);
			}

			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	/**
	 * Both the result and the next screen use mPhotoPath, not the path reported by the callback.
	 * Any other flag value sets no result and just closes the screen.
	 */
	private void doOnGetPhoto() {
		switch (mFlag) {
		case FLAG_DEFAULT:
			back();
			break;
		case FLAG_SEND_SELECT_PHOTO:
			go2SendFansCircle();
			break;
		default:
			break;
		}
		finish();
	}

	private void go2SendFansCircle() {
		Intent intent = SendFansCircleActivity.buildIntent(this, mPhotoPath);
		startActivity(intent);
	}

	/**
	 * Sets RESULT_OK with the photo path under RESULT_PHOTO_PATH. The caller receives it once
	 * doOnGetPhoto calls finish().
	 */
	private void back() {
		RFLog.d(TAG, "back path-----" + mPhotoPath);
		Intent intent = new Intent();
		intent.putExtra(RESULT_PHOTO_PATH, mPhotoPath);
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RFLog.d(TAG, "onActivityResult");
		// Every result is passed to all three helpers in turn.
		mTakePhotoUtils.onActivityResult(requestCode, resultCode, data);
		mPickPhotoUtils.onActivityResult(requestCode, resultCode, data);
		mCropPhotoUtils.onActivityResult(requestCode, resultCode, data);
	}

}
