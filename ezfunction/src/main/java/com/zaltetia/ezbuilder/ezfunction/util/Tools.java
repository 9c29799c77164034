package com.zaltetia.ezbuilder.ezfunction.util;

/**
 * Shared helpers for building the XML responses.
 */
public class Tools {

	/**
	 * Escapes a value so it can sit inside an XML attribute. null stays null.
	 */
	public static String xmlESC(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// Each character is replaced once, so existing entities are escaped again, e.g. "&lt;"
		// becomes "&amp;lt;".
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '"') {
				sb.append("&quot;");
			} else if (c == '\'') {
				sb.append("&apos;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
