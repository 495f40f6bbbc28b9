package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

/**
 * Calls a method on an object held in a variable; isInstance marks a TCF object.
 */
public class CallMethodAction extends LeafAction {
    public String methodName;
    public String objectName;
    public ObjectInstance objectRef;
    public MethodResult resultRef;
    public CallParameterItem[] parameters;
    public OutputMetaAttribute resultAttribute;
    public OutputMetaAttribute bodyAttribute;
    public boolean isInstance;

    public CallMethodAction(String name, String methodName, String objectName, ObjectInstance objectRef,
            MethodResult resultRef, CallParameterItem[] parameters, OutputMetaAttribute resultAttribute,
            OutputMetaAttribute bodyAttribute, boolean isInstance) {
        super(name);
        this.methodName = methodName;
        this.objectName = objectName;
        this.objectRef = objectRef;
        this.resultRef = resultRef;
        this.parameters = parameters;
        this.resultAttribute = resultAttribute;
        this.bodyAttribute = bodyAttribute;
        this.isInstance = isInstance;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException {
        e.emitCallMethodAction(this);
    }
}
