/*
 * Keeps the delegator's cut and copy actions enabled exactly while text is selected, that is,
 * while the caret's dot and mark differ, and recomputes this on every caret update.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class ZalrovanTextEditDelegatorCaretListener implements CaretListener {
	     
	private ZalrovanTextEditDelegator delegator;
    
	ZalrovanTextEditDelegatorCaretListener(
    		final ZalrovanTextEditDelegator delegator) {
        this.delegator = delegator;
    }

    @Override
    public void caretUpdate(final CaretEvent e) {
    	delegator.setCutCopyEnabled(e.getDot() != e.getMark());
    }
}
