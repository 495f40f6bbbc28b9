/*
 * Branch action node naming a target by plain text only. Its emit calls
 * TafEmitter.emitInternalBranchAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class IntBranchAction extends BranchAction {
   public String targetName;

   /**
    * s and flag go to BranchAction; s1 becomes targetName.
    */
   public IntBranchAction(String s, String s1, boolean flag) {
      super(s, flag);
      targetName = s1;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitInternalBranchAction(this);
   }
}
