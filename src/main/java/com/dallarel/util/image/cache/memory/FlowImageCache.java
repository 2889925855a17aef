/*
 * Declares a public class that has no members beyond the implicit constructor.
 */
package com.dallarel.util.image.cache.memory;

public class FlowImageCache {
}
