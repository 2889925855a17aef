/*
 * Builds moment and social requests: listing shares by category or page, following or unfollowing
 * a user, and liking or unliking a share. Besides buildRequestHeaders, each request carries one
 * key and its value.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * moment
 *
 */
public class MomentProxy extends TornerexProxy {
     public MomentProxy(int requestType,REQUEST_METHOD rm,AbstractModel model) {
    	 // Uses the constructor that takes method and model first and the request type last.
    	 super(rm, model , requestType);
	}
    public void buildRequestHeaders() {
        // Passes empty arrays rather than the null pair other proxies use.
        setParams( new String[]{}, new Object[]{} );
    }
    public void getMomentsByCategory(String shareCategory){
    	String[] params = {"shareCategory" };
        Object[] values = {shareCategory};
        setParams( params, values );
    }
    
    public void getMomentsPage(String pageToken){
    	// The token is sent even when it is null.
    	String[] params = {"pageToken" };
        Object[] values = {pageToken};
        setParams( params, values );
    }
    
    public void followUser(long userId){
    	// followUser and unfollowUser build the same single userId request.
    	String[] params = {"userId" };
        Object[] values = {userId};
        setParams( params, values );
    }
    
    public void unfollowUser(long userId){
        String[] params = {"userId" };
        Object[] values = {userId};
        setParams( params, values );
       }
    
    public void likeShare(long id){
        String[] params = {"id" };
        Object[] values = {id};
        setParams( params, values );
       }
    
    public  void unlikeShare(long id){
        // Sends the same single id parameter as likeShare.
        String[] params = {"id" };
        Object[] values = {id};
        setParams( params, values );
    }
   
}
