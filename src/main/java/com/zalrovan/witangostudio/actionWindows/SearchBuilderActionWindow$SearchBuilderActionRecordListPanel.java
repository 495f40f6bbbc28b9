/*
 * Edits the record-list part of a search builder action, all backed by one
 * SearchBuilderActionRecordList: display columns, sort order, join criteria, the maximum-matches
 * options and an editor for the selected column's field. The owning window calls
 * registerComponents after load, loadRecordList to fill the widgets and saveRecordList to write
 * them back. One anonymous ActionListener routes both limit radios and the toolbar buttons.
 * Header, footer and no-result HTML are edited in a ListEditWindow made on demand. Those texts
 * return to the record list only in editWindowClosed.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionPageFormatDialog;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionRecordListPanel;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnJoinTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalOrderTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalSelectTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionRecordListField;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderAction;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderActionRecordList;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Unlike the detail panel, this panel does not listen to its own table model. The owner's
 * tableModelListener on the select table keeps the Build Actions button current.
 */
class SearchBuilderActionRecordListPanel extends JPanel 
{
	// data
	SearchBuilderActionRecordList recordList;
	
	// component edit windows
	ListEditWindow editWindow = null;
	
	// components 
	DSColumnJoinTable joinTable = new DSColumnJoinTable();
	JButton pageFormatButton = new JButton(SearchBuilderActionWindow.formatButtonIcon);
	JButton footerButton = new JButton(SearchBuilderActionWindow.footerButtonIcon);
	JButton headerButton = new JButton(SearchBuilderActionWindow.headerButtonIcon);
	/**
	 * Opens tab 2 of the edit window, the no-result HTML.
	 */
	JButton noResultButton = new JButton(SearchBuilderActionWindow.responseButtonIcon);
	BuilderActionRecordListPanel recordListPanel = new BuilderActionRecordListPanel();
	private JPanel optionsPanel = new JPanel();
	private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	private Border optionsBorder = new TitledBorder(etchedBorder, "Maximum Matches");
	/**
	 * Keeps at most one of the two radios selected. loadRecordList always selects one of them from
	 * getMaxRowsEnabled.
	 */
	private ButtonGroup limitButtonGroup = new ButtonGroup();
	JRadioButton limitRadio = new JRadioButton();
	/**
	 * Holds the row limit as text. fillSearchTask also adds it as a search unit.
	 */
	private ZalrovanEditField limitField = new ZalrovanEditField();
	JRadioButton noMaximumRadio = new JRadioButton();
	private JCheckBox multiplePagesCheck = new JCheckBox();
	private JLabel displayColumnsLabel = new JLabel();
	private ZalrovanScrollPane selectScrollPane = new ZalrovanScrollPane();
	private ZalrovanScrollPane orderScrollPane = new ZalrovanScrollPane();
	private JPanel generalPanel = new JPanel();
	private JPanel joinPanel = new JPanel();
	JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
	private JPanel topPanel = new JPanel();
	DSColumnNormalSelectTable selectTable = new DSColumnNormalSelectTable();
	DSColumnNormalOrderTable orderTable = new DSColumnNormalOrderTable();
	private JLabel orderByLabel = new JLabel();
	private JLabel joinLabel = new JLabel();
	
	// owner
	SearchBuilderActionWindow owner;
	
