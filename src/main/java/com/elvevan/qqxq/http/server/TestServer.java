package com.elvevan.qqxq.http.server;

/**
 * @Description: 测试服务器
 */
public class TestServer extends ReleaseServer {


    @Override
    public String getHost() {
        return "http://api.app.example/api/";
    }
}
