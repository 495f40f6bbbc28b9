package com.zalrovan.witangostudio.configuration;

import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * List of recently used file paths, newest first, kept in the preference file as one
 * "File" element per path.
 */
public class RecentFiles {

	private static final int MAX_FILES = 4;

	private Vector files = new Vector();

	/** Moves the file to the top of the list, dropping the oldest entry past the limit. */
	public void addRecentFile(String file) {
		files.remove(file);
		files.add(0, file);
		while (files.size() > MAX_FILES)
			files.remove(files.size() - 1);
	}

	public void removeRecentFile(String file) {
		files.remove(file);
	}

	public String[] getRecentFiles() {
		String[] result = new String[files.size()];
		files.copyInto(result);
		return result;
	}

	public void readRecentFiles(Element element) {
		files.clear();
		Element[] children = XmlUtil.getChildElements("File", element);
		for (int i = 0; children != null && i < children.length; i++) {
			String file = XmlUtil.getText(children[i]);
			if (file != null && file.length() > 0 && !files.contains(file) && files.size() < MAX_FILES)
				files.add(file);
		}
	}

	public void writeRecentFiles(Element element) {
		for (int i = 0; i < files.size(); i++)
			XmlUtil.addCDataElement(element, "File", (String) files.get(i));
	}
}
