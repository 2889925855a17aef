/*
 * Stand-in for UnionPay's UPPayAssistEx (not served by any registry). Billing is not rebuilt: the
 * UnionPay payment plug-in is not on this device, so startPay answers -1 (plug-in missing) and
 * starts nothing, installUPPayPlugin installs nothing, and no order is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public final class UPPayAssistEx {
	private static final int PLUGIN_NOT_FOUND = -1;

	private UPPayAssistEx() {
	}

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_FOUND;
	}

	public static void installUPPayPlugin(Context context) {
	}
}
