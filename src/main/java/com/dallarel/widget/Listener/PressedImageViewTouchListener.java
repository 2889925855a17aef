/*
 * Tints an ImageView's drawable with a color filter while it is pressed, performs a click when the
 * finger lifts inside the view, and removes the tint on lift or cancel. Every event is consumed,
 * so the view keeps getting the rest of the gesture.
 */
package com.dallarel.widget.Listener;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.resource.ColorUtil;

public class PressedImageViewTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
        
        switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// The listener must be attached to an ImageView; any other view makes this cast throw.
			ImageView imageView = (ImageView) v;
	        Drawable drawable = imageView.getDrawable();
	        if (drawable != null) {
	            drawable.setColorFilter(ColorUtil.getColor2(R.color.filter_dest_bg), PorterDuff.Mode.SRC_ATOP);
	            imageView.invalidate();
	        }
			break;

		case MotionEvent.ACTION_UP:
			// The bounds test is strict: with a width of 100, a lift at x = 100 or x = 0 performs
			// no click.
			if (x > 0 && x < v.getWidth() && y > 0 && y < v.getHeight()) {
				v.performClick();	
			}		
			// fall through to clear the pressed tint
		case MotionEvent.ACTION_CANCEL:	
			ImageView imageView2 = (ImageView) v;
	        Drawable drawable2 = imageView2.getDrawable();
	        if (drawable2 != null) {
	            drawable2.clearColorFilter();
	            imageView2.invalidate();
	        }
			break;

		}
        
		// Returning true on ACTION_DOWN is what makes the later UP or CANCEL reach this listener.
		return true;
	}

}
