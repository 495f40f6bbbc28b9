package com.zalrovan.witangostudio.wicompiler.AST.custom;

/**
 * Name is normalized so lookups can match regardless of case or surrounding spaces.
 */
public class ObjectDef  {

  public String name;
  
  public String label;
  
  public String group;

  public String kind;

  public ObjectDef(String name, String label, String kind, String group) {
    // A null name throws NullPointerException here.
    this.name = name.trim().toLowerCase();
    this.label = label;
    this.kind = kind;
    this.group = group;
  }
}
