package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.DatasourceActionWindow;
import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.TableTransferInfo;
import com.zalrovan.witangostudio.querySpecification.DSColumn;
import com.zalrovan.witangostudio.querySpecification.DataSource;
import com.zalrovan.witangostudio.util.DatabaseTableTransfer;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The DatasourceTable class displays data in a table format. It provides the basic functions for creating,
 * rearranging and deleting rows of information.
 * 
 */
public class DatasourceTable extends DNDTable {

	/**
	 * Stores row information.
	 */
	protected DatasourceTableModel tableModel;

	/** When true, columns must be unique */
	private boolean uniqueColumns;

	/** When true, the insert item menu item is enabled. */
	private boolean insertEnabled = true;

	/**
	 * Constructs a DatasourceTable for the given table model.
	 * @param tableModel
	 * @param columnsMustBeUnique
	 */
	public DatasourceTable(DatasourceTableModel tableModel, boolean columnsMustBeUnique) {
		super(tableModel);
		this.tableModel = tableModel;
		// Back-links the model to this table so its Insert and Delete events carry this table as
		// their source.
		this.tableModel.setTable(this);
		uniqueColumns = columnsMustBeUnique;
	}

	/**
	 * Runs a popup menu command. "CustomColumn" asks for a custom column text and inserts it as a new column.
	 * 
	 * @param actionCommand
	 *            the command to run
	 */
	@Override
	protected void runCommand(String actionCommand) {
		// Matches the action command set on the "Insert Custom Column..." item in
		// addInsertMenuItem.
		if (actionCommand.equals("CustomColumn")) {
			// The dialog is modal, so this returns only after it is closed. Cancel clears the
			// text, so the empty check below skips the insert.
			DatasourceTable$CustomDBColumnDialog cc = new DatasourceTable$CustomDBColumnDialog(this, actionWindow);
			String result = cc.getContent();
			if (!StringUtil.isEmpty(result)) {
				Object oItem = tableModel.createItem();
				// If the model creates something other than a DSColumn, the entered text is
				// discarded.
				if (oItem instanceof DSColumn) {
					DSColumn item = (DSColumn) oItem;
					item.setColumnName(result);
					item.setDataType(23);
					// Goes after the last selected row, or at the end when nothing is selected.
					tableModel.insertItem(getInsertionIndex(), item);
				}
			}
		} else {
			super.runCommand(actionCommand);
		}
	}

	/**
	 * Listeners added here receive the model's "Insert" and "Delete" events.
	 */
	public final void addActionListener(ActionListener listener) {
		tableModel.addActionListener(listener);
	}

	/**
	 * Add the insert menu items to the popup menu
	 * @param menuToAdd
	 */
	protected void addInsertMenuItem(JPopupMenu menuToAdd) {
		// Tolerates a null menu, because the superclass may not build one.
		if (menuToAdd != null) {
			menuToAdd.addSeparator();

			JMenuItem iCustomColumn = new JMenuItem("Insert Custom Column...");
			iCustomColumn.addActionListener(this);
			iCustomColumn.setActionCommand("CustomColumn");
			// Stays disabled once disableInsertItem has been called.
			iCustomColumn.setEnabled(insertEnabled);
			menuToAdd.add(iCustomColumn);

		}
	}

