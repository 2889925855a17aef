/*
 * Mutable draft post kept locally until published: setters fill it, getCurrentItemJson stores the
 * whole object, and getPicsStr gives the picture list for the publish request. The picture list
 * starts empty, but setPicList accepts null, so the picture helpers guard against null.
 */
package com.dallarel.app.bean.community;

import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发布的晒单(存在本地数据库里, 由上传服务发出): 订单和商品, 内容, 标签, 图片.
 * id 和 type 是数据库行的 _id 和 community_type, errorMsg 是上次发布失败的原因
 */
public class CommunityShareBaseItem {

	private long id;
	private int type;
	private long orderId;
	private long productId;
	private String productName;
	private String prdType;
	private String content;
	/** 选中的标签, 以逗号分隔 */
	private String tags;
	/**
	 * Starts empty so a new draft has zero pictures rather than a null list.
	 */
	private List<PicObj> picList = new ArrayList<PicObj>();
	/** 存入数据库的日期, yyyy-MM-dd */
	private String time;
	private String errorMsg;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrdType() {
		return prdType;
	}

	public void setPrdType(String prdType) {
		this.prdType = prdType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public List<PicObj> getPicList() {
		return picList;
	}

	public void setPicList(List<PicObj> picList) {
		this.picList = picList;
	}

	public int getPicCount() {
		// Null and empty both give 0; a list of two pictures gives 2.
		return picList == null ? 0 : picList.size();
	}

	/**
	 * 发布时的图片列表: 上传后的图片(picDomain, picUrl)的JSON数组
	 */
	public String getPicsStr() {
		// A null list is written as the empty JSON array "[]" rather than "null".
		return GsonUtil.toJson(picList == null ? new ArrayList<PicObj>() : picList);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * 存入数据库 data 列的JSON
	 */
	public String getCurrentItemJson() {
		// Gson writes fields, not getters, so id, type, time and errorMsg go into the JSON, while
		// getPicsStr and getPicCount add nothing to it.
		return GsonUtil.toJson(this);
	}
}
