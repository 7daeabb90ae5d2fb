/*
 * Shrinks an image file in place: its bounds are read first, then it is decoded at a power-of-two
 * sample size and rewritten as JPEG at quality 80.
 */
package com.project.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片文件：长边缩到不超过1280像素，按JPEG质量80写回原路径
     */
    public static void compressBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        // A non-positive size means the bounds pass could not decode the file, so it is left
        // untouched.
        if (side <= 0) return;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (side > MAX_SIDE * opts.inSampleSize) opts.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) return;
        try {
            // The output stream opens the source path itself, so the original file is overwritten.
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }
}
