package com.dallarel.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own buttons: the size a wrap_content CommonButton asks for. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

    private static int preferredHeight(CommonButton button) {
        button.forceLayout();
        button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return button.getMeasuredHeight();
    }

    @Test
    public void iconAndTextSideBySideAreAsTallAsTheTallerAndStackedAsBothAndTheGap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap icon = Bitmap.createBitmap(24, 60, Bitmap.Config.ARGB_8888);
        CommonButton textOnly = new CommonButton(activity);
        textOnly.setText("确定");
        CommonButton iconOnly = new CommonButton(activity);
        iconOnly.setIcon(icon, icon);
        CommonButton both = new CommonButton(activity);
        both.setText("确定");
        both.setIcon(icon, icon);

        assertEquals(Math.max(preferredHeight(textOnly), preferredHeight(iconOnly)), preferredHeight(both));
        both.setAlignType(CommonButton.TOP);
        assertEquals(preferredHeight(textOnly) + preferredHeight(iconOnly) + both.getGap(), preferredHeight(both));
    }
}
