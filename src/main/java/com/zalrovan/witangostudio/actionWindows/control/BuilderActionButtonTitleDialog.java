/*
 * Modal dialog that edits the titles of a BuilderActionButtonTitle: two name and value rows, plus
 * a third when the button type is 2. The constructor lays out the form, loadValues fills the
 * labels and fields from the model and then shows the dialog, and OK writes the field text back
 * before closing while Cancel closes without writing. The constructor never makes the dialog
 * visible, so callers must call loadValues to show it.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionButtonTitle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BuilderActionButtonTitleDialog extends JDialog implements ActionListener
{
	private BuilderActionButtonTitle buttonTitle;
	private JPanel contentPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JLabel name1Label = new JLabel();
	private JTextField value1Field = new ZalrovanEditField();
	private JLabel name2Label = new JLabel();
	private JTextField value2Field = new ZalrovanEditField();
	/**
	 * These stay null unless the button type is 2; the null checks in actionPerformed and
	 * loadValues depend on this.
	 */
	private JLabel name3Label;
	private JTextField value3Field;

	private JButton cancelButton = new JButton();
	private JButton okButton = new JButton();
	private GridBagLayout gridLayout = new GridBagLayout();
	private FlowLayout flowLayout = new FlowLayout();

	public BuilderActionButtonTitleDialog(JFrame owner, BuilderActionButtonTitle buttonTitle)
	{
		// Modal, so the setVisible call in loadValues blocks until OK or Cancel disposes the
		// dialog.
		super(owner, "Button Titles", true);
		this.buttonTitle = buttonTitle;
		try
		{
			buttonPanel.setLayout(flowLayout);
			flowLayout.setAlignment(FlowLayout.RIGHT);
			value1Field.setPreferredSize(new Dimension(200, 20));
			value2Field.setPreferredSize(new Dimension(200,20));
			okButton.setPreferredSize(new Dimension(70, 25));
			cancelButton.setPreferredSize(new Dimension(70, 25));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			contentPanel.setLayout(gridLayout);
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(this);
			okButton.setText("Ok");
			okButton.addActionListener(this);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			// Column 0 holds labels at their natural size and column 1 holds fields that take all
			// extra width (weightx 1.0); the top inset of 20 sets the first row apart from the
			// dialog edge.
			contentPanel.add(name1Label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 5, 5), 0, 0));
			contentPanel.add(name2Label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
			contentPanel.add(value1Field, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 5, 10), 0, 0));
			contentPanel.add(value2Field, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));
			// button type 2 has a third title
			if(this.buttonTitle.getButtonType() == 2)
			{
				name3Label = new JLabel();
				value3Field = new ZalrovanEditField();
				contentPanel.add(name3Label, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 45, 5), 0, 0));
				contentPanel.add(value3Field, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 45, 10), 0, 0));
				
			}	
			// This size is replaced when loadValues calls pack.
			setSize(250, 350);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void actionPerformed(ActionEvent evt)
	{
		Object object = evt.getSource();
		if (object == okButton)
		{
			// Field text is stored as typed, empty strings included.
			buttonTitle.setButtonTitleValue1(value1Field.getText());
			buttonTitle.setButtonTitleValue2(value2Field.getText());
			if(value3Field != null)
				buttonTitle.setButtonTitleValue3(value3Field.getText());
			this.setVisible(false);
			this.dispose();
		}
		else if (object == cancelButton)
		{
			this.setVisible(false);
			this.dispose();
		}
	}

	/**
	 * Only the OK button reports a modification; Cancel and typing in the fields do not.
	 */
	public final void addModificationListener(ActionWindowModificationListener listener)
	{
		okButton.addActionListener(listener);
	}

	public final void loadValues()
	{
		// Each label is the model's name followed by a colon; values are copied as they are.
		name1Label.setText(buttonTitle.getButtonTitleName1() + ":");
		name2Label.setText(buttonTitle.getButtonTitleName2() + ":");
		value1Field.setText(buttonTitle.getButtonTitleValue1());
		value2Field.setText(buttonTitle.getButtonTitleValue2());
		if(name3Label != null)
			name3Label.setText(buttonTitle.getButtonTitleName3() + ":");
		if(value3Field != null)
			value3Field.setText(this.buttonTitle.getButtonTitleValue3());
		// pack sizes the dialog to the filled-in labels and fields before it is shown.
		this.pack();
		this.setVisible(true);
	}
}
