package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class CallParameterVariable extends CallParameterItem
{
    public MetaAttribute variableAttribute;
    public MetaAttribute defaultAttribute;

    public CallParameterVariable(String name, String type, String isNative, MetaAttribute valueAttribute, String variableType, MetaAttribute variableAttribute,
            MetaAttribute defaultAttribute)
    {
        // variableType fills the same superclass position that CallParameterValue uses for its
        // type specifier. The variable and default attributes are stored here.
        super(name, type, isNative, valueAttribute, variableType);
        this.variableAttribute = variableAttribute;
        this.defaultAttribute = defaultAttribute;
    }

    @Override
    public final void emit(TafEmitter e, boolean lastParameter) throws ZalrovanParseException
    {
        e.emitCallParameterVariable(this, lastParameter);
    }
}
