package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.ExternalActionWindow;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An external action run either as a command line (type 0) or through a DLL (type 1). The type
 * indexes both typeNames and typeTags.
 */
public class ExternalAction extends QuerySpecification {
	public static final String[] typeNames = { "Command Line[Window and UNIX]", "DLL(Windows)" };
	public static final String[] typeTags = { "aevt", "adll" };

	private static String defaultTag = typeTags[0];

	private int externalActionType;
	private String target;
	private ArrayList items;

	/**
	 * 构造函数
	 */
	public ExternalAction() {
		// Type 0 matches defaultTag, so the event tag and the type start out consistent.
		super(defaultTag);
		externalActionType = 0;
		items = new ArrayList();
		super.setResultDocumentModes(true, true, true);
	}

	/**
	 * 构造函数
	 * 
	 * @param actionType
	 */
	public ExternalAction(int actionType) {
		this();
		// The tag changes only when actionType differs from 0. A value outside 0 to 1 throws
		// there.
		this.setExternalActionType(actionType);
	}

	/**
	 * Add the arguments
	 */
	@Override
	public final void collectNames(ArrayList args) {
		// Add the target
		args.add(this.getTarget());

		// Add the items if any
		ArrayList beanItems;
		// With no items, only the target is passed.
		if ((beanItems = this.getItems()) == null) {
			return;
		}

		// Loop through the items
		boolean addIgnoreVar = this.getExternalActionType() == 1 ? true : false;
		Property item;
		for (final Iterator iter = beanItems.iterator(); iter.hasNext();) {
			item = (Property) iter.next();

			// If adding this as the DLL then it does not have the
			// name field
			if (!addIgnoreVar)
				args.add(item.getName());

			// Add the value
			args.add(item.getValue());
		}
	}

	/**
	 * 克隆数据
	 * 
	 * @return Object
	 */
	@Override
	public Object clone() {
		// Each Property is cloned, so editing the clone's items leaves this action's items
		// unchanged.
		ExternalAction newAction = (ExternalAction) super.clone();
		if (this.items != null) {
			newAction.items = new ArrayList();
			Property item;
			for (ListIterator iter = this.items.listIterator(); iter.hasNext();) {
				item = (Property) ((Property) iter.next()).clone();
				if (newAction.items == null)
					newAction.items = new ArrayList();
				newAction.items.add(item);
			}
		}
		return newAction;
	}

	/**
	 * Create the action window for this action
	 */
	@Override
	final protected ActionWindow createActionWindow() {
		return new ExternalActionWindow("External", this);
	}

	/**
	 * Get the detail for this item
	 */
	@Override
	public String getDetail() {
		String detail;
		// Any type other than 0 or 1 is labelled "Java:".
		if (this.getExternalActionType() == 1)
			detail = "DLL:";
		else if (this.getExternalActionType() == 0)
			detail = "CommandLine:";
		else
			detail = "Java:";
		if (this.getTarget() != null)
			detail += this.getTarget();
		return detail;
	}

	/**
	 * Get the externalActionType
	 * 
	 * @return the externalActionType
	 */
	public int getExternalActionType() {
		return this.externalActionType;
	}

	/**
	 * Get the items
	 * 
	 * @return the items
	 */
	public ArrayList getItems() {
		return this.items;
	}

	/**
	 * Get the target
	 * 
	 * @return the target
	 */
	public String getTarget() {
		return this.target;
	}

	/**
	 * Write this object as xml
	 */
	@Override
	final protected void writeXml(Element rootElement) {
		super.writeXml(rootElement);
		// Types other than 0 and 1 write only what super.writeXml writes.
		if (this.getExternalActionType() == 1) // is dll
		{
			XmlUtil.addTextElement(rootElement, "Target", this.getTarget());
			this.writeItems(rootElement, true);
		}
		else if (this.getExternalActionType() == 0)// is command
		{
			XmlUtil.addSafeElement(rootElement, "Command", this.getTarget());
			this.writeItems(rootElement, false);
		}

	}

