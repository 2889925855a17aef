/*
 * Declares an interface with no methods, so implementers need add none.
 */
package com.dallarel.util.image.cache.naming;

public interface FileNameGenerator {
}
