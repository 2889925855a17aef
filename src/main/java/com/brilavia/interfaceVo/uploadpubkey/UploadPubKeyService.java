/*
 * Builds and sends the request that uploads order data and returns key material. getResponse
 * stores the request, then the inherited sendRequest calls convertToXml for the body and
 * extractResult to parse the reply with that stored request. convertToXml emits a msgContent
 * element whose children come in a fixed order, each only when its value is non-null, and places
 * it after the public message inside a message envelope. No signature is computed here: orderSign
 * and querySign are copied from the request as given.
 */
package com.brilavia.interfaceVo.uploadpubkey;

import com.brilavia.base.BaseXmlOaBrokerService;
import com.brilavia.base.CommException;

public class UploadPubKeyService extends
        BaseXmlOaBrokerService<UploadPubKeyRequest, UploadPubKeyResponse> {

    /**
     * 上传公钥接口请求实体
     */
    private UploadPubKeyRequest request;

    public UploadPubKeyResponse getResponse(UploadPubKeyRequest request,
            String url) {
        UploadPubKeyResponse response;
        try {
            // Set before sendRequest because extractResult reads it; concurrent calls each need
            // their own service object.
            this.request = request;
            response = super.sendRequest(request, url);
        } catch (CommException e) {
            response = new UploadPubKeyResponse();
            response.setResponseCode(e.getCode());
            response.setResponseMsg(e.getMessage());
        }

        return response;
    }

    @Override
    protected String convertToXml(UploadPubKeyRequest request) {
        // 1. 生成消息体
        StringBuilder merchantSignMsgVal = new StringBuilder();
        merchantSignMsgVal.append("<msgContent>");
        if (null != request.getBizSignType()) {
            merchantSignMsgVal.append("<bizSignType>");
            merchantSignMsgVal.append(request.getBizSignType());
            merchantSignMsgVal.append("</bizSignType>");
        }

        if (null != request.getOrderId()) {
            merchantSignMsgVal.append("<orderId>");
            merchantSignMsgVal.append(request.getOrderId());
            merchantSignMsgVal.append("</orderId>");
        }

        if (null != request.getAmt()) {
            merchantSignMsgVal.append("<amt>");
            merchantSignMsgVal.append(request.getAmt());
            merchantSignMsgVal.append("</amt>");
        }

        if (null != request.getMerchantDisplayName()) {
            // Only the display name and the product name pass through escapeXml. The amount,
            // price, count, time and signature fields are appended as they are.
            merchantSignMsgVal.append("<merchantDisplayName>")
                    .append(escapeXml(request.getMerchantDisplayName()))
                    .append("</merchantDisplayName>");
        }
        if (null != request.getProductName()) {
            merchantSignMsgVal.append("<productName>")
                    .append(escapeXml(request.getProductName())).append("</productName>");
        }
        if (null != request.getUnitPrice()) {
            merchantSignMsgVal.append("<unitPrice>")
                    .append(request.getUnitPrice()).append("</unitPrice>");
        }
        if (null != request.getTotal()) {
            merchantSignMsgVal.append("<total>").append(request.getTotal())
                    .append("</total>");
        }

        if (null != request.getMerchantOrderTime()) {
            merchantSignMsgVal.append("<merchantOrderTime>")
                    .append(request.getMerchantOrderTime())
                    .append("</merchantOrderTime>");
        }

        if (null != request.getOrderSign()) {
            merchantSignMsgVal.append("<orderSign>")
                    .append(request.getOrderSign())
                    .append("</orderSign>");
        }

        if (null != request.getQuerySign()) {
            merchantSignMsgVal.append("<querySign>")
                    .append(request.getQuerySign())
                    .append("</querySign>");
        }

        merchantSignMsgVal.append("</msgContent>");

        // 2. 生成xml
        String xml = new StringBuilder()
                .append(
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(
                        "<message  xmlns=\"https://mobile.99bill.com/payment\">").append(
                request.getPublicMsg()).append(merchantSignMsgVal)
                .append("</message>").toString();

        return xml;
    }

    /**
     * The ampersand is replaced first so that the ampersands of entities added by the later
     * replacements are not escaped again; for example "A&B<C" becomes "A&amp;B&lt;C". Callers pass
     * only non-null values.
     */
    private static String escapeXml(Object value) {
        return String.valueOf(value).replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    protected UploadPubKeyResponse extractResult(String xml)
            throws CommException {
        return UploadPubKeyPuller.xml2Object(request, xml);
    }
}
