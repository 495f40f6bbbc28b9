/*
 * Leaf action node holding page, template and style attributes. Its emit calls
 * TafEmitter.emitPresentationAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class PresentationAction extends LeafAction {
   public MetaAttribute pageAttribute;
   public MetaAttribute templateAttribute;
   public MetaAttribute styleAttribute;

   /**
    * ma, ma1 and ma2 map to page, template and style in that order.
    */
   public PresentationAction(String s, MetaAttribute ma, MetaAttribute ma1, MetaAttribute ma2) {
      super(s);
      pageAttribute = ma;
      templateAttribute = ma1;
      styleAttribute = ma2;
   }

   @Override
   public final void emit(TafEmitter e) throws ZalrovanParseException {
      e.emitPresentationAction(this);
   }
}
