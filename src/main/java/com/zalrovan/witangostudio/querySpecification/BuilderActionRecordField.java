/*
 * Describes how one column is shown in generated page markup. A display type index (0 to 6) and a
 * format type index (0 to 7) select entries from parallel label and XML-name arrays.
 * getFieldColumnString turns the two choices into link, image or plain column-tag markup. writeXml
 * and readXml persist them as a child element named after the display type, with attributes that
 * depend on that type.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuilderActionRecordField implements Cloneable{
	
	/**
	 * The position of each label is the displayType value used throughout this class and in
	 * DISPLAY_TYPE_XML_NAMES. Reordering changes the meaning of saved files.
	 */
	public static final String[] DISPLAY_TYPE_LABELS = new String[] {
		"Text",
	    "Link to Detail",
		"Link to URL Stored in Column",
		"Link to E-mail Addrress stored in Column",
		"Link to Image Name Stored in Column",
		"Link to Image URL Stored in Column",
		"HTML Stored in Column"
	   };

	/**
	 * Positions match FORMAT_TYPE_XML_NAMES and the formatType branches in getFormatString.
	 */
	public static final String[] FORMAT_TYPE_LABELS = new String[] {
		"No Formatting",
		"Date",
		"Time",
		"Timestamp",
		"Number with Commas",
		"Number with no Commas",
		"Currency with Commas",
		"Currency with No Commas"
	   };
	
	/**
	 * Element names for saved display settings. writeXml indexes this array directly with
	 * displayType, and getDisplayType maps a name back to its index.
	 */
	private static String[] DISPLAY_TYPE_XML_NAMES = new String[] {
		"DisplayNormal",
		"DisplayDetailLink",
		"DisplayURL",
		"DisplayEmail",
		"DisplayImageFile",
		"DisplayImageURL",
		"DisplayHTML"
	};
	/**
	 * Attribute values for Format. Indices 4 to 7 are the numeric formats that also save Decimals.
	 */
	private static String[] FORMAT_TYPE_XML_NAMES = new String[] {
		"None",
		"Date",
		"Time",
		"Timestamp",
		"NumberWithCommas",
		"Number",
		"CurrencyWithCommas",
		"Currency"
	};
	
	private int displayType = 0;
	private int formatType = 0;
	/**
	 * Used only by display type 4, as a folder prefix for the image file name.
	 */
	private String imagePath;
	private String decimals="2";	//only valid for currency / number
	/**
	 * Consulted only for display types 0 and 6, when building encodings and when reading or
	 * writing XML.
	 */
	private boolean lineBreaks = false;
		
	public BuilderActionRecordField() {
		super();
	}
	
	/**
	 * Only plain text (0) is promoted to a detail link (1). Any other display type is left as it
	 * is.
	 */
	public final void setDetailLinkIfNormal() {
		if (this.displayType == 0) {
			this.displayType = 1;
		}
	}

	public Object clone() { 
		try {
			return super.clone(); 
		} catch(Exception e) {
			return new BuilderActionRecordField(); 
		}
    }
	
	public String getDecimals() {
		return this.decimals;
	}
	
	public int getDisplayType() {
		return this.displayType;
	}
	
	/**
	 * Type 0 with line breaks gives " ENCODING=MULTILINE". Type 6 gives " ENCODING=MULTILINEHTML"
	 * or " ENCODING=NONE". Every other case adds nothing, leaving the tag's default encoding.
	 */
	private String getEncodingString() {
		if (this.displayType == 0 && this.lineBreaks) {
			return " ENCODING=MULTILINE";
		}
		else if (this.displayType == 6) {
			if (this.lineBreaks) {
				return " ENCODING=MULTILINEHTML";
			}
			else {
				return " ENCODING=NONE";
			}
		}
		return "";
	}
	
	public String getFieldColumnString(String columnName) {
		if (this.displayType == 0) {
			return "<@COLUMN \"" + columnName + "\"" + getFormatString() + getEncodingString() + ">";
		}
		else if (this.displayType == 1) {
			// link to detail
			return "<a href=\"<@CGI><@APPFILE>?_function=detail&_uid=<@COLUMN \"" + columnName + "\" ENCODING=URL>&<@UserReferenceArgument>\">" +
			"<@COLUMN \"" + columnName + "\"" + getFormatString() + ">"+ "</a>";
		}
		else if (this.displayType == 2) {
			// link to url stored
			return "<a href=\"<@COLUMN \"" + columnName + "\">\">" +
			"<@COLUMN \"" + columnName + "\">"+ "</a>";
		}
		else if (this.displayType == 3) {
			// link to email stored
			return "<a href=\"mailto:<@COLUMN \"" + columnName + "\">\">" +
			"<@COLUMN \"" + columnName + "\">"+ "</a>";
		}
		else if (this.displayType == 4) {
			// link to image name stored
			return "<img src=\""+(this.imagePath == null || this.imagePath.length() == 0 ? "" : this.imagePath + "/")+"<@COLUMN \"" + columnName + "\" encoding=url>\">";
		}
		else if (this.displayType == 5) {
			// link to image url stored
			return "<img src=\"<@COLUMN \"" + columnName + "\">\">";
		}
		else if (this.displayType == 6) {
			// HTML columns get only an encoding, never a format.
			return "<@COLUMN \"" + columnName + "\"" + getEncodingString() + ">";
		}
		else {
			// Any display type outside 0 to 6 produces no markup.
			return "";
		}
	}
	
	/**
	 * DBFieldList is inserted directly after "_function=detail", so any separator it needs must
	 * already be part of it. The link text uses the format but no encoding.
	 */
	public String getFieldColumnStringForDetailReference(String columnName, String DBFieldList){
	     return "<a href=\"<@CGI><@APPFILE>?_function=detail"+ DBFieldList + "&<@UserReferenceArgument>\">" + "<@COLUMN \"" + columnName + "\"" + getFormatString() + "></a>";
	}
	
	public String getFormatString() {
		String format = null;
		if (this.formatType == 1) {
	        format = "datetime:@@dateFormat";
		}
		else if (this.formatType == 2) {
	        format = "datetime:@@timeFormat";
		}
		else if (this.formatType == 3) {
	        format = "datetime:@@timeStampFormat";
		}
		else if (this.formatType == 4) {
	        format = "num:3-*,'@@thousandsChar'," + this.decimals
	        + ",'@@decimalChar',,,'-',";
		}
		else if (this.formatType == 5) {
	        format = "num:,," + this.decimals
	        + ",'@@decimalChar',,,'-',";
		}
		else if (this.formatType == 6) {
	        format = "num:3-*,'@@thousandsChar'," + this.decimals
	        + ",'@@decimalChar','@@currencyChar',,'@@currencyChar(',)";
		}
		else if (this.formatType == 7) {
	        format = "num:,," + this.decimals
	        + ",'@@decimalChar','@@currencyChar',,'@@currencyChar(',)";
		}
		if (format == null) {
			return "";
		}
		else {
	        return " FORMAT=\"" + format + "\"";
		}
	}
	
	public int getFormatType() {
		return this.formatType;
	}	
	
	public String getImagePath() {
		return this.imagePath;
	}
	
	public final boolean isLineBreaks() {
		return this.lineBreaks;
	}
	
	public final boolean isDetailLink() {
		return (this.displayType == 1);
	}
	
	/**
	 * Writes one child element named by displayType. LineBreaks is added for types 0 and 6, Format
	 * for types 0 and 1, and a Path text element for type 4. Types 2, 3 and 5 are saved as a bare
	 * element.
	 */
	public final void writeXml(Element e) {
		Element e2 = XmlUtil.addElement(e, DISPLAY_TYPE_XML_NAMES[this.displayType]);
		
		if (this.displayType == 0 || this.displayType == 6) {
			// plane text or html
			XmlUtil.setBooleanAttribute(e2, "LineBreaks", this.lineBreaks);
		}
		if (this.displayType == 0 || this.displayType == 1) {
			// plane text or detail link 
			XmlUtil.setAttributeValue(e2, "Format", FORMAT_TYPE_XML_NAMES[this.formatType]);
			// Decimals applies only to the numeric and currency formats, indices 4 to 7.
			if (this.formatType >= 4) {
				XmlUtil.setAttributeValue(e2, "Decimals", decimals);
			}
		}
		if (this.displayType == 4) {
			XmlUtil.addTextElement(e2, "Path", imagePath);
		}
	}
	
	public final void setLineBreaks(boolean lineBreaks) {
		this.lineBreaks = lineBreaks;
	}
	
	public final void setDecimals(String decimals) {
		this.decimals = decimals;
	}
	
	public final void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	
	public final void setFormatType(int formatType) {
		this.formatType = formatType;
	}
	
	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	/**
	 * Reads only the first child element of e, and a null e leaves every field unchanged. Fields
	 * that the loaded display type does not use keep their previous values.
	 */
	public final void readXml(Element e){
		Element e2;
		if (e != null) {
			NodeList nl = e.getChildNodes();
			for (int i = 0; i<nl.getLength(); i++) {
				Node node = nl.item(i);
				if (node instanceof Element) {
					e2 = (Element) node;
					// An unrecognised element name falls back to type 0, plain text.
					this.displayType = getDisplayType(e2.getNodeName());
					if (this.displayType == 0 || this.displayType == 6) {
						// plane text or html
						this.lineBreaks = XmlUtil.getAttributeBooleanValue(e2, "LineBreaks");
					}
					if (this.displayType == 0 || this.displayType == 1) {
						// plane text or detail link
						this.formatType = getFormatType(
							XmlUtil.getAttributeValue(e2, "Format")
						);
						if (this.formatType >= 4) {
							this.decimals = XmlUtil.getAttributeValue(e2, "Decimals");
						}
					}
					if (this.displayType == 4) {
						// image path
						this.imagePath = XmlUtil.getText(XmlUtil.getChildElement("Path", e2));
					}
					// Stops after the first element, so any further children are ignored.
					break;
				}
			}
		}
	}
	
	/**
	 * Case-insensitive lookup. A null or unknown name returns 0 rather than failing.
	 */
	public static int getDisplayType(String displayTypeXmlName) {
		for (int i = 0; i<DISPLAY_TYPE_XML_NAMES.length; i++) {
			if (DISPLAY_TYPE_XML_NAMES[i].equalsIgnoreCase(displayTypeXmlName)) {
				return i;
			}
		}
		return 0;
	}

	
	/**
	 * Same fallback as getDisplayType. A missing Format attribute yields 0, meaning no formatting.
	 */
	public static int getFormatType(String formatTypeXmlName) {
		for (int i = 0; i<FORMAT_TYPE_XML_NAMES.length; i++) {
			if (FORMAT_TYPE_XML_NAMES[i].equalsIgnoreCase(formatTypeXmlName)) {
				return i;
			}
		}
		return 0;
	}
}
