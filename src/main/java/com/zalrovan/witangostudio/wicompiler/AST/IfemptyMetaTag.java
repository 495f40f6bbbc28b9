/*
 * Meta tag node holding a tested attribute, a vector of body tags and a negate flag. Its accept
 * forwards the node and int to TafEmitter.emitIfEmptyTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class IfemptyMetaTag extends MetaTag {
   public MetaAttribute testAttribute;
   public Vector bodyTags;
   public boolean negate;

   /**
    * flag is the inherited trimmed flag and flag1 sets negate.
    */
   public IfemptyMetaTag(MetaAttribute ma, Vector vector, boolean flag, boolean flag1) {
      super(flag);
      testAttribute = ma;
      bodyTags = vector;
      negate = flag1;
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitIfEmptyTag(this, i);
   }
}
