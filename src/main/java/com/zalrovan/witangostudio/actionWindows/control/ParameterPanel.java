/*
 * Panel with a single-selection list of client-info labels under an "Attribute" heading. The list
 * position picked by the user is turned into an HTTP attribute key. initialize must run before any
 * other call, since it stores the button, builds the layout and fills the list.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.util.MetaTagConstant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class ParameterPanel extends JPanel implements MetaTagConstant{

	private JButton button;
	private GridBagLayout layout = new GridBagLayout();
	private JLabel attributeLabel = new JLabel();
	private ZalrovanScrollPane scrollPane = new ZalrovanScrollPane();
	private DefaultListModel listModel = new DefaultListModel();
	private JList list = new JList(this.listModel);
	
	/**
	 * The list is filled from CLIENT_INFO_LABELS, but the index is looked up in
	 * HTTP_ATTRIBUTE_KEYS, so both arrays must keep the same order. It returns null when nothing
	 * is selected or the index is past the end of the keys.
	 */
	public String getMetaTagText(){
		int index = list.getSelectedIndex();
		if (index !=-1 && index < HTTP_ATTRIBUTE_KEYS.length)
			return HTTP_ATTRIBUTE_KEYS[index];
		return null;
	}

	public final void initialize(JButton button)
	{
		this.button = button;
		setLayout(this.layout);
		this.attributeLabel.setText(ZalrovanStudioApplication.getString("Attribute"));
		// Anchor 17 is WEST and fill 0 is NONE, so the label stays at its natural size on the
		// left.
		add(this.attributeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 0, 10), 0, 0));
		// Anchor 10 is CENTER and fill 1 is BOTH, with both weights 1, so the list takes all the
		// spare space.
		add(this.scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 
				10, 1, new Insets(10, 10, 10, 10), 10, 10));
		this.scrollPane.getViewport().add(this.list, null);

		for (int i = 0; i < CLIENT_INFO_LABELS.length; i++){
			this.listModel.addElement(CLIENT_INFO_LABELS[i]);
		}
		
		// 0 is SINGLE_SELECTION, so getMetaTagText only ever sees one index.
		this.list.setSelectionMode(0);
		// Selecting row 0 up front means a key is available even before the user clicks.
		this.list.setSelectedIndex(0);
		enableButton();
	}

	public final void enableButton(){
		this.button.setEnabled(true);
	}

}
