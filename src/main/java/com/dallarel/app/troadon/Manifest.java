/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.dallarel.app.troadon;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dallarel.app.troadon.permission.JPUSH_MESSAGE";
    }
}
