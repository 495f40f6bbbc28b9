/*
 * Groups four MetaAttribute values in fixed positional order, stored exactly as passed, with no
 * checks or copying.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class ValueItem {

  public MetaAttribute first;

  public MetaAttribute second;
  
  public MetaAttribute third;
  
  public MetaAttribute fourth;
  
  public ValueItem(MetaAttribute first, MetaAttribute second, 
                   MetaAttribute third, MetaAttribute fourth)
  {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }
}
