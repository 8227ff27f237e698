// Stand-in for EasyHttp (com.hjq.http): a form POST built from an IRequestApi's fields, sent with the
// configured OkHttpClient and delivered to an OnHttpListener on the main thread.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {

    private static final String TAG = "EasyHttp";
    private static Handler sMainHandler;

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    public PostRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public PostRequest api(IRequestApi api) {
        mRequestApi = api;
        return this;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void request(OnHttpListener<?> listener) {
        if (mRequestApi == null) {
            throw new IllegalStateException("The request api has not been set");
        }
        final OnHttpListener callback = listener;
        final IRequestApi api = mRequestApi;
        final LifecycleOwner owner = mLifecycleOwner;
        final EasyConfig config = EasyConfig.getInstance();

        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        collectFields(api, params);
        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(api, params, headers);
        }

        String url = config.getServer().getHost() + api.getApi();
        Request.Builder builder = new Request.Builder().url(url).post(createBody(params)).tag(api);
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        final IRequestHandler handler = config.getHandler();
        if (handler != null) {
            request = handler.requestStart(owner, api, request);
        }
        if (config.isLogEnabled()) {
            Log.d(TAG, "POST " + url + " " + params.getParams());
        }

        final Type type = getListenerType(listener);
        final Call call = config.getClient().newCall(request);
        runOnMain(() -> {
            if (callback != null && isAlive(owner)) {
                callback.onStart(call);
            }
        });

        call.enqueue(new Callback() {

            private int mRetries = config.getRetryCount();

            @Override
            public void onFailure(Call failedCall, IOException e) {
                if (mRetries > 0 && !failedCall.isCanceled()) {
                    mRetries--;
                    if (config.isLogEnabled()) {
                        Log.d(TAG, "retry " + url + ": " + e);
                    }
                    failedCall.clone().enqueue(this);
                    return;
                }
                deliverFail(failedCall, e);
            }

            @Override
            public void onResponse(Call responseCall, Response response) {
                try {
                    if (config.isLogEnabled()) {
                        Log.d(TAG, response.code() + " " + url);
                    }
                    Object result;
                    if (handler != null) {
                        result = handler.requestSucceed(owner, api, response, type);
                    } else {
                        result = response.body() != null ? response.body().string() : null;
                    }
                    runOnMain(() -> {
                        if (callback != null && isAlive(owner)) {
                            callback.onSucceed(result);
                            callback.onEnd(responseCall);
                        }
                    });
                } catch (Exception e) {
                    deliverFail(responseCall, e);
                } finally {
                    response.close();
                }
            }

            private void deliverFail(Call failedCall, Exception e) {
                runOnMain(() -> {
                    Exception error = handler != null ? handler.requestFail(owner, api, e) : e;
                    if (callback != null && isAlive(owner)) {
                        callback.onFail(error);
                        callback.onEnd(failedCall);
                    }
                });
            }
        });
    }

    /** The declared instance fields of the api object and its superclasses, skipping nulls. */
    private static void collectFields(Object api, HttpParams params) {
        // Every non-static, non-transient field is sent under its own Java name in this stub;
        // EasyHttp also honours its HttpIgnore and HttpRename field annotations, and those are not
        // looked at here.
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (params.getParams().containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(api);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read " + field, e);
                }
            }
        }
    }

    private static RequestBody createBody(HttpParams params) {
        if (params.isMultipart()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(mime != null ? mime : "application/octet-stream");
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                } else {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    /** The type argument T the listener's class gives OnHttpListener<T>; Object when it is raw. */
    private static Type getListenerType(Object listener) {
        if (listener == null) {
            return Object.class;
        }
        Type type = findListenerType(listener.getClass(), Collections.emptyMap());
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }

    private static Type findListenerType(Class<?> clazz, Map<TypeVariable<?>, Type> bindings) {
        List<Type> supertypes = new ArrayList<>(Arrays.asList(clazz.getGenericInterfaces()));
        if (clazz.getGenericSuperclass() != null) {
            supertypes.add(clazz.getGenericSuperclass());
        }
        for (Type supertype : supertypes) {
            Class<?> raw;
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            if (supertype instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) supertype;
                raw = (Class<?>) parameterized.getRawType();
                Type[] arguments = parameterized.getActualTypeArguments();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                for (int i = 0; i < variables.length && i < arguments.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && bindings.containsKey(argument)) {
                        argument = bindings.get(argument);
                    }
                    next.put(variables[i], argument);
                }
                if (raw == OnHttpListener.class) {
                    return next.get(variables[0]);
                }
            } else if (supertype instanceof Class) {
                raw = (Class<?>) supertype;
            } else {
                continue;
            }
            if (!OnHttpListener.class.isAssignableFrom(raw)) {
                continue;
            }
            Type found = findListenerType(raw, next);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A destroyed owner only makes this stub skip the callbacks, so the call still runs to the end
     * and its retries go on; EasyHttp instead binds the owner's lifecycle and cancels its requests
     * when the owner is destroyed.
     */
    private static boolean isAlive(LifecycleOwner owner) {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
