package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class CommandLineAction extends LeafAction {
    public MetaAttribute commandAttribute;
    public VariableItem[] arguments;
    public OutputMetaAttribute resultAttribute;
    public OutputMetaAttribute noResultAttribute;
    public OutputMetaAttribute bodyAttribute;

    public CommandLineAction(String name, MetaAttribute commandAttribute, VariableItem[] arguments,
            OutputMetaAttribute resultAttribute, OutputMetaAttribute noResultAttribute, OutputMetaAttribute bodyAttribute) {
        super(name);
        this.commandAttribute = commandAttribute;
        this.arguments = arguments;
        this.resultAttribute = resultAttribute;
        this.noResultAttribute = noResultAttribute;
        this.bodyAttribute = bodyAttribute;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException {
        e.emitCommandLineAction(this);
    }
}
