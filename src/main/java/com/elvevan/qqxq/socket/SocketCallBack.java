package com.elvevan.qqxq.socket;

/**
 * 长连接回调，都在 socket 的后台线程上回调
 */
public interface SocketCallBack {

    /**
     * 已发出一帧数据
     */
    void Send(String sendMessage);

    /**
     * 收到一帧数据（一行 JSON）
     */
    void Print(String message);

    /**
     * 连接成功
     */
    void success();

    /**
     * 连接失败或连接断开
     */
    void connectFail(String errorMessage);
}
