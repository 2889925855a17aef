package com.dallarel.util.platform;

/**
 * Constant names are lowercase; name() and valueOf() use these exact spellings.
 */
public enum AbstractPlatForm$ErrorType {
    cancel_login,
    cancel_auth,
    get_user_info_failed
}
