/*
 * Edits the record-detail part of a search builder action, all backed by one
 * SearchBuilderActionRecordDetail: a table of columns to show, a join table, an editor for the
 * selected column's field, and delete options. The owning SearchBuilderActionWindow builds this
 * panel and then drives it: registerComponents once the window has loaded, loadDetail to push the
 * detail into the widgets, and saveDetail to pull widget state back. Header, footer,
 * delete-response and update-response HTML are edited in a DetailEditWindow that is created on
 * demand. Their texts reach the detail only through editWindowClosed. Search and replace run
 * through fillSearchTask, which saves the panel first, and countDetailMatches.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionButtonTitleDialog;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionPageFormatDialog;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionRecordDetailPanel;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnJoinTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalSelectTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.querySpecification.BuilderActionRecordDetailField;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderAction;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderActionRecordDetail;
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
import java.util.ListIterator;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Serves as its own ActionListener for the toolbar buttons, the delete check box and the field
 * editor. It is also a TableModelListener on the column table, so the delete options follow
 * whether any columns exist.
 */
class SearchBuilderActionRecordDetailPanel extends JPanel implements ActionListener, TableModelListener
{
	// data
	SearchBuilderActionRecordDetail detail;
	
	// component edit windows
	DetailEditWindow editWindow = null;
	
	// components
	DSColumnJoinTable joinTable = new DSColumnJoinTable();
	private JButton titleButton = new JButton(SearchBuilderActionWindow.titleButtonIcon);
	private JButton pageFormatButton = new JButton(SearchBuilderActionWindow.formatButtonIcon);
	private JButton footerButton = new JButton(SearchBuilderActionWindow.footerButtonIcon);
	private JButton headerButton = new JButton(SearchBuilderActionWindow.headerButtonIcon);
	/**
	 * The D and U buttons open the delete-response and update-response tabs of the edit window.
	 * Their enabled states are set by updateDeleteButton and updateDetailButtons, not by the user.
	 */
	private JButton deleteResponseButton = new JButton("D");
	private JButton updateResponseButton = new JButton("U");
	BuilderActionRecordDetailPanel detailPanel = new BuilderActionRecordDetailPanel();
	private JPanel optionsPanel = new JPanel();
	private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	private Border optionsBorder = new TitledBorder(etchedBorder, "Record Options");
	/**
	 * Delete options only apply while the column table has rows. loadDetail and tableChanged
	 * disable this box when the table is empty.
	 */
	private JCheckBox allowDeleteCheckBox = new JCheckBox();
	/**
	 * Filled by loadDeleteTables from the tables of the selected columns. A selected index of -1
	 * means no delete table is chosen.
	 */
	private JComboBox deleteTableCombo = new ZalrovanComboBox();
	private JLabel displayColumnsLabel = new JLabel();
	private ZalrovanScrollPane columnsScrollPane = new ZalrovanScrollPane();
	private JPanel generalPanel = new JPanel();
	private JPanel joinPanel = new JPanel();
	JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
	private JPanel topPanel = new JPanel();
	/**
	 * Its selection decides which column's field appears in detailPanel. Its row count controls
	 * the delete options and, through the owner, the Build Actions button.
	 */
	DSColumnNormalSelectTable columnTable = new DSColumnNormalSelectTable();
	private JLabel joinLabel = new JLabel();

	// owner
	SearchBuilderActionWindow owner;
	
	/**
	 * Only lays out widgets and wires listeners; nothing from the detail is shown until loadDetail
	 * runs. Any exception during layout is printed and swallowed, which leaves the panel partly
	 * built.
	 */
	public SearchBuilderActionRecordDetailPanel(SearchBuilderActionWindow window, SearchBuilderActionRecordDetail detail)
	{
		super();
		
		// record object
		this.owner = window;
		this.detail = detail;
		
		// component event handlers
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
					allowDeleteCheckBox.setText("Allow Delete of Record From:");
					
					// column table
					columnTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
					// Every selection change, including a multi-row selection, reloads the field
					// editor through updateDetailPanel.
					columnTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
					{
						public void valueChanged(ListSelectionEvent e)
						{
							updateDetailPanel();
						}
					});
					columnTable.disableInsertItem(false);
					columnsScrollPane.setViewport(columnTable.getTableViewport());
					
