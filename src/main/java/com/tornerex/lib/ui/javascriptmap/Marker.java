/*
 * Element type of JavascriptMap's marker list, handed to OnMarkerClickListener, with no members.
 */
package com.tornerex.lib.ui.javascriptmap;

public class Marker {
}
