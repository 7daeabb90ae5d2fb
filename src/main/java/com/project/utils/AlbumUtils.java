/*
 * Queries the MediaStore for JPEG and PNG images on a worker thread and groups them by parent
 * directory into ImageFolder entries. Each entry records its first matched image, path, name and a
 * count from listing that directory on disk. The worker fills instance fields, then posts a
 * message so mHandler dismisses the dialog and delivers the list to the callback. The two list
 * helpers rebuild full image paths from directories by file suffix.
 */
package com.project.utils;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.ImageFolder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 图片专辑工具类
 *
 */
public class AlbumUtils {

	/**
	 * Message code the worker posts to mHandler when the scan finishes.
	 */
	private static final int TAG_COMPLETE = 4001;
	private static final String TAG = AlbumUtils.class.getSimpleName();

	private ProgressDialog mProgressDialog;
	/**
	 * 扫描拿到所有的图片文件夹
	 */
	private ArrayList<ImageFolder> mImageFolders;
	/**
	 * Directories already turned into an ImageFolder; later images in the same directory are
	 * skipped.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	
	// 获取到的回调函数
	private OnGetImageListCompleteCallback mCallback;

	private ContentResolver mContentResolver;
	private Uri mImageUri;
	private Cursor mCursor;

	// 扫描完成后在主线程通知回调
	private Handler mHandler = new Handler()
	{
		// Handler() binds to the looper of the thread that constructs AlbumUtils, so the dismissal
		// and the callback run there, after the worker has finished writing mImageFolders.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == TAG_COMPLETE)
			{
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if(mCallback != null){
					mCallback.onGetImageListComplete(mImageFolders);
				}
			}

		}
	};

	public AlbumUtils() {
		mImageFolders = new ArrayList<ImageFolder>();
	}

	/**
	 * Stores the callback, then returns with a toast and no callback when external storage is not
	 * mounted; otherwise the scan runs on a new thread.
	 */
	public void getImages(final Context context, OnGetImageListCompleteCallback callback){

		this.mCallback = callback;
		mProgressDialog = new ProgressDialog(context);
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(context, context.getString(R.string.zanwuwaibuchucun), Toast.LENGTH_SHORT).show();
			return;
		}

		mProgressDialog.setMessage(context.getString(R.string.zhengzaijiazai));

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				mContentResolver = context.getContentResolver();

				// Selects rows with MIME type image/jpeg or image/png, ordered by DATE_MODIFIED
				// ascending, so each folder's first image is its earliest-modified match.
				mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "= ?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				RFLog.d(TAG, "mCursor count-------" + mCursor.getCount());
				while (mCursor.moveToNext())
				{
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					RFLog.d(TAG, "path------" + path);

					// 获取该图片的父路径名
					File imgFile = new File(path);
					// MediaStore rows whose file or parent directory no longer exists are skipped.
					if(imgFile == null || !imgFile.exists()){
						continue;
					}
					File parentFile = imgFile.getParentFile();
					if(parentFile == null || !parentFile.exists()){
						continue;
					}
					
					String dirPath = parentFile.getAbsolutePath();

					// 利用一个HashSet防止多次扫描同一个文件夹
					if (mDirPaths.contains(dirPath))
					{ 
						continue;
					}

					mDirPaths.add(dirPath);
					ImageFolder imageFolder = new ImageFolder();
					imageFolder.setFirstImagePath(path);
					imageFolder.setDir(dirPath);
					mImageFolders.add(imageFolder);

					// 拿到该文件夹下所有图片的路径，用于统计数量
					ArrayList<String> imagePathList = getImageListFromDirPath(dirPath);

					if(imagePathList == null){
						imageFolder.setCount(0);
					}else{
						imageFolder.setCount(imagePathList.size());
					}

					imageFolder.setName(parentFile.getName());
				}

				mCursor.close();

				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;

				// Sent after the cursor is closed, so the callback receives the complete folder
				// list.
				mHandler.sendEmptyMessage(TAG_COMPLETE);

			}
		}).start();
		
		
	}

	/**
	 * Returns the absolute paths of a directory's .jpg, .png and .jpeg files, or null for an empty
	 * path or a missing directory. The suffix check is case-sensitive, so photo.JPG is left out.
	 */
	public ArrayList<String> getImageListFromDirPath(final String dirPath) {
		if(TextUtils.isEmpty(dirPath)) return null;
		
		File file = new File(dirPath);
		if(file == null || !file.exists()) return null;
		
		// 利用一个回调接口来实现图片的过滤
		String[] list = file.list(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(".jpg") || filename.endsWith(".png")
						|| filename.endsWith(".jpeg"))
					return true;
				return false;
			}
		});

		List<String> imagePathList = Arrays.asList(list);
		ArrayList<String> imagePathArryList = new ArrayList<String>();

		for (int i = 0; i < imagePathList.size(); i++) {
			imagePathArryList.add(dirPath +  File.separator + imagePathList.get(i));
		}

		return imagePathArryList;
		
	}

	/**
	 * Concatenates the image paths of each folder in order and skips folders whose directory is
	 * missing. Returns null for a null list and an empty list for an empty one.
	 */
	public ArrayList<String> getImageListFromDirList(ArrayList<ImageFolder> imageFolders) {
		if(imageFolders == null) return null;
		
		ArrayList<String> totalImagePathList = new ArrayList<String>();
		
		for (int i = 0; i < imageFolders.size(); i++) {
			
			ImageFolder imageFolder = imageFolders.get(i);
			
			ArrayList<String> imagePathList = getImageListFromDirPath(imageFolder.getDir());
			RFLog.d(TAG, "imagePathList size ----" + (imagePathList == null ? 0 : imagePathList.size()));
			if(imagePathList == null) continue;
			
			totalImagePathList.addAll(imagePathList);
			
		}
		
		
		return totalImagePathList;
		
	}
	
	public interface OnGetImageListCompleteCallback{
		
		public void onGetImageListComplete(ArrayList<ImageFolder> imageFolders);
		
	}

}
