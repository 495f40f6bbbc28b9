/*
 * Container action for an else-if branch, carrying its condition attribute and emitting itself
 * through emitElseIfAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ElseIfAction extends ConditionContainerAction
{
    public ElseIfAction(String shortName, MetaAttribute condition)
    {
        super(shortName, condition);
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException
    {
        e.emitElseIfAction(this);
    }
}
