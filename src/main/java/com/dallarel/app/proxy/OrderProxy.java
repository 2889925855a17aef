/*
 * Builds order requests for the API URL of the command id given at construction. Each method pairs
 * its arguments with keys of the same position for listing orders, prepaying against a bank,
 * fetching payment methods, submitting payment or cancelling. The URL comes from the command id
 * alone, so the method called should match the command id the proxy was built with.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class OrderProxy extends TornerexProxy{

    public OrderProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }
    
    public void queryOrders(int status, String query, 
            String pageToken){
        setParams(new String[]{"status", "query","pageToken"},
                new Object[]{status, query, pageToken});
    }
    
    public void requestPrepay(long orderId, String bankNo) {
        setParams(new String[]{"orderId", "bankNo"},
                new Object[]{orderId, bankNo});
    }

    /**
     * The amount is boxed as a Double and sent next to the order id, so the available methods can
     * depend on both.
     */
    public void getPaymentMethods(long orderId, double amount) {
        setParams(new String[]{"orderId", "amount"},
                new Object[]{orderId, amount});
    }

    public void submitPay(long orderId) {
        setParams(new String[]{"orderId"},
                new Object[]{orderId});
    }
    
    
    public void cancelOrder(long orderId) {
        setParams(new String[]{"orderId"},
                new Object[]{orderId});
    }
}
