package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanExpandableTreeNode;
import com.zalrovan.witangostudio.util.XmlUtil;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the list of the project's sites.
 */
public class ProjectTreeSitesRootNode extends ProjectSitesTreeNode implements ZalrovanExpandableTreeNode {

    /**
     * The XML tag for the sites root node.
     */
    public static String rootTag = "Sites";

    /**
     * Whether the node is expanded.
     */
    private boolean expanded = false;

    /**
     * Gets whether the given array of tree nodes contains a single child that
     * is of type 'site'.
     * 
     * @param nodes
     *            The given array of tree nodes.
     * @return Whether the given array of tree nodes contains a single child
     *         that is of type 'site'.
     */
    public static boolean isSingleSite(Object[] nodes) {
        // Only an array of exactly one element that is a site node gives true. Null, empty or
        // multi-element arrays give false.
        if (nodes == null || nodes.length != 1) {
            return false;
        }
        return (nodes[0] instanceof ProjectTreeSiteNode);
    }

    /**
     * Gets whether the given array contains no sites root node.
     * 
     * @param nodes
     *            The given array of tree nodes.
     * @return Whether the given array is not null and contains no sites root
     *         node.
     */
    public static boolean containsNoSitesRoot(Object[] nodes) {
        // A null array gives false, while an empty array gives true because it holds no root.
        if (nodes == null) {
            return false;
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] instanceof ProjectTreeSitesRootNode) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets whether the given array of tree nodes contains a single child that
     * is of type 'site' and that it is defined as default.
     * 
     * @param nodes
     *            The given array of tree nodes.
     * @return Whether the given array of tree nodes contains a single child
     *         that is of type 'site' and is the default site.
     */
    public static boolean isSingleDefaultSite(Object[] nodes) {
        // This follows the same rule as isSingleSite and also requires the site's default flag.
        if (nodes == null || nodes.length != 1) {
            return false;
        }
        if (nodes[0] instanceof ProjectTreeSiteNode) {
            return ((ProjectTreeSiteNode) nodes[0]).isDefault();
        }
        return false;
    }

    /**
     * Constructs a site root node.
     */
    public ProjectTreeSitesRootNode() {
        super(rootTag);
    }

    /**
     * Returns the icon for the root node.
     */
    @Override
    public ImageIcon getNodeIcon() {
        // The icon is looked up again on each call.
        return UtilTools.getWorkspaceImageIcon("snippetImageFolder.png");
    }

    /**
     * Returns whether the root node is expanded.
     * 
     * @return Whether the root node is expanded.
     */
    @Override
    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns whether the root node is root node.
     * 
     * @return Whether the root node is root node.
     */
    @Override
    public final boolean isRootNode() {
        // This node is always treated as a root, whatever its parent.
        return true;
    }

    /**
     * Writes the root node.
     */
    @Override
    protected final void writeXml(Element parentElement) {
        Element rootElement;
        rootElement = XmlUtil.addElement(parentElement, getNodeName());
        // Unlike a site's default attribute, Expanded is always written, whether true or false.
        XmlUtil.setBooleanAttribute(rootElement, "Expanded", expanded);
        ProjectTreeNode[] children = getChildren();
        // Children are written in tree order; readXml puts them in name order again.
        for (int i = 0; i < children.length; i++) {
            ProjectTreeNode pn = children[i];
            pn.writeXml(rootElement);
        }
    }

    /**
     * Reads the root node.
     */
    @Override
    protected final void readXml(Element rootElement) {
        expanded = XmlUtil.getAttributeBooleanValue(rootElement, "Expanded");
        NodeList nodeList = rootElement.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = node.getNodeName();
                ProjectTreeNode child = null;
                // Only Site elements, matched ignoring case, become children. Any other element is
                // skipped.
                if (nodeName.equalsIgnoreCase(ProjectTreeSiteNode.siteTag)) {
                    child = new ProjectTreeSiteNode();
                }

                if (child != null) {
                    // The child is attached before its contents are read, so it stays in the tree
                    // even when its element holds no values.
                    this.appendChild(child);
                    child.readXml((Element) node);
                }
            }
        }
        sortChildren(new NameComparator());
    }

    /**
     * Sets whether the root node is expanded.
     * 
     * @param newState
     *            Whether the root node is expanded.
     */
    @Override
    public final void setExpanded(boolean newState) {
        expanded = newState;
    }
}
