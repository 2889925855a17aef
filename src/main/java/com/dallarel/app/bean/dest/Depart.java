/*
 * Read-only destination filter entry; its id is a String and is never parsed here.
 */
package com.dallarel.app.bean.dest;

/**
 * 收藏列表按目的地筛选时的一个目的地: id 原样作为筛选参数回传.
 */
public class Depart {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
