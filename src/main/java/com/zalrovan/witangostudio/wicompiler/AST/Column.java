/*
 * Base for column entries, pairing a name attribute with a type attribute.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public abstract class Column
{
    public MetaAttribute name;
    public MetaAttribute type;

    public Column(MetaAttribute name, MetaAttribute type)
    {
        this.name = name;
        this.type = type;
    }
}
