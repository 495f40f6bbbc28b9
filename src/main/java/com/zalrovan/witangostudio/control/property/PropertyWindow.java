/*
 * A non-modal dialog owned by the application frame that is disposed rather than hidden when
 * closed, centered on creation, and whose content is a single tabbed pane with no tabs added yet.
 */
package com.zalrovan.witangostudio.control.property;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

public class PropertyWindow extends JDialog {

    private JTabbedPane tabbedPane;
    
    
    
    
    public PropertyWindow() {
        // Non-modal dialog
        super(ZalrovanStudioApplication.getFrame(), false);
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        // Centering runs before the tabbed pane is added, so it works from the dialog's size at
        // that moment.
        ZalrovanStudioApplication.centerDialog(this);
        
        tabbedPane = new JTabbedPane();
        this.getContentPane().add(tabbedPane);
        
        
        
        
    }
    
    
    
    
}
