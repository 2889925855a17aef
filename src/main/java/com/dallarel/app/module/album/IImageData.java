package com.dallarel.app.module.album;

/**
 * 图片数据结构
 */
public interface IImageData {

}
