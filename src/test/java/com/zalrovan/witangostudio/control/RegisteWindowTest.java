package com.zalrovan.witangostudio.control;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.LicensePreference;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The registration window refuses a key that can't be verified; the check stays in force. */
public class RegisteWindowTest {

	@After
	public void restore() throws Exception {
		setLicence(ZalrovanStudioApplication.getFrame() != null, false);
	}

	@Test
	public void registerRefusesABadKey() throws Exception {
		useFreshHome();
		setLicence(false, false);
		SwingUtilities.invokeLater(() -> RegisteWindow.showRegisterWindow(false));
		RegisteWindow w = waitWindow(RegisteWindow.class);
		edt(() -> {
			java.util.List<JTextArea> areas = new java.util.ArrayList<>();
			find(w, JTextArea.class, a -> !areas.add(a));
			areas.get(0).setText("Owner: Test\nExpires: never");
			areas.get(1).setText("ABCD-EFGH-1234");
		});
		clickLater(button(w, ZalrovanStudioApplication.getString("Register")));
		JOptionPane msg = waitMessage();
		assertEquals(ZalrovanStudioApplication.getString("LicenseInvalid"), msg.getMessage());
		edt(() -> button(msg, "OK").doClick());
		assertFalse(LicensePreference.isLicensed());
		assertTrue(w.isShowing());
		edt(() -> button(w, ZalrovanStudioApplication.getString("Later")).doClick());
		assertFalse(w.isShowing());
	}

	@Test
	public void aLicenceFileIsReadButDoesNotLicense() throws Exception {
		File dir = useFreshHome();
		File f = new File(dir, "license.ini");
		boolean existed = f.exists();
		if (!existed)
			try (FileWriter out = new FileWriter(f)) {
				out.write("LicenseKey=TESTKEY\nLicenseText=TestLicenceText\n");
			}
		setLicence(false, false);
		assertTrue(LicensePreference.readLicenseFile());
		assertEquals("TESTKEY", LicensePreference.getLicenseKey());
		assertFalse(LicensePreference.isLicensed());
		assertFalse(LicensePreference.applyLicense("TESTKEY", "TestLicenceText"));
		assertFalse(LicensePreference.applyLicense("", ""));
		assertFalse(LicensePreference.isLicensed() || LicensePreference.isAdvanced());
		if (!existed)
			f.delete();
	}
}
