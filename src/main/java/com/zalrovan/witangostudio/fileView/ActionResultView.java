package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * Result view of a file frame. It keeps its selected tab in step with the frame's separate edit
 * window for the same specification.
 */
public class ActionResultView extends ActionResultTabbedPane implements ChangeListener {

	public ActionResultView(ZalrovanDefaultFileFrame frame) {
		super();
		setParentFrame(frame);
		
		// Each pane gets its own action instance. All three open the view's current specification
		// at the selected tab.
		resultEditPane.getActionMap().put(ZalrovanEditPane.OPEN_WINDOW_ACTION, new ActionResultView$OpenSeparateWindowAction(this));
		noResultEditPane.getActionMap().put(ZalrovanEditPane.OPEN_WINDOW_ACTION, new ActionResultView$OpenSeparateWindowAction(this));
		errorEditPane.getActionMap().put(ZalrovanEditPane.OPEN_WINDOW_ACTION, new ActionResultView$OpenSeparateWindowAction(this));
		
		// Initialize the tab enabled flags
		setTabsEnabled(false, false, false);
		// The frame must implement DocumentListener or this cast throws. From now on the frame
		// hears events from every attached document.
		addDocumentListener((DocumentListener) frame);
		
		addChangeListener(this);
	}

	public final void openEditWindow(QuerySpecification selectedQuerySpec, int index) {
		getParentFrame().showResultEditWindow(selectedQuerySpec, index);
	}
	
	/**
	 * Update the result edit panes to be rendered according to the new specification.
	 */	
	@Override
	public final void setQuerySpecification(QuerySpecification specification) {
		// The same specification, including null twice, is a no-op, so listeners are never
		// attached twice to one document.
		if (this.querySpecification == specification)
			return;
		
		// Old documents, the shared default one included, lose their listeners before super
		// attaches them to the new ones.
		detachAllListeners();
						
		super.setQuerySpecification(specification);		

		// determine the appropriate index based on the selected specification
		int index = 0;
		if (this.querySpecification != null) {
			
			// If an open edit window exists, then get the index of that 
			// selection and this too will be selected.	
			ActionResultEditWindow w = (ActionResultEditWindow) getParentFrame().getSeparateEditWindow(specification);
			// An open separate window takes priority, so both show the same tab.
			if (w != null) {
				index = w.getSelectionIndex();
			} else {
				// Otherwise use the index of the first enabled document.
				index = specification.getFirstEnabledResultIndex();
			}
		}
	
		// With no specification, tab 0 is selected.
		setSelectedIndex(index);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		ActionResultEditWindow w = (ActionResultEditWindow) getParentFrame().getSeparateEditWindow(querySpecification);
		if (w != null) {
			// The index is copied to the open window only when the two differ.
			if (w.getSelectionIndex() != getSelectedIndex()) {
				w.setSelectionIndex(getSelectedIndex());
			}
		}
	}
}
