/*
 * Holds the key and scope attributes that locate a method's result.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class MethodResult {

    public MetaAttribute keyAttribute;
    public MetaAttribute scopeAttribute;

    public MethodResult(String s, String s1, String s2, MetaAttribute metaattribute,
            MetaAttribute metaattribute1) {
        keyAttribute = metaattribute;
        scopeAttribute = metaattribute1;
    }
}
