/*
 * Opens the system content picker for images and leaves result handling to the calling activity.
 */
package com.elvevan.qqxq.other;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开选图页面
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    /**
     * 打开系统相册选一张图片，结果回到 activity 的 onActivityResult(requestCode)，用 Matisse.obtainResult 读取
     */
    public static void openPictureChoosePage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choices to items that can be opened as a stream, such as
        // through ContentResolver.openInputStream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
