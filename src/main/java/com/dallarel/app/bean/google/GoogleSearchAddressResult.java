/*
 * Top-level holder for an address search: an array of results plus a status string. getResults
 * drops any entry that is null or lacks geometry or location. hasLatLng is true when at least one
 * result survives that filter, and a null or empty array gives an empty list.
 */
package com.dallarel.app.bean.google;

import java.util.ArrayList;

public class GoogleSearchAddressResult {
    public GoogleAddressResult[] results;
    public String status;
    
    public GoogleSearchAddressResult() {
        
    }
    
    public boolean hasLatLng() {
        ArrayList<GoogleAddressResult> list = getResults();
        if (list.size() == 0) return false;
        return true;
    }
    
    public ArrayList<GoogleAddressResult> getResults() {
        ArrayList<GoogleAddressResult> arr = new ArrayList<GoogleAddressResult>();
        if (results == null || results.length == 0) return arr;
        for (int i = 0; i < results.length; ++i) {
            GoogleAddressResult it = results[i];
            if (it != null && it.geometry != null && it.geometry.location != null) 
                arr.add(it);
        }
        return arr;
    }
    
    /**
     * Unlike getResults, this applies no filter. It returns results[0] even when that entry is
     * null or has no geometry.
     */
    public GoogleAddressResult getFirstResult() {
        return results != null && results.length > 0 ? results[0] : null;
    }
}
