/*
 * Combo box whose editable text field takes part in the ZalrovanSearchUnit find-and-replace
 * protocol, and which adds typed entries to its own item list. The search state is two offsets
 * into the editor text. beginSearch resets searchFrom, and each findNext moves both offsets past
 * the next match. selectMatch and replaceCurrent then act on that range. Both offsets start at 0,
 * so findNext already works before beginSearch is called.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class ZalrovanComboBox extends JComboBox implements ZalrovanSearchUnit {
	
	/**
	 * matchStart and searchFrom hold the absolute start and end offsets of the last match in the
	 * editor text. findNext sets both to -1 when nothing more is found, and further searching
	 * stops until beginSearch runs.
	 */
	private int matchStart, searchFrom;
	
	public ZalrovanComboBox() {
		super();
		matchStart = 0;
		searchFrom = 0;
		// Each constructor builds a delegator on the editor's text component without keeping it in
		// a field. The cast assumes the editor component is a JTextComponent.
		new ZalrovanGeneralTextEditDelegator((JTextComponent)getEditor().getEditorComponent());
	}

	public ZalrovanComboBox(ComboBoxModel aModel) {
		super(aModel);
		matchStart = 0;
		searchFrom = 0;
		new ZalrovanGeneralTextEditDelegator((JTextComponent)getEditor().getEditorComponent());
	}

	public ZalrovanComboBox(Object[] items) {
		super(items);
		matchStart = 0;
		searchFrom = 0;
		new ZalrovanGeneralTextEditDelegator((JTextComponent)getEditor().getEditorComponent());
	}

	public ZalrovanComboBox(Vector items) {
		super(items);
		matchStart = 0;
		searchFrom = 0;
		new ZalrovanGeneralTextEditDelegator((JTextComponent)getEditor().getEditorComponent());
	}

	public final void addItemIfAbsent( String anObject, boolean atBottom ) {
		// Null, empty and already listed strings are skipped, and the lookup needs a
		// DefaultComboBoxModel. Whatever atBottom says, a new item goes to index 0 and becomes the
		// selection.
		if( ! ( (anObject == null) || (anObject.length() <= 0) || ( ((DefaultComboBoxModel)getModel()).getIndexOf(anObject) != -1 ) ) ) {
			insertItemAt( anObject, 0 );
			setSelectedItem( anObject );
		}
	}

	@Override
	public final void deselectAll() {
		((JTextComponent)getEditor().getEditorComponent()).select(0,0);
	}

	@Override
	public final void onActivate() {}

	@Override
	public final void onDeactivate() {}

	@Override
	public final void beginSearch(Matcher matcher) {
		searchFrom = 0;
	}

	@Override
	public final boolean findNext(Matcher matcher) {
		if( searchFrom == -1 ) return false;
		// Only the text after the previous match is searched. For example, in "abcabc" with
		// pattern bc, the first call gives matchStart 1 and searchFrom 3, the second gives
		// matchStart 4 and searchFrom 6, and the third returns false.
		matcher.reset( ((JTextComponent)getEditor().getEditorComponent()).getText().substring( searchFrom ) );
		boolean result;
		if( (result=matcher.find()) ) {
			matchStart = searchFrom + matcher.start();
			searchFrom += matcher.end();
		}
		else {
			matchStart = -1;
			searchFrom = -1;
		}
		return result;
	}

	@Override
	public final boolean isSearchable() {
		return isEditable() && isEnabled() && ((JTextComponent)getEditor().getEditorComponent()).getText().length() > 0;
	}

	@Override
	public final void replaceCurrent(String replacement) {
		if( (matchStart != -1) && (searchFrom != -1) ) {
			// Shift the end by the length change so the bounds cover the replacement. For example, a
			// 3-char match replaced by "ab" gives offset -1.
			int offset = replacement.length() - (searchFrom-matchStart);
			String oldText = ((JTextComponent)getEditor().getEditorComponent()).getText();
			((JTextComponent)getEditor().getEditorComponent()).setText( oldText.substring( 0, matchStart ) + replacement + oldText.substring( searchFrom ) );
			// searchFrom now points just past the inserted text, so the next findNext resumes
			// after the replacement.
			searchFrom += offset;
		}
	}

	@Override
	public final int replaceAll(Matcher matcher, String replacement) {
		int found = 0;
		// The whole text is searched, and quoteReplacement makes $ and backslashes in the
		// replacement literal. The text is rewritten only when at least one match exists.
		matcher.reset( ((JTextComponent)getEditor().getEditorComponent()).getText() );
		if( matcher.find() ) {
			StringBuffer buffer = new StringBuffer();
			do {
				found++;
				matcher.appendReplacement( buffer, Matcher.quoteReplacement( replacement ) );
			} while( matcher.find() );
			matcher.appendTail( buffer );
			((JTextComponent)getEditor().getEditorComponent()).setText( buffer.toString() );
		}
		return found;
	}
	
	public String getCurrentText() {
		// An editable box returns the typed text and adds it to the list. Otherwise the selected
		// item is returned, which must be a String or null.
		if( isEditable() ) {
			String currentText = ((JTextComponent)getEditor().getEditorComponent()).getText();
			addItemIfAbsent( currentText, false );
			return currentText;
		}
		else
			return (String)getSelectedItem();
	}
	
	public final void selectText( String text, boolean ignoreCase ) {
		// The text is added to the list only when the box is editable and ignoreCase is true. It
		// is then made the selected item in every case.
		if( isEditable() && ignoreCase )
			addItemIfAbsent( text, false );
		setSelectedItem( text );
	}
	
	@Override
	public final void selectMatch() {
		// Selects the last match in the editor, so it expects a successful findNext first. After a
		// failed one, both bounds are -1.
		grabFocus();
		((JTextComponent)getEditor().getEditorComponent()).requestFocusInWindow();
		((JTextComponent)getEditor().getEditorComponent()).select( matchStart, searchFrom );
	}
}
