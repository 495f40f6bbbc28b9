package com.zalrovan.witangostudio;

import com.zalrovan.witangostudio.configuration.LicensePreference;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.control.ZalrovanFindWindow;
import com.zalrovan.witangostudio.databaseView.DatabaseTree;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.objectsView.ObjectsTree;
import com.zalrovan.witangostudio.projectView.ProjectTree;
import com.zalrovan.witangostudio.querySpecification.ZalrovanAbstractFile;
import com.zalrovan.witangostudio.querySpecification.ZalrovanTextFile;
import com.zalrovan.witangostudio.singleinstance.ApplicationInstanceListener;
import com.zalrovan.witangostudio.singleinstance.InstanceManager;
import com.zalrovan.witangostudio.singleinstance.InstanceManager.Messages;
import com.zalrovan.witangostudio.snippetsView.SnippetTree;
import com.zalrovan.witangostudio.util.FileUtil;
import com.zalrovan.witangostudio.util.LoadExternalJars;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

/**
 * Static entry point holding the main frame, the find window and the string bundle. Most static
 * getters dereference frame, so they need the constructor to have run first.
 */
public class ZalrovanStudioApplication {
	static String startupFile;

	public static int saveDialogResult;
	private boolean dirty = false;

	private static ZalrovanStudioFrame frame;
	private static ZalrovanFindWindow findWindow;

	/**
	 * Strings always come from the en_US bundle, whatever the system locale is.
	 */
	private static Locale locale = new Locale("en", "US");
	private static ResourceBundle resources = ResourceBundle.getBundle("com.zalrovan.witangostudio.resources.ZalrovanStudio",
			locale);
	// used to determine if we are running on MacOS
	public static boolean macOs = System.getProperty("os.name").toLowerCase().startsWith("mac os x");

	public static DatabaseTree getDatabaseTree() {
		return frame.getDatabaseView().getTree();
	}

	public static MDIDesktopPane getDesktop() {
		return frame.getDesktop();
	}

	/**
	 * Get an _existing_ file to open...
	 * 
	 * @param title
	 *            dialog title
	 * @param types
	 *            array of file filters
	 * @param allTypeSupport
	 *            whether to indicate support for _all_ the file extensions
	 * @return the selected file, or null
	 */
	public static File getFile(final String title, final FileFilter[] types, boolean allTypeSupport) {
		// Multi-selection is off, so at most one file comes back. Null covers both a cancelled
		// dialog and an empty selection.
		File files[] = getFiles(title, types, false, allTypeSupport);
		if (files == null || files.length == 0) {
			return null;
		} else {
			return files[0];
		}
	}

	/**
	 * Every dialog reuses the one chooser in FileUtil, so each call resets the filters, title and
	 * mode left by the previous dialog. The filter last used under this title is restored from
	 * FileUtil.cache.
	 */
	public static void configureFileChooser(final String title, String currentDir, boolean isMutiSelection,
			int fileSelectionType, boolean isAllDirs) {
		if (FileUtil.fileChooser == null) {
			FileUtil.fileChooser = new JFileChooser();
		}
		FileUtil.fileChooser.resetChoosableFileFilters();

		if (currentDir != null) {
			FileUtil.fileChooser.setCurrentDirectory(new File(currentDir));
		}
		FileUtil.fileChooser.setMultiSelectionEnabled(isMutiSelection);
		FileUtil.fileChooser.setDialogTitle(title);
		FileUtil.fileChooser.setFileSelectionMode(fileSelectionType);
		FileUtil.fileChooser.setFileFilter((FileFilter) FileUtil.cache.get(title));
		// Removing the accept-all filter leaves only the filters the caller adds afterwards.
		if (isAllDirs == true) {
			FileUtil.fileChooser.removeChoosableFileFilter(FileUtil.fileChooser.getAcceptAllFileFilter());
		}
	}

