package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.dataTypes.FindAndReplaceCount;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.ZalrovanTextFile;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

/**
 * The frame type for text-based files.  Document changes are listened to
 * via the underlying document, rather than the edit pane.
 */
public class TextFileFrame
		extends ZalrovanAbstractFileFrame
{

	////////////////////////////////////////////////////////////////////
	// Member variables
	private ZalrovanEditPane editPane;


	////////////////////////////////////////////////////////////////////
	// Constructors
	/**
	 * Creates an internal frame for a text-based file.
	 */
	public TextFileFrame(ZalrovanTextFile file)
	{
		// Supercall
		super(file);

		// Create the content
		editPane = new ZalrovanEditPane();
		// The pane shares the file's own document, so edits in the pane change the file object
		// directly. The document listener is registered on that shared document.
		editPane.setDocument(file.getDocument());
		// Put the caret at the top, so a newly opened file shows its first line.
		editPane.setCaretPosition(0);
		add(new ZalrovanScrollPane(editPane));

		// Listen to document changes
		editPane.getDocument().addDocumentListener(this);
	}


	////////////////////////////////////////////////////////////////////
	// Public functions


	/**
	 * Does nothing for text-based files.
	 */
	@Override
	public final void prepareUnit(ZalrovanSearchUnit u) {}


	/**
	 * Gets the textpane within this file frame (as opposed to the 
	 * frame itself).
	 */
	public ZalrovanEditPane getEditPane()
	{
		return editPane;
	}


	////////////////////////////////////////////////////////////////////
	// Zalrovan Searchable Interface Implementation

	/**
	 * Overwritten, since text-based files have no elements
	 * which need resetting prior to a replace all call.
	 */
	@Override
	public final void resetSearch(Matcher searcher, ZalrovanSearchCondition cond) 
	{
		return;
	}
	/**
	 * Overwritten so as to find matches in this file via the edit pane.
	 */
	@Override
	public final boolean findMatch(Matcher searcher, ZalrovanSearchCondition cond)
	{
		// Searching happens inside the edit pane. The frame's file name is passed along, and it is
		// "" when the frame has no file.
		return (editPane.findNext(searcher, cond,super.getFileName()));
	}

	/**
	 * Find the nextMatch, from the currentMatches position
	 */
	@Override
	public  final boolean findNextMatch(Matcher searcher, ZalrovanSearchCondition cond, String unitName) {
		// The caller's unit name is passed on unchanged here, where findMatch passes the frame's
		// own file name.
		return editPane.replaceCurrentAndFindNext(searcher, cond, unitName);
	}

	/**
	 * Overwritten so as to replace all matches in this file.
	 */
	@Override
	public final int replaceMatches(Matcher searcher, ZalrovanSearchCondition cond, 
			String replacement)
	{
		// The count from the edit pane goes straight back to the caller.
		return editPane.replaceAllMatches(searcher, cond, replacement);
	}

	/**
	 * Refreshes the frame after a match and replace search is conducted.
	 * In the case of text-based files, this means revalidating the edit
	 * pane.
	 * @see ZalrovanAbstractFileFrame#revalidateContent
	 */
	@Override
	public final void revalidateContent()
	{
		editPane.revalidate();
	}
	/**
	 * Collects the occurrence counts of the edit pane, printing each one.
	 */
	@Override
	public final ArrayList getSpecCounts() {
		FindAndReplaceCount findAndReplaceCount;
		// This builds a new list holding the same count objects. Adding or removing entries in the
		// returned list does not touch the pane's collection.
		ArrayList arrCounts = new ArrayList();
		for (Iterator iter = editPane.getSpecCount().iterator(); iter.hasNext();) {
			// Every element must be a FindAndReplaceCount, or this cast throws ClassCastException.
			findAndReplaceCount = (FindAndReplaceCount) iter.next();
			System.out.println("Spec Name " + findAndReplaceCount.getSearchUnitName() + " Count " + findAndReplaceCount.getOccurences());
			arrCounts.add(findAndReplaceCount);
		}
		return arrCounts;
	}

}
