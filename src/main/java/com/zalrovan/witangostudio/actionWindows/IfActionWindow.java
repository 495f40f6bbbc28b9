package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ExpressionTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.IfAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;

/**
 * The IfActionWindow is used to present the If,ElseIf,Else actions.
 * 
 */
public class IfActionWindow extends ActionWindow
	implements ActionListener
{

	/**
	 * Label for the condition e.g. If the following are true.
	 */
	private JLabel conditionLabel = new JLabel();

	/**
	 * Action label
	 */
	private JLabel actionLabel = new JLabel();

	/** The combo box selecting the action type (If / Else if / Else)*/
	private JComboBox typeCombo = new ZalrovanComboBox();

	/**
	 * The card panel
	 */
	private JPanel cardPanel = new JPanel();

	/** The top panel*/
	private JPanel topPanel = new JPanel();

	/** The bottom panel*/
	private JPanel bottomPanel = new JPanel();

	/**
	 * The scroll pane being shown when advanced mode is used
	 */
	private ZalrovanScrollPane advancedScrollPane = new ZalrovanScrollPane();

	/**
	 * The table for the advanced mode
	 */
	private ExpressionTable expressionTable = new ExpressionTable();

	/* The scroll pane holding the expression editor text pane */
	private ZalrovanScrollPane basicScrollPane = new ZalrovanScrollPane();

	/**
	 * The button to toggle between basic and advanced mode
	 */
	private JButton toggleButton = new JButton();


	/**
	 * The edit pane where the user put the expression
	 */
	private ZalrovanEditPane expressionEditPane = new ZalrovanEditPane();
	
	/**
	 * The view port that goes in basic scroll pane
	 */
	private JViewport basicViewport = new JViewport();

	/** The current mode. */
	private boolean advancedMode = true;


	/**
	 * Creates a new if action
	 * 
	 * @param inTitle
	 *            The title of the window
	 * @param actionSpec
	 *            The action specification
	 */
	public IfActionWindow(String inTitle, QuerySpecification actionSpec)
	{
		// Exceptions thrown while building the UI below are only printed, so a failure leaves a
		// partly built window rather than failing construction.
		super(inTitle, actionSpec);
		try
		{
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(cardPanel, BorderLayout.CENTER);
			getContentPane().add(topPanel, BorderLayout.NORTH);
			getContentPane().add(bottomPanel, BorderLayout.SOUTH);
			// Item order is meaningful: the selected index is stored as the action sub type and
			// read back in loadSpecification, and index 2 is treated as Else in actionPerformed.
			typeCombo.addItem("If");
			typeCombo.addItem("Else if");
			typeCombo.addItem("Else");

			typeCombo.setEditable(false);
			// JComboBox fires an ActionEvent from setSelectedIndex as well as from user selection,
			// so loadSpecification also runs the typeCombo branch of actionPerformed, including
			// its commit.
			typeCombo.addActionListener(this);

			actionLabel.setText("Action:");

			topPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
			topPanel.setLayout(new GridBagLayout());
			topPanel.add(actionLabel, new GridBagConstraints(0,0,1,1,0.0,0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0,0,0,10), 0,0));
			topPanel.add(typeCombo, new GridBagConstraints(1,0,1,1,1.0,
				0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0,0,0,0),20,0));
			topPanel.add(conditionLabel, new GridBagConstraints(0,1,2,1,1.0,0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5,0,0,0), 0,0));

			cardPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
			cardPanel.setLayout(new CardLayout());
			// The card names are the same localized strings that updateMode writes on the toggle
			// button; updateMode picks the card by the button text, so both must stay in step.
			cardPanel.add(advancedScrollPane, ZalrovanStudioApplication.getString("Advanced"));
			cardPanel.add(basicScrollPane, ZalrovanStudioApplication.getString("Basic"));
			advancedScrollPane.setViewport(expressionTable.getTableViewport());
			
			basicViewport.add(expressionEditPane);
			basicScrollPane.setViewport(basicViewport);

			bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
			bottomPanel.setLayout(new BorderLayout());
			bottomPanel.add(toggleButton, BorderLayout.WEST);

			toggleButton.addActionListener(this);

			setSize(new Dimension(475, 360));

		}
		catch (Exception ex)
		{
			// Construction errors are swallowed here; the window is still returned and shown with
			// whatever was set up.
			ex.printStackTrace();
		}
	}

	/**
	 * called at the end of the search
	 */
	public final void onSearchDone()
	{
		//revalidate it to keep the scroll happy
		expressionEditPane.revalidate();
	}

	/** Implementation of the ActionListener. */
	public void actionPerformed(ActionEvent inEvent)
	{
		Object source = inEvent.getSource();
		if (source == toggleButton)
		{
			IfActionWindow window = this;
			IfAction action = ((IfAction) specification);
			// toggle between basic and advanced mode
			if (!advancedMode)
			{
				// try to update the expression list from the text
				if (!action.parseExpressionText(this.expressionEditPane.getText()))
				{
					// ask the user whether he / she wants to lose their data
					if (!ZalrovanStudioApplication.confirm(ZalrovanStudioApplication.getString("ChangeLost")))
					{
						//update the query spec with the text
						action.setExpressionText(expressionEditPane.getText());
						// The user kept the unparsable text: it is saved to the action and the
						// method returns before advancedMode flips, so the window stays in basic
						// mode.
						return;
					}
					//update the text pane
					action.syncExpressionText();
					// The user accepted the loss: the typed text is replaced by text regenerated
					// from the expression list before switching to advanced mode.
					expressionEditPane.setText(action.getExpressionText());
				}
			}
			else
			{
				//stop any editing
				expressionTable.stopEditing();
				//update the text pane
				action.syncExpressionText();
				// Tracking is suspended while generated text replaces the pane content and
				// restored right after, so the replacement is not picked up as an edit through
				// tracking.
				untrackComponent((Component) this.expressionEditPane);
				expressionEditPane.setText(action.getExpressionText());
				trackComponent((Component) this.expressionEditPane);
			}
			//toggle the mode
			advancedMode = !advancedMode;
			//update the action which mode we are in
			action.setUseExpressionList(advancedMode);
			//update the UI
			window.updateMode(advancedMode);

		}
		else if (source == typeCombo)
		{
			IfActionWindow window = this;
			IfAction action = ((IfAction) specification);
			// Index 2 is Else, which has no condition, so the toggle and expression controls are
			// disabled for it.
			int selectedIndex = typeCombo.getSelectedIndex();
			// update the label
			conditionLabel.setText("" + typeCombo.getSelectedItem() + " " + "the following evaluate to true...");
			//update the action
			action.setActionSubType(selectedIndex);
			// determine if the expression controls are enabled
			boolean comboboxEnabled = selectedIndex != 2;// if not else
			// enable or disable the toggle button
			if (window.toggleButton.isEnabled() != comboboxEnabled)
			{
				window.toggleButton.setEnabled(comboboxEnabled);
			}
			// Only the card for the current mode is updated; the toggle button is disabled for
			// Else, so the mode cannot change while the hidden card is stale.
			if(advancedMode)
			{
				if (window.expressionTable.isEnabled() != comboboxEnabled)
				{
					window.expressionTable.setEnabled(comboboxEnabled);
				}
				// update the scrollpane
				if (!comboboxEnabled)
				{
					// A null viewport empties the scroll pane so no expression is shown for Else.
					window.advancedScrollPane.setViewport(null);
				}
				else
				{
					window.advancedScrollPane.setViewport(window.expressionTable.getTableViewport());
				}
				
			}
			else
			{
				// update the scrollpane
				if (!comboboxEnabled)
				{
					window.basicScrollPane.setViewport(null);
				}
				else
				{
					window.basicScrollPane.setViewport(basicViewport);
				}
			}
			
			// commit any changes in the type combo
			window.commitSpecification();

		}

	}

	/**Implementation of the ActionWindow
	 * Must call registerSearchUnit on all text components
	 */
	protected final void prepareSearch()
	{
		// Only the editor of the visible mode is registered for search.
		if(this.advancedMode)
		{
			this.addSearchUnit((ZalrovanSearchUnit) expressionTable);
		}
		else
		{
			this.addSearchUnit((ZalrovanSearchUnit) expressionEditPane);
		}
	}

	/**
	 * Must be implemented by all action windows, track all text components, table etc
	 * as well as the root pane.
	 */
	protected final void onPostLoad()
	{
		trackComponent((Component) expressionEditPane);
		trackComponent(typeCombo);
		trackComponent((Component) expressionTable);
		expressionTable.addModificationListener(modificationListener);
	}
	
	/**
	 * Called after the specification changes
	 */
	protected final void loadSpecification()
	{
		IfAction action = (IfAction) specification;
		// This fires the combo's ActionEvent before advancedMode is reloaded on the lines below,
		// so that handler still sees the previous mode.
		typeCombo.setSelectedIndex(action.getActionSubType());
		expressionTable.setData(action.getExpressionList());
		expressionEditPane.setText(action.getExpressionText());
		advancedMode = action.isUseExpressionList();
		this.updateMode(this.advancedMode);
	}

	/**
	 * Updates the UI of the form
	 * 
	 * @param inAdvancedMode
	 *            True if advanced mode is being shown, or false for the
	 *            basic mode
	 */
	private void updateMode(boolean inAdvancedMode)
	{
		// determine which options to show
		if(inAdvancedMode)
		{
			// The button text names the current mode, not the one it switches to, and is also the
			// key of the card shown below.
			this.toggleButton.setText(ZalrovanStudioApplication.getString("Advanced"));
		}
		else
		{
			this.toggleButton.setText(ZalrovanStudioApplication.getString("Basic"));
		}
		
		// set the layout
		CardLayout cardLayout = (CardLayout) this.cardPanel.getLayout();

		// card layout
		cardLayout.show(this.cardPanel, this.toggleButton.getText());

	}

	
	
	/**Called when we refresh the specification
	 * 
	 */
	protected final void refreshContent2()
	{
		//stop any editing
		this.expressionTable.stopEditing();
		
		IfAction action = (IfAction) specification;
		
		//set the different action types
		action.setActionSubType(this.typeCombo.getSelectedIndex());
		//update the action with the mode
		action.setUseExpressionList(this.advancedMode);
	
		// In advanced mode the expression list is the source and the text is regenerated from it;
		// in basic mode the typed text is stored as it stands.
		if(this.advancedMode)
		{
			//update the query spec with the correct tokens / text
			action.syncExpressionText();
			
		}
		else
		{
			//update the query spec with the text
			action.setExpressionText(expressionEditPane.getText());
		}

	}
	
}
