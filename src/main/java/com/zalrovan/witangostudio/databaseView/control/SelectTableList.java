/*
 * Multi-select list that moves items to another list of the same kind by drag and drop. Each
 * instance gets a unique id. A drag packs the selected items as an Integer array along with that
 * id. A drop target accepts the drag only when the id differs from its own and adds the items to
 * its model, while the source removes the dragged items from its model.
 */
package com.zalrovan.witangostudio.databaseView.control;

import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanDNDList;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;

public class SelectTableList extends ZalrovanDNDList {

	/**
	 * Shared counter that gives the ids List0, List1 and so on in construction order.
	 */
	private static int listCounter = 0;

	private static final DataFlavor dataFlavor = new DataFlavor(
			SelectTableList.class, SelectTableList.class.getSimpleName());

	private SelectTableListModel model;

	private String listId;

	public SelectTableList(SelectTableListModel model) {
		super();

		this.model = model;
		// Post-increment means the first list gets List0 and the counter becomes 1.
		listId = "List" + listCounter++;
		this.setModel(model);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	public final void addItems(ArrayList items) {
		if (items == null)
			return;
		
		model.addIndices(items);
		this.clearSelection();
	}

	@Override
	protected final Transferable createTransferable() {
		// Every selected item must be an Integer, because toArray into an Integer[] throws
		// ArrayStoreException otherwise.
		ArrayList list = getSelectedListData();
		if (list == null)
			return null;

		LocalObjectTransfer transferable = new LocalObjectTransfer(
				this.getClass(), list.toArray(new Integer[0]), listId);
		return transferable;
	}

	@Override
	protected final void removeDraggedItems() {
		ArrayList list = getSelectedListData();
		removeItems(list);
	}

	@Override
	protected final void importTransferable(Transferable transferable, int action) {
		try {
			if (canImport(transferable, action)) {
				// The array is copied into an ArrayList because addItems and the model take lists.
				Integer[] list = (Integer[])transferable.getTransferData(dataFlavor);
				if (list == null)
					return;
				ArrayList items = new ArrayList();
				for (int i=0; i<list.length; i++) {
					items.add(list[i]);
				}
				
				addItems(items);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList getSelectedListData() {
		int[] selection = this.getSelectedIndices();
		if (selection == null)
			return null;

		ArrayList list = model.getListData(selection);
		return list;
	}

	@Override
	protected final boolean canImport(Transferable transferable, int action) {
		// Only move and copy drops are accepted; any other action, such as link, is refused.
		if (action != DnDConstants.ACTION_MOVE
				&& action != DnDConstants.ACTION_COPY)
			return false;

		try {
			if (!transferable.isDataFlavorSupported(dataFlavor)) {
				return false;
			}

			// refuse drops that come from this same list
			String sourceId = (String) transferable
					.getTransferData(DataFlavor.stringFlavor);
			if (listId.equals(sourceId)) {
				return false;
			}
		} catch (Exception e) {
			// Any failure while reading the transfer data counts as a refusal.
			return false;
		}
		return true;
	}

	private void removeItems(ArrayList items) {
		if (items == null)
			return;
		model.removeIndices(items);
		this.clearSelection();
	}

	/**
	 * Removes the selected items and returns them, or returns null when getSelectedListData gives
	 * null.
	 */
	public final ArrayList removeSelectedItems() {
		ArrayList list = getSelectedListData();
		removeItems(list);
		return list;
	}

}
