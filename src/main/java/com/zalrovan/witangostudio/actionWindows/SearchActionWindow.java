/*
 * Edits a SearchAction specification in a tabbed window. Select, Results, Joins and Output tabs,
 * plus a Group tab shown only in the second mode, hold nine column tables and several fields.
 * loadSpecification binds the tables to the action's column, order, group, criteria and join lists
 * and fills the widgets from it. refreshContent2 writes the widget values back into the action.
 * The mode combo box chooses which select and order tables are active; changing it rewrites column
 * functions in the shared lists, adds or removes the Group tab and enables Distinct and Unique
 * only in the first mode. actionPerformed mirrors edits between tables sharing a list, while
 * prepareSearch and prepareUnit choose the units a search visits and the tab that shows each one.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnAggregateGroupTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnAggregateOrderTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnAggregateSelectTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnCriteriaTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnGroupCriteriaTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnJoinTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalOrderTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalSelectTable;
import com.zalrovan.witangostudio.actionWindows.control.DSTableDataChangeActionEvent;
import com.zalrovan.witangostudio.actionWindows.control.DSTableItemFunctionChangeActionEvent;
import com.zalrovan.witangostudio.actionWindows.control.DSTableItemNameChangeActionEvent;
import com.zalrovan.witangostudio.actionWindows.control.DatasourceTable;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.SearchAction;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * <code>Search</code> action window.
 */
public class SearchActionWindow extends DatasourceActionWindow implements ItemListener {

	// /////////////////////////////////////////////////////////////////
	// Instances Variables
	// /////////////////////////////////////////////////////////////////

	private ZalrovanComboBox modeComboBox;
	private ZalrovanEditField startRowField;
	private JCheckBox distinctCheckBox;
	private JCheckBox uniqueCheckBox;
	private ZalrovanEditField maxRowsField;
	private JRadioButton allRowsRadio;
	private JRadioButton maxRowsRadio;
	private ZalrovanEditField resultSetNameField;
	private JRadioButton arrayResultRadio;
	private JRadioButton domResultRadio;

	/**
	 * Holds all nine tables made in the constructor. onPostLoad registers each one for change
	 * tracking and refreshAllTables ends editing in each, so a new table must be added here to
	 * take part.
	 */
	private ArrayList<DatasourceTable> tables = new ArrayList<DatasourceTable>();
	private DSColumnNormalSelectTable normalSelectTable;
	private DSColumnNormalOrderTable normalOrderTable;
	private DSColumnAggregateSelectTable aggregateSelectTable;
	private DSColumnAggregateOrderTable aggregateOrderTable;
	private DSColumnAggregateSelectTable summaryAllRowsSelectTable;
	private DSColumnAggregateGroupTable aggregateGroupTable;
	private DSColumnGroupCriteriaTable groupCriteriaTable;
	private DSColumnCriteriaTable criteriaTable;
	private DSColumnJoinTable joinTable;

	/**
	 * Has four tabs, or five while the Group tab is shown; prepareSearch and onModeChanged use
	 * that count to tell whether the Group tab is present.
	 */
	private JTabbedPane tabbedPane;
	private SearchSelectPanel selectPanel;
	private SearchResultPanel resultPanel;
	private SearchJoinPanel joinPanel;
	private SearchOutputPanel outputPanel;
	private SearchGroupPanel groupPanel;

