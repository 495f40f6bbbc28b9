/*
 * Plain Swing panel subclass that adds no members to JPanel.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import javax.swing.JPanel;

public class SearchBuilderActionListFieldPanel extends JPanel
{
}
