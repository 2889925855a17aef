/*
 * An image view that asks the shared hardware-acceleration manager for a software layer as soon as
 * it is built, and that claims every touch gesture.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tornerex.lib.util.device.HardwareAccelarationManager;

public class BannerImageView extends ImageView{
	
	public BannerImageView(Context context) {
		super(context);
		disableHardWareAcc(true);
	}
	
	public BannerImageView(Context context, AttributeSet attrs ) {
		super( context, attrs );
		disableHardWareAcc(true);
	}
	
	public BannerImageView(Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		disableHardWareAcc(true);
	}
	
	/**
	 * true selects a software layer and false a hardware layer, and both pass the runtime class
	 * along with the view.
	 */
	public void disableHardWareAcc( boolean disable ) {
		if ( disable ) {
			HardwareAccelarationManager.getInstance().useSoftwareLayer(this.getClass(), this);
		} else {
			HardwareAccelarationManager.getInstance().useHardwareLayer(this.getClass(), this);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			actionUp(event.getX(), event.getY());
			break;
		}
		// Returning true for every event keeps the rest of the gesture, so the up event arrives
		// here.
		return true;
	}
	
	private void actionUp( float x, float y ){
		if ( x <= 0 || y <= 0 || y >= getHeight() || x >= getWidth() || x >= getWidth() / 2){
			
		}else{
			
		}
	}

}
