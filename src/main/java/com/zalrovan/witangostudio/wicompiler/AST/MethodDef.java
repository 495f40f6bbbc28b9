/*
 * Method definition: a lowercased name, optional parameters, an implementation body, a return
 * attribute and an exported flag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class MethodDef {
    public String name;
    public MethodParameterItem parameters[];
    public Implementation body;
    public MetaAttribute returnAttribute;
    public boolean exported;

    public MethodDef(String s, MethodParameterItem parameters_[], Implementation implementation,
            MetaAttribute returnattribute, boolean flag) {
        // s must not be null, since toLowerCase is called on it.
        name = s.toLowerCase();
        // An empty array is stored as null, so callers only need a null test to detect no
        // parameters.
        if (parameters_ == null || parameters_.length != 0) {
            parameters = parameters_;
        } else {
            parameters = null;
        }
        body = implementation;
        returnAttribute = returnattribute;
        exported = flag;
    }
}
