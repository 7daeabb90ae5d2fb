/*
 * Launches the system crop activity with a 1:1 aspect ratio on an image file and writes the result
 * back to that same file. cropPhoto stores the path and callback, then starts the activity. The
 * host activity must pass its onActivityResult on to this singleton, which reports cancel, success
 * or error to the stored callback.
 */
package com.project.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 调用系统裁剪（1:1），结果覆盖写回原图片路径
 */
public class CropPhotoUtils {
    private static CropPhotoUtils mInstance;

    /**
     * Static and replaced on every getInstance call; cropPhoto casts it to Activity, so the most
     * recent caller must be an Activity.
     */
    private static Context mContext;

    private String mPhotoPath;

    private OnCropCallback mCallback;

    /**
     * onActivityResult matches this request code to pick out the crop result.
     */
    private static final int REQ_CROP_PHOTO = 4003;

    private CropPhotoUtils() {
    }

    public static CropPhotoUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CropPhotoUtils();
        }
        mContext = context;
        return mInstance;
    }

    public void cropPhoto(String photoPath, OnCropCallback callback) {
        mPhotoPath = photoPath;
        mCallback = callback;
        Uri uri = Uri.fromFile(new File(photoPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        // return-data false, together with EXTRA_OUTPUT set to the input URI, makes the cropper
        // write its output to the source file instead of returning a bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // If starting the activity fails, for example because no app handles the crop action, the
        // callback gets onError at once and no result will arrive.
        try {
            ((Activity) mContext).startActivityForResult(intent, REQ_CROP_PHOTO);
        } catch (Exception e) {
            callback.onError("no crop activity");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or before any cropPhoto call, are ignored.
        if (requestCode != REQ_CROP_PHOTO || mCallback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mCallback.onCancel();
        } else if (new File(mPhotoPath).isFile()) {
            mCallback.onSuccess(mPhotoPath);
        } else {
            mCallback.onError("image is not file");
        }
    }

    public interface OnCropCallback {
        void onCancel();

        void onSuccess(String photoPath);

        void onError(String error);
    }
}
