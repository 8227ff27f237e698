/*
 * Returns the base address for requests: the selected host with /api/ appended, so relative
 * request paths join after the trailing slash.
 */
package com.elvevan.qqxq.http.server;

import com.hjq.http.config.IRequestServer;

/**
 * @Description: 正式服务器
 */
public class ReleaseServer implements IRequestServer {


    @Override
    public String getHost() {
        // The system property app.host points the app at another server, such as the stand-in.
        return System.getProperty("app.host", "http://api.app.example") + "/api/";
    }
}
