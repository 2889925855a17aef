/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.tornerex.androidloclib.bean;

public class GoogleGeometry {
}
