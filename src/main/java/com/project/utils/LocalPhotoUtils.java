/*
 * Drives picking a photo by camera or gallery, then cropping it, across several activity results.
 * show() asks which source to use, makes a new timestamped target path and starts the take or pick
 * helper. The host must forward every onActivityResult here. mMode decides which helper gets each
 * result. A take or pick success starts the crop and sets mMode to 2, so that call returns null
 * and the next result carries the cropped file. A crop success sets mResultPath, which is
 * compressed and returned as {intentType, path}.
 */
package com.project.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.project.base.ClientApp;

import java.io.File;

/**
 * 弹框选择"拍照"或"选择本地图片"，再裁剪（1:1），在 onActivityResult 中返回 {intentType, 图片路径}
 */
public class LocalPhotoUtils {

    private final Activity mActivity;

    private String mIntentType;

    private String mPhotoPath;

    private String mResultPath;

    // 0：拍照 1：相册 2：裁剪 -1：无
    private int mMode = -1;

    public LocalPhotoUtils(Activity activity) {
        mActivity = activity;
    }

    public void show(String intentType) {
        mIntentType = intentType;
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "选择本地图片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each choice makes a fresh file named by the current millisecond inside
                        // the app's image directory, creating the directory if needed.
                        File dir = new File(((ClientApp) mActivity.getApplication()).getAppFileDirPath(), "image");
                        dir.mkdirs();
                        mPhotoPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        // The mode is set before the helper launches its activity, so the coming
                        // result is routed to that helper.
                        mMode = which;
                        if (which == 0) {
                            TakePhotoUtils.getInstance(mActivity).takePhoto(mPhotoPath, mTakeCallback);
                        } else {
                            PickPhotoUtils.getInstance(mActivity).pickPhoto(mPhotoPath, mPickCallback);
                        }
                    }
                }).show();
    }

    /**
     * @return {intentType, 压缩后的图片路径}；不是本类发起的请求或没有取到图片时返回null
     */
    public String[] onActivityResult(int requestCode, int resultCode, Intent data) {
        // mResultPath is reset and mMode read, then reset to -1, so each pending request is
        // handled once. A crop started from a helper callback inside this call sets mMode back to
        // 2.
        mResultPath = null;
        int mode = mMode;
        mMode = -1;
        if (mode == 0) {
            TakePhotoUtils.getInstance(mActivity).onActivityResult(requestCode, resultCode, data);
        } else if (mode == 1) {
            PickPhotoUtils.getInstance(mActivity).onActivityResult(requestCode, resultCode, data);
        } else if (mode == 2) {
            CropPhotoUtils.getInstance(mActivity).onActivityResult(requestCode, resultCode, data);
        }
        // A cancel or error from any helper leaves mResultPath null. So does a take or pick
        // success, because that only launches the crop.
        if (mResultPath == null) {
            return null;
        }
        // The image is resized and recompressed in place before its path is returned.
        BitmapUtils.compressBitmap(mResultPath);
        return new String[]{mIntentType, mResultPath};
    }

    private final TakePhotoUtils.OnTakePhotoCallback mTakeCallback = new TakePhotoUtils.OnTakePhotoCallback() {
        @Override
        public void onTakePhotoCancel() {
        }

        @Override
        public void onTakePhotoSuccess(String fileName) {
            crop(fileName);
        }

        @Override
        public void onTakePhotoError(String errMsg) {
        }
    };

    private final PickPhotoUtils.OnPickPhotoCallback mPickCallback = new PickPhotoUtils.OnPickPhotoCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess(String imagePath) {
            crop(imagePath);
        }

        @Override
        public void onError(String error) {
        }
    };

    /**
     * mMode must be 2 before the crop launches, so the next result reaches CropPhotoUtils.
     */
    private void crop(String path) {
        mMode = 2;
        CropPhotoUtils.getInstance(mActivity).cropPhoto(path, mCropCallback);
    }

    private final CropPhotoUtils.OnCropCallback mCropCallback = new CropPhotoUtils.OnCropCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess(String photoPath) {
            mResultPath = photoPath;
        }

        // 没有裁剪程序时用原图
        @Override
        public void onError(String error) {
            // With no crop activity nothing is pending, so the mode is cleared and the uncropped
            // file at mPhotoPath is returned by the same onActivityResult call.
            mMode = -1;
            mResultPath = mPhotoPath;
        }
    };
}
