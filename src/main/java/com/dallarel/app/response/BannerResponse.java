/*
 * Holds an array of Banner objects and an int field named ok.
 */
package com.dallarel.app.response;

import com.dallarel.app.data.banner.Banner;

public class BannerResponse {

    public Banner[] obj;
    public int ok;

}
