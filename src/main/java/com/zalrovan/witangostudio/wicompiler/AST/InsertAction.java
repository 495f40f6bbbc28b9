/*
 * Database action node for a row insert. It carries a table name, an auto-commit flag, column and
 * value attributes, and a list of column names. The remaining data source state lives in DBAction,
 * and emit calls TafEmitter.emitInsertAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class InsertAction extends DBAction {
   public boolean autoCommit;
   public String tableName;
   public MetaAttribute columnsAttribute;
   public MetaAttribute valuesAttribute;
   public Vector columnNames;

   /**
    * The last vector, vector1, goes to DBAction together with s and s1; the earlier vector becomes
    * columnNames.
    */
   public InsertAction(String s, String s1, boolean flag, String s2, MetaAttribute ma, MetaAttribute ma1, Vector vector, Vector vector1) {
      super(s, s1, vector1);
      autoCommit = flag;
      tableName = s2;
      columnsAttribute = ma;
      valuesAttribute = ma1;
      columnNames = vector;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitInsertAction(this);
   }
}
