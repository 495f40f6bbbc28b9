package com.zalrovan.witangostudio.projectView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Test;

/** Project new/close/open, add a file, new site, deploy over FTP, download (vsftpd, .ci/ftp-setup.sh). */
public class ProjectSiteTest {

	@After
	public void stop() {
		Studio.stop();
	}

	static FTPClient ftp() throws Exception {
		FTPClient c = new FTPClient();
		c.connect(Studio.HOST);
		assertTrue(c.login(Studio.USER, Studio.PASSWORD));
		c.setFileType(FTPClient.BINARY_FILE_TYPE);
		return c;
	}

	static void tree(String command) throws Exception {
		ProjectTree t = ZalrovanStudioApplication.getProjectTree();
		Studio.edt(() -> t.actionPerformed(new ActionEvent(t, 0, command)));
	}

	@Test
	public void deployAndDownload() throws Exception {
		Studio.start();
		File dir = Files.createTempDirectory("zproject").toFile();
		File page = new File(dir, "index.html");
		Files.write(page.toPath(), "<p>hello</p>".getBytes());
		String remote = "/site" + System.nanoTime();

		// Project > New Project: the wizard's defaults (Untitled1 in the last opened folder), Finish
		UserPreference.setLastOpenedPath(dir.getPath());
		Studio.handler = d -> Studio.click(d, "Finish");
		Studio.menu("NewProject");
		File tpf = new File(dir, "Untitled1.tpf");
		assertTrue(tpf.isFile());
		ProjectTree t = ZalrovanStudioApplication.getProjectTree();
		ZalrovanProject p = t.model.getRoot();

		Studio.edt(() -> t.setSelectionPath(t.model.getTreePathToRoot(p.getFilesRootNode())));
		Studio.choose = page;
		tree("AddFile");
		assertEquals("index.html", p.getFilesRootNode().getChild(0).getNodeName());
		// the popup's Presentation Page check box puts the page under Presentation too
		Studio.edt(() -> {
			t.setSelectionPath(t.model.getTreePathToRoot(p.getFilesRootNode().getChild(0)));
			t.showPopup(new java.awt.event.MouseEvent(t, 0, 0, 0, 5, 5, 1, true));
			for (java.awt.Window w : java.awt.Window.getWindows())
				Studio.click(w, "Presentation Page");
		});
		assertEquals(1, p.getPresentationRootNode().getChildCount());

		addSite("ftp", remote);
		// a second site: the Files popup shows, and deploys to the site chosen from the sorted list
		addSite("backup", remote + "b");
		addSite("msite", remote + "m");
		assertEquals("[backup, ftp, msite]", shownSites(t));
		Studio.handler = d -> {
			JList l = Studio.find(d, JList.class);
			if (l == null || !"backup".equals(l.getModel().getElementAt(0).toString()))
				return false;
			l.setSelectedIndex(0);
			return Studio.click(d, "OK");
		};
		Studio.edt(() -> {
			t.setSelectionPath(t.model.getTreePathToRoot(p.getFilesRootNode()));
			t.showPopup(new java.awt.event.MouseEvent(t, 0, 0, 0, 5, 5, 1, true));
			for (java.awt.Window w : java.awt.Window.getWindows())
				Studio.click(w, "Deploy To Site...");
		});
		assertTrue(Studio.awaitMessage("Upload files succeed"));
		FTPClient c = ftp();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(c.retrieveFile(remote + "b/index.html", out));
		c.deleteFile(remote + "b/index.html");
		c.removeDirectory(remote + "b");
		// Remove Site after the deploy takes exactly the chosen site out of the tree
		Studio.edt(() -> t.setSelectionPath(t.model.getTreePathToRoot(p.getExistingSiteNode("msite"))));
		tree("RemoveSite");
		assertEquals("[backup, ftp]", shownSites(t));

		Studio.messages.clear();
		tree("UploadDefault");
		assertTrue(Studio.awaitMessage("Upload files succeed"));
		out.reset();
		assertTrue(c.retrieveFile(remote + "/index.html", out));
		assertEquals("<p>hello</p>", out.toString());
		assertTrue(c.storeFile(remote + "/news.txt", new ByteArrayInputStream("news".getBytes())));
		c.disconnect();

		File local = new File(dir, "copy");
		local.mkdir();
		Studio.choose = local;
		tree("ImportDefault");
		assertTrue(Studio.awaitMessage("Download files succeed"));
		assertEquals("news", new String(Files.readAllBytes(new File(local, "news.txt").toPath())));

		// Project > Close Project, then Project > Recent Projects > 1.: the file and the site are back
		Studio.menu("CloseProject");
		assertNull(ZalrovanStudioApplication.getProjectTree());
		Studio.menu("1. " + tpf.getPath());
		ZalrovanProject q = ZalrovanStudioApplication.getProjectTree().model.getRoot();
		assertNotNull(q.getExistingFileNode(q.getFilesRootNode(), new File(local, "news.txt").getPath()));
		assertEquals("[backup, ftp]", shownSites(ZalrovanStudioApplication.getProjectTree()));
		ProjectTreeSiteNode site = q.getDefaultSiteNode();
		assertEquals(Studio.HOST, site.getAddress());
		assertEquals(Studio.USER, site.getUserName());
		assertEquals(remote, site.getDirPath());
		c = ftp();
		c.deleteFile(remote + "/index.html");
		c.deleteFile(remote + "/news.txt");
		c.removeDirectory(remote);
		c.disconnect();
	}

