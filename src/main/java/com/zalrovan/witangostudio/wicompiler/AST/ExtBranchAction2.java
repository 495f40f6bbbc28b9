/*
 * Branch action node holding a target name as text and a target given by a MetaAttribute. Unlike
 * ExtBranchAction1, its emit calls TafEmitter.emitFileBranchAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ExtBranchAction2 extends BranchAction {
   public String targetName;
   public MetaAttribute targetAttribute;

   /**
    * s and flag go to BranchAction; s1 becomes targetName and ma targetAttribute.
    */
   public ExtBranchAction2(String s, String s1, MetaAttribute ma, boolean flag) {
      super(s, flag);
      targetName = s1;
      targetAttribute = ma;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitFileBranchAction(this);
   }
}
