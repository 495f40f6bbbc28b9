/*
 * Ordered list of ActionRef entries. readXml appends one ref per direct "ActionRef" child and does
 * not clear existing entries. writeXml has each ref write itself into the element in list order,
 * and clone copies every ref into a new list. getActionRefList returns the live list, so changes a
 * caller makes to it change the program directly.
 */
package com.zalrovan.witangostudio.querySpecification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Program implements Cloneable {
	
	private ArrayList actionRefs;
	
	public Program() {
		actionRefs = new ArrayList();
	}

	/**
	 * Private, so only readXml and clone add entries here. A null from ActionRef.fromElement is
	 * dropped instead of stored.
	 */
	private boolean addActionRef(ActionRef actionRef) {
		if(actionRef == null)
			return false;
		return actionRefs.add(actionRef);
	}
	
	public final void clear() {
		actionRefs.clear();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		Program clone = (Program) super.clone();
		if(actionRefs != null) {
			clone.actionRefs = new ArrayList();
			ListIterator iter = actionRefs.listIterator();
			while(iter.hasNext()) {
				ActionRef ref = (ActionRef)iter.next();
				// Each ref is cloned, so the copy and the original never share an ActionRef
				// object.
				clone.addActionRef((ActionRef)ref.clone());
			}
		}
		return clone;
	}

	public ArrayList getActionRefList() {
		return actionRefs;
	}
	
	public final void writeXml(Element theElement) {
		if(theElement == null)
			return;
		
		for(Iterator i=actionRefs.iterator(); i.hasNext();) {
			ActionRef ref = (ActionRef)i.next();
			if(ref != null)
				ref.writeXml(theElement);
		}
	}
	
	public final void readXml(Element theElement) {
		if(theElement == null)
			return;

		NodeList nodeList = theElement.getChildNodes();
		Element aElement;
		String nodeName;
		Node aNode;
		if (nodeList != null) {
			int total = nodeList.getLength();
			for (int i = 0; i < total; i++) {
				aNode = nodeList.item(i);
				if (aNode instanceof Element) {
					aElement = (Element) aNode;
					nodeName = aElement.getNodeName();
					if (nodeName.equals("ActionRef"))
						addActionRef(ActionRef.fromElement(aElement));
				}
			}
		}

	}

	

}
