/*
 * Block meta tag with no fields of its own: both vectors are stored by BlockMetaTag, and accept
 * forwards the node and int to TafEmitter.emitExcludeTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class ExcludeMetaTag extends BlockMetaTag {
   /**
    * The two vectors reach BlockMetaTag in swapped order, vector1 before vector, after the trimmed
    * flag.
    */
   public ExcludeMetaTag(Vector vector, Vector vector1, boolean flag) {
      super(flag, vector1, vector);
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitExcludeTag(this, i);
   }
}
