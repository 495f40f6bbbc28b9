/*
 * Loop action with tag "oblp" that holds six string settings: object scope and name, item scope
 * and name, and start and stop limits, all initially empty. collectNames returns them in a fixed
 * order, getDetail sums them up in one line, and ObjectsLoopActionWindow edits them. They are
 * saved as child elements after the superclass's XML. readXml picks them out by element name, so
 * their order in the document does not matter, and isLoop marks the action as a loop.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.ObjectsLoopActionWindow;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectsLoopAction extends QuerySpecification implements Cloneable {

	private String objectScope = "";
	private String objectName = "";
	private String itemScope = "";
	private String itemName = "";
	private String start = "";
	private String stop = "";

	public ObjectsLoopAction() {
		super("oblp");
		setResultDocumentModes(false, false, true);
	}

	@Override
	public Object clone() {
		// Every field is an immutable String, so the copy made by super.clone can share them
		// without deep copying.
		return super.clone();
	}


    @Override
    public final void collectNames(ArrayList valueList) {
        // Appends all six values in this fixed order, adding empty strings as they are and adding
        // null if a setter stored it.
        valueList.add(getObjectScope());
        valueList.add(getObjectName());
        valueList.add(getItemScope());
        valueList.add(getItemName());
        valueList.add(getStart());
        valueList.add(getStop());
    }

    @Override
    protected final ActionWindow createActionWindow() { return new ObjectsLoopActionWindow("Objects_Loop", this); }

	@Override
	public String getDetail() {
		// Example: scope "request", name "cart", item scope "local", item "row", start "1" and
		// stop "10" give "request$cart; local$row; Limits:( 1, 10)".
		StringBuffer detail = new StringBuffer(objectScope);
		detail.append("$");
		detail.append(objectName);
		detail.append("; ");
		detail.append(itemScope);
		detail.append("$");
		detail.append(itemName);
		detail.append("; Limits:( ");
		detail.append(start);
		detail.append(", ");
		detail.append(stop);
		detail.append(")");
		return detail.toString();
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemScope() {
		return itemScope;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getObjectScope() {
		return objectScope;
	}

	public String getStart() {
		return start;
    }
	public String getStop() {
		return stop;
	}

    @Override
    public final boolean isLoop () { return true; }

    @Override
    protected final void writeXml(Element theElement) {
		super.writeXml(theElement);
		// Null or empty values write no element, so on reading back that field keeps its prior
		// value, which is empty for a new action.
		if (objectScope != null && objectScope.length() > 0)
			XmlUtil.addSafeElement(theElement, "ObjectScope", objectScope);
		if (objectName != null && objectName.length() > 0)
			XmlUtil.addSafeElement(theElement, "ObjectName", objectName);
		if (itemScope != null && itemScope.length() > 0)
			XmlUtil.addSafeElement(theElement, "ItemScope", itemScope);
		if (itemName != null && itemName.length() > 0)
			XmlUtil.addSafeElement(theElement, "ItemName", itemName);

		if (start != null && start.length() > 0)
			XmlUtil.addSafeElement(theElement, "Start", start);
		if (stop != null && stop.length() > 0)
			XmlUtil.addSafeElement(theElement, "Stop", stop);
	}

    @Override
    protected final void readXml(Element theElement) {
		super.readXml(theElement);

		// Walks every direct child element, including those the superclass wrote. Unknown names
		// are ignored, and if a name repeats, the last one read wins.
		NodeList nodeList = theElement.getChildNodes();
		if (nodeList != null) {
			int total = nodeList.getLength();
			for (int i = 0; i < total; i++) {
				Node aNode = nodeList.item(i);
				if (aNode instanceof Element) {
					Element aElement = (Element) aNode;
					String nodeName = aElement.getNodeName();
					// The text is read for every child element, even one that matches no field.
					String value = XmlUtil.getText(aElement);

					if (nodeName.equals("ObjectScope"))
						objectScope = value;
					else if (nodeName.equals("ObjectName"))
						objectName = value;
					else if (nodeName.equals("ItemScope"))
						itemScope = value;
					else if (nodeName.equals("ItemName"))
						itemName = value;

					else if (nodeName.equals("Start"))
						start = value;
					else if (nodeName.equals("Stop"))
						stop = value;
				}
			}
		}
	}

	public final void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public final void setItemScope(String itemScope) {
		this.itemScope = itemScope;
	}

	public final void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public final void setObjectScope(String objectScope) {
		this.objectScope = objectScope;
	}

	public final void setStart(String startValue) {
		this.start = startValue;
	}

	public final void setStop(String stopValue) {
		this.stop = stopValue;
	}

}
