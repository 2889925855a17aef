package com.tornerex.lib.service.network.http;

/**
 * buildQuery builds a name-value list only for APACHE_POST and APACHE_UPLOAD.
 */
public enum AbstractProxy$REQUEST_METHOD {
    /**
     * Apache HTTP Get 访问方式
     */
    APACHE_GET,

    /**
     * Apache HTTP Post 访问方式
     */
    APACHE_POST,

    /**
     * Apache HTTP Post Multi Part 访问方式
     */
    APACHE_UPLOAD,

    /**
     * Java SDK 的 HTTPURLConnection Get 访问方式
     */
    HTTP_URL_GET,

    /**
     * Java SDK 的 HTTPURLConnection Post 访问方式
     */
    HTTP_URL_POST
}
