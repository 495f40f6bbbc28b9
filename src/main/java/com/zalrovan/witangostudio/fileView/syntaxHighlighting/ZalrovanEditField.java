/*
 * Single-line text field with the same ZalrovanSearchUnit find-and-replace behaviour as the
 * multi-line area. beginSearch resets searchFrom, findNext moves matchStart and searchFrom past
 * each match of getText(), and selectMatch and replaceCurrent use that range. Undo and redo come
 * from a manager built in the no-argument constructor.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.util.regex.Matcher;

import javax.swing.JTextField;

public class ZalrovanEditField extends JTextField implements UndoRedoable, ZalrovanSearchUnit
{
	private int matchStart;
	private int searchFrom;
	private ZalrovanUndoRedoManager undoRedoManager;
	
	public ZalrovanEditField() {
		super();
		matchStart = -1;
		searchFrom = -1;
		getActionMap().put(ZalrovanEditPane.INSERT_META_TAG_ACTION, new InsertMetaTagActionDialog(this));
		new ZalrovanGeneralTextEditDelegator( this );
		undoRedoManager = new GeneralTextComponentUndoRedoManager(this);
	}

	/**
	 * This constructor registers no meta-tag action and leaves undoRedoManager null, so
	 * getUndoRedoManager returns null for fields built with it.
	 */
	public ZalrovanEditField(String text) {
		super(text);
		matchStart = -1;
		searchFrom = -1;
		new ZalrovanGeneralTextEditDelegator( this );
	}

	@Override
	public final void deselectAll() {
		select(0,0);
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
		// Only the text after the previous match is searched, and the matcher's offsets are added
		// to searchFrom to make them absolute.
		matcher.reset( getText().substring( searchFrom ) );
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
		return isEditable() && isEnabled() && getText() != null && getText().length() > 0;
	}

	@Override
	public final void selectMatch() {
		grabFocus();
		select( matchStart, searchFrom );
	}

	@Override
	public final void replaceCurrent(String replacement) {
		if( (matchStart != -1) && (searchFrom != -1) ) {
			// The end bound moves by the length change. For example, a 5-char match replaced by 2
			// chars gives offset -3.
			int offset = replacement.length() - (searchFrom-matchStart);
			String oldText = getText();
			setText( oldText.substring( 0, matchStart ) + replacement + oldText.substring( searchFrom ) );
			// Moving searchFrom to the end of the replacement makes the next findNext resume after
			// the inserted text.
			searchFrom += offset;
		}
	}

	@Override
	public final int replaceAll(Matcher matcher, String replacement) {
		int found = 0;
		// Every match in the whole text is replaced with the literal replacement, and the text is
		// set only if at least one match was found.
		matcher.reset( getText() );
		if( matcher.find() ) {
			StringBuffer buffer = new StringBuffer();
			do {
				found++;
				matcher.appendReplacement( buffer, Matcher.quoteReplacement( replacement ) );
			} while( matcher.find() );
			matcher.appendTail( buffer );
			setText( buffer.toString() );
		}
		return found;
	}
	
	@Override
	public ZalrovanUndoRedoManager getUndoRedoManager() {
		return undoRedoManager;
	}
}
