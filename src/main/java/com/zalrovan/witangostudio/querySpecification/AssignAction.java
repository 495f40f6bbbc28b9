/*
 * Holds a lazily created list of Variable objects, each either an ordinary assignment or a cookie,
 * and moves them between XML and the editor. readXml turns each AssignItem or Cookie child element
 * into one Variable, and writeXml picks the element type from each Variable's scope. clone gives
 * the copy its own list of cloned Variables. getDetail and collectNames summarise the same list,
 * and getVariableList creates it on demand with one empty Variable.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.AssignActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Assign Action which provides the capability of assigning values to variables or cookies.
 */
public class AssignAction extends QuerySpecification
{
	/**
	 * Holds the attached variables
	 */
	private ArrayList variables;

	static
	{
		UtilTools.getActionsImageIcon("logic_assisgn.png");
	}

	/**
	 * Constructs an AssignAction
	 */
	public AssignAction()
	{
		super("asgn");
		setResultDocumentModes(false, false, true);
	}

	
	/**
	 * add all the variable fields to the list
	 */
	@Override
	public final void collectNames(ArrayList collect)
	{
		// A null list means nothing was read, added or requested yet, so no names are collected.
		if (variables == null)
			return;	
		
		for (Iterator iterator = variables.iterator(); iterator.hasNext();)
		{
			Variable lister = (Variable) iterator.next();
			// Five entries go in per variable, in the order name, value, expiry, path, domain, so
			// two variables add ten entries whatever their scope.
			collect.add(lister.getName());
			collect.add(lister.getValue());
			collect.add(lister.getExpiry());
			collect.add(lister.getPath());
			collect.add(lister.getDomain());	
		}
		
	}

	/**
	 * Adds a variable, creating the list if needed.
	 * @param variable
	 */
	private void addVariable(Variable variable)
	{	
		// The lazy creation here is shared by readXml and clone, which both add through this
		// method.
		if (variables == null)
			variables = new ArrayList();
		
		variables.add(variable);	
	}
	
	/**
	 * @return a clone of this AssignAction, including the variables
	 */
	@Override
	public Object clone()
	{
		AssignAction spec = null;
		
		if((spec = (AssignAction) super.clone())!=null)
		{
			if(this.variables!=null)
			{
				ArrayList copiedVariable = new ArrayList();

				// The copy gets its own new list before the cloned variables are added, so changes
				// to the copy's variables don't reach this action's list.
				spec.variables = copiedVariable;

				for(ListIterator r = variables.listIterator();r.hasNext();)
				  spec.addVariable((Variable)((Variable)r.next()).clone());
			}
			
		}
		
		return spec;
	}
	
	/**
	 * This method creates the action window for this action.
	 */
	@Override
	protected final ActionWindow createActionWindow()
	{
		return new AssignActionWindow("Assign", this);
	}

	/**
	 * @return detail of Assign Action 
	 */
	@Override
	public String getDetail()
	{
		String details = "";
		if (variables == null)
			return details;
		
		for (int i = 0; i < variables.size(); i++)
		{
			Variable lister = (Variable) variables.get(i);
			// The separator goes before every item except the first, so three variables give
			// "a;b;c" built from each Variable's string form.
			if (i != 0)
			{
				details+=";";
			}
			details+=lister;
		}
		return details;
	}

	/**
	 * @return the variables, holding one empty variable if there were none
	 */
	public ArrayList getVariableList()
	{
		// Calling this changes state: afterwards the list is no longer null, so the placeholder
		// Variable is written by writeXml and counted by getDetail.
		if (variables == null){
			variables = new ArrayList();
			variables.add(new Variable());
		}
		return variables;
	}
	
	/**
	 * write the assign attributes to the element.
	 */
	@Override
	protected final void writeXml(Element anchor)
	{
		super.writeXml(anchor);
		
		if (variables == null)
			return;	
		
		for (Iterator iterator = variables.iterator(); iterator.hasNext();)
		{
			Variable lister = (Variable) iterator.next();
			if (lister == null)
				continue;
			
			// The scope is matched here regardless of case, and a cookie's Secure attribute is
			// written only when it is non-empty.
			if (lister.getScope().equalsIgnoreCase("Cookie"))
			{
				Element cookieElement = XmlUtil.addElement(anchor, "Cookie");
				if(lister.getSecure().length() > 0) 
					cookieElement.setAttribute("Secure", lister.getSecure());
				XmlUtil.addSafeElement(cookieElement, "Name", lister.getName());
				XmlUtil.addSafeElement(cookieElement, "Value", lister.getValue());
				XmlUtil.addSafeElement(cookieElement, "Expiry", lister.getExpiry());
				XmlUtil.addSafeElement(cookieElement, "Path", lister.getPath());
				XmlUtil.addSafeElement(cookieElement, "Domain", lister.getDomain());
			}
			else
			{
				Element element = XmlUtil.addElement(anchor, "AssignItem");
				XmlUtil.addSafeElement(element, "Name", lister.getName());
				XmlUtil.addSafeElement(element, "Value", lister.getValue());
				// The default scope is written as an empty scope
				XmlUtil.addSafeElement(element, "Scope", lister.isDefaultScope() ? "" : lister.getScope());
			}
		}
	}

	/**
	 * reads the AssignAction attributes from the anchor
	 */
	@Override
	protected final void readXml(Element anchor)
	{
		super.readXml(anchor);
	
		NodeList nodes = anchor.getChildNodes();
		if (nodes == null)
			return;

		for (int i=0;i<nodes.getLength();i++)
		{
			Node nobody = nodes.item(i);
			
			if (!(nobody instanceof Element))
				continue;					
			
			// Text nodes and any other child elements are skipped, so each accepted element yields
			// exactly one Variable, even if it has no children.
			if (!(nobody.getNodeName().equals("AssignItem") 
			  || (nobody.getNodeName().equals("Cookie"))))
				continue;
			
			Variable variable = new Variable();
			
			if (nobody.getNodeName().equals("Cookie") && ((Element) nobody).hasAttribute("Secure"))
				variable.setSecure(((Element) nobody).getAttribute("Secure"));
			
			// scope decides whether Expiry, Path and Domain are kept: a Cookie element sets it to
			// "Cookie" at its first child element, while an AssignItem sets it only from a Scope
			// child equal to exactly "Cookie", so an Expiry placed before that Scope child is
			// dropped.
			String scope = null; 
			
			NodeList original = nobody.getChildNodes();
			
			for (int j=0;j<original.getLength();j++)
			{
				Node childNobody = original.item(j);
				if (!(childNobody instanceof Element))
					continue;
				
				String nodeName = childNobody.getNodeName();
				String value = XmlUtil.getText(childNobody);				 
				
				// A Cookie element implies the Cookie scope
				if (scope == null && nobody.getNodeName().equals("Cookie"))
				{
					scope = "Cookie";
					variable.setScope("Cookie");
				}
				if (nodeName.equals("Name")) 
				{
					variable.setName(value);
				} 
				else if (nodeName.equals("Value"))
				{
					variable.setValue(value);
				}
				else if(nodeName.equals("Scope"))
				{
					variable.setScope(value);
					scope = value;
				}
				if (scope != null && scope.equals("Cookie"))
				{
					if (nodeName.equals("Expiry"))
					{
						variable.setExpiry(value);
					}
					else if (nodeName.equals("Path"))
					{
						variable.setPath(value);
					}
					else if (nodeName.equals("Domain"))
					{
						variable.setDomain(value);
					}
				}	

			}
			
			addVariable(variable);
		}
	}	
}
