package com.zalrovan.witangostudio.wicompiler.AST;

/**
 * Pairs a result attribute with an error attribute.
 */
public class MethodResult {

    public MetaAttribute resultAttribute;
    public MetaAttribute errorAttribute;

    public MethodResult(String s, String s1, String s2, MetaAttribute metaattribute,
            MetaAttribute metaattribute1) {
        resultAttribute = metaattribute;
        errorAttribute = metaattribute1;
    }
}
