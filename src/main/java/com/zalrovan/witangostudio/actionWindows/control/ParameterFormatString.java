/*
 * Gives the label "Variable" or "Value" for a parameter, chosen by the flag passed to the
 * constructor.
 */
package com.zalrovan.witangostudio.actionWindows.control;

class ParameterFormatString
{
  private boolean variable;

  ParameterFormatString(boolean variable)
  {
    this.variable = variable;
  }

  public final String toString() {
    if (this.variable) {
      return "Variable";
    }
    return "Value";
  }
}
