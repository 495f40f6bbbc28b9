package com.zalrovan.witangostudio.databaseView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.LicensePreference;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.LoginDialog;
import com.zalrovan.witangostudio.databaseView.control.*;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.util.DriverList;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JDBC data sources, dragging tables/columns and ODBC through the stand-ins
 * against the MariaDB server .ci/db-setup.sh starts. Settings: -Ddb.url, -Ddb.user, -Ddb.password,
 * -Ddb.odbc (the unixODBC data source).
 */
public class DataSourceJobsTest {
	static final String URL = System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/zdemo");
	static final String USER = System.getProperty("db.user", "zalrovan");
	static final String PASSWORD = System.getProperty("db.password", "zalrovan");
	static final String ODBC = System.getProperty("db.odbc", "zdemo");
	static DatabaseTree tree;

	@BeforeClass
	public static void startBehindLicence() throws Exception {
		Field licensed = LicensePreference.class.getDeclaredField("licensed");
		licensed.setAccessible(true);
		licensed.set(null, true);
		SwingUtilities.invokeAndWait(() -> {
			if (ZalrovanStudioApplication.getFrame() == null)
				new ZalrovanStudioApplication();
			ZalrovanStudioApplication.getFrame().getWorkSpace().selectDatabaseView();
		});
		tree = ZalrovanStudioApplication.getDatabaseTree();
	}

