/*
 * Name and value pair of strings, both empty by default. The shallow clone is enough because both
 * fields are immutable. If cloning fails, it returns an empty Property instead of throwing.
 */
package com.zalrovan.witangostudio.querySpecification;

public class Property implements Cloneable {
	
	private String name = "";
	private String value = "";
	
	public Property() {
		
	}
	
	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public Object clone() {
		try {
			Property clone = (Property) super.clone();
			return clone;
		} catch(Exception e) {
			return new Property();
		}
	}
	
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setValue(String value) {
		this.value = value;
	}

}
