/*
 * Abstract base that forwards only an action name to ContainerAction and adds nothing else.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public abstract class SimpleContainerAction extends ContainerAction {
  
  public SimpleContainerAction(String actionName) {
    super(actionName);
  }
}
