package com.zalrovan.witangostudio.wicompiler.AST.custom;

import java.util.Vector;

/**
 * Custom tag definition bound to an ObjectDef.
 */
public class TagDef  {

  public String tagName;

  public ObjectDef object;

  public String action;

  public String type;

  public String description;

  public Vector parameters;

  public String tagClass;

  public String helpText;
  
  public String extra = null;

  public TagDef(String name, ObjectDef object, String action, String type,
                String description, Vector parameters, String clazz)
  {
    this.tagName = name;
    this.object = object;
    // A missing action defaults to "invoke". Given actions are trimmed and lower-cased, so "
    // Invoke " becomes "invoke".
    if (action == null) {
      this.action = "invoke";
    }
    else {
      this.action = action.trim().toLowerCase();
    }
    this.type = type;
    // A null description stays null; otherwise only surrounding whitespace is removed.
    if (description == null) {
      this.description = null;
    }
    else {
      this.description = description.trim();
    }
    this.parameters = parameters;
    this.tagClass = clazz;
  }
}
