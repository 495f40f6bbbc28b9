package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoableEdit;

/**
 * An undo/redo manager for standard text components.
 */
public class GeneralTextComponentUndoRedoManager extends ZalrovanTextComponentUndoRedoManager implements DocumentListener {

    /**
     * Component whose document supplies the edits and whose caret is moved during undo and redo.
     */
    JTextComponent textComponent;
    

    /**
     * Listens only to the document the component holds now. If the document is replaced later,
     * edits to the new one are not seen.
     */
    public GeneralTextComponentUndoRedoManager(JTextComponent textComponent){

        this.textComponent = textComponent;
        textComponent.getDocument().addUndoableEditListener(this);
    }
    
    
    /**
    * Gives notification that an attribute or set of attributes changed.
    *
    * @param e the document event
    */
    public void changedUpdate(DocumentEvent e)
    {

    }
    
    
    /**
    * Gives notification that there was an insert
    * into the document.  The range given by the DocumentEvent bounds the freshly
    * inserted region.
    *
    * @param e the document event
    */
    public void insertUpdate(DocumentEvent e)
    {
        
        final DocumentEvent event = e;
        
        //move the caret to the end of the inserted region on the
        //awt event thread, after the insert notification has been dispatched
        Runnable runnable = new Runnable() {
        
            public void run() {
                
                // The caret goes to the end of the inserted text. For example, an insert at offset
                // 10 with length 3 puts the caret at 13.
                int newCaret = event.getOffset() + event.getLength();
                
                // The runnable runs later, when the document may have shrunk. setCaretPosition
                // throws IllegalArgumentException past the document length, so the value is
                // clamped.
                newCaret = Math.min(newCaret, textComponent.getDocument().getLength());
                
                textComponent.setCaretPosition(newCaret);
            }
        };
        
        
        //add runnable to awt event queue
        SwingUtilities.invokeLater(runnable);
    }
    
    
    /**
     * Redoes a change.
     */
    public void redo()
    {
        //listen to the document while redoing so the caret follows the change
        textComponent.getDocument().addDocumentListener(this);
        // The document listener is attached only for the duration of the redo, so normal typing
        // never moves the caret through insertUpdate or removeUpdate.
        super.redo();
        textComponent.getDocument().removeDocumentListener(this);
    }
    
    
    /**
    * Gives notification that a portion of the document has been
    * removed.  The range is given in terms of what the view last
    * saw (that is, before updating sticky positions).
    *
    * @param e the document event
    */
    public void removeUpdate(DocumentEvent e)
    {
        
        // Runs synchronously during an undo or redo that removes text, so the caret lands where
        // the text was taken out.
        textComponent.setCaretPosition(e.getOffset());
    }   
    
    
    /**
     * Caret and length snapshot taken when the current compound edit started or was last extended.
     * It is used to decide whether the next edit continues it.
     */
    private int lastCaretPosition;
    private int lastDocumentLength;
    /**
     * Refreshes the snapshot before delegating, so every new compound edit measures its deltas
     * from its own start.
     */
    protected final ZalrovanCompoundEdit addCompoundEdit(UndoableEdit anEdit){
    
        lastCaretPosition = textComponent.getCaretPosition();
        lastDocumentLength = textComponent.getDocument().getLength();
        return super.addCompoundEdit(anEdit);
    }
    
    
    /**
     * Undoes a change.
     */
    public void undo()
    {
        //listen to the document while undoing so the caret follows the change
        textComponent.getDocument().addDocumentListener(this);
        // The listener is attached only for the duration of the undo, for the same reason as in
        // redo.
        super.undo();
        textComponent.getDocument().removeDocumentListener(this);
    }
    
    
    
    /**
    * Builds compound edits for the text component
    * to mimic text component behaviour
    */
    public void undoableEditHappened(UndoableEditEvent e)
    {
        
        if(currentEdit == null){
        
            //no edits
            currentEdit =  addCompoundEdit(e.getEdit());
            lastDocumentLength = textComponent.getDocument().getLength();
        }
        else{
            
            //cast edit as default document event for information on the edit
            AbstractDocument.DefaultDocumentEvent edit;
            
            // Assumes the document delivers AbstractDocument.DefaultDocumentEvent edits. Any other
            // UndoableEdit type throws ClassCastException here.
            edit = (AbstractDocument.DefaultDocumentEvent) e.getEdit();
            
            //check for style edit
            if(edit.getType().equals(DocumentEvent.EventType.CHANGE)){
            
                //style edit
                //has edits in current edit - add to them
                currentEdit.addEdit(e.getEdit());
            }
            else{
                
                // Deltas since the snapshot. Typing one character at caret 5 in a 10-character
                // document gives length 11 and caret 6, so both deltas are 1.
                int lengthDiff = textComponent.getDocument().getLength() - lastDocumentLength;
                int dotDiff = textComponent.getCaretPosition() - lastCaretPosition;
               
                // Only exact one-character steps merge into the current edit. A 3-character paste,
                // a caret jump, or a forward delete (length -1, caret 0) starts a new undo step.
                if(Math.abs(dotDiff) == 1 && Math.abs(lengthDiff) == 1){
                    
                    //single character edit
                    //add to existing edit
                    currentEdit.addEdit(e.getEdit());
                    // The snapshot advances only when merging. In the else branch, addCompoundEdit
                    // refreshes it.
                    lastCaretPosition = textComponent.getCaretPosition();
                    lastDocumentLength = textComponent.getDocument().getLength();
                }
                else{
                    
                    //not single character edit - edit position changed
                    //has edits in current edit - step to end always
                    currentEdit.end();
                    
                    //start new edit for event
                    currentEdit =  addCompoundEdit(e.getEdit());
                }
            }
        }
    }
    
}
