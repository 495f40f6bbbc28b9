package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A column with a condition: an operator, a value and the conjunction that joins it
 * to the previous condition. A criteria entry holding only a conjunction is a separator.
 */
public class DSColumnCriteria extends DSColumnValue implements Cloneable {

	/**
	 * Default conjunction
	 */
	private static String defaultConjunction = ZalrovanConstant.conjunctionOperators[0];
	

	/**
	 * Default operator
	 */
	private static String defaultOperator = ZalrovanConstant.dsOperatorDescriptions[0];

	/**
	 * The operator for this column
	 */
	private String operator;

	/**
	 * The conjunction for this column
	 */
	private String conjunction;
	
	/**
	 * A flag to write conjunction
	 */
	private boolean writeConjunction = true;
	
	/**
	 * A flag to see if this is a separator
	 */
	private boolean separator;
	

	/**
	 * The constructor for class DSColumnCriteria
	 */
	public DSColumnCriteria() {
        // Both constructors start from index 0 of the conjunction and operator tables, so a new
        // criteria holds no null operator or conjunction until a setter assigns one.
        separator = false;
        operator = defaultOperator;
        conjunction = defaultConjunction;
	}
	

	/**
	 * The constructor for class DSColumnCriteria
	 */
	public DSColumnCriteria(DSColumnAggregate col) {
		super(col);
        separator = false;
        operator = defaultOperator;
        conjunction = defaultConjunction;
	}


	/**
	 * Overriden method to do clone
	 */
	public Object clone() {
		return super.clone();
	}

	
	/**
	 * Get the conjunction
	 * 
	 * @return The conjunction
	 */
	public String getConjunction() {
		return this.conjunction;
	}
	
	
	/**
	 * Set the conjunction writing flag
	 * 
	 * @param b The flag for write conjunction
	 */
	final public void setWriteConjunction(boolean b) {
		writeConjunction = b;
	}


	/**
	 * If this is a separator
	 * 
	 * @return True if this is a separator, otherwise false
	 */
	public boolean getIsSeparator() {
		return this.separator;
	}
	

	/**
	 * Get the operator
	 * 
	 * @return The operator
	 */
	public String getOperator() {
		return this.operator;
	}
	
	/**
	 * Serialize to XML 
	 * 
	 * @param elem The DSColumnCriteria XML element
	 */
	final public void toXml(Element elem) {
		// With writing switched off no Conjunction element is emitted, so fromXml falls back to
		// the default conjunction and cannot mark the entry as a separator.
		if(writeConjunction) {
			XmlUtil.addSafeElement(elem, "Conjunction", getConjunction());
		}
		
		// If is separator we do not need to serialize any other attributes
		if (getIsSeparator()) return;

		// Write the column attributes
		saveToXml(elem, false, true);

		// The operator is held as its description and written as its text form; fromXml converts
		// it back with getDSOperatorDescript.
		XmlUtil.addSafeElement(elem, "Operator", ZalrovanConstant.getDSOperatorText(getOperator()));
		XmlUtil.addSafeElement(elem, "Value", getValue());
		XmlUtil.addBooleanElement(elem, "QuoteValue", getQuoteValue());
		XmlUtil.addBooleanElement(elem, "IncludeIfEmpty", getIncludeIfEmpty());
   	}
	
	
	
	/**
	 * Set conjunction
	 * 
	 * @param o The conjunction
	 */
	final public void setConjunction(String o) {
		this.conjunction = o;
	}
	
	
	/**
	 * Mark this as a separator
	 * 
	 * @param b Not used, this always becomes a separator
	 */
	final public void setSeparator(boolean b) {
		this.separator = true;
	}

	
	/**
	 * Set opeator
	 * 
	 * @param o The operator
	 */
	final public void setOperator(String o) {
		this.operator = o;
	}
	
	/**
	 * Deserialize from XML
	 * @param cri The DSColumnCriteria XML element
	 */
	final public void fromXml(Element cri) {
		if (cri == null) return;
		
		// Save conjunction
		String strConj = XmlUtil.getText(XmlUtil.getChildElement("Conjunction", cri));
		// A missing or empty Conjunction takes the default and never marks a separator.
		if (strConj == null || strConj.length() == 0) {
			strConj = defaultConjunction;
		} else {
			// If the Conjunction is the only child element then this is a separator.
			NodeList nl = cri.getChildNodes();
			int nEls = 0;
			for(int i = 0; i < nl.getLength(); i++)
				if (nl.item(i) instanceof Element) nEls++; 

			// Exactly one child element means only the Conjunction is present; text and whitespace
			// nodes are not counted. Example: a lone <Conjunction>AND</Conjunction> child gives
			// nEls 1.
			if (nEls == 1) {
				separator = true;
			}
		}
		conjunction = strConj;

		// A separator returns here, so its column, operator and value fields keep whatever they
		// held before.
		if (getIsSeparator()) return;
		
		// Read the column attributes
		loadFromXml(cri, false, true);
		
		// Save operator
		this.operator = ZalrovanConstant.getDSOperatorDescript(XmlUtil.getText(XmlUtil.getChildElement("Operator", cri)));

		// Get other attributes
		setValue(XmlUtil.getText(XmlUtil.getChildElement("Value", cri)));
		setQuoteValue(XmlUtil.getBooleanValue(XmlUtil.getChildElement("QuoteValue", cri)));
		setIncludeIfEmpty(XmlUtil.getBooleanValue(XmlUtil.getChildElement("IncludeIfEmpty", cri)));
	}
}