	// /////////////////////////////////////////////////////////////////
	// Constructors
	// /////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * <p>
	 * Notice that the application is responsible for the visibility of the
	 * window. The constructor will not set the visibility of the Jframe.
	 *
	 * @param winText
	 *            Title of the window
	 * @param action
	 *            <code>SearchAction</code> of the <code>ActionWindow</code>
	 */
	public SearchActionWindow(String winText, SearchAction action) {
		super(winText, action);
		try {
			// Create GUI components
			modeComboBox = new ZalrovanComboBox();
			// Item order matters: the mode code uses index 0, 1 and 2 for these three entries, and
			// the action stores the index as its select state.
			modeComboBox.addItem(ZalrovanStudioApplication.getString("Normal"));
			modeComboBox.addItem(ZalrovanStudioApplication.getString("SummariesofGroups"));
			modeComboBox.addItem(ZalrovanStudioApplication.getString("SummaryofAllRows"));
			startRowField = new ZalrovanEditField();
			distinctCheckBox = new JCheckBox();
			uniqueCheckBox = new JCheckBox();
			maxRowsField = new ZalrovanEditField();
			allRowsRadio = new JRadioButton();
			maxRowsRadio = new JRadioButton();
			resultSetNameField = new ZalrovanEditField();
			arrayResultRadio = new JRadioButton(ZalrovanConstant.ResultVarType.Array.toString());
			domResultRadio = new JRadioButton(ZalrovanConstant.ResultVarType.DOM.toString());

			// Table
			normalSelectTable = new DSColumnNormalSelectTable();
			tables.add(normalSelectTable);

			normalOrderTable = new DSColumnNormalOrderTable();
			tables.add(normalOrderTable);

			aggregateSelectTable = new DSColumnAggregateSelectTable(true);
			tables.add(aggregateSelectTable);

			aggregateOrderTable = new DSColumnAggregateOrderTable();
			tables.add(aggregateOrderTable);

			summaryAllRowsSelectTable = new DSColumnAggregateSelectTable(false);
			tables.add(summaryAllRowsSelectTable);

			aggregateGroupTable = new DSColumnAggregateGroupTable();
			tables.add(aggregateGroupTable);

			groupCriteriaTable = new DSColumnGroupCriteriaTable();
			tables.add(groupCriteriaTable);

			criteriaTable = new DSColumnCriteriaTable();
			tables.add(criteriaTable);

			joinTable = new DSColumnJoinTable();
			tables.add(joinTable);

			// Create Panel Components
			// Create Main Panel
			tabbedPane = new JTabbedPane();
			// The select panel holds the table sets of all three modes and the shared criteria
			// table; onModeChanged shows the card named after the selected mode string.
			selectPanel = new SearchSelectPanel(
					modeComboBox,
					normalSelectTable,
					normalOrderTable,
					aggregateSelectTable,
					aggregateOrderTable,
					summaryAllRowsSelectTable,
					criteriaTable);
			resultPanel = new SearchResultPanel(
					startRowField,
					distinctCheckBox,
					uniqueCheckBox,
					maxRowsField,
					allRowsRadio,
					maxRowsRadio);
			groupPanel = new SearchGroupPanel(aggregateGroupTable, groupCriteriaTable);
			joinPanel = new SearchJoinPanel(joinTable);
			outputPanel = new SearchOutputPanel(
					resultSetNameField,
					arrayResultRadio,
					domResultRadio);

			// Add Panels to the respective tab
			tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			selectPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			resultPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			joinPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			outputPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

			// Only four tabs are added here; onModeChanged inserts the Group panel at index 1 when
			// the second mode is chosen.
			tabbedPane.add(selectPanel, ZalrovanStudioApplication.getString("Select"));
			tabbedPane.add(resultPanel, ZalrovanStudioApplication.getString("Results"));
			tabbedPane.add(joinPanel, ZalrovanStudioApplication.getString("Joins"));
			tabbedPane.add(outputPanel, ZalrovanStudioApplication.getString("Output"));

			this.getContentPane().add(tabbedPane);
			this.setMinimumSize(new Dimension(550, 450));
			this.setSize(new Dimension(550, 450));
		} catch (Exception e) {
			// A failure anywhere during construction is only printed, so the window can be left
			// partly built.
			e.printStackTrace();
		}
	}

