/*
 * Holds a result set's name and result-variable type for serialization. The name defaults to
 * "ResultSet" and the type defaults to Array. writeXml stores both as attributes of a new child
 * element, and readXml reads them back from such an element.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * A named result set with the type of its result variable, read from and written to XML.
 *
 */
public class ResultSet implements Cloneable {
	
	public ResultSet() {
        type = ZalrovanConstant.ResultVarType.Array;
	}
	
	private String name="ResultSet";
	private ZalrovanConstant.ResultVarType type;

	/**
	 * A shallow copy is enough here because both fields hold a String or an enum constant. If
	 * cloning fails, null is returned.
	 */
	public Object clone()
    {
        try {
            return (ResultSet) super.clone();
        } catch (Exception ex) {
            return null;
        }
    }

	public String getName() {
		return name;
	}

	public ZalrovanConstant.ResultVarType getType() {
		return type;
	}
	
	/**
	 * Creates a new "ResultSet" child under the given element, unlike readXml, which reads the
	 * passed element itself.
	 */
	public final void writeXml(Element parent)
	{
		Element el = XmlUtil.addElement(parent,"ResultSet");
		el.setAttribute("Name", name);
		el.setAttribute("Type", type.toString());
	}
	
	/**
	 * The type is matched case-insensitively against Array and DOM. Any other value, including a
	 * missing attribute, leaves the current type unchanged, so a fresh instance stays Array.
	 */
	public final void readXml(Element parent)
	{
		this.name = parent.getAttribute("Name");
		String typeStr = parent.getAttribute("Type");
		if(typeStr.equalsIgnoreCase(ZalrovanConstant.ResultVarType.Array.toString()))
			this.type = ZalrovanConstant.ResultVarType.Array;
		else if (typeStr.equalsIgnoreCase(ZalrovanConstant.ResultVarType.DOM.toString()))
			this.type = ZalrovanConstant.ResultVarType.DOM;
	}

    public final void setName(String name) {
		this.name = name;
	}

    public final void setType(ZalrovanConstant.ResultVarType type) {
		this.type = type;
	}

}
