/*
 * Extends the request number with the upload's local path and its product and order ids, which are
 * set once at construction and only read afterwards.
 */
package com.dallarel.app.proxy;

/**
 * 上传文件的请求id, 带着本地文件路径及它所属的产品和订单
 */
public class UploadFileProxyId extends TornerexProxyId {

    private String path;
    private long productId;
    private long orderId;

    /**
     * Built this way, path stays null and both ids stay 0.
     */
    public UploadFileProxyId(int requestId) {
        super(requestId);
    }

    public UploadFileProxyId(int requestId, String path, long productId, long orderId) {
        super(requestId);
        this.path = path;
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getPath() {
        return path;
    }

    public long getProductId() {
        return productId;
    }

    public long getOrderId() {
        return orderId;
    }
}
