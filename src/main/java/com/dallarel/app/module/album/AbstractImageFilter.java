/*
 * Abstract base for ImageFilter implementations; it adds no members of its own.
 */
package com.dallarel.app.module.album;

public abstract class AbstractImageFilter implements ImageFilter {

}
