package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ScriptAction extends LeafAction {
    public MetaAttribute scriptAttribute;
    public MetaAttribute argumentAttribute;
    public OutputMetaAttribute resultAttribute;
    public OutputMetaAttribute noResultAttribute;
    public OutputMetaAttribute bodyAttribute;

    public ScriptAction(String name, MetaAttribute scriptAttribute, MetaAttribute argumentAttribute,
            OutputMetaAttribute resultAttribute, OutputMetaAttribute noResultAttribute, OutputMetaAttribute bodyAttribute) {
        super(name);
        this.scriptAttribute = scriptAttribute;
        this.argumentAttribute = argumentAttribute;
        this.resultAttribute = resultAttribute;
        this.noResultAttribute = noResultAttribute;
        this.bodyAttribute = bodyAttribute;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException {
        e.emitScriptAction(this);
    }
}
