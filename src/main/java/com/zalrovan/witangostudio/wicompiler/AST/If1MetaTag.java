/*
 * Meta tag node holding three attributes, a condition and the values for its then and else cases,
 * with no nested tag list. Its accept forwards to TafEmitter.emitIf1Tag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class If1MetaTag extends MetaTag {
   public MetaAttribute conditionAttribute;
   public MetaAttribute thenAttribute;
   public MetaAttribute elseAttribute;

   /**
    * ma, ma1 and ma2 map to condition, then and else in that order.
    */
   public If1MetaTag(MetaAttribute ma, MetaAttribute ma1, MetaAttribute ma2, boolean flag) {
      super(flag);
      conditionAttribute = ma;
      thenAttribute = ma1;
      elseAttribute = ma2;
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitIf1Tag(this, i);
   }
}
