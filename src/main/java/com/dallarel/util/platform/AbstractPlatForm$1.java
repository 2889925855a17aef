package com.dallarel.util.platform;

class AbstractPlatForm$1 implements Runnable {
    AbstractPlatForm platForm;

    @Override
    public void run() {
        // Reports the cancellation through the share-error callback, not an auth callback.
        this.platForm.activity.onPlatformShareError(this.platForm.platformType, "已取消授权");
    }
}
