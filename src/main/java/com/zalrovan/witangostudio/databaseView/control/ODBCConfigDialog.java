/*
 * Lets the user pick one or more ODBC datasources from a modal dialog. An inner table model shows
 * the caller's list of DatabaseTreeODBCDatasourceNode objects in DSN and Driver columns.
 * getSelectedDatasources packs and shows the dialog and blocks until it closes. It then returns
 * the chosen row indices, or null after Cancel or a window close.
 */
package com.zalrovan.witangostudio.databaseView.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeODBCDatasourceNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.border.Border;

public class ODBCConfigDialog extends JDialog  {

	/**
	 * Read-only two-column view over the caller's list; it keeps that same list object, and every
	 * element must be a DatabaseTreeODBCDatasourceNode or getValueAt throws ClassCastException.
	 */
	class ODBCDatasourceTableModel extends AbstractTableModel {

		private ArrayList rows;

		public ODBCDatasourceTableModel(ODBCConfigDialog configDialog1, ArrayList datasources) {
			rows = datasources;
		}

		public int getColumnCount() {
			return 2;
		}

		/**
		 * Any index other than 0 or 1 gets an empty header.
		 */
		public String getColumnName(int i) {
			if (i == 0)
				return "DSN";
			else if (i == 1) return "Driver";
			else
				return "";
		}

		public int getRowCount() {
			// A null list shows as an empty table.
			if (rows == null)
				return 0;
			return rows.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rows == null)
				return null;

			DatabaseTreeODBCDatasourceNode node = (DatabaseTreeODBCDatasourceNode) rows
					.get(rowIndex);
			if (columnIndex == 0)
				return node.getDSName();
			else if (columnIndex == 1) return node.getDriverString();
			return "";
		}
	}

	private final JPanel contentPanel = new JPanel();

	private ZalrovanScrollPane scrollPane = new ZalrovanScrollPane();

	JTable table;

	private JPanel buttonPanel = new JPanel();

	JButton selectButton = new JButton();

	JButton cancelButton = new JButton();

	private JLabel messageLabel = new JLabel();

	private Border paddingBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);

	private Border headerBorder = BorderFactory.createEmptyBorder(10, 10, 0, 0);

	private Border buttonPanelBorder = BorderFactory.createEmptyBorder(10, 0, 10, 0);

	/**
	 * Holds the table's selected row indices after Select (an empty array when nothing is
	 * selected), or null after Cancel or a window close; the table has no sorter, so these indices
	 * match positions in the datasources list.
	 */
	int[] selectedRows;

	/**
	 * All setup runs inside the try; an exception is printed and leaves the dialog partly built.
	 */
	public ODBCConfigDialog(ArrayList datasources) {
		super(ZalrovanStudioApplication.getFrame(), "ODBC " + ZalrovanStudioApplication.getString("DataSourceConfiguration"), true);
		try {
			table = new JTable(new ODBCDatasourceTableModel(this, datasources));

			table.setPreferredScrollableViewportSize(new Dimension(300, 250));
			// Several separate ranges may be selected, so the returned array can hold non-adjacent
			// indices such as {0, 2, 5}.
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			table.setRowSelectionAllowed(true);
			table.setColumnSelectionAllowed(false);

			table.setShowHorizontalLines(false);
			table.setShowVerticalLines(false);

			table.setAutoscrolls(true);

			ActionListener buttonListener= new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					Object source = event.getSource();
					if (source == selectButton) {
						setVisible(false);
						dispose();
						selectedRows = table.getSelectedRows();
					} else if (source == cancelButton) {
						setVisible(false);
						dispose();
						selectedRows=null;
					}
				}
			};
			
			selectButton.setText("Select");
			cancelButton.setText("Cancel");
			
			// Pressing Enter in the dialog triggers Select.
			this.getRootPane().setDefaultButton(selectButton);
			
			selectButton.addActionListener(buttonListener);
			cancelButton.addActionListener(buttonListener);
			
			contentPanel.setLayout(new BorderLayout());
			messageLabel.setBorder(headerBorder);
			messageLabel.setText("Select ODBC Datasource(s) from list:");
			scrollPane.setBorder(paddingBorder);
			buttonPanel.setBorder(buttonPanelBorder);
			this.getContentPane().add(contentPanel, BorderLayout.CENTER);
			contentPanel.add(scrollPane, BorderLayout.CENTER);
			scrollPane.getViewport().add(table);
			// Gives the viewport the table's background, so the area below the last row has the
			// table's colour.
			scrollPane.getViewport().setBackground(table.getBackground());
			
			contentPanel.add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
			buttonPanel.add(Box.createHorizontalGlue());
			buttonPanel.add(selectButton);
			buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
			buttonPanel.add(cancelButton);
			buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));

			contentPanel.add(messageLabel, BorderLayout.NORTH);

			ZalrovanStudioApplication.centerDialog(this);

			addWindowListener(new WindowAdapter() {
				@SuppressWarnings("synthetic-access")
				public void windowClosing(WindowEvent e) {
					// A close from the title bar counts as cancelling.
					selectedRows = null;
				} 
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Showing the dialog happens here; setVisible(true) on this modal dialog blocks until a button
	 * or a window close hides it, and then the stored selection is returned.
	 */
	public int[] getSelectedDatasources() {
		pack();
		setVisible(true);
		return selectedRows;
	}
}
