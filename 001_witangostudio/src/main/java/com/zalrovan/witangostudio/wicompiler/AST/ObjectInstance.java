package com.zalrovan.witangostudio.wicompiler.AST;

/**
 * Pairs a name attribute with a value attribute.
 */
public class ObjectInstance {
   public MetaAttribute nameAttribute;
   public MetaAttribute valueAttribute;

   public ObjectInstance(boolean flag, MetaAttribute ma, MetaAttribute ma1) {
      nameAttribute = ma;
      valueAttribute = ma1;
   }
}
