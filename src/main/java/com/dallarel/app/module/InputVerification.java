package com.dallarel.app.module;

/**
 * The outcome of checking what the user typed into a log-in, sign-up or phone form.
 */
public enum InputVerification {
    PASS,
    ERROR_EMPTY_PHONE,
    ERROR_PHONE_LENGTH,
    ERROR_PHONE_FORMAT,
    ERROR_EMPTY_PHONE_CODE,
    ERROR_EMPTY_PASSWORD,
    ERROR_PASSWORD_LENGTH,
    ERROR_PASSWORD_FORMAT
}
