/*
 * Edits the search page of a search builder action, all backed by one SearchBuilderActionSearch: a
 * table of search columns, a property panel for the selected column's field, and buttons for
 * titles, page format and header/footer HTML. This panel has no load or save method of its own.
 * The owning window fills its table in loadSpecification and saves the property panel in
 * refreshContent2. Header and footer HTML are edited in an EditWindow created on demand and
 * written back in editWindowClosed. Join checks from this panel can add joins on the owner's
 * record-list and record-detail panels.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionButtonTitleDialog;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionFieldPropertyPanel;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionPageFormatDialog;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalSelectTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.querySpecification.BuilderActionColumnField;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderAction;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderActionSearch;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SearchBuilderActionSearchPanel extends JPanel
{
	// backend object
	SearchBuilderActionSearch searchObject;
	
	// edit windows
	EditWindow editWindow = null;
	
	// components
	private JPanel leftPanel = new JPanel();
	private JLabel columnsLabel = new JLabel();
	private ZalrovanScrollPane columnsScrollPane = new ZalrovanScrollPane();
	DSColumnNormalSelectTable selectTable = new DSColumnNormalSelectTable();
	private Border emptyBorder = BorderFactory.createEmptyBorder(2,5,2,2);
	JButton titleButton = new JButton(SearchBuilderActionWindow.titleButtonIcon);
	JButton pageFormatButton = new JButton(SearchBuilderActionWindow.formatButtonIcon);
	JButton footerButton = new JButton(SearchBuilderActionWindow.footerButtonIcon);
	JButton headerButton = new JButton(SearchBuilderActionWindow.headerButtonIcon);
	private JPanel buttonPanel = new JPanel();
	private FlowLayout buttonLayout = new FlowLayout(FlowLayout.RIGHT);
	private JPanel centerPanel = new JPanel();
	private GridBagLayout centerLayout = new GridBagLayout();
	/**
	 * Shows the field of the single selected search column. saveToColumn writes its edits back
	 * into that field.
	 */
	BuilderActionFieldPropertyPanel propertyPanel = new BuilderActionFieldPropertyPanel(1);

	// owner
	final SearchBuilderActionWindow owner;
	
	/**
	 * Wires and lays out widgets only; the owner loads the column table. Exceptions during layout
	 * are printed and swallowed.
	 */
	public SearchBuilderActionSearchPanel(SearchBuilderActionWindow window, SearchBuilderActionSearch search)
	{
		super();
		
		// record object
		this.owner = window;
		this.searchObject = search;
		
		// access functions
		ActionListener buttonListener = new ActionListener()
		{
			// One listener serves all four buttons. The page-format and title dialogs edit the
			// search object's own objects. Header opens edit tab 0 and footer opens tab 1.
			public void actionPerformed(ActionEvent e)
			{
				Object source = e.getSource();
				if (source == pageFormatButton)
				{
					if (searchObject != null)
					{
						BuilderActionPageFormatDialog formatDialog = new BuilderActionPageFormatDialog(ZalrovanStudioApplication.getFrame(), searchObject.getPageFormat());
						formatDialog.attachOkListener(owner.modificationListener);
						owner.positionDialog(formatDialog);
						formatDialog.loadFromPageFormat();
					}
				}
				else if (source == titleButton)
				{
					if (searchObject != null)
					{
						BuilderActionButtonTitleDialog titleDialog = new BuilderActionButtonTitleDialog(ZalrovanStudioApplication.getFrame(), searchObject.getButtonTitle());
						titleDialog.addModificationListener(owner.modificationListener);
						owner.positionDialog(titleDialog);
						titleDialog.loadValues();
					}
				}
				else if (source == footerButton)
					// footer html
					showEditTab(1);
				else if (source == headerButton)
					// header html
					showEditTab(0);
			}
		};
		
		try
		{
			this.setLayout(new BorderLayout());
			
			// selection table 
			selectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			selectTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					updatePropertyPanel();
				}
			});
			selectTable.disableInsertItem(false);
			
			// left panel
			leftPanel.setBorder(emptyBorder);
			leftPanel.setPreferredSize(new Dimension(120,300));
			leftPanel.setLayout(new BorderLayout());
			
				// columns label
				columnsLabel.setMaximumSize(new Dimension(34, 20));
				columnsLabel.setMinimumSize(new Dimension(34, 20));
				columnsLabel.setPreferredSize(new Dimension(34, 20));
				columnsLabel.setHorizontalAlignment(SwingConstants.LEFT);
				columnsLabel.setHorizontalTextPosition(SwingConstants.CENTER);
				columnsLabel.setText("Search Columns:");
				
				// title button
				titleButton.setPreferredSize(new Dimension(30,30));
				titleButton.setToolTipText("Button Titles");
				titleButton.addActionListener(buttonListener);
				pageFormatButton.setPreferredSize(new Dimension(30,30));
				pageFormatButton.setToolTipText("Page Format");
				pageFormatButton.addActionListener(buttonListener);
				footerButton.setPreferredSize(new Dimension(30,30));
				footerButton.setToolTipText("Footer Button");
				footerButton.addActionListener(buttonListener);
				headerButton.setPreferredSize(new Dimension(30,30));
				headerButton.setToolTipText("Header HTML");
				headerButton.addActionListener(buttonListener);
				
				// select scroll panel
				columnsScrollPane.setViewport(selectTable.getTableViewport());
				
				// button panel
				buttonPanel.setLayout(buttonLayout);
				buttonPanel.add(headerButton);
				buttonPanel.add(footerButton);
				buttonPanel.add(pageFormatButton);
				buttonPanel.add(titleButton);
				
				// center panel
				centerPanel.setLayout(centerLayout);
			
			// lay out panels
			this.add(centerPanel, BorderLayout.CENTER);
			this.add(buttonPanel, BorderLayout.NORTH);
			leftPanel.add(columnsLabel, BorderLayout.NORTH);
			leftPanel.add(columnsScrollPane, BorderLayout.CENTER);
			// The column list sits at grid cell (0,0). The property panel starts at column 1 and
			// spans two columns. Both take equal weight.
			centerPanel.add(leftPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
			centerPanel.add(propertyPanel, new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the search column table is tracked and given the owner's modification listener; the
	 * owner calls this from onPostLoad.
	 */
	protected void registerComponents()
	{
		// track selected elements list
		owner.trackComponent((Component)selectTable);
		selectTable.addModificationListener(owner.modificationListener);
	}
	
	/**
	 * Adds up replaceMatches over each search column's field and reloads the property panel so
	 * replaced text shows. It then adds the edit window's replaceAll count, opening the window if
	 * needed and closing it afterwards.
	 */
	public int countSearchMatches(Matcher searchMatcher, String replTxt)
	{
		// search record list fields
		int numReplaced = 0;
		ArrayList<DSColumnAggregate> columns = searchObject.getSelectColumns();
		for (int i = 0; i < columns.size(); i++)
		{
			// replace text
			DSColumnAggregate column = columns.get(i);
			BuilderActionColumnField detail = searchObject.getColumnField(column);
			numReplaced += detail.replaceMatches(searchMatcher, replTxt);
		}
		
		// refresh title
		propertyPanel.loadFromColumn();

		// search edit window
		if (editWindow == null)
			editWindow = createEditWindow();
		numReplaced += editWindow.replaceAll(searchMatcher, replTxt);
		editWindow.doDefaultCloseAction();
		
		return numReplaced;
	}
	
	/**
	 * Fill the search task with all search units in SearchBuilderActionSearch.
	 */
	public void fillSearchTask(ZalrovanSearchTask st)
	{
		// get last chosen values
		propertyPanel.saveToColumn();
		
		// build unit for each search column
		ArrayList<DSColumnAggregate> columns = searchObject.getSelectColumns();
		// saveToColumn above moves the last property-panel edits into the field before units are
		// collected. Each field goes to collectSearchUnit with its row position i.
		for (int i = 0; i < columns.size(); i++)
		{
			// get field's search unit
			DSColumnAggregate column = columns.get(i);
			BuilderActionColumnField detail = searchObject.getColumnField(column);
			propertyPanel.collectSearchUnit(i, detail, st);
		}
		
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
		// A list join is checked only when the builder has list columns, and a detail join only
		// when it has detail columns. Example: list columns present and no detail columns asks
		// only about Record List. When both joins are needed, both are applied, and the Record
		// Detail tab ends up selected.
		boolean needsListJoin = builderAction.hasListColumns() && builderAction.needsListJoin(tableName);
		boolean needsDetailJoin = builderAction.hasDetailColumns() && builderAction.needsDetailJoin(tableName);
		if (needsListJoin || needsDetailJoin)
		{
			// check to see if we need a join created
			int optionPicked = this.owner.askDefineJoin(tableName, needsListJoin, needsDetailJoin);
			// -1 means the dialog was closed and 0 means Cancel; both return false. 1 (Later)
			// returns true without a join, and 2 (Define) applies the candidate joins.
			if (optionPicked == -1 || optionPicked == 0)
				// cancel action
				return false;
			
			// define the join
			if (optionPicked == 2)
			{
				// get candidate join table
				if (needsListJoin)
				{
					this.owner.tabbedPane.setSelectedComponent(this.owner.recordListPanel);
					this.owner.recordListPanel.applyJoin(tableAlias, tableColumn, tableName, builderAction.getCandidateJoinTableForRecordList(tableName));
				}
				if (needsDetailJoin)
				{
					this.owner.tabbedPane.setSelectedComponent(this.owner.recordDetailPanel);
					this.owner.recordDetailPanel.applyJoin(tableAlias, tableColumn, tableName, builderAction.getCandidateJoinTableForRecordDetail(tableName));
				}
			}
		}
		return true;
	}
	
	private EditWindow createEditWindow()
	{
		// The owner's editWindowClosed(String) routes back to this panel when given this same name
		// string. The property panel is saved before the header and footer are copied in.
		EditWindow edit = new EditWindow(owner,"Seach");
		
		// load specification
		if (searchObject != null)
		{
			// refresh detail contents
			propertyPanel.saveToColumn();
			
			// fill in fields
			edit.setHeaderHtml(searchObject.getHeaderHtml());
			edit.setFooterHtml(searchObject.getFooterHtml());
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
	 * Builds the edit window on first use and reuses it while open. Tab 0 is header, 1 is footer.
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
	 * Show the field of the single selected column in the property panel.
	 */
	private void updatePropertyPanel()
	{
		// The owner's listener is detached while the field is swapped in, so loading a field is
		// not reported as a change. Only a single selected row shows its field; otherwise null is
		// passed.
		BuilderActionColumnField field = null;
		propertyPanel.detachListener(owner.modificationListener);
		if (selectTable.getSelectedRowCount() == 1)
		{
			DSColumnAggregate column = (DSColumnAggregate)selectTable.getData().get(selectTable.getSelectedRow());
			if (searchObject != null)
				field = searchObject.getColumnField(column);
		}
		propertyPanel.setColumn(field);
		propertyPanel.attachListener(owner.modificationListener);
	}
	
	/**
	 * Save the edit window's texts into the search object and release the window.
	 */
	void editWindowClosed()
	{
		// Copies header and footer back into the search object and drops the reference, so the
		// next request builds a fresh window.
		if (editWindow != null)
		{
			editWindow.removeModificationListener(owner.modificationListener);
			if (searchObject != null)
			{
				searchObject.setHeaderHtml(editWindow.getHeaderText());
				searchObject.setFooterHtml(editWindow.getFooterText());
			}
			editWindow = null;
		}
	}
}
