package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

/**
 * Body of a TAF program, a TCF method or a TCF hook: its top-level actions are the children. The
 * flags tell the emitter which locals the body's actions need.
 */
public class Implementation extends ContainerAction {
    public MethodDef methodDef = null;

    public boolean hasDelete = false;
    public boolean hasInsert = false;
    public boolean hasSearch = false;
    public boolean hasUpdate = false;
    public boolean usesDirectDbms = false;
    public boolean hasCreateObject = false;
    public boolean hasResult = false;
    public boolean hasBranchTarget = false;
    public boolean hasCallObject = false;

    public Implementation() {
        super(null);
    }

    @Override
    public void emit(TafEmitter e) throws ZalrovanParseException {
        e.emitImplementation(this);
    }
}
