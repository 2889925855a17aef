/*
 * Builds a TagGroup with a four-character text limit and two tags, then checks that a longer tag's
 * text is cut with an ellipsis and that clicking a child gives the listener the same tag object
 * and its list index.
 */
package com.dallarel.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.TextView;

import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.MyCustomTag;
import com.dallarel.app.widget.taggroup.TagGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagGroupClickTest {

    @Test
    public void clickedTagAndItsPositionGoToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        TagGroup group = new TagGroup(app);
        group.setMaxTextLength(4);
        final ITag[] clicked = new ITag[1];
        // Starts at -1 so a listener that is never called fails the position check, since 0 is a
        // valid index.
        final int[] position = {-1};
        group.setTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClicked(ITag tag, int pos) {
                clicked[0] = tag;
                position[0] = pos;
            }
        });
        List<ITag> tags = Arrays.<ITag>asList(new MyCustomTag("东京"), new MyCustomTag("Kyoto city"));
        group.setTagsList(tags);

        // "Kyoto city" has ten characters, over the limit of 4, so the test expects its first four
        // followed by "...".
        assertEquals("Kyot...", ((TextView) group.getChildAt(1)).getText().toString());
        group.getChildAt(1).performClick();
        assertSame(tags.get(1), clicked[0]);
        assertEquals(1, position[0]);
    }
}
