/*
 * Reply to one picture upload; as a subclass of PicObj, a successful reply can go straight into a
 * List<PicObj>, with ok and msg riding along.
 */
package com.dallarel.app.bean.community;

/**
 * 上传一张图片的结果: 服务器上的图片(picDomain, picUrl), 以及回复的ok码(0为成功)和信息
 */
public class UploadFileResponse extends PicObj {
	private static final long serialVersionUID = 4177465203373158146L;

	private int ok;
	private String msg;

	public int getOk() {
		return ok;
	}

	public void setOk(int ok) {
		this.ok = ok;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
