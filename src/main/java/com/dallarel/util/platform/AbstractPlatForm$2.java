package com.dallarel.util.platform;

class AbstractPlatForm$2 implements Runnable {
    AbstractPlatForm platForm;

    @Override
    public void run() {
        // A user-data failure goes to the auth-error callback with a fixed message.
        this.platForm.activity.onPlatformAuthError(this.platForm.platformType, "获取用户数据失败");
    }
}
