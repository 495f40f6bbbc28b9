package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.control.CookieSelectionDialog;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.Variable;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanNavigatableTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

/**
 * This class implements a general table with drag and drop functionality.
 */
public abstract class DNDTable extends ZalrovanNavigatableTable implements
		DragGestureListener, DragSourceListener, DropTargetListener,
		ActionListener, FocusListener {
	/**
	 * Separate viewport that holds this table; it gets the same popup listener and a drop target,
	 * so right-clicks and drops in the empty area below the last row still reach the table.
	 */
	private javax.swing.JViewport viewport;
	private DNDTableModel dndModel;
	protected ActionWindow actionWindow = null;

	/**
	 * Creates a new DNDTable
	 * 
	 * @param model
	 *            the DNDTableModel used by this table.
	 */
	public DNDTable(DNDTableModel model) {
		super(model);
		this.dndModel = (DNDTableModel) model;
		this.setRowSelectionAllowed(true);
		this.setColumnSelectionAllowed(false);
		this.setCellSelectionEnabled(true);
		
		// The table is its own drop target; the drag gesture recognizer below only starts move
		// drags.
		DropTarget dropTarget = new DropTarget(this, this);

		DragSource dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);


		MouseAdapter mouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger())
					showPopupMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					showPopupMenu(e);
			}
		};
		this.addMouseListener(mouseListener);

		this.viewport = new JViewport();
	    this.viewport.add(this);
	    this.viewport.setBackground(getBackground());
	    this.viewport.addMouseListener(mouseListener);
		DropTarget viewportDropTarget = new DropTarget(this.viewport, this);
				
		
	    Action deleteAction = new AbstractAction("Delete") {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRows();
			}
		};
		// Delete and Insert keys are bound through the shared frame action keys, so they act only
		// while the table has focus.
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				ZalrovanStudioFrame.DELETE);
		this.getActionMap().put(ZalrovanStudioFrame.DELETE,
				deleteAction);
		
		// add an insert action
	    Action insertAction = new AbstractAction("Insert") {
	      public void actionPerformed(ActionEvent e) {
	        insertRow();
	      }
	    };
	    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),ZalrovanStudioFrame.INSERT_CONTENT);
	    this.getActionMap().put(ZalrovanStudioFrame.INSERT_CONTENT,insertAction);
	}
	
	  public void focusGained(FocusEvent e)
	  {
	    // Focus is passed on while the table is empty, because it has no cell to land on.
	    Container root = this.getFocusCycleRootAncestor();
	    FocusTraversalPolicy ftp = this.getFocusTraversalPolicy();
	    if (ftp == null && root != null) ftp = root.getFocusTraversalPolicy();
	    if (getRowCount() == 0 && ftp != null) {
	      Component next = ftp.getComponentAfter(root, DNDTable.this);
	      // If the next component is the one focus just came from (for example, on reverse
	      // traversal), go to the previous one instead, so focus is not sent straight back.
	      if (next != null && next == e.getOppositeComponent()) next = ftp.getComponentBefore(root, DNDTable.this);
	      if (next != null) next.requestFocusInWindow();
	    }
	  }

	  public void focusLost(FocusEvent e) {}


	  /**
	 * Invoked when an action occurs on a popup menu item.
	 * 
	 * @param e
	 *            the action event object.
	 */
	public void actionPerformed(ActionEvent e) {
		runCommand(e.getActionCommand());
	}

	/**
	 * Performs the operation corresponding to the command name.
	 * 
	 * @param command
	 *            Name of the operation.
	 */
	protected void runCommand(String command) {
		if (command.equals("Edit")) {
			int selectedRow = getSelectedRow();
			int selectedColumn = getSelectedColumn();
			if (selectedRow == -1 || selectedColumn == -1)
				return;

			// Selection is cleared before opening the editor, so the edited cell is not drawn as
			// selected.
			this.clearSelection();
			this.editCellAt(selectedRow, selectedColumn);
		} else if (command.equals("Insert"))
			insertRow();
		else if (command.equals("Delete"))
			deleteSelectedRows();
	}

	private ArrayList editors = new ArrayList();

	/**
	 * Registers an editor.
	 * 
	 * @param editor
	 *            the editor to register
	 */
	protected final void registerEditor(ActionWindowTableEditor editor) {
		// Duplicates are skipped so each editor gets each modification listener only once.
		if (editors.contains(editor))
			return;
		editors.add(editor);
	}

	/**
	 * Creates a TableDefaultEditor for boolean values.
	 * 
	 * @return A TableDefaultEditor for boolean values.
	 */
	protected final TableDefaultEditor isPositionValid() {
		return createChoiceEditor(ZalrovanConstant.booleanLiterals, false);
	}

	/**
	 * Creates an editable TableEditor for boolean values.
	 * 
	 * @param positivePositionables
	 *            Not used.
	 * @return Returns an editable TableEditor for boolean values.
	 */
	protected final TableDefaultEditor createEditableDefaultEditor(
			boolean positivePositionables) {
		return createChoiceEditor(ZalrovanConstant.booleanLiterals, true);
	}

	/**
	 * Creates an editor from a combo box
	 * 
	 * @param comboBox
	 *            The combo box to embed into this editor
	 * @return The new TableDefaultEditor
	 */
	protected final TableDefaultEditor createComboEditor(JComboBox comboBox) {
		TableDefaultEditor editor = new TableDefaultEditor(comboBox);
		registerEditor(editor);
		return editor;
	}

	/**
	 * Creates a combo editor embedded with a list of provided strings.
	 * 
	 * @param theList
	 *            String array listing the strings allowed to be used in the new
	 *            combo box.
	 * @param isEditable
	 *            If true then new string can be used within the combo box.
	 * @return Returns TableDefaultEditor containing a combo box set up with the
	 *         string list specified.
	 */
	protected final TableDefaultEditor createChoiceEditor(String[] theList,
			boolean isEditable) {
		ZalrovanComboBox comboBox = new ZalrovanComboBox(theList);
		comboBox.setEditable(isEditable);
		return createComboEditor(comboBox);
	}

	/**
	 * Creates a non-editable combo box editor for columns that use logical
	 * operators.
	 * 
	 * @return A TableDefaultEditor with a combo box loaded with the logical
	 *         operator strings.
	 */
	protected final TableDefaultEditor setUpTable() {
		return createChoiceEditor(ZalrovanConstant.conjunctionOperators, false);
	}

	/**
	 * Returns a transferable for the selected rows.
	 * 
	 * @return a transferable for the selected rows.
	 */
	protected Transferable advanceCell() {
		int[] rows = getSelectedRows();
		if (rows == null || rows.length == 0)
			return null;
		// Selected row indices are boxed into the transfer; importTransferable unboxes them as
		// Integer, so both sides must agree on this element type.
		Integer[] temp = new Integer[rows.length];
		for (int i = 0; i < rows.length; i++)
			temp[i] = new Integer(rows[i]);
		try {
			return new LocalObjectTransfer(getClass(), temp);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds the context menu of the table.
	 * 
	 * @return Returns a popup menu with the Edit, Insert and Delete commands.
	 */
	protected JPopupMenu moveToEditableCell() {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem("Edit");
		item.addActionListener(this);
		item.setActionCommand("Edit");
		item.setEnabled(isEditEnabled());
		menu.add(item);
		menu.addSeparator();
		item = new JMenuItem("Insert");
		item.addActionListener(this);
		item.setActionCommand("Insert");
		item.setEnabled(isInsertEnabled());
		menu.add(item);
		item = new JMenuItem("Delete");
		item.addActionListener(this);
		item.setActionCommand("Delete");
		item.setEnabled(true);
		menu.add(item);
		int size = getSelectedRowCount();
		if (size == 0) {
			// Menu children by index: 0 Edit, 1 separator, 2 Insert, 3 Delete. With no selection,
			// Edit and Delete are disabled; with two or more rows, only Edit is.
			if (menu.getComponent(0).isEnabled())
				menu.getComponent(0).setEnabled(false);
			if (menu.getComponent(3).isEnabled())
				menu.getComponent(3).setEnabled(false);
		} else if (size >= 2) {
			if (menu.getComponent(0).isEnabled())
				menu.getComponent(0).setEnabled(false);
		}

		return menu;
	}

	/**
	 * Returns a TableDefaultEditor with a ZalrovanEditField, registered with
	 * this table.
	 * 
	 * @return A TableDefaultEditor for text
	 */
	protected final TableDefaultEditor createTextEditor() {
		JTextField textField = new ZalrovanEditField();

		if (ZalrovanStudioApplication.macOs)
			textField.setFont(new Font("Arial", Font.PLAIN, 12));

		TableDefaultEditor editor = new TableDefaultEditor(textField);
		registerEditor(editor);
		return editor;
	}

	/**
	 * Deletes the rows specified from the table.
	 * 
	 * @param rows
	 *            Array of row indices specifying the rows to delete.
	 */
	protected final void deleteRows(int[] rows) {
		// The open editor is committed first, so its value is not written into a row after the
		// indices shift.
		stopEditing();
		if (rows != null) {
			dndModel.removeRows(rows);
		}
	}

	/**
	 * Implements a DragSourceListener
	 * 
	 * @see DragSourceListener
	 */
	public void dragDropEnd(DragSourceDropEvent e) {
		dragging = false;
	}

	/**
	 * Implements a DragSourceListener
	 * 
	 * @see DragSourceListener
	 */
	public void dragEnter(DragSourceDragEvent e) {
		updateDragCursor(e.getDropAction(), e.getDragSourceContext());
	}

	/**
	 * Implements a DropTargetLister
	 * 
	 * @see DropTargetListener
	 */
	public void dragEnter(DropTargetDragEvent e) {
		// Pointer positions outside any row are left for dragOver, which maps them to the append
		// position.
		int row = rowAtPoint(e.getLocation());
		if (row < 0)
			return;
		if (canDrop(e.getTransferable(), e.getDropAction()))
			e.acceptDrag(e.getDropAction());
		else
			e.rejectDrag();
	};

	/**
	 * Implements a DragSourceListneer
	 * 
	 * @see DragSourceListener
	 */
	public void dragExit(DragSourceEvent e) {
		e.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}

	/**
	 * Implements a DropTargetListener
	 * 
	 * @see DropTargetListener
	 */
	public void dragExit(DropTargetEvent e) {
		// Repaints the area under the last indicator to erase it; -1 means no pending drop
		// position.
		paintImmediately(dropIndicator.getBounds());
		dropRow = -1;
	}

	/**
	 * Implements a DragGestureListener
	 * 
	 * @see DragGestureListener
	 */
	public void dragGestureRecognized(DragGestureEvent e) {
		Transferable transferable = advanceCell();
		if (transferable != null) {
			e.startDrag(DragSource.DefaultMoveDrop, transferable, this);
			// Marks a drag that started in this table, so drop() treats it as an internal move.
			dragging = true;
		}
	}

	/**
	 * Implements a DragSourceListener
	 * 
	 * @see DragSourceListener
	 */
	public void dragOver(DragSourceDragEvent e) {
		updateDragCursor(e.getDropAction(), e.getDragSourceContext());
	}

	private int dropRow = -1;
	private Rectangle2D dropIndicator = new Rectangle2D.Float();

	/**
	 * Implements a DropTargetListener
	 * 
	 * @see DropTargetListener
	 */
	public void dragOver(DropTargetDragEvent e) {
		int action = e.getDropAction();
		if (!canDrop(e.getTransferable(), action))
			return;
		Point location = e.getLocation();
		int row = rowAtPoint(location);
		// Pointer in the lower half of the last row, or below all rows, means "append"; for
		// example, with 5 rows the drop index becomes 5.
		if (row == dndModel.getRowCount() - 1) // last row
		{
			Rectangle rect = getCellRect(row, 0, true);
			double pos = location.getY() - rect.getY();
			if (pos >= rect.getHeight() / 2)
				row = dndModel.getRowCount();
		} else if (row == -1)
			row = dndModel.getRowCount();
		// Nothing to redraw while the pointer stays at the same drop position.
		if (row == dropRow)
			return;
		dropRow = row;
		// Erase the old indicator before moving it.
		paintImmediately(dropIndicator.getBounds());
		if (dropRow >= 0 && dropRow < dndModel.getRowCount()) {
			Rectangle rect = getCellRect(dropRow, 0, true);
			// A 2-pixel bar at the top edge of the target row, or at the bottom of the table when
			// appending.
			dropIndicator.setRect(0, rect.y, getWidth(), 2);
		} else {
			dropIndicator.setRect(0, getHeight() - 2, getWidth(), 2);
			dropRow = getRowCount();
		}
		Graphics2D graphics = (Graphics2D) getGraphics();
		graphics.setColor(null);
		graphics.fill(dropIndicator);
		graphics.dispose();
		// Scroll one row further when the indicator reaches the first or last visible row, so the
		// user can drag past the visible area.
		if (row > 0 && getFirstVisibleIndex() == row)
			scrollRowIntoView(row - 1);
		else if (row < dndModel.getRowCount()
				&& getLastVisibleIndex() == row)
			scrollRowIntoView(row + 1);
	}

	/**
	 * Implements a DropTargetListener
	 * 
	 * @see DropTargetDropEvent
	 */
	public void drop(DropTargetDropEvent e) {
		try {
			Transferable transferable = e.getTransferable();
			if (dropRow < 0)
				dropRow = getRowCount();
			int action = e.getDropAction();
			int[] rows = getSelectedRows();
			// An internal drop onto the selection's own edges would leave the order unchanged, so
			// it is rejected. For example, with rows {2,3} selected, dropRow 2 or 4 is refused.
			boolean alternative = dragging && rows.length > 0
					&& rows[0] != dropRow
					&& rows[rows.length - 1] != dropRow - 1;
			if (dragging && !alternative)
				e.rejectDrop();
			else if (canDrop(transferable, action)) {
				e.acceptDrop(action);
				importTransferable(dropRow, transferable,
						action == DnDConstants.ACTION_COPY);
				dndModel.fireTableDataChanged();
				e.dropComplete(true);
			} else
				e.rejectDrop();
		} catch (Exception ex) {
			ex.printStackTrace();
			e.rejectDrop();
		}
		// Reset after every drop, whether it was accepted, rejected or threw.
		dragging = false;
	}

	private boolean dragging;

	/**
	 * Implements a DragSourceListener
	 * 
	 * @see DragSourceListener
	 */
	public void dropActionChanged(DragSourceDragEvent e) {
		updateDragCursor(e.getDropAction(), e.getDragSourceContext());
	}

	/**
	 * Implements a DropTargetListener
	 * 
	 * @see DropTargetListener
	 */
	public void dropActionChanged(DropTargetDragEvent e) {
	}

	private void scrollRowIntoView(int row) {
		scrollRectToVisible(getCellRect(row, 0, true));
	}

	/**
	 * Imports the given DataFlavor transferable into the table.
	 * 
	 * @param index
	 *            Index of the table row to import into.
	 * @param transferable
	 *            The transferable object contain the objects to be imported.
	 * @param isCopy
	 *            If true a copy will be made, if false the rows are moved.
	 * @return True if transfer has been completed, false if there is an error
	 *         with the flavor.
	 * @exception UnsupportedFlavorException
	 * @exception IOException
	 */
	protected boolean importTransferable(int index, Transferable transferable,
			boolean isCopy) throws UnsupportedFlavorException, IOException {
		// The flavor is keyed on this table's concrete class, so only data from a table of the
		// same class is accepted.
		DataFlavor flavor = new DataFlavor(getClass(), getClass()
				.getSimpleName());
		if (transferable.isDataFlavorSupported(flavor)) {
			Object data[] = (Object[]) transferable.getTransferData(flavor);
			// A null payload counts as completed with nothing imported.
			if (data == null)
				return true;
			int[] rows = new int[data.length];
			for (int i = 0; i < data.length; i++)
				rows[i] = ((Integer) data[i]).intValue();
			if (isCopy)
				dndModel.copyRows(index, rows);
			else
				dndModel.moveRows(index, rows);
			return true;
		}
		return false;
	}

	/**
	 * Returns the data model of the table.
	 * 
	 * @return The data model of the table.
	 */
	public ArrayList getData() {
		return dndModel.getData();
	}

	/**
	 * Returns the column index opened for editing when a row is inserted.
	 * 
	 * @return The column index opened for editing.
	 */
	protected int getDefaultEditColumnIndex() {
		return 0;
	}

	private int getFirstVisibleIndex() {
		Rectangle viewRect = getViewport().getViewRect();
		return rowAtPoint(viewRect.getLocation());
	}

	private int getLastVisibleIndex() {
		Rectangle viewRect = getViewport().getViewRect();
		int height = (int) viewRect.getHeight();
		int lasty = (int) viewRect.getY() + height;
		// When the viewport bottom is below the last row, rowAtPoint gives -1 and the last row
		// index is used instead.
		int row = rowAtPoint(new Point(0, lasty));
		if (row >= 0)
			return row;
		row = getRowCount() - 1;
		return row;
	}

	/**
	 * Gets the viewport for the table.
	 * 
	 * @return The viewport for the table.
	 */
	public JViewport getTableViewport() {
		return viewport;
	}

	private JViewport getViewport() {
		// Null when the table is not directly inside a viewport.
		if (!(getParent() instanceof JViewport))
			return null;
		return (JViewport) getParent();
	}

	/**
	 * Adds a new row at the end of the table and starts editing it.
	 */
	public void insertRow() {
		stopEditing();
		// The new item is always appended, so the returned index is the last row.
		int row = dndModel.addNewItem();
		clearSelection();
		// Focus moves into the editor only if editing actually started for the default column.
		if (editCellAt(row, getDefaultEditColumnIndex()))
			getEditorComponent().requestFocusInWindow();
	}

	/**
	 * Edit operation.
	 * 
	 * @param row
	 *            Edit the cookie in this row.
	 */
	protected final void editCookieAt(int row) {
		stopEditing();
		if (row == -1)
			return;
		Variable item = (Variable) dndModel.getTableItemAt(row);
		// After the dialog closes, the model is refreshed so the edited Variable is redrawn.
		CookieSelectionDialog dialog = new CookieSelectionDialog(
				ZalrovanStudioApplication.getFrame(), item);
		ZalrovanStudioApplication.centerDialog(dialog);
		dialog.setVisible(true);
		dialog.pack();
		dndModel.fireTableDataChanged();
	}

	/**
	 * Determines the type of transfer.
	 * 
	 * @param transferable
	 *            For use with local transfer.
	 * @return Returns true if can import, otherwise false if not.
	 */
	protected boolean canImport(Transferable transferable) {
		return transferable.isDataFlavorSupported(new DataFlavor(getClass(),
				getClass().getSimpleName()));
	}

	private boolean canDrop(Transferable transferable, int action) {
		// Any open edit is committed here, because every drag-over and drop check passes through
		// this method.
		stopEditing();
		// Only copy and move are supported; link and other actions are refused.
		if (action != DnDConstants.ACTION_COPY
				&& action != DnDConstants.ACTION_MOVE)
			return false;
		return canImport(transferable);
	}

	/**
	 * Enables editing on the table.
	 * 
	 * @return Returns the current status of the edit operation in the table --
	 *         enabled (true) or disabled (false).
	 */
	protected boolean isEditEnabled() {
		return true;
	}

	/**
	 * Enables inserting of rows in the table.
	 */
	protected boolean isInsertEnabled() {
		return true;
	}

	/**
	 * Deletes rows in the table.
	 */
	protected final void deleteSelectedRows() {
		int selectedRowCount = getSelectedRowCount();
		if (selectedRowCount <= 0)
			return;
		// Rows are deleted only after the user confirms with Yes.
		int option = JOptionPane.showConfirmDialog(this, ZalrovanStudioApplication.getString("WanttoDeleteRows"), ZalrovanStudioApplication.getString("TeraScribe"), JOptionPane.YES_NO_OPTION);
		if (option != JOptionPane.YES_OPTION)
			return;
		deleteRows(getSelectedRows());
	}

	/**
	 * Adds an editor table to this registery of editors within a table.
	 * 
	 * @param aTableEditor
	 *            ActionWindowTableEditor specific to this Table class.
	 */
	protected final void addEditor(ActionWindowTableEditor aTableEditor) {
		registerEditor(aTableEditor);
	}

	/**
	 * Repaints the table.
	 */
	public final void refresh() {
		dndModel.fireTableDataChanged();
	}

	/**
	 * Sets the action window for this ActionWindowTable
	 * 
	 * @param actionWindow
	 *            the action window associated with this ActionWindowTable.
	 */
	public final void setActionWindow(ActionWindow actionWindow) {
		this.actionWindow = actionWindow;
	}

	/**
	 * Sets the modification listener for this ActionWindowTable
	 * 
	 * @param listener
	 *            the modification listener for this Action Window
	 */
	public final void addModificationListener(
			ActionWindowModificationListener listener) {
		// Only editors registered before this call receive the listener.
		ListIterator it = editors.listIterator();
		while (it.hasNext())
			((ActionWindowTableEditor) it.next())
					.addModificationListener(listener);
	}

	/**
	 * Update drag cursor.
	 * 
	 * @param action
	 *            The drop action.
	 * @param context
	 */
	static private void updateDragCursor(int action,
			DragSourceContext context) {
		// The cursor reflects the current drop action; any action other than copy or move shows
		// the no-drop cursor.
		if (action == DnDConstants.ACTION_COPY)
			context.setCursor(DragSource.DefaultCopyDrop);
		else if (action == DnDConstants.ACTION_MOVE)
			context.setCursor(DragSource.DefaultMoveDrop);
		else
			context.setCursor(DragSource.DefaultMoveNoDrop);
	}

	/**
	 * Sets the object data fields of this table.
	 * 
	 * @param item
	 *            The data for the table.
	 */
	public final void setData(ArrayList item) {
		dndModel.setData(item);
		dndModel.fireTableDataChanged();
	}

	/**
	 * Shows a pull down menu
	 * 
	 * @param e
	 *            The mouse event returned.
	 */
	public final void showPopupMenu(MouseEvent e) {
		Point point = e.getPoint();
		// With nothing selected, the row under the pointer is selected first, so the menu actions
		// have a target.
		if (getSelectedRowCount() <= 0)
			getSelectionModel().setSelectionInterval(rowAtPoint(point),rowAtPoint(point));

		JPopupMenu menu;
		if (isEnabled() && (menu = moveToEditableCell()) != null)
			menu.show(this, e.getX(), e.getY());
	}

	/**
	 * Stop the editing
	 */
	public final void stopEditing() {
		if (isEditing()) {
			// Commits, rather than cancels, the value in the active editor.
			TableCellEditor editor = getCellEditor(getEditingRow(), getEditingColumn());
			if (editor != null)
				editor.stopCellEditing();
		}
	}
}
