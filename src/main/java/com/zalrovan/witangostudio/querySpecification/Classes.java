package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classes is a container for a list of TCFClass objects.
 * 
 */
public class Classes implements Cloneable
{	
	/**
	 * List of TCFClass objects contained by the Classes object
	 */
	private ArrayList classes = new ArrayList();
	
	/**
	 * @param object the class to add; null is ignored
	 */
	public final void addTcfClass(TCFClass object)
	{
		// ignore null classes
		if (object == null)
		{
			return;
		}
		classes.add(object);
	}
	
	/**
	 * Clear the classes list
	 */
	public final void clear()
	{
		classes.clear();
	}
	
	/**
	 * @param index the position of the TCFClass in the list
	 * @return TCFClass if it exists in list otherwise return null
	 */
	public TCFClass getTcfClass(int index)
	{
		// out of range
		if ((index < 0) || (index >= classes.size()))
		{
			return null;
		}
		return (TCFClass) classes.get(index);
	}
	
	/**
	 * @return number of TCFClass in the list
	 */
	public int getTcfClassCount()
	{
		return classes.size();
	}
	
	/**
	 * Saves the classes as <code>ClassDef</code> elements
	 * to the given element.
	 * @param elem		The parent element to save the specifications to
	 */
	public final void saveToXml(Element elem)
	{		
		Element classElem;
		TCFClass classObj;
		TCFMethod method;
		Element methodElem;
		
		// Null entries are skipped, though addTcfClass never stores one, so every entry here comes
		// from that method.
		for (Iterator iter = classes.iterator(); iter.hasNext();)
		{
			classObj = (TCFClass) iter.next();
			
			// check if the class object is null, if so check the next one
			if (classObj == null)
			{
				continue;
			}
			
			// create <ClassDef> element
			classElem = XmlUtil.addElement(elem, "ClassDef");
			
			// check if the new element is null, if so check the next one
			if (classElem == null)
			{ 
				continue;
			}
			
			// add the name of the class to the <Name> element
			XmlUtil.addTextElement(classElem, "Name", classObj.getName());

			// add the on_create method
			method = classObj.getOnCreateMethod();
			// create <On_Create> element
			methodElem = XmlUtil.addElement(classElem, "On_Create");
			// Each saved class must carry On_Create and On_Destroy methods, because the returned
			// method is used directly.
			method.writeImplementation(methodElem, true);
			
			// add the on_destroy method
			method = classObj.getOnDestroyMethod();
			// create <On_Destroy> element
			methodElem = XmlUtil.addElement(classElem, "On_Destroy");
			method.writeImplementation(methodElem, true);
			
			// create <Methods> element
			methodElem = XmlUtil.addElement(classElem, "Methods");
			
			// add other methods
			for (int i = 0; i < classObj.getMethodCount(); i++)
			{
				method = classObj.getMethod(i);
				
				// create <MethodDef> element
				Element methodDefElem = XmlUtil.addElement(methodElem, "MethodDef");

				// Methods go through writeXml, while On_Create and On_Destroy use
				// writeImplementation. loadFromXml pairs these with readXml and
				// readImplementation, so change both sides together.
				method.writeXml(methodDefElem, true);
			}

			// create <Variables> element; the variables themselves are not saved
			methodElem = XmlUtil.addElement(classElem, "Variables");
		}
	}
	
