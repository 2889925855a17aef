/*
 * Builds journey requests: creating, updating, listing and deleting journeys, adding products,
 * fetching packages and diary data, and setting or cancelling a plan date. Besides the plain
 * constructor, three constructors each pair one model type with its own proxy id type, which the
 * superclass receives in place of a numeric request type. Each method passes key and value arrays,
 * matched by index, to setParams.
 */
package com.dallarel.app.proxy;

import android.text.TextUtils;

import com.dallarel.app.model.journey.AddProductForJourneyModel;
import com.dallarel.app.model.journey.DeleteJourneyModel;
import com.dallarel.app.model.journey.JourneyDiaryModel;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 行程proxy
 */
public class JourneyProxy extends TornerexProxy {
     public JourneyProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super(requestType, rm, model);
    }
    
     /**
      * Matches AddProductForJourneyModel with AddProductForJourneyProxyId; the two constructors
      * below do the same for diary orders and deletion.
      */
     public JourneyProxy(REQUEST_METHOD rm, AddProductForJourneyModel model , AddProductForJourneyProxyId proxyId) {
        super(rm, model, proxyId);
    }
     public JourneyProxy(REQUEST_METHOD rm, JourneyDiaryModel model , JourneyOrderProxyId proxyid) {
         super(rm, model, proxyid);
     }
     public JourneyProxy(REQUEST_METHOD rm, DeleteJourneyModel model , JourneyProxyId proxyid) {
         super(rm, model, proxyid);
     }
    public void buildRequestHeaders() {
        // Passes null for both arrays, so no parameter is named.
        setParams( null, null );
    }
    
    public void createJourney( String journeyName, int adultCount, int childCount,
            int days,String destId , String startDate , String endDate) {
        // destId goes out as a string here, while updateJourney sends the journey under id
        // instead.
        String[] params = { "name", "adultCount", "childCount","days","destId","startDate","endDate" };
        Object[] values = { journeyName, adultCount, childCount,days,destId,startDate,endDate };
        setParams( params, values );
    }

    public void updateJourney( String journeyName, int adultCount, int childCount,
            int days,long journeyId , String startDate , String endDate) {
        // The journey is identified by id, and the other fields repeat createJourney's keys.
        String[] params = {"name", "adultCount", "childCount","days","id","startDate","endDate" };
        Object[] values = { journeyName, adultCount, childCount,days,journeyId,startDate,endDate };
        setParams( params, values );
    }
    
    public void getJourneysByDest(long destId,String pageToken){
        // pageToken is sent even when it is null.
        String[] params = {"destId","pageToken" };
        Object[] values = { destId,pageToken };
        setParams( params, values );
    }
    
    public void addProductToJourney(long journeyId,long productId,long scenerId,int days){
        // scenerId is sent as itemId and days as dateNum.
        String[] params = {"id","productId","itemId","dateNum" };
        Object[] values = { journeyId,productId,scenerId,days };
        setParams( params, values );
    }
    public void deleteJourney(long journeyId){
        String[] params = {"id" };
        Object[] values = { journeyId };
        setParams( params, values );
    }
    
    public void getPackagesByDate(long productId, String date){
        String[] params = {"prdId", "departureDate" };
        // A null or empty date becomes an empty departureDate.
        Object[] values = { productId,TextUtils.isEmpty(date)?"":date };
        setParams( params, values );
    }
    
    public void getDiaryConfig(String incrementalTime){
        // getDiaryConfig and getDiaryOrders both send their argument as incrementalTime
        // and build the same request.
        String[] params = {"incrementalTime" };
        Object[] values = { incrementalTime };
        setParams( params, values );
    }
    public void getDiaryOrders(String incrementalTime){
        String[] params = {"incrementalTime" };
        Object[] values = { incrementalTime };
        setParams( params, values );
    }

    public void setPlanDate(String date, long orderId){
        // date comes first, then orderId; cancelPlanDate sends only orderId.
        String[] params = {"date", "orderId"};
        Object[] values = {date, orderId};
        setParams(params, values);
    }

    public void cancelPlanDate(long orderId){
        String[] params = {"orderId"};
        Object[] values = {orderId};
        setParams(params, values);
    }

}
