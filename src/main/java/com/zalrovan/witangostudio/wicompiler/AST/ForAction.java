/*
 * Container action node describing a counted loop: a loop variable, start, end and step
 * attributes, and an inclusive flag. The children are held by SimpleContainerAction, and emit
 * hands the whole node to TafEmitter.emitForAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ForAction extends SimpleContainerAction {
   public boolean inclusive;
   public MetaAttribute variable;
   public MetaAttribute startAttribute;
   public MetaAttribute endAttribute;
   public MetaAttribute stepAttribute;

   /**
    * Arguments map in order: flag to inclusive, then ma to ma3 to variable, start, end and step.
    */
   public ForAction(String s, boolean flag, MetaAttribute ma, MetaAttribute ma1, MetaAttribute ma2, MetaAttribute ma3) {
      super(s);
      inclusive = flag;
      variable = ma;
      startAttribute = ma1;
      endAttribute = ma2;
      stepAttribute = ma3;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitForAction(this);
   }
}
