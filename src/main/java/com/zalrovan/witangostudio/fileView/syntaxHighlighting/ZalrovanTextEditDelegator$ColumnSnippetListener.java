/*
 * Inserts a column reference into the application's current edit pane: the clicked menu item's
 * label becomes <@COLUMN 'label'> at the caret. Picking an item labelled orders.total inserts
 * <@COLUMN 'orders.total'>. Nothing happens when no edit pane is current.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class ZalrovanTextEditDelegator$ColumnSnippetListener implements ActionListener {

	ZalrovanTextEditDelegator$ColumnSnippetListener(final ZalrovanTextEditDelegator delegator) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		final ZalrovanStudioFrame desktop = ZalrovanStudioApplication.getFrame();
		final ZalrovanEditPane output = desktop.getCurrentEditPane();
		if(output!=null)
			output.insertAtCaret("<@COLUMN '" + ((JMenuItem) e.getSource()).getText() + "'>");
	}
}
