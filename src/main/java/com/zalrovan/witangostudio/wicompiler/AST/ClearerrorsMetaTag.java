/*
 * Meta tag with no attributes or body; accepting it asks the emitter to write the error tag body
 * at the given indent level.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ClearerrorsMetaTag extends MetaTag
{

    public ClearerrorsMetaTag(boolean isBanner)
    {
        super(isBanner);
    }

    @Override
    public final void accept(TafEmitter e, int indentLevel)
    {
        e.emitErrorTagBody(indentLevel);
    }
}
