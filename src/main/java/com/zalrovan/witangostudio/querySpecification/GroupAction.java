package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;

import org.w3c.dom.Element;

/**
 * Holds no state of its own, so clone, writeXml and readXml only defer to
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
    setResultDocumentModes(false, false, false);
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
  protected final void writeXml(Element e)
  {
    super.writeXml(e); 
  }

  @Override
  protected final void readXml(Element e)
  {
    super.readXml(e);
  }
}
