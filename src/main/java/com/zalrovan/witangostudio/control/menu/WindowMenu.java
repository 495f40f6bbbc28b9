package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.util.MenuUtil;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * Window menu: cascade and tile the desktop's windows, and a list of the open windows that brings
 * the chosen one to the front.
 */
public class WindowMenu extends ZalrovanMenu {
	private MDIDesktopPane desktopPane;

	private JMenuItem cascadeItem, tileItem;
	private JInternalFrame[] frames = new JInternalFrame[0];

	public WindowMenu(MDIDesktopPane desktopPane) {
		super(ZalrovanStudioApplication.getString("Window"));
		this.desktopPane = desktopPane;
		cascadeItem = MenuUtil.createMenuItem("Cascade", "Cascade", null, this);
		tileItem = MenuUtil.createMenuItem("Tile", "Tile", null, this);
		this.add(cascadeItem);
		this.add(tileItem);
	}

	@Override
	protected final void updateState() {
		// The list of windows follows the cascade and tile items and is rebuilt each time.
		while (getMenuComponentCount() > 2) {
			remove(2);
		}
		frames = desktopPane.getAllFrames();
		cascadeItem.setEnabled(frames.length > 0);
		tileItem.setEnabled(frames.length > 0);
		if (frames.length > 0) {
			addSeparator();
		}
		for (int i = 0; i < frames.length; i++) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem((i + 1) + ". " + frames[i].getTitle());
			item.setSelected(frames[i] == desktopPane.getSelectedFrame());
			item.setActionCommand(String.valueOf(i));
			item.addActionListener(this);
			add(item);
		}
	}

	@Override
	protected final void handleCommand(Object source, String command) {
		if (command.equals("Cascade")) {
			desktopPane.cascadeFrames();
		} else if (command.equals("Tile")) {
			desktopPane.tileFrames();
		} else {
			JInternalFrame frame = frames[Integer.parseInt(command)];
			if (frame.isIcon()) {
				try {
					frame.setIcon(false);
				} catch (PropertyVetoException e) {
				}
			}
			if (!frame.isVisible())
				frame.setVisible(true);
			frame.moveToFront();
			try {
				frame.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		}
	}
}
