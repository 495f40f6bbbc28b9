package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;

/**
 * This is a holder class for utility methods.
 */
public class StringUtil {

	public static String defaultValue;

	/**
	 * <p>
	 * Returns the characters of this String in reverse order, with all white
	 * space removed
	 * </p>
	 * 
	 * @param str
	 *            String
	 * @return reversed String with all white space removed
	 */
	public static String removeWhitespace(String str) {
		StringBuffer value = new StringBuffer();
		for (int i = str.length() - 1; i >= 0; i--) {
			char c = str.charAt(i);
			if (!Character.isWhitespace(c))
				value.append(c);
		}

		return value.toString();
	}

	/**
	 * Returns the supplied String unchanged.
	 * 
	 * @param str
	 *            the String to analyse
	 * @return the same String
	 */
	static String handleEmbeddedQuotes(String str) {
		return str;
	}

	/**
	 * Return <code>true</code> if the supplied String is <code>null</code> or
	 * empty
	 * 
	 * @param str
	 *            the String to check
	 * @return <code>true</code> if the String is <code>null</code> or empty
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Return <code>true</code> if the first char and last char in the supplied
	 * string are both " or both '
	 * 
	 * @param str
	 *            the String to check
	 * @return <code>true</code> if the String is enclosed in matching quotes
	 */
	public static boolean isQuoted(String str) {
		if (str != null && str.length() >= 2) {
			char first = str.charAt(0);
			char last = str.charAt(str.length() - 1);
			if ((first == '\'' && last == '\'') || (first == '"' && last == '"'))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Converts a String to an double. If String is null or empty then returns 0
	 * 
	 * @param str
	 * @return a double
	 */
	public static double toDouble(String str) {
		double retVal = 0;

		if (isEmpty(str)) {
			return retVal;
		} else {
			try {
				retVal = Double.parseDouble(str);
			} catch (Exception e) {
				retVal = 0;
			}
		}

		return retVal;
	}

	/**
	 * Converts a String to an int. If String is null or empty then returns 0
	 * 
	 * @param str
	 * @return a int
	 */
	public static int toInt(String str) {
		int retVal = 0;

		if (isEmpty(str)) {
			return retVal;
		} else {
			try {
				retVal = Integer.parseInt(str);
			} catch (Exception e) {
				retVal = 0;
			}
		}

		return retVal;
	}

	public static String stripTrailingDigits(String str) {
		int numDigits = 0;
		for (int i = str.length() - 1; i >= 0; i--) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				numDigits++;
			} else
				break;
		}
		int newLen = str.length() - numDigits;
		return str.substring(0, newLen);
	}

	/**
	 * @param str
	 * @return a String which contains only a-z, A-Z, 0-9 and _ characters; if
	 *         nothing remains then the original String is returned
	 */
	public static String stripNonIdentifierChars(String str) {
		String cleanedUpString = str;
		cleanedUpString = str.replaceAll("[^a-zA-Z0-9_]+", "");
		if (cleanedUpString.trim().length() <= 0) {
			cleanedUpString = str;
		}
		return cleanedUpString;
	}

	/**
	 * Returns the DSColumnAggregate object ascending ordering
	 * 
	 * @param _agg
	 *            the DSColumnAggregate Object
	 * @return the ordering if it is "true", "false" or starts with "@",
	 *         otherwise "false"
	 */
	public static String getAcendingOrder(DSColumnAggregate _agg) {
		String retVal = Boolean.FALSE.toString();
		String order = _agg.getAscendingOrder();
		if (order.equals(Boolean.TRUE.toString())
				|| order.equals(Boolean.FALSE.toString()) || order.startsWith("@")) {
			retVal = order;
		}
		return retVal;
	}

	/**
	 * Returns the substring of first contains the chars after the dot
	 * 
	 * @param first
	 *            the String containing the dot to search from
	 * @return the substring
	 */
	public static String substringAfterDot(String first) {
		String retVal;
		int index = first.indexOf("."); //$NON-NLS-1$
		if (index >= 0) {
			retVal = first.substring(index + 1);
		} else {
			retVal = first;
		}
		return retVal;
	}

	/**
	 * @param first
	 * @param second
	 * @return true if the two strings are both null or both are equal
	 */
	public static boolean equalsNullSafe(String first, String second) {
		boolean retVal = true;
		if (first == null && second == null) {
			retVal = true;
		} else if (first == null || second == null) {
			retVal = false;
		} else {
			retVal = first.equals(second);
		}
		return retVal;
	}
}
