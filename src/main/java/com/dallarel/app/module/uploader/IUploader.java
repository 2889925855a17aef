/*
 * Single-method contract: uploads the image at a path and returns its response.
 */
package com.dallarel.app.module.uploader;

import com.dallarel.app.bean.im.response.UploadImgResponse;

/**
 * 所有图片上传的方法接口
 */
public interface IUploader {
	public UploadImgResponse uploadImage(String filePath);
}
