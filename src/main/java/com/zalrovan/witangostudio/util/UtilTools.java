package com.zalrovan.witangostudio.util;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Helper functions that return a image icon for a image from a catagory folder
 * provided.
 */
public class UtilTools {

	public static ImageIcon getActionsImageIcon(String imageName) {
		return new ImageIcon("images" + File.separatorChar + "actions_small"
				+ File.separatorChar + imageName);
	}

	public static ImageIcon getApplicationImageIcon(String imageName) {
		return new ImageIcon("images" + File.separatorChar + "application"
				+ File.separatorChar + imageName);
	}

	public static ImageIcon getDatabaseImageIcon(String imageName) {
		return new ImageIcon("images" + File.separatorChar + "database"
				+ File.separatorChar + imageName);
	}

	public static ImageIcon getFileViewImageIcon(String imageName) {
		return new ImageIcon("images" + File.separatorChar + "fileview"
				+ File.separatorChar + imageName);
	}

	public static ImageIcon getHTMLToolsImageIcon(String imageName) {
		return new ImageIcon("images" + File.separatorChar + "htmltools"
				+ File.separatorChar + imageName);
	}

	public static ImageIcon getLargeActionImageIcon(String imageName) {
		return new ImageIcon("images" + File.separatorChar + "actions"
				+ File.separatorChar + imageName);
	}

	public static ImageIcon getObjectViewImageIcon(String imageName) {
		return new ImageIcon("images" + File.separatorChar + "objectsview"
				+ File.separatorChar + imageName);
	}

	public static ImageIcon getWorkspaceImageIcon(String imageName) {
		return new ImageIcon("images" + File.separatorChar + "workspace"
				+ File.separatorChar + imageName);
	}
}
