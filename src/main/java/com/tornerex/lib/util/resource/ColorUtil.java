/*
 * Looks up colors and color state lists from resources through the application context, and strips
 * the alpha from packed ARGB ints.
 */
package com.tornerex.lib.util.resource;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.tornerex.lib.util.ApplicationUtil;

public class ColorUtil {
    public static int getColor2(int colorId) {
        return ApplicationUtil.getContext().getResources().getColor(colorId);
    }
    /** The name that the callers of the other version's ColorUtil use. */
    public static int getColor(int colorId) {
        return getColor2(colorId);
    }
    public static ColorStateList getColorStateList(int colorId) {
        return ApplicationUtil.getContext().getResources().getColorStateList(colorId);
    }

    public static int toOpaqueColor(int color) {
        // Masks off the alpha byte, formats six hex digits and parses them back with full opacity;
        // for example 0x80123456 becomes "#123456", which is 0xFF123456.
        return Color.parseColor(String.format("#%06X", (0xFFFFFF & color)));
    }
}
