package com.zalrovan.witangostudio.versionpolling;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Checks the remote version file and reports the result through one shared static label, so every
 * caller gets the same JLabel and each check changes its text.
 */
public class VersionPoll {

	private static String newerVersionMessage = "There is a newer version of TeraScribe available.";
	private static String upToDateMessage = "TeraScribe is up to date.";
	private static String unknownVersionMessage = "Unable to determine version information at this time.";

	private static JLabel versionLabel = new JLabel(unknownVersionMessage);

	/**
	 * Splits on '.' into Integers, e.g. "2.0.50" gives [2, 0, 50]. Returns null if any part is not
	 * an integer, and an empty list for an empty string.
	 */
	private static ArrayList parseVersion(String version) {
		try {

			StringTokenizer st = new StringTokenizer(version, ".");

			ArrayList alist = new ArrayList();
			while (st.hasMoreTokens()) {
				alist.add(Integer.parseInt(st.nextToken().trim()));
			}

			return alist;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The function shows the recommended product version to download or update.
	 */

	private static void showVersionStatus(ArrayList installedVersion, ArrayList downloadVersion) {
		// Starts as up to date; only a lower installed part at the first part that differs changes
		// it. installedVersion needs at least as many parts as downloadVersion.
		versionLabel.setText(upToDateMessage);
		for (MouseListener l : versionLabel.getMouseListeners()) {
			if (l instanceof LinkMouseListener) {
				versionLabel.removeMouseListener(l);
			}
		}
		versionLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		for (int i = 0; i < downloadVersion.size(); i++) {

			if ((Integer) installedVersion.get(i) < (Integer) downloadVersion.get(i)) {
				versionLabel.setText(newerVersionMessage);

				boolean supported = false;

				// The message is only turned into a clickable link when the platform can open a
				// browser.
				if (!Desktop.isDesktopSupported()) {
					supported = false;
				} else {
					supported = false;
					// attempt to get action from Desktop instance.
					Desktop desktop = Desktop.getDesktop();
					if (desktop.isSupported(Desktop.Action.BROWSE)) {
						supported = true;
					}
				}

				if (supported) {
					LinkMouseListener listener = new LinkMouseListener();
					assert listener != null;

					String text = versionLabel.getText();
					// The href repeats the message text; the click handler opens the update address,
					// not this href.
					versionLabel.setText("<html>".concat("<a href=\"".concat(text).concat("\">").concat(text).concat("</a>")).concat("</html>"));
					versionLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
					versionLabel.addMouseListener(listener);
				}

				// Stops at the first lower part, so the link is set up at most once per call.
				break;

			} else if ((Integer) installedVersion.get(i) > (Integer) downloadVersion.get(i)) {
				break;
			}
		}

	}

	/**
	 * Function to compare the latest product version available on the server
	 * with the installed version.
	 */
	private static void compareServerVersion(ArrayList alist) {
		String productVersion = ZalrovanStudioApplication.getString("Version");

		ArrayList installedVersion = null;
		// Drops the word "Version" before parsing, e.g. "Version 2.0.50" becomes " 2.0.50"; the
		// token trim turns " 2" into 2.
		installedVersion = parseVersion(productVersion.replace("Version", ""));

		// A three-part version gets a fourth part of 1, e.g. [2, 0, 50] becomes [2, 0, 50, 1].
		if (installedVersion.size() == 3) {
			installedVersion.add(1);
		}

		// The first server line is the reference version and the second the newest release.
		ArrayList refVersion = parseVersion((String) alist.get(0));
		ArrayList serverVersion = parseVersion((String) alist.get(1));

		showVersionStatus(installedVersion, refVersion);

		// Check if installed version is even number and if server version is of
		// higher value then check this newest release version.
		boolean bupdate = false;

		// An even third part also checks the newest release when its first or second part is above
		// the reference. The second showVersionStatus can overwrite the first result.
		if (((Integer) installedVersion.get(2) % 2) == 0) {
			if ((Integer) serverVersion.get(0) > (Integer) refVersion.get(0)) {
				bupdate = true;
			} else if ((Integer) serverVersion.get(1) > (Integer) refVersion.get(1)) {
				bupdate = true;
			}

			if (bupdate) {
				showVersionStatus(installedVersion, serverVersion);
			}

		}

	}

	public static JLabel getCheckVersion() {

		try {
			URL url = new URL(System.getProperty("zalrovan.versionUrl", "http://www.vendor.example/terascribe_version.taf"));
			URLConnection con = url.openConnection();

			// Runs on the calling thread and returns only after the whole response is read.
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

			String strLine = null;
			ArrayList alist = new ArrayList();

			try {
				while ((strLine = in.readLine()) != null) {
					System.out.println(strLine);
					alist.add(strLine);
				}
			} finally {
				in.close();
			}

			// Exactly two lines are required; any other count leaves the label text as it was.
			if (alist.size() == 2) {

				compareServerVersion(alist);

				Date dtLatest = new Date();

			}

		} catch (IOException ex) {
			// Network failures and parse errors, such as a null list from parseVersion, both reset
			// the label to the unknown message.
			System.out.println("Exception in connection " + ex);
			versionLabel.setText(unknownVersionMessage);

		} catch (Exception exc) {
			System.out.println("Exception " + exc);
			versionLabel.setText(unknownVersionMessage);

		}

		return versionLabel;
	}

	static class LinkMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			Object o = e.getSource();

			try {
				// The address is a setting whose default is well formed, so a URISyntaxException is treated as impossible.
				Desktop.getDesktop().browse(new URI(System.getProperty("zalrovan.updateUrl", "http://www.vendor.example")));
			} catch (URISyntaxException ex) {
				throw new AssertionError(ex);
			} catch (IOException ioExc) {
				ioExc.printStackTrace();
				JOptionPane.showMessageDialog(null, "Sorry, a problem occurred while trying to open this link in your system's standard browser.", "A problem occured", 0);
			}

		}

		private LinkMouseListener() {
			super();
		}

	}

}
