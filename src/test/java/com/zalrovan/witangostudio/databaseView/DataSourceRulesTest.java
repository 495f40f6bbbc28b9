package com.zalrovan.witangostudio.databaseView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.databaseView.control.JDBCModificationDialog;
import com.zalrovan.witangostudio.util.DriverList;
import com.zalrovan.witangostudio.util.WiCipher;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataSourceRulesTest {

	/** jdbc.ini keeps user and password encrypted; they come back only when not asked each time. */
	@Test
	public void passwordRoundTripThroughJdbcIni() throws Exception {
		DatabaseTreeJDBCDatasourceNode node = new DatabaseTreeJDBCDatasourceNode();
		node.setDevelopeHost("demo");
		node.setDevelopeUserName("scott");
		node.setDevelopePassword("tiger pw!");
		node.setAskEachTime(false);
		Document doc = XmlUtil.newDocument();
		Element ds = doc.createElement("DataSource");
		doc.appendChild(ds);
		node.writeXml(ds);
		String stored = XmlUtil.getValue(ds, "Password");
		assertFalse(stored.contains("tiger"));
		assertEquals("tiger pw!", WiEncryption.decrypt(stored));

		DatabaseTreeJDBCDatasourceNode read = new DatabaseTreeJDBCDatasourceNode();
		read.readXml(ds);
		assertEquals("scott", read.getDevelopeUserName());
		assertEquals("tiger pw!", read.getDevelopePassword());

		ds.setAttribute("AskEachTime", "True");
		DatabaseTreeJDBCDatasourceNode asking = new DatabaseTreeJDBCDatasourceNode();
		asking.readXml(ds);
		assertNull(asking.getDevelopePassword());
	}

	/** A run-only file starts with its signature, hides the text and opens again. */
	@Test
	public void runOnlyFileRoundTrip() throws Exception {
		String text = "<Application><Action>select</Action></Application>";
		byte[] file = WiCipher.encrypt(text);
		String raw = new String(file, StandardCharsets.ISO_8859_1);
		assertTrue(raw.startsWith("<?tango run-only ?>"));
		assertFalse(raw.contains("Action"));
		assertEquals(text, new String(WiCipher.decrypt(file).readAllBytes()).trim());
	}

	/** Modify keeps the deployment type and password in their own fields. */
	@Test(timeout = 30000)
	public void modificationKeepsDeploymentPassword() throws Exception {
		DatabaseTreeJDBCDatasourceNode node = new DatabaseTreeJDBCDatasourceNode();
		node.setDevelopeHost("demo");
		node.setUseDevelopmentDataSource(false);
		node.setDeployDSType("JDBC");
		node.setDeployHost("live");
		node.setDeployUserName("deployer");
		node.setDeployPassword("deploypw");
		new DriverList(); // as the program's start reads it
		JDBCModificationDialog[] dialog = new JDBCModificationDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new JDBCModificationDialog(node));
		Thread ok = DataSourceJobsTest.drive(JDBCModificationDialog.class, d -> DataSourceJobsTest.click(d, "OK"));
		SwingUtilities.invokeLater(dialog[0]::showDialog);
		ok.join();
		SwingUtilities.invokeAndWait(dialog[0]::saveToDatasource);
		dialog[0].dispose();
		assertEquals("JDBC", node.getDeployDSType());
		assertEquals("deploypw", node.getDeployPassword());
		assertEquals("deployer", node.getDeployUserName());
	}
}
