/*
 * Leaf action node carrying a commit flag, a data source attribute and a transaction name
 * attribute. Through LeafAction it also gets a qualified and simple name, and emit hands it to
 * TafEmitter.emitEndTransactionAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class EndTransactionAction extends LeafAction {
   public boolean commit;
   public MetaAttribute dataSource;
   public MetaAttribute transactionName;

   /**
    * The name string s is split by LeafAction; flag sets commit.
    */
   public EndTransactionAction(String s, boolean flag, MetaAttribute ma, MetaAttribute ma1) {
      super(s);
      commit = flag;
      dataSource = ma;
      transactionName = ma1;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitEndTransactionAction(this);
   }
}
