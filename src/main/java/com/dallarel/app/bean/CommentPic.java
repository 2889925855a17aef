/*
 * Mutable record of one review picture waiting to upload, keyed by order and product; either build
 * it whole with the four-argument constructor or start empty and use the setters.
 */
package com.dallarel.app.bean;

/**
 * 点评里的一张待上传图片和它的上传状态, 按订单和商品记在本地数据库
 */
public class CommentPic {

	private long orderId;
	private String path;
	/**
	 * Upload state code; no default is set, so an empty instance starts at 0.
	 */
	private int status;
	private long productId;

	public CommentPic() {
	}

	public CommentPic(long orderId, String path, int status, long productId) {
		this.orderId = orderId;
		this.path = path;
		this.status = status;
		this.productId = productId;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}
}
