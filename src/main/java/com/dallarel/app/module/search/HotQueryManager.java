/*
 * Keeps one shared instance that serves hot search terms from a network model, plus a per-vendor
 * list of recent searches stored in shared preferences. recentQueries is a single list reused for
 * every vendor. getRecentQueries reloads it for the given vendor. addRecentQuery and
 * clearRecentQueries change whichever vendor was loaded last, then save under the vendor passed
 * in.
 */
package com.dallarel.app.module.search;

import android.text.TextUtils;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.model.GetHotQueryModel;
import com.dallarel.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HotQueryManager {
    private GetHotQueryModel model;
    private List<String> recentQueries;
    
    /**
     * Created eagerly when the class loads, so vendor 0's recent searches are read at that point.
     */
    private static HotQueryManager instance = new HotQueryManager();
    
    private HotQueryManager(){
        model = new GetHotQueryModel(null);
        loadRecentQueries(0);
    }
    public static HotQueryManager getInstance(){
        return instance;
    }
    public void refreshHotQueries() {
        if (model == null) {
            model = new GetHotQueryModel(null);
        }
        model.requestItems();
    }
    public List<String> getHotQueries(){
        if (model == null) {
            model = new GetHotQueryModel(null);
        }
        // Fresh items are returned only when non-empty; otherwise the model's cached list is used.
        if (model.getItems() != null && model.getItems().size() != 0) {
            return model.getItems();
        }
        
        return model.getCachedQueries();
    }
    public List<String> getRecentQueries(int vendorId){
        loadRecentQueries(vendorId);
        return recentQueries;
    }
    public void addRecentQuery(String query, int vendorId){
        // A repeated query is removed here and later reinserted at index 0, moving it to the
        // front.
        if (recentQueries.contains(query)) {
            recentQueries.remove(query);
        }
        // Caps the list at 10 by dropping the last entry, which leaves room for the new query at
        // the front.
        if (recentQueries.size() == 10) {
            recentQueries.remove(9);
        }
        // A blank query returns after the removals above, without being added or saved.
        if (query.trim().length() == 0) {
            return;
        }
        recentQueries.add(0,query);
        saveRecentQueries(vendorId);
    }
    public void saveRecentQueries(int vendorId) {
        StringBuilder sb = new StringBuilder();
        for (String s : recentQueries) {
            sb.append(s);
            sb.append(",");
        }
        // Each entry is followed by a comma, e.g. ["a","b"] becomes "a,b," under key
        // "recent_search" plus vendorId. On load, split drops the trailing empty piece.
        SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "recent_search" + vendorId, sb.toString());
    }
    private void loadRecentQueries(int vendorId) {
        String s = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "recent_search" + vendorId);
        // Clearing in place keeps lists already returned by getRecentQueries pointing at the
        // reloaded content.
        if (recentQueries != null) {
            recentQueries.clear();
        }
        else {
            recentQueries = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(s)) {
            String[] sq = s.split(",");
            if (sq != null) {
                for (String one : sq) {
                    recentQueries.add(one);
                }
            }
        }
    }
    public void clearRecentQueries(int vendorId) {
        recentQueries.clear();
        saveRecentQueries(vendorId);
    }
}
