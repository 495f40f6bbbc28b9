/*
 * Parameter node that adds variable and default attributes to the CallParameterItem data; emit
 * passes the node to the emitter's variable-specific method.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class CallParameterVariable extends CallParameterItem
{
    public MetaAttribute variableAttribute;
    /**
     * Public like variableAttribute, and likewise stored as given with no null check.
     */
    public MetaAttribute defaultAttribute;

    public CallParameterVariable(String name, String type, String typeName, MetaAttribute nameAttribute, String direction, MetaAttribute variableAttribute,
            MetaAttribute defaultAttribute)
    {
        // The variable and default attributes are stored here.
        super(name, type, typeName, nameAttribute, direction);
        this.variableAttribute = variableAttribute;
        this.defaultAttribute = defaultAttribute;
    }

    @Override
    public final void emit(TafEmitter e, boolean lastParameter) throws ZalrovanParseException
    {
        // The output is written by the emitter, not by this node, and lastParameter is passed
        // through as received.
        e.emitCallParameterVariable(this, lastParameter);
    }
}
