/*
 * Builds a JMenuItem labeled with the translated text for labelCode, carrying the action command
 * and listener, with an accelerator only when one is given.
 */
package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuUtil {
    //Create a menu item with the labelCode stored on the translation property file
    public static JMenuItem createMenuItem(String labelCode, String actionCommand, KeyStroke accelerator, ActionListener actionListener){
    	JMenuItem menuItem = new JMenuItem(ZalrovanStudioApplication.getString(labelCode));
    	menuItem.setActionCommand(actionCommand);
    	// A null accelerator leaves the item with no keyboard shortcut.
    	if(accelerator != null)
    		menuItem.setAccelerator(accelerator);
    	
    	menuItem.addActionListener(actionListener);
    	
    	return menuItem;
    }
}
