/*
 * Definition of a custom tag as read from a tag description. It stores the tag name, the
 * ObjectDef, the method name, the attribute Vector and the package name as given. It normalizes
 * the method type and the result type. extra, sourceFileName and javaFileName start as null and
 * are filled in from outside.
 */
package com.zalrovan.witangostudio.wicompiler.AST.custom;

import java.util.Vector;

public class TagDef  {

  public String name;

  public ObjectDef objectDef;

  public String methodType;

  public String methodName;

  public String resultType;

  public Vector attributes;

  public String packageName;

  public String helpText;
  
  public String extra = null;

  public String sourceFileName = null;

  public String javaFileName = null;

  public TagDef(String name, ObjectDef object, String action, String type,
                String description, Vector parameters, String clazz)
  {
    this.name = name;
    this.objectDef = object;
    // A missing action defaults to "invoke". Otherwise it is trimmed and lowercased, so " Invoke "
    // also becomes "invoke".
    if (action == null) {
      this.methodType = "invoke";
    }
    else {
      this.methodType = action.trim().toLowerCase();
    }
    this.methodName = type;
    // resultType keeps null as null and otherwise trims surrounding whitespace.
    if (description == null) {
      this.resultType = null;
    }
    else {
      this.resultType = description.trim();
    }
    this.attributes = parameters;
    this.packageName = clazz;
  }
}
