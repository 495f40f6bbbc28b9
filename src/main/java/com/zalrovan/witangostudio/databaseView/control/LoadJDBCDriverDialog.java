package com.zalrovan.witangostudio.databaseView.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.util.DatabaseDriverMetaData;
import com.zalrovan.witangostudio.util.DriverList;
import com.zalrovan.witangostudio.util.LoadExternalJars;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Data Sources > JDBC Drivers: edits the JDBC driver list (JDBCDrivers.ini in the application home
 * directory) that the data source dialogs read, then reloads the list and the driver jars.
 */
public class LoadJDBCDriverDialog extends JDialog implements ActionListener {

	private static final String[] columns = {"Name", "Driver", "Path", "DriverDisplayName", "JarFileName"};

	private DefaultTableModel tableModel = new DefaultTableModel(columns, 0);
	private JTable table = new JTable(tableModel);
	private JButton addButton = new JButton(ZalrovanStudioApplication.getString("Add"));
	private JButton removeButton = new JButton(ZalrovanStudioApplication.getString("Remove"));
	private JButton okButton = new JButton(ZalrovanStudioApplication.getString("OK"));
	private JButton cancelButton = new JButton(ZalrovanStudioApplication.getString("Cancel"));

	public LoadJDBCDriverDialog() {
		super(ZalrovanStudioApplication.getFrame(), ZalrovanStudioApplication.getString("JDBC Drivers"), true);
		// The first entry of DriverList is the built-in ODBC driver, which the file does not hold.
		for (int i = 1; i < DriverList.drivers.size(); i++) {
			DatabaseDriverMetaData d = (DatabaseDriverMetaData) DriverList.drivers.get(i);
			tableModel.addRow(new Object[] {d.getName(), d.getDriver(), d.getPath(), d.getDriverDisplayName(), d.getJarFileName()});
		}
		JPanel buttonPanel = new JPanel();
		JButton[] buttons = {addButton, removeButton, okButton, cancelButton};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(this);
			buttonPanel.add(buttons[i]);
		}
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		ZalrovanStudioApplication.centerDialog(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton) {
			// The jar chosen gives the Path and JarFileName cells; the other cells are typed in.
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File jar = chooser.getSelectedFile();
				tableModel.addRow(new Object[] {"", "", jar.getParent(), "", jar.getName()});
			}
		} else if (e.getSource() == removeButton) {
			int[] rows = table.getSelectedRows();
			for (int i = rows.length - 1; i >= 0; i--)
				tableModel.removeRow(rows[i]);
		} else if (e.getSource() == okButton) {
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			try {
				saveDrivers(new File(DriverList.configFilePath));
			} catch (Exception ex) {
				ZalrovanStudioApplication.showError(ex.getMessage());
				return;
			}
			new LoadExternalJars();
			dispose();
		} else if (e.getSource() == cancelButton) {
			dispose();
		}
	}

	/**
	 * Writes one Database element per row. Rows with an empty cell are left out: the list is read
	 * back only when all five values are present.
	 */
	final void saveDrivers(File file) throws Exception {
		Document document = XmlUtil.newDocument();
		Element root = document.createElement("Drivers");
		document.appendChild(root);
		rows: for (int row = 0; row < tableModel.getRowCount(); row++) {
			for (int col = 0; col < columns.length; col++) {
				Object value = tableModel.getValueAt(row, col);
				if (value == null || value.toString().trim().length() == 0)
					continue rows;
			}
			Element database = XmlUtil.addElement(root, "Database");
			for (int col = 0; col < columns.length; col++)
				XmlUtil.addTextElement(database, columns[col], tableModel.getValueAt(row, col).toString().trim());
		}
		XmlUtil.writeDocument(document, file);
	}
}
