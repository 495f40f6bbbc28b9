package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnValueTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.querySpecification.InsertAction;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The InsertActionWindow is for inserting rows into a table.
 * 
 */
public class InsertActionWindow extends DatasourceActionWindow
{

	/**
	 * The table that contains the rows and values to insert
	 */
	private DSColumnValueTable valueTable = new DSColumnValueTable();
	
	/** The table name label */
	private JLabel tableNameLabel = new JLabel();

	/**
	 * Creates a new insert action
	 * 
	 * @param inTitle
	 *            The title of the window
	 * @param actionSpec
	 *            The action specification
	 */
	public InsertActionWindow(String inTitle, InsertAction actionSpec)
	{
		super(inTitle, actionSpec);

		try
		{
			InsertActionWindow window = this;
			// UI Definition

			JPanel centerPanel = new JPanel();
			JLabel label = new JLabel();
			ZalrovanScrollPane scrollPane = new ZalrovanScrollPane();
			//end UI Definition
		

			
			// UI Composition
			centerPanel.setLayout(new GridBagLayout());
			label.setText(ZalrovanStudioApplication.getString("InsertTableRows"));
			centerPanel.setPreferredSize(new Dimension(500, 350));
			scrollPane.setViewport(valueTable.getTableViewport());
			// The cast requires this window to be an ActionListener through its superclass; if it
			// is not, a ClassCastException is thrown and caught below.
			valueTable.addActionListener((ActionListener) window);
			
			window.getContentPane().setLayout(new GridBagLayout());
			// Negative internal padding lets GridBagLayout size the component smaller than its
			// preferred size.
			window.getContentPane().add(centerPanel,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0,
									4, 0), 63, -34));
			centerPanel.add(scrollPane,
					new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 9, 9,
									8), -67, -72));
			centerPanel.add(label,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(4, 9, 0,
									0), 2, 0));
			centerPanel.add(tableNameLabel,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(4, 12,
									0, 51), 99, 5));
				
			// End UI

			window.setSize(500, 350);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//inherited
	/**Implementation of the ActionWindow
	 * Must call registerSearchUnit on all text components
	 */
	protected final void prepareSearch()
	{
		this.addSearchUnit((ZalrovanSearchUnit) this.valueTable);
	}
	
	/**
	 * Must be implemented by all action windows, track all text components, table etc
	 * as well as the root pane.
	 */
	protected final void onPostLoad()
	{
		trackComponent((Component) valueTable);
		valueTable.addModificationListener(modificationListener);
	}

	/**
	 * Loads the action window with the contents of the query spec
	 */
	protected final void loadSpecification()
	{
		InsertAction action = (InsertAction) specification;
		this.valueTable.setData(action.getValueList());
		// The table is handed this window after its data is set, once per load.
		this.valueTable.setActionWindow((ActionWindow) this);
		this.updateTableNameLabel();
	}

	
	/**
	 * Updates the label that shows the table names
	 * 
	 */
	private void updateTableNameLabel()
	{
		String tableNames = null;
		InsertAction action = (InsertAction) specification;
		// Guards against no specification being set yet; the label then shows empty text.
		if(action != null)
		{
			tableNames = action.getTableNames();
		}
		// Null table names are shown as an empty label.
		this.tableNameLabel.setText(tableNames == null ? "" : tableNames);
	}
	/**
	 * Commit values to the specification
	 */
	protected final void refreshContent2()
	{
		// Editing is stopped before syncing so the sync runs against the table's finished state,
		// not a cell still in edit.
		InsertAction action = (InsertAction) specification;
		
		// stop any editing
		this.valueTable.stopEditing();
	
		// sync it with the query spec
		action.syncValueList();
	
	}
	
	/**Called when the action has been modified
	 * 
	 */
	public final void markModified()
	{
		
		// The table name label is refreshed on every modification so it follows changes made
		// through the value table.
		updateTableNameLabel();
		super.markModified();
	}

	//end inherited
}
