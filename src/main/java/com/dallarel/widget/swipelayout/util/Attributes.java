/*
 * Defines the two-value Mode enum, Single or Multiple, for swipe layouts.
 */
package com.dallarel.widget.swipelayout.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
