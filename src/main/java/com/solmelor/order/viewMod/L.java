/*
 * Holds a logcat tag string in a package-private static field.
 */
package com.solmelor.order.viewMod;

public class L {
	static String LOGCAT_KEY = "regal_response"; 
}
