/*
 * Base for home-screen view holders that own a root view and receive network results. The
 * constructor creates a RequestHandler with the wrapper itself as receiver. Successful data goes
 * to onDataReceived with the request's int value, while both error callbacks end in showError.
 * Subclasses fill rootView and can ask for a one-time init by setting needsInit.
 */
package com.dallarel.app;

import android.view.View;
import android.view.ViewGroup;

import com.dallarel.framework.AbstractUiDecorator;
import com.dallarel.framework.ICommonConstants;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public abstract class AbstractHomeViewWrapper
										implements
										ICommonConstants,
										IDataReceiver {

	protected ViewGroup    			rootView;
	public AndroidDallarelActivity   activity;
	protected AbstractUiDecorator   decorator;
    protected boolean               needsInit;
    protected RequestHandler        requestHandler;


	/**
	 * Runs init once each time needsInit has been set to true, clearing the flag only after init
	 * returns; rootView is returned as is, null if no subclass has set it.
	 */
	public ViewGroup getRootView() {
		
		Dbg.logScoped(SCOPE.TEST, "Message AbstractHomeViewWrapper");
		
        if(needsInit){
            init();
            needsInit = false;
        }
	    return rootView;
	}
    
    public void init(){}

	public AbstractHomeViewWrapper(AndroidDallarelActivity activity){
        this(activity,null);
	}
    public AbstractHomeViewWrapper(AndroidDallarelActivity activity,AbstractUiDecorator decorator) {
    	this.activity = activity;
    	this.decorator = decorator;
        this.requestHandler = new RequestHandler(this);
    }

    
    public AndroidDallarelActivity getActivity() {
        return activity;
    }

	/**
	 * Shows a toast with the code and message only while an activity is attached; requestId is not
	 * used here.
	 */
	public void showError(int requestId, int code, String msg){
	    if (activity != null){
	        ToastUtil.showAppToastWithCode(code, msg);
	    }    
	}
	
    public void onDataReceived(int requestId) {
    }
	
    protected View findView(int id){
    	// Returns null instead of throwing when the root view is not yet set.
    	return (rootView == null) ? null : rootView.findViewById(id);
    }
    
    @Override
    public void onHandleData(AbstractProxyId requestId) {
        onDataReceived(requestId.getValue());
    }

    @Override
    public void onHandleErr(AbstractProxyId requestId, int errCode, String errMessage) {
        showError(requestId.getValue(), errCode, errMessage);
    }

    /**
     * Pre-handling with an error is treated as a full error, so it also reaches showError.
     */
    @Override
    public void onPreHandleData(AbstractProxyId requestId, int errCode, String errMessage) {
        onHandleErr(requestId, errCode, errMessage);
    }
}
