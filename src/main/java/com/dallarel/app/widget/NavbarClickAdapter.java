/*
 * No-op implementation of all three nav-bar click callbacks; subclasses override just what they
 * need.
 */
package com.dallarel.app.widget;

import android.view.View;

public class NavbarClickAdapter implements CommonNavBar.NavBarClickListener{

	@Override
	public void onLeftButtonClick(View v) {
	}

	@Override
	public void onTitleClick(View v) {

	}

	@Override
	public void onRightButtonClick(View v) {

	}

}
