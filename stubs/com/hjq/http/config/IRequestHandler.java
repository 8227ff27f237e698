// Stand-in for EasyHttp (com.hjq.http): turns responses into results and failures into the exceptions the listeners get.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public interface IRequestHandler {

    /** Called with the built request just before it is sent; the returned request is the one sent. */
    default Request requestStart(LifecycleOwner lifecycle, IRequestApi api, Request request) {
        return request;
    }

    /** Called on a background thread with the response; the result is handed to the listener's onSucceed. */
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    /** Called with any failure; the returned exception is handed to the listener's onFail. */
    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
