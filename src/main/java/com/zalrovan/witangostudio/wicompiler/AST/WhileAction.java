/*
 * AST node for a while action. ConditionContainerAction holds the name and the condition. emit
 * passes the node to TafEmitter.emitWhileAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class WhileAction extends ConditionContainerAction {

  public WhileAction(String name, MetaAttribute condition) {
    super(name, condition);
  }

  @Override
  public final void emit(TafEmitter e) throws ZalrovanParseException {
    e.emitWhileAction(this);
  }
}
