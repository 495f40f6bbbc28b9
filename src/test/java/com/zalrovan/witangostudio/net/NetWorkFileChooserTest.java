package com.zalrovan.witangostudio.net;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.projectView.Studio;
import com.zalrovan.witangostudio.querySpecification.AbstractFileAction;
import com.zalrovan.witangostudio.querySpecification.FileAction;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Test;

/** The File action window's Browse over FTP lists the remote folder; the chosen path lands in the action. */
public class NetWorkFileChooserTest {

	@After
	public void stop() {
		Studio.stop();
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void browseRemoteFile() throws Exception {
		Studio.start();
		String dir = "/pick" + System.nanoTime();
		FTPClient c = new FTPClient();
		c.connect(Studio.HOST);
		assertTrue(c.login(Studio.USER, Studio.PASSWORD));
		assertTrue(c.makeDirectory(dir));
		assertTrue(c.storeFile(dir + "/data.txt", new ByteArrayInputStream("1".getBytes())));
		c.disconnect();

		ActionWindow[] w = new ActionWindow[1];
		Studio.edt(() -> {
			w[0] = new FileAction().openWindow();
			ZalrovanStudioApplication.getDesktop().add(w[0]);
			w[0].setVisible(true);
		});
		ZalrovanComboBox name = (ZalrovanComboBox) field(w[0], "fileNameCombo");
		String[] listed = new String[1];
		Studio.edt(() -> {
			try {
				((javax.swing.JComboBox) field(w[0], "protocolCombo")).setSelectedIndex(AbstractFileAction.FileProtocol.FTP.ordinal());
				((JTextField) field(w[0], "hostField")).setText(Studio.HOST);
				((JTextField) field(w[0], "userNameField")).setText(Studio.USER);
				((JTextField) field(w[0], "passwordField")).setText(Studio.PASSWORD);
				name.getEditor().setItem(dir);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// the user opens the folder in the tree, picks the file in the listing and presses Open
		Studio.handler = d -> {
			if (!(d instanceof NetWorkFileChooser))
				return false;
			NetWorkFileChooser ch = (NetWorkFileChooser) d;
			ch.directoryTree.setSelectionRow(0);
			listed[0] = ch.fileTable.getFileObjAt(0).getName();
			ch.fileTable.changeSelection(0, 0, false, false);
			ch.tableFocused = true;
			return Studio.click(d, "Open");
		};
		Studio.edt(() -> {
			try {
				((AbstractButton) field(w[0], "browseButton")).doClick(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals("data.txt", listed[0]);
		assertEquals(dir + "/data.txt", name.getCurrentText());
		c.connect(Studio.HOST);
		c.login(Studio.USER, Studio.PASSWORD);
		c.deleteFile(dir + "/data.txt");
		c.removeDirectory(dir);
		c.disconnect();
	}
}
