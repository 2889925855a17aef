package com.dallarel.util;

import com.dallarel.app.ClientErr;

/**
 * Provide uniform error message based on error code
 *
 */
public class ErrorCodeUtil {

    /**
     * if error code is a client-defined error code,
     * use it to retrieve error information.
     * Otherwise use server message as error information.
     */
    public static String getErrorMessage(final int errorCode, final String defaultStr) {

        // Client codes get local text. Any other code falls back to defaultStr.
        if (ClientErr.isClientError(errorCode) == true) {
            return describeErrorCode(errorCode);
        } else {
            return defaultStr;
        }
    }

    /**
     * Get the detailed information/description of specified error code
     * All the client error code should be added to this method
     * 
     */
    public static String describeErrorCode(final int errorCode) {
        String info = "";

        // Unlisted codes return "", so every code accepted by ClientErr.isClientError needs a case
        // here.
        switch(errorCode) {
            case 2002 :   info = "网络不给力哦"; break;
            case 2004 :   info = "请求失败，数据解析发生意外"; break;
            case 2005 :   info = "操作失败，请检查网络"; break;
            case 2003 :   info = "未知错误"; break;
            case 2007 :   info = "您当前处于离线模式"; break;
            case 2101 :   info = "删除遇到问题，请稍候再试"; break;
            case 2102 :   info = "请输入标题"; break;
            case 2103 :   info = "请选择照片"; break;
            case 2104 :   info = "一次最多导入30张照片"; break;
        }

        return info;
    }
}
