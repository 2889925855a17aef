/*
 * Hosts SelectJourneyDestFragment in the common content layout and, when a result for request code
 * 1291 comes back as OK, returns that result to its own caller and closes. Any other request code
 * or result code leaves the activity open.
 */
package com.dallarel.app.module.journey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallarel.app.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;

public class CreateJourneyActivity extends AndroidDallarelActivity {

    private SelectJourneyDestFragment destFragment;

    @Override
    protected int getRootIdForClean() {
        return R.id.main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_content);
        // navbar is a field inherited from the base activity and must be assigned after
        // setContentView, once the layout exists.
        navbar = (TRoadonNavBar) findViewById(R.id.trn_common);

        destFragment = new SelectJourneyDestFragment();
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.content, destFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1291: {
                if (resultCode == Activity.RESULT_OK) {
                    // Passing the result code and data on unchanged gives the caller exactly what
                    // the started activity returned.
                    setResult(resultCode, data);
                    finish();
                }
                break;
            }
        }
    }
}
