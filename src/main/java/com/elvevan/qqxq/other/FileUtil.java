/*
 * Small file helpers: one deletes a path, the other resolves a Uri to a filesystem path through
 * the MediaStore DATA column using the application's ContentResolver.
 */
package com.elvevan.qqxq.other;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elvevan.qqxq.common.MyApplication;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtil {

    private FileUtil() {}

    /**
     * 删除一个文件，返回是否删掉了
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile is checked first, so a directory or a missing path returns false without delete
        // being called.
        return file.isFile() && file.delete();
    }

    /**
     * 把 file:// 或 content:// 的 Uri 换成本地文件路径，查不到时返回 null
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a bare path, so /sdcard/a.jpg comes back as
        // /sdcard/a.jpg.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Try-with-resources closes the cursor on every path, and only the first row is read;
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no DATA
        // column.
        try (Cursor cursor = MyApplication.getInstance().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
