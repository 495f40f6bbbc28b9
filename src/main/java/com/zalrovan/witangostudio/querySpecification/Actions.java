package com.zalrovan.witangostudio.querySpecification;

import java.util.ArrayList;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stores a list of actions, which can be looked up by their action reference.
 */
public class Actions {

    /**
     * The list of query specifications.
     */
    private ArrayList specifications = new ArrayList();

    /**
     * Adds an action to the action container.
     * 
     * @param action
     *            the action to be added
     * @return true if successful; false otherwise
     */
    public final boolean addAction(QuerySpecification action) {
        // Null is rejected. Duplicates and repeated references are still accepted.
        if (action == null) {
            return false;
        }
        return specifications.add(action);
    }

    /**
     * Removes all the specifications from the specifications list.
     */
    public final void clear() {
        this.specifications.clear();
    }

    /**
     * Gets an action with the specified reference; returns null if not found.
     * 
     * @param ref
     *            the reference to get the action for
     * @return an action with the specified reference; null if not found
     */
    public QuerySpecification getAction(String ref) {
        // A null reference finds nothing.
        if (ref == null) {
            return null;
        }

        ListIterator actionsIt = specifications.listIterator();
        QuerySpecification qs;
        while (actionsIt.hasNext()) {
            qs = (QuerySpecification) actionsIt.next();
            // References match ignoring case, and the first match in list order wins when two
            // actions share a reference.
            if (ref.equalsIgnoreCase(qs.getActionRef())) {
                return qs;
            }
        }
        return null;
    }

    /**
     * Gets the action at the specified index.
     * 
     * @param index
     *            the specified index of the action to get
     * @return the action at the specified index
     */
    public QuerySpecification getQuerySpecification(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return (QuerySpecification) this.specifications.get(index);
    }

    /**
     * Writes informatino contained by this object into an xml element.
     * 
     * @param parentElement
     *            the element to add the information to
     */
    public final void writeXml(Element parentElement) {
        int size = this.specifications.size();
        for (int i = 0; i < size; i++) {
            QuerySpecification qs = this.getQuerySpecification(i);
            // Actions are written in list order, which readXml restores on load.
            qs.writeElement(parentElement);
        }
    }

    /**
     * Reads in data from Element into this Actions objecty.
     * 
     * @param element
     *            the Element that should hold the collection of Actions data
     */
    public final void readXml(Element element) {
        if (element == null) {
            return;
        }

        NodeList children = element.getChildNodes();
        if (children != null) {
            int nodeCount = children.getLength();
            for (int i = 0; i < nodeCount; i++) {
                Node n = children.item(i);
                if (n instanceof Element) {
                    Element el = (Element) n;
                    // The Sig attribute picks the kind of action to create. An absent attribute is
                    // passed on as an empty string.
                    String sig = el.getAttribute("Sig");
                    QuerySpecification qs = QuerySpecification.createSpecification(sig);
                    // Elements whose signature yields no action are skipped without error.
                    if (qs != null) {
                        // The action reads its element before it is added, so it is complete once
                        // stored.
                        qs.readElement(el);
                        addAction(qs);
                    }

                }
            }
        }
    }
}
