/*
 * Meta tag node holding a condition attribute and a vector of tags for the then case. Its accept
 * forwards to TafEmitter.emitIf2Tag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class If2MetaTag extends MetaTag {
   public MetaAttribute conditionAttribute;
   public Vector thenTags;

   /**
    * vector is stored as thenTags without copying.
    */
   public If2MetaTag(MetaAttribute ma, Vector vector, boolean flag) {
      super(flag);
      conditionAttribute = ma;
      thenTags = vector;
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitIf2Tag(this, i);
   }
}
