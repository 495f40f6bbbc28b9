package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.awt.Color;
import java.util.HashMap;

/**
 * Text colour of each token category (Token.getCatogory); used by the edit panes and the printer.
 */
public class ZalrovanSyntaxStyles {

	private static final HashMap colors = new HashMap();

	static {
		colors.put("text", Color.black);
		colors.put("tml_tag", new Color(0, 0, 192));
		colors.put("tml_cus_tag", new Color(128, 0, 128));
		colors.put("tml_comment", new Color(0, 128, 0));
		colors.put("tml_var", new Color(192, 0, 0));
		colors.put("html_tag", new Color(0, 112, 160));
		colors.put("xml_tag", new Color(0, 128, 128));
		colors.put("attr_name", new Color(160, 80, 0));
		colors.put("attr_value", new Color(0, 0, 255));
	}

	/**
	 * Unknown categories are drawn black.
	 */
	public static Color getColor(String category) {
		Color color = (Color) colors.get(category);
		return (color != null) ? color : Color.black;
	}
}
