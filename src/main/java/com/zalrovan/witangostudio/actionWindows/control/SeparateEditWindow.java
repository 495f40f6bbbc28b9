package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.awt.Dimension;

/**
 * A larger window for the text of an action window's edit pane. While it is open the inline pane
 * is disabled; its text goes back into the inline pane on applyText and when the window closes.
 */
public class SeparateEditWindow extends ZalrovanInternalWindow {

    /** the inline pane of the action window */
    private ZalrovanEditPane editPane;

    /** the pane shown in this window */
    private ZalrovanEditPane separatePane = new ZalrovanEditPane();

    public SeparateEditWindow(ZalrovanEditPane editor, String title) {
        super(title, true, true, true, true);
        editPane = editor;
        getContentPane().add(new ZalrovanScrollPane(separatePane));
        setSize(new Dimension(500, 400));
    }

    public ZalrovanEditPane getEditorPane() {
        return separatePane;
    }

    /**
     * Copies the inline text into this window, disables the inline pane and shows the window.
     */
    public final void showWindow() {
        if (!isVisible()) {
            separatePane.setText(editPane.getText());
            editPane.setEditable(false);
            editPane.setEnabled(false);
        }
        bringToFront();
    }

    /**
     * Copies the text of this window back into the inline pane.
     */
    public final void applyText() {
        editPane.setText(separatePane.getText());
    }

    @Override
    public final void releaseResources() {
        applyText();
        editPane.setEditable(true);
        editPane.setEnabled(true);
    }

    @Override
    public final void refreshContent() {
    }
}
