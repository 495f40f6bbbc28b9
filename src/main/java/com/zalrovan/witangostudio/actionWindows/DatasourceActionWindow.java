/*
 * Base window for actions built on datasources, adding tree syncing, commit handling and a join
 * warning to ActionWindow. Construction may select and reload the dependent datasource in the
 * shared database tree. The listener callback refreshes the specification, exports a snippet for
 * search actions and then commits. The two helper methods pass their arguments to the
 * specification, cast to DatasourceSpecification. A nested modal dialog lists tables that still
 * need joins.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DatasourceTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.databaseView.DatabaseTree;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.TableTransferInfo;
import com.zalrovan.witangostudio.querySpecification.DataSource;
import com.zalrovan.witangostudio.querySpecification.DatasourceSpecification;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.SearchAction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

public abstract class DatasourceActionWindow extends ActionWindow implements ActionListener {
	public DatasourceActionWindow(String title, QuerySpecification specification) {
		super(title, specification);
		DataSource ds;
		
		/* Do not bother to check anything if there is no dependent datasource */
		DatabaseTree dbt = ZalrovanStudioApplication.getDatabaseTree();
		// With no dependent datasource the constructor does nothing beyond the superclass setup.
		if ((ds = (DataSource)specification.getDependentSource()) != null) {
			DSTransferInfo dsInfo = dbt.getDSInfo(ds.getDSName(), ds.getDSType());
			if (dsInfo != null) {
				// Only the first table of the datasource is inspected.
				TableTransferInfo tInfo = dsInfo.getTableInfo(dsInfo.getFirstTable().getTableName());
				if (tInfo != null) {
					// The tree is synced only when that table has no candidate join column.
					if (tInfo.getCandidateJoinColumn() == null) {
						boolean isSelection = false;				
						
						// The row count is read again on each pass, so rows revealed by an
						// expansion are visited later in the same loop. The loop ends at the first
						// path whose text contains the datasource name.
						for(int i = 0; i < dbt.getRowCount() && !isSelection; i++) {
							TreePath path = dbt.getPathForRow(i);
							// This is a substring test on the full path text, so any row whose
							// path contains the name matches.
							if (path.toString().indexOf(ds.getDSName()) >= 0) {
								dbt.setSelectionPath(path);
								dbt.reloadDatasource();
								isSelection = true;
							} else if (path.getLastPathComponent().toString().indexOf(ds.getDSType()) >= 0) {
								// Expanding a type node exposes its children as later rows, where
								// the name test can then match.
								dbt.expandPath(path);
							}
						}
					}
				}
			}
		}
	}
		
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Throws ClassCastException if the specification is not a DatasourceSpecification.
		DatasourceSpecification datasourceSpec = (DatasourceSpecification)specification;
		// Refresh runs first, so the snippet export and the commit follow it.
		datasourceSpec.refresh();
		if (datasourceSpec instanceof SearchAction) {
			((SearchAction)datasourceSpec).exportSnippet();
		}
		commitSpecification();
	}
	
	/**
	 * Passes both datasources to the specification.
	 * 
	 * @param db2table the first datasource
	 * @param table2DB the second datasource
	 * @return the result reported by the specification
	 */
	public final boolean compareDataSources(DataSource db2table, DataSource table2DB) {
		return ((DatasourceSpecification)specification).setDataSources(db2table, table2DB);
	}

	
	/**
	 * By default only the second table and its column are passed on to the specification.
	 */
	public boolean checkTableJoin(DatasourceTable joinTable, String tableName1, String columnName1, String tableName2, String columnName2) {
		// Not final, so subclasses may use the join table and the first table and column. This
		// default ignores them.
		return ((DatasourceSpecification)specification).addTable(tableName2, columnName2);
	}
	
	public final void showNeedJoinTablesDialog(String[] tables, String finalName) {
		// The dialog shows itself from its constructor, so this call returns only after the user
		// closes it.
		new NeedJoinTablesDialog(tables, finalName);
	}
	
	class NeedJoinTablesDialog extends JDialog implements ActionListener {
		private JList tableList;
		
		public NeedJoinTablesDialog(String[] tables, String finalName) {
			// Modal dialog owned by the application frame, titled with finalName.
			super(ZalrovanStudioApplication.getFrame(), finalName, true);
			this.setSize(300, 250);

			tableList = new JList(tables);
			
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());

			JLabel insLabel = new JLabel();
			ZalrovanScrollPane listScrollPane = new ZalrovanScrollPane();
			JButton closeButton = new JButton();
			closeButton.setText("OK");
			closeButton.setPreferredSize(new Dimension(60, 20));
			closeButton.addActionListener(this);
			
			insLabel.setText("<html>The query you are creating cannot be performed. Additional joins are required for the following tables.");
						
			listScrollPane.getViewport().add(tableList);
			getContentPane().add(mainPanel);
			
			// Grid rows: the label in row 0, the list in row 1 taking all extra space, the OK
			// button in row 2.
			mainPanel.add(insLabel,    new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 20, 5, 20), 0, 0));
			mainPanel.add(closeButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 180, 10, 10), 0, 0));
			mainPanel.add(listScrollPane,    new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 20, 5, 20), 160, 80));

			ZalrovanStudioApplication.centerDialog(this);
			// Because the dialog is modal, this call blocks until the dialog is hidden.
			setVisible(true);
				
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent we) {
					setVisible(false);
					dispose();
				}
			});
		}
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			// The OK button closes the dialog and releases its resources.
			setVisible(false);
			dispose();
		}
	}
}