	/**
	 * Read this object from xml
	 */
	@Override
	final protected void readXml(Element rootElement) {
		// This branches on externalActionType as it stands after super.readXml, and that type
		// must match how the element was written.
		super.readXml(rootElement);
		if (this.getExternalActionType() == 1)// is dll
		{

			Element child = XmlUtil.getChildElement("Target", rootElement);
			if (child != null)
				this.setTarget(XmlUtil.getText(child));
			this.readItems(rootElement, true);

		}
		else if (this.getExternalActionType() == 0)// is command
		{
			Element child = XmlUtil.getChildElement("Command", rootElement);
			if (child != null)
				this.setTarget(XmlUtil.getText(child));
			this.readItems(rootElement, false);
		}

	}

	/**
	 * Write out the items if any
	 * 
	 * @param rootElement
	 *            The root element
	 */
	private void writeItems(Element rootElement, boolean isParameterType) {
		ArrayList beanItems;
		if ((beanItems = this.getItems()) == null)
			return;

		// Walk the items
		Element itemsElement, item;
		// A DLL writes ParameterList with one ParameterItem value per item. A command line writes
		// VariableList with a Name and a Value per item.
		itemsElement = XmlUtil.addElement(rootElement, isParameterType ? "ParameterList" : "VariableList");

		for (int i = 0; i < beanItems.size(); i++) {
			Property property = (Property) beanItems.get(i);
			if (isParameterType) // is dll
			{
				XmlUtil.addSafeElement(itemsElement, "ParameterItem", property.getValue());

			}
			else { // is command
				item = XmlUtil.addElement(itemsElement, "VariableItem");
				XmlUtil.addSafeElement(item, "Name", property.getName());
				XmlUtil.addSafeElement(item, "Value", property.getValue());
			}
		}
	}

	/**
	 * Set the externalActionType
	 * 
	 * @param externalActionType
	 *            the externalActionType to set
	 */
	public final void setExternalActionType(int externalActionType) {
		if (this.externalActionType != externalActionType) {
			this.externalActionType = externalActionType;
			this.setSig(typeTags[this.externalActionType]);
		}
	}

	/**
	 * Set the target
	 * 
	 * @param target
	 *            the target to set
	 */
	public final void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Read in the items if any
	 * 
	 * @param rootElement
	 *            The root element
	 */
	private void readItems(Element rootElement, boolean isParameterType) {
		// Read in the items of the ParameterList or VariableList element
		ArrayList beanItems = new ArrayList();
		// If the list element is missing, the method returns and the current items are kept. If it
		// is present but empty, the items become an empty list.
		Element itemsElement = XmlUtil.getChildElement((isParameterType ? "ParameterList" : "VariableList"), rootElement);
		if (itemsElement == null)
			return;
		NodeList children;
		if ((children = itemsElement.getChildNodes()) != null) {
			int nChildren = children.getLength();
			for (int i = 0; i < nChildren; i++) {
				Node child = children.item(i);
				if (child instanceof Element) {
					Element subChild = (Element) child;
					String nodeName = subChild.getNodeName();
					if ((isParameterType) && (nodeName.equals("ParameterItem"))) {
						// DLL items are saved without names, so they come back with an empty name.
						beanItems.add(new Property("", XmlUtil.getText(subChild)));
					} else if ((!isParameterType) && (nodeName.equals("VariableItem"))) {
						// A missing Name or Value reads as an empty string.
						String name = "", value = "";
						Element element;
						if ((element = XmlUtil.getChildElement("Name", subChild)) != null)
							name = XmlUtil.getText(element);
						if ((element = XmlUtil.getChildElement("Value", subChild)) != null)
							value = XmlUtil.getText(element);
						beanItems.add(new Property(name, value));
					}
				}
			}
		}
		// Items are replaced only after the whole list has been read.
		this.items = beanItems;
	}
}
