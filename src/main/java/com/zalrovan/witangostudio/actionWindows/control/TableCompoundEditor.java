/*
 * Base table cell editor that pairs a text field with a "..." button that opens a subclass-defined
 * chooser. getTableCellEditorComponent loads the cell text and attaches the modification listener
 * to the text document. stopCellEditing and cancelCellEditing detach it again, so each edit
 * session adds exactly one listener. Pressing Enter or getting a non-null result from the chooser
 * commits the edit.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public abstract class TableCompoundEditor extends AbstractCellEditor
		implements ActionWindowTableEditor, TableCellEditor {

	/**
	 * The single listener told about text changes during an edit; it stays null until
	 * addModificationListener is called.
	 */
	private ActionWindowModificationListener modificationListener;

	private TableCompoundEditor$SpecialEditorPanel editorPanel;

	protected JTextField textField;

	protected JButton browseButton;

	private ActionListener browseListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// A null from getEditPanelValue means the chooser was dismissed, so the text is left
			// as it was and editing goes on.
			String text = getEditPanelValue();
			if (text != null) {
				textField.setText(text);
				stopCellEditing();
			}
		}
	};

	private ActionListener fieldListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			stopCellEditing();
		}
	};

	public TableCompoundEditor() {
		this.textField = new ZalrovanEditField();
		this.browseButton = new JButton("...");
		this.browseButton.setPreferredSize(new Dimension(40, 20));
		// The button cannot take focus, so clicking it leaves focus in the text field and editing
		// is not interrupted.
		this.browseButton.setFocusable(false);

		this.textField.addActionListener(this.fieldListener);
		this.browseButton.addActionListener(this.browseListener);

		this.editorPanel = new TableCompoundEditor$SpecialEditorPanel(this);
	}

	public void cancelCellEditing() {
		if (this.modificationListener != null) {
			// The listener is removed here, matching the add made in getTableCellEditorComponent,
			// so it does not stack up over repeated edits.
			this.textField.getDocument().removeDocumentListener(
					this.modificationListener);
			
		}

		super.cancelCellEditing();
	}

	public Object getCellEditorValue() {
		return this.editorPanel.getValue();
	}

	protected abstract String getEditPanelValue();

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int rowIndex, int columnIndex) {
		try {
			// A value that is not a String makes the cast fail; the exception is printed and the
			// previous text stays in the field.
			this.editorPanel.setEditorText((String) value);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (this.modificationListener != null) {
			this.textField.getDocument().addDocumentListener(
					this.modificationListener);
			
		}

		return this.editorPanel;
	}

	public boolean isCellEditable(EventObject e) {
		// With the mouse, editing starts only on a double click; for example, a single click
		// returns false. Keys and other events start editing at once.
		if ((e instanceof MouseEvent)) {
			MouseEvent me = (MouseEvent) e;
			if (me.getClickCount() >= 2) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * This replaces any earlier listener. Set it while no edit is running, otherwise the listener
	 * removed at stop differs from the one added at start.
	 */
	public final void addModificationListener(
			ActionWindowModificationListener listener) {
		this.modificationListener = listener;
	}

	public boolean stopCellEditing() {
		if (this.modificationListener != null)
			this.textField.getDocument().removeDocumentListener(
					this.modificationListener);
		return super.stopCellEditing();
	}


}
