/*
 * Holds one typed line of a compilation report and renders it for display, with a type prefix
 * through toString and a look-and-feel option pane icon through getIcon. Raw records skip both,
 * returning the bare content and no icon.
 */
package com.zalrovan.witangostudio.wicompiler.compiler;

import javax.swing.Icon;
import javax.swing.UIManager;

//one line of a compilation report
public class ReportDetail
{
	public static int TYPE_INFO = 0;
	public static int TYPE_WARNING = 1;
	public static int TYPE_ERROR = 2;
	public static int TYPE_NOTE = 3;
	/**
	 * Icons are fetched from the Swing UIManager defaults once, when the class loads, and are null
	 * if the current look and feel lacks those keys.
	 */
	public static Icon ICON_INFO = (Icon) UIManager.get("OptionPane.informationIcon");
	public static Icon ICON_WARNING = (Icon) UIManager.get("OptionPane.warningIcon");
	public static Icon ICON_ERROR = (Icon) UIManager.get("OptionPane.errorIcon");

	private static String PREFIX_ERROR = "ERROR: ";
	private static String PREFIX_WARNING = "WARNING: ";
	private static String PREFIX_INFO = "INFO: ";
	private int type = 0;
	private String content = null;
	private boolean raw = false; // record without icon nor prefix

	public ReportDetail(int type, String content)
	{
		this.type = type;
		this.content = content;
		this.raw = false;
	}

	/**
	 * Sets raw to true, so the detail lines from ReportBuffer print without a prefix or an icon.
	 */
	public ReportDetail(int type, String content, boolean raw)
	{
		this.type = type;
		this.content = content;
		this.raw = true;
	}

	public String getContent()
	{
		return this.content;
	}

	public Icon getIcon()
	{
		if (this.raw)
			return null;
		if (type == TYPE_INFO)
		{
			return ICON_INFO;
		} else if (type == TYPE_WARNING)
		{
			return ICON_WARNING;
		} else if (type == TYPE_ERROR)
		{
			return ICON_ERROR;
		}
		return null;
	}

	public int getType()
	{
		return this.type;
	}

	@Override
	public final String toString()
	{
		if (this.raw)
			return content;
		// Notes and any unknown type get no prefix, just as getIcon gives them no icon.
		if (type == TYPE_INFO)
		{
			return PREFIX_INFO + content;
		} else if (type == TYPE_WARNING)
		{
			return PREFIX_WARNING + content;
		} else if (type == TYPE_ERROR)
		{
			return PREFIX_ERROR + content;
		} else
			return content;
	}
}
