package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.text.JTextComponent;

/**
 * Edit delegator of the plain text components (fields, areas, combo box editors, table cells).
 */
public class ZalrovanGeneralTextEditDelegator extends ZalrovanTextEditDelegator {

	public ZalrovanGeneralTextEditDelegator(JTextComponent textComponent) {
		super(textComponent);
	}
}
