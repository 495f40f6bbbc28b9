package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame_SystemInfo;
import com.zalrovan.witangostudio.control.RegisteWindow;
import com.zalrovan.witangostudio.util.MenuUtil;

import javax.swing.JMenuItem;

/**
 * Help menu: about box, system information and licence registration.
 */
public class HelpMenu extends ZalrovanMenu {

	public HelpMenu() {
		super(ZalrovanStudioApplication.getString("Help"));
		JMenuItem systemInfoItem = MenuUtil.createMenuItem("SystemInfo", "SystemInfo", null, this);
		JMenuItem registerItem = MenuUtil.createMenuItem("Register", "Register", null, this);
		JMenuItem aboutItem = MenuUtil.createMenuItem("About", "About", null, this);
		this.add(systemInfoItem);
		this.add(registerItem);
		this.addSeparator();
		this.add(aboutItem);
	}

	@Override
	protected final void updateState() {
	}

	@Override
	protected final void handleCommand(Object source, String command) {
		if (command.equals("About")) {
			ZalrovanStudioApplication.showAboutBox();
		} else if (command.equals("SystemInfo")) {
			ZalrovanStudioFrame_SystemInfo dialog = new ZalrovanStudioFrame_SystemInfo(ZalrovanStudioApplication.getFrame());
			dialog.pack();
			dialog.setModal(true);
			dialog.setVisible(true);
		} else if (command.equals("Register")) {
			RegisteWindow.showRegisterWindow(false);
		}
	}
}
