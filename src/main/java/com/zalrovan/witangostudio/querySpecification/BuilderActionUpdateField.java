/*
 * Holds one input field of a builder update action: a control type stored as an index into a fixed
 * table of XML element names, a required flag, and a property object that renders HTML and reads
 * and writes its own XML. readXml turns a child element's name into the type index and hands that
 * element to the property object. writeXml does the reverse, emitting an element named for the
 * type with a Required attribute. The same type index is passed to the property object for
 * loading, saving and HTML output.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuilderActionUpdateField implements Cloneable
{   
    /**
     * Position in this array defines the fieldType codes: 0 is InputText, 1 InputDropDownList, 2
     * InputPickList, 3 InputCheckBox and 4 InputRadioCluster.
     */
    private static String[] elementNames;
    
    private boolean required = false;
    private int fieldType = 0;
    private BuilderActionFieldInputProperty fieldProperty = null;   
    
    static
    {
        String[] fieldTypeDesc = {"Text", "Drop-down List", "List Box", "Check Box", "Radio Buttons" };
        elementNames = new String[] {"InputText", "InputDropDownList", "InputPickList", "InputCheckBox", "InputRadioCluster" };
    }
    
    public BuilderActionUpdateField()
    {
        fieldProperty = new BuilderActionFieldInputProperty();
    }
    
    
    @Override
    public Object clone()
    {
        Object newObject = null;
        try
        {
            // super.clone copies fields one by one, so the copy and the original refer to the same
            // fieldProperty object.
            newObject = (BuilderActionUpdateField) super.clone();            
            return newObject;
        }
        catch (Exception ex)
        {
            return new BuilderActionUpdateField();
        }
    }    

    /**
     * Matches without regard to case and returns the array position, so "inputpicklist" gives 2;
     * an unknown name or null falls back to 0, the text type.
     */
    public static int getFieldType(String elementName)
    {
        for (int i = 0; i < elementNames.length; i++)
        {
            if (elementNames[i].equalsIgnoreCase(elementName))
            {
                return i;
            }
        }
        return 0;
    }
    
    public BuilderActionFieldInputProperty getFieldProperty()
    {
        return fieldProperty;
    }
    
    public int getFieldType()
    {
        return this.fieldType;
    }
    
    public String getHtmlString(String itemName, String sessionFileName)
    {
        return fieldProperty.getHtmlString(fieldType, itemName, sessionFileName);
    }
    
    public final boolean isRequired()
    {
        return required;
    }
    
    /**
     * Each element child overwrites fieldType and required and is passed to the property object,
     * so with several element children the last one decides the type and flag.
     */
    public final void readXml(Element fieldItemNode)
    {
        NodeList children = fieldItemNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                Element fieldProNode = (Element) node;
                fieldType = getFieldType(node.getNodeName());
                required = XmlUtil.getAttributeBooleanValue(fieldProNode, "Required");
                fieldProperty.loadFromXml(fieldProNode, fieldType);
            }
        }
    }    
    
    public final void writeXml(Element fieldItemNode)
    {
        // fieldType must be within 0 to 4, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        Element fieldProNode = XmlUtil.addElement(fieldItemNode, elementNames[fieldType]);
        XmlUtil.setBooleanAttribute(fieldProNode, "Required", required);
        fieldProperty.saveToXml(fieldProNode, fieldType);
    }
    
    public final void setFieldType(int fieldType)
    {
        this.fieldType = fieldType;
    }
    
    public final void setRequired(boolean required)
    {
        this.required = required;
    }
}
