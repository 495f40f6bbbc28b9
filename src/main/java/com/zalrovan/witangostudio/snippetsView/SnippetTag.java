/*
 * Holds a tag name and an ordered list of attributes for the snippet attribute table, and renders
 * them back as tag text. Table rows index into the attribute list, and toString merges the
 * attributes' user values into the tag.
 */
package com.zalrovan.witangostudio.snippetsView;

import java.util.Vector;

public class SnippetTag {
	
	private String tagName;
	private Vector attributes;
	
	public SnippetTag() {
		reset();
	}
	
	public final void addAttribute(SnippetTagAttribute attribute) {
		attributes.add(attribute);
	}
	
	public final void reset() {
		tagName = "";
		// The empty name keeps hasTagName false until setTagName supplies one.
		attributes = new Vector();
	}
	
	public String getTagAttributeName(int i) {
		SnippetTagAttribute attribute = (SnippetTagAttribute) attributes.get(i);
		if (attribute != null) {
			return attribute.getName();
		}
		return "";
	}
	
	public int getTagAttributesCount() {
		return attributes.size();
	}
	
	/**
	 * When rendering, returns the user value, or empty text if none was set. When editing, returns
	 * the attribute's Vector of choices if it has any, else empty text, and SnippetTagTable uses
	 * this to pick a combo box or a text field.
	 */
	public Object getTagAttributeValue(int index, boolean isCellRendering) {
		SnippetTagAttribute attribute = (SnippetTagAttribute) attributes.get(index);
		if (attribute != null) {
			if (isCellRendering) {
				if (attribute.isUserValueSet()) {
					return attribute.getUserValue();
				} else {
					return "";
				}
			} else {
				if (attribute.getValueList().size() > 0) {
					return attribute.getValueList();	
				} else {
					return "";
				}
			}
		}
		return "";
	}

	public String getTagName() {
		return tagName;
	}
	
	public final boolean hasTagName() {
		return !tagName.equals("");
	}
	
	public final void setAttributeValue(String s, int attIndex) {
		SnippetTagAttribute attribute = (SnippetTagAttribute) attributes.get(attIndex);
		if (attribute != null) {
			attribute.setUserValue(s);
		}
	}
	
	public final void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer(tagName);
		// Attributes are inserted only when the name ends with '>'; for example, tag <a> with
		// attribute href set to x gives <a href="x">. A name without a closing '>' is returned
		// unchanged.
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '>') {
			sb.deleteCharAt(sb.length() - 1);		
			for (int j = 0; j < attributes.size(); j++) {
				SnippetTagAttribute attribute = (SnippetTagAttribute) attributes.get(j);
				if (attribute != null) {
					// Attributes with an empty name are skipped.
					if (attribute.hasName()) {
						sb.append(" ");
						String n = attribute.getName();
						String value = attribute.getUserValue();
						sb.append(attribute.getName() + "=" + "\"" + attribute.getUserValue()	+ "\"");
					}
				}
			}
			sb.append('>');
		}
		return sb.toString();		
	}
	
}