	// /////////////////////////////////////////////////////////////////
	// Utility Methods
	// /////////////////////////////////////////////////////////////////
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Passes the edit on to sibling tables first, then refreshes the current mode's tables and
		// gives the join table the current specification before the inherited handling runs.
		handleTableChanges(evt);
		refreshActiveTables();
		joinTable.setQuerySpecification(specification);
		super.actionPerformed(evt);
	}

	@Override
	protected final void prepareSearch() {
		// Adds the current mode's select, order and criteria units, then the Group tab units when
		// that tab is shown, then the result and output fields.
		String mode = (String) modeComboBox.getSelectedItem();
		if (mode == ZalrovanStudioApplication.getString("Normal")) {
			addSearchUnit(normalSelectTable);
			addSearchUnit(normalOrderTable);
			addSearchUnit(criteriaTable);
		} else if (mode == ZalrovanStudioApplication.getString("SummariesofGroups")) {
			addSearchUnit(aggregateSelectTable);
			addSearchUnit(aggregateOrderTable);
			addSearchUnit(criteriaTable);
		} else if (mode == ZalrovanStudioApplication.getString("SummaryofAllRows")) {
			addSearchUnit(summaryAllRowsSelectTable);
			addSearchUnit(criteriaTable);
		}
		// Five tabs means the Group tab is present, which only happens in the second mode.
		if (tabbedPane.getTabCount() == 5) {
			addSearchUnit(aggregateGroupTable);
			addSearchUnit(groupCriteriaTable);
		}
		addSearchUnit(maxRowsField);
		addSearchUnit(startRowField);
		addSearchUnit(resultSetNameField);
	}

	@Override
	public final boolean checkTableJoin(DatasourceTable dsTable, String parentTableName,
			String parentColumnName, String destTableName, String destColumnName) {
		// Returns false to reject the join when the action refuses the destination table or the
		// user cancels, and true otherwise.
		SearchAction action = (SearchAction) specification;
		if (action.addTable(destTableName, destColumnName) == false) {
			return false;
		}
		// When the action accepts the destination column, the user is asked whether to define a
		// join now. The options array fixes the returned index: 0 Cancel, 1 Later, 2 Define (the
		// default), and -1 when the dialog is closed.
		if (action.accepts(destColumnName)) {
			Object[] options = { ZalrovanStudioApplication.getString("Cancel"),
					ZalrovanStudioApplication.getString("Later"),
					ZalrovanStudioApplication.getString("Define") };
			int choose = JOptionPane.showOptionDialog(this,
					ZalrovanStudioApplication.getString("NoJoinDefined") + " " + destColumnName + ".\n"
							+ ZalrovanStudioApplication.getString("NeedtoDefine"),
					ZalrovanStudioApplication.getString("TeraScribe"), JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options, options[2]);
			// Closing the dialog or choosing Cancel rejects the join; Later falls through and
			// returns true without adding a join.
			if (choose == -1) {
				return false;
			} else if (choose == 0) {
				return false;
			} else if (choose == 2) {
				tabbedPane.setSelectedComponent(joinPanel);
				// Define shows the Joins tab and adds a join row only when the action names a
				// candidate table and all names are known; otherwise the tab is shown with no new
				// row.
				String candidateTable = action.getCandidateJoinTableFor(destColumnName);
				if (parentTableName != null && parentColumnName != null && destColumnName != null
						&& candidateTable != null) {
					joinTable.addJoin(parentTableName, parentColumnName, destColumnName, candidateTable);
				}
			}
		}
		return true;
	}

	private void onModeChanged() {
		// Ends editing in every table before anything changes, then syncs the Group tab, the
		// Distinct and Unique boxes and the visible select card with the selected index.
		refreshAllTables();
		// Check if Group Tab is looking good, else add or remove it
		int mode = modeComboBox.getSelectedIndex();
		if (mode == 1) {
			if (tabbedPane != null) {
				if (tabbedPane.getTabCount() == 4) {
					// Inserting at index 1 puts Group right after Select, giving Select, Group,
					// Results, Joins, Output.
					tabbedPane.add(groupPanel, ZalrovanStudioApplication.getString("Group"), 1);
				}
			}
		} else {
			if (tabbedPane != null) {
				if (tabbedPane.getTabCount() == 5) {
					tabbedPane.remove(groupPanel);
				}
			}
		}
		// Make sure Distinct is enable only in normal select
		if (mode == 0) {
			if (!distinctCheckBox.isEnabled()) {
				distinctCheckBox.setEnabled(true);
			}
			if (!uniqueCheckBox.isEnabled()) {
				uniqueCheckBox.setEnabled(true);
			}
		} else {
			// Leaving the first mode clears and disables both boxes, so refreshContent2 then
			// stores false for Distinct and Unique.
			if (distinctCheckBox.isEnabled()) {
				distinctCheckBox.setSelected(false);
				distinctCheckBox.setEnabled(false);
			}
			if (uniqueCheckBox.isEnabled()) {
				uniqueCheckBox.setSelected(false);
				uniqueCheckBox.setEnabled(false);
			}
		}
		refreshActiveTables();
		// Show the select card matching the current mode
		String selectedMode = (String) modeComboBox.getSelectedItem();
		// The card is chosen by the mode's display string, so the select panel's card names must
		// match the combo box items.
		CardLayout layout = (CardLayout) selectPanel.cardPanel.getLayout();
		layout.show(selectPanel.cardPanel, selectedMode);
	}

	private void resetSearchColumns(boolean resetGroupTab) {
		// Sets function 0 on every select column. With resetGroupTab the order, group and group
		// criteria lists are emptied; otherwise order columns that are also in the select list get
		// function 0 and the rest are removed.
		SearchAction action = (SearchAction) specification;
		// 1. Remove aggregate from select columns
		ListIterator<DSColumnAggregate> iterators = action.getSelectColumns().listIterator();
		while (iterators.hasNext()) {
			DSColumnAggregate item = (DSColumnAggregate) iterators.next();
			item.setColumnFunction(0);
		}
		// 2. Remove aggregate columns from order columns
		if (resetGroupTab) {
			action.getOrderColumns().clear();
			action.getGroupColumns().clear();
			action.getGroupCriterias().clear();
		} else {
			// Removal is collected here and done after the loop, because removing through the list
			// while iterating it would invalidate the iterator.
			ArrayList<DSColumnAggregate> removeList = new ArrayList<DSColumnAggregate>();
			iterators = action.getOrderColumns().listIterator();
			while (iterators.hasNext()) {
				DSColumnAggregate order = iterators.next();
				if (action.getSelectColumns().contains(order)) // if exists in
																// select list
					order.setColumnFunction(0); // clean
												// function
				else removeList.add(order);
			}
			action.getOrderColumns().removeAll(removeList);
		}
	}

	@Override
	public final void prepareUnit(ZalrovanSearchUnit unit) {
		// Selects the tab that holds the given unit so it is visible; any other unit leaves the
		// selected tab unchanged.
		if (unit == normalSelectTable || unit == normalOrderTable || unit == criteriaTable
				|| unit == aggregateSelectTable || unit == aggregateOrderTable
				|| unit == summaryAllRowsSelectTable) {
			tabbedPane.setSelectedComponent(selectPanel);
		} else if (unit == maxRowsField || unit == startRowField) {
			tabbedPane.setSelectedComponent(resultPanel);
		} else if (unit == resultSetNameField) {
			tabbedPane.setSelectedComponent(outputPanel);
		} else if (unit == aggregateGroupTable || unit == groupCriteriaTable) {
			tabbedPane.setSelectedComponent(groupPanel);
		}
	}

	/**
	 * Keeps tables that share a column list consistent, since loadSpecification binds the normal
	 * and aggregate select tables to the same select list and both order tables to the same order
	 * list. A rename in one table is replayed in its sibling tables.
	 */
	private void handleTableChanges(ActionEvent evt) {
		Object source = evt.getSource();
		String command = evt.getActionCommand();
		if (evt instanceof DSTableItemNameChangeActionEvent) {
			DSTableItemNameChangeActionEvent e = (DSTableItemNameChangeActionEvent) evt;
			String tableName = e.getTableName();
			String originColumnName = e.getColumnName();
			String newColumnName = e.getValue();

			if (source == normalSelectTable) {
				normalOrderTable.renameItems(tableName, originColumnName, newColumnName);
			} else if (source == normalOrderTable) {
				normalSelectTable.renameItems(tableName, originColumnName, newColumnName);
			} else if (evt.getSource() == aggregateSelectTable) {
				aggregateOrderTable.renameItems(tableName, originColumnName, newColumnName);
				aggregateGroupTable.renameItems(tableName, originColumnName, newColumnName);
			} else if (evt.getSource() == aggregateOrderTable) {
				aggregateSelectTable.renameItems(tableName, originColumnName, newColumnName);
				aggregateGroupTable.renameItems(tableName, originColumnName, newColumnName);
			} else if (evt.getSource() == aggregateGroupTable) {
				aggregateSelectTable.renameItems(tableName, originColumnName, newColumnName);
				aggregateOrderTable.renameItems(tableName, originColumnName, newColumnName);
			}
		} else if (evt instanceof DSTableItemFunctionChangeActionEvent) {
			// Function changes are forwarded only from the group-summary select table, passing the
			// previous function value so the group and order tables can update the matching item.
			if (source == aggregateSelectTable) {
				DSTableItemFunctionChangeActionEvent e = (DSTableItemFunctionChangeActionEvent) evt;
				DSColumnAggregate item = e.getItem();
				int oldFunction = e.getOldFunctionValue();
				aggregateGroupTable.toggleFunction(item, oldFunction);
				aggregateOrderTable.toggleFunction(item, oldFunction);
			}
		} else if (evt instanceof DSTableDataChangeActionEvent) {
			DSTableDataChangeActionEvent actionEvent = (DSTableDataChangeActionEvent) evt;
			Object[] items = actionEvent.getItems();
			// Commands are compared ignoring case. Inserts from the group or order table are
			// applied to the other two aggregate tables; deletes from the select table remove the
			// items from the order and group tables.
			if (command.equalsIgnoreCase("Insert")) {
				if (source == aggregateGroupTable) {
					aggregateSelectTable.applyItems(items);
					aggregateOrderTable.applyItems(items);
				} else if (source == aggregateOrderTable) {
					aggregateSelectTable.applyItems(items);
					aggregateGroupTable.applyItems(items);
				}
			} else if (command.equalsIgnoreCase("Delete")) {
				if (source == aggregateSelectTable) {
					aggregateOrderTable.removeItems(items);
					aggregateGroupTable.removeItems(items);
				} else if (source == aggregateGroupTable) {
					// Deleting a group column does not remove it elsewhere: each item gets
					// function 0 and the select and order tables are told its old function was 6.
					for (int i = 0; i < items.length; i++) {
						DSColumnAggregate item = (DSColumnAggregate) items[i];
						item.setColumnFunction(0);
						aggregateSelectTable.toggleFunction(item, 6);
						aggregateOrderTable.toggleFunction(item, 6);
					}
				}
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// On a change the combo box fires DESELECTED for the old item, then SELECTED for the new
		// one; during DESELECTED getSelectedIndex already returns the new mode, while
		// evt.getItem() is the old item.
		if (evt.getSource() == modeComboBox) {
			if (evt.getStateChange() == ItemEvent.DESELECTED) {
				// True when the mode being left is the first one; for example, going from the
				// first to the second mode calls resetSearchColumns(false), which keeps the order
				// columns that are also selected.
				boolean fromNormalToAgg = evt.getItem().equals(ZalrovanStudioApplication.getString("Normal"));
				refreshAllTables();
				int mode = modeComboBox.getSelectedIndex();
				// Returning to the first mode sets function 6 on every select and order column and
				// empties both group lists.
				if (mode == 0) {
					SearchAction action = (SearchAction) specification;
					ListIterator<DSColumnAggregate> iterators = action.getSelectColumns().listIterator();
					while (iterators.hasNext()) {
						DSColumnAggregate item = (DSColumnAggregate) iterators.next();
						item.setColumnFunction(6);
					}
					iterators = action.getOrderColumns().listIterator(); // synchro
																			// with
																			// select
																			// list
					while (iterators.hasNext()) {
						DSColumnAggregate item = (DSColumnAggregate) iterators.next();
						item.setColumnFunction(6);
					}
					action.getGroupColumns().clear();
					action.getGroupCriterias().clear();
				} else if (mode == 1) {
					// Moving from the third mode to the second leaves the lists as they are.
					if (fromNormalToAgg) {
						resetSearchColumns(false);
					}
				} else {
					// Entering the third mode from either other mode empties the order, group and
					// group criteria lists.
					resetSearchColumns(true);
				}
				onModeChanged();
			} else {
				// The SELECTED event stores the new index as the action's select state and commits
				// the specification.
				SearchAction action = (SearchAction) specification;
				if (action != null) {
					action.setSelectState(modeComboBox.getSelectedIndex());
					this.commitSpecification();
				}
			}
		} else if (evt.getSource() == allRowsRadio) {
			// The all-rows and max-rows radios only switch the max rows field on or off.
			if (evt.getStateChange() == ItemEvent.SELECTED) {
				if (maxRowsField.isEnabled()) maxRowsField.setEnabled(false);
			}
		} else if (evt.getSource() == maxRowsRadio) {
			if (evt.getStateChange() == ItemEvent.SELECTED) {
				if (!maxRowsField.isEnabled()) maxRowsField.setEnabled(true);
			}
		}

	}

	@Override
	protected final void onPostLoad() {
		// Registers every table and each editable widget with the inherited change tracking, and
		// sends table actions to the inherited modification listener.
		ListIterator<DatasourceTable> modifyListener = tables.listIterator();
		while (modifyListener.hasNext()) {
			DatasourceTable table = (DatasourceTable) modifyListener.next();
			trackComponent(table);
			table.addActionListener(modificationListener);
		}
		trackComponent(modeComboBox);
		trackComponent(allRowsRadio);
		trackComponent(maxRowsRadio);
		trackComponent(maxRowsField);
		trackComponent(startRowField);
		trackComponent(distinctCheckBox);
		trackComponent(uniqueCheckBox);
		trackComponent(resultSetNameField);
		trackComponent(arrayResultRadio);
		trackComponent(domResultRadio);
	}

	private void refreshActiveTables() {
		int mode = modeComboBox.getSelectedIndex();
		if (mode == 0) {
			normalSelectTable.refresh();
			normalOrderTable.refresh();
		} else if (mode == 1) {
			aggregateSelectTable.refresh();
			aggregateOrderTable.refresh();
			aggregateGroupTable.refresh();
		} else {
			summaryAllRowsSelectTable.refresh();
		}
	}

	@Override
	protected final void loadSpecification() {
		String value;
		SearchAction action = (SearchAction) specification;
		if (action == null) return;

		// Set Columns
		normalSelectTable.setData(action.getSelectColumns());
		normalSelectTable.setActionWindow(this);
		normalOrderTable.setData(action.getOrderColumns());
		normalOrderTable.setActionWindow(this);
		aggregateSelectTable.setData(action.getSelectColumns());
		aggregateSelectTable.setActionWindow(this);
		aggregateOrderTable.setData(action.getOrderColumns());
		aggregateOrderTable.setActionWindow(this);
		summaryAllRowsSelectTable.setData(action.getSelectColumns());
		summaryAllRowsSelectTable.setActionWindow(this);
		aggregateGroupTable.setData(action.getGroupColumns());
		aggregateGroupTable.setActionWindow(this);
		groupCriteriaTable.setData(action.getGroupCriterias());
		groupCriteriaTable.setActionWindow(this);
		criteriaTable.setData(action.getCriterias());
		criteriaTable.setActionWindow(this);
		joinTable.setData(action.getJoins());
		joinTable.setQuerySpecification(action);
		joinTable.setActionWindow(this);

		// The listener is removed while the stored mode is selected, so itemStateChanged neither
		// rewrites column functions nor commits during loading; onModeChanged is called directly
		// to set the tabs, boxes and card.
		modeComboBox.removeItemListener(this);
		modeComboBox.setSelectedIndex(action.getSelectState());
		onModeChanged();
		modeComboBox.addItemListener(this);

		// Attached after setData, so any events raised while the data is being loaded do not reach
		// actionPerformed.
		normalSelectTable.addActionListener(this);
		normalOrderTable.addActionListener(this);
		aggregateSelectTable.addActionListener(this);
		summaryAllRowsSelectTable.addActionListener(this);
		aggregateOrderTable.addActionListener(this);
		aggregateGroupTable.addActionListener(this);
		joinTable.addActionListener(this);

		// Fill Max row all row radio options
		allRowsRadio.removeItemListener(this);
		maxRowsRadio.removeItemListener(this);
		value = action.getMaxRows();
		if (value == null) {
			allRowsRadio.setSelected(true);
			maxRowsField.setEnabled(false);
		} else {
			maxRowsRadio.setSelected(true);
			if (!maxRowsField.isEnabled()) maxRowsField.setEnabled(true);
			maxRowsField.setText(value);
		}
		allRowsRadio.addItemListener(this);
		maxRowsRadio.addItemListener(this);

		value = action.getStartRowIndex();
		if (value != null) startRowField.setText(value);

		// Distinct & Unique
		if (action.isDistinctRows() && distinctCheckBox.isEnabled())
			distinctCheckBox.setSelected(true);
		if (action.isTotalRows() && uniqueCheckBox.isEnabled()) uniqueCheckBox.setSelected(true);

		// ResultSet
		value = action.getResultSetName();
		resultSetNameField.setText(value);
		// Any result type other than Array selects the DOM radio.
		if (action.getResultSetType() == ZalrovanConstant.ResultVarType.Array)
			arrayResultRadio.setSelected(true);
		else domResultRadio.setSelected(true);
	}

	private void refreshAllTables() {
		// Called before mode switches and before saving; it ends editing in every table, not only
		// the visible ones.
		ListIterator<DatasourceTable> refresh = tables.listIterator();
		while (refresh.hasNext()) {
			DatasourceTable table = (DatasourceTable) refresh.next();
			table.stopEditing();
		}
	}

	@Override
	public final void refreshContent2() {
		SearchAction action;
		// Ends table edits first, so edits in progress are finished before the widgets are copied
		// into the action. Max rows is stored as null when all rows is selected.
		refreshAllTables();
		action = (SearchAction) specification;
		if (action == null) return;

		action.resetIfEmpty();

		// Mode
		action.setSelectState(modeComboBox.getSelectedIndex());
		// Max Rows
		action.setMaxRows(allRowsRadio.isSelected() ? null : maxRowsField.getText());
		// Start Row
		String startRow = startRowField.getText();
		// An empty start row is stored as null, and loadSpecification leaves the field untouched
		// for null.
		if (startRow == null || startRow.length() == 0) startRow = null;
		action.setStartRowIndex(startRow);
		// Distinct
		action.setDistinctRows(distinctCheckBox.isEnabled() ? distinctCheckBox.isSelected() : false);
		// Unique
		action.setTotalRows(uniqueCheckBox.isEnabled() ? uniqueCheckBox.isSelected() : false);
		// ResultSet name
		action.setResultSetName(resultSetNameField.getText());
		// Result Type
		action.setResultSetType(arrayResultRadio.isSelected() ? ZalrovanConstant.ResultVarType.Array
				: ZalrovanConstant.ResultVarType.DOM);

		// Check not joined tables
		ArrayList<String> notJoinedTables = action.getNotJoinedTables();
		// When the action reports tables without a join, a dialog lists them after the values have
		// been saved.
		if (notJoinedTables != null && notJoinedTables.size() > 0) {
			showNeedJoinTablesDialog(notJoinedTables.toArray(new String[] {}), "Search");
		}
	}
}
