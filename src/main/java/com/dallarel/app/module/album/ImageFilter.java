/*
 * Empty interface that AbstractImageFilter implements; it declares no methods.
 */
package com.dallarel.app.module.album;

public interface ImageFilter {

}
