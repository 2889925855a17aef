/*
 * Drives a SearchEditText through setting a word, a count label, the keyboard's search action and
 * the delete icon. Each listener call is recorded in order, so the test checks both which events
 * fire and their sequence.
 */
package com.dallarel.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dallarel.app.troadon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchEditTextTest {

    @Test
    public void typingSearchingAndClearingReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchEditText search = new SearchEditText(activity);
        final List<String> events = new ArrayList<String>();
        search.setSearchEditTextListener(new SearchEditText.SearchEditTextListener() {
            @Override
            public void search(String word) {
                events.add("search " + word);
            }

            @Override
            public void onTextChanged(String text) {
                events.add("text " + text);
            }

            // Focus changes are left out of the record, so the indices below cover only text,
            // search and reset events.
            @Override
            public void onEditTextFocus(boolean isFocused) {
            }

            @Override
            public void resetSearchResult() {
                events.add("reset");
            }
        });
        EditText edit = (EditText) search.findViewById(R.id.set_edittext);
        View delete = search.findViewById(R.id.set_iv_delete);

        search.setEditTextWord("京都");
        assertEquals(View.VISIBLE, delete.getVisibility());
        search.setCountText("12个结果");
        assertEquals("the count takes the delete icon's place", View.GONE, delete.getVisibility());
        // The search action reports the word held in the field at that moment.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Clicking delete empties the field, which reports an empty text change, and then calls
        // resetSearchResult.
        delete.performClick();

        assertEquals("text 京都", events.get(0));
        assertEquals("search 京都", events.get(1));
        // "text " is the prefix followed by the empty string left after delete.
        assertEquals("text ", events.get(2));
        assertEquals("reset", events.get(3));
        assertEquals("", search.getText());
    }
}
