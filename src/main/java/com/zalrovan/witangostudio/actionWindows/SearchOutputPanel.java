/*
 * Lays out the output-variable box of a search window: a fixed scope label, a name field and two
 * type radio buttons. The name field and radio buttons come from the caller, which keeps the
 * references and reads the values back. The two radio buttons are joined into one group here, so
 * picking one clears the other. A titled, etched box holds a three-row grid, and an empty panel
 * underneath shares the leftover height so the box stays at the top.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class SearchOutputPanel extends JPanel
{
	
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public SearchOutputPanel(JTextField outputName, JRadioButton radioSession, JRadioButton radioRequest)
	{
		this.setLayout(new GridBagLayout());
		
		JLabel requestLabel = new JLabel();
		JLabel nameLabel = new JLabel();
		JLabel scopeLabel = new JLabel();
		JLabel typeLabel = new JLabel();
		
		requestLabel.setText(ZalrovanStudioApplication.getString("Request"));
		nameLabel.setText(ZalrovanStudioApplication.getString("Name") + ":");
		
		// Grouping is what makes the pair exclusive; the buttons get no text here, so the caller
		// must label them.
		ButtonGroup buttonGroup = new ButtonGroup();
		
		buttonGroup.add(radioSession);
		buttonGroup.add(radioRequest);
		
		scopeLabel.setText(ZalrovanStudioApplication.getString("Scope") + ":");
		typeLabel.setText(ZalrovanStudioApplication.getString("Type") + ":");
		
		JPanel surroundingPanel = new JPanel();
		
		surroundingPanel.setLayout(new GridBagLayout());
		surroundingPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)),ZalrovanStudioApplication.getString("OutputVaribaleProperties")));
		// Fill is horizontal only, so the box widens with the panel but keeps its preferred
		// height, anchored to the top left.
		this.add(surroundingPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 1, 2, 2), 0, 0));
		{
			// Labels sit in column 0 with no weight; the value controls in columns 1 and 2 take
			// the extra width.
			surroundingPanel.add(scopeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			// The scope is shown as fixed text spanning both value columns, not as an editable
			// choice.
			surroundingPanel.add(requestLabel, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
			surroundingPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			surroundingPanel.add(outputName, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
			surroundingPanel.add(typeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
			surroundingPanel.add(radioSession, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
			surroundingPanel.add(radioRequest, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		}
		
		// This filler has full weight in both directions, so it takes the space below the box and
		// the box does not drift down.
		this.add(new JPanel(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(7, 5, 27, 10), 0, 0));
	}
}
