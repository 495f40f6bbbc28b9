/*
 * Action node whose condition attribute and children live in ConditionContainerAction. Its emit
 * forwards to TafEmitter.emitIfAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class IfAction extends ConditionContainerAction {
   public IfAction(String s, MetaAttribute ma) {
      super(s, ma);
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitIfAction(this);
   }
}