	/**
	 * Checks each dropped table against the action window's join rule. Tables that fail get a
	 * warning and contribute no columns. Columns that fail the uniqueness check are also skipped.
	 * Everything collected goes in with one insertItems call, even when the list is empty, and the
	 * method always returns true.
	 */
	protected boolean insertTransferInfo(int nInsertionIndex, DSTransferInfo dsTransferInfo) {
		ArrayList<Object> itemList = new ArrayList<Object>();
		Object dbItem = null;
		for (ListIterator it = dsTransferInfo.getListIterator(); it.hasNext();) {
			TableTransferInfo tableTransferInfo = (TableTransferInfo) it.next();
			String tableName = tableTransferInfo.getTableName();
			boolean canInsert = false;
			String owner = "";

			String ds = dsTransferInfo.getDevelopDSName();
			String type = dsTransferInfo.getDevelopDSType();

			// If the window is not a DatasourceActionWindow, canInsert stays false and no columns
			// from this table are inserted.
			if (actionWindow != null && actionWindow instanceof DatasourceActionWindow) {
				if (!((DatasourceActionWindow) actionWindow).checkTableJoin(this, ds, type, owner, tableName)) {
					JOptionPane
							.showMessageDialog(
									(DatasourceActionWindow) actionWindow,
									ZalrovanStudioApplication.getString("OnlyOneTable"),
									ZalrovanStudioApplication.getString("TeraScribe"), JOptionPane.WARNING_MESSAGE);
				} else {
					canInsert = true;
				}
			}

			if (canInsert) {
				for (ListIterator it2 = tableTransferInfo.getListIterator(); it2.hasNext();) {
					ColumnTransferInfo columnInfo = (ColumnTransferInfo) it2.next();
					String columnName = columnInfo.getColumnName();

					// When uniqueness is on, this can show one warning dialog per duplicate
					// column.
					if (checkColumnUnique(tableName, columnName)) {
						dbItem = tableModel.createColumnItem(owner, tableName, columnInfo);
						if (dbItem != null) {
							itemList.add(dbItem);
						}
					}
				}
			}
		}
		// A single call means listeners get one "Insert" event for the whole drop.
		tableModel.insertItems(nInsertionIndex, itemList.toArray());
		return true;
	}

	/**
	 * Return true if the column is unique in the table
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public final boolean checkColumnUnique(String tableName, String columnName) {
		// With uniqueness off, this returns true without looking at the rows and shows no dialog.
		if (!uniqueColumns) {
			return true;
		}

		Object column = tableModel.getExistingTableItem(tableName, columnName);
		if (column == null) {
			return true;
		} else {
			// actionWindow must be null or a DatasourceActionWindow here, or the cast throws.
			JOptionPane.showMessageDialog(
					(DatasourceActionWindow) actionWindow,
					"Columns must be uniqued in this table",
					"TeraScribe",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}

	/**
	 * generate the transfer object using database
	 * @return
	 */
	protected boolean useDatabaseTransfer() {
		// Subclasses return true to carry the row items in the transfer as well as their row
		// indexes.
		return false;
	}

