/*
 * Database action for a delete, holding the table name, the columns Vector, the where and limit
 * attributes, an all-rows flag and the parameters, and emitting through emitDeleteAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class DeleteAction extends DBAction
{
    public boolean isAll;
    public String tableName;
    public Vector columns;
    public MetaAttribute whereAttribute;
    public MetaAttribute limitAttribute;


    public DeleteAction(String actionName, String dataSource, boolean isAll, String intoExpression, Vector columns, MetaAttribute whereAttribute, MetaAttribute limitAttribute, Vector parameters)
    {
        super(actionName, dataSource, parameters);
        this.isAll = isAll;
        // The constructor's intoExpression argument is stored as tableName.
        this.tableName = intoExpression;
        this.columns = columns;
        this.whereAttribute = whereAttribute;
        this.limitAttribute = limitAttribute;

    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException
    {
        e.emitDeleteAction(this);
    }
}
