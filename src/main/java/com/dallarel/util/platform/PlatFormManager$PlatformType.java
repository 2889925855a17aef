package com.dallarel.util.platform;

/**
 * Covers only sina_weibo and qq; there is no WeChat constant.
 */
public enum PlatFormManager$PlatformType {
    sina_weibo,
    qq
}
