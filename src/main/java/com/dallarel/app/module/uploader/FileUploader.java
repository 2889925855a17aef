/*
 * Uploads local files through blocking FileUploaderProxy requests, one request per file.
 * uploadPics uploads a list of pictures in order, one at a time, and stops at the first failure.
 * It returns either every upload result, in input order, or an error message.
 */
package com.dallarel.app.module.uploader;

import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.bean.community.UploadFileResponse;
import com.dallarel.app.proxy.FileUploaderProxy;
import com.dallarel.util.ErrorCodeUtil;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public enum FileUploader {
	INSTANCE;
	FileUploader getInstance() {
		return INSTANCE;
	}
	
	
	/**
	 * A null path returns a null reply without sending any request.
	 */
	public ReqReply uploadFile(String localPath) {
    	ReqReply reply = null;
		if (localPath != null) {
			FileUploaderProxy proxy = new FileUploaderProxy(26010, REQUEST_METHOD.APACHE_UPLOAD, null);
	    	proxy.uploadFile(localPath);
	    	reply = proxy.sendBlocking();
		}
		return reply;
    }
    
	/**
	 * A null reply maps to null. A failed reply yields a response whose ok is the reply code and
	 * whose message comes from ErrorCodeUtil. A successful reply is parsed from the JSON body,
	 * with an empty object if parsing fails; ok and msg are then overwritten with the reply's code
	 * and message.
	 */
	private UploadFileResponse convertResult(ReqReply reply) {
		UploadFileResponse response = null;
		
		if (reply == null) {
			response = null;
		} else if (!reply.isSuccess()) {
			response = new UploadFileResponse();
			response.setOk(reply.getCode());
    		response.setMsg(ErrorCodeUtil.describeErrorCode(reply.getCode()));
		} else {
			response = GsonUtil.fromJson(reply.getBody(), UploadFileResponse.class);
    		if (response == null)
    			response = new UploadFileResponse();
    		response.setOk(reply.getCode());
    		response.setMsg(reply.getMessage());
		}
		return response;
	}
	
	/**
	 * A null or empty list returns null rather than an UploadRes, so callers must check for null.
	 */
	public UploadRes uploadPics(List<PicObj> picObjs) {	
		if (picObjs == null || picObjs.size() == 0) 
			return null;	
		UploadRes result = null;
		List<PicObj> objList = new ArrayList<PicObj>();
		int lenth = picObjs.size();
		result = new UploadRes(this);
		for (int i = 0; i < lenth; i ++) {
			UploadFileResponse response = convertResult(uploadFile(picObjs.get(i).getLocalPicUrlStrPath()));
			// The first null response or nonzero ok ends the loop, and results from pictures
			// already uploaded are discarded.
			if (response == null || response.getOk() != 0) {
				result.pics = null;
				if (response == null) {
					result.errorMsg = "上传图片出错";
				} else {
					result.errorMsg = response.getMsg();
				}
				return result;
			}
			objList.add(response);
		}
		if (objList.size() != picObjs.size()) {
			result.pics = null;
			result.errorMsg = "上传图片出错";
		} else {
			// Results keep the input order, since each picture's response is appended as its
			// upload finishes.
			result.pics = objList;
		}
		return result;
	}

	/**
	 * pics is non-null only on success; on failure it is null and errorMsg holds the reason.
	 */
	public static class UploadRes {
		public List<PicObj> pics;
		public String errorMsg;
		final FileUploader uploader;

		public UploadRes(FileUploader uploader) {
			this.uploader = uploader;
		}
	}
}
