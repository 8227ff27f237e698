/*
 * Helpers for files on device storage: a fixed app folder path, converting a file or content Uri
 * to a filesystem path, and removing the plain files directly inside a folder.
 */
package com.elvevan.qqxq.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件目录工具
 */
public final class FileUtil {

    /** 应用在外部存储上的根目录，以 / 结尾 */
    public static final String YCHAT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqxq/";

    private FileUtil() {
    }

    /**
     * Uri 对应的本地文件路径：file:// 直接取路径，content:// 查媒体库的 DATA 列；取不到为 null
     */
    public static String getPathAbove19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor on every path, including the returns inside the
            // block.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index >= 0 ? cursor.getString(index) : null;
                }
            } catch (RuntimeException e) {
                // A query that throws is treated like any Uri that cannot be resolved.
                return null;
            }
        }
        return null;
    }

    /**
     * 删除目录下的文件（不删子目录和目录本身）
     */
    public static void deleteFiles(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when the path does not exist or is not a directory, so such a
        // path is silently ignored.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
