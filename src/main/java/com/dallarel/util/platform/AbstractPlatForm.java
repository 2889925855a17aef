package com.dallarel.util.platform;

import com.dallarel.app.module.PlatformActivity;

/**
 * Both fields are public and are read directly by the error Runnables.
 */
public abstract class AbstractPlatForm {
	public PlatFormManager.PlatformType platformType;
	public PlatformActivity activity;
}
