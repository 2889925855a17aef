package com.dallarel.app.module.uploader;

/**
 * A code of 0 means success. Otherwise the code and message are copied from the failed reply.
 */
public class CommunityShareItemUploaderService$ResultStatus {
	public int code;
	public String message;
	final CommunityShareItemUploaderService service;

	public CommunityShareItemUploaderService$ResultStatus(CommunityShareItemUploaderService service) {
		this.service = service;
	}
}
