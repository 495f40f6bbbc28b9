/*
 * Describes a method: its name, its Program body, its parameter list of TCFVariable, the return
 * variable's name and type, and a flag for using the result HTML. writeXml and readXml convert
 * these to and from child elements, with the Implementation element included only when the boolean
 * argument asks for it. writeImplementation and readImplementation handle the body alone.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TCFMethod
{
  private String name;
  /**
   * Never null; readXml and readImplementation fill this same Program in place.
   */
  private Program program = new Program();
  /**
   * Null until it is set or read; getParameters then returns null, while getParameterCount returns
   * 0.
   */
  private ArrayList parameters = null;
  private String returnVariableName = null;
  private String returnVariableType = null;
  
  private boolean useResultHtml = false;
  
  /**
   * Calls UtilTools with "message.png" once when the class is initialised; the returned icon is
   * not kept.
   */
  static
  {
    UtilTools.getObjectViewImageIcon("message.png");
  }
  
  public String getName()
  {
    return this.name;
  }
  
  /**
   * Returns null for a missing list or an out-of-range index instead of throwing.
   */
  public TCFVariable getParameter(int index)
  {
    if ((this.parameters == null) || (index < 0) || (index >= getParameterCount())) {
      return null;
    }
    return (TCFVariable)this.parameters.get(index);
  }
  
  public int getParameterCount()
  {
    if (this.parameters == null) {
      return 0;
    }
    return this.parameters.size();
  }
  
  public ArrayList getParameters()
  {
    return this.parameters;
  }
  
  public Program getProgram()
  {
    return this.program;
  }
  
  public String getReturnVariableName()
  {
    return this.returnVariableName;
  }
  
  public String getReturnVariableType()
  {
    return this.returnVariableType;
  }
  
  public boolean getUseResultHTML()
  {
    return this.useResultHtml;
  }
  
  /**
   * Writes the name, then each parameter as a MethodParameterItem, then the optional
   * Implementation, then the return name and type.
   */
  public final void writeXml(Element parent, boolean writeImplementation)
  {
    XmlUtil.addSafeElement(parent, "Name", getName());
    Element params = XmlUtil.addElement(parent, "MethodParameterList");
    for (int i = 0; i < getParameterCount(); i++)
    {
      TCFVariable variable = getParameter(i);
      Element element = XmlUtil.addElement(params, "MethodParameterItem");
      variable.saveToElement(element);
    }
    if (writeImplementation)
    {
      Element implementation = XmlUtil.addElement(parent, "Implementation");
      getProgram().writeXml(implementation);
    }
    XmlUtil.addSafeElement(parent, "ReturnValueName", getReturnVariableName());
    XmlUtil.addSafeElement(parent, "ReturnValueType", getReturnVariableType());
    // The flag is written only when true; readXml leaves it unchanged when the element is absent,
    // so a fresh object reads it as false.
    if (getUseResultHTML()) {
      XmlUtil.addBooleanElement(parent, "UseReturnValue", getUseResultHTML());
    }
  }
  
  /**
   * Writes only the body, into a new Implementation element, and writes nothing when the flag is
   * false.
   */
  public final void writeImplementation(Element parent, boolean writeImplementation)
  {
    if (!writeImplementation) {
      return;
    }
    Element implementation = XmlUtil.addElement(parent, "Implementation");
    getProgram().writeXml(implementation);
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final void setParameters(ArrayList parameters)
  {
    this.parameters = parameters;
  }
  
  public final void setReturnVariableName(String returnVariableName)
  {
    this.returnVariableName = returnVariableName;
  }
  
  public final void setReturnVariableType(String returnVariableType)
  {
    this.returnVariableType = returnVariableType;
  }
  
  public final void setUseResultHtml(boolean useResultHtml)
  {
    this.useResultHtml = useResultHtml;
  }
  
  /**
   * Returns silently on a null parent. Element names are matched ignoring case, and each field is
   * overwritten only when its element is present. Parameters are appended to any existing list, so
   * reading twice doubles them. Implementation is skipped unless readImplementation is true.
   */
  public final void readXml(Element parent, boolean readImplementation)
  {
    if (parent == null) {
      return;
    }
    NodeList nodeList = parent.getChildNodes();
    if (nodeList == null) {
      return;
    }
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      Node node = nodeList.item(i);
      if ((node instanceof Element))
      {
        Element element = (Element)node;
        String nodeName = element.getNodeName();
        if (nodeName.equalsIgnoreCase("Name")) {
          this.name = XmlUtil.getText(element);
        } else if ((nodeName.equalsIgnoreCase("Implementation")) && (readImplementation)) {
          getProgram().readXml(element);
        } else if (nodeName.equalsIgnoreCase("UseReturnValue")) {
          this.useResultHtml = XmlUtil.getBooleanValue(element);
        } else if (nodeName.equalsIgnoreCase("ReturnValueName")) {
          this.returnVariableName = XmlUtil.getText(element);
        } else if (nodeName.equalsIgnoreCase("ReturnValueType")) {
          this.returnVariableType = XmlUtil.getText(element);
        } else if (nodeName.equalsIgnoreCase("MethodParameterList"))
        {
          NodeList paramNodes = element.getChildNodes();
          if (paramNodes != null) {
            for (int x = 0; x < paramNodes.getLength(); x++)
            {
              Node paramNode = paramNodes.item(x);
              if (((paramNode instanceof Element)) && (((Element)paramNode).getNodeName().equalsIgnoreCase("MethodParameterItem")))
              {
                TCFVariable variable = new TCFVariable();
                variable.loadFromElement((Element)paramNode);
                if (this.parameters == null) {
                  this.parameters = new ArrayList();
                }
                this.parameters.add(variable);
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Reads only the body, from the Implementation child of parent, into the existing Program.
   */
  public final void readImplementation(Element parent, boolean readImplementation)
  {
    if (!readImplementation) {
      return;
    }
    Element element = XmlUtil.getChildElement("Implementation", parent);
    getProgram().readXml(element);
  }
}
