package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;

import org.w3c.dom.Element;

/**
 * Holds no state of its own, so clone, writeDetails and readDetails only defer to
 * QuerySpecification.
 */
public class GroupAction extends QuerySpecification 
{
  static
  {
    // Loads the action icon
    UtilTools.getActionsImageIcon("logic_group.png");
  }

  public GroupAction()
  {
    super("grop");
    setFlags(false, false, false);
  }

  @Override
  public Object clone()
  {
    GroupAction qspec = (GroupAction) super.clone();
    return qspec;
  }

  @Override
  protected final ActionWindow createActionWindow()
  {
    // A group has no action window.
    return null;
  }

  @Override
  public final boolean isLoop()
  {
    return true;
  }

  @Override
  protected final void writeDetails(Element e)
  {
    super.writeDetails(e); 
  }

  @Override
  protected final void readDetails(Element e)
  {
    super.readDetails(e);
  }
}
