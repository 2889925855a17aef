/*
 * Fetches the payment methods available for one order and amount, then filters them for display.
 * requestItems posts orderId and amount under 20006; onItemsLoaded copies the reply into items,
 * and onItemsAppended rebuilds displayItems from items.
 */
package com.dallarel.app.model.order;

import com.dallarel.app.bean.order.PaymentMethod;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.GetGlobalConfigModel;
import com.dallarel.app.module.pay.BankNumber;
import com.dallarel.app.proxy.OrderProxy;
import com.dallarel.app.response.GetPaymentListResponse;
import com.dallarel.app.troadon.wxapi.WXObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.ApplicationUtil;

import java.util.Arrays;

public class GetPaymentListModel extends AbstractListModel<PaymentMethod, PaymentMethod, GetPaymentListResponse> {

    /**
     * amount and orderId must be set through their setters before requestItems, which sends both.
     */
    private double amount;
    private long orderId;

    public GetPaymentListModel(RequestHandler requestHandler) {
        super(requestHandler, GetPaymentListResponse.class);
    }

    @Override
    protected void onItemsLoaded(int statusCode, PaymentMethod[] types, CallbackData callbackData) {
        // Only 20006, the code requestItems uses, replaces items; other codes leave the list
        // unchanged.
        switch (statusCode) {
        case 20006:
            items.clear();
            items.addAll(Arrays.asList(types));
            break;
        }
    }

    @Override
    protected void onItemsAppended(int statusCode, PaymentMethod[] types, CallbackData callbackData) {
        // When items is null or empty, displayItems is not cleared and keeps whatever it held
        // before.
        if (null != items && items.size() > 0) {
        	displayItems.clear();
        	for(PaymentMethod item : items) {
        		String bankNo = item.getBankNo();
        		// Only methods whose bank number BankNumber recognises are shown; any other entry
        		// is dropped.
        		if (BankNumber.contains(bankNo)) {
        		    BankNumber type = BankNumber.get(bankNo);
        		    // Hide UnionPay when disabled and WeChat when it is not installed
        		    if ((type == BankNumber.YINLIAN && GetGlobalConfigModel.readOfflineUpmpEnable()==0)
        		        ||(type == BankNumber.WEIXIN && !isWeixinInstalled())) {
        		        continue;
        		    }
        			displayItems.add(item);
        		}        		
        	}
        }
    }

    @Override
    public void requestItems() {
        OrderProxy proxy = new OrderProxy(20006, REQUEST_METHOD.APACHE_POST, this);
        proxy.getPaymentMethods(orderId, amount);
        updateProxy(proxy);
    }
    
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
    
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Creates a new WeChat API instance on each call and treats a null instance as "not
     * installed".
     */
    private boolean isWeixinInstalled() {
        IWXAPI api = WXAPIFactory.createWXAPI(ApplicationUtil.getContext(), WXObject.appId, false);
        return api != null && api.isWXAppInstalled();
    }
}
