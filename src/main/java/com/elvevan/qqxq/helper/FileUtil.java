package com.elvevan.qqxq.helper;

import android.os.Environment;

/**
 * 文件目录工具
 */
public final class FileUtil {

    /** 应用在外部存储上的根目录，以 / 结尾 */
    public static final String YCHAT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqxq/";

    private FileUtil() {
    }
}
