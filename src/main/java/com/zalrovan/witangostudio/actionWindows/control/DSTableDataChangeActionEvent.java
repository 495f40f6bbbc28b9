/*
 * An ActionEvent carrying an array of items with a command string; its id is always 0.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;

public class DSTableDataChangeActionEvent extends ActionEvent {

	private Object[] items;
	
	public DSTableDataChangeActionEvent(Object source, Object[] items, String command ){
		super(source, 0, command);

		// The array reference is stored as given, so changes to it stay visible through getItems.
		this.items = items;
	}
	
	/**
	 * Get the objects.
	 * 
	 * @return Object[] The objects.
	 */
	public Object[] getItems() {
		return items;
	}

}
