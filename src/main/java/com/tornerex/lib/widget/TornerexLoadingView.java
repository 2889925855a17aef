/*
 * Abstract Android View base declared as LEEView but defining none of its three display methods,
 * leaving them to concrete subclasses.
 */
package com.tornerex.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class TornerexLoadingView extends View implements LEEView {

	/**
	 * Each constructor only forwards to the matching View constructor, adding no state.
	 */
	public TornerexLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TornerexLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TornerexLoadingView(Context context) {
		super(context);
	}
}
