/*
 * Describes a named class with lists of variables and methods, plus optional on-create and
 * on-destroy methods. Both lists start null and are created on the first add, and the method count
 * and index getters treat a null list as empty.
 */
package com.zalrovan.witangostudio.querySpecification;

import java.util.ArrayList;

public class TCFClass
{
  private String name;
  /**
   * Created by addVariable on its first call.
   */
  private ArrayList variables = null;
  
  private TCFMethod onCreateMethod = null;
  
  private TCFMethod onDestroyMethod = null;
  private ArrayList methods = null;
  
  public final void addMethod(TCFMethod method)
  {
    if (this.methods == null) {
      this.methods = new ArrayList();
    }
    this.methods.add(method);
  }
  
  public final void addVariable(TCFVariable variable)
  {
    if (this.variables == null) {
      this.variables = new ArrayList();
    }
    this.variables.add(variable);
  }
  
  /**
   * Returns null instead of throwing; with two methods, an index of 2 or -1 gives null.
   */
  public TCFMethod getMethod(int index)
  {
    if ((this.methods == null) || (index < 0) || (index >= getMethodCount())) {
      return null;
    }
    return (TCFMethod)this.methods.get(index);
  }
  
  public int getMethodCount()
  {
    if (this.methods == null) {
      return 0;
    }
    return this.methods.size();
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public TCFMethod getOnCreateMethod()
  {
    return this.onCreateMethod;
  }
  
  public TCFMethod getOnDestroyMethod()
  {
    return this.onDestroyMethod;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final void setOnCreateMethod(TCFMethod onCreateMethod)
  {
    this.onCreateMethod = onCreateMethod;
  }
  
  public final void setOnDestroyMethod(TCFMethod onDestroyMethod)
  {
    this.onDestroyMethod = onDestroyMethod;
  }
}
