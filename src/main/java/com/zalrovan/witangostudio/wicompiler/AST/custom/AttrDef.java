package com.zalrovan.witangostudio.wicompiler.AST.custom;

/**
 * Attribute of a custom tag: its name, whether it is required, and its default value.
 */
public class AttrDef {
    public String name;
    public boolean required;
    public String defaultValue;

    public AttrDef(String name, boolean required, String defaultValue) {
        this.name = name;
        this.required = required;
        this.defaultValue = defaultValue;
    }
}