	/**
	 * @see javax.swing.JTable#changeSelection(int, int, boolean, boolean)
	 */
	@Override
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
	}

	/**
	 * Clear the selection.
	 */
	@Override
	public void clearSelection() {
		super.clearSelection();
	}

	/**
	 * Creates the transfer object for the selected rows.
	 * 
	 * @return the object to be transferred, or null if no row is selected
	 */
	@Override
	protected final Transferable advanceCell() {
		// Row indexes are always sent. Item objects are sent only with the database transfer. If
		// building the transfer throws, null is returned and nothing is dragged.
		int[] selectedRow = getSelectedRows();
		if (selectedRow == null || selectedRow.length == 0) {
			return null;
		} else {
			Integer[] rowsAll = new Integer[selectedRow.length];
			Object[] itemObjs = new Object[selectedRow.length];
			for (int i = 0; i < selectedRow.length; i++) {
				Integer row = new Integer(selectedRow[i]);
				rowsAll[i] = row;
				itemObjs[i] = tableModel.getTableItemAt(selectedRow[i]);
			}
			Transferable transfer = null;
			try {
				if (useDatabaseTransfer()) {
					transfer = new DatabaseTableTransfer(this.getClass(), rowsAll, itemObjs);
				} else {
					transfer = new LocalObjectTransfer(this.getClass(), rowsAll);
				}
			} catch (Exception e) {
				return null;
			}
			return transfer;
		}
	}

	/**
	 * Builds the popup menu and adds the insert menu items to it.
	 * 
	 * @return the popup menu
	 */
	@Override
	protected JPopupMenu moveToEditableCell() {
		// The superclass builds the menu, and the custom-column item is added at the end.
		JPopupMenu menuPopup = super.moveToEditableCell();
		addInsertMenuItem(menuPopup);
		return menuPopup;
	}

	/**
	 * Import the table item objects to the DailogTable
	 * @param insertionIndex
	 * @param t
	 * @param insertOnly
	 * @return true - if the import is successful, otherwise false
	 * @throws UnsupportedFlavorException
	 * @throws IOException
	 */
	@Override
	protected final boolean importTransferable(int insertionIndex, Transferable t, boolean insertOnly)
			throws UnsupportedFlavorException, IOException {
		// Import order: superclass flavors first, then transferInfoFlavor, then the subclass's
		// supported classes.
		if (super.importTransferable(insertionIndex, t, insertOnly)) {
			return true;
		}

		// Once this flavor is present the drop is always reported as handled, even when nothing is
		// inserted.
		if (t.isDataFlavorSupported(ZalrovanDataFlavor.transferInfoFlavor)) {
			Object[] tableInfos = (Object[]) t.getTransferData(ZalrovanDataFlavor.transferInfoFlavor);
			if (tableInfos != null && tableInfos.length != 0 && tableInfos[0] instanceof DSTransferInfo) {
				DSTransferInfo dsTransferInfo = (DSTransferInfo) tableInfos[0];
				if (this.actionWindow == null || !(actionWindow instanceof DatasourceActionWindow)) {
					return true;
				}
				// A drop is inserted only if it has a development data source that
				// compareDataSources accepts against its deployment data source.
				DataSource ds = dsTransferInfo.getDevelopementDatasource();
				if (ds == null) {
					return true;
				}
				if (!((DatasourceActionWindow) actionWindow).compareDataSources(ds, dsTransferInfo.getDeploymentDatasource())) {
					return true;
				}
				insertTransferInfo(insertionIndex, dsTransferInfo);
				return true;
			} else {
				return true;
			}
		}
		if (isSupportedTransfer(t)) {
			boolean res = isSupportedTransfer(t);
			if (res) {
				Object[] objs = null;
				// Only data offered in columnAggregateFlavor is passed to insertItems.
				if (t.isDataFlavorSupported(ZalrovanDataFlavor.columnAggregateFlavor)) {
					objs = (Object[]) t.getTransferData(ZalrovanDataFlavor.columnAggregateFlavor);
				}

				if (objs != null) {
					return insertItems(insertionIndex, objs);
				}
			}
		}
		return false;
	}

	/**
	 * Return the insertion index.
	 * @return
	 */
	protected int getInsertionIndex() {
		// getSelectedRows is ascending, so the last entry is the lowest selected row on screen.
		// Example: rows {2, 5} give 6, and no selection gives getRowCount(), which appends.
		int[] rows = this.getSelectedRows();
		if (rows == null || rows.length == 0) {
			return getRowCount();
		}
		return rows[rows.length - 1] + 1;
	}

	/**
	 * Return the supported transfer class.
	 * @return
	 */
	protected Class[] getSupportedTransferClass() {
		// Null or an empty array means no class-based flavor is accepted.
		return null;
	}

	/**
	 * Insert the Table item Objects.
	 * 
	 * @return true - if the import is successful, otherwise false
	 */
	protected boolean insertItems(int insertionIndex, Object[] objs) {
		// Subclasses override this to insert objects dropped with columnAggregateFlavor.
		return false;
	}

	/**
	 * Test if the component will accept the transfer.
	 * 
	 * @param t
	 *            the object to transfer
	 * @return true - if the item can be transferred, otherwise false
	 */
	@Override
	protected final boolean canImport(Transferable t) {
		// Accepts the same three cases that importTransferable handles, in the same order.
		boolean result = super.canImport(t);
		if (!result) {
			result = t.isDataFlavorSupported(ZalrovanDataFlavor.transferInfoFlavor);
			if (!result) {
				result = isSupportedTransfer(t);
			}
		}
		return result;
	}

	/**
	 * @return true - if edit is enable else false
	 */
	@Override
	protected final boolean isEditEnabled() {
		return false;
	}

	/**
	 * Return true if the table item can be inserted
	 * @return
	 */
	@Override
	protected boolean isInsertEnabled() {
		return false;
	}

	/**
	 * Return true if the Transferable contains a supported transfer datatype.
	 * @param t
	 * @return
	 */
	private boolean isSupportedTransfer(Transferable t) {
		Class[] classes = getSupportedTransferClass();
		if (classes == null || classes.length == 0) {
			return false;
		}
		for (Class clazz : classes) {
			// Matches only a flavor built from the same representation class.
			DataFlavor flavor = new DataFlavor(clazz, clazz.getSimpleName());
			if (t.isDataFlavorSupported(flavor)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Disables the "Insert Custom Column..." menu item
	 */
	public final void disableInsertItem(boolean disable) {
		this.insertEnabled = false;
	}

}
