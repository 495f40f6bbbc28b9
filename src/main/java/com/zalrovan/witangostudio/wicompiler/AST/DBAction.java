/*
 * Base for database leaf actions, holding a parameter Vector and a DataSource reference that
 * starts out null.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import java.util.Vector;

public abstract class DBAction extends LeafAction
{
    public Vector parameters;
    public DataSource dataSource = null;

    public DBAction(String name, String dataSource, Vector parameters)
    {
        super(name);
        this.parameters = parameters;
    }
}
