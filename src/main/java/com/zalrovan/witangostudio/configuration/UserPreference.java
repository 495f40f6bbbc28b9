/*
 * Keeps the editor's user preferences in static fields shared by the whole process: last opened
 * path, word wrap, text font, tab size, recent files and projects, and window layout forwarded to
 * one ViewManager. loadPreferences parses an XML file in the per-user application directory, and
 * applyXmlDocument copies each recognised element into those fields. savePreferences writes the
 * same state back to that file in the layout applyXmlDocument expects. Until loadPreferences runs,
 * getters return the field defaults. Load and save catch every exception and report it only as a
 * false result.
 */
package com.zalrovan.witangostudio.configuration;

import com.zalrovan.witangostudio.util.XmlUtil;

import java.awt.Font;
import java.io.File;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UserPreference {

	/**
	 * Which side the workspace panel sits on. ViewManager writes it by constant name and reads it
	 * back with Enum.valueOf, so renaming a constant stops saved files from loading that value.
	 */
	public static enum WorkspacePosition {
		Left, Right;
	}

	// Static fields
	private static String preferenceFileName = "preference.ini";

	private static String lastOpenedPath;

	private static boolean textPaneWordWrap = false;

	/**
	 * Zero or negative means unset, and applyTabSize then leaves components alone.
	 */
	public static int tabSize;
	
	private static String defaultFontName = "monospaced";

	private static int defaultFontStyle = Font.PLAIN;

	private static int defaultFontSize = 12;

	/**
	 * Built from the three defaults above and replaced by parseFont when a Font element is loaded.
	 */
	private static Font textPaneFont = new Font(defaultFontName,
			defaultFontStyle, defaultFontSize);

	private static RecentFiles recentFiles = new RecentFiles();
	private static RecentFiles recentProjects = new RecentFiles();

	private static ViewManager viewManager = new ViewManager();

	private static String applicationDataPath = "Example Vendor"
			+ File.separatorChar + "Zalrovan Studio 6";

	public static void addRecentFile(String file) {
		recentFiles.addRecentFile(file);
	}

	public static void addRecentProject(String file) {
		recentProjects.addRecentFile(file);
	}

	/**
	 * A leading '~' is resolved against the application home directory, not the user home. For
	 * example, "~recent.xml" becomes the absolute path of recent.xml inside
	 * getApplicationHomeDir(). Any other path is returned unchanged.
	 */
	public static String resolvePath(String file) {
		if (file.charAt(0) == '~')
			return new File(getApplicationHomeDir(), file.substring(1))
					.getAbsolutePath();
		return file;
	}

	/**
	 * Joins user.home with applicationDataPath and creates any missing directories. Returns null
	 * if the path exists as a non-directory or creation fails; new File(null, name) in load and
	 * save then resolves the name against the working directory.
	 */
	public static File getApplicationHomeDir() {
		String p = getUserHome() + File.separatorChar + applicationDataPath;
		File dir = new File(p);
		if (!dir.exists() && dir.mkdirs())
			return dir;
		else if (dir.isDirectory())
			return dir;
		else
			return null;
	}

	public static int getDivideLocation() {
		return viewManager.getDivideLocation();
	}

	public static double getHeight() {
		return viewManager.getHeight();
	}

	/**
	 * Because savePreferences stores this getter's result, a path that was never set is saved as
	 * the user home.
	 */
	public static String getLastOpenedPath() {
		if (lastOpenedPath == null)
			return getUserHome();
		return lastOpenedPath;
	}

	public static String[] getRecentFiles() {
		return recentFiles.getRecentFiles();
	}

	public static String[] getRecentProjects() {
		return recentProjects.getRecentFiles();
	}

	public static int getState() {
		return viewManager.getState();
	}

	public static Font getTextPaneFont() {
		return textPaneFont;
	}

	public static boolean getTextPaneWordWrap() {
		return textPaneWordWrap;
	}

	public static boolean getToolbarViewSetting(String name) {
		return viewManager.getToolBarIsVisible(name);
	}

	public static String getToolbarLocation(String name) {
		return viewManager.getToolBarLocation(name);
	}

	public static String getUserHome() {
		return System.getProperty("user.home");
	}

	public static double getWidth() {
		return viewManager.getWidth();
	}

	public static WorkspacePosition getWorkspacePosition() {
		return viewManager.getWorkspacePosition();
	}

	public static int getX() {
		return viewManager.getX();
	}

	public static int getY() {
		return viewManager.getY();
	}

	/**
	 * Any exception (missing file, bad XML, an unknown workspace name) gives false. Fields already
	 * applied before the failure keep their new values.
	 */
	public static boolean loadPreferences() {
		Document doc;
		try {
			File file = new File(getApplicationHomeDir(), preferenceFileName);
			doc = XmlUtil.parseFile(file, false);
			applyXmlDocument(doc);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public static void removeRecentFile(String file) {
		recentFiles.removeRecentFile(file);
	}

	public static void setDivideLocation(int location) {
		viewManager.setDivideLocation(location);
	}

	public static void setHeight(double height) {
		viewManager.setHeight(height);
	}

	public static void setLastOpenedPath(String path) {
		lastOpenedPath = path;
	}

	public static void setState(int state) {
		viewManager.setState(state);
	}

	public static void setTextPaneFont(Font font) {
		textPaneFont = font;
	}

	public static void setTextPaneWordWrap(boolean on) {
		textPaneWordWrap = on;
	}

	public static void setToolBarView(String name, boolean on,
			String orientation) {
		viewManager.putToolBar(name, on, orientation);
	}

	public static void setWidth(double width) {
		viewManager.setWidth(width);
	}

	public static void setWorkspacePosition(WorkspacePosition position) {
		viewManager.setWorkspacePosition(position);
	}

	public static void setX(int x) {
		viewManager.setX(x);
	}

	public static void setY(int y) {
		viewManager.setY(y);
	}

	private static void applyXmlDocument(Document doc) {
		Element root = doc.getDocumentElement();
		// If the root name or the exact version string differ, the document is silently ignored
		// and loadPreferences still returns true.
		if (!root.getNodeName().equals("ConfigurationIni"))
			return;
		// If the version is not matched we should not process it.
		String version = root.getAttribute("Version");
		if (!version.equals("0x00010000"))
			return;

		// Only element children are examined and unknown names are skipped. For the scalar fields,
		// a later duplicate element overwrites an earlier one.
		for (int i = 0; i < root.getChildNodes().getLength(); i++) {
			Node node = root.getChildNodes().item(i);
			if (node instanceof Element) {
				String name = node.getNodeName();
				if (name.equals("LastOpenedPath")) {
					lastOpenedPath = XmlUtil.getText(node);
				} else if (name.equals("TextpaneWordWrap")) {
					textPaneWordWrap = XmlUtil.getText(node).equalsIgnoreCase(
							"On");
				} else if (name.equalsIgnoreCase("Font")) {
					textPaneFont = parseFont((Element) node);
				} else if (name.equals("RecentFiles")) {
					recentFiles.readRecentFiles((Element) node);
				} else if (name.equals("RecentProjects")) {
					recentProjects.readRecentFiles((Element) node);
				} else if (name.equals("View")) {
					viewManager.readFrom((Element) node);
				}
			}
		}

	}

	/**
	 * Starts from the default name, style and size, and each matching child overrides one of them.
	 * Unparsable numbers keep the default, so <FontSize>abc</FontSize> leaves 12. A TabSize child
	 * sets the static tabSize as a side effect rather than a font property.
	 */
	private static Font parseFont(Element element) {
		String fontName = defaultFontName;
		int fontStyle = defaultFontStyle;
		int fontSize = defaultFontSize;
		if (element == null)
			return new Font(fontName, fontStyle, fontSize);
		for (int i = 0; i < element.getChildNodes().getLength(); i++) {
			Node node = element.getChildNodes().item(i);
			if (node instanceof Element) {
				if (node.getNodeName().equals("FontName")) {
					fontName = XmlUtil.getText(node);
				} else if (node.getNodeName().equals("FontStyle")) {
					try {
						fontStyle = Integer.parseInt(XmlUtil.getText(node));
					} catch (NumberFormatException e) {
					}
				} else if (node.getNodeName().equals("FontSize")) {
					try {
						fontSize = Integer.parseInt(XmlUtil.getText(node));
					} catch (NumberFormatException e) {
					}
				} else if (node.getNodeName().equals("TabSize")) {
					setTabSize2(XmlUtil.getText(node));
				}
			}
		}
		return new Font(fontName, fontStyle, fontSize);
	}

	/**
	 * Non-numeric text sets 0, which applyTabSize treats as unset.
	 */
	public static void setTabSize2(String string) {
		try {
			tabSize = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			tabSize = 0;
		}
	}

	public static void applyTabSize(JTextComponent view) {
		// Only JTextArea has a tab size to set, so other text components are skipped.
		if (tabSize > 0 && view instanceof JTextArea)
			((JTextArea) view).setTabSize(tabSize);
	}

	/**
	 * Rebuilds the whole document from current state and overwrites the preference file. Element
	 * names here must match those applyXmlDocument and parseFont look for.
	 */
	public static boolean savePreferences() {
		Document doc;
		try {
			doc = XmlUtil.newDocument();
			if (doc == null)
				return false;
			Element root = doc.createElement("ConfigurationIni");
			// Must equal the version string applyXmlDocument checks, or the saved file will be
			// ignored on the next load.
			root.setAttribute("Version", "0x00010000");
			doc.appendChild(root);
			XmlUtil.addCDataElement(root, "LastOpenedPath", getLastOpenedPath());
			XmlUtil.addCDataElement(root, "TextpaneWordWrap",
					getTextPaneWordWrap() ? "On" : "Off");
			Font font = getTextPaneFont();

			Element fontElement = XmlUtil.addElement(root, "Font");
			XmlUtil.addCDataElement(fontElement, "FontName", font.getFamily());
			XmlUtil.addCDataElement(fontElement, "FontStyle",
					font.getStyle() + "");
			XmlUtil.addCDataElement(fontElement, "FontSize", font.getSize()
					+ "");
			// An unset tab size is saved as 10, so after a save and load cycle a tabSize of 0
			// becomes 10.
			XmlUtil.addCDataElement(fontElement, "TabSize", tabSize > 0 ? tabSize+""
					: 10+"");
			recentFiles.writeRecentFiles(XmlUtil.addElement(root,
					"RecentFiles"));
			recentProjects.writeRecentFiles(XmlUtil.addElement(root,
					"RecentProjects"));
			viewManager.writeTo(XmlUtil.addElement(root, "View"));
			XmlUtil.writeDocumentWithDoctype(doc, null, null, new File(
					getApplicationHomeDir(), preferenceFileName));
			return true;
		} catch (Exception e) {
			return false;
		}

	}
}
