/*
 * Hosts the search builder action window: three tabs for the search page, record list and record
 * detail, each a panel over one part of the SearchBuilderAction, plus a Build Actions button. The
 * window's lifecycle hooks fan out to the panels: onPostLoad registers their components,
 * loadSpecification loads them, refreshContent2 saves them back, and handleClosed closes their
 * edit windows. Find walks the tabs in order and refills the shared searchTask for each tab, while
 * replace-all adds up counts from all three panels. Building commits table edits and saves every
 * panel, then checks joins and detail columns before asking the specification to build.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DatasourceTable;
import com.zalrovan.witangostudio.querySpecification.BuilderActionRecordListField;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderAction;
import com.zalrovan.witangostudio.util.StringSearchUnit;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SearchBuilderActionWindow extends DatasourceActionWindow
{
	// icons
	public static final ImageIcon titleButtonIcon = UtilTools.getActionsImageIcon("builder_titleButton.png");
	public static final ImageIcon formatButtonIcon = UtilTools.getActionsImageIcon("builder_formatButton.png");
	public static final ImageIcon footerButtonIcon = UtilTools.getActionsImageIcon("builder_footerButton.png");
	public static final ImageIcon headerButtonIcon = UtilTools.getActionsImageIcon("builder_headerButton.png");
	public static final ImageIcon responseButtonIcon = UtilTools.getActionsImageIcon("builder_responseButton.png");
	
	// components
	private JButton buildButton = new JButton();
	JTabbedPane tabbedPane = new JTabbedPane();
	SearchBuilderActionSearchPanel searchPanel;
	SearchBuilderActionRecordListPanel recordListPanel;
	SearchBuilderActionRecordDetailPanel recordDetailPanel;
	
	// data
	private int selectedTab = 0;
	
	// modification tracking
	TableModelListener tableModelListener = new TableModelListener()
	{
		// Added to the record-list and record-detail column tables by their load methods. Any row
		// change then re-evaluates the Build Actions button.
		@Override
		public void tableChanged(TableModelEvent e)
		{
			updateBuildButton();
		}
	};
	
	/**
	 * The specification must be a SearchBuilderAction; its search, record list and record detail
	 * parts each go to one panel. Failures are printed, and the window may be left without panels.
	 */
	public SearchBuilderActionWindow(String title, QuerySpecification spec)
	{
		super(title,spec);
		try
		{
			SearchBuilderAction builder = (SearchBuilderAction)specification;
			searchPanel = new SearchBuilderActionSearchPanel(this, builder.getSearch());
			recordListPanel = new SearchBuilderActionRecordListPanel(this, builder.getRecordList());
			recordDetailPanel = new SearchBuilderActionRecordDetailPanel(this, builder.getRecordDetail());
			
			// load build button
			buildButton.setText("Build Actions");
			buildButton.setPreferredSize(new Dimension(135,30));
			buildButton.setToolTipText("Create actions based on these builder settings");
			buildButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					buildSearchActions();
				}
			});
			
			// lay out window
			this.setLayout(new GridBagLayout());
			tabbedPane.add(searchPanel, "Search");
			tabbedPane.add(recordListPanel, "Record List");
			tabbedPane.add(recordDetailPanel, "Record Detail");
			this.add(buildButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
			this.add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
			// set window size
			this.setSize(new Dimension(600, 650));
			this.setMinimumSize(new Dimension(600, 650));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPostLoad()
	{
		// register components
		searchPanel.registerComponents();
		recordListPanel.registerComponents();
		recordDetailPanel.registerComponents();
	}

	/**
	 * The search panel is loaded inline here because it has no load method; the other two panels
	 * load themselves. The build button is refreshed last, once the tables hold their rows.
	 */
	@Override
	protected void loadSpecification()
	{
		// load search panel
		if (searchPanel.searchObject != null)
		{
			searchPanel.selectTable.setData(searchPanel.searchObject.getSelectColumns());
			searchPanel.selectTable.setActionWindow(searchPanel.owner);
			searchPanel.selectTable.addActionListener(searchPanel.owner);
			searchPanel.propertyPanel.refreshDisplay();
		}
		
		// load record list
		recordListPanel.loadRecordList();
		
		// load detail pane
		recordDetailPanel.loadDetail();
		
		// refresh build button
		updateBuildButton();
	}
	
	/**
	 * Writes every panel's widget state into the specification: the search property panel, then
	 * the record list, then the detail.
	 */
	@Override
	protected void refreshContent2()
	{
		// update columns from property panel
		searchPanel.propertyPanel.saveToColumn();
		
		// update record list
		recordListPanel.saveRecordList();
		
		// update detail
		recordDetailPanel.saveDetail();
	}
	
	/**
	 * Child edit windows are closed before the superclass handles the close.
	 */
	@Override
	protected void handleClosed()
	{
		// close child windows
		searchPanel.closeEditWindow();
		recordListPanel.closeEditWindow();
		recordDetailPanel.closeEditWindow();
		
		// call super
		super.handleClosed();
	}

	void updateBuildButton()
	{
		// Enabled when either the record list or the record detail has at least one column; search
		// columns alone do not enable it. Example: 0 list rows and 2 detail rows enable it.
		buildButton.setEnabled(recordListPanel.selectTable.getRowCount() > 0 || recordDetailPanel.columnTable.getRowCount() > 0);
	}
	
	/**
	 * Returns showOptionDialog's index into options: 0 Cancel, 1 Later, 2 Define, or -1 when the
	 * dialog is closed. Define is the default. Example: forList true and forDetail false names
	 * only Record List in the message.
	 */
	public int askDefineJoin(String counterpart, boolean forList, boolean forDetail)
	{
		String question = "There is no join defined in ";
		if (forList && forDetail)
			question += "\"Record List\" and \"Record Detail\"";
		else if (forList)
			question += "\"Record List\"";
		else if (forDetail)
			question += "\"Record Detail\"";
		question += " for table \""+counterpart+"\".\n";
		question += " You will need to define one \n before the query will work properly.";
		Object[] options = {ZalrovanStudioApplication.getString("Cancel"),
									ZalrovanStudioApplication.getString("Later"),
									ZalrovanStudioApplication.getString("Define")};
		int optionPicked = JOptionPane.showOptionDialog(this, question, ZalrovanStudioApplication.getString("TeraScribe"),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[2]);
		return optionPicked;
	}
	
	/**
	 * Brings forward the tab whose units are loaded, held in selectedTab. For a StringSearchUnit,
	 * it then selects the row at the unit's index in that tab's column table, switching the list
	 * or detail panel to its General tab first. Each selection changes only when it differs.
	 */
	@Override
	public void prepareUnit(ZalrovanSearchUnit unit)
	{
		// call super
		super.prepareUnit(unit);
		
		// display appropriate tab
		if (tabbedPane.getSelectedIndex() != selectedTab)
			tabbedPane.setSelectedIndex(selectedTab);
		
		// select row indicated by unit, without focus change
		if (unit instanceof StringSearchUnit)
		{
			int unitIndex = ((StringSearchUnit)unit).getIndex();
			if (selectedTab == 0)
			{
				if (searchPanel.selectTable.getSelectedRow() != unitIndex)
					searchPanel.selectTable.setRowSelectionInterval(unitIndex, unitIndex);
			}
			else if (selectedTab == 1)
			{
				if (recordListPanel.tabs.getSelectedIndex() != 0)
					recordListPanel.tabs.setSelectedIndex(0);
				if (recordListPanel.selectTable.getSelectedRow() != unitIndex)
					recordListPanel.selectTable.setRowSelectionInterval(unitIndex, unitIndex);
			}
			else if (selectedTab == 2)
			{
				if (recordDetailPanel.tabs.getSelectedIndex() != 0)
					recordDetailPanel.tabs.setSelectedIndex(0);
				if (recordDetailPanel.columnTable.getSelectedRow() != unitIndex)
					recordDetailPanel.columnTable.setRowSelectionInterval(unitIndex, unitIndex);
			}
		}
	}
	
	/**
	 * Redisplay the search panels for search run using the selected search string matcher.
	 */
	@Override
	public void resetSearch(Matcher searchMatcher, ZalrovanSearchCondition condition)
	{
		// Saves all panels first so the search sees current values, then restarts at tab 0 by
		// filling the task with the search panel's units.
		refreshContent2();
		super.resetSearch(searchMatcher, condition);
		selectedTab = 0;
		showTabResults(selectedTab);
	}
	
	/**
	 * Carries on from the tab last searched. When the task finds nothing, it moves to the next tab
	 * and refills the task, stopping at tab 2. Example: no match on tabs 0 or 1 but one on tab 2
	 * leaves selectedTab at 2 and returns true. A later call with nothing left returns false.
	 */
	@Override
	public boolean findMatch(Matcher s, ZalrovanSearchCondition condition)
	{
		// repeat search until all tabs are exhausted
		int tabIndex = 0;
		boolean foundMatch = false;
		
		while (!(foundMatch = searchTask.search()) && selectedTab < 2)
		{
			// show results
			selectedTab++;
			showTabResults(selectedTab);
		}
		
		return foundMatch;
	}
	
	/**
	 * Show the child panel results for the given tab.
	 */
	private void showTabResults(int tab)
	{
		// Tab 0 loads the search panel's units, 1 the record list's, and 2 the record detail's.
		// Any other value leaves the task unchanged.
		if (tab == 0)
			// search panel
			searchPanel.fillSearchTask(searchTask);
		else if (tab == 1)
			// record list
			recordListPanel.fillSearchTask(searchTask);
		else if (tab == 2)
			// record detail
			recordDetailPanel.fillSearchTask(searchTask);
	}

	@Override
	public int replaceMatches(Matcher searchMatcher, ZalrovanSearchCondition condition, String replTxt)
	{
		// The condition is not used; every match is replaced across all three panels.
		return replaceAll(searchMatcher, replTxt);
	}
	
	@Override
	public int replaceAll(Matcher searchMatcher, String replTxt)
	{
		// Adds counts in tab order. Each panel opens its edit window if needed, replaces in it,
		// and closes it.
		int numReplaced = searchPanel.countSearchMatches(searchMatcher, replTxt);
		numReplaced += recordListPanel.countListMatches(searchMatcher, replTxt);
		numReplaced += recordDetailPanel.countDetailMatches(searchMatcher, replTxt);
		return numReplaced;
	}
	
	@Override
	public boolean checkTableJoin(DatasourceTable source, String alias, String table, String column, String joinType)
	{
		// Routes by which table raised the check. A check from a list or detail join table returns
		// true without asking, and a table not in any panel returns false.
		if (source == searchPanel.selectTable)
			// SEARCH
			return searchPanel.checkJoinNeeded(alias, table, joinType);
		else if (source == recordListPanel.selectTable || source == recordListPanel.orderTable || source == recordListPanel.joinTable)
		{
			// RECORD LIST 
			if (source == recordListPanel.joinTable)
				// already joined
				return true;
			return recordListPanel.checkJoinNeeded(alias, table, joinType);
		}
		else if (source == recordDetailPanel.columnTable || source == recordDetailPanel.joinTable)
		{
			// RECORD DETAIL
			if (source == recordDetailPanel.joinTable)
				// already joined
				return true;
			return recordDetailPanel.checkJoinNeeded(alias, table, joinType);
		}
		return false;
	}
	
	/**
	 * Save the contents of the named edit window back into its panel.
	 */
	void editWindowClosed(String name)
	{
		// Matched case-insensitively; any other name is ignored.
		if (name.equalsIgnoreCase("Seach"))
			searchPanel.editWindowClosed();
		else if (name.equalsIgnoreCase("Record list"))
			recordListPanel.editWindowClosed();
		else if (name.equalsIgnoreCase("Record detail"))
			recordDetailPanel.editWindowClosed();
	}
	
	/**
	 * Ends any cell edit still open in the panels' tables, so the values reach the specification.
	 */
	private void commitEditing()
	{
		searchPanel.selectTable.stopEditing();
		recordListPanel.selectTable.stopEditing();
		recordListPanel.orderTable.stopEditing();
		recordListPanel.joinTable.stopEditing();
		recordDetailPanel.columnTable.stopEditing();
		recordDetailPanel.joinTable.stopEditing();
	}
	
	/**
	 * Check joins and detail columns, then build the actions when everything is defined.
	 */
	private void buildSearchActions()
	{
		// save settings into definition
		commitEditing();
		// commitEditing above has ended any open cell edits, so this save reads the final table
		// values.
		refreshContent2();
		
		// Checks run in order, and the first failure shows its dialog and blocks the build. The
		// order is: unjoined record-list tables, unjoined record-detail tables, list columns
		// linking to detail with no detail columns, then unjoined tables referenced from the
		// detail. The list and detail join checks are skipped when those parts have no columns.
		SearchBuilderAction builder = (SearchBuilderAction)specification;
		boolean canBuild;
		ArrayList notJoinedTables;
		// A null list from the builder counts as no missing joins, the same as an empty one.
		if (builder.hasListColumns() && (notJoinedTables = builder.getNotJoinedTableForRecordList()) != null
				&& notJoinedTables.size() > 0)
		{
			showNeedJoinTablesDialog((String[])notJoinedTables.toArray(new String[0]), "Record List");
			canBuild = false;
		}
		else if (builder.hasDetailColumns() && (notJoinedTables = builder.getNotJoinedTableForRecordDetail()) != null
				&& notJoinedTables.size() > 0)
		{
			showNeedJoinTablesDialog((String[])notJoinedTables.toArray(new String[0]), "Record Detail");
			canBuild = false;
		}
		else if (builder.isListOnly())
		{
			JOptionPane.showMessageDialog(this, "Some of your Record List columns specify link to a detail record.\n"
					+ "But you have not supplied any Detail columns.\n",
					ZalrovanStudioApplication.getString("TeraScribe"), JOptionPane.WARNING_MESSAGE, null);
			canBuild = false;
		}
		else if ((notJoinedTables = builder.getNotJoinedTableForDetailReferences()) != null
				&& notJoinedTables.size() > 0)
		{
			showNeedJoinTablesDialog((String[])notJoinedTables.toArray(new String[0]), "Record Detail");
			canBuild = false;
		}
		else
		{
			// When the builder has a list field, the record-list editor's display type is synced
			// with it before building.
			BuilderActionRecordListField listField = builder.getListField();
			if (listField != null)
				recordListPanel.recordListPanel.syncDisplayType(listField);
			canBuild = true;
		}
		
		// build actions
		if (canBuild)
		{
			((SearchBuilderAction)specification).buildSpecification();
			// After building, the window is marked modified and redisplayed, and the build button
			// is re-evaluated against the tables.
			markModified();
			refreshDisplay();
			updateBuildButton();
		}
	}
}
