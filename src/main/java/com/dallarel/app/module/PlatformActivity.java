package com.dallarel.app.module;

import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.platform.PlatFormManager.PlatformType;

/**
 * A screen that signs in or shares through a third-party platform and hears of its failures.
 */
public abstract class PlatformActivity extends AndroidDallarelActivity {

    public abstract void onPlatformShareError(PlatformType platformType, String message);

    public abstract void onPlatformAuthError(PlatformType platformType, String message);
}
