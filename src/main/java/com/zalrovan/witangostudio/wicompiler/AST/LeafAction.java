/*
 * Base for actions with no children; it derives a qualified and a simple name from one dotted
 * string.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public abstract class LeafAction extends Action {
   public boolean bindingResolved;
   public String qualifiedName;
   public String simpleName;

   /**
    * For "a.b.c", qualifiedName is "a.b.c" and simpleName is "c". Without a dot both names match,
    * and a null input sets both to empty strings.
    */
   public LeafAction(String s) {
      bindingResolved = false;
      int i;
      if (s == null) {
         qualifiedName = "";
         simpleName = "";
         return;
      }
      qualifiedName = s;
      if ((i = s.lastIndexOf('.')) >= 0) {
         simpleName = s.substring(i + 1);
         return;
      } else {
         simpleName = s;
         return;
      }
   }
}
