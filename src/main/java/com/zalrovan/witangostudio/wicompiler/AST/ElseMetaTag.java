/*
 * Meta tag for an else marker with no attributes; accepting it has the emitter write the else tag
 * at the given indent level.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ElseMetaTag extends MetaTag
{
    public ElseMetaTag(boolean isBanner)
    {
        super(isBanner);
    }

    @Override
    public final void accept(TafEmitter e, int indentLevel) throws ZalrovanParseException
    {
        e.emitElseTag(indentLevel);
    }
}
