package com.dallarel.app.bean.im.response;

/**
 * The status fields of an IM reply's envelope, beside the obj that each reply class adds: ok 0 is
 * success, any other value an error whose text is msg.
 */
public class BaseImResponse {

    private int ok;

    private String msg;
}
