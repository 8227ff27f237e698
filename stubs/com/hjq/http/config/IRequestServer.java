// Stand-in for EasyHttp (com.hjq.http): the server every request is sent to.
package com.hjq.http.config;

public interface IRequestServer {

    /** Base address, e.g. "http://host/api/"; the api path is appended to it. */
    String getHost();
}
