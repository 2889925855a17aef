/*
 * A navigation bar view that inflates its layout into itself, with left and right buttons, a
 * search field and a title, and passes clicks on the two buttons to one registered
 * NavBarClickListener. Every constructor calls init, so the child fields are set before any getter
 * or setter runs. The setters only change the visibility, icon, color or text of those children.
 * showTitle makes the title and the search field stand in for each other.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.SearchEditText;

public class TroadonFragmentNavBarWithEditTextView extends RelativeLayout implements View.OnClickListener {

    protected CommonButton buttonLeft;
    protected CommonButton buttonRight;

    protected SearchEditText searchEditText;

    protected TextView title;
    protected NavBarClickListener navBarClickListener;

    private View view;

    public TroadonFragmentNavBarWithEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TroadonFragmentNavBarWithEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TroadonFragmentNavBarWithEditTextView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them, and view refers to this layout itself.
        view =  LayoutInflater.from(getContext()).inflate(R.layout.fragment_nav_bar_with_edittext, this);
        buttonLeft = (CommonButton) findViewById(R.id.nav_bar_btn_left);
        buttonRight = (CommonButton) findViewById(R.id.nav_bar_btn_right);

        searchEditText = (SearchEditText) findViewById(R.id.edit_text_name);

        title = (TextView) findViewById(R.id.nav_bar_title);

        // Only the two buttons get this class as their click listener, so in practice onClick
        // receives clicks from those two views.
        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
    }
    public CommonButton getLeftButton() {
        return buttonLeft;
    }

    public CommonButton getRightButton() {
        return buttonRight;
    }

    public void setLeftButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the views around
        // it are not repositioned.
        buttonLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftButtonIcon(int iconId, int color) {
        buttonLeft.setIconId(iconId, color);
    }

    public void setRightButtonVisible(boolean visible) {
        buttonRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightButtonIcon(int iconId, int color) {
        buttonRight.setIconId(iconId, color);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each branch checks for a null listener, so clicks
        // made before setNavBarClickListener are dropped.
        switch (v.getId()) {
        case R.id.nav_bar_btn_left:
            if (navBarClickListener != null) {
                navBarClickListener.onLeftButtonClick(v);
            }
            break;
        case R.id.nav_bar_btn_right:
            if (navBarClickListener != null) {
                navBarClickListener.onRightButtonClick(v);
            }
            break;
        case R.id.nav_bar_title:
            if (navBarClickListener != null) {
                navBarClickListener.onTitleClick(v);
            }
        default:
            break;
        }
    }

    public NavBarClickListener getNavBarClickListener() {
        return navBarClickListener;
    }

    /**
     * Passing null stops click forwarding, because onClick checks the field each time.
     */
    public void setNavBarClickListener(NavBarClickListener l) {
        navBarClickListener = l;
    }

    /**
     * Paints the bar and each child in the same color, so no child keeps its own background on top
     * of the bar's.
     */
    public void setNavBarBackground(int color) {
        view.setBackgroundColor(color);
        buttonLeft.setBackgroundColor(color);
        buttonRight.setBackgroundColor(color);
        searchEditText.setBackgroundColor(color);
        title.setBackgroundColor(color);
    }

    public SearchEditText getSearchEditText() {
        return searchEditText;
    }

    /**
     * true shows the title and removes the search field from layout (GONE); false does the
     * reverse, so only one of the two is visible at a time.
     */
    public void showTitle(boolean bl) {
        searchEditText.setVisibility(bl ? View.GONE : View.VISIBLE);
        title.setVisibility(bl ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setEditTextSizeDp(int sizeDp){
    	searchEditText.setEditTextSizeDp(sizeDp);
    }

    /**
     * Callbacks for the bar's clicks; each one receives the view that was clicked.
     */
    public interface NavBarClickListener {

        public void onLeftButtonClick(View v);

        public void onRightButtonClick(View v);

        public void onTitleClick(View v);
    }

}
