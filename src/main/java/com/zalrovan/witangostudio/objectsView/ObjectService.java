/*
 * Groups loaded objects under a named path as a tree node, and converts it to and from an
 * "ObjectService" XML element holding Name, Path and an Objects list. saveService hands each
 * object child to ObjectObject.saveObject. loadService rebuilds the children through
 * ObjectObject.loadObject and sorts them by name. ObjectsConfiguration calls both once per service
 * and routes object lookups through getLoadedObject.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectService extends ObjectsTreeNode {
	public static String elementName = "ObjectService";
	private String name;
	private String path;

	/**
	 * Only object children are written. The service element is appended to parent after its
	 * contents are complete.
	 */
	public static Element saveService(Element parent, ObjectService service) {
		Document xmlDoc = parent.getOwnerDocument();
		Element serviceElem = xmlDoc.createElement(elementName);
		serviceElem.appendChild(XmlUtil.createElement2(xmlDoc, "Name", service.getName()));
		serviceElem.appendChild(XmlUtil.createElement2(xmlDoc, "Path", service.getPath()));
		Element objectsElem = xmlDoc.createElement("Objects");
		serviceElem.appendChild(objectsElem);
		ObjectsTreeNode[] children = service.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getNodeType() == ObjectsTreeNode.TYPE_OBJECT) {
				ObjectObject object = (ObjectObject) children[i];
				ObjectObject.saveObject(objectsElem, object);
			}
		}
		parent.appendChild(serviceElem);
		return serviceElem;
	}

	/**
	 * Returns null unless the element name is exactly "ObjectService". Child tags are matched
	 * ignoring case, and unrecognised ones are skipped.
	 */
	public static ObjectService loadService(Element serviceElem) {
		if (!serviceElem.getNodeName().equals(elementName)) {
			return null;
		}
		ObjectService service = new ObjectService();
		NodeList childNodes = serviceElem.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = childNode.getNodeName();
				if (nodeName.equalsIgnoreCase("Name")) {
					service.name = XmlUtil.getText(childNode);
				} else if (nodeName.equalsIgnoreCase("Path")) {
					service.path = XmlUtil.getText(childNode);
				} else if (nodeName.equalsIgnoreCase("Objects")) {
					Element[] objectElems = XmlUtil.getChildElements(ObjectObject.elementName, (Element) childNode);
					for (int j = 0; j < objectElems.length; j++) {
						service.appendChild2(ObjectObject.loadObject(objectElems[j]));
					}
					// Sorting after all appends keeps objects in name order regardless of their
					// order in the XML.
					service.sortChildren(service.getNamedComparator());
				}
			}
		}
		return service;
	}

	public ObjectService() {
		this.nodeType = TYPE_SERVICE;
	}

	public ObjectService(String name, String path) {
		this();
		this.name = name;
		this.path = path;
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
	 * Scans the children in order and returns the first object whose name and identity both match
	 * ignoring case, so "Cart" matches "cart". Returns null when nothing matches.
	 */
	public ObjectObject getLoadedObject(String name, String identity) {
		ObjectsTreeNode[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getNodeType() == ObjectsTreeNode.TYPE_OBJECT) {
				ObjectObject obj = (ObjectObject) children[i];
				if (obj.getName().equalsIgnoreCase(name) && obj.getIdentity().equalsIgnoreCase(identity)) {
					return obj;
				}
			}
		}
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getPath() {
		return this.path;
	}

	@Override
	public String getToolTip() {
		// The tooltip is the service path, and ObjectObject.getToolTip shows the same value for
		// its objects.
		return getPath();
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
