/*
 * Editor component for TableCompoundEditor: the editor's own text field fills the centre and its
 * browse button sits on the east. Reading and writing go straight to that shared text field.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class TableCompoundEditor$SpecialEditorPanel extends JPanel
{
  private TableCompoundEditor editor;

  TableCompoundEditor$SpecialEditorPanel(TableCompoundEditor editor)
  {
    super();
    this.editor = editor;
    setLayout(new BorderLayout());
    add(editor.textField, "Center");
    add(editor.browseButton, "East");
  }

  /**
   * The text field content is the cell value that TableCompoundEditor.getCellEditorValue reports.
   */
  public String getValue() {
    return this.editor.textField.getText();
  }

  public final void setEditorText(String text) {
    this.editor.textField.setText(text);
  }
}
