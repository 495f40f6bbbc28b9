/*
 * Meta tag node naming an array variable, with one vector of index tags and another of value tags.
 * Its accept forwards to TafEmitter.emitSimpleArrayVarTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class SimpleArrayVarMetaTag extends MetaTag {
   public String name;
   public Vector indexTags;
   public Vector valueTags;

   /**
    * vector becomes indexTags and vector1 valueTags, and both are stored without copying.
    */
   public SimpleArrayVarMetaTag(String s, Vector vector, Vector vector1, boolean flag) {
      super(flag);
      name = s;
      indexTags = vector;
      valueTags = vector1;
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitSimpleArrayVarTag(this, i);
   }
}
