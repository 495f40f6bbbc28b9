package com.zalrovan.witangostudio.control.toolBar.htmlDialog;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Abstract super class for dialogs that can be displayed and return html in the
 * syntax highlighting editor
 */
public abstract class HtmlInputDialog extends JDialog
{
	/**
	 * Create a new HtmlInputDialog specifying title and owner
	 * 
	 * @param owner the owner frame
	 * @param title the title of this dialog
	 */
	HtmlInputDialog(JFrame owner, String title)
	{
		// The true argument makes every subclass modal, so setVisible(true) blocks the caller
		// until the dialog is hidden. showAndGet depends on that.
		super(owner, title, true);
	}

	/**
	 * Show the dialog and get the resulting html
	 * 
	 * @return the resulting html or null if no result
	 */
	public abstract String showAndGet();
}
