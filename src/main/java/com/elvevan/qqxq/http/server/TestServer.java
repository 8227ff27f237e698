/*
 * Overrides the release host with identical logic, so both resolve to the same /api/ address under
 * the same app.host setting.
 */
package com.elvevan.qqxq.http.server;

/**
 * @Description: 测试服务器
 */
public class TestServer extends ReleaseServer {


    @Override
    public String getHost() {
        // The system property app.host points the app at another server, such as the stand-in.
        return System.getProperty("app.host", "http://api.app.example") + "/api/";
    }
}
