/*
 * Branch action node holding a target name and a target parameter string as plain text. Its emit
 * goes to TafEmitter.emitBranchAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ExtBranchAction1 extends BranchAction {
   public String targetName;
   public String targetParams;

   /**
    * s and flag go to BranchAction; s1 becomes targetName and s2 targetParams.
    */
   public ExtBranchAction1(String s, String s1, String s2, boolean flag) {
      super(s, flag);
      targetName = s1;
      targetParams = s2;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitBranchAction(this);
   }
}
