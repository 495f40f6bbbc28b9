/*
 * Models one SOAP web service call step, holding the endpoint location, namespace, method name,
 * SOAP action, content type and two ordered lists of header and body parameter items. initFromNode
 * fills these from a method node in the objects tree and that node's parent object. writeXml
 * stores the method name as an attribute and the rest as child elements, and readXml reads the
 * same element names back, appending the items it finds to the two lists. clone gives the copy
 * lists of its own holding cloned items, and collectNames gathers the referenced values into a
 * caller's list.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.WebServiceActionWindow;
import com.zalrovan.witangostudio.objectsView.ObjectItem;
import com.zalrovan.witangostudio.objectsView.ObjectMethod;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceAction extends ObjectQuerySpecification implements Cloneable {

    static {
        // Runs once when the class is loaded; the returned icon is not kept here.
        UtilTools.getObjectViewImageIcon("message.png");
    }

    public WebServiceAction() {
        super("wbsv");
    }

    /** content type of the request */
    private String contentType;

    /** web service location */
    private String location;

    /** web service method name */
    private String methodName;

    /** namespace */
    private String nameSpace;

    /** Soap Action */
    private String soapAction;

    /**
     * This list must hold only SoapHeadParameterItem entries, because collectNames, clone and
     * writeXml cast every element to that type.
     */
    private ArrayList headParameterList = new ArrayList();

    /**
     * This list must hold only SoapParameterItem entries, because collectNames, clone and writeXml
     * cast every element to that type.
     */
    private ArrayList bodyParameterList = new ArrayList();

    /**
     * Adds a new SoapParameterItem. It's Soap body parameter.
     * @param item New body parameter
     */
    private void addBodyParameter(SoapParameterItem item) {
        bodyParameterList.add(item);
    }

    /**
     * Adds a new SoapHeadParameterItem. It's Soap head parameter.
     * @param item New head parameter
     */
    private void addHeadParameter(SoapHeadParameterItem item) {
        headParameterList.add(item);
    }

    /**
     * Stores the referenced values in the list
     * @param list The value list
     */
    @Override
    public final void collectNames(ArrayList list) {
        // Values are added in a fixed order: location, SOAP action, each body item's call values,
        // then each header item's name followed by its values. For example, one body item with
        // values x and y and one header item "h" with value z give location, soapAction, x, y, h,
        // z. An unset field adds null.
        list.add(getLocation());
        list.add(getSoapAction());
        ArrayList childList = getBodyParameterList();
        int count = childList.size();
        SoapParameterItem item = null;
        for (int i = 0; i < count; i++) {
            item = (SoapParameterItem) childList.get(i);
            list.addAll(item.getCallParameterValues());
        }
        childList = getHeadParameterList();
        count = childList.size();
        SoapHeadParameterItem headItem = null;
        for (int i = 0; i < count; i++) {
            headItem = (SoapHeadParameterItem) childList.get(i);

            list.add(headItem.getName());
            list.addAll(headItem.getCallParameterValues());
        }
    }

    @Override
    public Object clone() {
        WebServiceAction cloneAction = (WebServiceAction) super.clone();

        cloneAction.setContentType(getContentType());
        cloneAction.setLocation(getLocation());
        cloneAction.setMethodName(getMethodName());
        // There is no setter for the namespace, so the field is assigned directly.
        cloneAction.nameSpace = getNameSpace();
        cloneAction.setObjectIdentity(getObjectIdentity());
        cloneAction.setObjectName(getObjectName());
        cloneAction.setSoapAction(getSoapAction());
        // The copy gets its own new head and body lists before cloned items are added, so they hold
        // only the copies made here, in the same order.
        cloneAction.headParameterList = new ArrayList();
        cloneAction.bodyParameterList = new ArrayList();
        for (int i = 0; i < headParameterList.size(); i++) {
            cloneAction.addHeadParameter((SoapHeadParameterItem) ((SoapHeadParameterItem) headParameterList.get(i))
                    .clone());
        }
        for (int i = 0; i < this.bodyParameterList.size(); i++) {
            cloneAction.addBodyParameter((SoapParameterItem) ((SoapParameterItem) bodyParameterList.get(i)).clone());
        }
        return cloneAction;
    }

    @Override
    protected final ActionWindow createActionWindow() {
        return new WebServiceActionWindow("webservice", this);
    }

    /**
     * @return Returns the bodyParameterList.
     */
    public ArrayList getBodyParameterList() {
        return bodyParameterList;
    }

    /**
     * @return Returns the contentType.
     */
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getDetail() {
        // Falls back to an empty string so callers never receive null while no method is chosen.
        if (methodName != null)
            return methodName;
        return "";
    }

    /**
     * @return Returns the headParameterList.
     */
    public ArrayList getHeadParameterList() {
        return headParameterList;
    }

    /**
     * @return Returns the location.
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return Returns the methodName.
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * @return Returns the nameSpace.
     */
    public String getNameSpace() {
        return nameSpace;
    }

    /**
     * @return Returns the soapAction.
     */
    public String getSoapAction() {
        return soapAction;
    }

    @Override
    protected final void writeXml(Element parentElement) {
        super.writeXml(parentElement);
        // MethodID is always written, but the four text fields below are written only when
        // non-null, so a later readXml leaves a field untouched when its element is absent.
        parentElement.setAttribute("MethodID", methodName);

        if (nameSpace != null) {
            XmlUtil.addSafeElement(parentElement, "NameSpace", nameSpace);
        }

        if (location != null) {
            XmlUtil.addSafeElement(parentElement, "Location", location);
        }

        if (contentType != null) {
            XmlUtil.addSafeElement(parentElement, "ContentType", contentType);
        }

        if (soapAction != null) {
            XmlUtil.addSafeElement(parentElement, "SoapAction", soapAction);
        }

        // Both list elements are written even when their lists are empty, with each item in its
        // own wrapper element in list order, which is the layout readXml expects.
        Element headListSubElement = XmlUtil.addElement(parentElement, "SoapHeadParameterList");

        ListIterator it = headParameterList.listIterator();

        while (it.hasNext()) {
            SoapHeadParameterItem headItem = (SoapHeadParameterItem) it.next();
            headItem.writeXml(XmlUtil.addElement(headListSubElement, "SoapHeadParameterItem"));
        }

        Element bodyListSubElement = XmlUtil.addElement(parentElement, "SoapBodyParameterList");
        it = bodyParameterList.listIterator();

        while (it.hasNext()) {
            SoapParameterItem paraItem = (SoapParameterItem) it.next();
            paraItem.writeXml(XmlUtil.addElement(bodyListSubElement, "SoapParameterItem"));
        }

    }

    @Override
    protected final void readXml(Element parentElement) {
        // call the super class to load the base information
        super.readXml(parentElement);
        String nameString = null;
        Element childElement = null;

        // A DOM getAttribute returns an empty string rather than null when the attribute is
        // missing, so the method name is never null after reading.
        methodName = parentElement.getAttribute("MethodID");

        NodeList list = parentElement.getChildNodes();
        if (list != null) {
            int len = list.getLength();
            for (int i = 0; i < len; i++) {
                Node node = list.item(i);
                // Only element children are examined, so whitespace text between elements is
                // skipped, and elements with other names are ignored.
                if (node instanceof Element) {
                    childElement = (Element) node;
                    nameString = childElement.getNodeName();
                    if (nameString.equals("NameSpace"))
                        nameSpace = XmlUtil.getText(childElement);
                    else if (nameString.equals("Location")) {
                        location = XmlUtil.getText(childElement);
                    } else if (nameString.equals("ContentType")) {
                        contentType = XmlUtil.getText(childElement);

                    } else if (nameString.equals("SoapAction")) {
                        soapAction = XmlUtil.getText(childElement);
                    } else if (nameString.equals("SoapHeadParameterList")) {
                        NodeList listList = childElement.getChildNodes();
                        if (listList != null) {
                            int listCount = listList.getLength();
                            // Each SoapHeadParameterItem child becomes a new item appended after
                            // any entries already in the header list, in document order; other
                            // child elements are skipped.
                            for (int j = 0; j < childElement.getChildNodes().getLength(); j++) {
                                Node listNode = childElement.getChildNodes().item(j);
                                if (listNode instanceof Element) {
                                    Element listChild = (Element) listNode;
                                    nameString = listChild.getNodeName();
                                    if (nameString.equals("SoapHeadParameterItem")) {
                                        SoapHeadParameterItem soapHeadParaItem = new SoapHeadParameterItem();
                                        soapHeadParaItem.readXml(listChild);
                                        addHeadParameter(soapHeadParaItem);
                                    }
                                }
                            }
                        }

                    } else if (nameString.equals("SoapBodyParameterList")) {
                        NodeList listBodyList = childElement.getChildNodes();
                        if (listBodyList != null) {
                            int listBodyCount = listBodyList.getLength();
                            for (int j = 0; j < childElement.getChildNodes().getLength(); j++) {
                                // Body items are read the same way as header items, appended to
                                // the body list in document order.
                                Node listBodyNode = childElement.getChildNodes().item(j);
                                if (listBodyNode instanceof Element) {
                                    Element listBodyChild = (Element) listBodyNode;
                                    nameString = listBodyChild.getNodeName();
                                    if (nameString.equals("SoapParameterItem")) {
                                        SoapParameterItem paraItem = new SoapParameterItem();
                                        paraItem.readXml(listBodyChild);
                                        addBodyParameter(paraItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * @param contentType The contentType to set.
     */
    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public final void initFromNode(ObjectsTreeNode node) {
        // Only method nodes are handled; any other node type leaves the action unchanged.
        if (node.getNodeType() != ObjectsTreeNode.TYPE_METHOD)
            return;
        ObjectMethod objMethod = (ObjectMethod) node;
        ObjectObject objObject = (ObjectObject) objMethod.getParent();

        // only do this if the object has changed
        String oName = getObjectName();
        // If the object name and method name both match, ignoring case, the early return keeps any
        // parameters already edited. For example, object "Calc" and method "add" against stored
        // "calc" and "ADD" returns without changes.
        if (oName != null && oName.equalsIgnoreCase(objObject.getName())
                && (getMethodName().equalsIgnoreCase(objMethod.getName())))
            return;

        setObjectName(objObject.getName());
        setObjectIdentity(objObject.getIdentity());
        setIdentityFlag(true);

        // The location and namespace come from user data on the parent object, while the SOAP
        // action comes from user data on the method node.
        this.location = objObject.getUserData("WebServiceLocation");
        this.nameSpace = objObject.getUserData("TargetNameSpace");
        this.methodName = objMethod.getName();
        this.soapAction = objMethod.getUserData("SoapAction");
        // Both lists are cleared, but only the body list is rebuilt below, so a newly chosen
        // method always starts with no header parameters.
        headParameterList.clear();
        bodyParameterList.clear();
        ObjectsTreeNode[] children = objMethod.getChildren();
        // Only item children become body parameters, each taking the item's name and native type.
        // A method with children item a, a node of another type, and item b gives a body list of a
        // then b.
        for (int i = 0; i < children.length; i++) {
            if (children[i].getNodeType() != ObjectsTreeNode.TYPE_ITEM) {
                continue;
            }
            ObjectItem objItem = (ObjectItem) children[i];
            SoapParameterItem paraItem;
            paraItem = new SoapParameterItem();
            paraItem.setName(objItem.getName());
            paraItem.setTypeByString(objItem.getNativeType());
            addBodyParameter(paraItem);
        }

    }

    /**
     * @param location The location to set.
     */
    public final void setLocation(String location) {
        this.location = location;
    }

    /**
     * @param methodName The methodName to set.
     */
    public final void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * @param soapAction The soapAction to set.
     */
    public final void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

}
