/*
 * Buttons are measured detached with unspecified specs, so the heights compare what each setup
 * asks for. The last two tests use a started Activity and either let layout run on the main looper
 * or feed touch events straight to the view.
 */
package com.dallarel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The app's own buttons: the size a wrap_content CommonButton asks for, and a TagToggleButton's look as it toggles. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

    /**
     * forceLayout drops the cached measurement so that a change since the last call, such as a new
     * align type, is measured again. UNSPECIFIED in both directions lets the button report the
     * size it wants.
     */
    private static int preferredHeight(CommonButton button) {
        button.forceLayout();
        button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return button.getMeasuredHeight();
    }

    @Test
    public void iconAndTextSideBySideAreAsTallAsTheTallerAndStackedAsBothAndTheGap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 24 by 60 bitmap, passed as both arguments to setIcon.
        Bitmap icon = Bitmap.createBitmap(24, 60, Bitmap.Config.ARGB_8888);
        CommonButton textOnly = new CommonButton(activity);
        textOnly.setText("确定");
        CommonButton iconOnly = new CommonButton(activity);
        iconOnly.setIcon(icon, icon);
        CommonButton both = new CommonButton(activity);
        both.setText("确定");
        both.setIcon(icon, icon);

        // With the default alignment, icon and text sit side by side, so the expected height is
        // the larger of the two alone.
        assertEquals(Math.max(preferredHeight(textOnly), preferredHeight(iconOnly)), preferredHeight(both));
        both.setAlignType(CommonButton.TOP);
        // With TOP the icon sits above the text, so the expected height is both heights plus the
        // button's gap.
        assertEquals(preferredHeight(textOnly) + preferredHeight(iconOnly) + both.getGap(), preferredHeight(both));
    }

    /**
     * Native graphics measures text with real fonts, so a difference in text size would show as a
     * different height.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutATextSizeTheTextTakesTheDefaultSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonButton plain = new CommonButton(activity);
        plain.setText("确定");
        CommonButton sized = new CommonButton(activity);
        sized.setText("确定");
        // Sets the size to the value getTextSize already reports, so equal heights show that the
        // unset default matches that size.
        sized.setTextSize(sized.getTextSize());

        assertEquals(preferredHeight(sized), preferredHeight(plain));
    }

    @Test
    public void aWrappedButtonGrowsWithALongerText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonButton button = new CommonButton(activity);
        button.setText("确定");
        activity.setContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling the main looper for 100 ms lets the pending layout pass run, so getWidth holds
        // the laid-out width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int width = button.getWidth();

        button.setText("确定并返回");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(width + " then " + button.getWidth(), button.getWidth() > width);
    }

    @Test
    public void aTagWithoutDrawablesLosesItsSelectedTintWhenToggledOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagToggleButton tag = new TagToggleButton(activity);
        tag.setBackgroundColor(0xFF808080);
        long now = SystemClock.uptimeMillis();

        // Each ACTION_DOWN toggles the tag. The first turns it on and puts a color filter on the
        // plain color background; the second turns it off and the filter is gone.
        tag.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNotNull(tag.getBackground().getColorFilter());
        tag.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(tag.getBackground().getColorFilter());
    }
}
