package com.zalrovan.witangostudio.control.toolBar.htmlDialog;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * This dialog allows the user to select a heading from a list of heading
 * levels.
 */
public class HtmlHeadingDialog
	extends HtmlInputDialog
	implements ActionListener
{
	/** The list of heading levels to choose from */
	private JList	headingList;

	/** Ok button */
	private JButton	okButton;

	/** Cancel button */
	private JButton	cancelButton;

	/** The html result of the dialog */
	private String	result;

	/** The heading names */
	private static String[]	headingNames	= {"heading1", "heading2",
			"heading3", "heading4", "heading5", "heading6"};

	/** The heading tags */
	private static String[]	headingTags		= {"h1", "h2", "h3", "h4", "h5",
			"h6"};

	/**
	 * Create a new HtmlHeadingDialog
	 * 
	 * @param owner the owner frame of this dialog.
	 */
	public HtmlHeadingDialog(JFrame owner)
	{
		// The superclass constructor makes this dialog modal, so showAndGet blocks until a button
		// hides it.
		super(owner, "Heading");

		setLayout(new GridBagLayout());
		// headingNames and headingTags are parallel arrays: the list index selects the tag, so
		// both must keep the same order and length.
		headingList = new JList(headingNames);
		headingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselecting the first entry makes Ok yield an h1 heading if the user picks nothing.
		headingList.setSelectedIndex(0);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

		okButton = new JButton("Ok");
		okButton.setPreferredSize(new Dimension(80, 25));
		okButton.setMinimumSize(new Dimension(80, 25));
		okButton.setMaximumSize(new Dimension(80, 25));
		cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(80, 25));
		cancelButton.setMinimumSize(new Dimension(80, 25));
		cancelButton.setMaximumSize(new Dimension(80, 25));

		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		buttonPanel.add(cancelButton);

		// Lay out the Heading dialog
		add(new JLabel("Select heading:"), new GridBagConstraints(0, 0, 2, 1,
				1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(20, 10, 0, 10), 0, 0));
		add(new ZalrovanScrollPane(headingList),
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(10, 10, 20, 10), 0, 0));
		add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 20, 10), 0, 0));

		// The fixed 250 by 200 size, together with setResizable(false), keeps the 80 by 25 buttons
		// and the list laid out as designed.
		setSize(250, 200);
		setMinimumSize(new Dimension(250, 200));
		setResizable(false);

		// Add action listeners to the buttons.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/**
	 * The method that will be invoked when a button on this dialog is pressed.
	 * 
	 * @param e the event that occurred.
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == okButton)
		{
			// Get the heading index and calculate the result
			int index = headingList.getSelectedIndex();
			// For index 2 the result is "<h3>", then CARET_MARKER, then "</h3>". An index outside
			// the tag table, such as -1 when nothing is selected, gives null, the same as Cancel.
			this.result = (index >= 0 && index < headingTags.length) ? new StringBuilder("<")
					.append(headingTags[index]).append(">").append(
							ZalrovanEditPane.CARET_MARKER).append("</").append(
							headingTags[index]).append(">").toString()
					: null;

			// Dispose
			setVisible(false);
			// Hiding the dialog ends the modal wait in showAndGet, which then reads result.
			dispose();
		}
		// Cancel was pressed, result is set to null
		else if (source == cancelButton)
		{
			// A null result tells the caller to insert nothing.
			this.result = null;

			// Dispose
			setVisible(false);
			dispose();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlInputDialog#showAndGet()
	 */
	@Override
	public final String showAndGet()
	{
		setVisible(true);
		pack();
		// Closing the window without a button leaves result unchanged, which is null on the first
		// showing.
		return this.result;
	}
}
