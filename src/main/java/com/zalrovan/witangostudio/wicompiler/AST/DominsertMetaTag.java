/*
 * Block meta tag with attributes and a body; accepting it hands the tag to the emitter's general
 * emitBlockTag routine, the same routine DomreplaceMetaTag uses.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class DominsertMetaTag extends BlockMetaTag
{
    public DominsertMetaTag(Vector attributes, Vector body, boolean isBanner)
    {
        super(isBanner, body, attributes);
    }

    @Override
    public final void accept(TafEmitter e, int indentLevel) throws ZalrovanParseException
    {
        e.emitBlockTag(this, indentLevel);
    }
}
