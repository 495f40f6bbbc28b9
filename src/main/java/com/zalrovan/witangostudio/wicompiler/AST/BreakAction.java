/*
 * Leaf action for a break, carrying an optional label that the emitter writes through
 * emitBreakAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class BreakAction extends LeafAction
{
    public String label;

    public BreakAction(String shortName, String label)
    {
        super(shortName);
        // A null label becomes the empty string, so label is non-null right after construction.
        if (label == null)
            this.label = "";
        else
            this.label = label;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException
    {
        e.emitBreakAction(this);
    }
}
