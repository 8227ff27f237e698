// Stand-in for EasyHttp (com.hjq.http): the headers of one request.
package com.hjq.http.model;

import java.util.LinkedHashMap;

public final class HttpHeaders {

    private final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<>();

    public LinkedHashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        mHeaders.put(key, value);
    }
}
