/*
 * Represents one loadable object as a tree node with a name, an identity and optional string user
 * data, and converts it to and from an XML "Object" element. saveObject writes Name, Identity, an
 * optional UserData block with one child element per key, and a Methods block filled through
 * ObjectMethod.appendMethod. loadObject reverses this, matching child tags case-insensitively, and
 * then sorts the rebuilt method children by name. The icon and the insert text both depend on the
 * handler type from the base node, and the tooltip reads the path of the parent service.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectObject extends ObjectsTreeNode {
	public static String elementName = "Object";
	private String name;
	private String identity;
	private Properties userData;

	/**
	 * The new element is attached to parent only after its contents are built, and it is returned.
	 * Methods is written even when empty, while UserData is left out when there are no entries.
	 */
	public static Element saveObject(Element parent, ObjectObject object) {
		Document xmlDoc = parent.getOwnerDocument();
		Element objectElem = xmlDoc.createElement(elementName);
		objectElem.appendChild(XmlUtil.createElement2(xmlDoc, "Name", object.getName()));
		objectElem.appendChild(XmlUtil.createElement2(xmlDoc, "Identity", object.getIdentity()));
		boolean hasUserData = object.userData != null && !object.userData.isEmpty();
		if (hasUserData) {
			Element userDataElem = xmlDoc.createElement("UserData");
			objectElem.appendChild(userDataElem);
			// Each key becomes an element name, so every key must be a valid XML name for the
			// write to succeed.
			for (Enumeration n = object.getUserDataNames(); n.hasMoreElements();) {
				String key = (String) n.nextElement();
				userDataElem.appendChild(XmlUtil.createElement2(xmlDoc, key, object.getUserData(key)));
			}
		}
		Element methodsElem = xmlDoc.createElement("Methods");
		objectElem.appendChild(methodsElem);
		ObjectsTreeNode[] children = object.getChildren();
		for (int i = 0; i < children.length; i++) {
			// Only method children are written, so any other node type under an object is not
			// saved.
			if (children[i].getNodeType() == ObjectsTreeNode.TYPE_METHOD) {
				ObjectMethod.appendMethod(methodsElem, (ObjectMethod) children[i]);
			}
		}
		parent.appendChild(objectElem);
		return objectElem;
	}

	/**
	 * Returns null unless the element name is exactly "Object", which is case-sensitive, unlike
	 * the child checks below. Unknown child tags are skipped, and a later Name or Identity
	 * overwrites an earlier one.
	 */
	public static ObjectObject loadObject(Element objectElem) {
		if (!objectElem.getNodeName().equals(elementName)) {
			return null;
		}
		ObjectObject object = new ObjectObject();
		NodeList childNodes = objectElem.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = childNode.getNodeName();
				if (nodeName.equalsIgnoreCase("Name")) {
					object.name = XmlUtil.getText(childNode);
				} else if (nodeName.equalsIgnoreCase("Identity")) {
					object.identity = XmlUtil.getText(childNode);
				} else if (nodeName.equalsIgnoreCase("UserData")) {
					NodeList childNodes2 = childNode.getChildNodes();
					for (int j = 0; j < childNodes2.getLength(); j++) {
						Node tempNode = childNodes2.item(j);
						if (tempNode.getNodeType() == Node.ELEMENT_NODE) {
							// putUserData creates the Properties on first use, so an object
							// without a UserData block keeps userData null.
							object.putUserData(tempNode.getNodeName(), XmlUtil.getText(tempNode));
						}
					}
				} else if (nodeName.equalsIgnoreCase("Methods")) {
					Element[] elements = XmlUtil.getChildElements("Method", (Element) childNode);
					for (int j = 0; j < elements.length; j++) {
						object.appendChild2(ObjectMethod.parseMethod(elements[j]));
					}
					// Sorting once after all appends keeps methods in name order whatever their
					// order in the XML.
					object.sortChildren(object.getNamedComparator());
				}
			}
		}
		return object;
	}

	/**
	 * The node type is set here so that filters such as saveService's TYPE_OBJECT check recognise
	 * the object.
	 */
	public ObjectObject() {
		nodeType = TYPE_OBJECT;
		name = null;
		userData = null;
	}

	private ObjectObject(String name) {
		this();
		this.name = name;
	}

	/**
	 * The location argument is stored as the identity, which getLoadedObject later compares
	 * ignoring case.
	 */
	public ObjectObject(String name, String location) {
		this(name);
		this.identity = location;
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}

	@Override
	public final boolean isRemovable() {
		return true;
	}

	@Override
	public final boolean isExpandable() {
		return true;
	}

	/**
	 * Handler type 0 gives the bean icon and TCF gives the tcf icon. Any other type returns null,
	 * and the tree renderer then falls back to a folder image.
	 */
	@Override
	public ImageIcon getIcon() {
		ImageIcon imageIcon = null;
		if (getHandlerType() == 0) {
			imageIcon = ObjectsView.javaBeanIcon;
		} else if (getHandlerType() == ObjectHandler.TYPE_TCF) {
			imageIcon = ObjectsView.tcfIcon;
		}
		return imageIcon;
	}

	public String getIdentity() {
		return this.identity;
	}

	@Override
	public String getInsertText() {
		// For example, name "Cart" with handler type 0 gives <@ASSIGN NAME="request$myCartObj"
		// VALUE="<@CREATEOBJECT TYPE='JAVABEAN' OBJECTID='myCart'>">. Any other type leaves TYPE
		// empty. createTransferable attaches this text to a drag.
		String insertText = "<@ASSIGN NAME=\"request$my" + getName() + "Obj\" VALUE=\"";
		insertText += "<@CREATEOBJECT TYPE='";
		String handlerName = "";
		if (getHandlerType() == 0) {
			handlerName = "JAVABEAN";
		} else if (getHandlerType() == ObjectHandler.TYPE_TCF) {
			handlerName = "TCF";
		}
		insertText += handlerName + "' OBJECTID='my" + getName() + "'>\">";
		return insertText;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getToolTip() {
		// Requires the parent to be an ObjectService, and the tooltip shows that service's path.
		ObjectService parent = (ObjectService) getParent();
		return parent.getPath();
	}

	/**
	 * Returns null both when no user data exists and when the key is absent.
	 */
	public String getUserData(String key) {
		if (this.userData == null) {
			return null;
		}
		return this.userData.getProperty(key);
	}

	public Enumeration getUserDataNames() {
		return this.userData.propertyNames();
	}

	/**
	 * Properties rejects a null name or value with a NullPointerException.
	 */
	final public void putUserData(String name, String value) {
		if (this.userData == null) {
			this.userData = new Properties();
		}
		this.userData.put(name, value);
	}

	/**
	 * The tree shows the name through toString.
	 */
	@Override
	public final String toString() {
		return this.name;
	}
}
