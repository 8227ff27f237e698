/*
 * Turns an OkHttp Response into the object a request's callback expects and maps failures to
 * exceptions whose messages can be shown to the user. requestSucceed returns early for Response
 * and String targets. Otherwise it parses the body with a Gson whose number, boolean and list
 * adapters replace the defaults, and it rejects any HttpData envelope whose code is not 1.
 * requestFail leaves non-IO exceptions unchanged and translates IO failures into timeout, cancel,
 * offline or connection messages, checking device connectivity to tell the last two apart.
 */
package com.elvevan.qqxq.http.model;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.elvevan.qqxq.http.json.BooleanTypeAdapter;
import com.elvevan.qqxq.http.json.DoubleTypeAdapter;
import com.elvevan.qqxq.http.json.FloatTypeAdapter;
import com.elvevan.qqxq.http.json.IntegerTypeAdapter;
import com.elvevan.qqxq.http.json.ListTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求处理：把服务器返回的 JSON 解析成回调要的类型。
 * HttpData 的 code 为 1 时算成功，否则抛出以服务器 msg 为消息的异常；网络错误换成可读的提示。
 */
public final class RequestHandler implements IRequestHandler {

    /** 成功的返回码 */
    private static final int CODE_SUCCESS = 1;

    /**
     * Used only to look up ConnectivityManager in isNetworkConnected.
     */
    private final Application mApplication;
    private final Gson mGson;

    public RequestHandler(Application application) {
        mApplication = application;
        // Boxed and primitive classes are both registered because Gson matches registerTypeAdapter
        // by exact type, so int fields would otherwise bypass IntegerTypeAdapter; the hierarchy
        // adapter covers List and all its subtypes.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Float.class, new FloatTypeAdapter())
                .registerTypeAdapter(float.class, new FloatTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeHierarchyAdapter(List.class, new ListTypeAdapter())
                // HttpData<Void>: the data carries nothing, whatever the server put there
                .registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
                    @Override
                    public void write(JsonWriter out, Void value) throws IOException {
                        out.nullValue();
                    }

                    @Override
                    public Void read(JsonReader in) throws IOException {
                        // Consumes the value, whether object, array or primitive, so the reader is
                        // left positioned at the next field.
                        in.skipValue();
                        return null;
                    }
                })
                .create();
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        // A Response target is returned before the status check, so even non-2xx responses reach
        // the caller with the body unread.
        if (Response.class.equals(type)) {
            return response;
        }
        // isSuccessful covers codes 200 to 299, so a 502, for example, becomes a message that
        // carries (502).
        if (!response.isSuccessful()) {
            throw new Exception("服务器响应异常（" + response.code() + "），请稍后再试");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new Exception("服务器没有返回数据，请稍后再试");
        }
        String text;
        try {
            // string() consumes the whole body and it cannot be read a second time, so everything
            // below works from text.
            text = body.string();
        } catch (IOException e) {
            throw new Exception("数据读取失败，请稍后再试", e);
        }
        // A String target gets the raw text with no code check, even when the text is an error
        // envelope.
        if (String.class.equals(type)) {
            return text;
        }

        Object result;
        try {
            // Only JsonParseException, which includes syntax errors, is wrapped; other runtime
            // errors from the adapters propagate unchanged.
            result = mGson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new Exception("数据解析异常，请稍后再试", e);
        }

        if (result instanceof HttpData) {
            HttpData<?> model = (HttpData<?>) result;
            // Only envelopes are checked, and a target that is not an HttpData is returned without
            // any code check. When msg is empty, the message falls back to one carrying the code,
            // for example a code of 0 gives 请求失败（0）.
            if (model.getCode() != CODE_SUCCESS) {
                throw new Exception(TextUtils.isEmpty(model.getMsg())
                        ? "请求失败（" + model.getCode() + "）" : model.getMsg());
            }
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        // The exceptions thrown by requestSucceed are plain Exception rather than IOException, so
        // they pass through here with their messages intact.
        if (!(e instanceof IOException)) {
            // 服务器的业务错误和解析错误，消息已经可以直接展示
            return e;
        }
        if (e instanceof SocketTimeoutException) {
            return new Exception("服务器请求超时，请稍后再试", e);
        }
        // Cancellation is recognised only by the exception message Canceled, compared ignoring
        // case.
        if ("Canceled".equalsIgnoreCase(e.getMessage())) {
            return new Exception("请求已取消", e);
        }
        // The connectivity check runs only after the timeout and cancel checks, so those two keep
        // their own messages even while offline.
        if (!isNetworkConnected()) {
            return new Exception("当前没有网络连接，请检查网络设置", e);
        }
        return new Exception("服务器连接失败，请稍后再试", e);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = ContextCompat.getSystemService(mApplication, ConnectivityManager.class);
        if (manager == null) {
            // Without a ConnectivityManager the device is assumed to be online, which leads to the
            // generic connection-failure message.
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no network is up.
        return info != null && info.isConnected();
    }
}
