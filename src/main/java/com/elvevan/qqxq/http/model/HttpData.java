/*
 * Gson fills the private fields by reflection because there are no setters; the class exposes only
 * code, msg and data, and time has no getter.
 */
package com.elvevan.qqxq.http.model;

/**
 * 统一接口数据结构：{"code":1,"msg":"...","time":"...","data":...}
 */
public class HttpData<T> {

    /** 返回码，1 为成功 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 服务器时间 */
    private String time;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
