package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.ShellTestSupport;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Starts the studio once per JVM behind the licence check (the test sets the licence state by
 * reflection) and drives it through its menus, file chooser and dialogs.
 */
public abstract class StudioTestSupport extends ShellTestSupport {

	protected static ZalrovanStudioFrame frame;
	/** Watchers for dialogs and file choosers end with the test that started them. */
	private static final java.util.concurrent.atomic.AtomicInteger test = new java.util.concurrent.atomic.AtomicInteger();

	@org.junit.After
	public void endWatchers() {
		test.incrementAndGet();
	}
	protected static MDIDesktopPane desktop;

	/** Builds the frame without main's instance check (see {@link ShellTestSupport#newStudio}). */
	public static synchronized ZalrovanStudioFrame startStudio() throws Exception {
		frame = newStudio(false);
		desktop = frame.getDesktop();
		return frame;
	}

	protected static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		edt(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/** Clicks a menu item of the main menu bar, given by the texts of its menus and its own text. */
	protected static void menu(String... path) throws Exception {
		edt(() -> {
			JMenuBar bar = frame.getJMenuBar();
			Container current = null;
			for (int i = 0; i < bar.getMenuCount(); i++)
				if (bar.getMenu(i) != null && path[0].equals(bar.getMenu(i).getText()))
					current = bar.getMenu(i);
			for (int p = 0; p < path.length; p++) {
				if (current == null)
					throw new IllegalStateException("no menu item " + String.join(" > ", path));
				JMenuItem item = (JMenuItem) current;
				if (p == path.length - 1) {
					if (!item.isEnabled())
						throw new IllegalStateException("disabled: " + String.join(" > ", path));
					item.doClick(0);
				} else {
					JMenu m = (JMenu) item;
					m.setSelected(true);
					m.setSelected(false);
					current = find(m.getPopupMenu(), path[p + 1]);
				}
			}
		});
	}

	private static Container find(Container popup, String text) {
		for (Component c : popup.getComponents())
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (Container) c;
		return null;
	}

	/** Opens a new file of the kind named by its File > New item and returns its frame. */
	protected static ZalrovanAbstractFileFrame newFile(String item) throws Exception {
		menu("File", "New", item);
		settle();
		return selectedFrame();
	}

	/** Saves the selected frame under the given file through the File menu item. */
	protected static void saveVia(String item, File file) throws Exception {
		file.delete();
		answerFileChooser(file);
		menu("File", item);
		settle();
	}

	protected static ZalrovanAbstractFileFrame open(File file) throws Exception {
		answerFileChooser(file);
		menu("File", "Open...");
		settle();
		return selectedFrame();
	}

	/** Answers the next file chooser with the given file, from another thread. */
	protected static void answerFileChooser(final File file) {
		answerFileChoosers(1, proposed -> file);
	}

	/** Answers the next count file choosers, each with the file made from the proposed one. */
	protected static void answerFileChoosers(final int count, final java.util.function.Function<File, File> answer) {
		final int owner = test.get();
		new Thread(() -> {
			try {
				int answered = 0;
				for (int i = 0; i < 200 && answered < count && owner == test.get(); i++) {
					Thread.sleep(50);
					if (FileUtil.fileChooser != null && FileUtil.fileChooser.isShowing()) {
						SwingUtilities.invokeAndWait(() -> {
							File file = answer.apply(FileUtil.fileChooser.getSelectedFile());
							FileUtil.fileChooser.setSelectedFile(file);
							if (FileUtil.fileChooser.isMultiSelectionEnabled())
								FileUtil.fileChooser.setSelectedFiles(new File[] { file });
							FileUtil.fileChooser.approveSelection();
						});
						answered++;
						i = 0;
					}
				}
			} catch (Exception e) {
			}
		}).start();
	}

	/** Presses the button with the given text in the next modal dialog, from another thread. */
	protected static void answerDialog(final String buttonText) {
		whenDialog(d -> button(d, buttonText) != null, d -> button(d, buttonText).doClick(0));
	}

	/** Runs the action on the EDT for the next showing dialog the test accepts, from another thread. */
	protected static void whenDialog(final Predicate<JDialog> accept, final Consumer<JDialog> action) {
		final int owner = test.get();
		new Thread(() -> {
			try {
				for (int i = 0; i < 200 && owner == test.get(); i++) {
					Thread.sleep(50);
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && accept.test((JDialog) w)) {
							SwingUtilities.invokeLater(() -> action.accept((JDialog) w));
							return;
						}
					}
				}
			} catch (InterruptedException e) {
			}
		}).start();
	}

	/** The first component of the type that is a button with this text. */
	protected static <T extends Component> T find(Container c, Class<T> type, String text) {
		return find(c, type, t -> t instanceof AbstractButton && text.equals(((AbstractButton) t).getText()));
	}

	private static JPopupMenu showingPopup(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JPopupMenu && child.isShowing())
				return (JPopupMenu) child;
			if (child instanceof Container) {
				JPopupMenu p = showingPopup((Container) child);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	/** Right-clicks the component and clicks the popup items given by their texts. */
	protected static void popup(final JComponent c, final String... path) throws Exception {
		edt(() -> {
			for (java.awt.event.MouseListener l : c.getMouseListeners())
				l.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			JPopupMenu menu = null;
			for (Window w : Window.getWindows())
				if (menu == null && w.isShowing())
					menu = showingPopup(w);
			Container current = menu;
			for (String text : path) {
				JMenuItem item = find(current, JMenuItem.class, text);
				if (item instanceof JMenu)
					current = ((JMenu) item).getPopupMenu();
				else {
					menu.setVisible(false);
					item.doClick(0);
				}
			}
		});
	}

	protected static ZalrovanAbstractFileFrame selectedFrame() throws Exception {
		return edt(() -> desktop.getSelectedAbstractFrame());
	}

	/** Waits until the event queue is idle. */
	protected static void settle() throws Exception {
		Thread.sleep(200);
		idle();
	}
}
