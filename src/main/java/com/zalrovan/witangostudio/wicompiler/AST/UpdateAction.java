/*
 * AST node for a database update action. The data source, SQL and parameters go to DBAction. This
 * class stores the table name, the column and value Vectors, and the key and value attributes as
 * given. emit passes the node to TafEmitter.emitUpdateAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class UpdateAction extends DBAction {
  
  public boolean flag;

  public String tableName;
  
  public Vector columns;
  
  public MetaAttribute keyAttribute;
  
  public MetaAttribute valueAttribute;
  
  public Vector values;

  public UpdateAction(String dbSource, String sql, boolean flag,
                      String tableName, Vector columns, 
                      MetaAttribute keyAttr, MetaAttribute value, Vector values,
                      Vector parameters)
  {
    super(dbSource, sql, parameters);
    this.flag = flag;
    this.tableName = tableName;
    this.columns = columns;
    this.keyAttribute = keyAttr;
    this.valueAttribute = value;
    this.values = values;
  }

  @Override
  public final void emit(TafEmitter e) throws ZalrovanParseException {
    e.emitUpdateAction(this); 
  }
}
