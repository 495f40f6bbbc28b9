package com.zalrovan.witangostudio.control;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens an address in the system's standard browser.
 */
public class BrowserLauncher {

	public static void a(String url) throws IOException {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				new ProcessBuilder("xdg-open", url).start();
			}
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
