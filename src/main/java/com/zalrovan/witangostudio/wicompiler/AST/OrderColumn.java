/*
 * Column carrying an ascending flag and its own order attribute.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class OrderColumn extends Column {
   public boolean ascending;
   public MetaAttribute orderAttribute;

   /**
    * ma1 and ma2 go to Column; ma becomes orderAttribute.
    */
   public OrderColumn(boolean flag, MetaAttribute ma, MetaAttribute ma1, MetaAttribute ma2) {
      super(ma1, ma2);
      ascending = flag;
      orderAttribute = ma;
   }
}
