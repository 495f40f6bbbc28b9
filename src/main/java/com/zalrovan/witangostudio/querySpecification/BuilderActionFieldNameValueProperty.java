/*
 * Holds a display name, a submitted value and a checked flag, and renders them as one HTML radio
 * input or one select option that is pre-selected when checked. Name and value both start as the
 * application's localized "Untitled" string, and the two render methods read the same three
 * fields.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

public class BuilderActionFieldNameValueProperty implements Cloneable{
	String name = ZalrovanStudioApplication.getString("Untitled");
	String value = ZalrovanStudioApplication.getString("Untitled");
	boolean checked = false;
	
	public BuilderActionFieldNameValueProperty() {
		super();
	}

	/**
	 * Copies all three fields through Object.clone, so the copy shares the same immutable String
	 * instances. If cloning throws, a fresh default instance with "Untitled" texts and an
	 * unchecked state is returned instead.
	 */
	public final BuilderActionFieldNameValueProperty clone() { 
		try {
			BuilderActionFieldNameValueProperty clone = (BuilderActionFieldNameValueProperty)super.clone(); 
			clone.setChecked(this.checked);
			return clone;
		} catch(Exception e) {
			return new BuilderActionFieldNameValueProperty();
		}
	}
	
	/**
	 * For example, with inputName "color", value "r", name "Red" and checked set, the result is
	 * <input name="color" type="radio" value="r" checked="checked">Red. The label follows the tag
	 * and there is no closing tag.
	 */
	public String getHtmlStringForButton(String inputName) {
		String e = "<input name=\"" + inputName;
		e +="\" type=\"radio\" value=\"" + this.value+ "\"";
		if (this.checked){
			e +=" checked=\"checked\"";
		}
		e +=">" + name;
		
		return e;
	}

	/**
	 * For example, with value "r", name "Red" and checked set, the result is <option value="r"
	 * selected="selected">Red</option>.
	 */
	public String getHtmlStringForList() {
		String e = "<option value=\""+ this.value + "\"";
		if (this.checked){
			e +=" selected=\"selected\"";
		}
		e +=">" + name+"</option>" ;
		return e;
	}
	
	public final boolean isChecked() {
		return this.checked;
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public final void setValue(String value) {
		this.value = value;
	}
}
