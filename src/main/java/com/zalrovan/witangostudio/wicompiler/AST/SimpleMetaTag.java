/*
 * AST node for a generic named meta tag with optional attributes. Both constructors store the
 * runtime flag through MetaTag and then share initialize. accept sends the node and its line to
 * TafEmitter.emitSimpleTag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class SimpleMetaTag extends MetaTag {
  
  public String tagName;

  public MetaAttribute[] attributes;
  
  /**
   * Set to false by the first constructor.
   */
  public boolean flag;

  public SimpleMetaTag(boolean definedAtRuntime, String tagName, 
                       Vector attributes) 
  {
    super(definedAtRuntime);
    initialize(tagName, attributes, false);
  }

  public SimpleMetaTag(boolean definedAtRuntime, String tagName, 
                       Vector attributes, boolean flag)
  {
    super(definedAtRuntime);
    initialize(tagName, attributes, true);
  }

  /**
   * Turns the attribute Vector into a fixed array. A null or empty Vector leaves attributes null
   * rather than a zero-length array, so readers must check for null. For example, a Vector of 3
   * MetaAttribute elements becomes an array of length 3 in the same order.
   */
  private void initialize(String tagName, Vector attributes, boolean flag) {
    this.tagName = tagName;
    this.attributes = null;
    this.flag = flag;
    if (attributes != null && attributes.size() > 0) {
      this.attributes = new MetaAttribute[attributes.size()];
      // copyInto throws ArrayStoreException if an element is not a MetaAttribute.
      attributes.copyInto(this.attributes);
    }
  }
  
  @Override
  public final void accept(TafEmitter emitter, int line)
    throws ZalrovanParseException
  {
    emitter.emitSimpleTag(this, line);
  }
}
