/*
 * Provides an internal window bound to one edit pane. deselectAll hides the window and hands
 * editing back to the pane. The mouse listener class does the reverse, showing the window and
 * locking the pane.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

public class MailActionEditWindow extends ZalrovanInternalWindow {

    /** the edit pane this window is shown for */
    ZalrovanEditPane editPane;

    public MailActionEditWindow(ZalrovanEditPane editPane) {
        this.editPane = editPane;
    }
    
    public final void refreshContent() {        
        super.setTitle(null);
    }    
    
    public final void onSearchDone() {
        editPane.revalidate();
    }
    
    public final void deselectAll(){    			
        setVisible(false);
    	editPane.setEditable(true);
        editPane.setEnabled(true);
        int caretPosition = editPane.getCaretPosition();
        // The pane's own text is set again, which can move the caret, so the saved position is
        // restored. Because the text is unchanged, that position stays in range.
        editPane.setText(editPane.getText());
        editPane.setCaretPosition(caretPosition);
        editPane.requestFocus();        
    }
    
    public final void releaseResources() {
        // Releasing resources only hides the window and restores the pane through deselectAll.
        deselectAll();
    }
}