	public static File getFileDirectory(String title) {
		configureFileChooser(title, UserPreference.getLastOpenedPath(), false, JFileChooser.DIRECTORIES_ONLY, false);

		File file = null;
		if (FileUtil.fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION
				&& (file = FileUtil.fileChooser.getSelectedFile()) != null) {
			UserPreference.setLastOpenedPath(file.getAbsolutePath());
			return file;
		}
		// The current filter is remembered for this title only when the dialog is not approved. An
		// approved choice leaves the cache unchanged.
		if (FileUtil.fileChooser.getFileFilter() != null) {
			FileUtil.cache.put(title, FileUtil.fileChooser.getFileFilter());
		}
		return null;

	}

	public static String getFileDirectoryPath(String title) {
		configureFileChooser(title, UserPreference.getLastOpenedPath(), false, JFileChooser.DIRECTORIES_ONLY, false);

		File file = null;
		if (FileUtil.fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION
				&& (file = FileUtil.fileChooser.getSelectedFile()) != null) {
			UserPreference.setLastOpenedPath(file.getAbsolutePath());

			return file.getAbsolutePath();
		}
		if (FileUtil.fileChooser.getFileFilter() != null) {
			FileUtil.cache.put(title, FileUtil.fileChooser.getFileFilter());
		}
		return null;

	}

	/**
	 * Get's an _existing_ file but returns its path
	 * 
	 * @param title
	 *            dialog title
	 * @param fileFilter
	 *            array of file filters
	 * @param allTypeSupport
	 *            indicate support for _all_ extensions
	 * @returns an Absolute Path
	 */

	public static String getFilePath(String title, FileFilter[] fileFilter, boolean allTypeSupport) {
		File file = getFile(title, fileFilter, allTypeSupport);
		if (file == null) {
			return null;
		}
		return file.getAbsolutePath();
	}

