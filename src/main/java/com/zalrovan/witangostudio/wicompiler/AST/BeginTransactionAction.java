/*
 * Database action that starts a transaction, keeping the read-only flag and the connection and
 * commit name attributes for emitBeginTransactionAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class BeginTransactionAction extends DBAction
{
    public boolean readOnly;
    public MetaAttribute connectionName;
    public MetaAttribute commitName;

    public BeginTransactionAction(String actionName, String dataSource, boolean readOnly, MetaAttribute connectionName, MetaAttribute commitName)
    {
        // null is passed as the parameter Vector, so parameters is null for this action.
        super(actionName, dataSource, null);
        this.readOnly = readOnly;
        this.connectionName = connectionName;
        this.commitName = commitName;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException
    {
        e.emitBeginTransactionAction(this);
    }
}
