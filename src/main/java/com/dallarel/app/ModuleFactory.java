/*
 * Starts web pages for products, orders and shared orders. Most methods build an Intent for
 * TaoWebViewActivity or SharedOrderDetailWebViewActivity, copy the referral type and two IDs when
 * a ClickReferData is given, and put an ApiConfig-built address under url. Each then starts it for
 * result with a request code fixed per page kind. openUrlFromProduct, openDefaultUrl and openUrl
 * instead pass the address to TUrlActionHandler.handleUrl with their own codes.
 */
package com.dallarel.app;

import android.content.Context;
import android.content.Intent;

import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.tzone.view.SharedOrderDetailWebViewActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;

/**
 * Opens pages in web views. Every method that starts an activity casts the context to
 * AndroidDallarelActivity, so any other Context throws ClassCastException. The localUrl arguments
 * are never read.
 */
public class ModuleFactory {
    private static final ModuleFactory instance = new ModuleFactory();

    private ModuleFactory() {
    }

    public static ModuleFactory getInstance() {
        return instance;
    }

    /**
     * Code 1250 comes back to the caller's onActivityResult; openProductWithParams uses the same
     * code, so the two results cannot be told apart by code.
     */
    public void openProductPage(Context context, long pid, ClickReferData d, String localUrl) {
        Intent intent = new Intent(context, TaoWebViewActivity.class);
        intent.putExtra("PRODUCT_ID", pid);
        // With a null referral no refer extras are set, but d is still passed to ApiConfig when
        // the address is built.
        if(d != null){
            intent.putExtra(ClickReferData.REFER_CONSTANT, d.getType());
            intent.putExtra(ClickReferData.ID1_CONSTANT, d.getId1());
            intent.putExtra(ClickReferData.ID2_CONSTANT, d.getId2());
        }
        intent.putExtra("url", ApiConfig.getProductOutLineUrl(pid, d));
        ((AndroidDallarelActivity) context).startActivityForResult(intent,1250);
    }

    /** 产品简介页: 即产品页 */
    public void startProductOutlinePage(Context context, long pid, ClickReferData d, String localUrl) {
        openProductPage(context, pid, d, localUrl);
    }

    /**
     * Opens the same page with no local address.
     */
    public void startProductOutlinePage(Context context, long pid, ClickReferData d) {
        openProductPage(context, pid, d, null);
    }

    /**
     * Looks up a common page by urlId and uses code 1253.
     */
    public void openUrlById(Context context, int urlId, ClickReferData d, String localUrl) {
        Intent intent = new Intent(context, TaoWebViewActivity.class);
        if(d != null){
            intent.putExtra(ClickReferData.REFER_CONSTANT, d.getType());
            intent.putExtra(ClickReferData.ID1_CONSTANT, d.getId1());
            intent.putExtra(ClickReferData.ID2_CONSTANT, d.getId2());
        }
        intent.putExtra("url", ApiConfig.getCommonUrl(urlId, d));
        ((AndroidDallarelActivity) context).startActivityForResult(intent,1253);
    }

    /**
     * Uses SharedOrderDetailWebViewActivity with code 1334, while openSharedOrderPage uses the
     * same activity with 1331.
     */
    public void openSharedOrderDetail(Context context, long sharedOrderId, ClickReferData refer,
            String localUrl) {
        Intent intent = new Intent(context, SharedOrderDetailWebViewActivity.class);
        if(refer != null){
            intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
            intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
            intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
        }
        intent.putExtra("url", ApiConfig.getSharedOrderDetailUrl(sharedOrderId, refer));
        ((AndroidDallarelActivity) context).startActivityForResult(intent,1334);
    }

    public void openTaoPage(Context context, long pid, ClickReferData refer,
            String localUrl) {

        Intent intent = new Intent(context, TaoWebViewActivity.class);
        if(refer != null){
            intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
            intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
            intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
        }
        // Code 1330.
        intent.putExtra("url", ApiConfig.getTaoPageUrl(pid, refer));
        ((AndroidDallarelActivity) context).startActivityForResult(intent,1330);
    }

    public void openSharedOrderPage(Context context, long wid, ClickReferData refer,
            String localUrl) {
        Intent intent = new Intent(context, SharedOrderDetailWebViewActivity.class);
        if(refer != null){
            intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
            intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
            intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
        }
        intent.putExtra("url", ApiConfig.getSharedOrderUrl(wid, refer));
        ((AndroidDallarelActivity) context).startActivityForResult(intent,1331);
    }

    public void openUrlFromProduct(Context context, long code, ClickReferData refer,
            String localUrl) {
        // The referral goes to the handler but not into the address, which is built with a null
        // referral; code 1332.
        TUrlActionHandler.handleUrl(context, ApiConfig.getProductActionUrl(code, null),
                "", refer, 1332);
    }

    public void openDefaultUrl(Context context, ClickReferData refer, String localUrl) {
        // The cast selects the ClickReferData overload of getDefaultUrl, so the address never
        // carries the referral, which only reaches the handler with code 1333.
        TUrlActionHandler.handleUrl(context, ApiConfig.getDefaultUrl((ClickReferData) null), "",
                refer, 1333);
    }

    public void openUrl(Context context, String url, String tag, ClickReferData refer, String localUrl) {
        // Passes -1 as the request code.
        TUrlActionHandler.handleUrl(context, url, tag, refer, -1);
    }

    public void openProductWithParams(Context context, long pid, ClickReferData d, String loc,
    								long simOid,String simType,int simPrice) {
        Intent intent = new Intent(context, TaoWebViewActivity.class);
        intent.putExtra("PRODUCT_ID", pid);
        if(d != null){
            intent.putExtra(ClickReferData.REFER_CONSTANT, d.getType());
            intent.putExtra(ClickReferData.ID1_CONSTANT, d.getId1());
            intent.putExtra(ClickReferData.ID2_CONSTANT, d.getId2());
        }
        // Same as openProductPage except that the address also carries simOid, simType and
        // simPrice.
        intent.putExtra("url", ApiConfig.getProductOutLineUrlForJourney(pid, d, simOid,
        		simType, simPrice));
        ((AndroidDallarelActivity) context).startActivityForResult(intent,
        									1250);
    }

    public void openOrder(Context context, long orderId, String from) {
        Intent intent = new Intent(context,  TaoWebViewActivity.class);

        ClickReferData refer = null;
        // Only a from value equal to from_order gets a referral, of type 217 with empty IDs; any
        // other value, null included, builds the address without one.
        if("from_order".equals(from)) {
        	refer = new ClickReferData(217, "","");
        }

        intent.putExtra("url", 
                ApiConfig.getOrderDetailUrl(orderId, refer));

        // The from value also travels as an extra, with request code 1260.
        intent.putExtra("from", from);

        ((AndroidDallarelActivity) context).startActivityForResult(intent,
                1260);
    }

    public void openOfflinePage(Context context, long tofid, String subtitle, boolean isOffline) {
        Intent intent = new Intent(context, TaoWebViewActivity.class);
        // When offline, &networkType=none is appended to the order detail address. The subtitle
        // travels as the from extra, the flag travels as isOffline, and the code is the same 1260
        // that openOrder uses.
        intent.putExtra("url", ApiConfig.getOrderDetailUrl(tofid, null) + (isOffline ? "&networkType=none" : ""));
        intent.putExtra("from", subtitle);
        intent.putExtra("isOffline", isOffline);
        
        ((AndroidDallarelActivity) context).startActivityForResult(intent,
                1260);
    }
    
}
