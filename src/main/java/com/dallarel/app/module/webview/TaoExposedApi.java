/*
 * Gives page JavaScript a bridge into CommonWebViewActivity. Each JSON array it receives is parsed
 * into JsBridgeData entries. Each entry's handler name is checked against the activity's white
 * list, and then a public method of that name is invoked on the UI thread with the data and
 * callback id. A name that is not on the list is routed to "handleJsCallbackNotRegistered"
 * instead.
 */
package com.dallarel.app.module.webview;

import android.webkit.JavascriptInterface;

import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;

import java.lang.reflect.Method;
import java.util.List;

public class TaoExposedApi {

    CommonWebViewActivity context;

    /**
     * Read once in the constructor; if the context is null it stays null and every action is
     * refused.
     */
    private List<String> whiteList;

    public TaoExposedApi( CommonWebViewActivity context ) {
        this.context = context;
        if(context!= null){
            whiteList = context.getWhiteList();
        }
    }

    /**
     * A rejected action still goes through invokeNativeMethod, but under the fixed name
     * "handleJsCallbackNotRegistered", which skips the white-list check. This lets the page
     * receive a reply for its callbackId.
     */
    private void callHanlder( String action, String data, String callbackId ) {
        if ( !isAllowedAction(action) ) {
            Logger.log(this.getClass().getSimpleName(), "js tried to call a undefined method in native app :" + action);
            invokeNativeMethod("handleJsCallbackNotRegistered", data, callbackId);
            return;
        }
        Logger.log(this.getClass().getSimpleName(), "action:" + action + " data:" + data + " callback:" + callbackId);
        invokeNativeMethod( action, data, callbackId );
    }

    /**
     * JavaScript interface calls do not arrive on the main thread, so the lookup and the call are
     * posted with runOnUiThread. getMethod only finds public methods, including inherited ones,
     * that take exactly (String, String); any other name or signature is logged as
     * NoSuchMethodException.
     */
    private void invokeNativeMethod( final String action, final String data, final String callbackId ) {
        Logger.log(this.getClass().getSimpleName(), "action:" + action + " data:" + data + " callback:" + callbackId);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = context.getClass().getMethod(action, String.class,
                            String.class);
                    try {
                        // The callback id is stored on the activity before the call, so the
                        // invoked method and any later reply can use it.
                        context.setCallbackId(callbackId);
                        method.invoke(context, data, callbackId);
                    } catch ( Exception e ) {
                        Logger.logException(this.getClass().getSimpleName(), e);
                    }
                } catch ( NoSuchMethodException e ) {
                    Logger.logException(this.getClass().getSimpleName(), e);

                }
            }
        });
    }

    /**
     * The only method visible to page JavaScript; it expects a JSON array, and each element is
     * dispatched in array order.
     */
    @JavascriptInterface
    public void callHandler( final String jsonData ) {
        Logger.log(this.getClass().getSimpleName(), "data:" + jsonData);
        // A null result means parsing failed, and an empty array is logged separately; in both
        // cases nothing is dispatched.
        JsBridgeData[] arrays = GsonUtil.fromJson(jsonData, JsBridgeData[].class);
        if ( arrays == null ) {
            Logger.log(this.getClass().getSimpleName(), "parse json data error");
        } else if ( arrays.length == 0 ) {
            Logger.log(this.getClass().getSimpleName(), "empty json data error");
        } else {
            for ( JsBridgeData data:arrays ) {
                String action = data.getHandlerName();
                String callbackId = data.getCallbackId();
                // The data object is turned back into a string with toString, so handlers receive
                // text rather than a parsed object.
                callHanlder( action, data.getData().toString(), callbackId );
            }
        }
    }

    private boolean isAllowedAction( String action ) {
        if ( whiteList == null ) {
            return false;
        } else {
            return whiteList.contains( action );
        }
    }
}
