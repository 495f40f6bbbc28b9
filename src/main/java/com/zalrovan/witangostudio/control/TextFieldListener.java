/*
 * Keeps a target component enabled only while a text field holds at least one character, by
 * rechecking the text on each document change.
 */
package com.zalrovan.witangostudio.control;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextFieldListener implements DocumentListener
{
	private JTextField textField;
	
	private JComponent targetComponent;
	
	public TextFieldListener(JTextField text, JComponent comp)
	{
		textField = text;
		
		targetComponent = comp;
	}
	
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		updateEnabled();
	}
	
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		updateEnabled();
	}
	
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		updateEnabled();
	}
	
	/**
	 * Public so callers can set the initial state directly, since no document event fires until
	 * the text first changes.
	 */
	public final void updateEnabled()
	{
		targetComponent.setEnabled(textField.getText().length() == 0 ? false : true);
	}
}
