package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

/**
 * Creates an object of className and stores it in a variable; onCreate marks a TCF object.
 */
public class CreateObjectAction extends LeafAction {
    public String className;
    public ObjectInstance objectRef;
    public OutputMetaAttribute resultAttribute;
    public OutputMetaAttribute bodyAttribute;
    public boolean onCreate;

    public CreateObjectAction(String name, String className, ObjectInstance objectRef,
            OutputMetaAttribute resultAttribute, OutputMetaAttribute bodyAttribute, boolean onCreate) {
        super(name);
        this.className = className;
        this.objectRef = objectRef;
        this.resultAttribute = resultAttribute;
        this.bodyAttribute = bodyAttribute;
        this.onCreate = onCreate;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException {
        e.emitCreateObjectAction(this);
    }
}
