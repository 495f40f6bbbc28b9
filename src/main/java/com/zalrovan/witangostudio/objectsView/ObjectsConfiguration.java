/*
 * Top-level tree node for one handler type, holding services as children along with a display
 * name, a cache file path and a loaded flag. saveConfiguration writes each service element
 * straight into the given parent. loadConfiguration reads every ObjectService child back and sorts
 * them by name, so the configuration adds no wrapper element of its own. Lookups walk down through
 * the services, getServiceChildName derives an unused service name from a file path, and toString
 * labels the node by handler type.
 */
package com.zalrovan.witangostudio.objectsView;

import java.io.File;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ObjectsConfiguration extends ObjectsTreeNode {
	public static String elementName = "ObjectsConfiguration";
	private boolean loaded;
	private String name;
	private String cacheFilePath;
	private int handlerType;

	/**
	 * Returns parent itself rather than a new element. Non-service children are skipped.
	 */
	public static Element saveConfiguration(Element parent, ObjectsConfiguration configuration) {
		parent.getOwnerDocument();
		ObjectsTreeNode[] children = configuration.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getNodeType() == ObjectsTreeNode.TYPE_SERVICE) {
				ObjectService service = (ObjectService) children[i];
				ObjectService.saveService(parent, service);
			}
		}
		return parent;
	}

	/**
	 * Only service children are read. The handler type, name and cache path are not taken from the
	 * XML and keep the constructor defaults.
	 */
	public static ObjectsConfiguration loadConfiguration(Element configurationElem) {
		ObjectsConfiguration configuration = new ObjectsConfiguration();
		for (int i = 0; i < configurationElem.getChildNodes().getLength(); i++) {
			Node childNode = configurationElem.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE
					&& childNode.getNodeName().equalsIgnoreCase(ObjectService.elementName)) {
				ObjectService service = ObjectService.loadService((Element) childNode);
				configuration.appendChild2(service);
			}
		}
		configuration.sortChildren(configuration.getNamedComparator());
		return configuration;
	}

	/**
	 * A new configuration starts unloaded with handler type TYPE_NONE until setHandlerType is
	 * called.
	 */
	public ObjectsConfiguration() {
		nodeType = TYPE_CONFIGURATION;
		loaded = false;
		handlerType = ObjectHandler.TYPE_NONE;
	}

	public ObjectsConfiguration(String name, String cacheFilePath) {
		this();
		this.name = name;
		this.cacheFilePath = cacheFilePath;
	}

	@Override
	public final boolean isConfigurable() {
		return true;
	}

	@Override
	public final boolean isRemovable() {
		return true;
	}

	public String getCacheFilePath() {
		return cacheFilePath;
	}

	@Override
	public int getHandlerType() {
		return this.handlerType;
	}

	/**
	 * Asks each service in child order and returns the first match from
	 * ObjectService.getLoadedObject, or null when no service has it.
	 */
	public ObjectObject getLoadedObject(String name, String identity) {
		ObjectObject obj = null;
		ObjectsTreeNode[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getNodeType() == ObjectsTreeNode.TYPE_SERVICE) {
				ObjectService service = (ObjectService) children[i];
				obj = service.getLoadedObject(name, identity);
				if (obj != null) {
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

	final public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Compares paths exactly and case-sensitively, and returns the first match or null.
	 */
	public ObjectService getServiceChildByPath(String path) {
		ObjectsTreeNode[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getNodeType() == ObjectsTreeNode.TYPE_SERVICE) {
				ObjectService service = (ObjectService) children[i];
				if (service.getPath().equals(path)) {
					return service;
				}
			}
		}
		return null;
	}

	/**
	 * Strips everything up to the last File.separatorChar and then appends "(n)" until the name is
	 * unused. For example, with '/' as separator, "/srv/objects/shop" gives "shop", or "shop(2)"
	 * when "shop" and "shop(1)" already exist. The loop ends because only a finite number of
	 * services can already hold a name.
	 */
	public String getServiceChildName(String servicePath) {
		String serviceName;
		String supportedName = servicePath;
		int i = supportedName.lastIndexOf(File.separatorChar);
		if (i != -1) {
			supportedName = supportedName.substring(i + 1);
		}
		serviceName = supportedName;
		int count = 0;
		while (true) {
			if (count != 0) {
				serviceName = new StringBuilder(String.valueOf(supportedName)).append("(").append(count).append(")")
						.toString();
			}
			count++;
			if (!hasServiceNamed(serviceName)) {
				return serviceName;
			}
		}
	}

	/**
	 * Uses exact, case-sensitive name equality, unlike the case-insensitive matching in
	 * getLoadedObject.
	 */
	private boolean hasServiceNamed(String serviceName) {
		ObjectsTreeNode[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getNodeType() == ObjectsTreeNode.TYPE_SERVICE
					&& ((ObjectService) children[i]).getName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

	public final void setCacheFilePath(String filePath) {
		this.cacheFilePath = filePath;
	}

	public final void setHandlerType(int type) {
		this.handlerType = type;
	}

	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public final void setName(String newName) {
		this.name = newName;
	}

	/**
	 * The label depends only on the handler type, and an unmatched type gives an empty string.
	 */
	@Override
	public final String toString() {
		if (this.handlerType == 0) {
			return "Java Beans";
		}
		if (this.handlerType == ObjectHandler.TYPE_TCF) {
			return "TeraScribe Class Files";
		}
		if (this.handlerType == ObjectHandler.TYPE_OTHER) {
			return "Web Services";
		}
		return "";
	}
}
