package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ActionRef extends Action
{
    // Holds a reference to an action's Implementation.

    public Implementation implementation = null;

    /**
     * Emits nothing; the referenced Implementation is not written from here.
     */
    @Override
    public final void emit(TafEmitter e)
    {
    }
}
