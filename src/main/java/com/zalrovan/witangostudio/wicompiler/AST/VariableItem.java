/*
 * Pairs a MetaAttribute name with its MetaAttribute value, both stored as given.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class VariableItem  {

  public MetaAttribute name;
  
  public MetaAttribute value;
  
  public VariableItem(MetaAttribute name, MetaAttribute value) {
    this.name = name;
    this.value = value;
  }
}
