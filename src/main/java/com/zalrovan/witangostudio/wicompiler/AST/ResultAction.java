/*
 * Leaf action node holding a name attribute and a value attribute. Its emit calls
 * TafEmitter.emitResultAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ResultAction extends LeafAction {
   public MetaAttribute nameAttribute;
   public MetaAttribute valueAttribute;

   /**
    * ma becomes the name and ma1 the value.
    */
   public ResultAction(String s, MetaAttribute ma, MetaAttribute ma1) {
      super(s);
      nameAttribute = ma;
      valueAttribute = ma1;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitResultAction(this);
   }
}
