package com.dallarel.app.module.login;

import com.dallarel.app.module.login.view.V3RegisterActivity;

/**
 * The phone screen that the register prompts open (extra "from": "register", or "edit" from the
 * profile editor): signing up with a phone number, a verification code and a password, as
 * V3RegisterActivity does.
 */
public class OperatePhoneActivity extends V3RegisterActivity {
}
