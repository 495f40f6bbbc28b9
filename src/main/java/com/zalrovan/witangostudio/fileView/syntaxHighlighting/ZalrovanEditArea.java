/*
 * Multi-line text area with undo and redo that plugs into the ZalrovanSearchUnit find-and-replace
 * protocol. Its search works on getText(). beginSearch sets searchFrom to 0, findNext advances
 * matchStart and searchFrom over each match, and selectMatch and replaceCurrent use that range.
 * The no-argument constructor delegates to the byte constructor and then rebinds Tab and Shift+Tab
 * to move keyboard focus.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ZalrovanEditArea extends JTextArea implements UndoRedoable, ZalrovanSearchUnit {

	/**
	 * matchStart and searchFrom start at -1, so findNext returns false until beginSearch has run.
	 * After a match they hold its absolute start and end offsets.
	 */
	private int matchStart;
	private int searchFrom;
	private ZalrovanUndoRedoManager undoRedoManager;
	/**
	 * Each action moves keyboard focus away from the component that fired the key event.
	 */
	private Action focusForwardAction = new AbstractAction("MoveFocusForwards")
	{
		public void actionPerformed(ActionEvent e) {
			((Component)e.getSource()).transferFocus();
		}
	};
	
	private Action focusBackwardAction = new AbstractAction("MoveFocusBackwards")
	{
		public void actionPerformed(ActionEvent e) {
			((Component)e.getSource()).transferFocusBackward();
		}
	};
	
	public ZalrovanEditArea() {
		this((byte) 0);
		// The input map links the keystroke to the action name, and the action map links that name
		// to the action. Both entries are needed for the key to fire it.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), focusForwardAction.getValue(Action.NAME));
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), focusBackwardAction.getValue(Action.NAME));
		getActionMap().put(focusForwardAction.getValue(Action.NAME),focusForwardAction);
		getActionMap().put(focusBackwardAction.getValue(Action.NAME),focusBackwardAction);
	}

	// This variant keeps the default tab handling instead of moving the focus.
	public ZalrovanEditArea(byte variant) {
		super();
		matchStart = -1;
		searchFrom = -1;
		getActionMap().put(ZalrovanEditPane.INSERT_META_TAG_ACTION, new InsertMetaTagActionDialog(this));
		new ZalrovanGeneralTextEditDelegator(this);
		// The undo and redo manager is built once here and handed out by getUndoRedoManager.
		undoRedoManager = new GeneralTextComponentUndoRedoManager(this);
		UserPreference.applyTabSize(this);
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
		// Matches are found in the text after the previous match and turned back into absolute
		// offsets. For example, with searchFrom 6 and a match at 2..5 of the rest, matchStart
		// becomes 8 and searchFrom 11.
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
		// Expects a successful findNext before it, since after a failed one both bounds are -1.
		select( matchStart, searchFrom );
	}

	@Override
	public final void replaceCurrent(String replacement) {
		if( (matchStart != -1) && (searchFrom != -1) ) {
			// For example, a 4-char match replaced by 6 chars gives offset 2, so the end bound moves
			// right by 2.
			int offset = replacement.length() - (searchFrom-matchStart);
			String oldText = getText();
			setText( oldText.substring( 0, matchStart ) + replacement + oldText.substring( searchFrom ) );
			// searchFrom now points just past the replacement, so the next findNext skips the
			// inserted text.
			searchFrom += offset;
		}
	}

	@Override
	public final int replaceAll(Matcher matcher, String replacement) {
		int found = 0;
		// Works on the whole text whatever searchFrom is. The replacement is inserted literally.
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
