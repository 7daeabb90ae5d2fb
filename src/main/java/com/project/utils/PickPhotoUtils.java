/*
 * Lets an Activity pick an image through the system picker and copies the chosen content into a
 * caller-supplied file path. One shared instance holds the last Context, target path and callback.
 * pickPhoto must run first, and the hosting Activity must forward its onActivityResult here so the
 * result can be matched by request code, copied and reported. Each result reaches at most one
 * callback method, and none when no callback is set.
 */
package com.project.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickPhotoUtils {
    private static PickPhotoUtils mInstance;

    /**
     * Static and replaced on every getInstance call, even when the instance already exists, so the
     * most recent caller's Context is the one used; pickPhoto and onActivityResult cast it to
     * Activity, so it must be one.
     */
    private static Context mContext;

    private String mImagePath;

    private static final int REQ_PICK_PHOTO = 4002;

    private PickPhotoUtils() {
    }

    public static PickPhotoUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PickPhotoUtils();
        }
        mContext = context;
        return mInstance;
    }

    /**
     * Path and callback are stored before launching, so a second call before the result arrives
     * replaces both and the earlier caller is never notified.
     */
    public void pickPhoto(String imagePath, OnPickPhotoCallback callback) {
        mImagePath = imagePath;
        mCallback = callback;
        Intent intent_dcim = new Intent(Intent.ACTION_PICK);
        intent_dcim.setType("image/*");
        ((Activity) mContext).startActivityForResult(intent_dcim, REQ_PICK_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = (Activity) mContext;
        // Any result code other than RESULT_OK, whatever the request code, is reported as
        // onCancel.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQ_PICK_PHOTO:
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri == null) {
                                if (mCallback != null) {
                                    mCallback.onError("uri is null");
                                }
                            } else {
                                try {
                                    // Copy the picked image into the requested path
                                    File imageFile = new File(mImagePath);
                                    // Both streams close before onSuccess runs, so the file is
                                    // complete when the callback reads it; an existing file at the
                                    // path is overwritten.
                                    try (InputStream is = mContext.getContentResolver().openInputStream(uri);
                                         OutputStream outputStream = new FileOutputStream(imageFile)) {
                                        byte[] buffer = new byte[8192];
                                        int count = 0;
                                        // Copies in 8192-byte chunks until read returns -1 at end
                                        // of stream; count limits each write to the bytes actually
                                        // read, e.g. 20000 bytes go as 8192, 8192 and 3616.
                                        while ((count = is.read(buffer, 0, 8192)) != -1) {
                                            outputStream.write(buffer, 0, count);
                                        }
                                    }
                                    if (mCallback != null) {
                                        mCallback.onSuccess(mImagePath);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mCallback != null) {
                                        mCallback.onError("transform imagePath wrong");
                                    }
                                }
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.onError("data is null");
                            }
                        }
                        break;
                    default:
                        if (mCallback != null) {
                            mCallback.onError("requestCode is wrong-----" + requestCode);
                        }
                        break;
                }
                break;
            default:
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                break;
        }
    }

    public PickPhotoUtils.OnPickPhotoCallback mCallback;

    public interface OnPickPhotoCallback {
        void onCancel();

        void onSuccess(String imagePath);

        void onError(String error);
    }
}
