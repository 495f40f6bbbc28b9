/*
 * Holds a variable reference as a name and a scope, either of which may be null; clear resets both
 * to null.
 */
package com.zalrovan.witangostudio.querySpecification;

public class CallMethodParameterVariable implements Cloneable{
    private String name;
    private String scope;
    
    public CallMethodParameterVariable() {
        scope = null;
        name = null;
    }

    public CallMethodParameterVariable(String scope, String name) {
        this.scope = scope;
        this.name = name;
    }

    public final void clear() {
        this.name = null;
        this.scope = null;
    }
    
	/**
	 * Strings are immutable, so after super.clone the copy can reuse the same name and scope
	 * references.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		CallMethodParameterVariable copy = (CallMethodParameterVariable)super.clone();
	
		String s = getName();
		copy.name = s;
			
		s = getScope();
		copy.scope = s;
			
		return copy;
	}
    public String getName() { return name; }

    public String getScope() { return scope; }

    public final void setName(String name) { this.name = name; }

    public final void setScope(String scope) { this.scope = scope; }

    /**
     * Scope "user" and name "x" give "user  x" with two spaces; a name alone gives "  x", and
     * neither gives an empty string.
     */
    @Override
    public final String toString() {
        String text = "";
        if (scope != null) {
            text += scope;
        }
        if (name != null) {
            text +=  "  " + name;
        }
        return text;
    }
}
