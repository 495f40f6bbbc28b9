package com.zalrovan.witangostudio;

import com.zalrovan.witangostudio.configuration.LicensePreference;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.versionpolling.VersionPoll;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ZalrovanStudioFrame_AboutBox extends JDialog implements ActionListener {
	private JPanel mainPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JPanel detailsPanel = new JPanel();
	private JButton okButton = new JButton();
	private JLabel iconLabel = new JLabel();
	private JLabel productLabel = new JLabel();
	private JLabel versionLabel = new JLabel();
	private JLabel copyrightLabel = new JLabel();
	private JLabel commentLabel = new JLabel();
	private ImageIcon productIcon = new ImageIcon();
	private BorderLayout borderLayout = new BorderLayout();
	private FlowLayout flowLayout = new FlowLayout();
	private GridLayout gridLayout = new GridLayout();
	/**
	 * Field initializers run before the constructor body, so the edition suffix is fixed from the
	 * license at construction.
	 */
	private String productName = ZalrovanStudioApplication.getString("TeraScribe") + " " + (LicensePreference.isAdvanced() ? "Advanced" : "Standard");
	
	private String productVersion = ZalrovanStudioApplication.getString("Version");
	private String copyright = ZalrovanStudioApplication.getString("Copyright");
	private String productComment = ZalrovanStudioApplication.getString("ProductComment");

	private ZalrovanStudioFrame_AboutBox(Frame parent) {
		super(parent);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			final ImageIcon icon = UtilTools.getApplicationImageIcon("aboutBox.png");
			iconLabel.setIcon(icon);
			this.setTitle(ZalrovanStudioApplication.getString("About"));
			mainPanel.setLayout(borderLayout);
			buttonPanel.setLayout(flowLayout);
			// Five rows match the five components added to detailsPanel below.
			gridLayout.setRows(5);
			gridLayout.setColumns(1);
			productLabel.setText(productName);
			versionLabel.setText(ZalrovanStudioApplication.getString("Version"));
			copyrightLabel.setText(copyright);
			commentLabel.setText(productComment);
			detailsPanel.setLayout(gridLayout);
			detailsPanel.setBorder(BorderFactory.createEmptyBorder(10, 60, 10, 10));
			okButton.setText("OK");
			okButton.addActionListener(this);
			mainPanel.setPreferredSize(new Dimension(392, 450));
			mainPanel.setRequestFocusEnabled(true);
			mainPanel.add(detailsPanel, BorderLayout.CENTER);
			mainPanel.add(iconLabel, BorderLayout.NORTH);
			getContentPane().add(mainPanel, null);
			detailsPanel.add(productLabel, null);
			detailsPanel.add(versionLabel, null);
			detailsPanel.add(VersionPoll.getCheckVersion(), null);
			detailsPanel.add(copyrightLabel, null);
			detailsPanel.add(commentLabel, null);
			buttonPanel.add(okButton, null);
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Center the window
		final Dimension dialogSize = getPreferredSize();
		// Half the size difference between parent and dialog is added to the dialog's own
		// location, not the parent's: a 1000x800 parent and 400x500 dialog give (300, 150). The
		// size is read before pack(), and a null parent throws here.
		final Dimension frameSize = parent.getSize();
		final Point loc = getLocation();
		setLocation((frameSize.width - dialogSize.width) / 2 + loc.x, (frameSize.height - dialogSize.height) / 2 + loc.y);

	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			dispose();
		}
	}

	/**
	 * Disposes before the superclass still handles the event.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			dispose();
		}
		super.processWindowEvent(e);
	}

	/**
	 * setModal must precede setVisible, which then blocks the caller until the dialog is disposed.
	 */
	public static void showAboutBox() {
		ZalrovanStudioFrame_AboutBox dlg = new ZalrovanStudioFrame_AboutBox(ZalrovanStudioApplication.getFrame());
		dlg.pack();
		dlg.setResizable(false);
		dlg.setModal(true);
		dlg.setVisible(true);
	}
}
