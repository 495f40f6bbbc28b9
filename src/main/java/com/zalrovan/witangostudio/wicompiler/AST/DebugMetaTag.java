/*
 * Block meta tag whose body is debug content with no attributes; accepting it passes the tag and
 * the indent level to emitDebugTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class DebugMetaTag extends BlockMetaTag
{
    public DebugMetaTag(Vector body, boolean isBanner)
    {
        // body and isBanner come in the reverse order of BlockMetaTag's constructor; the null
        // attributes leave the array null.
        super(isBanner, body, null);
    }

    @Override
    public final void accept(TafEmitter e, int indentLevel) throws ZalrovanParseException
    {
        e.emitDebugTag(this, indentLevel);
    }
}
