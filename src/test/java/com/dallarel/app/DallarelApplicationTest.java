package com.dallarel.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tornerex.lib.service.storage.pref.SharedPreferenceUtil;
import com.tornerex.lib.util.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DallarelApplicationTest {

    /** The manifest's Application starts and its onCreate runs to the end on the stand-ins. */
    @Test
    public void applicationStartsWhole() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DallarelApplication);
        assertSame(app, DallarelApplication.getInstance());
        assertSame(app, ApplicationUtil.getContext());
        // notifications: the user topic is set up once, then the flag is cleared
        assertFalse(SharedPreferenceUtil.getBooleanOrDefault(app, "notification_subscribe", true));
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
