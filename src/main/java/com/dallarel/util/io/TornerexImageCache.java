package com.dallarel.util.io;

/**
 * 图片缓存
 */
public class TornerexImageCache {
}
