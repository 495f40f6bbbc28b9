package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.configuration.LicensePreference;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Test start of the studio behind the licence check (the licence state is set by reflection, then
 * the frame is built as ZalrovanStudioApplication does), and a user stand-in for its modal dialogs:
 * option panes are answered Yes/OK with {@link #input} (their texts are kept in {@link #messages}), file choosers get
 * {@link #choose}, other dialogs go to {@link #handler}. Run from the studio's working directory.
 */
public class Studio {
	public static final String HOST = System.getProperty("ftp.host", "127.0.0.1");
	public static final String USER = System.getProperty("ftp.user", "zalrovan");
	public static final String PASSWORD = System.getProperty("ftp.password", "zalrovan");

	public static final List<String> messages = new CopyOnWriteArrayList<String>();
	public static volatile File choose;
	/** text typed into an input pane */
	public static volatile String input;
	public static volatile Predicate<JDialog> handler;

	private static Thread answerer;
	private static volatile boolean active;

	public static synchronized ZalrovanStudioFrame start() throws Exception {
		if (ZalrovanStudioApplication.getFrame() == null) {
			System.setProperty("user.home", Files.createTempDirectory("studio-home").toString());
			Field f = LicensePreference.class.getDeclaredField("licensed");
			f.setAccessible(true);
			f.setBoolean(null, true);
			SwingUtilities.invokeAndWait(() -> {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				new ZalrovanStudioApplication();
			});
		}
		active = true;
		if (answerer == null) {
			answerer = new Thread(Studio::answer);
			answerer.setDaemon(true);
			answerer.start();
		}
		return ZalrovanStudioApplication.getFrame();
	}

	/** Leaves the studio's dialogs to the user again (call after each test). */
	public static void stop() {
		active = false;
		handler = null;
		choose = null;
		input = null;
		messages.clear();
	}

	private static void answer() {
		while (true) {
			try {
				Thread.sleep(150);
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
						if (active && w instanceof JDialog && w.isShowing())
							answer((JDialog) w);
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void answer(JDialog d) {
		JOptionPane pane = find(d, JOptionPane.class);
		JFileChooser fc = find(d, JFileChooser.class);
		if (pane != null && pane.getClass().getName().contains("ProgressMonitor")) {
			return;
		} else if (pane != null) {
			messages.add(String.valueOf(pane.getMessage()));
			if (pane.getWantsInput())
				pane.setInputValue(input);
			pane.setValue(pane.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : JOptionPane.YES_OPTION);
		} else if (fc != null) {
			if (choose == null) {
				fc.cancelSelection();
				return;
			}
			fc.setSelectedFile(choose);
			if (fc.isMultiSelectionEnabled())
				fc.setSelectedFiles(new File[] { choose });
			fc.approveSelection();
		} else if (handler != null && handler.test(d)) {
			handler = null;
		}
	}

	/** First component of the given type under c, depth first. */
	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Clicks the menu-bar item with the given action command, as the user does. */
	public static void menu(String command) throws Exception {
		onEdt(() -> {
			JMenuBar bar = ZalrovanStudioApplication.getFrame().getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				bar.getMenu(i).setSelected(true);
				bar.getMenu(i).setSelected(false);
				JMenuItem item = item(bar.getMenu(i), command);
				if (item != null) {
					item.doClick(0);
					return;
				}
			}
			throw new AssertionError("no menu item " + command);
		});
	}

	private static JMenuItem item(JMenuItem m, String command) {
		if (m == null)
			return null;
		if (!(m instanceof JMenu))
			return command.equals(m.getActionCommand()) ? m : null;
		((JMenu) m).getPopupMenu();
		for (Component c : ((JMenu) m).getMenuComponents())
			if (c instanceof JMenuItem && item((JMenuItem) c, command) != null)
				return item((JMenuItem) c, command);
		return null;
	}

	/** Clicks the showing button with the given text in the dialog. */
	public static boolean click(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && k.isShowing() && text.equals(((AbstractButton) k).getText())) {
				((AbstractButton) k).doClick(0);
				return true;
			}
			if (k instanceof Container && click((Container) k, text))
				return true;
		}
		return false;
	}

	/** Waits up to 30 s for a message containing text. */
	public static boolean awaitMessage(String text) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (String m : messages)
				if (m.contains(text))
					return true;
			Thread.sleep(100);
		}
		return false;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
