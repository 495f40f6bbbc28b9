/*
 * MetaAttribute whose emission goes to TafEmitter.emitOutputAttribute instead of
 * emitMetaAttribute.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class OutputMetaAttribute extends MetaAttribute {
   /**
    * The constructor never sets this, so callers must assign it after construction.
    */
   public boolean escaped = false;

   public OutputMetaAttribute(String s, Vector vector) {
      super(s, vector);
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitOutputAttribute(this, i);
   }
}