					// top panel
					titleButton.setPreferredSize(new Dimension(30,30));
					titleButton.setToolTipText("Button Titles");
					titleButton.addActionListener(this);
					pageFormatButton.setPreferredSize(new Dimension(30,30));
					pageFormatButton.setToolTipText("Page Format");
					pageFormatButton.addActionListener(this);
					footerButton.setPreferredSize(new Dimension(30,30));
					footerButton.setToolTipText("Footer Button");
					footerButton.addActionListener(this);
					headerButton.setPreferredSize(new Dimension(30,30));
					headerButton.setToolTipText("Header HTML");
					headerButton.addActionListener(this);
					deleteResponseButton.setPreferredSize(new Dimension(30,30));
					deleteResponseButton.setToolTipText("Delete Response HTML");
					deleteResponseButton.addActionListener(this);
					updateResponseButton.setPreferredSize(new Dimension(30,30));
					updateResponseButton.setToolTipText("Update Response HTML");
					updateResponseButton.addActionListener(this);
					
					// detail panel
					detailPanel.setUpdateListener(this);
			
			// top panel
			topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			// The buttons line up right-aligned in this order: header, footer, page format,
			// titles, delete response, update response.
			topPanel.add(headerButton);
			topPanel.add(footerButton);
			topPanel.add(pageFormatButton);
			topPanel.add(titleButton);
			topPanel.add(deleteResponseButton);
			topPanel.add(updateResponseButton);
			
				// general panel
				displayColumnsLabel.setText("Display Columns:");
				generalPanel.setLayout(new GridBagLayout());
				
				// join panel
				joinPanel.setLayout(new BorderLayout());
				
