/*
 * Small helpers for random draws and for parsing numbers with a fallback value.
 */
package com.dallarel.util;

import java.util.Random;

public class MathUtil {
	/**
	 * 返回[0, n)之间的随机整数
	 */
	public static int getRandomInt(int n) {
		Random random = new Random();
		return random.nextInt(n);
	}
	
	public static final int DEFAULT_MAX = 0x10000;

	/**
	 * 判断是否中奖
	 * @param probability 概率，0-1之间。
	 */
	public static boolean isHit(double probability) {
		if (probability < 0) {
			return false;
		}
		int v = getRandomInt(DEFAULT_MAX);
		// A draw from 0 to 65535 is a hit when it is below 65536 × probability. For example, 0.25
		// gives a threshold of 16384, and any probability of 1 or more always hits.
		if (v < DEFAULT_MAX * probability) {
			return true;
		}
		return false;
	}

	public static long getLongValue(String str, long defValue) {
		long value = defValue;
		try {
			// Any parse failure, including a null string, leaves defValue.
			value = Long.valueOf(str);
		} catch (Exception e) {
		}
		return value;
	}
	
	public static int getIntValue(String str, int defValue) {
		int value = defValue;
		try {
			value = Integer.valueOf(str);
		} catch (Exception e) {
		}
		return value;
	}
}
