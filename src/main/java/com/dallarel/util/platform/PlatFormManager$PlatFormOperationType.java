package com.dallarel.util.platform;

/**
 * Lowercase constant names are the exact strings that name() and valueOf() use.
 */
public enum PlatFormManager$PlatFormOperationType {
    empty,
    get_user_info
}
