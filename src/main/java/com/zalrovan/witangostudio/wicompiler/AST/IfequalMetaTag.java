/*
 * Meta tag node comparing a left and a right attribute, with a vector of body tags. Its accept
 * forwards to TafEmitter.emitIfEqualTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class IfequalMetaTag extends MetaTag {
   public MetaAttribute leftAttribute;
   public MetaAttribute rightAttribute;
   public Vector bodyTags;

   /**
    * ma and ma1 become left and right, and vector becomes bodyTags.
    */
   public IfequalMetaTag(MetaAttribute ma, MetaAttribute ma1, Vector vector, boolean flag) {
      super(flag);
      leftAttribute = ma;
      rightAttribute = ma1;
      bodyTags = vector;
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitIfEqualTag(this, i);
   }
}
