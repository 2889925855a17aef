/*
 * Holds integer IDs for animation resources as static final int constants, one per animation name.
 * Callers refer to an animation by reading one of these fields. The values share one upper half
 * and rise by one per field in declaration order, so each ID is distinct within this class.
 */
package com.dallarel.app.troadon;

public final class R$anim {
    /**
     * The constructor does nothing, and every field is static, so no instance is needed to read
     * any of them.
     */
    public R$anim() {
    }

    /**
     * IDs start at 0x7f040000 and climb by one per field down to 0x7f040031, giving 50 IDs with no
     * gaps or duplicates.
     */
    public static final int abc_fade_in = 0x7f040000;
    public static final int abc_fade_out = 0x7f040001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f040002;
    public static final int abc_popup_enter = 0x7f040003;
    public static final int abc_popup_exit = 0x7f040004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f040005;
    public static final int abc_slide_in_bottom = 0x7f040006;
    public static final int abc_slide_in_top = 0x7f040007;
    public static final int abc_slide_out_bottom = 0x7f040008;
    public static final int abc_slide_out_top = 0x7f040009;
    /**
     * The abc_ prefix ends here, but the counter continues unbroken at 0x7f04000a, and the whole
     * list stays in alphabetical order by name.
     */
    public static final int anim_hold = 0x7f04000a;
    public static final int anim_interpolator = 0x7f04000b;
    public static final int arrow_anim = 0x7f04000c;
    public static final int bottom_in = 0x7f04000d;
    public static final int bottom_out = 0x7f04000e;
    public static final int destination_list_enter = 0x7f04000f;
    public static final int destination_list_exit = 0x7f040010;
    public static final int fab_in = 0x7f040011;
    public static final int fab_out = 0x7f040012;
    public static final int fade_in = 0x7f040013;
    public static final int fade_in_search = 0x7f040014;
    public static final int fade_out = 0x7f040015;
    public static final int fade_out_search = 0x7f040016;
    public static final int filter_enter = 0x7f040017;
    public static final int filter_exit = 0x7f040018;
    public static final int grow_from_bottom = 0x7f040019;
    public static final int grow_from_bottomleft_to_topright = 0x7f04001a;
    public static final int grow_from_bottomright_to_topleft = 0x7f04001b;
    public static final int grow_from_top = 0x7f04001c;
    public static final int grow_from_topleft_to_bottomright = 0x7f04001d;
    public static final int grow_from_topright_to_bottomleft = 0x7f04001e;
    public static final int photo_activity_close_exit_old = 0x7f04001f;
    public static final int shrink_from_bottom = 0x7f040020;
    public static final int shrink_from_bottomleft_to_topright = 0x7f040021;
    public static final int shrink_from_bottomright_to_topleft = 0x7f040022;
    public static final int shrink_from_top = 0x7f040023;
    public static final int shrink_from_topleft_to_bottomright = 0x7f040024;
    public static final int shrink_from_topright_to_bottomleft = 0x7f040025;
    public static final int slide_in_left = 0x7f040026;
    public static final int slide_in_right = 0x7f040027;
    public static final int slide_out_left = 0x7f040028;
    public static final int slide_out_right = 0x7f040029;
    public static final int snackbar_in = 0x7f04002a;
    public static final int snackbar_out = 0x7f04002b;
    public static final int toast_enter = 0x7f04002c;
    public static final int toast_hide = 0x7f04002d;
    public static final int top_in = 0x7f04002e;
    public static final int top_out = 0x7f04002f;
    /**
     * zoom_in and zoom_in_right_now are separate fields with adjacent IDs; nothing in this class
     * links them beyond the shared name prefix.
     */
    public static final int zoom_in = 0x7f040030;
    public static final int zoom_in_right_now = 0x7f040031;
}
