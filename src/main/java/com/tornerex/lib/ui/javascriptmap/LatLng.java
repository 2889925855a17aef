/*
 * Class for map coordinates that declares no fields or methods.
 */
package com.tornerex.lib.ui.javascriptmap;

public class LatLng {
}
