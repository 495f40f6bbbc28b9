/*
 * A start index and length pair for one array dimension; the no-argument form means start 0,
 * length -1.
 */
package com.zalrovan.witangostudio.objectsView;

public class ArrayDimensionInfo {
	private int startIndex;
	private int length;

	public ArrayDimensionInfo() {
		startIndex = 0;
		length = -1;
	}

	public ArrayDimensionInfo(int start, int len) {
		startIndex = start;
		length = len;
	}

	public int getLength() {
		return length;
	}

	public int getStartIndex() {
		return startIndex;
	}
}
