package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.querySpecification.DSColumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Used by the DatasourceTable class to manage information displayed in a DatasourceTable. It also provides custom methods for
 * displaying and selecting information.
 * @see DatasourceTable
 */
public abstract class DatasourceTableModel extends DNDTableModel {

	/** OWNER of the table */
	private DatasourceTable table;

	/**
	 * Created on first registration, so null means no listeners.
	 */
	private ArrayList listeners;

	/**
	 * The DatasourceTableModel constructs DatasourceTableModel.
	 * 
	 * @param columnNames
	 *            the column names
	 */
	public DatasourceTableModel(String[] columnNames) {
		super(columnNames);
	}

	/**
	 * A row is editable when its item is an expression column, whose name is typed text.
	 */
	public final boolean isRowEditable(int row) {
		Object item = getTableItemAt(row);
		return item instanceof DSColumn && ((DSColumn) item).isExpression();
	}

	/**
	 * Add ActionListener to the Table Listener
	 * @param listener
	 */
	public final void addActionListener(ActionListener listener) {
		// Null and already-registered listeners are ignored, so each listener is notified once per
		// event.
		if (listeners == null) {
			listeners = new ArrayList();
		}

		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Inserts data at the specified index and notifies the listeners.
	 * 
	 * @param offset
	 *            an integer specifying the insert index
	 * @param dataObjects
	 *            the data to be inserted
	 */
	@Override
	public final void insertItems(int offset, Object[] dataObjects) {
		// Rows are inserted before listeners are told. The event source is null if setTable has
		// not been called.
		super.insertItems(offset, dataObjects);
		ActionEvent ae = new DSTableDataChangeActionEvent(getTable(), dataObjects, "Insert");
		fireActionEvent(ae);
	}

	/**
	 * May return null, in which case DatasourceTable skips the column.
	 */
	protected abstract Object createColumnItem(String owner, String table, ColumnTransferInfo info);

	/**
	 * Fires the action event to all listeners
	 */
	public final void fireActionEvent(ActionEvent ae) {
		// Listeners run synchronously on the caller's thread, in registration order.
		if (listeners == null) {
			return;
		}
		for (ListIterator it = listeners.listIterator(); it.hasNext();) {
			((ActionListener) it.next()).actionPerformed(ae);
		}
	}

	/**
	 * Return the existing table Item from the column name
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	protected Object getExistingTableItem(String tableName, String columnName) {
		// Only DSColumn rows are compared, and the first match wins.
		for (ListIterator it = rows.listIterator(); it.hasNext();) {
			Object oItem = it.next();
			if (oItem instanceof DSColumn) {
				DSColumn item = (DSColumn) oItem;
				if (item.matchesQualifiedName(tableName, columnName)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Return all the existing table items from the column
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	protected Object[] getExistingTableItems(String tableName, String columnName) {
		// Returns an empty array when no row matches.
		ArrayList list = new ArrayList();
		for (ListIterator it = rows.listIterator(); it.hasNext();) {
			Object oItem = it.next();
			if (oItem instanceof DSColumn) {
				DSColumn item = (DSColumn) oItem;
				if (item.matchesQualifiedName(tableName, columnName)) {
					list.add(item);
				}
			}
		}
		return list.toArray();
	}

	/**
	 * Return table associated with the table model
	 * @return
	 */
	public DatasourceTable getTable() {
		return table;
	}

	/**
	 * Returns whether the item at the index is an expression column.
	 * @param nIndex
	 *            index of the item
	 * @return true if the item is a DSColumn that is an expression, otherwise false
	 */
	public final boolean removeItemAt(int nIndex) {
		Object oItem = getTableItemAt(nIndex);

		if (oItem instanceof DSColumn) {
			DSColumn item = (DSColumn) oItem;
			return item.isExpression();
		}
		return false;

	}

	/**
	 * Removes the rows at the specified indexes and notifies the listeners.
	 * 
	 * @param offsets
	 *            the indexes of the rows to be removed
	 */
	@Override
	public final void removeRows(int[] offsets) {

		// Items are read before removal, since the indexes are invalid afterwards. items[i]
		// corresponds to offsets[i].
		Object[] items = new Object[offsets.length];
		for (int i = offsets.length - 1; i >= 0; i--) {
			items[i] = getTableItemAt(offsets[i]);
		}
		// Remove Columns items
		super.removeRows(offsets);
		ActionEvent ae = new DSTableDataChangeActionEvent(getTable(), items, "Delete");
		fireActionEvent(ae);
	}

	/**
	 * Sets the table.
	 * @param table
	 *            the DatasourceTable
	 */
	public final void setTable(DatasourceTable table) {
		this.table = table;

	}

}
