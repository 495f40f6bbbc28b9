/*
 * AST node for a DOM variable meta tag. It keeps the variable name, the Vector of body parts and
 * the XPath flag exactly as the parser passes them. accept hands the node and its source line to
 * TafEmitter.emitSimpleDomVarTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class SimpleDomVarMetaTag extends MetaTag {
  
  public String name;

  public Vector bodyTags;
  
  public boolean useXPath;
  
  public SimpleDomVarMetaTag(String name, Vector parts, boolean flag, 
                             boolean definedAtRuntime) {
    super(definedAtRuntime);
    this.name = name;
    // The Vector is held by reference rather than copied, so later changes the parser makes to it
    // show up here.
    this.bodyTags = parts;
    this.useXPath = flag;
  }

  @Override
  public final void accept(TafEmitter emitter, int line)
    throws ZalrovanParseException
  {
    emitter.emitSimpleDomVarTag(this, line);
  }
}
