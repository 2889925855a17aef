/*
 * Single public boolean flag, exists, which is false unless set.
 */
package com.dallarel.app.response;

public class CheckMobileResponse {
    public boolean exists;            // 是否已经注册
}
