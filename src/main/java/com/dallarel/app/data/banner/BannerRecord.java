package com.dallarel.app.data.banner;

/**
 * 横幅的展示记录
 */
public class BannerRecord {
}
