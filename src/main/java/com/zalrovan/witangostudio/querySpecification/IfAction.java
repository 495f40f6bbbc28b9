package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.IfActionWindow;

import org.w3c.dom.Element;

/**
 * Used for an IF statement, with the option of creating an ELSEIF or ELSE
 * statement
 * 
 */
public class IfAction extends WhileAction
{
  /**
   * The index is the sub type: 0 if, 1 elseif, 2 else. Every keyword is four characters, so "if"
   * is padded with two spaces.
   */
  public static final String[]  keywords   = { "if  ", "elif", "else" };

  private int             actionSubType;

  // Creates a new if/elseif/else statement
  public IfAction(int actionSubType)
  {
    // actionSubType must be 0 to 2 here, because this lookup runs before setActionSubType can
    // clamp it.
    super(IfAction.keywords[actionSubType]);
    setActionSubType(actionSubType);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object clone()
  {
    IfAction qspec = (IfAction) super.clone();
    return qspec;
  }

  // Creates an action window for the given type of if statement
  @Override
  protected final ActionWindow createActionWindow()
  {
    if (getActionSubType() != 2)
    {
      return new IfActionWindow("if", this);
    }
    else
    {
      return null;
    }
  }

  public int getActionSubType()
  {
    return actionSubType;
  }

  // Returns the detail based on the given type of if statement (just "else"
  // or "if <expression>")
  @Override
  public String getDetail()
  {
    String detail = "";

    if (actionSubType == 2)
      detail = "";
    else
      detail = super.getDetail();

    return detail;
  }

  @Override
  public final boolean isLoop()
  {
    return true;
  }

  // Whether or not to save or load the expression depends on whether the if
  // statement has been
  // set to the "else" type or not. Else statements have no expressions, so in
  // that case they
  // do not need to be loaded/saved.

  @Override
  protected final void saveExpression(Element e, ExpressionInfo expression)
  {
    expression.writeXml(e, false);
  }

  @Override
  protected final void loadExpression(Element e, ExpressionInfo expression)
  {
    expression.readXml(e, false);
  }

  @Override
  protected final void saveExpressions(Element e)
  {
    if (actionSubType != 2)
      super.saveExpressions(e);
  }

  @Override
  protected final void loadExpressions(Element e)
  {
    if (actionSubType != 2)
      super.loadExpressions(e);
  }

  public final void setActionSubType(int actionSubType)
  {
    // Out-of-range values become 0, an if.
    if (actionSubType >= 0 && actionSubType <= 2)
    {
      this.actionSubType = actionSubType;
    }
    else
    {
      this.actionSubType = 0;
    }

    // The tag is reset from the keywords table, so it always matches the sub type.
    setSig(IfAction.keywords[this.actionSubType]);
    if (this.actionSubType == 2)
      setResultDocumentModes(false, false, false);
    else
      setResultDocumentModes(false, false, true);
  }
}
