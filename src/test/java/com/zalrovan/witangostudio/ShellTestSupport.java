package com.zalrovan.witangostudio;

import com.zalrovan.witangostudio.configuration.LicensePreference;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Starts the studio once per JVM the way its users do (ZalrovanStudioApplication.main), in a fresh
 * user home with a licence file in it. The licence check itself is passed only by setting
 * LicensePreference's state by reflection, which test code alone may do.
 */
public class ShellTestSupport {
	static File home;

	public static synchronized ZalrovanStudioFrame startStudio() throws Exception {
		if (ZalrovanStudioApplication.getFrame() != null)
			return ZalrovanStudioApplication.getFrame();
		File dir = useFreshHome();
		try (FileWriter w = new FileWriter(new File(dir, "license.ini"))) {
			// a text of its own, so that studios of other test runs are not taken for this one
			w.write("LicenseKey=TESTKEY\nLicenseText=TestLicenceText" + System.nanoTime() + "\n");
		}
		setLicence(true, false);
		ZalrovanStudioApplication.main(new String[0]);
		idle();
		return ZalrovanStudioApplication.getFrame();
	}

	/** Builds the studio as ZalrovanStudioApplication's constructor does (main's instance check left out), once per JVM. */
	public static synchronized ZalrovanStudioFrame newStudio(boolean systemLookAndFeel) throws Exception {
		if (ZalrovanStudioApplication.getFrame() == null) {
			useFreshHome();
			setLicence(true, false);
			edt(() -> {
				try {
					if (systemLookAndFeel)
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				new ZalrovanStudioApplication();
			});
		}
		return ZalrovanStudioApplication.getFrame();
	}

	/** Points user.home at a new folder; returns the studio's application folder in it. */
	public static synchronized File useFreshHome() throws Exception {
		if (home == null) {
			home = Files.createTempDirectory("studio-home").toFile();
			System.setProperty("user.home", home.getPath());
		}
		File dir = new File(home, "Example Vendor/Zalrovan Studio 6");
		dir.mkdirs();
		return dir;
	}

	public static void setLicence(boolean licensed, boolean advanced) throws Exception {
		Field f = LicensePreference.class.getDeclaredField("licensed");
		f.setAccessible(true);
		f.setBoolean(null, licensed);
		f = LicensePreference.class.getDeclaredField("advanced");
		f.setAccessible(true);
		f.setBoolean(null, advanced);
	}

	public static void edt(Runnable r) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeAndWait(r);
	}

	public static void idle() throws Exception {
		edt(() -> { });
	}

	/** Clicks later on the event thread, for items that open a modal dialog. */
	public static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Selects the menu (so it updates its items) and returns its item with this text. */
	public static JMenuItem menuItem(String menu, String item) throws Exception {
		JMenuItem[] found = new JMenuItem[1];
		edt(() -> {
			JMenu m = findMenu(menu);
			((com.zalrovan.witangostudio.control.menu.ZalrovanMenu) m).fireMenuSelected();
			found[0] = find(m.getPopupMenu(), JMenuItem.class, i -> item.equals(i.getText()));
		});
		return found[0];
	}

	public static JMenu findMenu(String title) {
		javax.swing.JMenuBar bar = ZalrovanStudioApplication.getFrame().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (title.equals(bar.getMenu(i).getText()))
				return bar.getMenu(i);
		return null;
	}

	public static <T> T find(Container c, Class<T> type, Predicate<T> p) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && p.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof JMenu) {
				T t = find(((JMenu) child).getPopupMenu(), type, p);
				if (t != null)
					return t;
			}
			if (child instanceof Container) {
				T t = find((Container) child, type, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Every component of the type under c, in the order {@link #find} visits them. */
	public static <T> java.util.List<T> findAll(Container c, Class<T> type) {
		java.util.List<T> all = new java.util.ArrayList<T>();
		find(c, type, t -> !all.add(t)); // keeps each match and never stops the walk
		return all;
	}

	public static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Waits up to 10 s for a showing window of this type. */
	public static <T extends Window> T waitWindow(Class<T> type) throws Exception {
		return waitWindow(type, w -> true);
	}

	public static <T extends Window> T waitWindow(Class<T> type, Predicate<T> p) throws Exception {
		for (int n = 0; n < 100; n++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && p.test(type.cast(w)))
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " appeared");
	}

	/** Waits for a message box and returns its message; it is left open. */
	public static JOptionPane waitMessage() throws Exception {
		javax.swing.JDialog d = waitWindow(javax.swing.JDialog.class,
				w -> find(w.getContentPane(), JOptionPane.class, o -> true) != null);
		return find(d.getContentPane(), JOptionPane.class, o -> true);
	}

	public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int n = 0; n < 100 && !condition.getAsBoolean(); n++)
			Thread.sleep(100);
		if (!condition.getAsBoolean())
			throw new AssertionError("condition not met in 10 s");
	}
}
