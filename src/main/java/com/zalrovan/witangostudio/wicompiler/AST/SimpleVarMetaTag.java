/*
 * AST node for a meta tag that names a variable. accept passes the node and its line to
 * TafEmitter.emitSimpleVarTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class SimpleVarMetaTag extends MetaTag {

  public String name;

  public SimpleVarMetaTag(String name, boolean definedAtRuntime) {
    super(definedAtRuntime);
    this.name = name;
  }

  @Override
  public final void accept(TafEmitter emitter, int line)
    throws ZalrovanParseException
  {
    emitter.emitSimpleVarTag(this, line);
  }
}
