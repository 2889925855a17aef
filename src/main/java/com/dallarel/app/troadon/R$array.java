/*
 * Holds integer IDs for four array resources, numbered consecutively from 0x7f0b0000 to
 * 0x7f0b0003.
 */
package com.dallarel.app.troadon;

public final class R$array {
    public R$array() {
    }

    public static final int day_of_week = 0x7f0b0000;
    public static final int gender = 0x7f0b0001;
    public static final int tell_friends = 0x7f0b0002;
    public static final int v30_journey_h_pay_choice = 0x7f0b0003;
}
