/*
 * Resets the activity's back-press counter on the Timer's thread when the five-second exit window
 * set by handleBackPress ends.
 */
package com.dallarel.app.troadon;

import java.util.TimerTask;

class QuitTimerTask extends TimerTask {
	final MainActivity activity;
	QuitTimerTask(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.backPressCount = 0;
	}
}