			// options panel
			optionsPanel.add(allowDeleteCheckBox,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
			optionsPanel.add(deleteTableCombo,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
					
			// general panel
			generalPanel.add(detailPanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			// General tab grid: column 0 holds the label at row 0 and the column list over rows
			// 1–2. Column 1 holds the field editor over rows 0–1 and the options box at row 2.
			generalPanel.add(columnsScrollPane, new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 10, 5), 0, 0));
			generalPanel.add(displayColumnsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			generalPanel.add(optionsPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
			// join panel
			joinLabel.setText("Join Criteria:");
			ZalrovanScrollPane joinScrollPane = new ZalrovanScrollPane();
			joinScrollPane.setViewport(joinTable.getTableViewport());
			// This GridBagLayout replaces the BorderLayout set on joinPanel earlier. The label
			// sits at row 0 and the join table fills row 1.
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
	 * The owner calls this from onPostLoad. It hands the column table, the delete check box and
	 * the delete table combo to the owner's tracking, and attaches the owner's modification
	 * listener to both tables.
	 */
	protected void registerComponents()
	{
		// tracker ID's
		owner.trackComponent((Component)columnTable);
		columnTable.addModificationListener(owner.modificationListener);
		joinTable.addModificationListener(owner.modificationListener);
		owner.trackComponent(allowDeleteCheckBox);
		owner.trackComponent(deleteTableCombo);
	}
	
	/**
	 * Adds up each selected column field's highlightTitleMatches count, then adds the edit
	 * window's replaceAll count. Example: titles giving 1 and 2 plus 3 edit-window matches return
	 * 6. The loop's local variable named detail shadows the field, which is why the lookup uses
	 * this.detail.
	 */
	public int countDetailMatches(Matcher searchMatcher, String replTxt)
	{
		// search detail panels
		int numReplaced = 0;
		ArrayList<DSColumnAggregate> columns = detail.getSelectColumns();
		for (int i = 0; i < columns.size(); i++)
		{
			// replace text
			DSColumnAggregate column = columns.get(i);
			BuilderActionRecordDetailField detail = this.detail.getColumnField(column);
			numReplaced += detail.highlightTitleMatches(searchMatcher, replTxt);
		}
		
		// refresh title
		detailPanel.refreshTitle();

		// search edit window	
		if (editWindow == null)
			editWindow = createEditWindow();
		// If no edit window is open, one is created for the replace, which copies the current
		// detail HTML into it. The window is closed again right after, so a replace-all leaves no
		// window open.
		numReplaced += editWindow.replaceAll(searchMatcher, replTxt);
		editWindow.doDefaultCloseAction();
		
		return numReplaced;
	}
	
	/**
	 * Returns at once when there is no detail. The panel's action listener is removed from the
	 * check box here and re-added at the end. The state changes below therefore run without it,
	 * and repeated loads leave one registration.
	 */
	protected void loadDetail()
	{
		// check for existence of specification
		if (detail == null)
			return;
		
		// enabled state
		allowDeleteCheckBox.removeActionListener(this);
		
		// load column table
		columnTable.setData(detail.getSelectColumns());
		// Table actions and model changes also go to the owner. The owner's tableModelListener
		// re-evaluates the Build Actions button on every row change.
		columnTable.setActionWindow(owner);
		columnTable.addActionListener(owner);
		columnTable.getModel().addTableModelListener(owner.tableModelListener);
		
		// load join table
		joinTable.setData(detail.getJoins());
		joinTable.setActionWindow(owner);
		joinTable.addActionListener(owner);
		
		// load delete options
		if (columnTable.getRowCount() > 0)
		{
			// With at least one column, the check box mirrors isDeleteFromTable. The combo is
			// filled and set to the stored delete table only while that flag is on; otherwise it
			// is disabled.
			if (!allowDeleteCheckBox.isEnabled())
				allowDeleteCheckBox.setEnabled(true);
			allowDeleteCheckBox.setSelected(detail.isDeleteFromTable());
			if (allowDeleteCheckBox.isSelected())
			{
				// load delete tables
				if (!deleteTableCombo.isEnabled())
					deleteTableCombo.setEnabled(true);
				loadDeleteTables();
				deleteTableCombo.setSelectedItem(detail.getDeleteTable());
			}
			else
			{
				deleteTableCombo.setEnabled(false);
			}
		}
		else
		{
			// With no columns, both delete widgets are disabled and the combo selection is cleared
			// to index -1.
			allowDeleteCheckBox.setEnabled(false);
			deleteTableCombo.setEnabled(false);
			deleteTableCombo.setSelectedIndex(-1);
		}
		
		// load status of buttons
		updateDeleteButton();
		// Regroups the detail's update columns by table and enables the update-response button
		// only when any update columns exist.
		updateDetailButtons();
		
		// tracking of data
		columnTable.getModel().addTableModelListener(this);
		
		// enable event tracking
		allowDeleteCheckBox.addActionListener(this);
	}
	
	/**
	 * Fill the search task with all search units in SearchBuilderActionRecordDetail.
	 */
	public void fillSearchTask(ZalrovanSearchTask st)
	{
		// save to detail
		saveDetail();
		
		// build unit for each record list column
		ArrayList<DSColumnAggregate> columns = detail.getSelectColumns();
		// saveDetail above puts the latest editor values into the detail before units are built.
		// Each field is passed with its row position i, and the owner's prepareUnit selects the
		// row at a StringSearchUnit's index.
		for (int i = 0; i < columns.size(); i++)
		{
			// get field's search unit
			DSColumnAggregate column = columns.get(i);
			BuilderActionRecordDetailField detail = this.detail.getColumnField(column);
			detailPanel.addSearchUnit(i, detail, st);
		}
		
		// add edit window's fields
		if (editWindow == null)
			editWindow = createEditWindow();
		// The edit window is itself a search unit, so it is created here if needed and stays open
		// for the search.
		st.addUnit((ZalrovanSearchUnit)editWindow);
	}
	
	/**
	 * Check to see if the join is needed.  If it is, prompt to have the join created.
	 * @return False if the user cancelled, true otherwise.
	 */
	public boolean checkJoinNeeded(String tableAlias, String tableColumn, String tableName)
	{
		SearchBuilderAction builderAction = (SearchBuilderAction)this.owner.specification;
		// Prompts only when the builder reports that the table needs a detail join. askDefineJoin
		// returns the button index: -1 when the dialog is closed, 0 Cancel, 1 Later, 2 Define.
		// Closing or Cancel returns false. Later returns true with no join. Define adds a join
		// using the builder's candidate record-detail join table.
		if (builderAction.needsDetailJoin(tableName))
		{
			// check to see if we need a join created
			int optionPicked = this.owner.askDefineJoin(tableName, false, true);
			if (optionPicked == -1 || optionPicked == 0)
				// cancel action
				return false;
			
			// define the join
			if (optionPicked == 2)
			{
				// get candidate join table
				applyJoin(tableAlias, tableColumn, tableName, builderAction.getCandidateJoinTableForRecordDetail(tableName));
			}
		}
		return true;
	}
	
	/**
	 * Adds the join only when all four values are non-null. For example, a null candidate join
	 * column makes this do nothing, and the Join tab is not brought forward.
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
	 * Dispatches on the event source. Field-editor changes are saved to the field at once, and the
	 * update-response button is refreshed, because an edit can change which columns carry update
	 * definitions.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// check components
		Object source = e.getSource();
		if (source ==SearchBuilderActionRecordDetailPanel.this.detailPanel)
		{
			// detail panel has changed
			detailPanel.saveToField();
			updateDetailButtons();
		}
		else if (source == SearchBuilderActionRecordDetailPanel.this.allowDeleteCheckBox)
		{
			// load table combo
			if (allowDeleteCheckBox.isSelected())
			{
				// load tables into delete table combo
				if (!deleteTableCombo.isEnabled())
					deleteTableCombo.setEnabled(true);
				loadDeleteTables();
			}
			else
			{
				// disable delete table combo
				deleteTableCombo.setSelectedIndex(-1);
				deleteTableCombo.setEnabled(false);
			}
			// Ticking enables and fills the combo; unticking clears and disables it. In both cases
			// the delete-response button then follows the check box.
			updateDeleteButton();
		}
		else if (source == SearchBuilderActionRecordDetailPanel.this.titleButton)
		{
			// display title dialog
			if (detail != null)
			{
				// Each dialog edits the detail's own button-title or page-format object and
				// reports changes to the owner's modification listener. Nothing opens without a
				// detail.
				BuilderActionButtonTitleDialog titleDialog = new BuilderActionButtonTitleDialog(ZalrovanStudioApplication.getFrame(), detail.getButtonTitle());
				titleDialog.addModificationListener(owner.modificationListener);
				owner.positionDialog(titleDialog);
				titleDialog.loadValues();
			}
		}
		else if (source == SearchBuilderActionRecordDetailPanel.this.pageFormatButton)
		{
			if (detail != null)
			{
				BuilderActionPageFormatDialog formatDialog = new BuilderActionPageFormatDialog(ZalrovanStudioApplication.getFrame(), detail.getPageFormat());
				formatDialog.attachOkListener(owner.modificationListener);
				owner.positionDialog(formatDialog);
				formatDialog.loadFromPageFormat();
			}
		}
		else if (source == SearchBuilderActionRecordDetailPanel.this.footerButton)
			// footer html
			showEditTab(1);
		else if (source == SearchBuilderActionRecordDetailPanel.this.headerButton)
			// header html
			showEditTab(0);
		else if (source == SearchBuilderActionRecordDetailPanel.this.deleteResponseButton)
			// delete response html
			showEditTab(2);
		else if (source == SearchBuilderActionRecordDetailPanel.this.updateResponseButton)
			// update response html
			showEditTab(3);
	}
	
	/**
	 * Does nothing without a detail. The delete table is written only while the box is ticked.
	 * After unticking, the detail keeps its earlier table name and isDeleteFromTable becomes
	 * false.
	 */
	protected void saveDetail()
	{
		// check for existence of specification
		if (detail == null)
			return;
		
		// save detail panel
		detailPanel.saveToField();
		
		// save allow delete field
		detail.setDeleteFromTable(allowDeleteCheckBox.isSelected());
		
		// save delete table
		if (allowDeleteCheckBox.isSelected())
			detail.setDeleteTable((String)deleteTableCombo.getSelectedItem());
	}

	/**
	 * Runs on every change to the column table model. An empty table unticks and disables the
	 * delete options. With rows and the box ticked, the table list is reloaded, because the
	 * selected columns and so their tables may have changed.
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		// table model has changed
		boolean hasRows = columnTable.getRowCount() > 0;
		if (!hasRows)
		{
			// reset to default state
			allowDeleteCheckBox.setSelected(false);
			allowDeleteCheckBox.setEnabled(false);
			deleteTableCombo.setEnabled(false);
			deleteTableCombo.setSelectedIndex(-1);
		}
		else
		{
			// enable check box
			if (!allowDeleteCheckBox.isEnabled())
				allowDeleteCheckBox.setEnabled(true);
			
			// check to see if option is selected
			if (allowDeleteCheckBox.isSelected())
				loadDeleteTables();
		}
		
		// update detail buttons
		updateDeleteButton();
		updateDetailButtons();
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
	 * Records at creation whether the delete and update response buttons are enabled. saveDetail
	 * runs first so the detail is current before its four HTML texts are copied in. The window is
	 * registered with the parent frame and reports changes to the owner's modification listener.
	 */
	private DetailEditWindow createEditWindow()
	{
		DetailEditWindow edit = new DetailEditWindow(owner,deleteResponseButton.isEnabled(),updateResponseButton.isEnabled());
		
		// load specification
		if (detail != null)
		{
			// refresh detail contents
			saveDetail();
			
			// fill in fields
			edit.setHeaderHtml(detail.getHeaderHtml());
			edit.setFooterHtml(detail.getFooterHtml());
			edit.setDeleteResponseHtml(detail.getDeleteResponseHtml());
			edit.setUpdateResponseHtml(detail.getUpdateResponseHtml());
		}
		
		// attach to window
		edit.setOwnerWindow((ZalrovanInternalWindow)owner);
		edit.refreshContent();
		edit.addModificationListener(owner.modificationListener);
		owner.getParentFrame().addWindow((ZalrovanInternalWindow)edit, false);
		
		// return edit
		return edit;
	}
	
	private void updateDeleteButton()
	{
		// Example: an enabled but unticked box disables the button. A disabled box disables it
		// even when ticked.
		deleteResponseButton.setEnabled(allowDeleteCheckBox.isEnabled() && allowDeleteCheckBox.isSelected());
	}
	
	/**
	 * Clears the combo first, so repeated calls don't pile up entries, then adds the detail's
	 * selected tables in list order.
	 */
	private void loadDeleteTables()
	{
		// clear current entries
		deleteTableCombo.removeAllItems();
		
		// add all tables of the selected columns
		ArrayList<String> tableOptions = detail.getSelectedTables();
		for (ListIterator<String> it = tableOptions.listIterator(); it.hasNext();)
		{
			// get table
			String table = it.next();
			deleteTableCombo.addItem(table);
		}
	}
	
	/**
	 * Update update button to enable it when there are columns with
	 * update definitions.
	 */
	private void updateDetailButtons()
	{
		// refresh update columns
		detail.groupUpdateColumnsByTable();
		
		// enable button if needed
		updateResponseButton.setEnabled(detail.hasUpdateColumns());
	}
	
	/**
	 * Tab numbers used by the buttons: 0 header, 1 footer, 2 delete response, 3 update response.
	 * The window is built on first use and reused while it stays open.
	 */
	private void showEditTab(int tab)
	{
		if (editWindow == null)
			editWindow = createEditWindow();
		editWindow.showTab(tab);
		editWindow.bringToFront();
	}
	
	/**
	 * Show the field of the single selected column in the detail panel.
	 */
	private void updateDetailPanel()
	{
		// The owner's modification listener is detached while the field is swapped in, so loading
		// a field is not reported as a change. Only a single selected row shows its field; no
		// selection or several rows pass null.
		BuilderActionRecordDetailField field = null;
		detailPanel.removeModificationListener(owner.modificationListener);
		if (columnTable.getSelectedRowCount() == 1)
		{
			// The selected row index is used directly as an index into the table's data list of
			// DSColumnAggregate objects.
			DSColumnAggregate column = (DSColumnAggregate)columnTable.getData().get(columnTable.getSelectedRow());
			if (detail != null)
				field = detail.getColumnField(column);
		}
		detailPanel.setRecordDetailField(field);
		detailPanel.addModificationListener(owner.modificationListener);
	}
	
	/**
	 * Save the edit window's texts into the detail and release the window.
	 */
	void editWindowClosed()
	{
		// The owner calls this when the edit window named Record detail closes. It copies all four
		// HTML texts into the detail and drops the reference, so the next request builds a fresh
		// window from the saved texts.
		if (editWindow != null)
		{
			editWindow.removeModificationListener(owner.modificationListener);
			if (detail != null)
			{
				detail.setHeaderHtml(editWindow.getHeaderText());
				detail.setFooterHtml(editWindow.getFooterText());
				detail.setDeleteResponseHtml(editWindow.getDeleteResponseText());
				detail.setUpdateResponseHtml(editWindow.getUpdateResponseText());
			}
			editWindow = null;
		}
	}
}
