/*
 * Container action node whose only own state is a descending flag. Children come from
 * SimpleContainerAction, and emit calls TafEmitter.emitGroupAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class GroupAction extends SimpleContainerAction {
   public boolean descending;

   /**
    * flag becomes descending; s goes to SimpleContainerAction.
    */
   public GroupAction(String s, boolean flag) {
      super(s);
      descending = flag;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitGroupAction(this);
   }
}
