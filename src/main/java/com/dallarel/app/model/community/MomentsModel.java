/*
 * Drives the moment feed and the follow and like actions. The list requests (26001, 26002 and
 * 26007) parse the reply into a MomentsResponse and replace momentsResponse. followUser,
 * unfollowUser, likeShare and unlikeShare each attach their id as callback data. onResponse reads
 * that id back into userId or shareId, so the getters report the id of the last action whose reply
 * arrived. loadNextPage needs an earlier list reply, because it reads momentsResponse's page
 * token.
 */
package com.dallarel.app.model.community;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.MomentProxy;
import com.dallarel.app.response.MomentsResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class MomentsModel extends AbstractReqModel {
	/**
	 * Id from the latest follow or unfollow reply. It stays 0 until one arrives.
	 */
	private long userId = 0;
	/**
	 * Id from the latest like or unlike reply. It stays 0 until one arrives.
	 */
	private long shareId = 0;
	
    public MomentsModel(RequestHandler handler) {
        super(handler);
    }

    /**
     * Null until a list reply arrives. Each list or page reply replaces it rather than merging
     * into it.
     */
    private MomentsResponse momentsResponse;
    @Override
    protected void onResponse(int reqId, String response, CallbackData params, AbstractProxyId proxyId) {

        switch (reqId) {
        // moment list
        case 26001:
        {
        	MomentsResponse mr = GsonUtil.fromJson(response, MomentsResponse.class);
            momentsResponse = mr;
        }
        break;
        // moment list by category
        case 26002:
        {
        	MomentsResponse mr = GsonUtil.fromJson(response, MomentsResponse.class);
            momentsResponse = mr;
        }
        break;
        // follow a user
        case 26003:
        {
        	// The id comes from the callback data set in followUser, not from the reply body.
        	// Long.parseLong throws NumberFormatException on a null or non-numeric value.
        	userId = Long.parseLong(params.getString("userId"));
        }
        break;
        // Unfollow uses the same callback-data route as follow, so both write the same userId
        // field.
        case 26004:
        {
            userId = Long.parseLong(params.getString("userId"));
        }
        break;
        // like a share
        case 26005:
        {
        	shareId = Long.parseLong(params.getString("shareId"));
        }
        break;
        // Unlike writes the same shareId field as like.
        case 26006:
        {
        	shareId = Long.parseLong(params.getString("shareId"));
        }
        break;
        // next page of the moment list
        case 26007:
        {
            // A next-page reply replaces the whole response, so items from earlier pages are not
            // kept in this model.
            momentsResponse = GsonUtil.fromJson(response, MomentsResponse.class);
        }
        break;
        default:
            break;
        }
        
        
    }

    
    /**
     * The first page is requested with headers only; the reply is handled under id 26001.
     */
    public void loadMoments(){
    	MomentProxy proxy = new MomentProxy(26001, REQUEST_METHOD.APACHE_GET, this);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
    }
    /**
     * 按分类加载数据
     * @param type
     */
    public void loadMomentsPage(String type){
      	MomentProxy proxy = new MomentProxy(26002, REQUEST_METHOD.APACHE_GET, this);
		proxy.getMomentsByCategory(type);
		updateProxy(proxy);
    }
    /**
     * 加载下一页数据
     */
    public void loadNextPage(){
        MomentProxy proxy = new MomentProxy(26007, REQUEST_METHOD.APACHE_GET, this);
        // A null page token is sent as an empty string. A null momentsResponse throws a
        // NullPointerException here, so call this only after a list reply.
        proxy.getMomentsPage((momentsResponse.getPageToken()!=null)?momentsResponse.getPageToken():"");
        updateProxy(proxy);
    }

    public void followUser(long userId) {
        MomentProxy proxy = new MomentProxy(26003, REQUEST_METHOD.APACHE_GET, this);
        proxy.followUser(userId);
        // The id goes along as callback data so onResponse can recover it without parsing the
        // reply. For example, after followUser(42) and its reply, getUserId returns 42.
        proxy.setCallbackData(new String[]{"userId"}, new Object[]{userId});
        updateProxy(proxy);
    }

    public void unfollowUser(long userId) {
        MomentProxy proxy = new MomentProxy(26004, REQUEST_METHOD.APACHE_GET, this);
        proxy.unfollowUser(userId);
        proxy.setCallbackData(new String[]{"userId"}, new Object[]{userId});
        updateProxy(proxy);
    }

	public void likeShare(long shareId) {
        MomentProxy proxy = new MomentProxy(26005, REQUEST_METHOD.APACHE_GET, this);
        proxy.likeShare(shareId);
        // As with follow, the shareId travels in the callback data. Once the reply arrives,
        // getShareId returns the value passed here.
        proxy.setCallbackData(new String[]{"shareId"}, new Object[]{shareId});
        updateProxy(proxy);		
	}
    
    public void unlikeShare(long shareId) {
        MomentProxy proxy = new MomentProxy(26006, REQUEST_METHOD.APACHE_GET, this);
        proxy.unlikeShare(shareId);
        proxy.setCallbackData(new String[]{"shareId"}, new Object[]{shareId});
        updateProxy(proxy);    
    }
    
	public long getUserId() {
		return userId;
	}

	public long getShareId() {
		return shareId;
	}

	public MomentsResponse getMomentsResponse() {
		return momentsResponse;
	}
}
