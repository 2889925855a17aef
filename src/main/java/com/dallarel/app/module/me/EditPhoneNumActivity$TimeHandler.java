package com.dallarel.app.module.me;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handles message 0, the countdown tick. Ticks are dropped once the weakly referenced activity has
 * been collected.
 */
class EditPhoneNumActivity$TimeHandler extends Handler {
	final EditPhoneNumActivity activity;
	protected WeakReference<EditPhoneNumActivity> activityRef;
	public EditPhoneNumActivity$TimeHandler(EditPhoneNumActivity activity, EditPhoneNumActivity activityIn) {
		this.activity = activity;
		activityRef = new WeakReference<EditPhoneNumActivity>(activityIn);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activityRef != null ){
			EditPhoneNumActivity phoneNumActivity = activityRef.get();
			if (phoneNumActivity != null) {
				switch (msg.what) {
				case 0:
					activity.updateCountdown();
					break;
				}
			}
		}
	}
}
