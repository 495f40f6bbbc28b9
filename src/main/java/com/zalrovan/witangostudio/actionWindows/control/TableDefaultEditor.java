/*
 * Standard combo or text-field cell editor that wires a modification listener to the editing
 * component for each edit session. The component type decides the hookup: a combo gets action
 * events, plus document events when it is editable; a check box gets action events; a text field
 * gets document events. removeListeners undoes the same choices when editing stops or is
 * cancelled.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class TableDefaultEditor extends DefaultCellEditor
  implements ActionWindowTableEditor
{
  /**
   * Used both as an ActionListener and as a DocumentListener, depending on the component.
   */
  private ActionWindowModificationListener modificationListener;

  public TableDefaultEditor(JComboBox comboBox)
  {
    super(comboBox);
  }

  public TableDefaultEditor(JTextField textField) {
    super(textField);
  }

  public void cancelCellEditing() {
    removeListeners();
    super.cancelCellEditing();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex)
  {
    Component component = super.getTableCellEditorComponent(table, value, isSelected, rowIndex, vColIndex);
    // Hooks are added each time editing starts and removed in stopCellEditing and
    // cancelCellEditing, so a listener is attached only during an active edit.
    if (this.modificationListener != null) {
      if ((this.editorComponent instanceof JComboBox)) {
        JComboBox combo = (JComboBox)this.editorComponent;
        combo.addActionListener(this.modificationListener);
        // Typing in an editable combo does not fire action events, so its text document is watched
        // as well.
        if (combo.isEditable()) {
          JTextComponent textComponent = (JTextComponent)combo.getEditor().getEditorComponent();
          textComponent.getDocument().addDocumentListener(this.modificationListener);
        }
      } else if ((this.editorComponent instanceof JCheckBox))
        ((JCheckBox)this.editorComponent).addActionListener(this.modificationListener);
      else if ((this.editorComponent instanceof JTextField)) {
        ((JTextField)this.editorComponent).getDocument().addDocumentListener(this.modificationListener);
      }
    }
    return component;
  }

  /**
   * Mirrors the branches in getTableCellEditorComponent; both must change together, or listeners
   * will build up.
   */
  private void removeListeners() {
    if (this.modificationListener == null) return;
    JComboBox combo;
    if ((this.editorComponent instanceof JComboBox)) {
      combo = (JComboBox)this.editorComponent;
      combo.removeActionListener(this.modificationListener);
      if (combo.isEditable()) {
        JTextComponent textComponent = (JTextComponent)combo.getEditor().getEditorComponent();
        textComponent.getDocument().removeDocumentListener(this.modificationListener);
      }
    } else if ((this.editorComponent instanceof JCheckBox)) {
      ((JCheckBox)this.editorComponent).removeActionListener(this.modificationListener);
    } else if ((this.editorComponent instanceof JTextField))
      ((JTextField)this.editorComponent).getDocument().removeDocumentListener(this.modificationListener);
  }

  /**
   * Replaces any earlier listener; changing it during an edit leaves the old one attached.
   */
  public final void addModificationListener(ActionWindowModificationListener listener)
  {
    this.modificationListener = listener;
  }

  public boolean stopCellEditing() {
    removeListeners();
    return super.stopCellEditing();
  }


}
