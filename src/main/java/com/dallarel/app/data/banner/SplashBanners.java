/*
 * Read-only wrapper whose list is null when the reply has no list key.
 */
package com.dallarel.app.data.banner;

import java.util.List;

/**
 * 闪屏图列表 {"list":[...]}
 */
public class SplashBanners {

	private List<SplashJson> list;

	public List<SplashJson> getList() {
		return list;
	}
}
