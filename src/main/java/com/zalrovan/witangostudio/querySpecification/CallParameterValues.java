/*
 * Keeps an ordered list of strings and renders it as a brace-enclosed, semicolon-separated list.
 */
package com.zalrovan.witangostudio.querySpecification;

import java.util.ArrayList;

public class CallParameterValues implements Cloneable {
	private ArrayList values;

	public CallParameterValues() {
		values = new ArrayList();
	}

	/**
	 * The copy gets its own list, and null entries are skipped, so the copy can be shorter than
	 * the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CallParameterValues copy = (CallParameterValues) super.clone();

		copy.values = new ArrayList();

		for (int i = 0; i < getValueCount(); i++) {
			String value = getValue(i);
			if (value != null) {
				copy.values.add(value);
			}
		}

		return copy;
	}

	public String getValue(int index) {
		return (String) values.get(index);
	}

	public int getValueCount() {
		return values.size();
	}

	/**
	 * A null value removes the entry and shifts later indexes down by one. The index must lie
	 * within 0 to size-1, or the list throws IndexOutOfBoundsException.
	 */
	public final void setValue(int index, String value) {
		if (value == null) {
			values.remove(index);
		} else {
			values.set(index, value);
		}
	}

	@Override
	public final String toString() {
		// Example: {102;305;405;0}
		if (values == null || values.size() == 0)
			return "";

		String text = "{";

		int index;

		for (index = 0; index < values.size(); index++) {
			if (index != 0) {
				text += ";";
			}

			text += (String) values.get(index);
		}

		text += "}";

		return text;
	}
}
