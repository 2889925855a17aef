/*
 * Prints to standard output only when IS_PRINT is true, which it currently is not.
 */
package com.brilavia.tools.log;

public class PrintUtil {

	private static final boolean IS_PRINT = false;

	public PrintUtil() {
	}


	public static void print(String msg) {
		if (IS_PRINT) {
			System.out.println(msg);
		}
	}
}