	public static String[] getFilePaths(String title, FileFilter[] fileFilter, boolean isMultiSelection,
			boolean allTypeSupport) {
		File[] files = getFiles(title, fileFilter, isMultiSelection, allTypeSupport);
		if (files == null) {
			return null;
		}
		String[] filepaths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			filepaths[i] = files[i].getAbsolutePath();
		}
		return filepaths;
	}

	/**
	 * Lets the user pick one or more existing files
	 * 
	 * @param title
	 *            dialog title
	 * @param types
	 *            array of file filters
	 * @param isMultiSelection
	 *            true if multiple files are being selected
	 * @param allTypeSupport
	 *            whether to indicate support for _all_ the file extensions
	 * @return array of File references
	 */

	public static File[] getFiles(final String title, FileFilter fileFilter[], boolean isMultiSelection,
			boolean allTypeSupport) {
		configureFileChooser(title, UserPreference.getLastOpenedPath(), isMultiSelection,
				JFileChooser.FILES_ONLY, true);

		if (fileFilter != null) {
			for (int i = 0; i < fileFilter.length; i++) {
				FileUtil.fileChooser.addChoosableFileFilter(fileFilter[i]);
			}
		}
		// allow specifcation of all file filters
		if (allTypeSupport) {
			FileUtil.fileChooser.addChoosableFileFilter(ExtensionFilter.allFilter);
		}
		// 如果有默认文件过滤器，则设置为默认的文件过滤器
		if (fileFilter != null && fileFilter.length > 0 && FileUtil.cache.get(title) == null) {
			FileUtil.fileChooser.setFileFilter(fileFilter[0]);
		} else {
			FileUtil.fileChooser.setFileFilter((FileFilter) FileUtil.cache.get(title));
		}
		// 选择结果处理
		File[] files;
		File file;
		if (FileUtil.fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			files = null;
			if (isMultiSelection) {
				files = FileUtil.fileChooser.getSelectedFiles();
			} else {
				if ((file = FileUtil.fileChooser.getSelectedFile()) != null) {
					files = new File[1];
					files[0] = file;
				}
			}

			// An approved dialog with no selection still returns null and does not update the last
			// opened path. Here the parent folder of the first file is stored.
			if (files != null && files.length != 0) {
				// 保存最后打开的文件目录
				UserPreference.setLastOpenedPath(files[0].getParent());
				return files;
			} else
				return null;
		} else {
			// 没有选中时
			if (FileUtil.fileChooser.getFileFilter() != null) {
				FileUtil.cache.put(title, FileUtil.fileChooser.getFileFilter());
			}
			return null;
		}
	}

	public static ZalrovanFindWindow getFindWindow() {
		return findWindow;
	}

	public static ZalrovanStudioFrame getFrame() {
		return frame;
	}

	public static ObjectsTree getObjectTree() {
		return frame.getObjectsView().getTree();
	}

	public static ProjectTree getProjectTree() {
		// The project view may be absent, in which case this returns null.
		if (frame.getProjectView() != null) {
			return frame.getProjectView().getTree();
		}
		return null;
	}

	public static String getSaveFileName(ZalrovanAbstractFile file) {
		return getSaveFileName(file, false);
	}

	/**
	 * Asks the user where to save the file. A new file is proposed in the last
	 * opened directory, otherwise its current file name is proposed.
	 * 
	 * @param file
	 *            the file to save
	 * @param runOnly
	 *            true to offer only a run-only filter
	 * @return the chosen path, or null if cancelled
	 */
	public static String getSaveFileName(ZalrovanAbstractFile file, boolean runOnly) {
		String currentFile;
		// A new file is proposed in the last opened directory. An existing file's own name is used
		// as the proposed path.
		if (file.isNewFile()) {
			currentFile = UserPreference.getLastOpenedPath() + File.separatorChar + file.getFileName();
		} else {
			currentFile = file.getFileName();
		}
		// No directory is passed here. The selected file set below decides where the chooser
		// opens.
		configureFileChooser(getString("SaveAs"), null, false, JFileChooser.FILES_ONLY, true);

		// allow all file extensions be added
		FileUtil.fileChooser.addChoosableFileFilter(ExtensionFilter.allFilter);
		// 配置允许选择的文件类型和默认类型
		if (!runOnly) {
			ArrayList<ExtensionFilter> extensionFilters = file.getExtensionFilters();
			for (ExtensionFilter filter : extensionFilters) {
				FileUtil.fileChooser.addChoosableFileFilter(filter);
			}
			// The file's first extension filter becomes the default, so the list must not be
			// empty.
			FileUtil.fileChooser.setFileFilter(extensionFilters.get(0));
		} else {
			// In run-only mode, this single filter and the all-files filter are the only choices.
			ExtensionFilter filter = new ExtensionFilter(getString("RunOnly") + " " + file.getFileDescription(),
					file.getFileExtensions());
			FileUtil.fileChooser.addChoosableFileFilter(filter);
		}
		// 设置当前选中项
		File setf;
		// If canonicalising fails, the chooser is left without a proposed file.
		try {
			setf = new File(currentFile).getCanonicalFile();
			FileUtil.fileChooser.setSelectedFile(setf);
		} catch (IOException e) {
		}
		PropertyChangeListener filterListener = null;
		final File selectedFile;
		// 当用户更新文件类型的时候修改，文件的扩展名为选中的类型
		if (file instanceof ZalrovanTextFile) {
			// The proposed name is captured once, before the dialog opens. Filter changes rebuild
			// that name, not whatever the user has typed since.
			selectedFile = FileUtil.fileChooser.getSelectedFile();
			// 文本文件要动态地修改扩展名
			filterListener =
					new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							Object newVal = evt.getNewValue();
							if (newVal != null && newVal instanceof ExtensionFilter) {

								ExtensionFilter ef = (ExtensionFilter) newVal;
								String[] exts = ef.getExtensions();

								// Extensions carry their leading dot, and an empty first extension
								// falls back to ".txt". For example, "report.htm" becomes
								// "report.txt".
								if (exts.length > 0) {

									// extension of the chosen filter
									String ext;
									if (exts[0].length() > 0) {
										ext = exts[0];
									} else {
										ext = ".txt";
									}
									// get file name without extension
									final String fileName;
									if (selectedFile != null) {
										fileName = selectedFile.getName();
										int dot = fileName.lastIndexOf(".");
										String newFilePath = dot == -1 ? fileName : fileName.substring(0, dot);
										FileUtil.fileChooser.setSelectedFile(new File(newFilePath + ext));
									}
								}
							}
						}
					};
			FileUtil.fileChooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, filterListener);
		}
		// 展示选择框，并处理选中情况
		saveDialogResult = FileUtil.fileChooser.showSaveDialog(frame);
		if (filterListener != null) {
			FileUtil.fileChooser.removePropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, filterListener);
		}
		if (saveDialogResult == JFileChooser.APPROVE_OPTION) {
			// 选中选择框的ok按钮的情况下
			currentFile = FileUtil.fileChooser.getSelectedFile().getAbsolutePath();
			// This checks only the file name, so a dot in a directory name does not count as an
			// extension.
			if (FileUtil.fileChooser.getSelectedFile().getName().lastIndexOf('.') == -1) {
				// 文件没有扩展名称，为其添加扩展名
				currentFile += file.getDefaultFileExension();
			}
			File f = new File(currentFile);
			// File check
			if (f.exists() && !confirm(getString("Afilecalled") + ' ' + f.getPath() + ' ' + getString("Alreadyexists")
					+ "\n" + getString("Wanttoreplace"))) {
				// Declining to replace the file is reported through saveDialogResult as a cancel,
				// even though the dialog itself was approved.
				saveDialogResult = JFileChooser.CANCEL_OPTION;
				return null;
			}
			currentFile = f.getPath();
			UserPreference.setLastOpenedPath(f.getParent());
		} else {
			currentFile = null;
		}
		return currentFile;
	}

	public static SnippetTree getSnippetTree() {
		return frame.getSnippetsView().getTree();
	}

	/**
	 * Convenience to get message string from properties bundle, defend against
	 * missing key
	 * 
	 * @param key
	 *            resource key
	 * @return the message, or the key itself if it is missing
	 */
	public static String getString(String key) {
		try {
			return resources.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key text itself instead of failing.
			return key;
		}
	}

	public static void main(String[] args) {
		try {
			// The running-instance check only happens when a license file was read.
			if (LicensePreference.readLicenseFile()) {
				// 使用安全散列算法创建消息摘要(安全散列算法=Secure Hash Algorithm=简称SHA)
				MessageDigest messagedigest; // 使用安全散列算法创建消息摘要
				// The license text is replaced by the decimal form of its digest. The signum of 1
				// keeps the value non-negative, and that string is then passed to tryRegister as
				// the port argument.
				messagedigest = MessageDigest.getInstance("SHA");
				// 更新摘要的内容
				messagedigest.update(LicensePreference.getLicenseText().getBytes());
				// 完成哈希计算,并返回摘要
				byte[] digest = messagedigest.digest();
				BigInteger bi = new BigInteger(1, digest);
				LicensePreference.setLicenseText(bi.toString());
				// Check whether another instance of TeraScribe is already running.

				String port = LicensePreference.getLicenseText();
				// Slots 0 to 9 are tried in turn. A duplicate exits at once, TRYNEXTPORT moves on
				// until slot 9 and then exits, and any other reply ends the loop.
				for (int i = 0; i < 10; i++) {
					Messages message = InstanceManager.tryRegister(args, port, i);
					if (message.equals(Messages.DUPLICESNE)) {
						System.out.println("Another instance of this application is already running.  Exiting.");
						System.exit(0);
					} else if (message.equals(Messages.TRYNEXTPORT)) {
						if (i < 9) {
							continue;
						} else {
							System.out.println("Another instance of this application is already running.  Exiting.");
							System.exit(0);
						}
					} else {
						break;
					}

				}
			}

			// When another launch reports a path, it replaces startupFile and opens in this frame.
			InstanceManager.setListener(new ApplicationInstanceListener() {
				@Override
				public final void onInstanceMessage(String path) {
					startupFile = path;
					openStartupFile();
				}
			});
			// 记录启动文件
			if (args.length > 0) {
				// Only the first argument is used, trimmed.
				startupFile = args[0].trim();
			}

			// These properties are set before the frame is built below, so the menu bar and
			// application name pick them up.
			if (macOs) {
				System.setProperty("apple.laf.useScreenMenuBar", "true");
				System.setProperty("com.apple.mrj.application.apple.menu.about.name", getString("TeraScribe"));
			}

			// 初始化入口窗口，并显示
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			new ZalrovanStudioApplication();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the location of the dialog so that it is centered in the screen
	 * 
	 * @param dialog
	 *            the dialog to center
	 */
	public static void centerDialog(JDialog dialog) {
		Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension jDialogSize = dialog.getPreferredSize();
		// Oversized dialogs are clamped only in this calculation, so they sit at the top-left
		// edge. For example, a 400x300 dialog on a 1280x800 screen is placed at (440,250).
		if (jDialogSize.height > desktopSize.height) {
			jDialogSize.height = desktopSize.height;
		}
		if (jDialogSize.width > desktopSize.width) {
			jDialogSize.width = desktopSize.width;
		}
		dialog.setLocation((desktopSize.width - jDialogSize.width) / 2,
				(desktopSize.height - jDialogSize.height) / 2);
	}

	public static void setFindWindow(ZalrovanFindWindow findWindow) {
		ZalrovanStudioApplication.findWindow = findWindow;
	}

	/*****************************************************************************
	 * Dialog functions
	 ********************************************************************/

	public static boolean confirm(String message) {
		if (JOptionPane.showConfirmDialog(getFrame(), message, "TeraScribe", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	public static void showError(String message) {
		JOptionPane.showMessageDialog(getFrame(), message, "TeraScribe", JOptionPane.ERROR_MESSAGE);
	}

	public static void showInformation(String message) {
		JOptionPane.showMessageDialog(getFrame(), message, "TeraScribe", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(String message) {
		JOptionPane.showMessageDialog(getFrame(), message, "TeraScribe", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Opens the startup file, if one was given
	 */
	public static void openStartupFile() {
		if (startupFile != null && frame != null) {
			// This needs the frame to exist; until then the constructor opens it. It is called from the instance listener.
			frame.desktop.openFileOrProject(startupFile);
		}
	}

	/**
	 * Quits the application
	 */
	public static void quit() {
		// Quitting before the frame exists exits directly. Otherwise the frame handles saving and
		// exiting.
		if (frame == null) {
			System.exit(0);
		} else {
			frame.saveAndExit();
		}
	}

	/**
	 * Construct the application
	 */
	public ZalrovanStudioApplication() {
		String fontFamily;
		// "None" keeps the look-and-feel fonts. These lookups bypass getString, so a missing key
		// or a non-numeric size throws here.
		if (!(fontFamily = resources.getString("MenuFontName")).equalsIgnoreCase("None")) {
			int fontSize;
			fontSize = Integer.parseInt(resources.getString("MenuFontSize"));
			Font defaultFont = new Font(fontFamily, Font.PLAIN, fontSize);
			UIManager.put("OptionPane.font", defaultFont);
			UIManager.put("MenuItem.font", defaultFont);
			UIManager.put("Title.font", defaultFont);
			UIManager.put("Label.font", defaultFont);
		}
		Border fieldBorder;
		// Text areas borrow the text-field border and font so that they match.
		if ((fieldBorder = (Border) UIManager.getLookAndFeel().getDefaults().get("TextField.border")) != null) {
			UIManager.put("TextArea.border", fieldBorder);
		}

		Font fieldFont;
		if ((fieldFont = (Font) UIManager.getLookAndFeel().getDefaults().get("TextField.font")) != null) {
			UIManager.put("TextArea.font", fieldFont);
		}
		// Setup license and user preferences
		LicensePreference.readLicenseFile();
		UserPreference.loadPreferences();
		// load the extanal packages
		new LoadExternalJars();
		// 启动项目窗口

		try {
			frame = new ZalrovanStudioFrame();
			// A file given at launch is opened once the frame exists.
			if (startupFile != null) {
				frame.desktop.openFileOrProject(startupFile);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		frame.validate();
		frame.setVisible(true);
		// 如果是Mac系统则注册应用监听
		if (macOs) {
			// The macOS menu adapter is installed only after the frame is visible.
			OSXApplicationAdapter.install(this);
		}

	}

	/**
	 * Displays the about box
	 */
	public static void showAboutBox() {
		ZalrovanStudioFrame_AboutBox.showAboutBox();
	}

}
