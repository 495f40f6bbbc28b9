/*
 * AST node for a while loop meta tag. It stores the loop condition itself and passes the loop
 * flag, children and runtime flag to LoopMetaTag. accept passes the node and line to
 * TafEmitter.emitWhileTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class WhileMetaTag extends LoopMetaTag {

  public MetaAttribute condition;
  
  public WhileMetaTag(LoopFlag loopFlag, MetaAttribute condition, 
                      Vector children, boolean createdAtRuntime)
  {
    // Passes the literal "While" and null for LoopMetaTag's second argument.
    super(loopFlag, null, children, "While", createdAtRuntime);
    this.condition = condition;
  }

  @Override
  public final void accept(TafEmitter emitter, int line) 
    throws ZalrovanParseException
  {
    emitter.emitWhileTag(this, line);
  }
}
