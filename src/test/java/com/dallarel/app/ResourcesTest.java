package com.dallarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.app.troadon.R;
import com.dallarel.widget.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: aapt's R and package keep the numbers that the code uses as literals. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void numbersFromTheCodeFindTheirLayoutAndViews() {
        Application app = RuntimeEnvironment.getApplication();
        // ViewHolderBanner inflates 2130903326 and finds its banner as 2131559033 (R$id's banner_view)
        View root = LayoutInflater.from(app).inflate(2130903326, null);
        assertTrue(root.findViewById(2131559033) instanceof BannerView);
        assertEquals(2131559033, R.id.banner_view);
        assertEquals("Troadon", app.getString(R.string.app_name));
        // R$array lists gender, a string-array in values/arrays_me.xml, as 0x7f0b0001
        assertEquals(0x7f0b0001, R.array.gender);
    }
}
