/*
 * Runnable that selects all text in a cell editor; editCellAt schedules it only for JTextComponent
 * editors.
 */
package com.zalrovan.witangostudio.util;

import java.awt.Component;

import javax.swing.text.JTextComponent;

class ZalrovanNavigatableTableSelectAll implements Runnable
{
	private final Component component;
	ZalrovanNavigatableTableSelectAll(ZalrovanNavigatableTable table, Component component)
	{
		this.component = component;
	}
	@Override
	public void run()
	{
		((JTextComponent)component).selectAll();
	}
}
