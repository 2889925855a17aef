/*
 * Holds an error code, -1 until set, and an empty message.
 */
package com.dallarel.app.data;

public class OOps {
	public int code = -1;		// 错误码
	public String msg = "";		// 错误信息
	
}
