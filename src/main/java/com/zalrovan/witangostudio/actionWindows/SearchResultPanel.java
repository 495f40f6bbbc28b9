/*
 * Builds the row-limit section of a search window from controls the caller owns: a titled box with
 * "no maximum" and "limit to" radio buttons plus a limit field, then a start-row field and two
 * checkboxes below it. Unlike the output panel, this code sets the visible text of the radio
 * buttons and checkboxes itself. The radio pair is grouped so only one can be selected, and an
 * empty filler panel in the last row takes all spare height so the controls stay packed at the
 * top.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class SearchResultPanel extends JPanel
{
	
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public SearchResultPanel(JTextField startRow, 
							 JCheckBox chkboxFetch, 
							 JCheckBox chkboxTotal, 
							 JTextField limitField, 
							 JRadioButton rdoMax, 
							 JRadioButton rdoLimit)
	{
		JLabel startlblStartRetrieval = new JLabel();
		
		JPanel surroundingPanel = new JPanel();
		
		surroundingPanel.setLayout(new GridBagLayout());
		surroundingPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), ZalrovanStudioApplication.getString("RowstoRetrieve")));
		
		ButtonGroup buttonGroup1 = new ButtonGroup();
		
		buttonGroup1.add(rdoMax);
		buttonGroup1.add(rdoLimit);
		
		rdoMax.setText(ZalrovanStudioApplication.getString("NoMaximum"));
		rdoLimit.setText(ZalrovanStudioApplication.getString("LimitTo"));

		// Add order does not decide position: the limit button goes to column 1 and the no-maximum
		// button, added next, to column 0, so they read left to right.
		surroundingPanel.add(rdoLimit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 15, 21, 3), 0, 0));
		surroundingPanel.add(rdoMax, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 21, 0), 0, 0));
		// Only the limit field has horizontal weight, so it alone stretches as the window widens;
		// its one pixel of vertical padding adds to the field's height.
		surroundingPanel.add(limitField, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 21, 10), 0, 1));
		
		startlblStartRetrieval.setText(ZalrovanStudioApplication.getString("StartRetrieval"));
		
		// Puts the selection start at the beginning of the start-row text.
		startRow.setSelectionStart(0);
		chkboxFetch.setText(ZalrovanStudioApplication.getString("RetrieveDistinctRows"));
		chkboxTotal.setText(ZalrovanStudioApplication.getString("GetTotalNumber"));
		
		this.setLayout(new GridBagLayout());
		this.add(surroundingPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 12, 10), 0, 23));
		this.add(startlblStartRetrieval, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 0), 0, 2));
		// The negative vertical padding trims one pixel from the field's height.
		this.add(startRow, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 11, 0, 22), 0, -1));
		this.add(chkboxFetch, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 10), 0, 0));
		this.add(chkboxTotal, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 5, 27, 10), 0, 0));
		// Every other row has zero vertical weight, so this filler gets all the extra height.
		this.add(new JPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(7, 5, 27, 10), 0, 0));
	}

}
