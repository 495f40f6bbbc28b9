/*
 * Declares one method through which an implementing object returns its ZalrovanUndoRedoManager.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

public interface UndoRedoable {
            ZalrovanUndoRedoManager getUndoRedoManager();

}
