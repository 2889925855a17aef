/*
 * Builds error replies: errReply gives an object with the code and a null strObj, and errString(5)
 * gives the text {"OK":5,"obj":null}.
 */
package com.dallarel.app.data;

public class Cmd_reply{
    public int OK;
    public String strObj;
    public static Cmd_reply errReply(int errCode) {
        Cmd_reply reply = new Cmd_reply();
        reply.OK  = errCode;
        reply.strObj = null;
        return reply;
    }
    public static String errString(int errCode) {
        return "{\"OK\":" + errCode + "," + "\"obj\":" + "null" + "}";
    }
}
