/*
 * Holds an ordered list of array dimensions and converts it to and from text made of
 * colon-separated start,length pairs, such as "0,10:1,5".
 */
package com.zalrovan.witangostudio.objectsView;

import java.util.ArrayList;
import java.util.ListIterator;

public class ArrayInfo {
	private static int defaultStartIndex = 0;
	private static int defaultLength = -1;

	private ArrayList dimensions = new ArrayList();

	/**
	 * Parses an array dimension string into a array dimension info object.
	 */
	public static ArrayInfo parse(String s) {
		ArrayInfo info = new ArrayInfo();

		int pos = 0;

		while (true) {
			String s1;
			int colon;

			// Each colon ends one segment, and the last segment runs to the end; an empty input
			// gives one empty segment and no dimensions.
			if ((colon = s.indexOf(':', pos)) == -1) {
				s1 = s.substring(pos);
				pos = s.length();
			} else {
				s1 = s.substring(pos, colon);
				pos = colon + 1;
			}

			int comma;

			// A segment that has no comma or has non-integer parts is silently dropped, so
			// "0,10:x:1,5" yields two dimensions.
			if ((comma = s1.indexOf(',')) != -1) {
				try {
					int start = Integer.parseInt(s1.substring(0, comma));
					int length = Integer.parseInt(s1.substring(comma + 1));
					info.dimensions.add(new ArrayDimensionInfo(start, length));
				} catch (Exception e) {
				}
			}

			if (pos >= s.length()) {
				break;
			}
		}

		return info;

	}

	public final void addDefaultDimension() {
		dimensions.add(new ArrayDimensionInfo(defaultStartIndex, defaultLength));
	}

	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();

		ListIterator iter = dimensions.listIterator();
		ArrayDimensionInfo dimensionInfo;

		while (iter.hasNext()) {
			dimensionInfo = (ArrayDimensionInfo) iter.next();

			// A colon goes only between pairs, so parsing "0,10:1,5" and calling toString gives
			// back the same text; a default dimension prints as "0,-1".
			if (buffer.length() > 0) {
				buffer.append(':');
			}

			buffer.append(dimensionInfo.getStartIndex());
			buffer.append(',');
			buffer.append(dimensionInfo.getLength());
		}

		return new String(buffer);
	}
}
