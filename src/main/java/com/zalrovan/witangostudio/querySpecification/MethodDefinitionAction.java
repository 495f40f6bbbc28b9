/*
 * Models a method-definition node in a query specification tree. It holds the method name, which
 * doubles as the node's ID, along with a numeric method type, a parameter list and the
 * return-variable settings. A method type of 2 marks the node as a subroutine, and that same check
 * decides whether the node is editable. Cloning gives the copy its own parameter list.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.MethodDefinitionActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;

import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.ImageIcon;

public class MethodDefinitionAction extends QuerySpecification {
	
	private static ImageIcon specificationIcon = UtilTools.getObjectViewImageIcon("message.png");
	
	private String methodName;
	/**
	 * Defaults to 2, so a new definition counts as a subroutine and is editable until
	 * setMethodType changes it.
	 */
	private int methodType = 2;
	/**
	 * Null until setParameters is called, and clone keeps it null in that case; setParameters
	 * stores the caller's list itself rather than a copy.
	 */
	private ArrayList parameters = null;
	private String returnVariableName = "returnValue";
	private String returnVariableType = "Any";
	
	private boolean returnRequired = false;
	
	public MethodDefinitionAction() {
		super("mthd");
	}

	@Override
	public final boolean isSubroutine() {
		if (getMethodType() == 2)
			return true;
		else
			return false;
	}
	
	@Override
	public final boolean isSubroutineType() {
		if (getMethodType() == 2)
			return true;
		else
			return false;
	}

	@Override
	public Object clone() {
		MethodDefinitionAction action = (MethodDefinitionAction) super.clone();
		// Gives the copy a new list holding a clone of each TCFVariable, so adding or removing
		// parameters on one action does not change the other.
		if (parameters != null) {
			action.parameters = new ArrayList();
			for(ListIterator i=parameters.listIterator(); i.hasNext();) {
				TCFVariable v = (TCFVariable)((TCFVariable)i.next()).clone();
				action.parameters.add(v);
			}
		}
		return action;
	}
	
	@Override
	protected final ActionWindow createActionWindow() {
		return new MethodDefinitionActionWindow("MethodDefinition", this);
	}
	
	@Override
	public ImageIcon getAttributesIcon() {
		return getRootSpecification().getAttributesIcon();
	}
	
	@Override
	public String getDisplayTitle() {
		// Example: a parent ID of "Main" and a method name of "calc" give "Main.calc: Method
		// Definition".
		return getParentNode().getID()+"."+getID()+": Method Definition";
	}
	
	@Override
	public String getID() {
		// The ID is the method name, so setID and setMethodName write the same field.
		return getMethodName();
	}

	public String getMethodName() {
		return methodName;
	}
	
	public int getMethodType() {
		return methodType;
	}
	
	public ArrayList getParameters() {
		return parameters;
	}
	
	public String getReturnVariableName() {
		return returnVariableName;
	}
	
	public String getReturnVariableType() {
		return returnVariableType;
	}

	@Override
	public ImageIcon getSpecificationIcon() {
		return specificationIcon;
	}
	
	@Override
	public final boolean isContainer() {
		return true;
	}
	
	@Override
	public final boolean isDefinitionNode() {
		return true;
	}

	/**
	 * On_Create and On_Destroy cannot be renamed or deleted.
	 */
	@Override
	public final boolean isEditable() {
		// Only type 2 definitions are editable; any other method type returns false here.
		return isSubroutine();
	}

	@Override
	public final boolean isInitiallySelected() {
		return true;
	}

	public final boolean isReturnRequired() {
		return returnRequired;
	}

	@Override
	public final void setID(String newID) {
		methodName = newID;
	}

	public final void setMethodName(String newMethodName) {
		methodName = newMethodName;
	}
	
	public final void setMethodType(int newMethodType) {
		methodType = newMethodType;
	}
	
	public final void setParameters(ArrayList list) {
		parameters = list;
	}
	
	public final void setReturnVariableName(String newReturnVariableName) {
		returnVariableName = newReturnVariableName;
	}
	
	public final void setReturnVariableType(String newReturnVariableType) {
		returnVariableType = newReturnVariableType;
	}

	public final void setReturnRequired(boolean newReturnRequired) {
		returnRequired = newReturnRequired;
	}

}
