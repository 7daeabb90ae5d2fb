/*
 * Launches a camera app to capture a photo straight into a caller-chosen file, then reports
 * through a callback whether that file exists once the Activity result comes back. A single shared
 * instance keeps the latest Context, output path and callback. takePhoto must run before the
 * hosting Activity forwards onActivityResult here.
 */
package com.project.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class TakePhotoUtils {
    private static TakePhotoUtils mInstance;

    private static Context mContext;

    private String mTakePhotoPath;

    private static final int REQ_TAKE_PHOTO = 4001;

    private TakePhotoUtils() {
    }

    public static TakePhotoUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TakePhotoUtils();
        }
        mContext = context;
        return mInstance;
    }

    public void takePhoto(String outputPath, OnTakePhotoCallback callback) {
        mCallback = callback;
        mTakePhotoPath = outputPath;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the image to this file URI rather than return
        // it in the result Intent, which is why onActivityResult ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        ((Activity) mContext).startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = (Activity) mContext;
        // Any non-OK result code becomes onTakePhotoCancel, regardless of the request code.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQ_TAKE_PHOTO:
                        // Success is judged only by a regular file existing at the saved path, not
                        // by the returned Intent.
                        if (mTakePhotoPath != null) {
                            File imageFile = new File(mTakePhotoPath);
                            if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
                                if (mCallback != null) {
                                    mCallback.onTakePhotoSuccess(mTakePhotoPath);
                                }
                            } else {
                                if (mCallback != null) {
                                    mCallback.onTakePhotoError("image is not file");
                                }
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.onTakePhotoError("path is null");
                            }
                        }
                        break;
                    default:
                        if (mCallback != null) {
                            mCallback.onTakePhotoError("requestcode is wrong");
                        }
                        break;
                }
                break;
            default:
                if (mCallback != null) {
                    mCallback.onTakePhotoCancel();
                }
                break;
        }
    }

    /**
     * Set by takePhoto and may be null, so every report is guarded by a null check.
     */
    private OnTakePhotoCallback mCallback;

    public interface OnTakePhotoCallback {
        void onTakePhotoCancel();

        void onTakePhotoSuccess(String fileName);

        void onTakePhotoError(String errMsg);
    }
}
