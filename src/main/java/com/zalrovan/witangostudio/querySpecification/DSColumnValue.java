package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.DataType;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A DSColumnAggregate with a column value
 * @see DSColumnAggregate
 */
public class DSColumnValue extends DSColumnAggregate {


	/**
	 * The value related to this column
	 */
	private String value = "";

	/**
	 * Whether to quote the value related to this column
	 */
	private boolean quoteValue = true;

	
	/**
	 * Whether to include the column if the value is empty
	 */
	private boolean includeIfEmpty = false;

	/**
	 * A flag if this value can be null
	 */
	private boolean nullValue;
	

	/**
	 * The default constructor for class DSColumnValue
	 */
	public DSColumnValue() {
		super();
		
		this.nullValue = false;
	}


	/**
	 * The constructor for class DSColumnValue
	 */
	public DSColumnValue(DSColumnAggregate col) {
		// this() runs first so nullValue starts false; the copied column attributes are then set
		// over the defaults.
		this();
		
		// Copy the values from the DSColumn
		setTableName(col.getTableName());
		setTableOwner(col.getTableOwner());
		setColumnName(col.getColumnName());
		setDataType(col.getDataType());
		setColumnType(col.getColumnType());
		setColumnSize(col.getColumnSize());
		setSelected(col.isSelected());
		setPrimaryKey(col.isPrimaryKey());
		setColumnFunction(col.getColumnFunction());
		setAscendingOrder(col.getAscendingOrder());

		// Some default settings
		this.quoteValue = !DataType.isNumericType(this.getDataType());
		this.includeIfEmpty = true;
	}

	
	/**
	 * Overriden method to do clone
	 */
	public Object clone() {
		return super.clone();
	}

	
	/**
	 * Get the value
	 * 
	 * @return The value
	 */
	public String getValue() {
		return this.value;
	}
	

	/**
	 * Get if this column is included if the value is empty
	 * 
	 * @return True if this column is included if the value is empty
	 */
	final public boolean getIncludeIfEmpty() {
		return this.includeIfEmpty;
	}
	
	
	/**
	 * Get if the value should be quoted
	 * 
	 * @return True if the value is quoted
	 */
	final public boolean getQuoteValue() {
		return quoteValue;
	}


	/**
	 * Serialize to XML
	 * 
	 * @param elem The DSColumnValue XML element
	 */
	public void toXml(Element elem) {
		XmlUtil.addSafeElement(elem, "Name", getQuotedColumnName());
		XmlUtil.addSafeElement(elem, "Value", getValue());
		XmlUtil.addBooleanElement(elem, "QuoteValue", quoteValue);
		XmlUtil.addBooleanElement(elem, "IncludeIfEmpty", includeIfEmpty);
		XmlUtil.addBooleanElement(elem, "NullValue", nullValue);
	}

	
	/**
	 * Set if this column is included if the value is empty
	 * 
	 * @param b True if this column is included if the value is empty
	 */
	final public void setIncludeIfEmpty(boolean b) {
		this.includeIfEmpty = b;
	}
	
	
	/**
	 * Set if the value should be quoted
	 * 
	 * @param b The quoted flag
	 */
	final public void setQuoteValue(boolean b) {
		quoteValue = b;
	}
	
	
	/**
	 * Set the value
	 * 
	 * @param o The value for this column
	 */
	final public void setValue(String o) {
		this.value = o;
	}
	
	
	/**
	 * Deserialize from XML
	 * 
	 * @param col The DSColumnValue XML element
	 */
	public void fromXml(Element col) {
		if (col == null) return;
		
		NodeList nl = col.getChildNodes();
		if (nl == null) return;
		
		// Children are matched by name case-insensitively and in document order. Unknown elements
		// are ignored, a missing one leaves the current value, and for a repeated one the last
		// wins.
		for(int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String elemName = node.getNodeName();
				if(elemName.equalsIgnoreCase("Name")) {
					// toXml writes the name quoted, so it is read back unquoted.
					setColumnNameUnquoted(XmlUtil.getText(node));
				} else if(elemName.equalsIgnoreCase("Value")) {
					this.value = XmlUtil.getText(node);
				} else if(elemName.equalsIgnoreCase("QuoteValue")) {
					this.quoteValue = XmlUtil.getBooleanValue(node);
				} else if(elemName.equalsIgnoreCase("IncludeIfEmpty")) {
					this.includeIfEmpty = XmlUtil.getBooleanValue(node);
				} else if(elemName.equalsIgnoreCase("NullValue")) {
					this.nullValue = XmlUtil.getBooleanValue(node);
				}
			}
		}
	}
}
