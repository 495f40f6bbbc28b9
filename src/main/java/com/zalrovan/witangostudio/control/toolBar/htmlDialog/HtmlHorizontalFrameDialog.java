/*
 * Builds a modal dialog that produces an HTML frameset with two rows, Frame A above Frame B. The
 * constructor starts the inherited HtmlFrameDialog flow through layoutDialog(). This class
 * supplies the options panel, a static preview panel and the markup. createOptionsPanel creates
 * the two detail panels that createResult reads, so it must run before any result is built.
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
 * This dialog allows users to set a horizontal frame set.
 */
public class HtmlHorizontalFrameDialog extends HtmlFrameDialog {
    /**
     * Both stay null until createOptionsPanel assigns them, and createResult uses them without a
     * null check.
     */
    private FrameDetailPanel frameA = null, frameB = null;

    /**
     * Create a new HtmlHorizontalFrameDialog
     * 
     * @param main
     *            the owner frame for this dialog
     */
    public HtmlHorizontalFrameDialog(JFrame main) {
        super(main, "Horizontal Frame Set");
        layoutDialog();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlFrameDialog#createOptionsPanel()
     */
    @Override
    protected final JPanel createOptionsPanel() {
        frameA = new FrameDetailPanel(this, "Frame A", true);
        frameB = new FrameDetailPanel(this, "Frame B", true);

        // The pair is built over both panels with this dialog and is not kept in a field.
        new FrameDetailPanelPair(this, frameA, frameB);

        JPanel optionsPanel = new JPanel();
        // One row and two columns with 10-pixel gaps, so Frame A's options sit left of Frame B's.
        optionsPanel.setLayout(new GridLayout(1, 2, 10, 10));
        optionsPanel.add(frameA);
        optionsPanel.add(frameB);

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
        // Only the third border flag is set here, while the outer content border sets all four;
        // the bottom panel gets no border.
        topPanel
                .setBorder(new CustomLineBorder(this, false, false, true, false));

        JPanel bottomPanel = new JPanel();
        bottomPanel.add(new JLabel("Frame B"));
        bottomPanel.setBackground(Color.white);

        contentPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));
        // Both rows have weighty 1.0 and share extra height equally; the ipady of 60 adds 60
        // pixels to Frame B's minimum height.
        contentPanel.add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 60));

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
        // The rows list holds the two pixel strings in order, so values 100 and * would give
        // rows="100,*". Lines end in a bare carriage return.
        result.append("<frameset rows=\"");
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
        // Runs after the inherited layout, so this 420x450 size replaces whatever size that layout
        // set.
        setSize(420, 450);
    }
}
