/*
 * Block meta tag carrying a loop variable name and a LoopFlag. Its accept forwards to
 * TafEmitter.emitLoopTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class LoopMetaTag extends BlockMetaTag {
   public String loopVariable;
   public LoopFlag flag;

   /**
    * As in ExcludeMetaTag, vector1 reaches BlockMetaTag before vector, and the boolean is trimmed.
    */
   public LoopMetaTag(LoopFlag loopflag, Vector vector, Vector vector1, String s, boolean flag) {
      super(flag, vector1, vector);
      loopVariable = s;
      this.flag = loopflag;
   }

   @Override
   public void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
      tafemit.emitLoopTag(this, i);
   }
}
