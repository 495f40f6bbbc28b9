package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

/**
 * One parameter of a CallMethodAction. typeDescription is the Description attribute (such as
 * "array of java.lang.String"), typeName the NativeType attribute (the Java type of the cast).
 */
public abstract class CallParameterItem {
    public String name;
    public String typeDescription;
    public String typeName;
    public MetaAttribute nameAttribute;
    public String direction;

    public CallParameterItem(String name, String type, String typeName, MetaAttribute nameAttribute, String direction) {
        this.name = name;
        this.typeDescription = type;
        this.typeName = typeName;
        this.nameAttribute = nameAttribute;
        this.direction = direction;
    }

    public abstract void emit(TafEmitter e, boolean lastParameter) throws ZalrovanParseException;
}
