/*
 * Builds a modal dialog that produces a mixed frameset: Frame A as a top row, and a second row
 * that is a nested column frameset with Frame B left of Frame C. The four detail panels are field
 * initializers. Java runs these after the HtmlFrameDialog constructor returns and before the rest
 * of this constructor, so they exist when layoutDialog() is called. createOptionsPanel places them
 * and pairs them by frameset level, and createResult reads them to write the nested markup.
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
 * This dialog allows users to set a mixed frame set: one row frame above a
 * nested column frame set.
 */
public class HtmlMixFrameDialog extends HtmlFrameDialog {
    /**
     * frameBC stands for the whole lower row, and its third constructor argument is false, unlike
     * the other three.
     */
    private FrameDetailPanel frameA = new FrameDetailPanel(this, "Frame A",
            true), frameBC = new FrameDetailPanel(this, "Frame B&C", false),
            frameB = new FrameDetailPanel(this, "Frame B", true),
            frameC = new FrameDetailPanel(this, "Frame C", true);

    /**
     * Create a new HtmlMixFrameDialog
     * 
     * @param main
     *            the owner frame for this dialog
     */
    public HtmlMixFrameDialog(JFrame main) {
        super(main, "Mix Frame Set");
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
        // GridLayout fills row by row, so frameA and frameBC form the top row and frameB and
        // frameC the bottom row, with 10-pixel gaps.
        optionsPanel.setLayout(new GridLayout(2, 2, 10, 10));
        optionsPanel.add(frameA);
        optionsPanel.add(frameBC);
        optionsPanel.add(frameB);
        optionsPanel.add(frameC);

        // The pairs follow the frameset levels: A with the B&C row, then B with C inside it.
        new FrameDetailPanelPair(this, frameA, frameBC);
        new FrameDetailPanelPair(this, frameB, frameC);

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
        topPanel
                .setBorder(new CustomLineBorder(this, false, false, true, false));

        JPanel leftPanel = new JPanel();
        leftPanel.add(new JLabel("Frame B"));
        leftPanel.setBackground(Color.white);
        leftPanel.setBorder(new CustomLineBorder(this, false, false, false,
                true));

        JPanel rightPanel = new JPanel();
        rightPanel.setBackground(Color.white);
        rightPanel.add(new JLabel("Frame C"));
        rightPanel.setBorder(new CustomLineBorder(this, false, false, false,
                false));

        // Spans both columns with weighty 0.0 and horizontal fill only, so the top band keeps its
        // preferred height and the two lower panels take all extra height.
        contentPanel.add(topPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(leftPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // The ipadx of 80 adds 80 pixels to Frame C's minimum width; both columns have weightx 1.0
        // and share spare width equally.
        contentPanel.add(rightPanel, new GridBagConstraints(1, 1, 1, 1, 1.0,
                1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 80, 0));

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
        // The outer rows list uses frameA then frameBC, so 80 and * would give rows="80,*". Only
        // the pixel string of frameBC is read, because its row is filled by the nested frameset
        // and not by a frame src.
        result.append("<frameset rows=\"");
        result.append(frameA.getPixelString());
        result.append(",");
        result.append(frameBC.getPixelString());
        result.append("\">\n\n");

        result.append(" <frame src=\"");
        result.append(frameA.getFileString());
        result.append("\">\n\n");

        // The nested cols list uses frameB then frameC. Lines end in \n, with a one-space indent
        // at the outer level and three spaces for the inner frames.
        result.append(" <frameset cols=\"");
        result.append(frameB.getPixelString());
        result.append(",");
        result.append(frameC.getPixelString());
        result.append("\">\n");

        result.append("   <frame src=\"");
        result.append(frameB.getFileString());
        result.append("\">\n");

        result.append("   <frame src=\"");
        result.append(frameC.getFileString());
        result.append("\">\n");

        result.append(" </frameset>\n\n");
        result.append("</frameset>\n");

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
        // Applied after the inherited layout, so 420x600 replaces the size it set; this is the
        // tallest of the three frame dialogs, with room for the second options row.
        setSize(420, 600);
    }
}
