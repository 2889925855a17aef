/*
 * Write-only record: the constructor sets every field and there are no getters, so its contents
 * are read by serializing the one-letter fields.
 */
package com.dallarel.app.data;

/**
 * 一次请求的服务质量记录: 接口和各阶段耗时, 以短键名上传
 */
public class QosData {

	private String p;
	private long d;
	private long t;
	private long w;
	private long r;
	private long s;
	private long c;
	private long b;

	public QosData(String p, long d, long t, long w, long r, long s, long c, long b) {
		this.p = p;
		this.d = d;
		this.t = t;
		this.w = w;
		this.r = r;
		this.s = s;
		this.c = c;
		this.b = b;
	}
}
