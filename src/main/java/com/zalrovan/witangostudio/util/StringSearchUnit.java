package com.zalrovan.witangostudio.util;

import java.util.regex.Matcher;

import javax.swing.text.JTextComponent;

/**
 * StringSearchUnit classes hold State information for finding a single match
 * for a given search in a text component or an editable combo box.
 */
public class StringSearchUnit extends ZalrovanTextSearchUnit {
	ZalrovanSearchUnit component;
	private int index;

	/**
	 * Creates a new StringSearchUnit object with no associated component
	 */
	protected StringSearchUnit() {

	}

	/**
	 * Creates a new StringSearchUnit object
	 * 
	 * @param index
	 *            the position of this unit in the overall list
	 * @param component
	 *            the searchable component
	 * @param text
	 *            the String associated with this component
	 */
	public StringSearchUnit(int index, ZalrovanSearchUnit component, String text) {
		super(text);
		this.index = index;
		this.component = component;
	}

	/**
	 * Sets the sections of the String component to be currently unselected
	 */
	@Override
	public void deselectAll() {
		if (component != null) {
			if (component instanceof JTextComponent) {
				((JTextComponent) component).select(0, 0);
			} else if (component instanceof javax.swing.JComboBox) {
				((JTextComponent) ((javax.swing.JComboBox) component).getEditor().getEditorComponent())
						.select(0, 0);
			}
		}
	}

	/**
	 * returns index to track where in the overall object list,this item falls
	 * 
	 * @return a 0 base index of this object from the overall list each
	 *         ZalrovanSearchUnit is apart of
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Selects a single match in the text component
	 */
	@Override
	public void selectMatch() {
		if (component != null) {
			if (component instanceof JTextComponent) {
				((JTextComponent) component).grabFocus();
				((JTextComponent) component).select(matchStart, searchPos);
			} else if (component instanceof javax.swing.JComboBox) {
				((javax.swing.JComboBox) component).grabFocus();
				((JTextComponent) ((javax.swing.JComboBox) component).getEditor().getEditorComponent())
						.requestFocusInWindow();
				((JTextComponent) ((javax.swing.JComboBox) component).getEditor().getEditorComponent())
						.select(matchStart, searchPos);
			}
		}
	}

	/**
	 * Replacing all matches is not supported by this unit.
	 * 
	 * @return always 0
	 */
	@Override
	public int replaceAll(Matcher matcher, String replaceString) {
		return 0;
	}

	/**
	 * Replaces the current match and writes the resulting text back to the
	 * component.
	 */
	@Override
	public void replaceCurrent(String replaceString) {
		super.replaceCurrent(replaceString);
		if (component != null) {
			if (component instanceof JTextComponent) {
				((JTextComponent) component).setText(text);
			} else if (component instanceof javax.swing.JComboBox) {
				((JTextComponent) ((javax.swing.JComboBox) component).getEditor().getEditorComponent())
						.setText(text);
			}
		}
	}

}
