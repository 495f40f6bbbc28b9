package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class CallParameterValue extends CallParameterItem
{
    public MetaAttribute valueAttribute;

    public CallParameterValue(String name, String type, String isNative, MetaAttribute valueAttribute, String typeSpecifier, MetaAttribute isOutAttribute)
    {
        super(name, type, isNative, valueAttribute, typeSpecifier);
        this.valueAttribute = isOutAttribute;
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
