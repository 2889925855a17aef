package com.dallarel.app;

import static org.junit.Assert.assertEquals;

import com.dallarel.app.troadon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void generatedRReadsTheAppName() {
        assertEquals("Troadon", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
