/*
 * File action built on DeleteFileAction, adding target and charset attributes. Its emit calls
 * TafEmitter.emitReadFileAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ReadFileAction extends DeleteFileAction {
   public MetaAttribute targetAttribute;
   public MetaAttribute charsetAttribute;

   public ReadFileAction(String s, MetaAttribute ma, MetaAttribute ma1, MetaAttribute ma2, MetaAttribute ma3) {
      // Only ma reaches the parent, with null in the first and third places.
      super(null, ma, null);
      // ma2 is the target and ma1 the charset, not the argument order.
      targetAttribute = ma2;
      charsetAttribute = ma1;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitReadFileAction(this);
   }
}
