/*
 * Bean for a feed picture, holding a tour id, a picture id, a url and an array of PicPair files.
 */
package com.dallarel.app.bean;

import com.dallarel.app.bean.product.PicPair;

public class FeedPic{

	private long tourid;
	private long picid;
	private String url;
	private PicPair[] picfile;

	/**
	 * Sets picid to zero, the same value a long field already defaults to; every other field stays
	 * at its default, 0 or null.
	 */
	public FeedPic(){
		picid = 0;
	}
	public long getPicid() {
		return picid;
	}
	public void setPicid(long picid) {
		this.picid = picid;
	}

	public PicPair[] getPicfile() {
		return picfile;
	}
	public void setPicfile(PicPair[] picfile) {
		this.picfile = picfile;
	}
	public long getTourid() {
		return tourid;
	}
	public void setTourid(long tourid) {
		this.tourid = tourid;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
