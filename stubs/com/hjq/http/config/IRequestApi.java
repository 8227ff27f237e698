// Stand-in for EasyHttp (com.hjq.http): an API description; its instance fields are sent as the request parameters.
package com.hjq.http.config;

public interface IRequestApi {

    /** Path of the endpoint, appended to the server host. */
    String getApi();
}
