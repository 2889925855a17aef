package com.dallarel.app.module.localdeal;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.dallarel.app.response.DestListResponse;
import com.dallarel.storage.DestinationDBAdapter;
import com.dallarel.util.SvnApi;

/**
 * Rewrites the stored destination list, and the hot destination and country lists when present, from
 * the JSON passed in "dest_list_str". It runs on the IntentService worker thread.
 */
public class StoreDestListIntentService extends IntentService {

    public StoreDestListIntentService() {
        super(StoreDestListIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String result = intent.getStringExtra("dest_list_str");
        // A missing or empty extra leaves the stored data untouched.
        if (!TextUtils.isEmpty(result)) {
            DestListResponse response = SvnApi.fromJson(result, DestListResponse.class);
            DestinationDBAdapter adapter = new DestinationDBAdapter(this);
            // Deletion happens before the content checks, so unparsable JSON or empty lists
            // leave no destinations stored.
            adapter.deleteAllDestinations();
            if (response != null && response.getDestList() != null
                    && response.getDestList().length > 0) {
                adapter.saveDestinations(response.getDestList());
            }
            if (response != null && response.getHotDestList() != null) {
                adapter.saveDestinations(response.getHotDestList());
            }

            if (response != null && response.getCountryList() != null
                    && response.getCountryList().length > 0) {
                adapter.saveDestinations(response.getCountryList());
            }
        }
    }

}
