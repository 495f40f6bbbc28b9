package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a DOM element of the snippet configuration so that it can be used as a
 * node of the snippet tree. Wrappers are cached per element, and the class
 * holds the methods used by the view to read and change the wrapped element.
 */
public class SnippetTreeNode {

	/**
	 * Wrappers are keyed by their DOM element, so each element keeps one wrapper while cached.
	 * indexOfChild and getSibling rely on that identity. Entries leave the cache only through
	 * removeChild with removeFromCache set.
	 */
	private static Hashtable nodeCache = new Hashtable();
	/**
	 * Index 0 is a folder and 1 a snippet, matching nodeType. displayNameTags is indexed the same
	 * way.
	 */
	private static String[] elementNames = { "SnippetFolder", "Snippet" };
	private static String[] displayNameTags = { "SnippetFolderName", "SnippetName" };
	private Element element;

	// 0 = folder, 1 = snippet, 2 = root
	private int nodeType;

	/**
	 * Returns null for a null or non-element node. Otherwise it returns the cached wrapper, or a
	 * new one that the constructor caches.
	 */
	public static SnippetTreeNode getTreeNode(Node n) {
		if (n == null || n.getNodeType() != Node.ELEMENT_NODE) {
			return null;
		} else {
			if (nodeCache.containsKey(n)) {
				return (SnippetTreeNode) nodeCache.get(n);
			} else {
				return new SnippetTreeNode((Element) n);
			}
		}
	}

	/**
	 * Finds the specified name in the array of element names.
	 * 
	 * @param name
	 * @return the type index, or -1 if the name is not known
	 */
	private static int typeIndexOf(String name) {
		for (int t = 0; t < elementNames.length; t++)
			if (name.equalsIgnoreCase(elementNames[t]))
				return t;
		return -1;
	}

	/** Constructor. */
	public SnippetTreeNode(Element node) {
		// A null element makes the root wrapper (type 2), which is never cached because Hashtable
		// rejects null keys. An element with any other name gets type -1.
		element = node;
		if (node == null) {
			nodeType = 2;
		} else {
			nodeType = typeIndexOf(node.getNodeName());
		}
		if (node != null) {
			nodeCache.put(node, this);
		}
	}

	/**
	 * <p>
	 * Inserts a child node into this folder, either at its sorted position or
	 * at the top when <tt>wait</tt> is false.
	 * </p>
	 * <p>
	 * The method returns the index of the inserted node.
	 * 
	 * @param newNode
	 * @param wait
	 * @return
	 */
	public final int insertChild(SnippetTreeNode newNode, boolean wait) {
		if (wait) {
			// insert before the first sibling that sorts after the new node
			SnippetTreeNode beforeChild = getSibling(newNode);
			// A null reference node makes insertBefore append at the end.
			getDomNode().insertBefore(newNode.getDomNode(), (beforeChild == null ? null : beforeChild.getDomNode()));
		} else {
			// insert at the top of the folder at once
			getDomNode().insertBefore(newNode.getDomNode(), getDomNode().getFirstChild());
		}
		// indexOfChild compares cached wrappers by identity, so this is -1 unless newNode is the
		// wrapper cached for its element.
		return indexOfChild(newNode);
	}

	/**
	 * Returns true if this is not the root node and not a top level node.
	 * 
	 * @return
	 */
	public final boolean isSnippetItem() {
		return getNodeType() != 2 && !isTopLevel();
	}

