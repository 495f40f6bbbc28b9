/*
 * Models one column of a database action as a form field: either a user input control (text,
 * drop-down, list box, check box, radio buttons) or a fixed value such as a literal, a timestamp
 * or a CGI parameter. The indexes fieldType, fixedValue and operatorType select entries in the
 * parallel static label and XML-name arrays, so those arrays must keep the same order. Per-control
 * settings live in a BuilderActionFieldInputProperty owned by this object. The HTML, XML and
 * search-and-replace paths all hand it the current field type. saveToXml and loadFromXml write and
 * read the same layout under an InputOptions element.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.util.ZalrovanTextSearchUnit;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuilderActionColumnField implements Cloneable 
{

	/**
	 * Display labels indexed by fieldType, in the same order as inputElementNames.
	 */
	public static String[] fieldTypeLabels = { "Text", "Drop-down List",
			"List Box", "Check Box", "Radio Buttons" };

	/**
	 * XML element names per fieldType; saveToXml indexes this directly, so fieldType must be 0 to
	 * 4 while input is true, and getFieldType maps names back by position.
	 */
	private static String[] inputElementNames = { "InputText",
			"InputDropDownList", "InputPickList", "InputCheckBox",
			"InputRadioCluster" };

	
	/**
	 * Labels indexed by fixedValue, aligned with fixedValueXmlNames; indexes 0 to 2 carry a
	 * literal kept in fieldProperty, while the higher ones map to fixed tags in getDBColumnValue.
	 */
	public static String[] fixedValueLabels = { "Value Entered",
			"SQL Expression", "SQL Statement", "Current Timestamp",
			"Current Date", "Current Time", "Client Name", "Client Domain",
			"Client IP Address", "Client Browser", "Server Address",
			"Server Port", "Referer Page URL", "Method" };

	// the extra last entry lets the user pick the operator in the form
	public static String[] operatorNames = new String[ZalrovanConstant.dsOperatorDescriptions.length + 1];
	static {
		// Each operator description keeps its own index, so any operatorType below the last slot
		// names a standard operator.
		for (int i = 0; i < ZalrovanConstant.dsOperatorDescriptions.length; i++)
			operatorNames[i] = ZalrovanConstant.dsOperatorDescriptions[i];
		operatorNames[operatorNames.length - 1] = "User Enters";
	}

	private static String fixedElementName = "InputFixed";

	private static String fixedValueXmlNames[] = { "Value", "SQLExpression",
			"SQLStatement", "CurrentTimestamp", "CurrentDate", "CurrentTime",
			"ClientName", "ClientDomain", "ClientIP", "ClientBrowser",
			"ServerAddress", "ServerPort", "Referer", "Method" };

	private String tableName;
	private String columnName;
	private String fieldTitle;
	/**
	 * Selects which index is in effect: fieldType while true, fixedValue while false.
	 */
	private boolean input;
	private boolean required;

	private boolean included;

	private int fieldType;
	private int fixedValue;
	private BuilderActionFieldInputProperty fieldProperty;
	/**
	 * Index into operatorNames; the last index means the operator is chosen in the form.
	 */
	private int operatorType = 0;

	/**
	 * Capitalises the first character and puts a space before each later uppercase letter unless a
	 * space already precedes it; for example "orderDate" becomes "Order Date", and an empty name
	 * gives an empty string.
	 */
	public static String getDefaultTitleFromColumnName(String columnName) {
		StringBuffer result = new StringBuffer();
		char[] charArray = columnName.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			char c = charArray[i];
			// Whenever i is above 0, result already holds a character, so reading its last
			// character for the space check has something to read.
			if (i == 0) {
				if (Character.isLowerCase(c))
					c = Character.toUpperCase(c);
			} else if (Character.isUpperCase(c)
					&& result.charAt(result.length() - 1) != ' ')
				result.append(' ');
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * Case-insensitive lookup of an input element name; an unknown name falls back to 0, the text
	 * control.
	 */
	public static int getFieldType(String xmlName) {
		for (int i = 0; i < BuilderActionColumnField.inputElementNames.length; ++i) {
			String name = BuilderActionColumnField.inputElementNames[i];
			if (name.equalsIgnoreCase(xmlName))
				return i;
		}
		return 0;
	}

	/**
	 * Same lookup for fixed-value element names; an unknown name yields 0, the entered-value case.
	 */
	public static int getFieldValue(String xmlName) {
		for (int i = 0; i < BuilderActionColumnField.fixedValueXmlNames.length; ++i) {
			String name = BuilderActionColumnField.fixedValueXmlNames[i];
			if (name.equalsIgnoreCase(xmlName))
				return i;
		}
		return 0;
	}

	/**
	 * Out-of-range types fall back to the first operator name instead of throwing.
	 */
	public static String getOperatorString(int operatorType) {
		if (operatorType >= 0 && operatorType < operatorNames.length)
			return operatorNames[operatorType];
		return operatorNames[0];
	}

	/**
	 * "User Enters" maps to the last index; an unmatched description maps to 0.
	 */
	public static int getOperatorType(String operatorDescript) {
		for (int i = 0; i < BuilderActionColumnField.operatorNames.length; ++i) {
			String name = BuilderActionColumnField.operatorNames[i];
			if (name.equalsIgnoreCase(operatorDescript))
				return i;
		}
		return 0;
	}

	/**
	 * Defaults to an included, optional text input with fixed value index 0 and the first
	 * operator.
	 */
	public BuilderActionColumnField() {
		fieldProperty = new BuilderActionFieldInputProperty();
		included = true;
		required = false;
		input = true;
		fieldType = 0;
		fixedValue = 0;
	}

	/**
	 * Copies the names from the column and sizes the input settings from its type; a column that
	 * is not selected is marked required.
	 */
	public BuilderActionColumnField(DSColumnAggregate col) {
		this();
		this.tableName = col.getTableName();
		this.columnName = col.getColumnName();

		fieldTitle = getDefaultTitleFromColumnName(columnName);
		included = col.selected;
		if (!included)
			required = true;
		fieldProperty.initFromColumn(col);
	}

	/**
	 * Appends the title, then either the control settings for the current field type or, for fixed
	 * values 0 to 2, the stored literal; other fixed values add nothing after the title.
	 */
	public final void addValuesTo(ArrayList list) {
		list.add(getFieldTitle());
		if (input)
			fieldProperty.addValuesTo(list, fieldType);
		else {
			if (fixedValue <= 2)
				list.add(fieldProperty.getValue());
		}
	}

	public final boolean isIncluded() {
		return included;
	}

	/**
	 * The clone gets its own copy of fieldProperty. If cloning throws, a fresh default field is
	 * returned instead.
	 */
	@Override
	public Object clone() {
		try {
			BuilderActionColumnField newField = (BuilderActionColumnField) super
					.clone();
			newField.fieldProperty = (BuilderActionFieldInputProperty) fieldProperty.clone();
			return newField;
		} catch (Exception e) {
			return new BuilderActionColumnField();
		}
	}

	public String getColumnName() {
		return columnName;
	}

	public String getDBColumnValue() {
		if (input)
			return "<@ARG " + getFieldName() + ">";
		switch (getFixedValue()) {
		case 0:
		case 1:
			return getValueForFixedValue();
		case 3:
			return "<@CURRENTTIMESTAMP>";
		case 4:
			return "<@CURRENTDATE>";
		case 5:
			return "<@CURRENTTIME>";
		case 6:
			return "<@CGIPARAM USERNAME>";
		case 7:
			return "<@CGIPARAM CLIENT_ADDRESS>";
		case 8:
			return "<@CGIPARAM CLIENT_IP>";
		case 9:
			return "<@CGIPARAM USER_AGENT>";
		case 10:
			return "<@CGIPARAM SERVER_NAME>";
		case 11:
			return "<@CGIPARAM SERVER_PORT>";
		case 12:
			return "<@CGIPARAM REFERER>";
		case 13:
			return "<@CGIPARAM METHOD>";
		}
		return null;
	}

	/**
	 * The form-chosen operator is read from an argument named after the column plus "_op", which
	 * matches the select that getHtmlString emits.
	 */
	public String getDBOperatorDescript() {
		if (operatorType == operatorNames.length - 1) {
			return "<@ARG " + columnName + "_op>";
		}
		return operatorNames[operatorType];
	}

	public String getFieldName() {
		return tableName + "_" + columnName;
	}

	public BuilderActionFieldInputProperty getFieldProperty() {
		return fieldProperty;
	}

	public String getFieldTitle() {
		return fieldTitle;
	}

	/**
	 * Required titles are wrapped in bold; both forms end with a colon.
	 */
	private String getFieldTitleString() {
		String title = fieldTitle;
		if (required)
			title = "<b>" + title + ":</b>";
		else
			title = title + ":";
		return title;
	}

	public int getFieldType() {
		return fieldType;
	}

	public int getFixedValue() {
		return fixedValue;
	}

	/**
	 * Builds one table row: the title cell, then an optional operator select, then the control
	 * markup from fieldProperty.
	 */
	public String getHtmlString() {
		if (input == false) // only input fields are shown in the form
			return "";
		String s = "<tr>\n\t<td>" + getFieldTitleString() + "</td>\n\t<td>";

		// The select name must match the "_op" argument read by getDBOperatorDescript; the option
		// values are the operator codes sent with the form.
		if (operatorType == operatorNames.length-1) {
			s += "<select name=\"" + columnName + "_op\" size=1>"
					+ "<option value = \"iseq\" selected>=\n"
					+ "<option value = \"isnt\">!=\n"
					+ "<option value = \"gthn\">&gt\n"
					+ "<option value = \"lthn\">&lt\n"
					+ "<option value = \"gteq\">&gt;=\n"
					+ "<option value = \"lteq\">&lt;="
					+ "</select>\n";
			
		}
		s += fieldProperty.getHtmlString(fieldType, getFieldName(), fieldTitle);
		s += "</td>\n</tr>";
		return s;
	}

	/**
	 * "usop" stands for the form-chosen operator; any other type is turned into operator text
	 * through its description.
	 */
	public String getOperatorText() {
		if (operatorType == operatorNames.length - 1) {
			return "usop";
		}
		return ZalrovanConstant
				.getDSOperatorText(getOperatorString(operatorType));
	}

	public int getOperatorType() {
		return operatorType;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Only a fixed field with index 0 to 2 has a literal; input fields and other indexes give
	 * null.
	 */
	public String getValueForFixedValue() {
		if (!input && fixedValue <= 2) {
			return fieldProperty.getValue();
		}
		return null;
	}

	public final boolean isRequired() {
		return required;
	}

	public final boolean isInput() {
		return input;
	}

	/**
	 * Writes FieldTitle and an InputOptions element. That element holds either one control element
	 * named by fieldType, which carries a Required attribute only when true, or an InputFixed
	 * element whose single child is named by fixedValue.
	 */
	public final void saveToXml(Element parent) {
		XmlUtil
				.addSafeElement(parent, "FieldTitle",
						fieldTitle);
		Element inputElement = XmlUtil.addElement(parent,
				"InputOptions");

		if (input) {
			Element el2 = XmlUtil.addElement(inputElement,
					inputElementNames[fieldType]);
			if (required)
				XmlUtil.setBooleanAttribute(el2,
						"Required", required);
			fieldProperty.saveToXml(el2, fieldType);
		} else {
			Element el2 = XmlUtil.addElement(inputElement, fixedElementName);
			XmlUtil.addSafeElement(el2, fixedValueXmlNames[fixedValue],
					getValueForFixedValue());
		}
	}

	/**
	 * Runs the matcher over the title and over each editable text of the current control. Each
	 * text is written back only when something was replaced, and the total count is returned.
	 */
	public final int replaceMatches(Matcher m, String replacement) {
		int result = 0;
		ZalrovanTextSearchUnit unit = new ZalrovanTextSearchUnit();

		unit.setText2(getFieldTitle());
		int temp = unit.replaceAll(m, replacement);
		if (temp > 0) {
			setFieldTitle(unit.getText());
		}
		result += temp;
		// type holds fieldType for inputs and fixedValue otherwise, so the same number means
		// different things in the branches below.
		int type;
		if (input)
			type = getFieldType();
		else
			type = getFixedValue();
		BuilderActionFieldInputProperty prop = getFieldProperty();
		if (!input) {
			// Only fixed values 0 to 2 hold a literal to search.
			if (type <= 2) {
				unit.setText2(prop.getValue());
				temp = unit.replaceAll(m, replacement);
				if (temp > 0) {
					result += temp;
					prop.setValue(unit.getText());
				}
			}
		} else if (type == 0) {
			unit.setText2(prop.getDefaultValue());
			temp = unit.replaceAll(m, replacement);
			if (temp > 0) {
				result += temp;
				prop.setDefaultValue(unit.getText());
			}
			// A scrolling text box searches height and width; a single-line one searches maxLength
			// and width.
			if (prop.isScrolling()) {
				unit.setText2(prop.getHeight());
				temp = unit.replaceAll(m, replacement);
				if (temp > 0) {
					result += temp;
					prop.setHeight(unit.getText());
				}
				unit.setText2(prop.getWidth());
				temp = unit.replaceAll(m, replacement);
				if (temp > 0) {
					result += temp;
					prop.setWidth(unit.getText());
				}
			} else {
				unit.setText2(prop.getMaxLength());
				temp = unit.replaceAll(m, replacement);
				if (temp > 0) {
					result += temp;
					prop.setMaxLength(unit.getText());
				}
				unit.setText2(prop.getWidth());
				temp = unit.replaceAll(m, replacement);
				if (temp > 0) {
					result += temp;
					prop.setWidth(unit.getText());
				}
			}
		} else if (type == 3) { 
			// Check boxes search only their checked value.
			unit.setText2(prop.getCheckedValue());
			temp = unit.replaceAll(m, replacement);
			if (temp > 0) {
				result += temp;
				prop.setCheckedValue(unit.getText());
			}
		} else if (type == 1
				|| type == 2
				|| type == 4) {
			// Drop-down, list box and radio controls search each item's name and then its value.
			ArrayList props = prop.getProperties();
			for (int i = 0; i < props.size(); i++) {
				BuilderActionFieldNameValueProperty np = (BuilderActionFieldNameValueProperty) props.get(i);
				unit.setText2(np.getName());
				temp = unit.replaceAll(m, replacement);
				if (temp > 0) {
					result += temp;
					np.name = unit.getText();
				}
				unit.setText2(np.getValue());
				temp = unit.replaceAll(m, replacement);
				if (temp > 0) {
					result += temp;
					np.value = unit.getText();
				}
			}
		}
		return result;
	}

	// the argument is ignored; the field is always marked as included
	public final void setIncluded(boolean s) {
		this.included = true;
	}

	public final void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}

	public final void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public final void setFixedValue(int fixedValue) {
		this.fixedValue = fixedValue;
	}

	/**
	 * "usop" selects the last, form-chosen operator; other text is mapped through its description,
	 * and text that matches nothing ends at index 0.
	 */
	public final void setOperatorText(String text) {
		if ("usop".equalsIgnoreCase(text)) {
			operatorType = operatorNames.length - 1;
			return;
		}
		operatorType = getOperatorType(ZalrovanConstant.getDSOperatorDescript(text));
	}

	public final void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public final void setRequired(boolean required) {
		this.required = required;
	}

	public final void setInput(boolean input) {
		this.input = input;
	}

	/**
	 * Reads the title, then each element under InputOptions. An InputFixed element clears input
	 * and reads its first child element as the fixed value. Any other element sets input, and its
	 * name gives the field type for loading the control settings.
	 */
	public final void loadFromXml(Element parent) {
		Element el, el3;
		NodeList nl1, nl2;
		Node node2, node3;

		fieldTitle = XmlUtil.getText(XmlUtil.getChildElement(
				"FieldTitle", parent));

		if ((el = XmlUtil.getChildElement(
				"InputOptions", parent)) != null) {
			nl1 = el.getChildNodes();
			// With several child elements, each one overwrites the mode, so the last one decides
			// input.
			for (int i = 0; i < nl1.getLength(); i++) {
				node2 = nl1.item(i);
				if (node2 instanceof Element) {
					String name = ((Element) node2).getNodeName();
					if (name.equalsIgnoreCase(fixedElementName)) {
						input = false;
						nl2 = ((Element) node2).getChildNodes();
						for (int j = 0; j < nl2.getLength(); j++) {
							node3 = nl2.item(j);
							if (node3 instanceof Element) {
								el3 = (Element) node3;
								fixedValue = getFieldValue(el3.getNodeName());
								String s = XmlUtil.getText(el3);
								if (!input
										&& fixedValue <= 2) {
									fieldProperty.setValue(s);
								}
								// Only the first element child of InputFixed is read.
								break;
							}
						}
					} else {
						input = true;
						fieldType = getFieldType(name);

						required = XmlUtil.getAttributeBooleanValue(
								(Element) node2,
								"Required");
						fieldProperty.loadFromXml((Element) node2, fieldType);
					}
				}
			}
		}
	}
}
