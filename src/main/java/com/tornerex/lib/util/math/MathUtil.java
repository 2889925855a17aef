/*
 * Empty class that declares no members.
 */
package com.tornerex.lib.util.math;

public class MathUtil {
}
