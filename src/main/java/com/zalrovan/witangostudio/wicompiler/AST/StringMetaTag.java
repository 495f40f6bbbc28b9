package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

/**
 * Tag node for a literal string value.
 */
public class StringMetaTag extends MetaTag {

  public String text;

  public StringMetaTag(String value, boolean definedAtRuntime) {
    super(definedAtRuntime);
    this.text = value;
  }

  /**
   * Unlike the other tags, this emitter call declares no ZalrovanParseException.
   */
  @Override
  public final void accept(TafEmitter emitter, int line) {
    emitter.emitStringTag(this, line);
  }
}
