/*
 * Models an action that calls a method on an object instance: it stores the method identity, the
 * variable name and scope holding the instance, a result parameter and an ordered list of call
 * parameters. initFromNode fills this state from a method node of the objects tree, keeping
 * parameters whose names still match the method's items. writeXml and readXml map the same state
 * to the ObjectInstance, MethodResult and CallParameterList elements. applyResults and
 * collectNames report the names the action uses, and clone gives the copy its own parameter
 * objects so it can be edited apart from the original.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.CallMethodActionWindow;
import com.zalrovan.witangostudio.objectsView.ObjectItem;
import com.zalrovan.witangostudio.objectsView.ObjectMethod;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CallMethodAction extends ObjectQuerySpecification {

    /**
     * Method identity, written as the MethodID attribute; null until initFromNode or readXml sets
     * it.
     */
    private String methodId;
    /**
     * Vector of CallMethodParameter, null until the first addParameter; addParameter keeps
     * parameter names unique.
     */
    private Vector parameters;
    private String objVarName;
    private String objVarScope; 
    /**
     * Null when the method has no result item or when readXml finds no usable MethodResult
     * element.
     */
    private CallMethodParameter resultParameter;

    static {
        UtilTools.getActionsImageIcon("object_call_method.png");
    }

    public CallMethodAction(){
        super("calm");
        setResultDocumentModes(true, false, true);
    }

    @Override
    public final void applyResults(Vector allVarsName, boolean input)
    {
        String resultVarName;
        // With input false only the instance variable name is added; with input true only the
        // result variable's name is. A name is added only when it is non-null and not already in
        // the list.
        if (!input)  // output
        {
            String objVar = getObjVarName();
            if (objVar == null)
            {
                return;
            }
            if (!allVarsName.contains(objVar))
            {
                allVarsName.add(objVar);
            }
        }
        else     // input
        {
            if(resultParameter != null && resultParameter.getParameterVariable() != null)
            {
                resultVarName = resultParameter.getParameterVariable().getName();
                if(resultVarName != null && !allVarsName.contains(resultVarName))
                {
                    allVarsName.add(resultVarName);
                }
            }
        }
    }

    /**
     * A parameter whose name is already present is ignored, so the existing entry and its value
     * survive. An index outside 0 to size-1, including -1, appends; with two entries, index 1
     * inserts before the second and index 5 appends.
     */
    private void addParameter(CallMethodParameter parameter, int index) {
        CallMethodParameter current = null;

        // Creating the vector here means a first call with any index appends, because the size is
        // still 0.
        if (parameters == null) {
            parameters = new Vector();
        } else {
            for (Iterator iter = parameters.iterator(); iter.hasNext();) {
                current = (CallMethodParameter) iter.next();
                if (parameter.getParameterName().equals(current.getParameterName())) {
                    return;
                }
            }
        }

        if (index >= 0 && index < parameters.size()) {
            parameters.insertElementAt(parameter, index);
        } else {
            parameters.add(parameter);
        }
    }

    /**
     * Adds the instance variable name and the result variable name, either of which may be null,
     * then for each parameter its name and the text of its value or variable.
     */
    @Override
    public final void collectNames(ArrayList dest) {
        dest.add(getObjVarName());
        dest.add(getResultVarName());
        Vector vector = getParameters();
        if (vector != null) {
            for (int i = 0; i < vector.size(); i++) {
                CallMethodParameter p = (CallMethodParameter) vector.get(i);
                dest.add(p.getParameterName());
                dest.add(p.getParameterObject().toString());
            }
        }
    }

    /**
     * Parameters are matched to items by name only. Every element of items is cast to ObjectItem,
     * so the array must hold nothing else.
     */
    private void removeStaleParameters(ObjectsTreeNode[] items) {
        // Remove any parameters that do not exist in items array
        HashSet oldParms = new HashSet();
        // Stale entries are collected first and removed afterwards, because removing from the
        // Vector while its iterator is running throws ConcurrentModificationException.
        if (parameters != null) {
            Iterator iter = parameters.iterator();
            while (iter.hasNext()) {
                CallMethodParameter parm = (CallMethodParameter) iter.next();
                // Treated as stale until a matching item is found
                oldParms.add(parm);
                for (int i = 0; i < items.length; i++) {
                    if (((ObjectItem) items[i]).getName().equals(parm.getParameterName())) {
                        // This is also in the method so is not stale
                        oldParms.remove(parm);
                        break;
                    }
                }
            }
        }
        // Removal is by object identity, so only the exact entries collected above are dropped.
        Iterator iter = oldParms.iterator();
        while (iter.hasNext()) {
            CallMethodParameter oldParm = (CallMethodParameter) iter.next();
            parameters.remove(oldParm);
        }
    }

    @Override
    public Object clone() {
        // super.clone leaves the copy pointing at this object's result parameter and vector, so
        // both are replaced below.
        CallMethodAction copy = (CallMethodAction)super.clone();
        
        if (getResultParameter() != null) {
            CallMethodParameter p = (CallMethodParameter)getResultParameter().clone();
            copy.resultParameter = p;
        }

        if (getParameters() != null)
        {
            // A fresh vector keeps edits to the copy's list from reaching the original.
            Vector v = new Vector();
            copy.parameters = v;

            // Appending with index -1 preserves order; names are already unique, so none are
            // dropped.
            for (int i = 0; i < getParameterCount(); i++) {
                CallMethodParameter p = (CallMethodParameter) getParameterAt(i).clone();
                copy.addParameter(p, -1);
            }
        }

        return copy;
    }

    @Override
    protected final ActionWindow createActionWindow() {
        return new CallMethodActionWindow("CallMethod", this);
    }

    /**
     * For object name Cart, method m1, scope local and variable c the text is "Cart.m1:local$c";
     * with no object name the result is empty.
     */
    @Override
    public String getDetail() {
        String text = "";

        if (getObjectName() != null) {
            text += getObjectName();

            // methodId
            if (getMethodId() != null) {
                text += "." + getMethodId();
            }
            
            // The scope and the name are added independently, so a scope without a name gives
            // "Cart.m1:local$".
            if(getObjVarScope() != null)
            		text += ":" + getObjVarScope() + "$";
            if (getObjVarName() != null) {
                text +=  getObjVarName();
            }
        }

        return text;
    }

    public String getMethodId() { return methodId; }
    public String getObjVarName() {	return objVarName;	}
    public String getObjVarScope() {	return objVarScope;	}

    /**
     * Returns null instead of throwing when the index is out of range or there are no parameters.
     */
    public CallMethodParameter getParameterAt(int index) {
        if (index >= 0 && index < getParameterCount()) {
            return (CallMethodParameter) parameters.get(index);
        } else {
            return null;
        }
    }

    public int getParameterCount() {
        return parameters == null ? 0 : parameters.size();
    }

    public Vector getParameters() { return parameters; }

    public CallMethodParameter getResultParameter() { return resultParameter; }
    /**
     * Null when there is no result parameter or it has no variable.
     */
    public String getResultVarName() {
        String resultName;
        if(resultParameter == null)
        	   return null;
    	   CallMethodParameterVariable resultVar = resultParameter.getParameterVariable();
    	   if(resultVar == null)
    	       return null;
        else
        	    resultName = resultVar.getName();

        return resultName;
    }

    public String getResultVarScope() {
        String scopeValue;
        if(resultParameter == null)
        	   return null;
    	   CallMethodParameterVariable resultVar = resultParameter.getParameterVariable();
    	   if(resultVar == null)
    	       return null;
        else
        	scopeValue = resultVar.getScope();

        return scopeValue;
    }

    /**
     * Null instance names and scopes are written as empty text, so a later readXml gets empty
     * strings back, not nulls.
     */
    @Override
    protected final void writeXml(Element method) {
        super.writeXml(method);

        method.setAttribute("MethodID", getMethodId());

        Element actionNode = method;

        Element callInstNode = XmlUtil.addElement(actionNode, "ObjectInstance");
        if(callInstNode != null)
        {
        		XmlUtil.addTextElement(callInstNode, "Name", objVarName == null ? "" : objVarName);
        		XmlUtil.addTextElement(callInstNode, "Scope", objVarScope == null ? "" : objVarScope);
        }        

        // The MethodResult element is always written, left empty when there is no result; readXml
        // treats an element with no attributes and no children as no result.
        Element callMethodNode = XmlUtil.addElement(actionNode, "MethodResult");
        CallMethodParameter parm = getResultParameter();
        if(parm != null && callMethodNode != null)
        {
        		ObjectItem item = parm.getItem();
        		if (item != null) {
                	item.writeAttributes(callMethodNode);
            }
        		CallMethodParameterVariable parmVariable = parm.getParameterVariable();
        		if(parmVariable != null)
        		{
            		String varName = parmVariable.getName();
            		String scopeValue = parmVariable.getScope();        			
            		XmlUtil.addTextElement(callMethodNode, "Name", varName == null ? "" : varName);
            		XmlUtil.addTextElement(callMethodNode, "Scope", scopeValue == null ? "" : scopeValue);          			
        		}
        }
        
        // Parameters are written in list order, one CallParameterItem each, carrying the item's
        // attributes and children followed by either a variable or a constant element.
        Element callParameterNode = XmlUtil.addElement(actionNode, "CallParameterList");
        for (int i = 0; callParameterNode != null && i < getParameterCount(); i++) {
            CallMethodParameter parameter = getParameterAt(i);
            if(parameter != null)
            {
                Element callParameterItemNode = XmlUtil.addElement(callParameterNode, "CallParameterItem");
            	  if(callParameterItemNode != null)
            	  {
	            		ObjectItem item = parameter.getItem();
	            		if (item != null) {
	                	item.writeAttributes(callParameterItemNode);
	                	item.writeChildren(callParameterItemNode);
	            		}	
	            		// A variable parameter gets CallParameterVariable with Name and Scope, and
	            		// a constant gets CallParameterValue. A non-empty constant goes into a
	            		// VariableName child; an empty one becomes a Value element.
	            		if(parameter.isVariable())
	            		{
	                		Element callParameterVarNode = XmlUtil.addElement(callParameterItemNode, "CallParameterVariable");

	            			CallMethodParameterVariable parmVariable = parameter.getParameterVariable();
	            			if(parmVariable != null)
	            			{
	            				String varName = parmVariable.getName();
	            				String scopeValue = parmVariable.getScope();	        			
	            				XmlUtil.addTextElement(callParameterVarNode, "Name", varName == null ? "" : varName);
	            				XmlUtil.addTextElement(callParameterVarNode, "Scope", scopeValue == null ? "" : scopeValue);   
	            			}	            			
	            		}
	            		else
	            		{
	                		Element constantNode = XmlUtil.addElement(callParameterItemNode, "CallParameterValue");
	            			String parmValue = parameter.getParameterValue();
	            			if(parmValue != null && parmValue.length() != 0)
	            				XmlUtil.addTextElement(constantNode, "VariableName", parmValue);
	            			else
	            				XmlUtil.addTextElement(constantNode, "Value", null);
	            		}
            	  }

            }
        }
    }

    /**
     * Fields whose elements are missing keep their current values, apart from the result
     * parameter, which is always replaced.
     */
    @Override
    protected final void readXml(Element method) {
        super.readXml(method);

        // DOM getAttribute returns an empty string, not null, for a missing attribute, so methodId
        // is non-null after this call and initFromNode will not assign a new ID.
        methodId = method.getAttribute("MethodID");    
        
        {
	        // A missing ObjectInstance, Name or Scope element leaves the previous instance name or
	        // scope in place.
	        Element objectInstNode = XmlUtil.getChildElement("ObjectInstance", method);
	        if(objectInstNode != null)
	        {
	        		Element nameNode = XmlUtil.getChildElement("Name", objectInstNode);
	        		if(nameNode != null)
	        			objVarName = XmlUtil.getText(nameNode);
	        		
	        		Element scopeNode = XmlUtil.getChildElement("Scope", objectInstNode);
	        		if(scopeNode != null)
	        			objVarScope = XmlUtil.getText(scopeNode);
	        }
        }
        
        {
	        Element resultNode = XmlUtil.getChildElement("MethodResult", method);
	        CallMethodParameter parm = null;
	        // An empty MethodResult, as writeXml produces when there is no result, yields no
	        // result parameter.
	        if(resultNode != null && (resultNode.hasAttributes() || resultNode.hasChildNodes()))
        	  {
		  		ObjectItem item = ObjectItem.parseItem(resultNode);
		  		// The two-argument constructor marks the result as a variable whatever the item's
		  		// direction.
		  		parm = (CallMethodParameter)(new CallMethodParameter(item, true));

		        String varName;
		        Element nameNode = XmlUtil.getChildElement("Name", resultNode);
		        varName = XmlUtil.getText(nameNode);
		        Element scopeNode = XmlUtil.getChildElement("Scope", resultNode);
		        String scopeValue = XmlUtil.getText(scopeNode);	        
		        CallMethodParameterVariable variable = (CallMethodParameterVariable) new CallMethodParameterVariable(scopeValue, varName);	        
		        parm.setParameterVariable(variable);
	        }	
	        // The result parameter is replaced even when MethodResult is absent or empty, which
	        // leaves it null.
	        this.resultParameter = parm;
        }
        
        // The list is not cleared first, so a parsed parameter whose name is already present is
        // ignored and the existing one keeps its value.
        Element parametersNode = XmlUtil.getChildElement("CallParameterList", method);
        NodeList nodeChildren;
        CallMethodParameter par;
        if(parametersNode != null)
        {
            nodeChildren = parametersNode.getChildNodes();
            for (int i = 0; i < nodeChildren.getLength(); i++) {
                Node node = nodeChildren.item(i);
                par = null;

                // Only element children named callParameterItem, in any case, are read; text nodes
                // such as whitespace are skipped.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    if (node.getNodeName().equalsIgnoreCase("callParameterItem")) {
                    	
                        Element callParameterItemNode = (Element) node;
                        if(callParameterItemNode == null)
                        	  par = null;
                        else
                        {
                       		ObjectItem item = ObjectItem.parseItem(callParameterItemNode);
                       		par = (CallMethodParameter)(new CallMethodParameter(item));
                       		
                        		// A CallParameterValue element takes precedence and makes the
                        		// parameter a constant read from its VariableName child, matching
                        		// what writeXml writes for a non-empty constant.
                        		Element constantNode = XmlUtil.getChildElement("CallParameterValue", callParameterItemNode);
                        		if(constantNode != null)
                        		{
                        			Element value = XmlUtil.getChildElement("VariableName", constantNode);
                        			String literal = XmlUtil.getText(value);
                        			par.setParameterValue(literal);
                        		}
                    		else
                    		{
                			Element variableNode = XmlUtil.getChildElement("CallParameterVariable", callParameterItemNode);
                			// An item with neither a value element nor a variable element is
                			// dropped.
                			if(variableNode == null)
                			{
                    				par = null;
                			}
                			else
                			{
                				String varName;
                				Element nameNode = XmlUtil.getChildElement("Name", variableNode);
                				varName = XmlUtil.getText(nameNode);
                				Element scopeNode = XmlUtil.getChildElement("Scope", variableNode);
                				String scopeValue = XmlUtil.getText(scopeNode);	        
                				CallMethodParameterVariable variable = (CallMethodParameterVariable) new CallMethodParameterVariable(scopeValue, varName);	        
                				par.setParameterVariable(variable);
                			}
                		}
                        }
                        
                        // Appends in document order.
                        if(par != null)
                        	addParameter(par, -1);
                    }
                } // if
            }
        }
    }

    /**
     * Rebuilds the call from a method node of the objects tree; a node of any other type leaves
     * the action unchanged.
     */
    @Override
    public final void initFromNode(ObjectsTreeNode methodNode) {
        boolean callMethod = false;

        // Rebuilds the call from a method node of the objects tree; a node of any other type
        // leaves the action unchanged.
        if (methodNode.getNodeType() != ObjectsTreeNode.TYPE_METHOD) {
            return; // not to be initialized from an item node
        }

        ObjectMethod method = (ObjectMethod) methodNode;
        ObjectObject object = (ObjectObject) methodNode.getParent();
        // When the stored object name, object identity and method identity all match the node, the
        // action is left as it is, so values the user entered are kept.
        if (method == null || object == null) {
            callMethod = false;
        } else if ((getObjectName() != null)
            && (getObjectIdentity() != null)
            && (getMethodId() != null)
            && StringUtil.equalsNullSafe(getObjectName(), object.getName())
            && StringUtil.equalsNullSafe(getObjectIdentity(), object.getIdentity())
            && StringUtil.equalsNullSafe(getMethodId(), method.getIdentity())) {
            // Same as before do nothing
            callMethod = true;
        }

        // Any mismatch, or a first call where these are still null, reinitializes the object,
        // method and result from the node.
        if (!callMethod) {
            // The ID is set only while no method is bound yet. If another specification under the
            // same root already uses "Call_" plus the method name, this action is passed to the
            // root's prepareNewChildren.
            if(getMethodId() == null)
            {
            	setID("Call_" + method.getName());
            	RootSpecification root=getRootSpecification();
                if(root != null && root.containsId("Call_" + method.getName(), this))
                {
                	getRootSpecification().prepareNewChildren(
                		new QuerySpecification[] {this});
                }
            }
            
            setObjectName(object.getName());
            setObjectIdentity(object.getIdentity());
            setIdentityFlag(true);
            methodId = method.getIdentity();
            // The result parameter is replaced outright, so any result variable chosen earlier is
            // lost.
            if (method.getResultItem() != null) {
                resultParameter = new CallMethodParameter(method.getResultItem(), true);
            } else {
                resultParameter = null;
            }
            // Stale parameters go first so that only names still present in the method remain.
            // Items are then added at their child position, and names already present keep their
            // entry and value. Old [a,b] with items [a,c] becomes [a], then c is appended, giving
            // [a,c].
            ObjectsTreeNode nodes[] = method.getChildren();
            removeStaleParameters(nodes);
            
            // Only item children become parameters, but i counts all children, so with other node
            // types present the position is only a hint and falls back to appending.
            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i].getNodeType() == ObjectsTreeNode.TYPE_ITEM) {
                    ObjectItem item = (ObjectItem) nodes[i];
                    addParameter(new CallMethodParameter(item), i);
                }
            }
        }
    }

    public final void setObjVarName(String name) {
        	objVarName = name;
    }

    public final void setObjVarScope(String scope) {
    		objVarScope = scope;
    }
    
    /**
     * Does nothing when there is no result parameter. setParameterVariable also marks the result
     * as a variable and empties its constant value.
     */
    public final void setResultVarName(String name) {
        if(resultParameter == null)
        	   return;
    	   CallMethodParameterVariable parm = resultParameter.getParameterVariable();
    	   if(parm == null)
    		    	parm = new CallMethodParameterVariable();	
        
        parm.setName(name);
        resultParameter.setParameterVariable(parm);
    }

    /**
     * Same rules as setResultVarName, applied to the scope.
     */
    public final void setResultVarScope(String scope) {
        if(resultParameter == null)
        	   return;
    	   CallMethodParameterVariable parm = resultParameter.getParameterVariable();
    	   if(parm == null)
    		    	parm = new CallMethodParameterVariable();	
        
        parm.setScope(scope);
        resultParameter.setParameterVariable(parm);
    }

}
