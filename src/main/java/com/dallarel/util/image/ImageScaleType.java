/*
 * Lists three image scale modes: POWER_OF_2, FIT and FULL.
 */
package com.dallarel.util.image;

public enum ImageScaleType {
	POWER_OF_2, FIT, FULL
}
