/*
 * Leaf action node with only the LeafAction name fields. Its emit calls
 * TafEmitter.emitReturnAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ReturnAction extends LeafAction {
   public ReturnAction(String s) {
      super(s);
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitReturnAction(this);
   }
}
