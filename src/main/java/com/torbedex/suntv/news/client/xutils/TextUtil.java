/*
 * One static conversion that maps ASCII to its full-width forms and leaves every other character
 * alone.
 */
package com.torbedex.suntv.news.client.xutils;

public class TextUtil {
	/**
	 * Half-width to full-width: spaces and ASCII characters become their full-width forms, so that
	 * mixed Chinese and Latin text wraps evenly in a TextView.
	 */
	public static String toDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// 'A' (65) becomes 65 + 65248 = 65313, its full-width form; control characters and
				// everything from 127 up stay as they are.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
