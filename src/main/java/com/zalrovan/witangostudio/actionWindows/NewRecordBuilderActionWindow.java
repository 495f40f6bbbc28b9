/*
 * Edits a new-record builder action. The left side is a table of the action's select columns; the
 * right side is a property panel for the one selected column. A toolbar opens the button-title and
 * page-format dialogs, or an HTML edit window with header, footer and response tabs. That window
 * is created on first use and copies its texts back into the action only when it closes. The
 * property panel holds edits until saveToColumn runs, so every path that reads or rebuilds the
 * action saves it first: search, Build Actions, edit-window creation and refreshContent2.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionButtonTitleDialog;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionFieldPropertyPanel;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionPageFormatDialog;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalSelectTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.querySpecification.BuilderActionColumnField;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.NewRecordBuilderAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.StringSearchUnit;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewRecordBuilderActionWindow extends DatasourceActionWindow {
	
	/**
	 * Null until showEditWindow or prepareSearch creates it; editWindowClosed sets it back to
	 * null, so the next use builds a fresh window from the action's current HTML.
	 */
	NewRecordBuilderActionWindow.EditWindow editWindow = null;
	private JPanel searchPanel = new JPanel();
	private JLabel searchLabel = new JLabel();
	private ZalrovanScrollPane tableScrollPane = new ZalrovanScrollPane();
	/**
	 * loadSpecification gives this table the action's getSelectColumns list as its data, so a
	 * table row number equals an index into that list.
	 */
	DSColumnNormalSelectTable columnTable = new DSColumnNormalSelectTable();
	private Border scrollBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	private Border panelBorder = BorderFactory.createEmptyBorder(2,5,2,2);
	JButton titleButton = new JButton(UtilTools.getActionsImageIcon("builder_titleButton.png"));
	JButton responseButton = new JButton(UtilTools.getActionsImageIcon("builder_responseButton.png"));
	JButton formatButton = new JButton(UtilTools.getActionsImageIcon("builder_formatButton.png"));
	JButton footerButton = new JButton(UtilTools.getActionsImageIcon("builder_footerButton.png"));
	JButton headerButton = new JButton(UtilTools.getActionsImageIcon("builder_headerButton.png"));
	private JPanel buttonPanel = new JPanel();
	JButton buildButton = new JButton();
	private FlowLayout buttonLayout = new FlowLayout(FlowLayout.LEFT);
	private JPanel centerPanel = new JPanel();
	private GridBagLayout centerLayout = new GridBagLayout();
	private JPanel mainPanel = new JPanel();
	BuilderActionFieldPropertyPanel fieldPropertyPanel = new BuilderActionFieldPropertyPanel(0);

	public NewRecordBuilderActionWindow(String title, QuerySpecification specification){
		super(title, specification);
		try{
			// Inside the anonymous listeners below, "this" means the listener, so the window is
			// captured here.
			final NewRecordBuilderActionWindow self = this;
			mainPanel.setLayout(new BorderLayout());
			this.getContentPane().add(mainPanel);
			// One listener serves all six toolbar buttons and picks its branch by comparing the
			// event source with each button.
			ActionListener listener = new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() == titleButton ){
						NewRecordBuilderAction action = (NewRecordBuilderAction) self.specification;
						if (action != null){
							BuilderActionButtonTitleDialog dialog = new BuilderActionButtonTitleDialog(ZalrovanStudioApplication.getFrame(), action.getButtonTitle());
							dialog.addModificationListener(self.modificationListener);
							self.trackComponent(dialog);
							dialog.setVisible(true);
						}
					}else if (e.getSource() == responseButton){
						showEditWindow(2);
					}else if (e.getSource() == formatButton ){
						NewRecordBuilderAction action = (NewRecordBuilderAction) self.specification;
						if (action != null){
							BuilderActionPageFormatDialog dialog = new BuilderActionPageFormatDialog(ZalrovanStudioApplication.getFrame(), action.getPageFormat());
							dialog.attachOkListener(self.modificationListener);
							self.trackComponent(dialog);
							dialog.setVisible(true);
						}
					}else if (e.getSource() == footerButton){
						showEditWindow(1);
					}else if (e.getSource() == headerButton){
						showEditWindow(0);
					}else if (e.getSource() == buildButton){
						// Saving the panel first means buildActions sees edits still held in the
						// property panel. Reloading afterwards discards the panel's old state.
						fieldPropertyPanel.saveToColumn();
						NewRecordBuilderAction action = (NewRecordBuilderAction) self.specification;
						if (action != null){
							action.buildActions();
						}
						self.markModified();
						self.commitSpecification();
						// Reload so the table and panel show what buildActions produced.
						self.loadSpecification();
					}
				}

			};
			// Several rows may be selected, but the property panel shows a column only when
			// exactly one is selected.
			columnTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			columnTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

				public void valueChanged(ListSelectionEvent e) {
					// Show the properties of the column only when exactly one row is selected
					BuilderActionColumnField field = null;
					// The modification listener is detached while setColumn loads the panel and
					// reattached after, so loading a column is not reported to the window as an
					// edit.
					fieldPropertyPanel.detachListener(self.modificationListener);
					if (columnTable.getSelectedRowCount() == 1) {
						// The selected row indexes straight into the table data, which is the
						// action's select column list.
						DSColumnAggregate aggregate = (DSColumnAggregate) columnTable.getData().get(columnTable.getSelectedRow());
						NewRecordBuilderAction action = (NewRecordBuilderAction) self.specification;
						if (action != null) {
							field = action.getColumnField(aggregate);
						}
					}
					// With zero or several rows selected, field stays null and the panel is given
					// null.
					fieldPropertyPanel.setColumn(field);
					fieldPropertyPanel.attachListener(self.modificationListener);
				}
	        	
	        });
			columnTable.disableInsertItem(true);
			searchPanel.setBorder(panelBorder);
			searchPanel.setPreferredSize(new Dimension(120, 300));
			searchPanel.setLayout(new BorderLayout());
			searchLabel.setMaximumSize(new Dimension(34, 20));
			searchLabel.setMinimumSize(new Dimension(34, 20));
			searchLabel.setPreferredSize(new Dimension(34, 20));
			searchLabel.setHorizontalAlignment(SwingConstants.LEFT);
			searchLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			searchLabel.setText("Search Columns:");
			
			titleButton.setPreferredSize(new Dimension(30,30));
			titleButton.setToolTipText("Button Titles");
			titleButton.addActionListener(listener);
		    responseButton.setPreferredSize(new Dimension(30,30));
		    responseButton.setToolTipText("New Record Response HTML");
		    responseButton.addActionListener(listener);
		    formatButton.setPreferredSize(new Dimension(30,30));
		    formatButton.setToolTipText("Page Format");
		    formatButton.addActionListener(listener);
		    footerButton.setPreferredSize(new Dimension(30,30));
		    footerButton.setToolTipText("Footer HTML");
		    footerButton.addActionListener(listener);
		    headerButton.setPreferredSize(new Dimension(30,30));
		    headerButton.setToolTipText("Header HTML");
		    headerButton.addActionListener(listener);
		    
		    buildButton.setText("Build Actions");
		    buildButton.setPreferredSize(new Dimension(135,30));
		    buildButton.setToolTipText("Create actions based on these builder settings");
		    buildButton.addActionListener(listener);
		    
		    tableScrollPane.setBorder(scrollBorder);
		    // The scroll pane shows the table's own viewport rather than wrapping the table
		    // itself.
		    tableScrollPane.setViewport(columnTable.getTableViewport());
		    
		    buttonPanel.setLayout(buttonLayout);
		    // Left-to-right order on the toolbar: header, footer, response, format, title, then
		    // the wide Build Actions button.
		    buttonPanel.add(headerButton);
		    buttonPanel.add(footerButton);
		    buttonPanel.add(responseButton);
		    buttonPanel.add(formatButton);
		    buttonPanel.add(titleButton);
		    buttonPanel.add(buildButton);
		    
		    mainPanel.add(centerPanel, BorderLayout.CENTER);
			mainPanel.add(buttonPanel, BorderLayout.NORTH);
			
			searchPanel.add(searchLabel, java.awt.BorderLayout.NORTH);
			searchPanel.add(tableScrollPane, java.awt.BorderLayout.CENTER);
			centerPanel.setLayout(centerLayout);
			// The search panel takes grid column 0 and the property panel spans columns 1 and 2.
			// Both have weight 1.0 and fill BOTH, so both stretch as the window grows.
			centerPanel.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		    centerPanel.add(fieldPropertyPanel, new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0 ,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
			this.setSize(new Dimension(600, 500));
			this.setMinimumSize(new Dimension(600, 500));
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}

	@Override
	final protected void prepareSearch() {
		// The panel is saved first so the fields being searched hold the latest edits.
		fieldPropertyPanel.saveToColumn();
		NewRecordBuilderAction action = (NewRecordBuilderAction) specification;
		ArrayList selectColumns = action.getSelectColumns();
		for (int j = 0; j < selectColumns.size(); j++) {
			BuilderActionColumnField field = action.getColumnField((DSColumnAggregate) selectColumns.get(j));
			// The loop index is stored as the unit's index; prepareUnit uses it as the table
			// row, which holds because the table data is this same getSelectColumns list.
			this.fieldPropertyPanel.collectSearchUnit(j, field,this.searchTask);
		}
		// A search creates and registers the HTML window if it does not exist yet, so its texts
		// are searched along with the column fields.
		if (editWindow == null) {
			editWindow = this.createEditWindow();
		}
		addSearchUnit(editWindow);
	}
	/**
	 * Creates the HTML window and fills it from the action. It clears the modified state and only
	 * then attaches the listener, so loading the texts does not mark anything as changed.
	 */
	private NewRecordBuilderActionWindow.EditWindow createEditWindow(){
		NewRecordBuilderActionWindow.EditWindow window = new NewRecordBuilderActionWindow.EditWindow(this);
		NewRecordBuilderAction action = (NewRecordBuilderAction) specification;
		if( action != null){
			fieldPropertyPanel.saveToColumn();
			window.setHeaderText(action.getHeaderHtml());
			window.setFooterText(action.getFooterHtml());
			window.setResultText(action.getResponseHtml());
		}
		window.clearModified();
		window.addModificationListener(this.modificationListener);
		window.setOwnerWindow(this);
		getParentFrame().addWindow(window, false);
		return window;
		
	}
	@Override
	public final void prepareUnit(ZalrovanSearchUnit unit) {
		super.prepareUnit(unit);
		if (unit instanceof StringSearchUnit){
			StringSearchUnit strUnit = (StringSearchUnit)unit;
			int row = strUnit.getIndex();
			if (columnTable.getSelectedRow() != row)
				columnTable.setRowSelectionInterval(row, row);
		}
	}
	@Override
	public final int replaceMatches(Matcher m, ZalrovanSearchCondition c, String replaceStr) {
		return this.replaceAll(m,replaceStr);
	}
	@Override
	protected final void onPostLoad() {
		trackComponent(columnTable);
		columnTable.addModificationListener(this.modificationListener);
	}
	@Override
	public final int replaceAll(Matcher m, String replaceStr) {
		int count = super.replaceAll(m, replaceStr);
		NewRecordBuilderAction action = (NewRecordBuilderAction) specification;
		ArrayList selectColumns = action.getSelectColumns();
		for (int j = 0; j < selectColumns.size(); j++) {
			BuilderActionColumnField field = action.getColumnField((DSColumnAggregate) selectColumns.get(j));
			count +=field.replaceMatches(m, replaceStr);
		}
		this.fieldPropertyPanel.loadFromColumn();
		return count;
	}

	@Override
	final protected void loadSpecification(){
		// This local variable refers to the same table as the field.
		DSColumnNormalSelectTable columnTable = this.columnTable;
		NewRecordBuilderAction action = (NewRecordBuilderAction)specification;
		// With no action, the table and panel keep whatever they showed before.
		if( action == null )
			return;
		columnTable.setData(action.getSelectColumns());
		columnTable.setActionWindow(this);
		columnTable.addActionListener(this);
		this.fieldPropertyPanel.refreshDisplay();
	}

	@Override
	public final void refreshContent(){
		super.refreshContent();
		// Keeps the HTML window's title as this window's title followed by " : HTML".
		if( editWindow != null){
			editWindow.setTitle( getTitle()+" : HTML");
		}
	}
	/**
	 * @param tab 0 for the header, 1 for the footer, 2 for the response HTML
	 */
	private void showEditWindow(int tab){
		// The window is created lazily, so the toolbar buttons and a search share one instance.
		if( editWindow == null ){
			editWindow = createEditWindow();
		}
		editWindow.selectTab(tab);
		editWindow.bringToFront();
	}
	@Override
	final protected void refreshContent2() {
		// Writes the property panel's edits into its column.
		this.fieldPropertyPanel.saveToColumn();
	}
	@Override
	final protected void handleClosed() {
		if( this.editWindow != null ){
			// The HTML window is closed first so its texts are copied into the action through
			// editWindowClosed before this window's own close handling runs.
			editWindow.doDefaultCloseAction();
		}
		super.handleClosed();
	}

	/**
	 * Copies the edited HTML back into the action and releases the edit window.
	 */
	private void editWindowClosed() {
		// The null check makes a second call a no-op. Because the listener is removed before the
		// texts are copied, this copy does not raise a modification event.
		if( editWindow != null ){
			editWindow.removeModificationListener(modificationListener);
			NewRecordBuilderAction action = (NewRecordBuilderAction) specification;
			action.setHeaderHtml(editWindow.getHeaderText());
			action.setFooterHtml(editWindow.getFooterText());
			action.setResponseHtml(editWindow.getResultText());
			editWindow = null;
		}
	}
	
	
	/**
	 * HTML window of this builder: header (0), footer (1) and response (2). Closing it copies the
	 * texts back through editWindowClosed.
	 */
	static final class EditWindow extends com.zalrovan.witangostudio.actionWindows.EditWindow {
		private NewRecordBuilderActionWindow owner;

		EditWindow(NewRecordBuilderActionWindow owner) {
			// Adds tab 2, the Response pane, which setResultText, getResultText and selectTab(2)
			// address.
			super(null, "HTML");
			this.owner = owner;
			addTab(2, "Response");
		}

		void setResultText(String text) {
			setPaneText(2, text);
		}

		String getResultText() {
			return getPaneText(2);
		}

		void selectTab(int tab) {
			showTab(tab);
		}

		@Override
		public void refreshContent() {
			setTitle(owner.getTitle() + " : HTML");
		}

		@Override
		public void releaseResources() {
			// Releasing this window hands its texts back to the owner, which then drops its
			// reference to it.
			owner.editWindowClosed();
		}
	}
}
