package com.zalrovan.witangostudio.actionWindows.control;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * A general table model with DnD functionality used in the DNDTable class.
 */
public abstract class DNDTableModel extends AbstractTableModel {
  private String[] columnNames;
  /**
   * Null until setData or the first insert; every accessor treats null as an empty table.
   */
  protected ArrayList rows;

  /**
   * Creates a new DNDTableModel
   *
   * @param columnNames An array with the names of the table columns
   */
  public DNDTableModel(String[] columnNames) {
    this.columnNames = columnNames;
  }

  /**
   * Add a default item as last row.
   *
   * @return The row index the item has been inserted into.
   */
  public final int addNewItem() {
    addItem(createItem());
    // addItem always appends, so the new item sits at the last index.
    return (getRowCount() - 1);
  }

  /**
   * Append a singleton item to the table.
   *
   * @param anItem The item to add.
   */
  public final void addItem(Object anItem) {
    insertItemsAt(getRowCount(), new Object[]{anItem});
  }

  /**
   * Insert a singleton item into the table.
   *
   * @param row    Position of the row to add.
   * @param anItem The item to add.
   */
  public final void insertItem(int row, Object anItem) {
    insertItems(row, new Object[]{anItem});
  }

  /**
   * Insert an array of items into the table.
   *
   * @param row    Position of the row to add.
   * @param items  An array of items to add.
   */
  public void insertItems(int row, Object[] items) {
    if (rows == null) rows = new ArrayList();
    // An index past the end is clamped to the end, so the insert becomes an append.
    if (row > getRowCount()) row = getRowCount();
    insertItemsAt(row, items);
  }

  /**
   * Create a default Table Object.
   *
   * @return A default Table Object.
   */
  protected abstract Object createItem();

  /**
   * Creates a copy of the objects array passed in.
   *
   * @param items Array of objects to be copied
   * @return The copied array of objects
   */
  protected abstract Object[] transformItems(Object[] items);

  /**
   * Copies a row or a series of rows together from the model.
   *
   * @param row       Position the copies are inserted at.
   * @param srcRows   Indices of the rows to copy.
   */
  public final void copyRows(int row, int[] srcRows) {
    if (srcRows == null || srcRows.length == 0 || rows == null) return;
    // Items are gathered in srcRows order; indices outside the table give null entries.
    Object[] rowStack = new Object[srcRows.length];
    for (int i = 0; i < srcRows.length; i++)
      rowStack[i] = getTableItemAt(srcRows[i]);
    Object[] transformedRows = transformItems(rowStack);
    // A null result from transformItems cancels the copy and leaves the model unchanged.
    if (transformedRows == null) return;
    insertItems(row, transformedRows);
    fireTableDataChanged();
  }

  /**
   *
   * @param target  Index of the target row to move to
   * @param srcRows An array of row indices to move into target.
   */
  public final void moveRows(int target, int[] srcRows) {
    if (srcRows == null || rows == null) return;
    ArrayList<Object> chopped = new ArrayList<Object>(srcRows.length);
    // Walks from the highest index, so removing one row does not shift the indices still to be
    // removed.
    for (int i = srcRows.length - 1; i >= 0; i--) {
      int row = srcRows[i];
      if (row == -1) continue;
      Object anItem = getTableItemAt(row);
      // Each source row above the target moves the target up by one. For example, moving rows
      // {1,2} to target 5 inserts at 3.
      if (row < target) target--;
      removeItemAt(row);
      chopped.add(0, anItem);
    }
    if (target < 0) target = 0;
    insertItems(target, chopped.toArray());
    fireTableDataChanged();
  }

  private void removeItemAt(int i) {
    rows.remove(i);
  }

  /**
   * Returns the number of columns.
   *
   * @return The number of columns.
   */
  public int getColumnCount() {
    if (columnNames == null) return (0);
    return (columnNames.length);
  }

  public String getColumnName(int column) {
    if (columnNames == null) return null;
    return (columnNames[column]);
  }

  /**
   * Returns the object data fields for this table model.
   *
   * @return ArrayList
   */
  public ArrayList getData() {
    return rows;
  }

  /**
   * Returns the number of rows.
   *
   * @return The number of rows.
   */
  public int getRowCount() {
    if (rows == null) return 0;
    return (rows.size());
  }

  /**
   * return the type value at a given position.
   *
   * @param row Requested row position.
   * @return The type value at a given row position.
   */
  protected Object getTableItemAt(int row) {
    // Out-of-range or negative rows give null instead of throwing.
    if (rows == null || row < 0 || row >= rows.size()) return null;
    return (rows.get(row));
  }

  /**
   * Returns the type value for a given cell.
   *
   * @param row row
   * @param column column
   * @return Type value.
   */
  public Object getValueAt(int row, int column) {
    if (rows == null) return null;
    return (getValueAtColumn(getTableItemAt(row), row, column));
  }

  /**
   * Get value of an item column
   *
   * @param item A table records containing item objects
   * @param row The row of the item
   * @param column The column number of the item
   * @return The value of the column.
   */
  protected abstract Object getValueAtColumn(Object item, int row, int column);

  private int[] insertItemsAt(int position, Object[] items) {
    int inserted = 0;
    // Inserts from the last item to the first at the same position, so the items keep their array
    // order.
    for (int i = items.length - 1; i >= 0; i--) {
      Object anItem = items[i];
      if (rows == null)
        rows = new ArrayList();
      rows.add(position, anItem);
      inserted++;
    }
    fireTableRowsInserted(position, position + inserted - 1);
    return new int[]{position, position + inserted};
  }

  /**
   * Returns the boolean value for an item editable cell.
   *
   * @param row The row of the item
   * @param column The column for the item
   * @return Boolean value.
   */
  public boolean isCellEditable(int row, int column) {
    if (rows == null) return false;
    return isItemCellEditable(getTableItemAt(row), row, column);
  }

  /**
   * Is a record editable.
   *
   * @param tableRecord The table record with matching item objects.
   * @param row         The row for the item selected.
   * @param column      The column for the item selected.
   * @return Boolean statement if the record has editable items.
   */
  protected abstract boolean isItemCellEditable(Object tableRecord, int row, int column);

  /**
   * Removes the rows at the specified row index.
   *
   * @param rowIndices Array of row indices.
   */
  public void removeRows(int[] rowIndices) {
    if (rows == null) return;
    // Indices are expected in ascending order, as getSelectedRows returns them; removal starts at
    // the end so earlier indices stay valid.
    for (int i = rowIndices.length - 1; i >= 0; i--)
      removeItemAt(rowIndices[i]);
    fireTableRowsDeleted(rowIndices[0], rowIndices[rowIndices.length - 1]);
  }

  /**
   * Sets the object data fields for this table.
   *
   * @param model ArrayList of objects.
   */
  public void setData(ArrayList model) {
    // The list itself is kept, not a copy, so later changes made through getData or this model are
    // shared with the caller.
    rows = model;
  }

  /**
   * Sets the new value for a given cell.
   *
   * @param aValue The new value for a given cell.
   * @param row    The row to set a new value for.
   * @param column The column to set a new value for.
   */
  public void setValueAt(Object aValue, int row, int column) {
    if (rows == null) return;
    Object rec = getTableItemAt(row);
    setItemValueAt(rec, row, column, aValue);
  }

  /**
   * Sets the value for an item's cell.
   *
   * @param tableRecord The table containing item records.
   * @param row         The row number for the item.
   * @param column      The column number of the item value.
   * @param value       The value that will be set.
   */
  protected abstract void setItemValueAt(Object tableRecord, int row, int column, Object value);
}
