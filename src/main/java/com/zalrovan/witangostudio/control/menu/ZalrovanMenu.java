package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Base of every menu in the menu bar: the items are refreshed by updateState each time the menu is
 * selected, and item commands are handed to handleCommand.
 */
public abstract class ZalrovanMenu extends JMenu implements ActionListener, MenuListener {

	public ZalrovanMenu(String title) {
		super(title);
		addMenuListener(this);
	}

	protected abstract void updateState();

	protected abstract void handleCommand(Object source, String command);

	@Override
	public void actionPerformed(ActionEvent e) {
		handleCommand(e.getSource(), e.getActionCommand());
	}

	@Override
	public void menuSelected(MenuEvent e) {
		updateState();
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}

	@Override
	public void fireMenuSelected() {
		super.fireMenuSelected();
	}

	protected JCheckBoxMenuItem createCheckItem(String key) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(ZalrovanStudioApplication.getString(key));
		item.setActionCommand(key);
		item.addActionListener(this);
		return item;
	}

	protected JMenuItem createMenuItem(Action action) {
		return new JMenuItem(action);
	}
}
