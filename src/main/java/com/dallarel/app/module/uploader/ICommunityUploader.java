/*
 * Empty marker interface with no methods, implemented by CommunityShareItemUploaderService.
 */
package com.dallarel.app.module.uploader;

public interface ICommunityUploader {
}