	/** A site that keeps no login asks for one at upload, and the typed login is used. */
	@Test
	public void uploadUsesTheLoginTypedForASiteWithoutOne() throws Exception {
		Studio.start();
		File dir = Files.createTempDirectory("zproject").toFile();
		File page = new File(dir, "index.html");
		Files.write(page.toPath(), "<p>hi</p>".getBytes());
		String remote = "/site" + System.nanoTime();
		UserPreference.setLastOpenedPath(dir.getPath());
		Studio.handler = d -> Studio.click(d, "Finish");
		Studio.menu("NewProject");
		ProjectTree t = ZalrovanStudioApplication.getProjectTree();
		ZalrovanProject p = t.model.getRoot();
		Studio.edt(() -> t.setSelectionPath(t.model.getTreePathToRoot(p.getFilesRootNode())));
		Studio.choose = page;
		tree("AddFile");
		Studio.handler = d -> {
			List<JTextField> f = Studio.findAll(d, JTextField.class);
			String[] v = { "nologin", Studio.HOST, "", "", remote };
			for (int i = 0; i < v.length; i++)
				f.get(i).setText(v[i]);
			Studio.find(d, JCheckBox.class).setSelected(false);
			return Studio.click(d, "OK");
		};
		tree("AddSite");
		Studio.handler = d -> {
			if (!(d instanceof com.zalrovan.witangostudio.control.LoginDialog))
				return false;
			for (JTextField f : Studio.findAll(d, JTextField.class))
				f.setText(f instanceof javax.swing.JPasswordField ? Studio.PASSWORD : Studio.USER);
			return Studio.click(d, "OK");
		};
		Studio.edt(() -> t.setSelectionPath(t.model.getTreePathToRoot(p.getFilesRootNode())));
		tree("UploadDefault");
		assertTrue(Studio.awaitMessage("Upload files succeed"));
		FTPClient c = ftp();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(c.retrieveFile(remote + "/index.html", out));
		c.deleteFile(remote + "/index.html");
		c.removeDirectory(remote);
		c.disconnect();
	}

	/** The sites in the rows the tree shows. */
	static String shownSites(ProjectTree t) throws Exception {
		List<Object> sites = new java.util.ArrayList<Object>();
		Studio.edt(() -> {
			for (int r = 0; r < t.getRowCount(); r++)
				if (t.getPathForRow(r).getLastPathComponent() instanceof ProjectTreeSiteNode)
					sites.add(t.getPathForRow(r).getLastPathComponent());
		});
		return sites.toString();
	}

	/** Project > New Site, filled in and confirmed. */
	static void addSite(String name, String dir) throws Exception {
		Studio.handler = d -> {
			List<JTextField> f = Studio.findAll(d, JTextField.class);
			String[] v = { name, Studio.HOST, Studio.USER, Studio.PASSWORD, dir };
			for (int i = 0; i < v.length; i++)
				f.get(i).setText(v[i]);
			Studio.find(d, JCheckBox.class).setSelected(true);
			return Studio.click(d, "OK");
		};
		tree("AddSite");
	}
}
