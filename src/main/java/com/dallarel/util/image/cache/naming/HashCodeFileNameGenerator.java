/*
 * Implements the empty naming interface without adding any members of its own.
 */
package com.dallarel.util.image.cache.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {
}
