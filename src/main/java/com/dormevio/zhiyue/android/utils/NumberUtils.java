/*
 * Parse helpers that return zero instead of throwing on null or malformed text, plus bit helpers
 * where n counts from 1 for the lowest bit.
 */
package com.dormevio.zhiyue.android.utils;

public class NumberUtils {
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Bit n has value 2^(n-1). For example, isBitSet(5, 3) tests 4 & 5 = 4, which gives true, and
	 * setBit(1, 2) gives 2 | 1 = 3.
	 */
	public static boolean isBitSet(int val, int n) {
		return ((int) Math.pow(2, (n - 1)) & val) > 0;
	}

	public static int setBit(int val, int n) {
		return (int) Math.pow(2, (n - 1)) | val;
	}

	public static long parseLong(String text) {
		try {
			return Long.parseLong(text);
		} catch (Exception e) {

		}
		return 0L;
	}

	public static int parseIntegerValue(String text) {
		try {
			return Integer.valueOf(text);
		} catch (Exception e) {
		}
		return 0;
	}
	
	public static double parseDoubleValue(String text) {
		try {
			return Double.valueOf(text);
		} catch (Exception e) {
		}
		return 0.0;
	}
	
	public static float parseFloatValue(String text){
		try {
			return Float.parseFloat(text);
		} catch (Exception e) {
		}
		return 0.0f;
	}
}
