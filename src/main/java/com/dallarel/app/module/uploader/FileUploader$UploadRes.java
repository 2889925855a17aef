package com.dallarel.app.module.uploader;

import com.dallarel.app.bean.community.PicObj;

import java.util.List;

/**
 * pics is non-null only when every picture uploaded; otherwise errorMsg explains.
 */
public class FileUploader$UploadRes {
	public List<PicObj> pics;
	public String errorMsg;
	final FileUploader uploader;

	public FileUploader$UploadRes(FileUploader uploader) {
		this.uploader = uploader;
	}
}
