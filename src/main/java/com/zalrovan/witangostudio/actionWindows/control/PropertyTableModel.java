/*
 * Table model for Property items, used by PropertyTable. In numbered mode column 0 shows the
 * 1-based row number and column 1 the value. Otherwise the columns are name and value.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.Property;

class PropertyTableModel extends DNDTableModel
{
  private static String[] defaultColumnNames = { "Name", "Value" };
  private static String[] numberedColumnNames = { "Num", "Value" };
  private boolean numbered;

  PropertyTableModel(boolean numbered)
  {
    super(numbered?  numberedColumnNames : defaultColumnNames);
    this.numbered = numbered;
  }

  protected final Object createItem()
  {
    return new Property();
  }

  /**
   * Each dropped Property is cloned so that the table owns its own copies. If any clone or cast
   * fails, null is returned instead of a partly filled array.
   */
  protected final Object[] transformItems(Object[] transferObjects)
  {
    Object[] items = new Object[transferObjects.length];
    try {
      for (int i = 0; i < transferObjects.length; i++)
        items[i] = ((Property)transferObjects[i]).clone();
      return items;
    }
    catch (Exception e) {
    }
    return null;
  }

  protected Object getValueAtColumn(Object item, int row, int columnIndex)
  {
    // The number comes from the row, not the item, so it follows moves and deletes; for example,
    // row 0 shows "1".
    if ((this.numbered) && (columnIndex == 0))
      return "" + (row + 1);
    Property property = (Property)item;
    if (columnIndex == 0)
      return property.getName();
    if (columnIndex == 1) {
      return property.getValue();
    }
    return null;
  }

  protected final boolean isItemCellEditable(Object item, int row, int columnIndex)
  {
    // Only the generated row number is locked; name and value cells stay editable.
    if ((this.numbered) && (columnIndex == 0))
      return false;
    return true;
  }

  protected final void setItemValueAt(Object item, int row, int columnIndex, Object obj)
  {
    Property property = (Property)item;
    // In numbered mode column 0 is never editable, so this path only sets the name when the table
    // has no numbers.
    if (columnIndex == 0)
      property.setName((String)obj);
    else if (columnIndex == 1)
      property.setValue((String)obj);
  }
}
