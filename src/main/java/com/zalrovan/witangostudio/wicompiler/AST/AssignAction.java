/*
 * Leaf action for an assignment, holding the Vector of target variables and the value attribute;
 * emit passes the action to the emitter's assignment routine.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class AssignAction extends LeafAction
{
    public Vector variables;
    public MetaAttribute value;

    public AssignAction(String name, Vector variables, MetaAttribute value)
    {
        // The name goes to LeafAction, while the variables Vector and the value are stored as the
        // same references.
        super(name);
        this.variables = variables;
        this.value = value;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException
    {
        e.emitAssignAction(this);
    }
}
