/*
 * Static helpers for copying text to the system clipboard with a confirmation toast, turning a map
 * into a key-sorted list of entries, and stripping all whitespace from text.
 */
package com.elvevan.qqxq.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtherUtil {
    /**
     * Places info on the clipboard as plain text under the label "Label", then shows a success
     * toast.
     */
    public static void copy(Context context, String info) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", info);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtils.show("复制成功");
    }

    /**
     * Copies the entries into a new list sorted by key in ascending String order, e.g. keys b, a,
     * c come out as a, b, c; the map itself is not modified.
     */
    public static List<Map.Entry<String, Object>> sortMap(HashMap<String, Object> wordCountAll) {
        List<Map.Entry<String, Object>> mList = new ArrayList<>(wordCountAll.entrySet());
        Collections.sort(mList, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return o1.getKey().toString().compareTo(o2.getKey());
            }
        });
        return mList;
    }

    /**
     * 去掉字符串中的空格、回车、换行符、制表符等
     *
     * @param str
     * @return 返回已经去除字符串中的空格、回车、换行符、制表符等
     */
    public static String removeSpace(CharSequence str) {
        // \s matches space, tab, newline, carriage return, form feed and vertical tab, so "a
        // b\n\tc" becomes "abc".
        Pattern p = Pattern.compile("\\s");// 去掉空格、回车、换行符、制表符等
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }


}
