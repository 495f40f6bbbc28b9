/*
 * Holds table styling settings as strings and turns them into a CSS style block with rules for
 * table, th and td. The same settings are saved as attributes of a "PageFormat" XML element and
 * read back from one. The string "default" in a colour or cell field means the matching CSS
 * declaration is left out. Table spacing, table padding and border have no such marker and are
 * always emitted. A null or empty font size is left out of both the CSS and the saved attributes.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

public class BuilderActionPageFormat implements Cloneable{
	/**
	 * Child element name shared by writeToElement and readFromElement, so both must keep using the
	 * same value.
	 */
	private static String ELEMENT_NAME = "PageFormat";
	/**
	 * Sentinel compared with equalsIgnoreCase, so "Default" or "DEFAULT" also suppresses the
	 * declaration.
	 */
	public static String DEFAULT_VALUE = "default";
	/**
	 * Border width in pixels as text, and it is always emitted. "0" gives "border: 0px solid;".
	 */
	private String border = "0";
	private String borderColor = DEFAULT_VALUE;
	private String backgroundColor = DEFAULT_VALUE;
	private String cellSpacing = DEFAULT_VALUE;
	private String cellPadding = DEFAULT_VALUE;
	/**
	 * Table spacing and padding feed the table rule's margin and padding. They are emitted even at
	 * "0".
	 */
	private String tableSpacing = "0";
	private String tablePadding = "0";
	/**
	 * Null or empty means no font-size declaration and no FontSize attribute.
	 */
	private String fontSize = null;
	private String fontColor = DEFAULT_VALUE;
	/**
	 * When true, the table rule gets "empty-cells: show;". When false, nothing about empty cells
	 * is emitted at all.
	 */
	private boolean showEmptyCell = true;	
	
	public BuilderActionPageFormat() {
		super();
	}
	
	/**
	 * Shallow copy, but every field is a String or boolean, so later setter calls on the copy do
	 * not affect the original.
	 */
	public Object clone() { 
		try {
			return super.clone(); 
		} catch(Exception e) {
			return new BuilderActionPageFormat(); 
		}
    }
	
	/**
	 * Returns null rather than an empty string so getHtmlString can skip the declaration and its
	 * line break entirely.
	 */
	private String getBackgroundColorString() {
		if (!this.backgroundColor.equalsIgnoreCase(DEFAULT_VALUE)) {
			return "background-color: " + this.backgroundColor + ";";
		}
		return null;
	}
	
	/**
	 * For example, border "2" with borderColor "#000" gives "border: 2px solid #000;". With
	 * borderColor "default" it gives "border: 2px solid;".
	 */
	private String getBorderString() {
		String e = "border: " + this.border + "px solid";
		if (!this.borderColor.equalsIgnoreCase(DEFAULT_VALUE)) {
			e += " " + this.borderColor;
		}
		e += ";";
    	return e;
	}
	
	private String getCellPaddingString() {
		if (!this.cellPadding.equalsIgnoreCase(DEFAULT_VALUE)) {
			return "padding: " + this.cellPadding + "px;";
		}
		return null;
	}
	
	/**
	 * Cell spacing is expressed as the cell's CSS margin. For example, "4" gives "margin: 4px;".
	 */
	private String getCellSpacingString() {
		if (!this.cellSpacing.equalsIgnoreCase(DEFAULT_VALUE)) {
			return "margin: " + this.cellSpacing + "px;";
		}
		return null;
	}
	
	private String getEmptyCellsString() {
		if (this.showEmptyCell) {
			return "empty-cells: show;";
		}
		return null;
	}
	
	private String getFontColorString() {
		if (!this.fontColor.equalsIgnoreCase(DEFAULT_VALUE)) {
			return "color: " + this.fontColor + ";";
		}
		return null;
	}
	
	/**
	 * Font size is in pixels. For example, "12" gives "font-size: 12px;".
	 */
	private String getFontSizeString() {
		if (this.fontSize != null && this.fontSize.length() > 0) {
			return "font-size: " + this.fontSize + "px;"; 
		}
		return null;
	}
	
	/**
	 * Builds the table rule from the border, background, table spacing and padding, font size and
	 * colour, and empty-cells values. The th and td rules are built from the border, background
	 * and cell spacing and padding values. Each optional declaration goes on its own tab-indented
	 * line. With all defaults, the table rule is "table { border: 0px solid;" followed by lines
	 * with "margin: 0px;", "padding: 0px;" and "empty-cells: show;" and then " }".
	 */
	public String getHtmlString() {
		String e = "<style type=\"text/css\">\n";
		e += "\ttable\t\t{\t" ;
    	e += getBorderString();
    	String value = getBackgroundColorString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getTableSpacingString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getTablePaddingString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getFontSizeString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getFontColorString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getEmptyCellsString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	e += " }\n";
    	// The th and td rules are built by identical steps, so a change to one header rule usually
    	// needs the same change in the cell rule.
    	e += "\ttable th\t{\t";
    	e += getBorderString();
    	value = getBackgroundColorString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getCellSpacingString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getCellPaddingString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	e += " }\n";
    	e += "\ttable td\t{\t";
    	e += getBorderString();
    	value = getBackgroundColorString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getCellSpacingString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	value = getCellPaddingString();
    	if (value != null) {
    		e += "\n\t\t\t\t" + value;
    	}
    	e += " }\n";
    	e += "</style>\n";	
		return e;
	}
	
	public String getPageFormatBackgroundColor() {
		return this.backgroundColor;
	}
	
	public String getPageFormatBorder() {
		return this.border;
	}
	
	public String getPageFormatBorderColor() {
		return this.borderColor;
	}
	
	public String getPageFormatCellPadding() {
		return this.cellPadding;
	}
	
	public String getPageFormatCellSpacing() {
		return this.cellSpacing;
	}
	
	public String getPageFormatFontColor() {
		return this.fontColor; 
	}
	
	public String getPageFormatFontSize() {
		return this.fontSize;
	}
	
	public String getPageFormatTablePadding() {
		return this.tablePadding;
	}
	
	public String getPageFormatTableSpacing() {
		return this.tableSpacing;
	}
	
	public boolean getShowEmptyCell() {
		return this.showEmptyCell;
	}
	
	/**
	 * Unlike the cell padding helper, this never returns null, so the table always gets an
	 * explicit padding.
	 */
	private String getTablePaddingString() {
		return "padding: " + this.tablePadding + "px;"; 
	}
	
	private String getTableSpacingString() {
		return "margin: " + this.tableSpacing + "px;";
	}
	
	/**
	 * Appends a new PageFormat child on each call, so calling it twice on the same parent leaves
	 * two elements. Colour and cell fields are written even when they hold "default", which lets
	 * the sentinel survive a save and load. FontSize is written only when it is non-empty.
	 */
	public final void writeToElement(Element parentElement) {
		Element e = XmlUtil.addElement(parentElement, ELEMENT_NAME);
		XmlUtil.setAttributeValue(e, 
			"Border", 
			this.border
		);
		XmlUtil.setAttributeValue(e, 
			"BorderColor", 
			this.borderColor
		);
		XmlUtil.setAttributeValue(e, 
			"BackgroundColor", 
			this.backgroundColor
		);
		XmlUtil.setAttributeValue(e, 
			"CellPadding", 
			this.cellPadding
		);
		XmlUtil.setAttributeValue(e, 
			"CellSpacing", 
			this.cellSpacing
		);
		XmlUtil.setAttributeValue(e, 
			"TablePadding", 
			this.tablePadding
		);
		XmlUtil.setAttributeValue(e, 
			"TableSpacing", 
			this.tableSpacing
		);
		if (this.fontSize != null && this.fontSize.length() > 0) {
			XmlUtil.setAttributeValue(e, 
				"FontSize", 
				this.fontSize
			);
		}
		XmlUtil.setAttributeValue(e, 
			"FontColor", 
			this.fontColor
		);
		XmlUtil.setBooleanAttribute(e, 
			"ShowEmptyCells", 
			this.showEmptyCell
		);
	}
	
	public final void setBackgroundColor(String color) {
		this.backgroundColor = color;
	}
	
	public final void setBorder(String border) {
		this.border = border;
	}
	
	public final void setBorderColor(String color) {
		this.borderColor = color; 
	}
	
	public final void setCellPadding(String cellPadding) {
		this.cellPadding = cellPadding;
	}
	
	public final void setCellSpacing(String cellSpacing) {
		this.cellSpacing = cellSpacing;
	}
	
	public final void setFontColor(String color) {
		this.fontColor = color;
	}
	
	public final void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	
	public final void setTablePadding(String tablePadding) {
		this.tablePadding = tablePadding;
	}
	
	public final void setTableSpacing(String tableSpacing) {
		this.tableSpacing = tableSpacing;
	}
	
	public final void setShowEmptyCell(boolean showEmptyCell) {
		this.showEmptyCell = showEmptyCell;
	}
	
	/**
	 * Reads the PageFormat child of parentElement and copies each non-empty attribute into its
	 * field. A missing or empty attribute keeps the current value. For example, a missing
	 * BorderColor attribute keeps "default".
	 */
	public final void readFromElement(Element parentElement) {
		Element e = XmlUtil.getChildElement(ELEMENT_NAME, parentElement);
		String value;
		value = XmlUtil.getAttributeValue(e, "Border");
		if (!StringUtil.isEmpty(value)) {
			this.border = value;
		}
		value = XmlUtil.getAttributeValue(e, "BorderColor");
		if (!StringUtil.isEmpty(value)) {
			this.borderColor = value;
		}
		value = XmlUtil.getAttributeValue(e, "BackgroundColor");
		if (!StringUtil.isEmpty(value)) {
			this.backgroundColor = value;
		}
		value = XmlUtil.getAttributeValue(e, "CellPadding");
		if (!StringUtil.isEmpty(value)) {
			this.cellPadding = value;
		}
		value = XmlUtil.getAttributeValue(e, "CellSpacing");
		if (!StringUtil.isEmpty(value)) {
			this.cellSpacing = value;
		}
		value = XmlUtil.getAttributeValue(e, "TablePadding");
		if (!StringUtil.isEmpty(value)) {
			this.tablePadding = value;
		}
		value = XmlUtil.getAttributeValue(e, "TableSpacing");
		if (!StringUtil.isEmpty(value)) {
			this.tableSpacing = value;
		}
		value = XmlUtil.getAttributeValue(e, "FontSize");
		if (!StringUtil.isEmpty(value)) {
			this.fontSize = value;
		}
		value = XmlUtil.getAttributeValue(e, "FontColor");
		if (!StringUtil.isEmpty(value)) {
			this.fontColor = value; 
		}
		
		// Unlike the string fields, this flag is overwritten whether or not the attribute exists,
		// so its value comes entirely from XmlUtil.getAttributeBooleanValue.
		this.showEmptyCell = XmlUtil.getAttributeBooleanValue(e, "ShowEmptyCells");
	}
}
