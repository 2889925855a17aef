package com.dallarel.util.platform.qq;

class TencentQQ$2$1 implements Runnable {
    final TencentQQ$2 userInfoListener;

    TencentQQ$2$1(TencentQQ$2 userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    @Override
    public void run() {
        // Requests only the get_user_info scope again; the reply goes to TencentQQ$2$1$1.
        this.userInfoListener.tencentQQ.tencent.reAuth(this.userInfoListener.tencentQQ.activity, "get_user_info", new TencentQQ$2$1$1(this));
    }
}
