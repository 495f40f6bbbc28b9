/*
 * Tree node holding one tested MetaAttribute and a negate flag, with no body of its own. Its
 * accept passes the node and the int argument unchanged to TafEmitter.emitElseIfEmptyTag, which
 * produces all of its output.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class ElseifemptyMetaTag extends MetaTag {
   public MetaAttribute testAttribute;
   public boolean negate;

   /**
    * The first boolean goes to MetaTag as trimmed; the second becomes negate.
    */
   public ElseifemptyMetaTag(MetaAttribute ma, boolean flag, boolean flag1) {
      super(flag);
      testAttribute = ma;
      negate = flag1;
   }

   @Override
   public final void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitElseIfEmptyTag(this, i);
   }
}
