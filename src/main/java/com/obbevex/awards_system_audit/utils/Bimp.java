/*
 * Static bitmap helpers for picture handling. They decode a file scaled down to at most MAX_SIZE
 * per side, write a bitmap as JPEG to a given path or to a new file in the app cache, and rotate
 * or mirror a bitmap. Each call stands alone and none keeps state.
 */
package com.obbevex.awards_system_audit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.obbevex.awards_system_audit.base.JiShengApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、保存、旋转与镜像
 */
public class Bimp {
    private static final String TAG = "Bimp";
    /*压缩后宽高的上限(px)*/
    private static final int MAX_SIZE = 1280;
    private static final int JPEG_QUALITY = 90;

    /**
     * 按2的幂缩小到宽高都不超过上限；无法解码时返回null
     */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size; no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves the size unset, so null is returned here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles until both sides fit. Example: 4000x3000 goes from 1 to 2 (2000x1500, still too
        // wide) to 4, which decodes about 1000x750.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存到应用缓存目录下的新文件，返回其路径；失败时返回null
     */
    public static String saveBitmapFile(Bitmap bitmap) {
        // The external cache dir is null when shared storage is unavailable, hence the internal
        // fallback. The file name is the current time in milliseconds.
        File dir = JiShengApplication.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = JiShengApplication.getInstance().getCacheDir();
        }
        return saveBitmapFile(bitmap, new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath());
    }

    /**
     * 以JPEG保存到指定路径，返回该路径；失败时返回null
     */
    public static String saveBitmapFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return path;
        } catch (IOException e) {
            LogUtil.e(TAG, "保存图片失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * 顺时针旋转指定角度
     */
    public static Bitmap toturn(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0 and -360, return the same bitmap object; other angles make
        // a new one.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Passing true filters the resampled pixels; for 90 or 270 degrees, width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 左右镜像(前置摄像头照片)
     */
    public static Bitmap mirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A negative x scale flips left to right, and createBitmap places the result back at the
        // origin.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
