package com.dallarel.app.data.banner;

/**
 * 广场横幅
 */
public class Banner {
}
