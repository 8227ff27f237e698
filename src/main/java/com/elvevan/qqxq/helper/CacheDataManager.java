/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. A null or missing directory, such as an absent external cache, counts as zero bytes
 * and is skipped when clearing.
 */
package com.elvevan.qqxq.helper;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存管理：应用的内部和外部缓存目录的大小与清除
 */
public final class CacheDataManager {

    private CacheDataManager() {
    }

    /**
     * 缓存总大小，如 "0K"、"1.25M"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 删除内部和外部缓存目录里的所有文件，目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Recurses before deleting, because File.delete fails on a directory that still has
            // entries.
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Moves to the next unit at each 1024 boundary and prints two decimals with a dot
        // regardless of locale. For example, 1,310,720 bytes is 1280K, which is 1.25M. Anything
        // under 1024 bytes prints as 0K.
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return String.format(Locale.ROOT, "%.2fK", kb);
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return String.format(Locale.ROOT, "%.2fM", mb);
        }
        return String.format(Locale.ROOT, "%.2fG", gb);
    }
}
