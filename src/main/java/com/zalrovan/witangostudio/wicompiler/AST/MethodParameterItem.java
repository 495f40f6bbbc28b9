/*
 * One method parameter with a default attribute and normalized type and direction text.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class MethodParameterItem {

    public MetaAttribute defaultAttribute;
    public String type;
    public String direction;

    public MethodParameterItem(MetaAttribute ma, String s, String s2) {
        defaultAttribute = ma;
        // Null defaults to "any", and other values are trimmed and lowercased, so " Text " gives
        // "text"; direction gets the same treatment with a default of "in".
        if (s == null) {
            type = "any";
        } else {
            type = s.trim().toLowerCase();
        }
        if (s2 == null) {
            direction = "in";
        } else {
            direction = s2.trim().toLowerCase();
        }
    }
}
