/*
 * Keeps one TCP connection to the push server, with one newline-terminated JSON frame per line,
 * and reports traffic through a single SocketCallBack. start resolves host and port from saved
 * settings. A reader thread then connects, publishes the output stream, sends the login frame and
 * reads lines until the stream ends, while writes go through a single-thread executor. mSocket
 * marks the live connection: disconnect clears it first, and every thread compares its own socket
 * with it before reporting, so a replaced connection stays silent.
 */
package com.elvevan.qqxq.socket;

import android.text.TextUtils;

import com.elvevan.qqxq.sp.SpConfigUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器推送长连接（TCP）。
 * 地址和端口是登录时保存的 socket_url / socket_port。每一帧是一行 JSON：
 * 连接后先发登录帧 {"type":"login","user_id":..,"token":..}，心跳帧是 {"type":"ping","user_id":..}；
 * 服务器下发的每一行原样交给 SocketCallBack.Print，例如 {"code":2,"msg":"..."} 表示被迫下线。
 */
public final class SocketClient {

    /**
     * Connect timeout in milliseconds, that is 10 seconds.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    private static volatile SocketClient sInstance;

    /**
     * volatile because the reader and writer threads read it while setCall may run on another
     * thread; a null callback silences all events.
     */
    private volatile SocketCallBack mCallBack;
    private volatile Socket mSocket;
    /**
     * Null until the reader thread has connected, so frames sent before then, such as an early
     * heartbeat, are dropped.
     */
    private volatile OutputStream mOutput;
    /** 写数据用的单线程，保证帧不会交错，也不在主线程上做网络操作 */
    private ExecutorService mWriter;

    private SocketClient() {
    }

    public static SocketClient getInstance() {
        if (sInstance == null) {
            synchronized (SocketClient.class) {
                if (sInstance == null) {
                    sInstance = new SocketClient();
                }
            }
        }
        return sInstance;
    }

    public void setCall(SocketCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 在后台线程上连接服务器并开始读取；已经连着时先断开旧连接
     */
    public synchronized void start() {
        // Disconnecting first shuts down the old writer and closes the old socket; the old reader
        // thread then finds mSocket changed and reports nothing.
        disconnect();
        String url = SpConfigUtils.getSocketUrl();
        String port = SpConfigUtils.getSocketPort();
        String host = parseHost(url);
        int portNumber = parsePort(url, port);
        if (TextUtils.isEmpty(host) || portNumber <= 0) {
            // This failure is reported on the thread that called start, not on a background
            // thread.
            fail("socket 地址未设置：" + url + ":" + port);
            return;
        }
        Socket socket = new Socket();
        // mSocket is set before the thread starts, so run can recognise this socket as the current
        // one.
        mSocket = socket;
        mWriter = Executors.newSingleThreadExecutor();
        // Each start gets a new thread, and the socket is passed in so the thread keeps its own
        // reference after the field changes.
        Thread reader = new Thread(() -> run(socket, host, portNumber), "SocketClient");
        reader.start();
    }

    /**
     * 发送一帧心跳
     */
    public void sendBeatData() {
        JSONObject frame = new JSONObject();
        try {
            frame.put("type", "ping");
            frame.put("user_id", SpConfigUtils.getUserId());
        } catch (JSONException ignored) {
            // 字符串键值不会失败
        }
        // Dropped without notice when not connected.
        send(frame.toString());
    }

    /**
     * 断开连接，之后不再回调
     */
    public synchronized void disconnect() {
        Socket socket = mSocket;
        // The fields are cleared before the socket is closed, so the IOException that close causes
        // in the reader finds mSocket changed and is not reported as a failure.
        mSocket = null;
        mOutput = null;
        if (mWriter != null) {
            // shutdownNow discards queued frames that have not been written yet.
            mWriter.shutdownNow();
            mWriter = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // 已经断开
            }
        }
    }

    private void run(Socket socket, String host, int port) {
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            // Under the lock, a start or disconnect that ran during connect has replaced mSocket;
            // the stale socket is closed and the thread ends quietly.
            synchronized (this) {
                if (mSocket != socket) {
                    socket.close();
                    return;
                }
                mOutput = socket.getOutputStream();
            }
            // Login is queued right after the output stream is published and before success is
            // reported.
            sendLogin();
            if (mCallBack != null) {
                mCallBack.success();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Blank lines are skipped, and lines from a replaced socket are not delivered.
                if (!line.isEmpty() && mCallBack != null && mSocket == socket) {
                    mCallBack.Print(line);
                }
            }
            // readLine returning null means the server closed its side; this is reported only if
            // the socket is still current.
            if (mSocket == socket) {
                fail("socket 连接已被服务器关闭");
            }
        } catch (IOException e) {
            // 主动断开时 socket 被关闭，不算失败
            if (mSocket == socket) {
                // Falls back to toString, which gives the exception class name, when the exception
                // has no message.
                fail(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }
    }

    private void sendLogin() {
        JSONObject frame = new JSONObject();
        try {
            frame.put("type", "login");
            frame.put("user_id", SpConfigUtils.getUserId());
            frame.put("token", SpConfigUtils.getToken());
        } catch (JSONException ignored) {
            // 字符串键值不会失败
        }
        send(frame.toString());
    }

    /**
     * 在写线程上发送一行数据
     */
    private synchronized void send(String frame) {
        // The snapshots are taken under the same lock as disconnect, so this executor cannot have
        // been shut down before execute, and the task writes to the stream it was queued for.
        ExecutorService writer = mWriter;
        OutputStream output = mOutput;
        if (writer == null || output == null) {
            return;
        }
        writer.execute(() -> {
            try {
                // The appended newline delimits the frame, the same framing the reader uses for
                // incoming lines; Send is reported only after the flush succeeds.
                output.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                output.flush();
                if (mCallBack != null) {
                    mCallBack.Send(frame);
                }
            } catch (IOException e) {
                // Errors from a writer whose stream has since been replaced or cleared are
                // ignored.
                if (mOutput == output) {
                    fail(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        });
    }

    private void fail(String message) {
        if (mCallBack != null) {
            mCallBack.connectFail(message);
        }
    }

    /**
     * socket_url 可以是 "host"、"host:port" 或带协议的 "tcp://host:port/..."，取出主机名
     */
    private static String parseHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URI uri = toUri(url);
        // getHost is null when the text has no valid host part, and start treats that as unset.
        return uri != null ? uri.getHost() : null;
    }

    /**
     * 优先用单独保存的端口，没有时用地址里的端口
     */
    private static int parsePort(String url, String port) {
        if (!TextUtils.isEmpty(port)) {
            try {
                // A separately saved port wins over one in the url: "srv:9000" with port "8000"
                // connects to 8000, and a non-numeric port gives -1 instead of falling back.
                return Integer.parseInt(port.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        URI uri = toUri(url);
        // getPort is -1 when the url has no port.
        return uri != null ? uri.getPort() : -1;
    }

    private static URI toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String text = url.trim();
        if (!text.contains("://")) {
            // Adding a scheme makes "srv:9000" parse as host srv with port 9000; without one, URI
            // would read srv as the scheme.
            text = "tcp://" + text;
        }
        try {
            return new URI(text);
        } catch (Exception e) {
            return null;
        }
    }
}
