/*
 * Tree node that pairs a left and a right MetaAttribute to be compared, with no body of its own.
 * Its accept passes the node and the int argument to TafEmitter.emitElseIfEqualTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ElseifequalMetaTag extends MetaTag {
   public MetaAttribute leftAttribute;
   public MetaAttribute rightAttribute;

   /**
    * The order of ma and ma1 is kept as left then right; the flag becomes MetaTag's trimmed.
    */
   public ElseifequalMetaTag(MetaAttribute ma, MetaAttribute ma1, boolean flag) {
      super(flag);
      leftAttribute = ma;
      rightAttribute = ma1;
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitElseIfEqualTag(this, i);
   }
}
