/*
 * Classifies the device maker by comparing fixed names against both the system brand and the
 * manufacturer. The comparison ignores case and matches whole strings only, so a sub-brand device
 * matches its family through either value.
 */
package com.elvevan.qqxq.helper;

import android.os.Build;

/**
 * 手机品牌判断，用于选择厂商推送通道
 */
public final class BrandUtil {

    private BrandUtil() {
    }

    public static boolean isBrandXiaoMi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isBrandHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isBrandVivo() {
        return is("vivo");
    }

    public static boolean isBrandOppo() {
        return is("oppo") || is("realme") || is("oneplus");
    }

    private static boolean is(String brand) {
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
