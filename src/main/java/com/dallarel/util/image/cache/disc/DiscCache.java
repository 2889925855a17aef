/*
 * Declares an interface with no members, so implementers take on no methods.
 */
package com.dallarel.util.image.cache.disc;

public interface DiscCache {
}
