/*
 * Throttles clicks: onClick forwards to onOneClick only when isClickable is set and at least one
 * second has passed since the last accepted click, then calls reset.
 */
package com.dallarel.app.widget;

import android.view.View;

import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;

public abstract class OnOffClickListener implements View.OnClickListener  {

	private boolean isClickable = true;
	long lastClickTime = 0;
	final long sec = 1000;
	




	@Override
	public  final void onClick(View v) {
		Dbg.logScoped(SCOPE.TEST, "OnOneOffClickListener onclick");
		long timeNow = System.currentTimeMillis();
		// Example: after a click accepted at 1000 ms, one at 1500 ms is dropped.
		if(isClickable && timeNow - lastClickTime >= sec){
			Dbg.logScoped(SCOPE.TEST, "OnOneOffClickListener onclick ok");
			lastClickTime = timeNow;
			isClickable = false;
			onOneClick(v);
			reset();
		}else{
			Dbg.logScoped(SCOPE.TEST, "OnOneOffClickListener onclick disable");
		}
	




	}

	public abstract void onOneClick(View v);


	public void reset(){
		isClickable = true;
	}
	
}
