package com.dallarel.app.module.login.presenter;

import android.os.Handler;
import android.os.Message;

import com.dallarel.app.module.login.view.V3RegisterActivity;

import java.lang.ref.WeakReference;

class V3RegisterPresenter$TimeHandler extends Handler {
   //reference to outer presenter
    final V3RegisterPresenter presenter;
    protected WeakReference<V3RegisterActivity> activityRef;

    /**
     * 使用activityRef弱引用持有传入的Activity
     **/
    public V3RegisterPresenter$TimeHandler(V3RegisterPresenter presenter, V3RegisterActivity activity) {
        this.presenter = presenter;
        // Only a weak reference to the activity is kept, so ticks stop once the activity is
        // collected.
        activityRef = new WeakReference<V3RegisterActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (activityRef != null && activityRef.get() != null) {
            // Only what 0 drives the countdown; other messages are ignored.
            switch (msg.what) {
                case 0: {
                    presenter.tickCountdown();
                    break;
                }
            }
        }
    }
}
