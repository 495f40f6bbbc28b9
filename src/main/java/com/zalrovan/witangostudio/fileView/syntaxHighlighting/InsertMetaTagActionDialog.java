package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import com.zalrovan.witangostudio.actionWindows.control.MetaTagDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Action for inserting meta tag from dialog
 */
public class InsertMetaTagActionDialog extends AbstractAction{

    private JTextComponent textComponent;
    
    /** Creates a new instance of InsertMetaTagActionDialog */
    public InsertMetaTagActionDialog(Object editPane) {
        
        // Name shown for this action in menus.
        super("Insert Meta Tag...");
        
        // editPane must be a JTextComponent. Otherwise textComponent stays null and getInputMap
        // below throws NullPointerException.
        if (editPane instanceof JTextComponent)
            textComponent = (JTextComponent) editPane;
        
        InputMap inputMap = textComponent.getInputMap();
        KeyStroke keyStoke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_M,
                                                    java.awt.event.InputEvent.CTRL_DOWN_MASK,
                                                    false);
        
        // Ctrl+M is mapped to the action key in the component's input map. The binding fires only
        // if the component's action map holds an action under
        // ZalrovanEditPane.INSERT_META_TAG_ACTION.
        inputMap.put(keyStoke,
                        ZalrovanEditPane.INSERT_META_TAG_ACTION);
        // Makes menu items built from this action show the Ctrl+M shortcut.
        putValue(AbstractAction.ACCELERATOR_KEY, keyStoke);

        
    }
    
    public void actionPerformed(ActionEvent e) {
        
        InsertMetaTagActionDialog aThis = this;
        
        //bring up the dialog
        
        MetaTagDialog dialog = new MetaTagDialog();
        
        // Text is inserted only when showDialog returns true. replaceSelection overwrites the
        // selection, or inserts at the caret when nothing is selected.
        if (dialog.showDialog()){
            //get metatag text from dialog
            
            String tagText = dialog.getMetaTagText();
            
            //insert
            
            aThis.textComponent.replaceSelection(tagText);
        }
    }
    
}
