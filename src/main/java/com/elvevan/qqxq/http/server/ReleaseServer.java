package com.elvevan.qqxq.http.server;

import com.hjq.http.config.IRequestServer;

/**
 * @Description: 正式服务器
 */
public class ReleaseServer implements IRequestServer {


    @Override
    public String getHost() {
        return "http://api.app.example/api/";
    }
}
