/*
 * Signs every outgoing request before it is sent. The parameters are ordered by OtherUtil.sortMap
 * and joined as key=value pairs separated by '&'. A fixed suffix and key are then appended, and
 * the whole string is MD5-hashed and uppercased. The result is added as the sign parameter.
 * Requests with no parameters are left unsigned.
 */
package com.elvevan.qqxq.http.model;

import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.elvevan.qqxq.other.OtherUtil;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数排序拼接后生成 MD5 签名，作为 sign 参数附加
 */
public class HttpInterceptor implements IRequestInterceptor {

    @Override
    public void interceptArguments(IRequestApi api, HttpParams params, HttpHeaders headers) {
        HashMap<String, Object> paramsMap = params.getParams();
        if (paramsMap.isEmpty()) {
            return;
        }
        String string = "";
        List<Map.Entry<String, Object>> sortMaps = OtherUtil.sortMap(paramsMap);
        for (Map.Entry<String, Object> entity : sortMaps) {
            Log.e("interceptArguments", string);
            string += entity.getKey() + "=" + entity.getValue() + "&";
        }
        Log.e("interceptArguments", string);
        // substring drops the final '&', so a=1&b=2& becomes a=1&b=2 before the suffix is
        // appended.
        String sign = EncryptUtils.encryptMD5ToString(string.substring(0, string.length() - 1) + "000&key=SIGN_KEY_PLACEHOLDER").toUpperCase();
        // sign is put only after the hash is computed, so it is never part of its own input.
        params.put("sign",sign);
    }
}
