/*
 * Describes an object for a custom tag. The first argument is normalized into type, and the rest
 * are stored unchanged.
 */
package com.zalrovan.witangostudio.wicompiler.AST.custom;

public class ObjectDef  {

  public String type;
  
  public String name;
  
  public String scope;

  public String variableName;

  public ObjectDef(String name, String label, String kind, String group) {
    // Trims and lowercases the first argument, so " Bean " becomes "bean". A null first argument
    // throws NullPointerException.
    this.type = name.trim().toLowerCase();
    this.name = label;
    this.variableName = kind;
    this.scope = group;
  }
}
