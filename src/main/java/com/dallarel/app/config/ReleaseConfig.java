package com.dallarel.app.config;

/**
 * 主要存放与开发相关，但于产品无关的参数
 */
public class ReleaseConfig {

    /**
     * 调试模式 release环境记得改成false
     */
    public static final boolean DEBUG_MODEL = false;

}
