package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;
import com.zalrovan.witangostudio.util.StringUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * CustomDBColumnDialog allows the user to enter custom column information for the DatasourceTable.
 */
class DatasourceTable$CustomDBColumnDialog extends JDialog implements ActionListener, DocumentListener {

	private JTextArea textArea;
	private JButton cancelButton;
	private JButton okButton;

	/**
	 * @param table
	 *            the table the column is entered for
	 * @param win
	 *            the parent ActionWindow
	 */
	public DatasourceTable$CustomDBColumnDialog(DatasourceTable table, ActionWindow win) {
		// Modal, and owned by the application frame.
		super(ZalrovanStudioApplication.getFrame(), "Custom Column Entry", true);
		this.setSize(250, 200);
		this.cancelButton = new JButton();
		this.okButton = new JButton();
		textArea = new ZalrovanEditArea((byte) 0);
		UserPreference.applyTabSize(textArea);
		textArea.getDocument().addDocumentListener(this);
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		final JDialog dialog = this;

		JLabel label = new JLabel();
		ZalrovanScrollPane editorScroll = new ZalrovanScrollPane(textArea);
		cancelButton.setPreferredSize(new Dimension(80, 25));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener((ActionListener) this);

		okButton.setPreferredSize(new Dimension(80, 25));
		okButton.setText("Ok");
		okButton.addActionListener((ActionListener) this);

		label.setText("Custom Column Text:");
		this.getContentPane().add(p);
		// Label and editor span both grid columns. The editor's 1,1 weights give it all extra
		// space, with 160x80 internal padding. OK and Cancel share row 2.
		p.add(label,
				new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(10, 20, 5, 20), 0, 0));
		p.add(editorScroll, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 20, 5, 20), 160, 80));
		p.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 10, 0));
		p.add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));

		// win must be showing on screen, or getLocationOnScreen throws. Example: a window at
		// (100,50) sized 800x600 puts the dialog at (300,200).
		Point loc = win.getLocationOnScreen();
		this.setLocation(loc.x + win.getWidth() / 4, loc.y + win.getHeight() / 4);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});
		updateOkButton();
		// Blocks until the dialog is hidden, because it is modal.
		this.setVisible(true);
	}

	/**
	 * Implementation of the actionPerformed method of the ActionListener.
	 * @param evt
	 *            the event being fired
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Cancel empties the text so getContent returns an empty string. Any other source closes
		// with the text kept.
		Object src = evt.getSource();
		if (src == cancelButton) {
			textArea.setText(null);
		}
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Implementation of the changedUpdate method of the DocumentListener.
	 * @param e
	 *            the event being fired
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		updateOkButton();
	}

	/**
	 * OK is enabled only while the text is not empty according to StringUtil.isEmpty.
	 */
	private void updateOkButton() {
		okButton.setEnabled(!StringUtil.isEmpty(textArea.getText()));
	}

	/**
	 * Returns the content of the text area.
	 * @return the content of the text area
	 */
	public String getContent() {
		return textArea.getText();
	}

	/**
	 * Implementation of the insertUpdate method of the DocumentListener.
	 * @param e
	 *            the event being fired
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		updateOkButton();
	}

	/**
	 * Implementation of the removeUpdate method of the DocumentListener.
	 * @param e
	 *            the event being fired
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		updateOkButton();
	}
}
