/*
 * Holds only a nested listener interface, which declares no methods.
 */
package com.dallarel.display.data;

public class StateHolder {

    public interface OnStateChangeListener {
    }
}
