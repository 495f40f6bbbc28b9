/*
 * Modal dialog that lets a cell's text be edited in a larger pane. The constructor copies the
 * editor's current text into the pane. The Ok and Cancel buttons write the result back into the
 * owner's text field before the blocking setVisible call in TableCompoundTextEditor returns.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class TableCompoundTextEditor$PopupDialog extends JDialog
implements ActionListener
{
  private ZalrovanEditPane editPane = new ZalrovanEditPane();
  private TableCompoundTextEditor owner;

  public TableCompoundTextEditor$PopupDialog(TableCompoundTextEditor editor)
  {
    // A null owner frame with modal set to true makes setVisible block the caller until the dialog
    // is closed.
    super((Frame)null, "", true);
    this.owner = editor;
    ZalrovanScrollPane scrollPane = new ZalrovanScrollPane(this.editPane);
    // 22 and 32 are the ALWAYS policies for the vertical and horizontal scroll bars.
    scrollPane.setVerticalScrollBarPolicy(22);
    scrollPane.setHorizontalScrollBarPolicy(32);
    getContentPane().add(scrollPane);
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    JButton okButton = new JButton("Ok");
    okButton.setPreferredSize(cancelButton.getPreferredSize());
    okButton.addActionListener(this);
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    getContentPane().add(buttonPanel, "South");
    this.editPane.setText(editor.textField.getText());
  }

  public void actionPerformed(ActionEvent e)
  {
    // Buttons use their label as the action command, so this test must match the "Ok" label
    // exactly.
    if ("Ok".equals(e.getActionCommand())) {
      this.owner.text = this.editPane.getText();
      if (this.owner.text == null) {
    	  // Ok never yields null, because null is what tells the caller the dialog was cancelled;
    	  // an empty pane therefore commits "".
    	  this.owner.text = "";
      }
    } else {
    	this.owner.text = null;
    }
    setVisible(false);
    dispose();
  }
}
