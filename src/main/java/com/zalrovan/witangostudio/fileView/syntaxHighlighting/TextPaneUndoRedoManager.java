package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;

/**
 * Groups document edits into compound undo steps. Unlike the general manager, it splits on edit
 * significance rather than caret movement.
 */
public class TextPaneUndoRedoManager extends ZalrovanTextComponentUndoRedoManager{
    
    
    /**
     * Style changes and insignificant edits join the current compound edit. Every significant
     * insert or remove closes it and becomes the start of a new one. The cast assumes
     * DefaultDocumentEvent edits.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
        
        //cast edit as default document event for information on the edit
        AbstractDocument.DefaultDocumentEvent edit = (AbstractDocument.DefaultDocumentEvent) e.getEdit();
        
        if(currentEdit == null){
            //no edits
            
            currentEdit = addCompoundEdit(e.getEdit());
        }
        else if (edit.getType().equals(DocumentEvent.EventType.CHANGE)) {
            
            //style edit
            //has edits in current edit - add to them
            
            currentEdit.addEdit(e.getEdit());
        }
        else if (!e.getEdit().isSignificant()){
            
            //not significant - not worth ending and starting a new edit
            
            currentEdit.addEdit(e.getEdit());
        }
        else {
            
            //has edits in current edit - step to end always

            
            currentEdit.end();
            //start new edit for event

            currentEdit = addCompoundEdit(e.getEdit());
        }
    }
}
