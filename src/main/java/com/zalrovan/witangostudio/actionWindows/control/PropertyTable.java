/*
 * Drag-and-drop table of properties, with either Name/Value columns or a read-only row number in
 * front of Value.
 */
package com.zalrovan.witangostudio.actionWindows.control;

public class PropertyTable extends DNDTable
{
  private boolean numbered;

  public PropertyTable(boolean numbered)
  {
    super(new PropertyTableModel(numbered));
    this.numbered = numbered;
    // 2 is MULTIPLE_INTERVAL_SELECTION.
    setSelectionMode(2);
    setDefaultEditor(Object.class, createTextEditor());
    // Column 1 gets five times column 0's share; for example, a starting width of 75 gives 25 and
    // 125.
    int columnWidth = getColumnModel().getColumn(0).getWidth() / 3;
    getColumnModel().getColumn(0).setPreferredWidth(columnWidth);
    getColumnModel().getColumn(1).setPreferredWidth(columnWidth * 5);
  }

  protected int getDefaultEditColumnIndex()
  {
    // In numbered mode column 0 is the read-only row number, so editing starts in column 1.
    if (this.numbered) {
      return 1;
    }
    return 0;
  }
}
