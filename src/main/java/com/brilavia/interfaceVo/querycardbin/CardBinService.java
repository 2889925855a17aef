/*
 * Builds and sends a card BIN lookup. getResponse stores the request and calls the inherited
 * sendRequest, which uses convertToXml for the body and extractResult to parse the reply.
 * Communication failures never escape: they become a response that carries the exception's code
 * and message.
 */
package com.brilavia.interfaceVo.querycardbin;

import com.brilavia.base.BaseXmlOaBrokerService;
import com.brilavia.base.CommException;
import com.brilavia.tools.orgss.PCIKeyTool;

public class CardBinService extends BaseXmlOaBrokerService<CardBinRequest, CardBinResponse> {

    /**
     * 银行卡卡Bin接口请求接口
     */
    private CardBinRequest request;

    public CardBinResponse getResponse(CardBinRequest request, String url) {
        CardBinResponse response;
        try {
            // Must be set before sendRequest because extractResult passes this stored request to
            // the parser. The field belongs to the instance, so each concurrent call needs its own
            // service object.
            this.request = request;
            response = super.sendRequest(request, url);
        } catch (CommException e) {
            response = new CardBinResponse();
            response.setResponseCode(e.getCode());
            response.setResponseMsg(e.getMessage());
        }

        return response;
    }

    @Override
    protected String convertToXml(CardBinRequest request) {
        // 1. 生成商户签名信息
        StringBuilder merchantSignMsgVal = new StringBuilder();
        merchantSignMsgVal.append("<msgContent>");
        if (null != request.getPan()) {
            merchantSignMsgVal.append("<pan>");
            merchantSignMsgVal.append(request.getPan());
            merchantSignMsgVal.append("</pan>");
        }
        merchantSignMsgVal.append("</msgContent>");

        // The signature covers exactly this msgContent string, which holds the pan element only
        // when a card number is present. The same string is then placed unchanged in the message
        // after the public part.
        request.setSign(PCIKeyTool.signWithUserPrivateKey(merchantSignMsgVal
                .toString()));

        // 2. 生成xml
        String xml = new StringBuilder()
                .append(
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(
                        "<message  xmlns=\"https://mobile.99bill.com/payment\">").append(
                request.getPublicMsg()).append(merchantSignMsgVal)
                .append("</message>").toString();

        return xml;
    }

    @Override
    protected CardBinResponse extractResult(String xml) throws CommException {
        return CardBinPuller.xml2Object(request, xml);
    }
}
