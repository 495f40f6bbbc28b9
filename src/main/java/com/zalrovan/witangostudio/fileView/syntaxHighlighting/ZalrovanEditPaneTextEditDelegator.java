package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.awt.Toolkit;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Edit delegator of a ZalrovanEditPane. Its popup also offers the pane's separate edit window
 * when the pane has one.
 */
public class ZalrovanEditPaneTextEditDelegator extends ZalrovanTextEditDelegator {

	protected ZalrovanEditPane editPane;

	public ZalrovanEditPaneTextEditDelegator(ZalrovanEditPane editPane) {
		super(editPane);
		this.editPane = editPane;
	}

	@Override
	protected JPopupMenu createPopupMenu() {
		JPopupMenu menu = super.createPopupMenu();
		Action openWindowAction = editPane.getActionMap().get(ZalrovanEditPane.OPEN_WINDOW_ACTION);
		if (openWindowAction != null) {
			menu.addSeparator();
			menu.add(openWindowAction);
		}
		return menu;
	}

	public final void shiftSelection(boolean right) {
		shiftLines(right);
	}

	/**
	 * Stops listening to the clipboard and detaches from the pane.
	 */
	public final void dispose() {
		Toolkit.getDefaultToolkit().getSystemClipboard().removeFlavorListener(this);
		detach();
		editPane = null;
	}
}
