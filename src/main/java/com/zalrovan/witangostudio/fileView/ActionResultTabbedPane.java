/*
 * Shows a query specification's three result documents (result, no result, error) as bottom tabs,
 * each an edit pane in a scroll pane, with tab indexes 0, 1 and 2 tied to those panes throughout.
 * setQuerySpecification enables the tabs the specification allows and swaps its documents into the
 * panes. attachDocument hooks every registered DocumentListener onto each new document, and
 * detachListeners unhooks them from the current ones. This pane registers itself first, so when a
 * document turns empty or non-empty it resets the specification's results and asks the parent
 * frame to refresh. dispose tears all of this down and must be the last call.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxDocument;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.QuerySpecificationResult;
import com.zalrovan.witangostudio.util.UtilTools;

import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ActionResultTabbedPane extends JTabbedPane implements DocumentListener {
	
	/**
	 * Loaded once and shared by the tabs of every instance.
	 */
	private static ImageIcon resultsIcon = UtilTools.getFileViewImageIcon("results.png");
	private static ImageIcon noResultIcon = UtilTools.getFileViewImageIcon("noresult.png");
	private static ImageIcon errorIcon = UtilTools.getFileViewImageIcon("errorresult.png");

	public ZalrovanEditPane resultEditPane = new ZalrovanEditPane();
	public ZalrovanEditPane noResultEditPane = new ZalrovanEditPane();
	public ZalrovanEditPane errorEditPane = new ZalrovanEditPane();
	
	private ZalrovanScrollPane resultScrollPane = new ZalrovanScrollPane(resultEditPane);
	private ZalrovanScrollPane noResultScrollPane = new ZalrovanScrollPane(noResultEditPane);
	private ZalrovanScrollPane errorScrollPane = new ZalrovanScrollPane(errorEditPane);
	
	private ZalrovanDefaultFileFrame parentFrame = null;
	
	QuerySpecification querySpecification;

	/*
	 * The document listeners that are attached to the documents shown in the result edit panes.
	 * They are re-attached whenever new documents are set.
	 */
	private ArrayList documentListeners;

	/*
	 * Detach the listeners, release the edit panes and drop the references to them
	 */
	public final void dispose() {
		parentFrame = null;
		// Listeners must come off while the pane fields still point at the panes, because
		// detachListeners reads each pane's current document.
		detachAllListeners();
		resultEditPane.disposeDelegator();
		noResultEditPane.disposeDelegator();
		errorEditPane.disposeDelegator();

		// Tabs are removed from the highest index down, so removing one never shifts the index of
		// the next to remove.
		if (getTabCount() > 2)
			removeTabAt(2);
		if (getTabCount() > 1)
			removeTabAt(1);
		if (getTabCount() > 0)
			removeTabAt(0);

		resultScrollPane = null;
		noResultScrollPane = null;
		errorScrollPane = null;
		resultEditPane = null;
		noResultEditPane = null;
		errorEditPane = null;
	}

	public ActionResultTabbedPane() {
		super(JTabbedPane.BOTTOM);
		
		// Tab order fixes the indexes that getEditPaneAt and setTabsEnabled rely on: 0 results, 1
		// no result, 2 error.
		this.addTab("Results", resultsIcon, resultScrollPane);
		this.addTab("No Result", noResultIcon, noResultScrollPane);
		this.addTab("Error", errorIcon, errorScrollPane);

		// Registered before any document is attached, so the setQuerySpecification call in the
		// other constructor already hooks this pane onto the new documents.
		this.addDocumentListener(this);
	}
	
	public ActionResultTabbedPane(QuerySpecification q) {
		this();
		setQuerySpecification(q);
	}

	protected final void addDocumentListener(DocumentListener listener) {
		if (documentListeners == null)
			documentListeners = new ArrayList();

		documentListeners.add(listener);
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
	}

	public String getDisplayTitle() {
		// Needs both a parent frame and a specification, otherwise it throws NullPointerException.
		return parentFrame.getTitle() + " : " + querySpecification.getDisplayTitle();
	}

	public ZalrovanEditPane getEditPaneAt(int index) {
		// Any other index, such as the -1 that getSelectedIndex returns when no tab is selected,
		// yields null.
		if (index == 0)
			return resultEditPane;
		else if (index == 1)
			return noResultEditPane;
		else if (index == 2)
			return errorEditPane;
		else
			return null;
	}

	public ZalrovanDefaultFileFrame getParentFrame() {
		return parentFrame;
	}
	
	public QuerySpecification getQuerySpecification() {
		return querySpecification;
	}

	public ZalrovanEditPane getSelectedEditPane() {
		return getEditPaneAt(getSelectedIndex());
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		Document doc = event.getDocument();
		
		// The inserted length equals the whole length only if the document was empty before.
		// Typing 5 characters into an empty document gives 5 == 5 and notifies, while adding 3 to
		// a 10-character one gives 3 against 13 and does not.
		if (event.getLength() == doc.getLength()) {
			notifyParentFrame();
		}
	}

	/*
	 * Detach all document listeners from the specified result edit pane
	 */
	private void detachListeners(ZalrovanEditPane pane) {
		ZalrovanSyntaxDocument document = (ZalrovanSyntaxDocument) pane.getDocument();
		if (document != null) {
			// Removes every listener in the list, undoing what attachDocument added for this
			// pane's document.
			ListIterator listenerIt = documentListeners.listIterator();

			while (listenerIt.hasNext()) {
				document.removeDocumentListener((DocumentListener) listenerIt.next());
			}

			pane.getCaretPosition();
		}
	}

	/*
	 * Detach all the document listeners from our result edit panes
	 */
	protected final void detachAllListeners() {
		detachListeners(resultEditPane);
		detachListeners(noResultEditPane);
		detachListeners(errorEditPane);
	}

	/**
	 * The doc will notify this class when content has been removed from the
	 * document attached to the pane
	 */
	@Override
	public void removeUpdate(DocumentEvent event) {
		Document doc = event.getDocument();

		// Only a removal that leaves the document empty notifies, mirroring insertUpdate.
		if (doc.getLength() == 0) {
			notifyParentFrame();
		}
	}

	/**
	 * Attach our document listeners to the new document.
	 */
	private void attachDocument(ZalrovanEditPane pane, ZalrovanSyntaxDocument document) {
		// The pane takes the new document even when it is null; only a non-null document gets the
		// listeners.
		pane.setDocument(document);
		
		if (document != null) {
			ListIterator listenerIt = documentListeners.listIterator();

			// Notify the frame when an update is made to the document.
			while (listenerIt.hasNext()) {
				document.addDocumentListener((DocumentListener) listenerIt.next());
			}
		}
	}
	
	/*
	 * Set the document and listeners for each edit pane
	 */
	private void setDocuments(ZalrovanSyntaxDocument resultDoc, ZalrovanSyntaxDocument noResultDoc, ZalrovanSyntaxDocument errorDoc) {
		attachDocument(resultEditPane, resultDoc);
		attachDocument(noResultEditPane, noResultDoc);
		attachDocument(errorEditPane, errorDoc);
	}
	
	protected final void setTabsEnabled(boolean isResultReady, boolean isNoResultReady, boolean isErrorReady) {			
		setEnabledAt(0, isResultReady);
		// A disabled tab's pane is also made read-only, so its document cannot be typed into.
		resultEditPane.setEditable(isResultReady);
		
		setEnabledAt(1, isNoResultReady);
		noResultEditPane.setEditable(isNoResultReady);
		
		setEnabledAt(2, isErrorReady);		
		errorEditPane.setEditable(isErrorReady);
	}
	
	public final void setParentFrame(ZalrovanDefaultFileFrame frame) {
		this.parentFrame = frame;
	}
	
	/**
	 * Update the result edit panes to be rendered according to the new specification.
	 */
	public void setQuerySpecification(QuerySpecification specification) {		
		this.querySpecification = specification;		
		
		if (querySpecification == null) {
			setTabsEnabled(false, false, false);
			// With no specification all three panes share the default document, so each listener
			// is added to it once per pane. detachAllListeners later removes it once per pane,
			// which keeps the count balanced.
			setDocuments(QuerySpecificationResult.defaultDocument, QuerySpecificationResult.defaultDocument, QuerySpecificationResult.defaultDocument);
			return;
		}		
		
		setTabsEnabled(querySpecification.isResultEnabled(), querySpecification.isNoResultEnabled(), querySpecification.isErrorResultEnabled());		
		setDocuments(querySpecification.getResultDocument(), querySpecification.getNoResultDocument(), querySpecification.getErrorResultDocument());
	}

	/**
	 * Notify our parent that an update has been made to the results document
	 */
	private void notifyParentFrame() {
		if (querySpecification != null) {
			// Results are reset before refreshAction runs, so the frame refreshes the
			// specification in its reset state.
			querySpecification.resetResults();
			parentFrame.refreshAction(querySpecification);
		}
	}

	public final void updateTabsEnabled() {
		// Dereferences the specification without a check, so call it only while one is set.
		setTabsEnabled(querySpecification.isResultEnabled(), querySpecification.isNoResultEnabled(), querySpecification.isErrorResultEnabled());		
	}	
	
	public final void refreshSpecification() {
		if (querySpecification != null)
			querySpecification.resetResults();
	}

	public final void revalidateEditPanes() {
		resultEditPane.revalidate();
		noResultEditPane.revalidate();
		errorEditPane.revalidate();
	}
}
