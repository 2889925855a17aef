/*
 * Keeps a platform type and the activity to notify; one runnable reports a cancelled authorization
 * as a share error, the other a failed user-data fetch as an auth error.
 */
package com.dallarel.util.platform;

import com.dallarel.app.module.PlatformActivity;

public abstract class AbstractPlatForm {
	public PlatFormManager.PlatformType platformType;
	public PlatformActivity activity;

	static class AuthCancelledRunnable implements Runnable {
		/**
		 * Must be assigned before run, which reads its activity and platform type.
		 */
		AbstractPlatForm platForm;

		@Override
		public void run() {
			this.platForm.activity.onPlatformShareError(this.platForm.platformType, "已取消授权");
		}
	}

	static class UserInfoFailedRunnable implements Runnable {
		AbstractPlatForm platForm;

		@Override
		public void run() {
			this.platForm.activity.onPlatformAuthError(this.platForm.platformType, "获取用户数据失败");
		}
	}

	public enum ErrorType {
		cancel_login,
		cancel_auth,
		get_user_info_failed
	}
}
