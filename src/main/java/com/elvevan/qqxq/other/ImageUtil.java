/*
 * Reads an image's pixel dimensions from a content Uri without decoding its pixels.
 */
package com.elvevan.qqxq.other;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.elvevan.qqxq.common.MyApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public final class ImageUtil {

    private ImageUtil() {}

    /**
     * 只读图片头，返回 {宽, 高}；读不出时为 {0, 0}
     */
    public static int[] getImageSize(Uri uri) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        try (InputStream in = MyApplication.getInstance().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
            // outWidth and outHeight are -1 when the header cannot be decoded, and max turns them
            // into 0.
            size[0] = Math.max(options.outWidth, 0);
            size[1] = Math.max(options.outHeight, 0);
        } catch (IOException | RuntimeException e) {
            // 读不出的图片按 0 x 0 处理
        }
        return size;
    }
}
