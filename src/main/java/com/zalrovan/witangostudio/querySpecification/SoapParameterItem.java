/*
 * Represents a SOAP call parameter: a name, an int type that maps to one of two entries in
 * soapTypeNames, and an ordered list of string values. writeXml emits a name element and a
 * CallParameterValues element that carries the type and one Value child per value. readXml reads
 * them back by appending the values. clone copies the name and type and builds a fresh value list.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.XmlUtil;
import com.zalrovan.witangostudio.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapParameterItem
  implements WebServiceConstants, Cloneable
{
  private String name;
  private int type;
  /**
   * Values keep their insertion order; readXml appends without clearing, so reading twice into one
   * object accumulates the values.
   */
  private ArrayList callParameterValues = new ArrayList();
  
  private void addCallParameterValue(String value)
  {
    this.callParameterValues.add(value);
  }
  
  @Override
  public Object clone()
  {
    SoapParameterItem item;
    try
    {
      item = (SoapParameterItem)super.clone();
    }
    catch (Exception e)
    {
      item = new SoapParameterItem();
    }
    String name = getName();
    item.name = name;
    
    int type = getType();
    item.type = type;
    
    // A new list keeps edits on the copy away from the original; the strings themselves are
    // shared.
    item.callParameterValues = new ArrayList();
    
    Iterator it = this.callParameterValues.listIterator();
    while (it.hasNext())
    {
      String val = (String)it.next();
      item.addCallParameterValue(val);
    }
    return item;
  }
  
  public ArrayList getCallParameterValues()
  {
    return this.callParameterValues;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  /**
   * Only type 1 maps to soapTypeNames[1]; every other value, including 0 and negatives, maps to
   * soapTypeNames[0].
   */
  public String getTypeString()
  {
    if (this.type == 1) {
      return soapTypeNames[1];
    }
    return soapTypeNames[0];
  }
  
  public void writeXml(Element parent)
  {
    XmlUtil.addTextElement(parent, "name", this.name);
    // The type name is written as the Type attribute, which readXml passes to setTypeByString.
    Element param = XmlUtil.addElementWithAttribute(parent, "CallParameterValues", "Type", getTypeString());
    Iterator it = this.callParameterValues.listIterator();
    while (it.hasNext())
    {
      String val = (String)it.next();
      XmlUtil.addSafeElement(param, "Value", val);
    }
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final void setType(int type)
  {
    this.type = type;
  }
  
  /**
   * The inverse of getTypeString: a case-insensitive match with soapTypeNames[1] sets 1, and
   * anything else, including an empty string, sets 0. The argument must not be null.
   */
  public final void setTypeByString(String type)
  {
    if (type.equalsIgnoreCase(soapTypeNames[1])) {
      this.type = 1;
    } else {
      this.type = 0;
    }
  }
  
  public void readXml(Element parent)
  {
    // Walks the direct children; if the name element appears more than once, the last one wins.
    for (int i = 0; i < parent.getChildNodes().getLength(); i++)
    {
      Node node = parent.getChildNodes().item(i);
      if ((node instanceof Element))
      {
        Element elem = (Element)node;
        String nodeName = elem.getNodeName();
        if (nodeName.equals("name")) {
          this.name = XmlUtil.getText(elem);
        }
        if (nodeName.equals("CallParameterValues"))
        {
          String type = elem.getAttribute("Type");
          setTypeByString(type);
          for (int i1 = 0; i1 < elem.getChildNodes().getLength(); i1++)
          {
            Node valueNode = elem.getChildNodes().item(i1);
            if ((valueNode instanceof Element))
            {
              Element valueElem = (Element)valueNode;
              if (valueElem.getNodeName().equals("Value"))
              {
                String value = XmlUtil.getText(valueElem);
                addCallParameterValue(value);
              }
            }
          }
        }
      }
    }
  }
}
