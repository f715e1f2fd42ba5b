/*
 * Null-safe equality and a combined hash over any number of values.
 */
package com.telbenex.launcher.cmbase.utils;

import java.util.Arrays;

public class ObjectUtils {
	public static int hash(Object... objects) {
		return Arrays.hashCode(objects);
	}
	
	public static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
