// Stand-in for EasyHttp (com.hjq.http): the parameters of one request, collected from the api object's fields.
package com.hjq.http.model;

import java.io.File;
import java.util.HashMap;

public final class HttpParams {

    private final HashMap<String, Object> mParams = new HashMap<>();

    public HashMap<String, Object> getParams() {
        return mParams;
    }

    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        mParams.put(key, value);
    }

    /** True when a value is a file, so the body has to be multipart. */
    public boolean isMultipart() {
        for (Object value : mParams.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
