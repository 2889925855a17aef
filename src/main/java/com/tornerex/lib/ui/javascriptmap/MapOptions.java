/*
 * Class for map options that declares no fields or methods.
 */
package com.tornerex.lib.ui.javascriptmap;

public class MapOptions {
}
