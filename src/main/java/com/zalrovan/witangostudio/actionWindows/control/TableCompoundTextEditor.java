package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Compound cell editor whose browse button opens a modal text dialog of a fixed preferred size.
 */
public class TableCompoundTextEditor extends TableCompoundEditor
{
	private int popupWidth;
	private int popupHeight;

	public TableCompoundTextEditor(int popupWidth, int popupHeight)
	{
		this.popupWidth = popupWidth;
		this.popupHeight = popupHeight;
	}
	/**
	 * Result slot written by the popup dialog; null means cancelled.
	 */
	String text = null;
	protected String getEditPanelValue()
	{
		// Cleared first so that the result of an earlier popup cannot leak into this one.
		text = null;
		TableCompoundTextEditor$PopupDialog dialog = new TableCompoundTextEditor$PopupDialog(this);
		dialog.setPreferredSize(new Dimension(this.popupWidth, this.popupHeight));
		Point p = this.textField.getLocationOnScreen();
		// Offsets the dialog 20 pixels right and down from the field, so it does not cover the
		// cell.
		p.x += 20;
		p.y += 20;
		dialog.setLocation(p);
		dialog.pack();
		// Blocks until the modal dialog closes, by which time the dialog has set text.
		dialog.setVisible(true);
		return text;
	}



}
