package com.zalrovan.witangostudio.actionWindows.control;

public class DSColumnAggregateGroupTable extends DSColumnAggregateTable {

  private static String[] columnNames = {"Column"};

  public DSColumnAggregateGroupTable() {
    super(new DSColumnAggregateGroupTableModel(columnNames), true);
    // A single column named "Column", shown with no header row and no grid lines.
    setTableHeader(null);
    setShowGrid(false);
  }

  @Override
  protected final boolean useDatabaseTransfer(){
    return true;
  }

  /**
   * Tells whether a cell of the table can be edited.
   *
   * @param rowIndex The location of the edited row.
   * @param columnIndex The location of the edited column.
   * @return True if the column is 0 and the row is editable.
   */
  @Override
	protected final boolean isEditableCell(int rowIndex, int columnIndex) {
	  if (columnIndex == 0) return (tableModel.isRowEditable(rowIndex));
	  return false;
  }
}
