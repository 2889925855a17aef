/*
 * Holds two arrays of splash entries, a current one and a cached one, both starting as null.
 */
package com.dallarel.app.bannercontrol;

import com.dallarel.app.data.banner.SplashJson;

/**
 * 闪屏控制API
 */
public class SplashAPI {
	
    private SplashJson[] splashJsons = null;
    
    private SplashJson[] cachedSplashJsons = null;

}
