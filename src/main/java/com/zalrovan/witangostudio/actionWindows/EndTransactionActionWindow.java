/*
 * Edits an end-transaction action with two radio buttons in one ButtonGroup, one for commit and
 * one for rollback. loadSpecification selects one of them from the action's commit flag. Each new
 * selection is written into the action through itemStateChanged and committed at once, which is
 * why refreshContent2 has nothing left to copy.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.querySpecification.EndTransactionAction;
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

public class EndTransactionActionWindow extends ActionWindow implements ItemListener
{
	/** The JRadioButton used to specify if the transaction is to be committed
	 */
	private JRadioButton commitButton=new JRadioButton();

	/** The JRadioButton used to specify if the transaction is to be rolled back
	 */
	private JRadioButton rollbackButton=new JRadioButton();



	public EndTransactionActionWindow(String title,QuerySpecification querySpecification)
	{
		super(title, querySpecification);

		try
		{
			this.setSize(new Dimension(350,250));

			JPanel topPanel=new JPanel();
			this.getContentPane().add(topPanel,BorderLayout.NORTH);
			commitButton.setText(ZalrovanStudioApplication.getString("Commit"));
			// The window listens to its own buttons, so each selection change reaches
			// itemStateChanged.
			commitButton.addItemListener(this);

			rollbackButton.setText(ZalrovanStudioApplication.getString("Rollback"));
			rollbackButton.addItemListener(this);

			topPanel.setBorder(new TitledBorder(new EmptyBorder(5,5,5,5), ZalrovanStudioApplication.getString("IsolationLevel")));
			topPanel.setLayout(new BorderLayout());

			// The group makes the two buttons exclusive, so picking one deselects the other.
			ButtonGroup radioButtonGroup=new ButtonGroup();
			radioButtonGroup.add(commitButton);
			radioButtonGroup.add(rollbackButton);
			topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.Y_AXIS));
			topPanel.add(commitButton);
			topPanel.add(rollbackButton);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/* (non-Javadoc)
	 * @see com.zalrovan.witangostudio.actionWindows.ActionWindow#loadSpecification()
	 */
	@Override
	protected final void loadSpecification()
	{
		// Load the values we display from the action
		EndTransactionAction spec=(EndTransactionAction)specification;

		commitButton.setSelected(spec.getCommit());
		// Exactly one button ends up selected: a true commit flag selects Commit, false selects
		// Rollback.
		rollbackButton.setSelected(!spec.getCommit());
	}

	/* (non-Javadoc)
	 * @see com.zalrovan.witangostudio.actionWindows.ActionWindow#onPostLoad()
	 */
	@Override
	protected final void onPostLoad()
	{
		this.trackComponent(commitButton);
		this.trackComponent(rollbackButton);
	}

	/* (non-Javadoc)
	 * @see com.zalrovan.witangostudio.actionWindows.ActionWindow#refreshContent2()
	 */
	@Override
	protected final void refreshContent2()
	{
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Switching buttons fires DESELECTED on the old one and SELECTED on the new one; reacting
		// only to SELECTED writes the action once per switch.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			((EndTransactionAction)specification).setCommit(e.getSource() == commitButton);
			commitSpecification();
		}
	}
}
