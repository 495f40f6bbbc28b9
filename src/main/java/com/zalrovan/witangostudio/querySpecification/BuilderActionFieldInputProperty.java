/*
 * Holds the settings behind one form control and renders, saves, loads and lists them by a
 * fieldType index the caller passes in. Type 0 uses the text box fields and 3 the check box
 * fields. Types 1, 2 and 4 use the list of name-value items. The object stores no field type
 * itself, so each call must pass the type the owning column field holds. value is separate and
 * holds the literal for fixed fields; sizes are kept as strings and copied into HTML and XML
 * unchanged.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.DataType;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuilderActionFieldInputProperty implements Cloneable 
{
	private String maxLength;
	private String width;
	private String height;
	private boolean scrolling;
	private boolean password;
	private String defaultValue;
	/**
	 * Default widths in characters, picked by column type in getDefaultFieldWidth.
	 */
	private static String defaultWidth = "40";
	private static String defaultNumericWidth = "10";
	private static String defaultDateWidth = "20";
	private static String defaultHeight = "1";
	/**
	 * Name-value items for drop-down, list box and radio controls.
	 */
	private ArrayList properties;
	
	/**
	 * Check box value sent when the box is ticked; it starts as "1".
	 */
	private String checkedValue = "1";
	private boolean checked = false;
	private String value;

	/**
	 * Numeric types get "10", date/time types "20", and all others "40".
	 */
	private static String getDefaultFieldWidth(int dbType) {
		if (DataType.isNumericType(dbType)) 
			return defaultNumericWidth;
		else if (DataType.isDateTimeType(dbType))  
			return defaultDateWidth; 
		return defaultWidth ;
	}
	
	/**
	 * Starts with an empty item list; the text settings stay null until initFromColumn or
	 * loadFromXml fills them.
	 */
	BuilderActionFieldInputProperty() {
		properties = new ArrayList();
	}
		
	/**
	 * Appends maxLength, width, height and defaultValue for a text box, or the checked value for a
	 * check box. Otherwise it appends each item's name and then its value, so two items add four
	 * entries.
	 */
	public final void addValuesTo(ArrayList list, int fieldType) {
		if (fieldType == 0) {
			list.add(maxLength);
			list.add(width);
			list.add(height);
			list.add(defaultValue);
		}
		else if (fieldType == 3) {
			list.add(checkedValue);
		}
		else {
			ListIterator li = properties.listIterator();
			while(li.hasNext()) {
				BuilderActionFieldNameValueProperty item = (BuilderActionFieldNameValueProperty)li.next();
				list.add(item.getName());
				list.add(item.getValue());
			}
		}
	}

	/**
	 * super.clone would share the item list, so a new list of cloned items is built to keep later
	 * edits apart.
	 */
	@Override
	public Object clone() {
		try {
			BuilderActionFieldInputProperty newObj = (BuilderActionFieldInputProperty) super.clone();
			newObj.properties = new ArrayList();
			ListIterator li = properties.listIterator();
			while(li.hasNext()) {
				BuilderActionFieldNameValueProperty item = (BuilderActionFieldNameValueProperty)li.next();
				newObj.properties.add(item.clone());
			}
			return newObj;
		} catch (Exception e) {
			return new BuilderActionColumnField();
		}
	}

	/**
	 * The title follows the input as its visible label; the checked attribute is added only while
	 * checked is true.
	 */
	private String getCheckboxInputHtmlString( String name, String columnTitle) {
		String s = "<input name=\"" + name + "\" type=\"checkbox\" value=\"" + checkedValue + "\"";
		if (checked) {
			s+=" checked=\"checked\"";
		}
		s+= ">" + columnTitle; 
		return s;
	}
	
	public String getCheckedValue() {
		return checkedValue;
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	public String getHeight() {
		return height;
	}
	
	/**
	 * Unknown field types render as a text box.
	 */
	public String getHtmlString(int fieldType, String name, String columnTitle) {
		switch (fieldType) {
		case 0:
			return getTextInputHtmlString(name);
		case 1:
			return getListInputHtmlString(name, true);
		case 2:
			return getListInputHtmlString(name, false);
		case 3:
			return getCheckboxInputHtmlString( name, columnTitle);
		case 4:
			return getRadioButtonInputHtmlString(name);
		}
		return getTextInputHtmlString(name);
	}
	
	/**
	 * A drop-down has size 1; a list box shows every item, so three items give size 3.
	 */
	private String getListInputHtmlString(String name, boolean isSelect) {
		String s = "<select name=\"" + name + "\"";
		s += " size=\"";
		if (isSelect)
			s += "1\">";
		else
			s += properties.size() + "\">";
		ListIterator li = properties.listIterator();
		while(li.hasNext()) {
			BuilderActionFieldNameValueProperty item = (BuilderActionFieldNameValueProperty)li.next();
			s += "\n\t\t\t" + item.getHtmlStringForList();
		}
		s += "\n\t\t</select>";
		return s;
	}
		
	public String getMaxLength() {
		return maxLength;
	}
	
	public ArrayList getProperties() {
		return properties;
	}
	
	/**
	 * Passes the shared field name to each item's button markup, one line per item.
	 */
	private String getRadioButtonInputHtmlString(String name) {
		ListIterator li = properties.listIterator();
		String s = "";
		while(li.hasNext()) {
			BuilderActionFieldNameValueProperty item = (BuilderActionFieldNameValueProperty)li.next();
			s += "\n\t\t" + item.getHtmlStringForButton(name);
		}
		return s;
	}
	
	/**
	 * A scrolling field becomes a textarea with height rows and width columns. Otherwise it
	 * becomes a password or text input sized by width and limited by maxLength. A null or empty
	 * default adds no value.
	 */
	private String getTextInputHtmlString(String name) {
		
		boolean containsDefaultValue = false;
		if (defaultValue!=null && defaultValue.length() > 0 ) {
			containsDefaultValue = true;
		}
		if (scrolling) {
			String s = "<textarea name=\"" + name;
			s += "\" rows=\"" + getHeight() + "\" cols=\"" + getWidth() + "\" wrap=\"soft\">";
			if (containsDefaultValue) {
				s += getDefaultValue();
			}
			s += "</textarea>";
			return s;
		}		
		
		String s = "<input name=\"" + name + "\" type=\"";
		s += (password ? "password" : "text" );
		s += "\" size=\"" + getWidth();
		
		s += "\" maxLength=\"" + getMaxLength() + "\"";
		if (containsDefaultValue) {			
			s += " value=\"" + getDefaultValue() + "\"";
		}
		s += ">";
		return s;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getWidth() {
		return width;
	}
	
	public final boolean isChecked() {
		return checked;
	}
			
	public final boolean isPassword() {
		return password;
	}
	
	public final boolean isScrolling() {
		return scrolling;
	}
	
	/**
	 * A text box stores its settings as attributes and its default as a child element, and a check
	 * box stores Checked plus a Value child. Other types add one InputListItem per item, with
	 * Selected, Name and Value.
	 */
	public final void saveToXml(Element el, int fieldType) {
		if (fieldType == 0) {
			XmlUtil.setBooleanAttribute(el,"Scrolling", scrolling);
			XmlUtil.setBooleanAttribute(el,"Password", password);
			XmlUtil.setAttributeValue(el,"MaxLength",maxLength);
			XmlUtil.setAttributeValue(el,"Width",width);
			XmlUtil.setAttributeValue(el,"Height",height);
			XmlUtil.addSafeElement(el,"DefaultValue",defaultValue);
		}
		else if (fieldType == 3) {
			XmlUtil.setBooleanAttribute(el, "Checked", checked);
			XmlUtil.addSafeElement(el, "Value", checkedValue);
		}
		else {
			ListIterator li = properties.listIterator();
			while(li.hasNext()) {
				BuilderActionFieldNameValueProperty item = (BuilderActionFieldNameValueProperty)li.next();
				Element e2 = XmlUtil.addElement(el,"InputListItem");
				XmlUtil.setBooleanAttribute(e2,"Selected", item.checked);
				XmlUtil.addSafeElement(e2, "Name", item.name);
				XmlUtil.addSafeElement(e2, "Value", item.value);
			}
		}
	}
	
	public final void setCheckedValue(String checkedValue) {
		this.checkedValue = checkedValue;
	}

	/**
	 * maxLength becomes the column size as text, so 50 gives "50"; width follows the column type
	 * and height starts at "1".
	 */
	public final void initFromColumn(DSColumnAggregate col) {
		this.maxLength = ""+ col.getColumnSize();
		width = getDefaultFieldWidth(col.getDataType());
		height = defaultHeight;
	}
	
	public final void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	public final void setHeight(String height) {
		this.height = height;
	}
	
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public final void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}
	
	public final void setPassword(boolean password) {
		this.password = password;
	}
	
	public final void setProperties(ArrayList properties) {
		this.properties = properties;
	}
	
	public final void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}
	
	public final void setValue(String value) {
		this.value = value;
	}
	
	public final void setWidth(String width) {
		this.width = width;
	}
	
	/**
	 * Reads the same layout that saveToXml writes for the given fieldType; list items are appended
	 * to the current list, so loading twice into one object repeats them.
	 */
	public final void loadFromXml(Element el, int fieldType) {
		if (fieldType == 0) {
			scrolling = XmlUtil.getAttributeBooleanValue(el, "Scrolling");
			password = XmlUtil.getAttributeBooleanValue(el, "Password");
			maxLength = XmlUtil.getAttributeValue(el,"MaxLength");
			width = XmlUtil.getAttributeValue(el,"Width");
			height = XmlUtil.getAttributeValue(el,"Height");
			defaultValue = XmlUtil.getText(XmlUtil.getChildElement("DefaultValue", el));			
		}
		else if (fieldType == 3) {
			checked = XmlUtil.getAttributeBooleanValue(el, "Checked");
			checkedValue = XmlUtil.getText(XmlUtil.getChildElement("Value", el));			
		} 
		else {
			NodeList nl1 = el.getChildNodes();
			for (int i=0; i < nl1.getLength(); i++) {
				Node n = nl1.item(i);
				// Skips text nodes and any element other than InputListItem.
				if ( ! (n instanceof Element)) {
					continue;
				}
				if (!n.getNodeName().equalsIgnoreCase("InputListItem")) {
					continue;
				}
				BuilderActionFieldNameValueProperty fnv = new BuilderActionFieldNameValueProperty();
				Element e2 = (Element)n;
				fnv.checked = XmlUtil.getAttributeBooleanValue(e2, "Selected");
				fnv.name = XmlUtil.getText(XmlUtil.getChildElement("Name", e2));
				fnv.value = XmlUtil.getText(XmlUtil.getChildElement("Value", e2));
				properties.add(fnv);
			}
		}
	}

	
}
