/*
 * One named block of output text plus a type that defaults to "HTML". writeXml adds an "Output"
 * element holding the text, with ID and Type attributes. fromXml reads that same shape back and
 * returns null for a null element.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

public class Output  implements Cloneable {

	/**
	 * Public, static and not final. Outputs.readXml matches child elements against it, so changing
	 * it changes both what is written and what is recognized.
	 */
	public static String outputTag = "Output";
	private String type = "HTML";
    private String outputId;
	private String text;

	
	public Output() {
		
	}
	
	public Output(String id, String theText) {
		this();
		outputId = id;
		text = theText;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		Output clone = (Output) super.clone();
		// These assignments store the same String references that super.clone already copied, so
		// the clone ends up with the same values.
		clone.text = getText();
		clone.outputId = getID();
		clone.type = getType();
		return clone;
	}

	/**
	 * @return Returns the outputId.
	 */
	public String getID() {
		return outputId;
	}

	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	
	public final void writeXml(Element theElement) {
		Element sub = XmlUtil.addSafeElement(theElement, outputTag, text);
		sub.setAttribute("ID", outputId);
		sub.setAttribute("Type", type);
	}
	
	public static Output fromXml(Element theElement) {
		if (theElement == null)
			return null;
		Output output = new Output();
		output.text = XmlUtil.getText(theElement);
		output.outputId = theElement.getAttribute("ID");
		// Under DOM, a missing attribute reads as an empty string, so a missing Type does not fall
		// back to "HTML".
		output.type = theElement.getAttribute("Type");
		return output;
	}

}
