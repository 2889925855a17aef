/*
 * Shows JourneyFragment in the page's fragment container and asks it for its special-date guide
 * whenever the window gains focus.
 */
package com.dallarel.app.module.journey;

import android.os.Bundle;

import com.dallarel.app.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;

public class JourneyDiaryMainPageActivity extends AndroidDallarelActivity {

    private JourneyFragment journeyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_diary_main_page_layout);
        // Looking the fragment up first reuses the instance the fragment manager restores after
        // re-creation, so a new one is added only on a fresh start.
        journeyFragment = (JourneyFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content_layout);
        if (journeyFragment == null) {
            journeyFragment = new JourneyFragment();
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content_layout, journeyFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus can be gained many times, and the fragment is asked on every gain, so any
        // once-only limit must come from the fragment.
        if (hasFocus && journeyFragment != null)
            journeyFragment.showSpecialDateGuideOnce();
    }

}
