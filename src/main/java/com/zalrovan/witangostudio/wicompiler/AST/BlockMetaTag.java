/*
 * Meta tag that has a body of child nodes and an optional array of attributes, built from the
 * Vectors it is given.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import java.util.Vector;

public abstract class BlockMetaTag extends MetaTag
{
    public MetaAttribute[] attributes;
    public Vector children;

    public BlockMetaTag(boolean isBanner, Vector children, Vector attributes)
    {
        super(isBanner);
        this.children = children;
        this.attributes = null;

        // A null or empty attributes Vector leaves the array null, not zero-length; otherwise the
        // elements are copied into a new array of the same size.
        if ((attributes != null) && (attributes.size() > 0))
        {
            this.attributes = new MetaAttribute[attributes.size()];
            attributes.copyInto(this.attributes);
        }
    }

}
