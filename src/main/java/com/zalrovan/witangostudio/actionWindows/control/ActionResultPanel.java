/*
 * Swing panel that holds a result-unit combo box and an item-number field with their labels, and
 * creates an inner panel and a text area in its constructor.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.util.MetaTagConstant;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ActionResultPanel extends JPanel implements MetaTagConstant
{
	private JPanel	jPanel1			= null;
	private JTextArea	jTextArea1 = null;
	private JLabel resultUnitLabel = new JLabel();
	private JComboBox resultUnitComboBox = new ZalrovanComboBox();
	private JLabel resultItemNumberLabel = new JLabel();
	/**
	 * Package access so that ActionResultPanel_actionResultItemNumber_keyAdapter can read this
	 * field's text and enable or disable a button.
	 */
	JTextField resultItemNumberField = new ZalrovanEditField();
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	public ActionResultPanel()
	{
		super();
		jPanel1 = new JPanel();
		jTextArea1 = new JTextArea();
	}

}
