package com.dallarel.app.module.uploader;

import android.text.TextUtils;

import com.dallarel.app.bean.im.response.UploadImgResponse;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

class UploadManager$DefaultUploaderImpl implements IUploader { //默认上传文件的实现

	@Override
	public UploadImgResponse uploadImage(String filePath) {
		UploadImgResponse resp = new UploadImgResponse();
		ReqReply reply = FileUploader.INSTANCE.uploadFile(filePath);
		if (reply != null){
			String body = reply.getBody();
			if (!TextUtils.isEmpty(body) && reply.getException() == null) {
				resp = GsonUtil.fromJson(body, UploadImgResponse.class);
				if(resp == null) {
					resp = new UploadImgResponse();
					resp.setErrorMsg("上传图片时出错");
				}
			} else {
				resp.setErrorMsg(TextUtils.isEmpty(reply.getMessage()) ? "上传图片时出错" : reply.getMessage());
			}
		} else {
			resp.setErrorMsg("上传图片时出错");
		}
		return resp;
	}
	
}
