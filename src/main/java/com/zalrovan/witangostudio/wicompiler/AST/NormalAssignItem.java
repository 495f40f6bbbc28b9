package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

/**
 * An assign item with a third attribute beyond the two held by AssignItem.
 */
public class NormalAssignItem extends AssignItem {
   public MetaAttribute valueAttribute2;

   public NormalAssignItem(MetaAttribute ma, MetaAttribute ma1, MetaAttribute ma2) {
      super(ma, ma1);
      valueAttribute2 = ma2;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitNormalAssignItem(this);
   }
}