	/**
	 * Read all class objects from the <code>ClassDef</code> children of the given element
	 */
	public final void loadFromXml(Element rootElement, boolean expandMethodCode)
	{
		// Loading appends to the current list and never clears it; call clear() first to replace
		// the contents.
		if (rootElement == null)
		{
			return;
		}
		
		// NodeList of children in the root node
		NodeList rootChildren = rootElement.getChildNodes();
		
		// storage for node
		Node tempNode;
		
		// storage for element
		Element tempEle;
		
		// stotage for elements which have ClassDef child
		Element objElem;
		
		// storage for NodeList of ClassDef element children
		NodeList objChildren;
		
		// storage for node of ClassDef element children
		Node objNode;
		
		// elements storage for Methods of ClassDef
		Element methodsElem;
		
		// elements storage for Variables of ClassDef
		Element variablesElem;
		
		// NodeList storage for Methods of classdef
		NodeList methodsChildren;
		
		// storage for node of Methods of ClassDef
		Node methodsNode;
		
		// elements storage for methods of ClassDef
		Element methodElem;
		
		// storage for TCFClass object
		TCFClass tcfClass;
		
		// storage for TCFMethod object
		TCFMethod tcfMethod;
		
		// storage for TCFVariable object
		TCFVariable tcfVariable;
		
		// nothing to read
		if (rootChildren == null)
		{
			return;
		}
		 
		// Only direct element children named ClassDef, in any letter case, are read; text,
		// comments and other tags are skipped.
		for (int i = 0, length = rootChildren.getLength(); i < length; i++)
		{
			// get node
			tempNode = rootChildren.item(i);
			// element type
			if (!(tempNode instanceof Element))
			{
				continue;
			}
			tempEle = (Element)tempNode;
			if (tempEle.getNodeName().equalsIgnoreCase("ClassDef"))
			{
				objElem = tempEle;
			}
			else continue;
			
			// new TCFClass object
			// initialise the variables
			tcfClass = new TCFClass();
			
			// for loop on Children of ClassDef element
			objChildren = objElem.getChildNodes();
			
			// no children: add the empty class
			if (objChildren == null)
			{
				addTcfClass(tcfClass);
				continue;
			}
			
			Element tempObjEle;
			for (int j = 0, length1 = objChildren.getLength(); j < length1; j++)
			{
				// get node
				objNode = objChildren.item(j);
				// element type
				if (!(objNode instanceof Element))
				{
					continue;
				}
				tempObjEle = (Element)objNode;
				
				// retrieve class Name
				if (tempObjEle.getNodeName().equalsIgnoreCase("Name"))
				{
					// If several Name elements appear, the last one wins; the same holds for
					// On_Create and On_Destroy.
					tcfClass.setName(XmlUtil.getText(tempObjEle));
				}
				
				// retrieve On_Create
				else if (tempObjEle.getNodeName().equalsIgnoreCase("On_Create"))
				{
					tcfMethod = new TCFMethod();
					// The method name comes from the tag rather than from the element content.
					tcfMethod.setName("On_Create");
					tcfMethod.readImplementation(tempObjEle, expandMethodCode);
					tcfClass.setOnCreateMethod(tcfMethod);
				}
				
				// retrieve On_Destroy
				else if (tempObjEle.getNodeName().equalsIgnoreCase("On_Destroy"))
				{
					tcfMethod = new TCFMethod();
					tcfMethod.setName("On_Destroy");
					tcfMethod.readImplementation(tempObjEle, expandMethodCode);
					tcfClass.setOnDestroyMethod(tcfMethod);
				}
				
				// retrieve Methods
				else if (tempObjEle.getNodeName().equalsIgnoreCase("Methods"))
				{
					// get Methods element
					methodsElem = tempObjEle;
					
					// NodeList storage for Methods of classdef
				    methodsChildren = methodsElem.getChildNodes();
				    
				    // skip when there are no children
				    if (methodsChildren != null)
				    {
				    	// retrieve MethodDef
				    	for (int k = 0; k < methodsChildren.getLength(); k++)
				    	{
				    		// get node
				    		methodsNode = methodsChildren.item(k);
				    		// element type
				    		if (!(methodsNode instanceof Element))
				    		{
				    			continue;
				    		}
				    		methodElem = (Element)methodsNode;
				    		// only MethodDef elements
				    		if (methodElem.getNodeName().equalsIgnoreCase("MethodDef"))
				    		{
				    			// new TCFMethod object
				    			// initialise the variables
				    			tcfMethod = new TCFMethod();
				    			
				    			// Only MethodDef children become methods; other element tags under
				    			// Methods are ignored.
				    			tcfMethod.readXml(methodElem, expandMethodCode);
				    			
				    			// save TCFMethod to TCFClass
				    			tcfClass.addMethod(tcfMethod);
				    		}
				    	}
				    }
				}
				
				// retrieve Variables
				else if (tempObjEle.getNodeName().equalsIgnoreCase("Variables"))
				{
					// get Variables element
					variablesElem = tempObjEle;
					
					// skip when there are no children
					NodeList variablesChildren = variablesElem.getChildNodes();
					if (variablesChildren == null)
					{
						continue;
					}
					
					Element tempVarEle;
					// Unlike Methods, every element child of Variables becomes a variable,
					// whatever its tag.
					for (int k = 0; k < variablesChildren.getLength(); k++)
					{
						// get node
						tempNode = variablesChildren.item(k);
						// element type
						if (!(tempNode instanceof Element))
						{
							continue;
						}
						tempVarEle = (Element)tempNode;
						
						// new TCFVariable object
		    			// initialise the variables
		    			tcfVariable = new TCFVariable();
		    			
		    			tcfVariable.loadFromElement(tempVarEle);
		    			
		    			// save TCFVariable to TCFClass
		    			tcfClass.addVariable(tcfVariable);
					}
				}
			}
			// save TCFClass to TcfClasses
			addTcfClass(tcfClass);
		}
	}
		

}
