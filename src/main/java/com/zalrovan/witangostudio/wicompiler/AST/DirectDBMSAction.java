/*
 * Database action for SQL given directly, holding the SQL, arguments and options attributes, the
 * start and count attributes, and a result-set node, all read by emitDirectDBMSAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class DirectDBMSAction extends DBAction
{
    public MetaAttribute sqlAttribute;
    public MetaAttribute argumentsAttribute;
    public MetaAttribute optionsAttribute;
    public MetaAttribute startAttribute;
    public MetaAttribute countAttribute;
    /**
     * ResultSet resolves to this package's own AST type, since java.sql is not imported here.
     */
    public ResultSet resultSet;

    public DirectDBMSAction(String actionName, String dataSource,
                            MetaAttribute sqlAttribute,
                            MetaAttribute argumentsAttribute,
                            MetaAttribute optionsAttribute,
                            MetaAttribute startAttribute,
                            MetaAttribute countAttribute,
                            ResultSet resultSet)
    {
        // null is passed as the parameter Vector, so parameters is null for this action.
        super(actionName, dataSource, null);
        this.sqlAttribute = sqlAttribute;
        this.argumentsAttribute = argumentsAttribute;
        this.optionsAttribute = optionsAttribute;
        this.startAttribute = startAttribute;
        this.countAttribute = countAttribute;
        this.resultSet = resultSet;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException
    {
        e.emitDirectDBMSAction(this);
    }
}
