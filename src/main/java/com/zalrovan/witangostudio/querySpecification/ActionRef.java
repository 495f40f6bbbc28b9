package com.zalrovan.witangostudio.querySpecification;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ActionRef represents a reference to an action in {@link Actions}.
 */
public class ActionRef implements Cloneable {

    /**
     * The ActionRef's ref attribute: the ID of the action that is referenced.
     */
    private String ref;

    /**
     * ArrayList of action refs within the action that this action ref
     * references.
     */
    private ArrayList childActionRefs = new ArrayList();

    /**
     * Build an ActionRef from an Element holding its data.
     * 
     * @param actionRefElement
     *            The element holding the action reference data.
     * @return the new ActionRef object or null if it cannot be created
     */
    public static ActionRef fromElement(Element actionRefElement) {
        // A null element gives null rather than an empty reference.
        if (actionRefElement == null) {
            return null;
        }
        ActionRef ar = new ActionRef();

        // DOM getAttribute returns an empty string when Ref is absent, so ref is never null after
        // this line.
        ar.ref = actionRefElement.getAttribute("Ref");

        Node n;
        Element el;
        String nodeName;
        NodeList children = actionRefElement.getChildNodes();
        if (children != null) {
            int nodeCount = children.getLength();
            for (int i = 0; i < nodeCount; i++) {
                n = children.item(i);
                if (n instanceof Element) {
                    el = (Element) n;
                    nodeName = el.getNodeName();
                    // Only direct ActionRef children, matched case-sensitively, are added. Each
                    // builds its own subtree recursively, in document order.
                    if (nodeName.equals("ActionRef")) {
                        ar.addChildActionRef(fromElement(el));
                    }
                }
            }
        }

        return ar;
    }

    /**
     * Constructs an ActionRef object.
     */
    public ActionRef() {
    }

    /**
     * Constructs an ActionRef object and sets its refernce to the given
     * reference.
     * 
     * @param ref
     *            The reference ID to set the ActionRef ref to.
     */
    public ActionRef(String ref) {
        this.ref = ref;
    }

    /**
     * Adds a child reference to the list of children references.
     * 
     * @param actionRef
     *            the ActionRef to add to the list of children ActionRefs
     */
    private void addChildActionRef(ActionRef actionRef) {
        // This guards against a null list, so adding never fails on a missing list.
        if (childActionRefs == null) {
            childActionRefs = new ArrayList();
        }
        childActionRefs.add(actionRef);
    }

    /**
     * Returns the result of clone().
     * 
     * @return the result of clone()
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly. The shared ref string is immutable, but the
            // child list is replaced below.
            ActionRef cloneObject = (ActionRef) super.clone();
            if (this.childActionRefs != null) {
                // The clone gets its own list filled with deep copies, so changing one tree never
                // changes the other.
                cloneObject.childActionRefs = new ArrayList();

                ArrayList childList = this.childActionRefs;

                for (Iterator i = childList.iterator(); i.hasNext();) {
                    ActionRef crf = (ActionRef) (((ActionRef) i.next()).clone());
                    cloneObject.addChildActionRef(crf);
                }

            }
            return cloneObject;
        }
        catch (Exception ex) {
            // Any failure while cloning yields null instead of an exception.
            return null;
        }
    }

    /**
     * Gets the child action reference object at the specified index.
     * 
     * @param index
     *            the specified index
     * @return the child action reference object at the specified index
     */
    public ActionRef getActionRef(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return (ActionRef) childActionRefs.get(index);
    }

    /**
     * Gets the list of child action reference objects.
     * 
     * @return the list of child action reference objects
     */
    public ArrayList getChildActionRefList() {
        // The live list is returned, so changes made through it change this reference.
        return this.childActionRefs;
    }

    /**
     * Gets the string of the action ref's ref attribute.
     * 
     * @return the string of the action ref's ref attribute
     */
    public String getRef() {
        return ref;
    }

    /**
     * Writes xml representing the ActionRef object into the given element.
     * 
     * @param parentElement
     *            The element to which we shall add the data that represents the
     *            ActionRef.
     */
    public final void writeXml(Element parentElement) {
        // The element is created from the parent's own document so that it can be appended to that
        // parent.
        Element w = parentElement.getOwnerDocument().createElement("ActionRef"); //$NON-NLS-1$

        w.setAttribute("Ref", this.ref);
        for (int i = 0; i < childActionRefs.size(); i++) {
            ActionRef ar = this.getActionRef(i);
            // Children are written inside this element before it is attached, which keeps the
            // nesting of the references.
            ar.writeXml(w);
        }
        parentElement.appendChild(w);

    }
}
