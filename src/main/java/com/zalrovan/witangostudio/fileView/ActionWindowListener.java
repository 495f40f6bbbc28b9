package com.zalrovan.witangostudio.fileView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the zalrovan windows. It does nothing on its own.
 */
public class ActionWindowListener extends Object implements ActionListener{
		
	@Override
	public void actionPerformed(ActionEvent e) {		
	}	
}
