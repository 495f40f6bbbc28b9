/*
 * Holds the key and scope attributes that locate an object instance.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class ObjectInstance {
   public MetaAttribute keyAttribute;
   public MetaAttribute scopeAttribute;

   public ObjectInstance(boolean flag, MetaAttribute ma, MetaAttribute ma1) {
      keyAttribute = ma;
      scopeAttribute = ma1;
   }
}
