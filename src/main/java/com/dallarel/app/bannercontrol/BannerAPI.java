/*
 * Holds two banner arrays and one banner record reference, each initialised to null.
 */
package com.dallarel.app.bannercontrol;

import com.dallarel.app.data.banner.Banner;
import com.dallarel.app.data.banner.BannerRecord;

public class BannerAPI {

    private Banner[] bannerList = null;
 
    private Banner[] bannerArray = null;

    private BannerRecord bannerRecord = null;
    
}
