package com.solmelor.order.utils;

import android.os.Build;

public class Helper {

	public static String GetDeviceDetail(){

		String retval;
		try{
			retval = Build.MANUFACTURER + " / " +
					Build.MODEL + " / " +
					Build.DEVICE + " / " +
					Build.DISPLAY + " / " +
					Build.VERSION.SDK_INT
					+ " / v2.31";
		}catch(Exception ex){
			ex.printStackTrace();
			retval = "ANDROID";
		}
		return retval;
	}
	
	/**
	 * Pads on the right: value plus fill truncated to len, so ("ab", 4, '0') gives "ab00", and a
	 * longer value is cut to len.
	 */
	public static String PadRight (String value, Integer len, char chr) {
		String fill = "";
		fill = String.format("%" + len + "s", fill);
		fill = fill.replace(" ", String.valueOf(chr));
		
		value = (value + fill).substring(0, len);
		return value;
		
	}

	/**
	 * This pads on the left: ("ab", 4, '0') gives "00ab", while a value longer than len throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String PadLeft (String value, Integer len, char chr) {
		String fill = "";
		fill = String.format("%" + len + "s", fill);
		fill = fill.replace(" ", String.valueOf(chr));

		value = (fill + value).substring(value.length(), len + value.length());

		return value;

	}
	
}