	/**
	 * Returns the wrapper of the child at <tt>index</tt>, counting only folder
	 * and snippet elements. A wrapper is built if none is cached and
	 * <tt>ensureBuilt</tt> is set.
	 */
	public final SnippetTreeNode getChild(int index, boolean ensureBuilt) {
		SnippetTreeNode treeItem = null;
		int count = 0;
		Node child = null;
		// Only folder and snippet elements are counted, so index skips text, comments and other
		// elements such as the name element.
		for (int k = 0; k < element.getChildNodes().getLength(); k++) {
			child = element.getChildNodes().item(k);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (typeIndexOf(child.getNodeName()) != -1) {
				if (count++ == index) {
					break;
				}
			}
		}
		// Without ensureBuilt, an uncached child yields null, which getSibling skips and
		// indexOfChild never matches.
		if (nodeCache.containsKey(child)) {
			treeItem = (SnippetTreeNode) nodeCache.get(child);
		} else if (ensureBuilt) {
			treeItem = new SnippetTreeNode((Element) child);
		}
		return treeItem;
	}

	/**
	 * Counts the folder and snippet children of this node.
	 * 
	 * @return
	 */
	public final int getChildCount() {
		// A leaf items definately won't have any children
		if (this.nodeType == 1) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < element.getChildNodes().getLength(); i++) {
			Node child = element.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (typeIndexOf(child.getNodeName()) != -1) {
				count++;
			}
		}
		return count;
	}

	public final SnippetTreeNode copyNode(SnippetTreeNode dest) {
		SnippetTreeNode newNode;
		Node clone;
		// A node from another document must be imported rather than cloned, since DOM refuses to
		// insert a node owned by a different document.
		if (element.getOwnerDocument() == dest.getDomNode().getOwnerDocument()) {
			clone = element.cloneNode(true);
		} else {
			clone = dest.getDomNode().getOwnerDocument().importNode(element, true);
		}
		// The copy is not attached yet, but its wrapper is cached at once.
		newNode = new SnippetTreeNode((Element) clone);
		return newNode;
	}

	/**
	 * Creates a new node in this node's document, not yet attached, and
	 * initialises it to have the <tt>name</tt> passed in.
	 * 
	 * @param name
	 * @param isFolder
	 * @return
	 */
	public final SnippetTreeNode createNode(String name, boolean isFolder) {
		Document domDoc = element.getOwnerDocument();
		// The element belongs to this document but has no parent until it is inserted, for example
		// through insertChild.
		Element newElement = domDoc.createElement(isFolder ? elementNames[0] : elementNames[1]);
		XmlUtil.addTextElement(newElement, (isFolder ? displayNameTags[0] : displayNameTags[1]), name);
		return new SnippetTreeNode(newElement);
	}

	/**
	 * Adds all children from this node and children of this node's children
	 * recursively that are of the <i>childType</i> passed in to the
	 * <i>children</i> array passed in.
	 * 
	 * @param childType
	 * @param children
	 */
	public final void collectChildren(int childType, ArrayList children) {
		// can only collect from folders
		if (getNodeType() == 1) {
			return;
		}
		Node childNode = null;
		SnippetTreeNode childWrapper = null;
		for (int k = 0; k < element.getChildNodes().getLength(); k++) {
			childNode = element.getChildNodes().item(k);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			// Matching children and folders are descended into, so snippets inside subfolders
			// are gathered with childType 1. With childType 0, all nested folders are.
			int childNodeType = typeIndexOf(childNode.getNodeName());
			if (childNodeType == childType || childNodeType == 0) {
				childWrapper = getTreeNode(childNode);
				if (childNodeType == childType) {
					children.add(childWrapper);
				}
				childWrapper.collectChildren(childType, children);
			}
		}
	}

	/**
	 * Generates a new name that is not already a child of this node
	 * 
	 * @param prefix
	 * @return
	 */
	public String getChildDefaultName(String prefix) {
		String defaultName = prefix;
		int k = 0;
		do {
			// With prefix "New" the candidates are "New", "New1", "New2" and so on, until
			// hasChildNamed returns false.
			prefix = defaultName + (k == 0 ? "" : "" + k);
			k++;
		} while (hasChildNamed(prefix));
		return prefix;
	}

	/** Returns the content of this snippet. */
	public String getContent() {
		if (nodeType != 1) {
			return "";
		}
		Element contentNode = XmlUtil.getChildElement("SnippetText", element);
		return XmlUtil.getText(contentNode);
	}

	/**
	 * Retrieves the display name of the wrapped element. This is done in all
	 * states regardless of whether editing is allowed or not.
	 * 
	 * @return
	 */
	public String getDisplayName() {
		if (nodeType == 2) {
			return "root";
		} else {
			// nodeType 0 reads SnippetFolderName and nodeType 1 reads SnippetName.
			Element nameElement = XmlUtil.getChildElement(displayNameTags[nodeType], element);
			return XmlUtil.getText(nameElement);
		}
	}

	/**
	 * Returns the reference to the DOM object wrapped.
	 * 
	 * @return
	 */
	public Element getDomNode() {
		return element;
	}

	/** Returns an image which will be displayed for an entry in the tree. */
	public String getImageInfo() {
		String relPath;
		// the top level node will return an image associated with it also if it
		// is specified in the SnippetConfigInfo
		String icon = "images/workspace/snippetImageSnippet.png";

		// The top level check comes first, so a top level node shows the folder image, or its
		// config image when that is non-empty, even if it is a snippet.
		if (isTopLevel()) {
			relPath = "images/workspace/snippetImageFolder.png";
			SnippetConfigInfo configInfo = SnippetTreeModel.getConfigInfo(this);
			if (configInfo != null) {
				// if the configInfo isn't null then it checks if the icon is
				// stored in there and sets it
				if (!configInfo.getImage().equals("")) {
					relPath = configInfo.getImage();
				}
			}
			icon = relPath;
		} else if (nodeType == 0) {
			icon = "images/workspace/snippetImageFolder.png";
		}
		return icon;
	}

	/**
	 * Returns an integer that corresponds to the type of the object contained
	 * in this wrapper.
	 * 
	 * @return
	 */
	public int getNodeType() {
		return nodeType;
	}

	/**
	 * <p>
	 * Ordering is alphabetical and folders are at the top of the sibling list
	 * above any snippets.
	 * <p>
	 * This method is used to determine the initial insert position of a new
	 * node.
	 * 
	 * @param parent the node to be inserted
	 * @return the child to insert before, or null to append
	 */
	private SnippetTreeNode getSibling(SnippetTreeNode parent) {
		// Here parent is the node being inserted, which is not yet a child of this folder.
		String childName = parent.getDisplayName();
		SnippetTreeNode te = null, child = null;
		int childCount = getChildCount();
		for (int k = 0; k < childCount; k++) {
			child = getChild(k, false);
			if (child == null) {
				continue;
			}
			// Folders sort before snippets. A new snippet passes over every folder, and a new
			// folder goes before the first snippet.
			if (child.getNodeType() == 0 && parent.getNodeType() == 1) {
				continue;
			} else if (child.getNodeType() == 1 && parent.getNodeType() == 0) {
				te = child;
				break;
			}
			// Otherwise the new node goes before the first child whose name is not less than its
			// own. compareTo is case-sensitive, so "Zeta" sorts before "alpha".
			if (child.getDisplayName().compareTo(childName) >= 0) {
				te = child;
				break;
			}
		}
		return te;
	}

	/**
	 * <p>
	 * Builds the tag descriptive text to be displayed to the developer. It
	 * contains the tag name followed by the tag description.
	 */
	public String getTagDescription() {
		String tagDescription = "";
		Element tagNode = XmlUtil.getChildElement("SnippetTag", element);
		// not a tag of any kind
		if (tagNode == null) {
			return tagDescription;
		}
		Element tagNameNode = XmlUtil.getChildElement("TagName", tagNode);

		if (tagNameNode == null) {
			return tagDescription;
		}
		String tagName = XmlUtil.getText(tagNameNode);
		tagDescription += tagName;
		// description
		Element descriptionNode = XmlUtil.getChildElement("TagDescription", tagNode);
		// The result is the tag name, a space, then the trimmed description.
		String description = XmlUtil.getText(descriptionNode).trim();
		tagDescription += " " + description;
		return tagDescription;
	}

	/**
	 * Finds the index of the object wrapped by the wrapper object passed in.
	 * 
	 * @param childNode
	 * @return
	 */
	public final int indexOfChild(SnippetTreeNode childNode) {
		int childCount = getChildCount();
		for (int k = 0; k < childCount; k++) {
			if (getChild(k, false) == childNode) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * Finds out whether the snippet document is marked editable. A top level
	 * node is never editable when <tt>isTopLevel</tt> is set.
	 * 
	 * @param isTopLevel
	 * @return
	 */
	public final boolean isEditable(boolean isTopLevel) {
		if (isTopLevel && isTopLevel()) {
			return false;
		}
		// An absent editable attribute reads as an empty string, so only a case-insensitive "true"
		// makes the document editable.
		Element docElement = element.getOwnerDocument().getDocumentElement();
		String editable = docElement.getAttribute("editable");
		return editable.equalsIgnoreCase("true");
	}

	/**
	 * Finds out whether this node or one of its children has that name.
	 * 
	 * @param childName
	 * @return
	 */
	public final boolean hasChildNamed(String childName) {
		// This node's own name also counts as taken. The comparison is case-sensitive, and only
		// direct children are checked.
		if (childName.equals(getDisplayName())) {
			return true;
		}
		Node childNode;
		for (int k = 0; k < element.getChildNodes().getLength(); k++) {
			childNode = element.getChildNodes().item(k);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			int childType = typeIndexOf(childNode.getNodeName());
			if (childType == -1) {
				continue;
			}
			Element nameElement = XmlUtil.getChildElement(displayNameTags[childType], (Element) childNode);
			String name = XmlUtil.getText(nameElement);
			if (name.equals(childName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Tests whether the node that contains this wrapper is a top level node;
	 * that is a direct child of the document element.
	 * <p>
	 * 
	 * @return
	 */
	public final boolean isTopLevel() {
		// The root wrapper has no element and is never top level.
		return element != null && (element.getParentNode() == element.getOwnerDocument().getDocumentElement());
	}

	/** Tests to see whether this node is out of order. */
	public final boolean isOutOfOrder(SnippetTreeNode node, String inName) {
		int index = indexOfChild(node);
		SnippetTreeNode child = null;
		// test with the previous sibling first
		if (index > 0) {
			child = getChild(index - 1, false);
			// Only the names of the neighbouring siblings are compared with inName. The
			// folder-before-snippet grouping is not considered.
			if (child.getDisplayName().compareTo(inName) > 0)
				return true;
		}
		// test with the next sibling
		if (index + 1 < getChildCount()) {
			child = getChild(index + 1, false);
			if (child.getDisplayName().compareTo(inName) < 0)
				return true;
		}
		return false;
	}

	public final SnippetTreeNode getParent() {
		Node parent = element;
		while (true) {
			// Ancestors that are not folder or snippet elements are stepped over. A top level node
			// gets null unless the document element itself has one of those names.
			if ((parent = parent.getParentNode()) == null) {
				return null;
			} else if (parent.getNodeType() != Node.ELEMENT_NODE || typeIndexOf(parent.getNodeName()) == -1) {
				continue;
			} else {
				break;
			}
		}
		return getTreeNode(parent);
	}

	/**
	 * Removes the given child from this node, optionally dropping its wrapper
	 * from the cache.
	 * 
	 * @return the index the child had before removal
	 */
	public final int removeChild(SnippetTreeNode node, boolean removeFromCache) {
		// The index is taken before removal, because afterwards the child can no longer be found.
		int index = indexOfChild(node);
		element.removeChild(node.getDomNode());
		// Keeping the cache entry lets a moved node be reinserted with the same wrapper, which
		// indexOfChild needs.
		if (removeFromCache) {
			nodeCache.remove(node.getDomNode());
		}
		return index;
	}

	/** Sets the content for this snippet. */
	public final void setContent(String newContent) {
		// cannot set the content of one of the folder or root nodes
		if (nodeType != 1) {
			// Only snippets carry SnippetText, so folders and the root are left unchanged.
			return;
		}
		Element textElement = XmlUtil.getChildElement("SnippetText", element);
		if (textElement != null) {
			XmlUtil.setTextValue(textElement, newContent);
		} else {
			// The SnippetText element is created on first use.
			XmlUtil.addSafeElement(element, "SnippetText", newContent);
		}
	}

	/**
	 * Sets the display name of the snippet or folder that this snippet tree
	 * node is managing
	 * 
	 * @param newName
	 */
	public final void setDisplayName(String newName) {
		Element nameNode = XmlUtil.getChildElement(displayNameTags[nodeType], element);
		if (nameNode != null) {
			XmlUtil.setTextValue(nameNode, newName);
		} else {
			// A missing name element is added rather than treated as an error.
			XmlUtil.addTextElement(element, displayNameTags[nodeType], newName);
		}
	}

	/**
	 * Loads the tag of this node into the tag passed in.
	 * 
	 * @param tag
	 * @return - indicates whether changes took place or not.
	 */
	public final boolean loadTag(SnippetTag tag) {
		Element tagElement = XmlUtil.getChildElement("SnippetTag", element);
		// not a tag of any kind
		if (tagElement == null) {
			// A node without SnippetTag clears the tag and reports a change.
			tag.reset();
			return true;
		}
		Element tagNameElement = XmlUtil.getChildElement("TagName", tagElement);
		String tagName = XmlUtil.getText(tagNameElement).trim();
		// if the tag is the same as it is already loaded no need to reload
		if (tag.getTagName().equalsIgnoreCase(tagName)) {
			return false;
		}
		tag.reset();
		tag.setTagName(tagName);
		// description
		Element descriptionNode = XmlUtil.getChildElement("TagDescription", tagElement);
		String description = XmlUtil.getText(descriptionNode);
		Element attributesElement = XmlUtil.getChildElement("TagAttributes", tagElement);

		if (attributesElement == null) {
			return true;
		}
		// now iterate through the attributes and extract their names and values
		Node tagAttributeNode;
		Node nodeElement;
		SnippetTagAttribute tagAttribute;
		String result;
		if (!attributesElement.hasChildNodes()) {
			return true;
		}
		// for each of the nodes in the attributes element
		for (int k = 0; k < attributesElement.getChildNodes().getLength(); k++) {
			tagAttributeNode = attributesElement.getChildNodes().item(k);
			// Only TagAttribute children are read. Names are trimmed and empty ones ignored.
			// Values are kept untrimmed, but blank ones are dropped. An attribute with no name is
			// not added.
			if (tagAttributeNode.getNodeName().equals("TagAttribute")) {
				tagAttribute = new SnippetTagAttribute();
				for (int i = 0; i < tagAttributeNode.getChildNodes().getLength(); i++) {
					nodeElement = tagAttributeNode.getChildNodes().item(i);
					if (nodeElement.getNodeName().equals("TagAttributeName")) {
						result = XmlUtil.getText(nodeElement).trim();
						if (!result.equals("")) {
							tagAttribute.setName(result);
						}
					} else if (nodeElement.getNodeName().equals("TagAttributeValue")) {
						result = XmlUtil.getText(nodeElement);
						if (!result.trim().equals("")) {
							tagAttribute.addValue(result);
						}
					}
				}
				if (tagAttribute.hasName()) {
					tag.addAttribute(tagAttribute);
				}
			}
		}
		return true;
	}

	@Override
	public final String toString() {
		return getDisplayName();
	}

}
