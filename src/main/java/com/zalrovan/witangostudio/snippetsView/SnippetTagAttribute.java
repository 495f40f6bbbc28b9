/*
 * One tag attribute: a name, a list of offered values and the value the user chose. userValueSet
 * records whether setUserValue was ever called, which separates an explicitly chosen empty value
 * from the default empty one.
 */
package com.zalrovan.witangostudio.snippetsView;

import java.util.Vector;

public class SnippetTagAttribute {

	private Vector valueList;
	private String name, userValue;
	private boolean userValueSet;
	
	
	public SnippetTagAttribute() {
		super();
		userValueSet = false;
		valueList = new Vector();
		userValue = "";
		name = "";
	}

	public final void addValue(String s) {
		valueList.add(s);
	}

	public String getName() {
		return name;
	}

	public String getUserValue() {
		return userValue;
	}

	public Vector getValueList() {
		return valueList;
	}
	
	public final boolean isUserValueSet() {
		return userValueSet;
	}

	public final boolean hasName() {
		return !name.equals("");
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setUserValue(String userValue) {
		this.userValue = userValue;
		userValueSet = true;
	}
}
