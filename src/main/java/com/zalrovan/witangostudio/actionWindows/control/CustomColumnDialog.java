/*
 * Dialog holding a text area for a custom column and its OK button; both fields are
 * package-visible so that the key adapter can reach them.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;

import javax.swing.JButton;
import javax.swing.JDialog;

public class CustomColumnDialog extends JDialog {
	JButton okButton;
	ZalrovanEditArea textArea;
}
