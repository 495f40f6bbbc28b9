/*
 * An ActionEvent reporting a function change on a column aggregate; it carries the item together
 * with the function value the item had before the change, under id 0 and the given command.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;

import java.awt.event.ActionEvent;

public class DSTableItemFunctionChangeActionEvent extends ActionEvent {

	private DSColumnAggregate item;
	
	private int oldFunctionValue;
	
	public DSTableItemFunctionChangeActionEvent(Object source, DSColumnAggregate item, int oldFunctionValue, String command ){
		super(source, 0, command);

		this.item = item;
		// Stored as given; this class does not compare it with the item's current function.
		this.oldFunctionValue = oldFunctionValue;
	}

	/**
	 * @return Returns the item.
	 */
	public DSColumnAggregate getItem() {
		return item;
	}

	/**
	 * @return Returns the oldFunctionValue.
	 */
	public int getOldFunctionValue() {
		return oldFunctionValue;
	}
}
