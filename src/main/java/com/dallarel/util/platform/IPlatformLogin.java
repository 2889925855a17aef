/*
 * Callbacks a platform login reports to: onLoginStart first, then success with the user's ids, a
 * cancel, or an error.
 */
package com.dallarel.util.platform;

public interface IPlatformLogin {
	public void onLoginStart(PlatForm platForm);
	public void onLoginSuccess(PlatForm platForm, LogInUserIdBean userId);
	public void onLoginCancel(PlatForm platForm, String error);
	public void onLoginError(PlatForm platForm, String error);
}
