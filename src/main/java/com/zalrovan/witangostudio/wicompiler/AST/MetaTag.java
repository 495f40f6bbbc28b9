/*
 * Root of every meta tag node; each subclass implements accept by calling its own TafEmitter
 * method.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public abstract class MetaTag {
   public boolean trimmed;

   public MetaTag(boolean flag) {
      trimmed = flag;
   }

   /**
    * The int is passed through unchanged to the emitter method.
    */
   public abstract void accept(TafEmitter tafemit, int i) throws ZalrovanParseException;
}