	/**
	 * Lays out and wires widgets only; loadRecordList must run before the record list is shown.
	 * Exceptions during setup are printed and swallowed.
	 */
	public SearchBuilderActionRecordListPanel(SearchBuilderActionWindow window, SearchBuilderActionRecordList recordList)
	{
		super();
		
		// record properties object
		this.owner = window;
		this.recordList = recordList;
		
		// component event handler
		try
		{
			this.setLayout(new BorderLayout());
			this.add(tabs, BorderLayout.CENTER);
			this.add(topPanel, BorderLayout.NORTH);
			
				// tabs
				tabs.add(generalPanel,"General");
				tabs.add(joinPanel, "Join");
				
					// options panel
					optionsPanel.setLayout(new GridBagLayout());
					optionsPanel.setBorder(optionsBorder);
					limitRadio.setText("Limit to:");
					noMaximumRadio.setText("No Maximum");
					multiplePagesCheck.setText("Show Multiple Pages If Limit Exceeded");
					limitField.setPreferredSize(new Dimension(50,20));
					
					// limit button group
					limitButtonGroup.add(limitRadio);
					limitButtonGroup.add(noMaximumRadio);
					
					// create action listener
					ActionListener listener = new ActionListener()
					{
						// The radios switch the limit widgets on or off. The buttons open the
						// page-format dialog or an edit-window tab: 0 header, 1 footer, 2 no
						// result.
						public void actionPerformed(ActionEvent e)
						{
							Object source = e.getSource();
							if (source == limitRadio)
								setLimitEnabled(true);
							else if (source == noMaximumRadio)
								setLimitEnabled(false);
							else if (source == pageFormatButton)
							{
								if (recordList != null)
								{
									// The dialog edits the record list's own page-format object
									// and reports to the owner's modification listener. Nothing
									// opens without a record list.
									BuilderActionPageFormatDialog formatDialog = new BuilderActionPageFormatDialog(ZalrovanStudioApplication.getFrame(), recordList.getPageFormat());
									formatDialog.attachOkListener(owner.modificationListener);
									owner.positionDialog(formatDialog);
									formatDialog.loadFromPageFormat();
								}
							}
							else if (source == footerButton)
								// footer html
								showEditTab(1);
							else if (source == headerButton)
								// header html
								showEditTab(0);
							else if (source == noResultButton)
								// no result html
								showEditTab(2);
						}
					};
					limitRadio.addActionListener(listener);
					noMaximumRadio.addActionListener(listener);
						
					// select scroll panel
					selectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
					// Any selection change reloads the field editor through updateRecordListPanel.
					selectTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
					{
						public void valueChanged(ListSelectionEvent e)
						{
							updateRecordListPanel();
						}
					});
					selectTable.disableInsertItem(false);
					orderTable.disableInsertItem(false);
					
					// table viewports
					selectScrollPane.setViewport(selectTable.getTableViewport());
					orderScrollPane.setViewport(orderTable.getTableViewport());
					
					// top panel
					pageFormatButton.setPreferredSize(new Dimension(30,30));
					pageFormatButton.setToolTipText("Page Format");
					pageFormatButton.addActionListener(listener);
					footerButton.setPreferredSize(new Dimension(30,30));
					footerButton.setToolTipText("Footer Button");
					footerButton.addActionListener(listener);
					headerButton.setPreferredSize(new Dimension(30,30));
					headerButton.setToolTipText("Header HTML");
					headerButton.addActionListener(listener);
					noResultButton.setPreferredSize(new Dimension(30,30));
					noResultButton.setToolTipText("No Result HTML");
					noResultButton.addActionListener(listener);
			
			// top panel
			topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			topPanel.add(headerButton);
			topPanel.add(footerButton);
			topPanel.add(pageFormatButton);
			topPanel.add(noResultButton);
			
				// general panel
				displayColumnsLabel.setText("Display Columns:");
				generalPanel.setLayout(new GridBagLayout());
				
				// join panel
				joinPanel.setLayout(new BorderLayout());
				
			// order by
			orderByLabel.setText("Order By:");
					
			// options panel
			optionsPanel.add(limitRadio,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
			// Options grid: row 0 holds the Limit to radio, the limit field and No Maximum. Row 1
			// holds the multiple-pages box, spanning three columns.
			optionsPanel.add(limitField,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			optionsPanel.add(multiplePagesCheck, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			optionsPanel.add(noMaximumRadio, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
					
			// general panel
			generalPanel.add(recordListPanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			// General tab grid: column 0 stacks the Display Columns label, the select table, the
			// Order By label and the order table in rows 0–3. Column 1 holds the field editor over
			// rows 0–1 and the options box over rows 2–3.
			generalPanel.add(selectScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
			generalPanel.add(displayColumnsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			generalPanel.add(orderScrollPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
			generalPanel.add(orderByLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
			generalPanel.add(optionsPanel, new GridBagConstraints(1, 2, 1, 2, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
							
			// join panel
			joinLabel.setText("Join Criteria:");
			ZalrovanScrollPane joinScrollPane = new ZalrovanScrollPane();
			joinScrollPane.setViewport(joinTable.getTableViewport());
			joinPanel.setLayout(new GridBagLayout());
			joinPanel.add(joinScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
			joinPanel.add(joinLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The owner calls this from onPostLoad. It tracks all three tables, both radios, the limit
	 * field and the multiple-pages box, and attaches the owner's modification listener to each
	 * table.
	 */
	protected void registerComponents()
	{
		// tracker ID's
		owner.trackComponent((Component)selectTable);
		selectTable.addModificationListener(owner.modificationListener);
		owner.trackComponent((Component)orderTable);
		orderTable.addModificationListener(owner.modificationListener);
		owner.trackComponent((Component)joinTable);
		joinTable.addModificationListener(owner.modificationListener);
		owner.trackComponent(limitRadio);
		owner.trackComponent((Component)limitField);
		owner.trackComponent(noMaximumRadio);
		owner.trackComponent(multiplePagesCheck);
	}
	
	/**
	 * Adds up highlightTitleMatches over every display column's field and refreshes the editor
	 * title. It then adds the edit window's replaceAll count, opening the window if needed and
	 * closing it afterwards. Example: 0 title matches and 4 edit-window matches return 4.
	 */
	public int countListMatches(Matcher searchMatcher, String replTxt)
	{		
		// search record list fields
		int numReplaced = 0;
		ArrayList<DSColumnAggregate> columns = recordList.getSelectColumns();
		for (int i = 0; i < columns.size(); i++)
		{
			// replace text
			DSColumnAggregate column = columns.get(i);
			BuilderActionRecordListField detail = recordList.getColumnField(column);
			numReplaced += detail.highlightTitleMatches(searchMatcher, replTxt);
		}
		
		// refresh title
		recordListPanel.refreshTitle();
		
		// replace in edit windows
		if (editWindow == null)
			editWindow = createEditWindow();
		numReplaced += editWindow.replaceAll(searchMatcher, replTxt);
		editWindow.doDefaultCloseAction();
		
		return numReplaced;
	}
	
	/**
	 * Returns at once without a record list. Every table gets the owner as action window and
	 * action listener. Only the select table reports model changes to the owner's
	 * tableModelListener, which drives the Build Actions button.
	 */
	protected void loadRecordList()
	{
		// check for existence of specification
		if (recordList == null)
			return;
		
		// load select table
		selectTable.setData(recordList.getSelectColumns());
		selectTable.setActionWindow(owner);
		selectTable.addActionListener(owner);
		selectTable.getModel().addTableModelListener(owner.tableModelListener);
		
		// load order table
		orderTable.setData(recordList.getOrderColumns());
		orderTable.setActionWindow(owner);
		orderTable.addActionListener(owner);
		
		// load join table
		joinTable.setData(recordList.getJoins());
		joinTable.setActionWindow(owner);
		joinTable.addActionListener(owner);
		
		// load parent builder action into the join table
		joinTable.setQuerySpecification(owner.specification);
		
		// load values into maximum matches fields
		limitRadio.setSelected(recordList.getMaxRowsEnabled());
		// The radios are set from getMaxRowsEnabled, then setLimitEnabled enables or resets the
		// limit widgets. The stored limit and multi-page flag are loaded only when a limit
		// applies. Example: max rows disabled selects No Maximum and leaves the field empty and
		// disabled, with the box unticked.
		noMaximumRadio.setSelected(!recordList.getMaxRowsEnabled());
		setLimitEnabled(limitRadio.isSelected());
		if (limitRadio.isSelected())
		{
			limitField.setText(recordList.getLimitValue());
			multiplePagesCheck.setSelected(recordList.getMultiPage());
		}
	}
	
	/**
	 * Fill the search task with all of the search units from the record list.
	 */
	public void fillSearchTask(ZalrovanSearchTask st)
	{
		// refresh record list contents
		saveRecordList();
		
		// build unit for each record list column
		ArrayList<DSColumnAggregate> columns = recordList.getSelectColumns();
		// saveRecordList above puts the latest editor and limit values into the record list before
		// units are built. Each field goes to addSearchUnit with its row position i.
		for (int i = 0; i < columns.size(); i++)
		{
			// get field's search unit
			DSColumnAggregate column = columns.get(i);
			BuilderActionRecordListField detail = recordList.getColumnField(column);
			recordListPanel.addSearchUnit(i, detail, st);
		}
		
		// add limit field to task
		st.addUnit(limitField);
		
		// add edit window's fields
		if (editWindow == null)
			editWindow = createEditWindow();
		// The edit window is itself a search unit, so it is created here if needed and stays open.
		st.addUnit((ZalrovanSearchUnit)editWindow);
	}
	
	/**
	 * Check to see if the join is needed.  If it is, prompt to have the join created.
	 * @return False if the user cancelled, true otherwise.
	 */
	public boolean checkJoinNeeded(String tableAlias, String tableColumn, String tableName)
	{
		SearchBuilderAction builderAction = (SearchBuilderAction)this.owner.specification;
		// Prompts only when the builder reports that the table needs a record-list join.
		// askDefineJoin returns -1 when closed, 0 Cancel, 1 Later, 2 Define. Closing or Cancel
		// returns false. Later returns true without a join. Define applies the builder's candidate
		// record-list join table.
		if (builderAction.needsListJoin(tableName))
		{
			// check to see if we need a join created
			int optionPicked = this.owner.askDefineJoin(tableName, true, false);
			if (optionPicked == -1 || optionPicked == 0)
				// cancel action
				return false;
			
			// define the join
			if (optionPicked == 2)
			{
				// get candidate join table
				applyJoin(tableAlias, tableColumn, tableName, builderAction.getCandidateJoinTableForRecordList(tableName));
			}
		}
		return true;
	}
	
	/**
	 * Adds the join and brings the Join tab forward only when all four values are non-null. A null
	 * candidate join column makes this do nothing.
	 */
	public void applyJoin(String counterAlias, String counterpart, String joinType, String joinColumn)
	{
		if (counterAlias != null && counterpart != null && joinType != null && joinColumn != null)
		{
			// create join in table
			joinTable.addJoin(counterAlias, counterpart, joinType, joinColumn);
			
			// display join tab
			tabs.setSelectedComponent(joinPanel);
		}
	}
	
	/**
	 * saveRecordList runs before the header, footer and no-result texts are copied in, so they
	 * come from the current record list. The window is registered with the parent frame and
	 * reports to the owner's modification listener.
	 */
	private ListEditWindow createEditWindow()
	{
		ListEditWindow edit = new ListEditWindow(owner);
		
		// load specification
		if (recordList != null)
		{
			// refresh record list contents
			saveRecordList();
			
			// fill in fields
			edit.setHeaderHtml(recordList.getHeaderHtml());
			edit.setFooterHtml(recordList.getFooterHtml());
			edit.setNoResultHtml(recordList.getNoResultHtml());
		}
				
		// display edit window
		edit.setOwnerWindow((ZalrovanInternalWindow)owner);
		edit.refreshContent();
		edit.addModificationListener(owner.modificationListener);
		owner.getParentFrame().addWindow((ZalrovanInternalWindow)edit, false);
		
		// return edit
		return edit;
	}
	
	/**
	 * Builds the edit window on first use and reuses it while it stays open, then shows the
	 * requested tab and brings the window forward.
	 */
	private void showEditTab(int tab)
	{
		if (editWindow == null)
			editWindow = createEditWindow();
		editWindow.showTab(tab);
		editWindow.bringToFront();
	}
	
	/**
	 * Called from the owner's handleClosed. Does nothing when no edit window is open.
	 */
	public void closeEditWindow()
	{
		if (editWindow != null)
			editWindow.doDefaultCloseAction();
	}
	
	/**
	 * Update the row limit values.
	 */
	private void setLimitEnabled(boolean limitSelected)
	{
		// Enabling only re-enables the widgets and keeps their values. Disabling clears the limit
		// text and unticks multiple pages, so the next saveRecordList stores a false multi-page
		// flag.
		if (limitSelected)
		{
			// enable components
			if (!limitField.isEnabled())
				limitField.setEnabled(true);
			if (!multiplePagesCheck.isEnabled())
				multiplePagesCheck.setEnabled(true);
		}
		else
		{
			// reset values and disable components
			limitField.setText(null);
			if (limitField.isEnabled())
				limitField.setEnabled(false);
			multiplePagesCheck.setSelected(false);
			if (multiplePagesCheck.isEnabled())
				multiplePagesCheck.setEnabled(false);
		}
	}

	/**
	 * Save all new information on the panel into the specification.
	 */														
	protected void saveRecordList()
	{
		// check for existence of specification
		if (recordList == null)
			return;
		
		// refresh record list panel
		recordListPanel.saveFields();
		
		// save maximum matches
		recordList.setMaxRowsEnabled(limitRadio.isSelected());
		// The limit text is stored only while Limit to is selected. With No Maximum, the earlier
		// max-rows value stays in the record list. The multi-page flag is always stored.
		if (limitRadio.isSelected())
			recordList.setMaxRows(limitField.getText());
		recordList.setMultiPage(multiplePagesCheck.isSelected());
	}
	
	/**
	 * Show the field of the single selected column in the record list panel.
	 */
	private void updateRecordListPanel()
	{
		BuilderActionRecordListField field = null;
		// The owner's modification listener is detached while the field is swapped in, so loading
		// a field is not reported as a change. Only one selected row shows its field; otherwise
		// null is passed.
		recordListPanel.removeModificationListener(owner.modificationListener);
		if (selectTable.getSelectedRowCount() == 1)
		{
			DSColumnAggregate column = (DSColumnAggregate)selectTable.getData().get(selectTable.getSelectedRow());
			if (recordList != null)
				field = recordList.getColumnField(column);
		}
		recordListPanel.setRecordListField(field);
		recordListPanel.addModificationListener(owner.modificationListener);
	}
	
	/**
	 * Save the edit window's texts into the record list and release the window.
	 */
	void editWindowClosed()
	{
		// The owner calls this when the edit window named Record list closes. It copies the
		// header, footer and no-result texts into the record list and drops the reference, so the
		// next request builds a fresh window.
		if (editWindow != null)
		{
			editWindow.removeModificationListener(owner.modificationListener);
			if (recordList != null)
			{
				recordList.setHeaderHtml(editWindow.getHeaderText());
				recordList.setFooterHtml(editWindow.getFooterText());
				recordList.setNoResultHtml(editWindow.getNoResultText());
			}
			editWindow = null;
		}
	}
}
