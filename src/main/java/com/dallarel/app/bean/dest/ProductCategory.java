/*
 * Read-only product category under a destination, with an id, a name and an icon given as a domain
 * and a path.
 */
package com.dallarel.app.bean.dest;

/**
 * 目的地下的商品分类入口: 名称和图标
 */
public class ProductCategory {

	private long id;
	private String name;
	private String picDomain;
	private String picUrl;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
