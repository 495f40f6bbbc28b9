/*
 * Meta tag for an elseif marker that carries its condition attribute; accepting it passes the tag
 * and the indent level to emitElseIfTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ElseifMetaTag extends MetaTag
{
    public MetaAttribute conditionAttribute;

    public ElseifMetaTag(MetaAttribute conditionAttribute, boolean isBanner)
    {
        super(isBanner);
        this.conditionAttribute = conditionAttribute;
    }

    @Override
    public final void accept(TafEmitter e, int indentLevel) throws ZalrovanParseException
    {
        e.emitElseIfTag(this, indentLevel);
    }
}
