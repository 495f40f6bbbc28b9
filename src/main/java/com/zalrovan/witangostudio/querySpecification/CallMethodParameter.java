/*
 * Holds one argument of a method call: the object-model item it binds to, plus either a constant
 * string or a variable reference, with isVariable choosing which one applies. The setters keep the
 * two exclusive: setting a value clears the variable, and setting a variable empties the value.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.objectsView.ObjectItem;

import javax.swing.ImageIcon;

public class CallMethodParameter implements Cloneable{
    private boolean isVariable;
    private String  parameterValue;  // constant
    private CallMethodParameterVariable parameterVariable;  // variable
    private ObjectItem item;

    public CallMethodParameter(ObjectItem item) {
        this.item = item;
        // Direction 0 counts as input (see isInput); any other direction starts the parameter as a
        // variable.
        isVariable = item.getDirection() != 0;
        parameterValue = "";
        parameterVariable = new CallMethodParameterVariable();
    }

    /**
     * Used for method results, which always start as variables.
     */
    public CallMethodParameter(ObjectItem item, boolean isOutputResult) {
        this.item = item;
        isVariable = true;
        parameterValue = "";
        parameterVariable = new CallMethodParameterVariable();
    }

    /**
     * The item is shared with the original, while the variable is cloned in both branches. Returns
     * null instead of throwing when any step fails.
     */
    @Override
    public Object clone()
	{
		try
		{
			CallMethodParameter copy = (CallMethodParameter)super.clone();
			
			ObjectItem o = getItem();
			copy.item = o;
			
			if (isVariable)
			{
				copy.setParameterVariable((CallMethodParameterVariable)getParameterVariable().clone());
			}
			else
			{
				copy.parameterVariable = (CallMethodParameterVariable)getParameterVariable().clone();
				// setParameterValue clears the copy's cloned variable and sets isVariable to
				// false, which matches the constant state of the original.
				copy.setParameterValue(new String(getParameterValue()));
			}
			return copy;
		}
		catch (Exception e)
		{
			return null;
		}
	}
    public ObjectItem getItem() { return item; }

    public ImageIcon getParameterImageIcon() {
        if (getItem() == null) {
            return null;
        }
        return getItem().getIcon();
    }

    public String getParameterName() {
        if (getItem() == null) {
            return null;
        }
        return getItem().getName();
    }

    /**
     * Returns the CallMethodParameterVariable when isVariable is set, otherwise the constant
     * string.
     */
    public Object getParameterObject() {
        if (isVariable == true) {
            return parameterVariable;
        } else {
            return parameterValue;
        }
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public CallMethodParameterVariable getParameterVariable() {
        return parameterVariable;
    }

    public String getParmeterTypeDescription() {
        if (getItem() == null) {
            return null;
        }
        return getItem().getTypeDescription();
    }

    /**
     * Unlike the other item getters, this one does not check item for null before reading it.
     */
    public final boolean isInput() {
        return (getItem().getDirection() == 0);
    }

    public final boolean isVariable() {
        return isVariable;
    }

    public final void setVariable(boolean isVariable) {
        this.isVariable = isVariable;
    }

    /**
     * clear works on the current variable object in place, so anything else holding that same
     * object sees it emptied too; parameterVariable must not be null.
     */
    public final void setParameterValue(String parameterString) {
        parameterValue = parameterString;
        isVariable = false;
        parameterVariable.clear(); 
    }

    /**
     * Stores the given object without copying it and makes the parameter a variable.
     */
    public final void setParameterVariable(CallMethodParameterVariable parameterVariable) {
        this.parameterVariable = parameterVariable;
        parameterValue = "";  
        isVariable = true;   
    }
}
