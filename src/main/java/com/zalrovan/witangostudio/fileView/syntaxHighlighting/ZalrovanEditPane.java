/*
 * Styled, syntax-highlighting editor pane with find and replace, printing, line shifting and
 * insertion of text at a marked caret spot. Search state lives in matchStart and searchFrom. The
 * ZalrovanSearchUnit methods scan getText() from searchFrom. The three-argument findNext,
 * replaceCurrentAndFindNext and replaceAllMatches start from the top or from the caret as the
 * search condition says, and they edit through the document model. Each successful three-argument
 * findNext is also tallied in specCount under a file path, and line shifting with a selection goes
 * to the delegator made by the overridable createDelegator.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.dataTypes.FindAndReplaceCount;
import com.zalrovan.witangostudio.util.DocumentPrinter;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.ColorSupported;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class ZalrovanEditPane extends JTextPane implements UndoRedoable, ZalrovanSearchUnit {
	public static String OPEN_WINDOW_ACTION = "openwindow";
	public static String PRINT_EDIT_PANE_ACTION = "printEditPane";
	private static String CONTROL_H_KEY = "control H";
	public static String INSERT_META_TAG_ACTION = "insertMetaTag";
	/**
	 * Single-character marker in inserted text. insertWithCaretMarker swaps it for the current
	 * selection and insertAtCaret removes it, and in both its index decides where the caret goes.
	 */
	public static String CARET_MARKER = new String(new char[]{'´'});
	
	private int matchStart;
	private int searchFrom;
	private ZalrovanEditPaneTextEditDelegator delegator;
	private TabStop[] tabStops = null;
	/**
	 * Raw list of FindAndReplaceCount entries keyed by file path and search unit name. findNext
	 * fills it, and getSpecCount returns this same list.
	 */
	private ArrayList specCount = new ArrayList();
	
	public ZalrovanEditPane() {
		super();
		matchStart = -1;
		searchFrom = -1;
		setTransferHandler(new ZalrovanEditPaneTextTransferHandler());
		// The editor kit is installed before the tab stops are set. Installing a kit gives the
		// pane a new document, which would drop paragraph attributes applied to the old one.
		setEditorKit(new ZalrovanSyntaxEditorKit());
		setFont(UserPreference.getTextPaneFont());
		setTabStops(4);

		// Delete ctrl_h's default binding
		getInputMap().put(KeyStroke.getKeyStroke(CONTROL_H_KEY), "none");

		Action printAction = new AbstractAction("Print Content") {

			public void actionPerformed(ActionEvent e) {
				printContent();
			}
		};

		getActionMap().put(PRINT_EDIT_PANE_ACTION, printAction);

		// createDelegator is overridable and runs inside this constructor, before any subclass
		// field initialisers.
		createDelegator();

		// Set the tab and shift tab key
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), new AbstractAction("Shift Text") {

			public void actionPerformed(ActionEvent arg0) {
				shiftLines(true);
			}
		});

		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK, false), new AbstractAction("Shift Text") {

			public void actionPerformed(ActionEvent arg0) {
				shiftLines(false);
			}
		});
		
		getActionMap().put(INSERT_META_TAG_ACTION, new InsertMetaTagActionDialog(this));
	}

	protected void createDelegator() {
		delegator = new ZalrovanEditPaneTextEditDelegator(this);
	}

	/** For subclasses whose createDelegator makes their own delegator. */
	protected final void setDelegator(ZalrovanEditPaneTextEditDelegator delegator) {
		this.delegator = delegator;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Without word wrap the pane does not follow the viewport width, so long lines stay
		// unwrapped and scroll horizontally. setSize keeps the pane at least as wide as its
		// parent.
		if (UserPreference.getTextPaneWordWrap()) {
			return super.getScrollableTracksViewportWidth();
		} else {
			return false;
		}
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
		// Unlike the other search units, both offsets are reset here.
		matchStart = 0;
		searchFrom = 0;
	}

	@Override
	public final boolean findNext(Matcher matcher) {
		if( searchFrom == -1 ) return false;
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
			int offset = replacement.length() - (searchFrom-matchStart);
			try {
				((AbstractDocument)getDocument()).replace(matchStart, searchFrom-matchStart, replacement, null);
				searchFrom += offset;
			}
			catch( Exception e ) {}
		}
	}

	@Override
	public final int replaceAll(Matcher matcher, String replacement) {
		return replaceMatchesFrom( 0, matcher, replacement );
	}

	// Replaces the current match if the caret is at its end, then looks for the next one.
	public final boolean replaceCurrentAndFindNext(Matcher matcher, ZalrovanSearchCondition condition, String replacement) {
		// The three-argument findNext selects its match, which leaves the caret at searchFrom.
		// With the caret anywhere else, nothing is replaced and only the search runs.
		if( getCaretPosition()!=searchFrom )
			return findNext(matcher,condition,"");
		else {
			replaceSelection(replacement);
			// The caret goes after the replacement, so when the condition does not start at the
			// top the next search begins there. The empty path passed on means this match is
			// counted under "".
			setCaretPosition(matchStart+replacement.length());
			return findNext(matcher,condition,"");
		}
	}

	public final int replaceAllMatches(Matcher matcher, ZalrovanSearchCondition condition, String replacement) {
		// When getStartAtTop is true the search starts at 0, otherwise at the caret.
		int searchFrom = condition.getStartAtTop() ? 0 : getCaretPosition();
		return replaceMatchesFrom( searchFrom, matcher, replacement );
	}

	// Searches from the beginning or from the caret, depending on the search condition.
	// The last argument is the file name path under which the match is counted.
	public final boolean findNext(Matcher matcher, ZalrovanSearchCondition condition, String replacement) {
		int searchFrom = condition.getStartAtTop() ? 0 : getCaretPosition();
		int textLen = getDocument().getLength();
		// A start at the very end returns false and leaves the previous match state untouched.
		if( searchFrom == textLen ) return false;
		boolean result=false;
		try {
			matcher.reset( getText( searchFrom, textLen-searchFrom ) );
			if( (result=matcher.find()) ) {
				matchStart = searchFrom + matcher.start();
				// The local searchFrom shadows the field. For example, with the caret at 5 and a
				// match at 2..4 of the remaining text, matchStart becomes 7, the field becomes 9
				// and 7..9 is selected.
				this.searchFrom = searchFrom + matcher.end();
				select( matchStart, this.searchFrom );
			}
			else {
				matchStart = -1;
				this.searchFrom = -1;
			}
		}
		catch( Exception e ) {
			matchStart = -1;
			this.searchFrom = -1;
			return false;
		}
		if(result){
			String fileNamePath = replacement;
			ZalrovanEditPane btdAttachedToPage = this;
			String searchUnitName = "";
	
			// find a FindAndReplaceCount instance.If no found create one and add into list;if found ,increase its occurences.
			FindAndReplaceCount specCountObj = null;
			for(Iterator it = specCount.iterator();it.hasNext();){
				FindAndReplaceCount tmp = (FindAndReplaceCount)it.next();
				// An entry counts only if both its file path and its search unit name match, and
				// the unit name sought is always empty.
				if(tmp.getFileNamePath().equals(fileNamePath)){
					if(tmp.getSearchUnitName().equals(searchUnitName)){
						specCountObj = tmp;
						break;
					}
				}
			}; 
				
			if(specCountObj == null){
				//new a SpecCount object add into list
				specCountObj = new FindAndReplaceCount(fileNamePath,"");
				btdAttachedToPage.specCount.add(specCountObj);
			}else{
				//increase its occurences
				specCountObj.incrementOccurences();
			}
		}
		return result;
	}

	private int replaceMatchesFrom(int searchFrom, Matcher matcher, String replacement) {

		int found = 0;
		try {
			int textLen = getDocument().getLength();
			// An empty remaining range returns 0 without resetting the matcher.
			if( searchFrom == textLen ) return 0;
			matcher.reset( getText( searchFrom, textLen-searchFrom ) );
			if( matcher.find() ) {
				// The matcher works on a snapshot, so each earlier replacement shifts later
				// positions. For example, 3-char matches at 2 and 10 replaced by 5 chars give
				// offset 2, and the second replace starts at 12. Each match's own length is added
				// to the shift.
				int offset = 0;
				do {
					int wordStart = searchFrom+matcher.start() + offset;
					int wordEnd = searchFrom+matcher.end() + offset;
					((AbstractDocument)getDocument()).replace(wordStart, wordEnd-wordStart, replacement, null);
					offset += replacement.length() - (matcher.end()-matcher.start());
					found++;
				} while( matcher.find() );
			}
			return found;
		}
		catch( Exception e ) {
			// Replacements already made stay in the document and are counted.
			return found;
		}
	}

	public final void disposeDelegator() {
		// Installing a fresh kit swaps in a new document before the delegator is disposed.
		// delegator stays null until createDelegator runs again.
		setEditorKit(new ZalrovanSyntaxEditorKit());

		delegator.dispose();
		delegator = null;
	}

	public final void printContent() {
		PrintService[] printServiceArray = PrintServiceLookup.lookupPrintServices(null, null);

		if (printServiceArray.length > 0) {
			try {
				// The first service returned by the lookup is used, and whether it supports colour
				// is passed on to the printable.
				PrintService defaultPrintService = printServiceArray[0];
				boolean colorPrinter = defaultPrintService.getAttributes().containsValue(ColorSupported.SUPPORTED);
				PrinterJob printJob = PrinterJob.getPrinterJob();
				printJob.setPrintService(defaultPrintService);
				// The page dialog starts from the default page. Printing happens only if the print
				// dialog is confirmed, and any exception shows one generic error.
				PageFormat format = printJob.pageDialog( printJob.defaultPage() );
				printJob.setPrintable(new DocumentPrinter(getDocument(), colorPrinter),format);
				if (printJob.printDialog()) {
					printJob.print();	
				}
			
			} catch (Exception e) {
				ZalrovanStudioApplication.showError("Error in printing");
			}
		} else {
			ZalrovanStudioApplication.showInformation("Can't find printer");
		}
	}

	public final void insertAtCaretOffset(String text,int offset){
		// The caret goes to the selection start plus offset. For example, with 10..15 selected and
		// offset 3, the text replaces the selection and the caret ends at 13.
		int pos = Math.min( getCaret().getDot(), getCaret().getMark() );
		pos += offset;
		super.replaceSelection(text);
		setCaretLater(pos);
    }

	@Override
	public void setText(String text) {
		try {
			// Replaces the content through the current document, so the document installed by the
			// editor kit is kept. The caret moves to 0, and errors are only printed.
			Document doc = getDocument();
			doc.remove(0, doc.getLength());
			doc.insertString(0, text, null);
			setCaretPosition(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void revalidate() {
		// The font preference is re-read on every revalidate, so a changed preference takes effect
		// at the next layout.
		setFont(UserPreference.getTextPaneFont());
		super.revalidate();
	}

	@Override
	public void setSize(Dimension size) {
		if (!UserPreference.getTextPaneWordWrap()) {
			// Without word wrap the width is raised to the parent's. For example, a request of 500
			// inside an 800-wide parent becomes 800. The passed Dimension itself is changed.
			if (size.width < getParent().getSize().getWidth()) {
				size.width = (int)getParent().getSize().getWidth();
			}
		}
		super.setSize(size);
	}

	public ArrayList getSpecCount() {
		return specCount;
	}

	public final void insertTextAt(int insertIndex, String insertText) {
		try {
			Document doc = getDocument();
			// An index past the end is clamped. For example, with length 20 an index of 35 inserts
			// at 20.
			doc.insertString((insertIndex > doc.getLength()) ? doc.getLength() : insertIndex, insertText, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ZalrovanUndoRedoManager getUndoRedoManager() {
		// The document must be a ZalrovanSyntaxDocument.
		return ((ZalrovanSyntaxDocument)getDocument()).getZalrovanUndoRedoManager();
	}

	public final void shiftLines(boolean right) {
		// get the selected text and selected text positions,
		// if no selection text, add a tab character to that position
		String selectedText = getSelectedText();
		// Shifting left with no selection does nothing, and shifting with a selection needs the
		// delegator to be set.
		if (selectedText != null) {
			delegator.shiftSelection(right);
		} else if (right) {
			int caretPosition = getCaretPosition();
			insertTextAt(caretPosition, "\t");
		}
	}
	
	/**
	 * Deferred with invokeLater so the position is applied after the current event handling. A
	 * position of -1 leaves the caret where it is.
	 */
	private void  setCaretLater(final int position){
		if (position != -1) {
			SwingUtilities.invokeLater(new Runnable() {
			
				public void run() {
					setCaretPosition(position);
				}
			});
		}
	}

	public final void insertWithCaretMarker(String text){
		if (text == null) {
			return;
		}
		
		int dot = getCaretPosition();
		int index = text.indexOf(CARET_MARKER);
		String selectedText = getSelectedText();
		
		// The caret target is the caret plus the marker's index. For example, inserting <b>, the
		// marker and </b> at 10 with nothing selected yields <b></b> with the caret at 13, between
		// the tags.
		int position = (index == -1) ? -1 : dot + index; 

		// Text without a marker goes in unchanged and position stays -1, so the caret is not moved
		// afterwards.
		if (index == -1) {
			try {
				getDocument().insertString(dot, text, null);
				requestFocusInWindow();
				setCaretLater(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			replaceSelection(text.replaceAll(CARET_MARKER, Matcher.quoteReplacement((selectedText != null) ? selectedText : "")));
			requestFocusInWindow();
			// Each marker becomes the selected text. The caret is moved only when nothing was
			// selected; otherwise it stays where replaceSelection left it.
			if (selectedText == null) {
				setCaretLater(position);
			} 
		}
	}
	
	public final void insertAtCaret(String text){
		if (text == null) {
			return;
		}
		
		int dot = getCaretPosition();
		int index = text.indexOf(CARET_MARKER);
		if (index >= 0) {
			// All markers are removed, but only the first one's index sets the caret. For example,
			// foo( followed by the marker and ) inserted at 4 gives foo() with the caret at 8.
			text = text.replaceAll(CARET_MARKER, "");
		}
		
		String selectedText = getSelectedText();
		
		int position = (index == -1) ? -1 : dot + index;
		// A selection of only whitespace is not replaced, and the text is inserted at the caret
		// instead.
		if (selectedText != null && selectedText.trim().length() > 0) {
			replaceSelection(text);
			requestFocusInWindow();
			setCaretLater(position);
		} else {
			try {
				getDocument().insertString(dot, text, null);
				requestFocusInWindow();
				setCaretLater(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setTabStops(int position) {
		FontMetrics metrics = getFontMetrics(UserPreference.getTextPaneFont());
		// Tab width is four widths of 'w' in the preference font. For example, a 7-pixel w gives
		// ten stops at 28, 56 and so on up to 280.
		int tabWidth = metrics.charWidth('w') * 4;

		tabStops = new TabStop[10];
		for (int j = 0; j < tabStops.length; j++) {
			tabStops[j] = new TabStop((j + 1) * tabWidth);
		}

		TabSet tabs = new TabSet(tabStops);
		SimpleAttributeSet paragraphAttr = new SimpleAttributeSet();
		StyleConstants.setTabSet(paragraphAttr, tabs);

		StyledDocument doc = getStyledDocument();
		int length = getDocument().getLength();
		// Paragraph attributes are merged, not replaced, over the whole current document.
		doc.setParagraphAttributes(0, length, paragraphAttr, false);
	}
}
