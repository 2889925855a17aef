/*
 * Public-field holder for one nearby destination: its id, name spellings, picture location, float
 * coordinates, product count and foreign flag.
 */
package com.dallarel.app.bean.dest;

public class NearbyDest {

	public long id;
	public String name;
	public String abbrPinyin;
	public String pinyin;
	public String picDomain;
	public String picUrl;
	public float lat;
	public float lng;
	public int prdCnt;
	public int isForeign;
}
