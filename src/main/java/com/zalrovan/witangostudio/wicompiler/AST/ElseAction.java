/*
 * Container action for an else branch; it passes a null condition to its base class, and emit
 * calls emitElseAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ElseAction extends ConditionContainerAction
{
    public ElseAction(String shortName)
    {
        super(shortName, null);
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException
    {
        e.emitElseAction(this);
    }
}
