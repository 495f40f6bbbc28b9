/*
 * Lets the user choose the isolation level of a BeginTransactionAction with two radio buttons in
 * one ButtonGroup. Selecting either button writes the exclusive flag into the specification and
 * commits it at once. loadSpecification sets the buttons from the stored flag.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.querySpecification.BeginTransactionAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class BeginTransactionActionWindow extends ActionWindow implements ItemListener  {

	private JRadioButton readWriteButton = new JRadioButton();
	private JRadioButton readUncommittedButton = new JRadioButton();
	
	public BeginTransactionActionWindow(String title, QuerySpecification specification) {
		super(title, specification);
		
		try {
			setSize( new Dimension(350,250));
			
			JPanel readCommittedPanel = new JPanel();
			this.getContentPane().add(readCommittedPanel, BorderLayout.NORTH);
			
			readWriteButton.setText(ZalrovanStudioApplication.getString("ReadWriteExclusive"));
			// Selected before the listeners are added, so the default choice does not overwrite the
			// stored setting before loadSpecification reads it.
			readWriteButton.setSelected(true);
			readWriteButton.addItemListener(this);
			readUncommittedButton.setText(ZalrovanStudioApplication.getString("ReadUncommitted"));
			readUncommittedButton.addItemListener(this);
			readCommittedPanel.setBorder(new TitledBorder(new EmptyBorder(5,5,5,5),ZalrovanStudioApplication.getString("IsolationLevel")));
			readCommittedPanel.setLayout(new BorderLayout());
			
			ButtonGroup group = new ButtonGroup();
			group.add(readWriteButton);
			group.add(readUncommittedButton);
			
			readCommittedPanel.setLayout(new BoxLayout(readCommittedPanel,BoxLayout.Y_AXIS));
			readCommittedPanel.add(readWriteButton);
			readCommittedPanel.add(readUncommittedButton);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// A ButtonGroup switch fires DESELECTED for the old button and SELECTED for the new one.
		// Only SELECTED is handled, so each switch commits once. The flag is true exactly when the
		// read-write button is the source.
		if(event.getStateChange() == ItemEvent.SELECTED){
			BeginTransactionAction action = (BeginTransactionAction)specification;
			action.setExclusive(event.getSource() == readWriteButton);
			commitSpecification();
		}
		
	}
	
	@Override
	protected final void onPostLoad() {
		this.trackComponent(readWriteButton);
		this.trackComponent(readUncommittedButton);
	}
	
	@Override
	protected final void loadSpecification() {
		// The listeners are already attached here, so loading can fire an event. With isExclusive
		// false, selecting the read-uncommitted button fires SELECTED and writes false back, which
		// commits the same value. With isExclusive true, nothing changes state, so no event fires.
		BeginTransactionAction action = (BeginTransactionAction)specification;
		readWriteButton.setSelected(action.isExclusive());
		readUncommittedButton.setSelected(!action.isExclusive());
	}

	@Override
	protected final void refreshContent2() {
		//do nothing always.
		
	}
	
	
	
}
