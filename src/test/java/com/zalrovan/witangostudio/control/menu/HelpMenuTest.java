package com.zalrovan.witangostudio.control.menu;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.zalrovan.witangostudio.ZalrovanStudioFrame_AboutBox;
import com.zalrovan.witangostudio.ZalrovanStudioFrame_SystemInfo;
import com.zalrovan.witangostudio.control.RegisteWindow;
import com.zalrovan.witangostudio.versionpolling.VersionPoll;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** About (with the version check against a server on this machine), system info, register. */
public class HelpMenuTest {
	private HttpServer server;
	private String served = "6.0.2\n6.0.2\n";

	@Before
	public void startVersionServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/version", x -> {
			byte[] body = served.getBytes();
			x.sendResponseHeaders(200, body.length);
			try (OutputStream out = x.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("zalrovan.versionUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/version");
	}

	@After
	public void stopVersionServer() {
		server.stop(0);
		System.clearProperty("zalrovan.versionUrl");
	}

	@Test
	public void aboutSystemInfoAndRegisterOpen() throws Exception {
		startStudio();
		clickLater(menuItem("Help", "About"));
		ZalrovanStudioFrame_AboutBox about = waitWindow(ZalrovanStudioFrame_AboutBox.class);
		assertNotNull(find(about, JLabel.class, l -> "Zalrovan Studio Standard".equals(l.getText())));
		assertNotNull(find(about, JLabel.class, l -> "TeraScribe is up to date.".equals(l.getText())));
		edt(() -> button(about, "OK").doClick());

		clickLater(menuItem("Help", "System Info"));
		ZalrovanStudioFrame_SystemInfo info = waitWindow(ZalrovanStudioFrame_SystemInfo.class);
		assertNotNull(find(info, JLabel.class, l -> l.getText().contains(System.getProperty("java.version"))));
		edt(() -> button(info, "OK").doClick());

		clickLater(menuItem("Help", "Register"));
		RegisteWindow register = waitWindow(RegisteWindow.class);
		edt(() -> button(register, "Later").doClick());
		assertFalse(register.isShowing());
	}

	@Test
	public void aNewerReleaseOnTheServerIsReported() throws Exception {
		served = "6.0.4\n6.0.4\n";
		assertTrue(VersionPoll.getCheckVersion().getText().contains("There is a newer version"));
		served = "5.9.9\n5.9.9\n";
		assertEquals("TeraScribe is up to date.", VersionPoll.getCheckVersion().getText());
		served = "six\n6.0.2\n";
		assertEquals("Unable to determine version information at this time.", VersionPoll.getCheckVersion().getText());
	}
}
