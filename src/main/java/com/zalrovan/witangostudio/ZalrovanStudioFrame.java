/*
 * Builds the main studio window: a split pane with the workspace tabs on one side and an MDI
 * desktop of file frames on the other, plus toolbars and a menu bar. The constructor runs a fixed
 * sequence of license prompt, splash, content pane, toolbars, menus, panel placement and then
 * geometry, and only prints any exception. Size, state, divider position and workspace side are
 * read from UserPreference at startup and written back by saveAndExit, which closing the window
 * triggers. Accessors expose the workspace views and find the editor pane that actions should
 * target.
 */
package com.zalrovan.witangostudio;

import com.zalrovan.witangostudio.actionWindows.control.SeparateEditWindow;
import com.zalrovan.witangostudio.configuration.LicensePreference;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.configuration.UserPreference.WorkspacePosition;
import com.zalrovan.witangostudio.control.RegisteWindow;
import com.zalrovan.witangostudio.control.SplashWindow;
import com.zalrovan.witangostudio.control.ZalrovanStudioFrameLayout;
import com.zalrovan.witangostudio.control.menu.ActionsMenu;
import com.zalrovan.witangostudio.control.menu.DatasourceMenu;
import com.zalrovan.witangostudio.control.menu.EditMenu;
import com.zalrovan.witangostudio.control.menu.FileMenu;
import com.zalrovan.witangostudio.control.menu.HelpMenu;
import com.zalrovan.witangostudio.control.menu.J2EEMenu;
import com.zalrovan.witangostudio.control.menu.ObjectMenu;
import com.zalrovan.witangostudio.control.menu.ProjectMenu;
import com.zalrovan.witangostudio.control.menu.ViewMenu;
import com.zalrovan.witangostudio.control.menu.WindowMenu;
import com.zalrovan.witangostudio.control.toolBar.ActionToolBar;
import com.zalrovan.witangostudio.control.toolBar.FileToolBar;
import com.zalrovan.witangostudio.control.toolBar.HtmlToolBar;
import com.zalrovan.witangostudio.control.toolBar.ToolbarManager;
import com.zalrovan.witangostudio.databaseView.DatabaseView;
import com.zalrovan.witangostudio.fileView.ActionResultEditWindow;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.fileView.TextFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanDefaultFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.objectsView.ObjectsView;
import com.zalrovan.witangostudio.projectView.ProjectView;
import com.zalrovan.witangostudio.snippetsView.SnippetsView;
import com.zalrovan.witangostudio.util.FileUtil;
import com.zalrovan.witangostudio.util.ZalrovanActionsUtil;
import com.zalrovan.witangostudio.workspace.WorkspaceTabbedPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ZalrovanStudioFrame extends JFrame {
	/**
	 * COPY, CUT, PASTE, DELETE, SELECT_ALL and INSERT_CONTENT hold the same strings as Swing's
	 * DefaultEditorKit action names for copy, cut, paste, delete-next-character, select-all and
	 * insert-content.
	 */
	public static String UNDO = "undo";
	public static String REDO = "Redo";
	public static String COPY = "copy-to-clipboard";
	public static String CUT = "cut-to-clipboard";
	public static String PASTE = "paste-from-clipboard";
	public static String DELETE = "delete-next";
	public static String SELECT_ALL = "select-all";
	public static String RENAME = "rename";
	public static String FIND = "find";
	public static String REPLACE = "replace";
	public static String OPEN_WINDOW = "openWindow";
	public static String SET_DATASOURCE = "setDatasource";
	public static String PUSH = "push";
	public static String DEBUG_FILE = "debugFile";
	public static String GROUP = "group";
	public static String UNGROUP = "ungroup";
	public static String NEW_APPLICATION_FILE = "newApplicationFile";
	public static String NEW_CLASS_FILE = "newClassFile";
	public static String NEW_TEXT_FILE = "newTextFile";
	public static String OPEN_FILE = "openFile";
	public static String CLOSE_FILE = "closeFile";
	public static String SAVE_FILE = "saveFile";
	public static String SAVE_AS_FILE = "saveAsFile";
	public static String SAVE_AS_V55_FILE = "saveAsV55File";
	public static String SAVE_AS_RUN_ONLY_FILE = "savaAsRunOnlyFile";
	public static String SAVE_ALL_FILE = "saveAllFile";
	public static String PRINT_ACTIONS = "printActions";
	public static String PROPERTIES = "properties";
	public static String INSERT_CONTENT = "insert-content";

	private WorkspaceTabbedPane workspaceTabbedPane;
	/**
	 * Field initializers run in textual order, so the nested assignment stores the new workspace
	 * tabs in workspaceTabbedPane before the desktop that receives them is built.
	 */
	MDIDesktopPane desktop = new MDIDesktopPane(workspaceTabbedPane = WorkspaceTabbedPane.createTabbedPane());
	private JSplitPane splitPane = new JSplitPane();
	private ZalrovanStudioFrameLayout frameLayout = new ZalrovanStudioFrameLayout();
	/**
	 * Stays null until initToolBars runs, and the constructor and saveAndExit dereference it.
	 */
	private ToolbarManager toolbarManager = null;
	private JLabel statusLabel = new JLabel();

	public ZalrovanStudioFrame() {
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			if(!LicensePreference.isLicensed()) {
				RegisteWindow.showRegisterWindow(true);
			}
			// An interruption during the splash's half-second pause propagates to the catch below
			// and skips every remaining setup step.
			show_splash();
			initComponent(this);
			initToolBars();
			toolbarManager.addVisibleToolBars();
			getContentPane().add(splitPane, BorderLayout.CENTER);
			// initMenuBar calls initToolBars again, which does nothing here because toolbarManager
			// is already set.
			initMenuBar();
			arrangeComponents(true);

			applyWindowState(true);

			desktop.setBackground(Color.lightGray);
			desktop.requestFocusInWindow();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies saved geometry when useSavedLayout is true, otherwise defaults. A non-positive width
	 * or height also discards the saved position and centres a window at least half the usable
	 * screen: with 1920x1040 bounds and a frame already 1920 wide, width is max(960, min(1920,
	 * 1920)) = 1920 and x is the centre minus 960. A non-positive divider becomes a fifth of the
	 * width, 384 here.
	 */
	private void applyWindowState(boolean useSavedLayout) {
		double width = 0;
		double height = 0;
		int x = 0;
		int y = 0;
		int dividerLocation = 0;
		int extendedState = Frame.NORMAL;
		if (useSavedLayout) {
			extendedState = UserPreference.getState();
			width = UserPreference.getWidth();
			height = UserPreference.getHeight();
			x = UserPreference.getX();
			y = UserPreference.getY();
			dividerLocation = UserPreference.getDivideLocation();
		}
		if (width <= 0 || height <= 0) {
			GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Point center = environment.getCenterPoint();
			Rectangle bounds = environment.getMaximumWindowBounds();
			width = Math.max(bounds.width / 2, Math.min(getWidth(), bounds.width));
			height = Math.max(bounds.height / 2, Math.min(getHeight(), bounds.height));
			x = center.x - (int) width / 2;
			y = center.y - (int) height / 2;
		}
		if (dividerLocation <= 0) {
			dividerLocation = (int) width / 5;
		}
		try {
			splitPane.setDividerLocation(dividerLocation);
			splitPane.setDividerSize(9);
			splitPane.setOneTouchExpandable(true);
			// The extended state, such as maximized, is applied only when the toolkit supports it.
			if (getToolkit().isFrameStateSupported(extendedState)) {
				setExtendedState(extendedState);
			}
			setBounds(x, y, (int) width, (int) height);
			setLocation(x, y);
			validate();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * MediaTracker blocks until image ID 0 has loaded or failed, so SplashWindow gets a finished
	 * image; an interrupt during that wait is ignored. The relative path is resolved against the
	 * working directory.
	 */
	private void show_splash() throws InterruptedException {

		final Frame parent = this;
		final MediaTracker tracker = new MediaTracker(parent);
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final StringBuilder filePath = new StringBuilder();
		filePath.append("images").append(File.separatorChar).append("application").append(File.separatorChar).append("splash.png");
		final Image image = toolkit.getImage(filePath.toString());
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (final InterruptedException e) {
		}
		new SplashWindow(image, parent, 5000);
		Thread.sleep(500);
	}

	/**
	 * Sizes the frame to the usable screen area and installs frameLayout, which saveAndExit later
	 * hands to the toolbar manager. The 700x630 and 100x100 sizes apply to the content pane, not
	 * the frame.
	 */
	private void initComponent(ZalrovanStudioFrame f) {
		final JPanel contentPane = (JPanel) f.getContentPane();
		final Dimension minimumSize = new Dimension(100, 100);
		final Dimension start = new Dimension(700, 630);

		f.setSize(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize());
		final StringBuilder filePath = new StringBuilder();
		f.setTitle(ZalrovanStudioApplication.getString("TeraScribe"));
		filePath.append("images").append(File.separatorChar).append("application").append(File.separatorChar).append("zalrovan.png");
		f.setIconImage(Toolkit.getDefaultToolkit().getImage(filePath.toString()));
		contentPane.setMinimumSize(minimumSize);
		contentPane.setPreferredSize(start);
		contentPane.setRequestFocusEnabled(true);
		contentPane.setInputVerifier(null);
		contentPane.setLayout(frameLayout);
	}

	/**
	 * Returns the first DatasourceMenu among the menu bar's top-level components, or null; before
	 * initMenuBar runs getJMenuBar() is null and this throws NullPointerException.
	 */
	public DatasourceMenu getDataSourceMenu() {

		final JMenuBar menubar = getJMenuBar();
		final Component[] subComponent = menubar.getComponents();
		for (int i = 0; i < subComponent.length; i++) {
			if (subComponent[i] instanceof DatasourceMenu) {
				return (DatasourceMenu) subComponent[i];
			}
		}
		return null;
	}

	public ObjectMenu getObjectsMenu() {

		final JMenuBar menubar = getJMenuBar();
		final Component[] subComponent = menubar.getComponents();
		for (int i = 0; i < subComponent.length; i++) {
			if (subComponent[i] instanceof ObjectMenu) {
				return (ObjectMenu) subComponent[i];
			}
		}
		return null;
	}

	/**
	 * A selected file frame takes precedence: a text frame yields its own pane, a default file
	 * frame the pane selected in its action result view. Otherwise a selected action-result or
	 * separate edit window supplies its pane. Any other type, or no selection, returns null.
	 */
	public ZalrovanEditPane getCurrentEditPane() {
		ZalrovanAbstractFileFrame frame = desktop.getSelectedFileFrame();
		if (frame == null) {
			final ZalrovanInternalWindow internalWindow = desktop.getSelectedInternalWindowFrame();
			if (internalWindow == null) {
				return null;
			}
			if (internalWindow instanceof ActionResultEditWindow) {
				final ActionResultEditWindow resultEditWindow = (ActionResultEditWindow) internalWindow;
				return resultEditWindow.getTabbedPane().getSelectedEditPane();
			} else if (internalWindow instanceof SeparateEditWindow) {
				final SeparateEditWindow separate = (SeparateEditWindow) internalWindow;
				return separate.getEditorPane();
			}
		} else {
			if (frame instanceof TextFileFrame) {
				return ((TextFileFrame) frame).getEditPane();
			} else if (frame instanceof ZalrovanDefaultFileFrame) {
				return ((ZalrovanDefaultFileFrame)frame).getActionResultView().getSelectedEditPane();
			}
		}
		return null;
	}

	/**
	 * Uses getSelectedAbstractFrame, not the getSelectedFileFrame used above; instanceof already
	 * yields null for no selection.
	 */
	public ZalrovanDefaultFileFrame getCurrentZalrovanFileFrame() {
		ZalrovanAbstractFileFrame frame = desktop.getSelectedAbstractFrame();
		if ((frame != null) && (frame instanceof ZalrovanDefaultFileFrame)) {
			return ((ZalrovanDefaultFileFrame) frame);
		} else {
			return null;
		}

	}

	public DatabaseView getDatabaseView() {
		return workspaceTabbedPane.getDatabaseView();
	}

	public MDIDesktopPane getDesktop() {
		return desktop;
	}

	public ObjectsView getObjectsView() {
		return workspaceTabbedPane.getObjectsView();
	}

	public ProjectView getProjectView() {
		return workspaceTabbedPane.getProjectView();
	}

	public SnippetsView getSnippetsView() {
		return workspaceTabbedPane.getSnippetsView();
	}

	public WorkspaceTabbedPane getWorkSpace() {
		return workspaceTabbedPane;
	}

	/**
	 * WINDOW_CLOSING never reaches the superclass, so the default close operation does not run;
	 * the window stays open unless saveAndExit exits the JVM.
	 */
	protected void processWindowEvent(WindowEvent event) {
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			saveAndExit();
		}
		else
			super.processWindowEvent(event);
	}

	/**
	 * Puts the workspace tabs on the left regardless of the saved side and recomputes geometry as
	 * if no sizes were saved.
	 */
	public final void resetLayout( ) {
		this.arrangeComponents(false);
		this.applyWindowState(false);
	}
	
	/**
	 * Mirrors the divider so the desktop keeps its width when sides swap: a 1000-pixel pane with a
	 * 9-pixel divider at 200 gives 1000 - 9 - 200 = 791. arrangeComponents(true) re-reads the
	 * saved position, so sides change only if that preference no longer matches.
	 */
	public final void toggleWorkspace() {
		int divide = this.splitPane.getWidth() - this.splitPane.getDividerSize() - this.splitPane.getDividerLocation();
		this.arrangeComponents(true);
		this.splitPane.setDividerLocation(divide);
		this.splitPane.revalidate();
		this.splitPane.repaint();
	}

	/**
	 * workspacePanel holds whatever goes on the left and desktopPanel whatever goes on the right,
	 * so a saved Right position puts the desktop left. Old children are removed only when they
	 * differ from the incoming ones.
	 */
	private void arrangeComponents(boolean useSavedPosition) {
		JComponent workspacePanel;
		JComponent desktopPanel;
		Component left = splitPane.getLeftComponent();
		Component right = splitPane.getRightComponent();
		if (useSavedPosition && UserPreference.getWorkspacePosition() == WorkspacePosition.Right) {
			workspacePanel = desktop;
			desktopPanel = workspaceTabbedPane;
		} else {
			workspacePanel = workspaceTabbedPane;
			desktopPanel = desktop;
		}
		if (left != null && left != workspacePanel) {
			splitPane.remove(left);
		}
		if (right != null && right != desktopPanel) {
			splitPane.remove(right);
		}
		// A zero minimum size lets the divider reach the left edge, including via the one-touch
		// expander.
		workspacePanel.setMinimumSize(new Dimension(0, 0));
		splitPane.setLeftComponent(workspacePanel);
		splitPane.setRightComponent(desktopPanel);
	}

	/**
	 * Does nothing when desktop.isAllFramesClean() is false, leaving the application running.
	 * Otherwise it records toolbar layout, extended state, current bounds (maximized bounds if
	 * maximized) and divider, refreshes the project tree, saves preferences and exits with status
	 * 0.
	 */
	public final void saveAndExit() {
		if (desktop.isAllFramesClean()) {
			toolbarManager.saveToolBarLayout(frameLayout);
			UserPreference.setState(getExtendedState());
			UserPreference.setX(getBounds().x);
			UserPreference.setY(getBounds().y);
			UserPreference.setWidth(getBounds().getWidth());
			UserPreference.setHeight(getBounds().getHeight());
			UserPreference.setDivideLocation(splitPane.getDividerLocation());
			workspaceTabbedPane.refreshProjectTree();
			UserPreference.savePreferences();

			//释放文件选择器组件
			FileUtil.fileChooser = null;
			FileUtil.cache = null;
			
			System.exit(0);
		}
	}
	
	/**
	 * Menus appear left to right in the order added. initToolBars guarantees the manager passed to
	 * ViewMenu exists even if this runs first; J2EEMenu is added only for an advanced license.
	 */
	private void initMenuBar() {
		final JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		menuBar.add(new FileMenu(desktop));
		menuBar.add(new EditMenu(desktop));
		initToolBars();
		menuBar.add(new ViewMenu(toolbarManager));
		menuBar.add(new ActionsMenu(desktop));
		menuBar.add(new ObjectMenu(workspaceTabbedPane, desktop));
		menuBar.add(new DatasourceMenu(workspaceTabbedPane));
		menuBar.add(new ProjectMenu(workspaceTabbedPane));
		if(LicensePreference.isAdvanced()){
			menuBar.add(new J2EEMenu(workspaceTabbedPane));
		}
		menuBar.add(new WindowMenu(desktop));
		menuBar.add(new HelpMenu());
	}

	/**
	 * Builds the manager once; later calls return at once. FileToolBar is numbered 0, each action
	 * group takes the next index, and HtmlToolBar the one after, so three groups give 0, 1-3 and
	 * 4. Settings are applied only after every toolbar is registered.
	 */
	private void initToolBars() {
		if (toolbarManager == null) {
			toolbarManager = new ToolbarManager(this);

			int nextToolBar = 0;
			toolbarManager.addToolBar(new FileToolBar(nextToolBar, desktop));
			for (int i = 0; i < ZalrovanActionsUtil.actionGroups.length; i++) {
				nextToolBar++;
				toolbarManager.addToolBar(new ActionToolBar(nextToolBar, ZalrovanActionsUtil.actionGroups[i]));
			}
			toolbarManager.addToolBar(new HtmlToolBar(++nextToolBar));

			toolbarManager.applyToolBarSettings();
		}
	}
}
