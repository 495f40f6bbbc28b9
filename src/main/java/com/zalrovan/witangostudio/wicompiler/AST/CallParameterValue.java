/*
 * Parameter node that adds a value attribute to the name, type, name attribute and direction kept
 * by CallParameterItem; emit hands the whole node to the emitter's value-specific method.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class CallParameterValue extends CallParameterItem
{
    /**
     * Public and mutable; holds whatever the constructor received, with no check for null.
     */
    public MetaAttribute valueAttribute;

    public CallParameterValue(String name, String type, String typeName, MetaAttribute nameAttribute, String direction, MetaAttribute valueAttribute)
    {
        super(name, type, typeName, nameAttribute, direction);
        this.valueAttribute = valueAttribute;
    }

    /**
     * Double dispatch to the emitter; lastParameter is forwarded unchanged.
     */
    @Override
    public final void emit(TafEmitter e, boolean lastParameter) throws ZalrovanParseException
    {
        e.emitCallParameterValue(this, lastParameter);
    }
}
