/*
 * Sets a view's layer type to software or hardware through one shared instance, passing a null
 * paint to setLayerType.
 */
package com.tornerex.lib.util.device;

import android.view.View;

/**
 * Switches a view between a software and a hardware layer.
 */
public class HardwareAccelarationManager {
	private static final HardwareAccelarationManager instance = new HardwareAccelarationManager();

	public static HardwareAccelarationManager getInstance() {
		return instance;
	}

	public void useSoftwareLayer(Class<?> viewClass, View view) {
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void useHardwareLayer(Class<?> viewClass, View view) {
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
}