	@Test(timeout = 120000)
	public void jdbcDataSourceJob() throws Exception {
		String name = "t" + System.currentTimeMillis() % 1000000;
		// JDBC Drivers: the MariaDB driver is listed (added when missing), JDBCDrivers.ini written
		File jar = new File(Class.forName("org.mariadb.jdbc.Driver").getProtectionDomain().getCodeSource().getLocation().toURI());
		Thread t = drive(LoadJDBCDriverDialog.class, d -> {
			DefaultTableModel m = (DefaultTableModel) find(d, JTable.class).getModel();
			boolean listed = false;
			for (int r = 0; r < m.getRowCount(); r++)
				listed |= "MariaDB".equals(m.getValueAt(r, 3));
			if (!listed)
				m.addRow(new Object[] {"mariadb", "org.mariadb.jdbc.Driver", jar.getParent(), "MariaDB", jar.getName()});
			click(d, "OK");
		});
		menu("JDBCDriverDS", t);
		assertTrue(read(new File(DriverList.configFilePath)).contains("<DriverDisplayName>MariaDB</DriverDisplayName>"));

		// New ▸ JDBC
		menu("0", drive(JDBCConfigDialog.class, d -> {
			set(d, "dataSourceNameField", name);
			set(d, "urlField", URL);
			set(d, "usernameField", USER);
			set(d, "passwordField", PASSWORD);
			((JComboBox) get(d, "driverComboBox")).setSelectedItem("MariaDB");
			((JCheckBox) get(d, "askEachTimeCheckBox")).setSelected(false);
			click(d, "OK");
		}));
		DatabaseTreeDatasourceNode node = tree.getLoadedDatasource(name, "JDBC");
		assertNotNull(node);
		String ini = read(jdbcIni());
		assertTrue(ini.contains("<URL>" + URL + "</URL>") && !ini.contains(">" + PASSWORD + "<"));

		// Select Tables: browse tables and columns
		select(node);
		int[] keptForDrag = new int[1];
		menu("SelectTables", drive(TableSelectionWindow.class, d -> {
			JList available = (JList) get(d, "availableList");
			for (int i = 0; i < available.getModel().getSize(); i++)
				if (available.getModel().getElementAt(i).toString().matches("customer|orders"))
					available.addSelectionInterval(i, i);
			// a plain press on a selected table, and the drag that follows, keep both selected for the drag
			java.awt.Rectangle cell = available.getCellBounds(available.getMinSelectionIndex(), available.getMinSelectionIndex());
			for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_DRAGGED })
				available.dispatchEvent(new java.awt.event.MouseEvent(available, id, 0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, cell.x + 1, cell.y + 1, 1, false, java.awt.event.MouseEvent.BUTTON1));
			keptForDrag[0] = available.getSelectedIndices().length;
			click(d, "To >>");
			click(d, "Ok");
		}));
		assertEquals(2, keptForDrag[0]);
		waitUntil(() -> node.getChildCount() == 2 && tree.isEnabled());
		DatabaseTreeNode customer = node.getChild("customer");
		assertEquals("[id, name, email]", customer.getChildren().toString());
		assertTrue(read(jdbcIni()).contains("<TableName>orders</TableName>"));

		// a table drags as transfer info for the action windows, a column also as a tag
		tree.setSelectionPath(tree.dbTreeModel.getTreePathToRoot(customer));
		DSTransferInfo info = (DSTransferInfo) ((Object[]) tree.createTransferable(DnDConstants.ACTION_MOVE)
				.getTransferData(ZalrovanDataFlavor.transferInfoFlavor))[0];
		assertEquals(name, info.getDevelopementDatasource().getDSName());
		assertEquals("[id, name, email]", info.getTableInfo("customer").getAllColumnNames().toString());
		tree.setSelectionPath(tree.dbTreeModel.getTreePathToRoot(customer.getChild("name")));
		Transferable column = tree.createTransferable(DnDConstants.ACTION_COPY);
		assertEquals("<@COLUMN \"customer.name\">", column.getTransferData(DataFlavor.stringFlavor));

		// Deployment settings, then Modify keeps them
		select(node);
		Thread deploy = drive(DeploymentSettingsDialog.class, d -> {
			((JCheckBox) get(d, "sameAsDevelopment")).setSelected(false);
			((JComboBox) get(d, "typeComboBox")).setSelectedItem("JDBC");
			set(d, "nameField", name + "_live");
			set(d, "usernameField", "deployer");
			set(d, "passwordField", "deploypw");
			click(d, "OK");
		});
		SwingUtilities.invokeLater(() -> new DatabaseTree$TreeMenuItemListener(tree)
				.actionPerformed(new ActionEvent(tree, 0, "DeploySettings")));
		deploy.join();
		waitUntil(() -> read(jdbcIni()).contains("<DSN>" + name + "_live</DSN>"));
		select(node);
		menu("ModifyDS", drive(JDBCModificationDialog.class, d -> click(d, "OK")));
		assertEquals("deploypw", node.getDeployPassword());

		// Reload keeps the chosen tables
		select(node);
		menu("ReloadDS", null);
		waitUntil(() -> tree.isEnabled());
		assertEquals(2, node.getChildCount());

		// Delete
		select(node);
		menu("DeleteDS", null);
		assertNull(tree.getLoadedDatasource(name, "JDBC"));
		assertFalse(read(jdbcIni()).contains(name));
	}

	@Test(timeout = 120000)
	public void odbcDataSourceJob() throws Exception {
		// New ▸ ODBC lists the unixODBC data sources through the native stand-in
		menu("1", drive(ODBCConfigDialog.class, d -> {
			JTable table = find(d, JTable.class);
			for (int r = 0; r < table.getRowCount(); r++)
				if (ODBC.equals(table.getValueAt(r, 0)))
					table.setRowSelectionInterval(r, r);
			click(d, "Select");
		}));
		DatabaseTreeDatasourceNode node = tree.getLoadedDatasource(ODBC, "ODBC");
		assertNotNull(node);
		try {
			assertTrue(read(new File(UserPreference.getApplicationHomeDir(), "odbc.ini")).contains("<DSN>" + ODBC + "</DSN>"));
			// browsing connects through the bridge stand-in; the data source's own login is used
			select(node);
			Thread login = drive(LoginDialog.class, d -> click(d, "OK"));
			menu("SelectTables", drive(TableSelectionWindow.class, d -> {
				JList available = (JList) get(d, "availableList");
				for (int i = 0; i < available.getModel().getSize(); i++)
					if (available.getModel().getElementAt(i).toString().equals("orders"))
						available.setSelectedIndex(i);
				click(d, "To >>");
				click(d, "Ok");
			}));
			login.join();
			waitUntil(() -> node.getChildCount() == 1 && tree.isEnabled());
			assertEquals("[id, customer_id, amount, order_date]", node.getChild("orders").getChildren().toString());
		} finally {
			select(node);
			menu("DeleteDS", null);
		}
	}

	/** Several data sources selected together are deleted in one go. */
	@Test(timeout = 60000)
	public void deleteSeveralDataSources() throws Exception {
		javax.swing.tree.TreePath[] paths = new javax.swing.tree.TreePath[2];
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 2; i++) {
				DatabaseTreeJDBCDatasourceNode node = new DatabaseTreeJDBCDatasourceNode();
				node.setDevelopeHost("multi" + i);
				node.setDevelopeDSName("multi" + i);
				tree.dbTreeModel.insertNode(tree.dbTreeModel.getIniNode("JDBC"), node);
				paths[i] = tree.dbTreeModel.getTreePathToRoot(node);
			}
			tree.setSelectionPaths(paths);
		});
		menu("DeleteDS", null);
		assertNull(tree.getLoadedDatasource("multi0", "JDBC"));
		assertNull(tree.getLoadedDatasource("multi1", "JDBC"));
	}

	static File jdbcIni() {
		return new File(UserPreference.getApplicationHomeDir(), "jdbc.ini");
	}

	static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		} catch (Exception e) {
			return "";
		}
	}

	static void select(DatabaseTreeNode node) throws Exception {
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(tree.dbTreeModel.getTreePathToRoot(node)));
	}

	/** Clicks the Data Sources menu item with this command; waits for the dialog driver, if any. */
	static void menu(String command, Thread dialogDriver) throws Exception {
		JMenuItem[] item = new JMenuItem[1];
		SwingUtilities.invokeAndWait(() -> {
			ZalrovanStudioApplication.getFrame().getDataSourceMenu().fireMenuSelected();
			item[0] = findItem(ZalrovanStudioApplication.getFrame().getDataSourceMenu(), command);
		});
		assertTrue(command, item[0].isEnabled());
		if (dialogDriver == null) {
			SwingUtilities.invokeAndWait(item[0]::doClick);
		} else {
			SwingUtilities.invokeLater(item[0]::doClick);
			dialogDriver.join();
			Thread.sleep(300); // the modal loop ends, then the menu command finishes
			SwingUtilities.invokeAndWait(() -> {});
		}
	}

	static JMenuItem findItem(JMenu menu, String command) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu && findItem((JMenu) c, command) != null)
				return findItem((JMenu) c, command);
			if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand()))
				return (JMenuItem) c;
		}
		return null;
	}

	/** Waits in the background for a shown dialog of this class, then acts on it. */
	static <T extends Window> Thread drive(Class<T> type, Consumer<T> action) {
		Thread t = new Thread(() -> {
			try {
				for (int i = 0; i < 300; i++) {
					for (Window w : Window.getWindows())
						if (w.getClass() == type && w.isShowing()) {
							SwingUtilities.invokeAndWait(() -> action.accept(type.cast(w)));
							return;
						}
					Thread.sleep(100);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}

	static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	static Object get(Object o, String field) {
		try {
			Field f = o.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object o, String field, String text) {
		((JTextField) get(o, field)).setText(text);
	}

	static void click(Container c, String text) {
		find(c, AbstractButton.class, text).doClick();
	}

	static <T extends Component> T find(Container c, Class<T> type) {
		return find(c, type, null);
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
