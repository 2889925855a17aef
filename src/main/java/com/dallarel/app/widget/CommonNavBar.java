/*
 * Inflates a fixed navigation-bar layout into this RelativeLayout and routes clicks on its left
 * button, right button and title through one handler. Every constructor runs init, so the view
 * fields are filled before any setter is called. Clicks are dispatched by view id to whichever
 * NavBarClickListener was last set, and with none set, taps are ignored.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.dallarel.widget.CommonButton;

public class CommonNavBar extends RelativeLayout implements View.OnClickListener {
    protected CommonButton buttonLeft;
    protected CommonButton buttonRight;
    protected TextView title;
    protected View bottomLine;
    protected NavBarClickListener navBarClickListener;
    
    public CommonNavBar(Context context) {
        super(context);
        init();
    }
    
    public CommonNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public CommonNavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Inflating with this as root attaches the layout's children to the bar itself. The ids looked
     * up afterwards must exist in that layout, because findViewById returns null for a missing id
     * and the setOnClickListener calls below would then throw.
     */
    protected void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.common_navbar, this);
        buttonLeft = (CommonButton) findViewById(R.id.button_left);
        buttonRight = (CommonButton) findViewById(R.id.button_right);
        bottomLine = findViewById(R.id.bottom_line);
        title = (TextView) findViewById(R.id.title);
        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
        title.setOnClickListener(this);
    }
    
    public void setTitle(String text) {
        title.setText(text);
    }
    
    public CommonButton getLeftButton(){
        return buttonLeft;
    }
    
    public CommonButton getRightButton(){
        return buttonRight;
    }

    public void setTitleSize(float size){
        title.setTextSize(size);
    }
    
    public void setTitleColor(int color){
        title.setTextColor(color);
    }
    
    /**
     * Hiding uses INVISIBLE rather than GONE, so the button still takes up its space in the
     * layout.
     */
    public void setLeftButtonVisible(boolean visible) {
        buttonLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    
    public void setLeftButtonIcon(int id_focused, int id_enable) {
        buttonLeft.setIconId(id_focused, id_enable);    
    }
    
    public void setRightButtonVisible(boolean visible) {
        buttonRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    
    public void setRightButtonIcon(int id_focused, int id_enable) {
        buttonRight.setIconId(id_focused, id_enable);    
    }
    
    public void setRightButtonText(String text) {
        buttonRight.setText(text);
    }
    
    public void setRightButtonText(int resId) {
        buttonRight.setText(resId);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in init reach a callback. The listener field is read
        // again on every click, so replacing it takes effect at once.
        switch(v.getId()){
        case R.id.button_left:
            if(navBarClickListener != null) navBarClickListener.onLeftButtonClick(v);
            break;
        case R.id.button_right:
            if(navBarClickListener != null) navBarClickListener.onRightButtonClick(v);
            break;
        case R.id.title:
            if(navBarClickListener != null) navBarClickListener.onTitleClick(v);
            break;
        }
    }

    public NavBarClickListener getNavBarClickListener() {
        return navBarClickListener;
    }

    public void setNavBarClickListener(NavBarClickListener navBarClickListener) {
        this.navBarClickListener = navBarClickListener;
    }
    
    /**
     * The argument is applied through setBackgroundColor to the container, when the layout has
     * one, and to both buttons, so all three share one background color.
     */
    public void setNavBarBackground(int resId) {
    	if(findViewById(R.id.navbar_container)!=null){
    		findViewById(R.id.navbar_container).setBackgroundColor(resId);
    	}
    	buttonLeft.setBackgroundColor(resId);
    	buttonRight.setBackgroundColor(resId);
    }

    /**
     * Callback for the three tappable parts of the bar; each method receives the view that was
     * clicked.
     */
    public interface NavBarClickListener {
        public void onLeftButtonClick(View leftButton);
        public void onRightButtonClick(View rightButton);
        public void onTitleClick(View title);
    }
}
