/*
 * Base proxy for the API. Its constructors resolve the endpoint URL from a command or proxy id and
 * install TDefaultReplyParser. Each setParams call refreshes the device location, lets clickRefer
 * add its fields, puts curLat/curLng (and curDest when a current destination is known) in front of
 * the caller's keys and values, and rebuilds the auth headers. deliverReply clears the stored
 * account when a failed reply carries code 6003.
 */
package com.dallarel.app.proxy;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.TDefaultReplyParser;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.command.CommandUtil;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.util.UpdateApp;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.service.network.http.volley.VolleyProxy;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class TornerexProxy extends VolleyProxy{
    
    /**
     * Null unless set by a subclass or caller. While null, no click-refer keys or values are
     * added.
     */
    protected ClickReferData clickRefer;
    /**
     * Holds the position fetched in the latest setParams call, shared by the two prepend helpers.
     */
    protected TornerexLocation location = null;
    
	/**
	 * Passes a null proxy id to the parent and then builds a TornerexProxyId from the command id
	 * itself.
	 */
	public TornerexProxy(REQUEST_METHOD p_method,
			String p_url, AbstractModel p_model, int commandId) {
		super(p_method, p_url, p_model, null);
		this.proxyId = new TornerexProxyId(commandId);
		setReplyParser(new TDefaultReplyParser());
	}

	public TornerexProxy(REQUEST_METHOD p_method,
			String p_url, AbstractModel p_model, TornerexProxyId p_proxyId) {
		super(p_method, p_url, p_model, p_proxyId);
		setReplyParser(new TDefaultReplyParser());
	}
	
	public TornerexProxy(
            REQUEST_METHOD p_method,
			AbstractModel p_model, final int commandId){
		this(commandId, p_method, p_model);
	}
	
	/**
	 * Goes through the constructor above with an empty URL and then replaces it with the URL
	 * mapped from the command id, so the parser and proxy id are set before the URL.
	 */
	public TornerexProxy(final int commandId, REQUEST_METHOD p_method,AbstractModel p_model) {
		this(p_method, "", p_model, commandId);
		this.url = CommandUtil.getApiUrl(commandId);
	}

	/**
	 * Same as the command id path, but the URL comes from the given proxy id's getId().
	 */
	public TornerexProxy(
			REQUEST_METHOD p_method,
            AbstractModel p_model, TornerexProxyId proxyId) {
		this(p_method, "", p_model, proxyId);
		this.url = CommandUtil.getApiUrl(proxyId.getId());
	}
	
	@Override
	public void setParams(String[] param, Object[] value, boolean isHead) {

		// If either array is null, both are replaced, so a null key array with real values still
		// sends no caller fields.
		if (param == null || value == null) {
			param = new String[] {};
			value = new Object[] {};
		}
        // The location must be read before the resolve calls, because both prepend helpers branch
        // on this field.
        location = TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut();
        
        // Keys and values go through matching steps so positions stay paired. For example, keys
        // {"orderId"} with a current dest of 42 become {"curLat","curLng","curDest","orderId"},
        // and the values become {lat,lng,42,orderId}.
        param = resolveKeys(param);
        value = resolveParams(value);
        
        // Rebuilt on every call, so a token saved or cleared since the last request is picked up.
        headers = buildAuthHeaders();
        
		super.setParams(param, value, isHead);
		
	}

    /**
     * Static so header maps can be built outside a proxy instance. A null token is sent as an
     * empty X-ROAD-AUTH value rather than being left out.
     */
    public static Map<String, String> buildAuthHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String token = AccountConfig.getToken();
        if (token == null) {
            token = "";
        }
        
        /*
        header参数中添加deviceId
        header参数中添加channel
        header参数中添加token
        header参数中添加secureDeviceId
         * */
        String hv = String.format("v=%s&vc=%s&vd=%s&vts=%s", 
                UpdateApp.getTaVersionName(DallarelApplication.getInstance()),
                UpdateApp.getChannel(),
                DeviceConfig.getDeviceId(),
                DeviceConfig.getSecureDeviceId());
        
        // X-ROAD-UA holds a query-style string such as
        // "v=<version>&vc=<channel>&vd=<deviceId>&vts=<secureDeviceId>".
        headers.put("X-ROAD-AUTH", token);
        headers.put("X-ROAD-UA", hv);
        return headers;
    }

    private Object[] resolveParams(Object[] value) {
        if (clickRefer != null) {
            value = clickRefer.getAllRequestParam(value);
        }
        return prependLocationValues(value);
    }
	
	private String[] resolveKeys(String[] param) {
	    if (clickRefer != null) {
	        param = clickRefer.getAllReqeustKeys(param);
	    }
        return prependLocationKeys(param);
	}

	/**
	 * With no location, the values are returned unchanged (null becomes an empty array). Otherwise
	 * lat and lng, and the current dest id when known, are put in front. The branch must mirror
	 * prependLocationKeys exactly or every key would pair with the wrong value.
	 */
	private Object[] prependLocationValues(Object[] value) {
        if (location == null) {
        	value = value == null ? new String[]{} : value;
        } else {
        	DestBean curDest = AppConfig.getCurrentDest();
        	long destId = -1;
        	if (curDest != null) {
        		destId = curDest.getId();
        	}
            // A missing current dest leaves destId at -1, as does a dest whose id is -1, and
            // either way no curDest value is added.
            if (destId == -1) { // noDest
                Object[] locationValues = new Object[] {
                    location.getLat(), location.getLng()
                };
                // Copies the location values first and the caller's values after them, growing the
                // array by two here or by three in the branch with a dest.
                Object[] merged = new Object[value.length + locationValues.length];
                System.arraycopy(locationValues, 0, merged, 0, locationValues.length);
                System.arraycopy(value, 0, merged, locationValues.length, value.length);
                value = merged;
            } else {
                Object[] locationValues = new Object[]{ 
                    location.getLat(), location.getLng(), destId
                };
                Object[] merged = new Object[value.length + locationValues.length];
                System.arraycopy(locationValues, 0, merged, 0, locationValues.length);
                System.arraycopy(value, 0, merged, locationValues.length, value.length);
                value = merged;
            }
        }
        return value;
    }

    /**
     * Key-side twin of prependLocationValues: the same null and dest checks, but it adds the names
     * curLat, curLng and curDest.
     */
    private String[] prependLocationKeys(String[] param) {
        if (location == null) {
        	param = param == null ? new String[]{} : param;
        } else {
        	DestBean curDest = AppConfig.getCurrentDest();
        	long destId = -1;
        	if (curDest != null) {
        		destId = curDest.getId();
        	}
            if (destId == -1) { // noDest
                String[] locationKeys = new String[] {
                    "curLat" , "curLng"
                };
                String[] merged = new String[param.length + locationKeys.length];
                System.arraycopy(locationKeys, 0, merged, 0, locationKeys.length);
                System.arraycopy(param, 0, merged, locationKeys.length, param.length);
                param = merged;
            } else {
                String[] locationKeys = new String[]{ 
                    "curLat" , "curLng" , "curDest"
                };
                String[] merged = new String[param.length + locationKeys.length];
                System.arraycopy(locationKeys, 0, merged, 0, locationKeys.length);
                System.arraycopy(param, 0, merged, locationKeys.length, param.length);
                param = merged;
            }
        }
        return param;
    }

	
	/**
	 * Clears the account on a failed reply with code 6003 and still passes that reply on, so
	 * listeners see it after the stored login is gone.
	 */
	@Override
	protected void deliverReply(ReqReply p_reply) {
		if(!p_reply.isSuccess() && p_reply.getCode()==6003){
			AccountConfig.clearOnLogout();
		}
		super.deliverReply(p_reply);
	}
}
