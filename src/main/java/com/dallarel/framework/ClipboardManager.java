/*
 * Keeps one shared instance that copies text to the system clipboard as a plain-text clip with no
 * label, looking up the clipboard service through the application context on each call.
 */
package com.dallarel.framework;

import android.content.ClipData;
import android.content.Context;

import com.tornerex.lib.util.ApplicationUtil;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardManager {
	private static final ClipboardManager instance = new ClipboardManager();

	public static ClipboardManager getInstance() {
		return instance;
	}

	public void copyText(String text) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ApplicationUtil.getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy is silently skipped when no clipboard service is returned.
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		}
	}
}
