/*
 * Builds a modal dialog that produces an HTML frameset with two side-by-side columns, Frame A left
 * of Frame B. The constructor creates the two detail panels before layoutDialog() runs.
 * createOptionsPanel lays them out, createContentPanel draws a static preview, and createResult
 * turns their values into markup.
 */
package com.zalrovan.witangostudio.control.toolBar.htmlDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This dialog allows users to set a vertical frame set.
 */
public class HtmlVerticalFrameDialog extends HtmlFrameDialog {
	/**
	 * These are assigned in the constructor right after super(...). createOptionsPanel and
	 * createResult use them without null checks, so that order must stay.
	 */
	private FrameDetailPanel	frameA	= null, frameB = null;

	/**
	 * Create a new HtmlVerticalFrameDialog
	 * 
	 * @param main the owner frame for this dialog
	 */
	public HtmlVerticalFrameDialog(JFrame main) {
		super(main, "Vertical Frame Set");
		frameA = new FrameDetailPanel(this, "Frame A", true);
		frameB = new FrameDetailPanel(this, "Frame B", true);
		layoutDialog();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlFrameDialog#createOptionsPanel()
	 */
	@Override
	protected final JPanel createOptionsPanel() {
		JPanel optionsPanel = new JPanel();
		// One row and two columns with 10-pixel gaps, so Frame A's options sit left of Frame B's.
		optionsPanel.setLayout(new GridLayout(1, 2, 10, 10));
		optionsPanel.add(frameA);
		optionsPanel.add(frameB);

		new FrameDetailPanelPair(this, frameA, frameB);

		return optionsPanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlFrameDialog#createContentPanel()
	 */
	@Override
	protected final JPanel createContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new CustomLineBorder(this, true, true, true,
				true));
		contentPanel.setLayout(new GridBagLayout());

		JPanel topPanel = new JPanel();
		topPanel.add(new JLabel("Frame A"));
		topPanel.setBackground(Color.white);
		// Only the fourth border flag is set on the left panel, and the right panel's border sets
		// no flags.
		topPanel.setBorder(new CustomLineBorder(this, false, false, false, true));

		JPanel bottomPanel = new JPanel();
		bottomPanel.add(new JLabel("Frame B"));
		bottomPanel.setBackground(Color.white);
		bottomPanel.setBorder(new CustomLineBorder(this, false, false, false,
				false));

		contentPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		// Goes in column 1 of row 0, so the preview shows columns. The ipadx of 150 adds 150
		// pixels to Frame B's minimum width, and the equal weights share spare space.
		contentPanel.add(bottomPanel, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 150, 0));

		return contentPanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlFrameDialog#createResult()
	 */
	@Override
	protected final String createResult() {
		StringBuilder result = new StringBuilder();
		// The cols list takes frameA's pixel string, then frameB's, so 200 and * would give
		// cols="200,*". Lines end in bare carriage returns.
		result.append("<frameset cols=\"");
		result.append(frameA.getPixelString());
		result.append(",");
		result.append(frameB.getPixelString());
		result.append("\">\r\r");

		result.append("  <frame src=\"");
		result.append(frameA.getFileString());
		result.append("\">\r");
		result.append("  <frame src=\"");
		result.append(frameB.getFileString());
		result.append("\">\r\r");
		result.append("</frameset>\r");

		return result.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlFrameDialog#layoutDialog()
	 */
	@Override
	protected final void layoutDialog() {
		super.layoutDialog();
		// Runs after super.layoutDialog(), so 420x380 replaces the inherited size.
		setSize(420, 380);
	}
}
