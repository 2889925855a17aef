/*
 * Launches a small AndroidDallarelActivity subclass from an Intent carrying refer extras and
 * "from". It then checks the values the base class exposes, that an error text appears as a toast
 * and that the bar's left button finishes the screen.
 */
package com.dallarel.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidDallarelActivityTest {

    /**
     * A minimal concrete screen whose whole content is a TRoadonNavBar stored in the inherited
     * navbar field, which the test later reaches through.
     */
    public static class Screen extends AndroidDallarelActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it applies before any view is created.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            navbar = new TRoadonNavBar(this);
            setContentView(navbar);
        }

        @Override
        protected int getRootIdForClean() {
            return 0;
        }
    }

    /** The screen reads ModuleFactory's refer extras and "from", its bar's back button leaves, errors show. */
    @Test
    public void screenReadsItsIntentAndWiresItsBar() {
        Intent intent = new Intent()
                .putExtra(ClickReferData.REFER_CONSTANT, ClickReferData.CLICK_PRODUCT_HOME_SEARCH)
                .putExtra(ClickReferData.ID1_CONSTANT, "7")
                .putExtra("from", "push");
        Screen screen = Robolectric.buildActivity(Screen.class, intent).setup().get();

        // The test expects the CLICK_PRODUCT_HOME_SEARCH extra to read back as "homeSearch", and
        // the ID1 extra to come back unchanged.
        assertEquals("homeSearch", screen.mReferData.getRefer());
        assertEquals("7", screen.mReferData.getId1());
        assertEquals("push", screen.getFrom());

        screen.onHandleErrMsg(12023, 0, "网络不给力");
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());

        screen.navbar.getLeftButton().performClick();
        assertTrue(screen.isFinishing());
    }
}
