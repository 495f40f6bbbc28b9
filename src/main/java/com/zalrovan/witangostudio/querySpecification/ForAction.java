/*
 * Models a counting loop with a loop variable, start, stop, increment and direction, all held as
 * text and never parsed as numbers. getDetail turns these fields into a C-style for header for
 * display. writeXml and readXml add them to the XML handled by QuerySpecification, as child
 * elements plus a Direction attribute.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.ForActionWindow;
import com.zalrovan.witangostudio.util.ScopeUtil;
import com.zalrovan.witangostudio.util.ScopeUtil.ZalrovanScope;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.EnumSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ForAction extends QuerySpecification implements Cloneable
{
  private String        increment = "1";
  private String        start     = "1";
  private String        stop      = "";
  /**
   * Only "Up", compared ignoring case, counts upward in getDetail; any other value, including an
   * empty string, counts down.
   */
  private String        direction = "Up";
  private String        loopVariable = "counter";
  private ZalrovanScope varScope = ZalrovanScope.Request;

  static
  {
    // Loads the action icon and the scopes allowed for the loop variable
    UtilTools.getActionsImageIcon("logic_for_loop.png");
    EnumSet.of(ZalrovanScope.Request, ZalrovanScope.Method);
  }
    
  public ForAction()
  {
    super("forl");
    setResultDocumentModes(false, false, true);
  }

  @Override
  public final void collectNames(ArrayList paramList)
  {
    // Collected in a fixed order: loop variable, increment, start, stop.
    paramList.add(getLoopVariable());
    paramList.add(getIncrement());
    paramList.add(getStart());
    paramList.add(getStop());
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object clone()
  {
    // A field-by-field copy is enough here, since every field is a String or an enum value.
    ForAction qspec = (ForAction) super.clone();
    return qspec;
  }

  @Override
  protected final ActionWindow createActionWindow()
  {
    return new ForActionWindow("For_Loop", this);
  }

  @Override
  public String getDetail()
  {
    String detail = "";

    // Picks both the comparison, "<=" or ">=", and the sign of the step.
    boolean up = direction.equalsIgnoreCase("Up");
    StringBuffer incrementString = new StringBuffer(); 
    StringBuffer detailString = new StringBuffer(); 
    
    if (up)
    {
      // The increment is compared as text, so "01" gives "+=01" rather than "++".
      if (increment.equals("1"))
        incrementString.append("++");
      else
      {
        incrementString.append("+=");
        incrementString.append(increment);
      }
    }
    else
    {
      if (increment.equals("1"))
        incrementString.append("--");
      else
      {
        incrementString.append("-=");
        incrementString.append(increment);
      }
    }
 
    // With loopVariable "i", start "1", stop "10", direction "Up" and increment "1", the text
    // after the scope is "$i=1; i<=10; i++ )". The same fields with direction "Down" and increment
    // "2" give "$i=1; i>=10; i-=2 )".
    detailString.append("for");
    detailString.append("( ");
    detailString.append(varScope);
    detailString.append("$");
    detailString.append(loopVariable);
    detailString.append("=");
    detailString.append(start);
    detailString.append("; ");
    detailString.append(loopVariable);
    detailString.append(up ? "<=" : ">=");
    detailString.append(stop);
    detailString.append("; ");
    detailString.append(loopVariable);
    detailString.append(incrementString);
    detailString.append(" )");
    detail = detailString.toString();

    return detail;
  }

  public String getDirection()
  {
    return direction;
  }

  public String getIncrement()
  {
    return increment;
  }

  public String getLoopVariable()
  {
    return loopVariable;
  }

  public String getStart()
  {
    return start;
  }

  public String getStop()
  {
    return stop;
  }

  public ZalrovanScope getVarScope()
  {
    return varScope;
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
    // Start is written even when empty, but Stop and Increment are skipped when empty. readXml
    // then leaves the skipped fields at their current values.
    if (start != null)
      XmlUtil.addSafeElement(e, "Start", start);
    if (stop != null && stop.length() > 0)
      XmlUtil.addSafeElement(e, "Stop", stop);
    if (increment != null && increment.length() > 0)
      XmlUtil.addSafeElement(e, "Increment", increment);
    // Scope is written only with a non-empty loop variable, so without one the scope is not stored
    // at all.
    if (loopVariable != null && loopVariable.length() > 0)
    {
      XmlUtil.addSafeElement(e, "Scope", ScopeUtil.getScopeString(varScope));
      XmlUtil.addSafeElement(e, "LoopVariable", loopVariable);
    }
    e.setAttribute("Direction", direction);
  }

  @Override
  protected final void readXml(Element e)
  {
    super.readXml(e);
    // A missing Direction attribute gives an empty string here, which getDetail treats as counting
    // down.
    direction = e.getAttribute("Direction");
    NodeList nl = e.getChildNodes();
    if (nl != null)
    {
      int numNodes = nl.getLength();
      for (int j = 0; j < numNodes; j++)
      {
        Node node = nl.item(j);
        if (node instanceof Element)
        {
          Element fle = (Element) node;
          String tagName = fle.getNodeName();
          String text = XmlUtil.getText(fle);
          // Fields with no matching child keep their current values. Unlike the other tags, Scope
          // is matched ignoring case.
          if (tagName.equals("Start"))
            start = text;
          else if (tagName.equals("Stop"))
            stop = text;
          else if (tagName.equals("Increment"))
            increment = text;
          else if (tagName.equals("LoopVariable"))
            loopVariable = text;
          else if (tagName.equalsIgnoreCase("Scope"))
            varScope = ScopeUtil.parseScope(text);
        }
      }
    }
  }

  public final void setDirection(String direction)
  {
    this.direction = direction;
  }

  public final void setIncrement(String increment)
  {
    this.increment = increment;
  }

  public final void setLoopVariable(String loopVariable)
  {
    this.loopVariable = loopVariable;
  }

  public final void setStart(String start)
  {
    this.start = start;
  }

  public final void setStop(String stop)
  {
    this.stop = stop;
  }

  public final void setVarScope(ZalrovanScope varScope)
  {
    this.varScope = varScope;
  }
}
