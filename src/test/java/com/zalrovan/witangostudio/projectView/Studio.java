package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ShellTestSupport;
import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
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

/**
 * Test start of the studio behind the licence check (the licence state is set by reflection, then
 * the frame is built as ZalrovanStudioApplication does), and a user stand-in for its modal dialogs:
 * option panes are answered Yes/OK with {@link #input} (their texts are kept in {@link #messages}), file choosers get
 * {@link #choose}, other dialogs go to {@link #handler}. Run from the studio's working directory.
 */
public class Studio extends ShellTestSupport {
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
		newStudio(true);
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
		return c instanceof Container ? find((Container) c, type, t -> true) : null;
	}

	/** Clicks the menu-bar item with the given action command, as the user does. */
	public static void menu(String command) throws Exception {
		edt(() -> {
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
		AbstractButton b = find(c, AbstractButton.class, k -> k.isShowing() && text.equals(k.getText()));
		if (b != null)
			b.doClick(0);
		return b != null;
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
}
