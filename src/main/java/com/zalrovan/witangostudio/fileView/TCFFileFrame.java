package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.MethodDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.Tcf;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * TCFFileFrame is an extension of ZalrovanDefaultFileFrame and represents the frame 
 * (this can be either a dialog or MDI frame) of the specific action contained within a markup file.
 * 
 *
 */
public class TCFFileFrame extends ZalrovanDefaultFileFrame {
	
	/* Instance fields */
	
	/**
	 * TCF tree to hold the methods
	 */
	TCFMethodTree methodTree;
	
	/**
	 *  TCFMethodView is a extends a JSplitPane
	 */
	private TCFMethodView methodView;
	
	/**
	 *  int for currentMethodRow
	 */
	private int currentMethodRow = -1;
	
	/* Constructor */
	
	/**
	 * TCFFileFrame constructor requires a Tcf object to be passed in
	 * @param tcf Tcf
	 */
	public TCFFileFrame(Tcf tcf) {
		super(tcf);
		methodTree = new TCFMethodTree();
		methodTree.setParentFrame(this);
		methodTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Deferred, so the selection path is read after the current selection event has
				// finished dispatching, not from the event itself.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
				        TreePath selected;
				        if ((selected = methodTree.getSelectionPath()) != null) {
				        	QuerySpecification qSpec = (QuerySpecification)selected.getLastPathComponent();
				        	// Selecting the node the table already uses as its root leaves the
				        	// table unchanged.
				        	if (qSpec == actionsTable.getRoot()) return;
				        	
				        	// Only action containers are shown. Any other node, or no selection at
				        	// all, clears the table through showSpecification(null) below.
				        	if (qSpec.isDefinitionNode()) {
								methodTree.scrollPathToVisible(selected);
								
					        	actionsTable.reloadSpecification(qSpec);
					        	if (qSpec.getChildrenNodesCount() > 0) {
					        		// Pre-selects the first child so the table has a current row.
					        		actionsTable.selectSpecification(qSpec.getChildrenNode(0));
					        	}
					        	// Keeps keyboard focus on the tree after the table update, so the
					        	// user can go on moving through methods.
					        	methodTree.requestFocusInWindow();
					        	return;
						    }
				        }
				        actionsTable.reloadSpecification(null);
					}
				});
		        
			}
		});
		methodTree.setRoot(tcf.getRootSpecification());
		methodTree.addActionListener(this);
		
		ActionView actionPanel = new ActionView(actionsTable,actionResultView);
		
		methodView = new TCFMethodView(methodTree);
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerSize(7);
		splitPane.setDividerLocation(150);
		splitPane.setOneTouchExpandable(true);
		splitPane.add(methodView,"left");
		splitPane.add(actionPanel,"right");
		
		getContentPane().add(splitPane);
		
	}
	
	/* Override */
	
	/**
	 * actionPerformed - stops editing of the actions table when the method tree modified its
	 * first action, then calls super actionPerformed
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		if(e instanceof FileModifiedActionEvent){
			FileModifiedActionEvent fileEvent = (FileModifiedActionEvent)e;
			if (fileEvent.getSource()== methodTree) {
				QuerySpecification spec = fileEvent.getUpdatedQuerySpecification()	;
				// Only reacts when the modified spec is the first row of the table. Editing stops
				// before the superclass handles the event.
				if(spec !=null && spec == actionsTable.getActionAt(0)){
					actionsTable.stopEditing();
				}
			}
		}
		super.actionPerformed(e);
	}
	
	/**
	 * prepareUnit - sets method row
	 * @param searchUnit ZalrovanSearchUnit
	 */
	@Override
	public final void prepareUnit(ZalrovanSearchUnit searchUnit) {
		// Brings the tree selection back to the method row where the search last stopped before
		// the superclass prepares the unit.
		if(methodTree.getSelectedRow()!=currentMethodRow){
			methodTree.setSelectionRow(currentMethodRow);
			// The tree's listener shows the method later; the unit's action must be in the table now.
			actionsTable.reloadSpecification(methodTree.getQuerySpecificationAt(currentMethodRow));
		}
		super.prepareUnit(searchUnit);
	}
	
	/* Public instance methods */
	
	/**
	 * returns the members TCFMethodTree
	 * @return TCFMethodTree
	 */
	public TCFMethodTree getTCFMethodTree() {
		return methodTree;
	}
	
	/* Private instance methods */
	
	/**
	 * seekMethodRow - check to see if the row is a Method Action
	 * @param row int row
	 * @return true if a method row was found at or after the given row
	 */
	private boolean seekMethodRow(int row){
		// Scans down from row to the first MethodDefinitionAction. If none is found,
		// currentMethodRow ends at getRowCount(). Example: rows class, method, method and
		// seekMethodRow(0) gives 1.
		currentMethodRow = row;
		while(currentMethodRow<=(methodTree.getRowCount()-1)){
			QuerySpecification qSpec = methodTree.getQuerySpecificationAt(currentMethodRow);
			if(qSpec!=null && qSpec instanceof MethodDefinitionAction){
				return true;
			}
			currentMethodRow++;
		}
		return false;
	}
	
	/* Override */
	
	/**
	 * resetSearch - resets current method row
	 * @param m Matcher
	 * @param searchCondition ZalrovanSearchCondition
	 */
	@Override
	public final void resetSearch(Matcher m, ZalrovanSearchCondition searchCondition) {
		super.resetSearch(m,searchCondition);
		// -1 means no method row has been searched yet.
		currentMethodRow = -1;
	}

	/**
	 * find match
	 * @param m Matcher
	 * @param searchCondition ZalrovanSearchCondition
	 * @return boolean
	 */
	@Override
	public final boolean findMatch(Matcher m, ZalrovanSearchCondition searchCondition) {
		boolean found = false;
		boolean startAtTop = searchCondition.getStartAtTop();
		boolean resultsOnly = searchCondition.getResultsOnly();
		boolean selectedMethods = searchCondition.getSelectedMethods();
		
		// A Selected Method(s) search stays within the selected method only. With no selection it returns
		// false.
		if(selectedMethods){
			if(methodTree.getSelectedRow() == -1){
				return found;
			}else{
				currentMethodRow = methodTree.getSelectedRow();
				return super.findMatch(m, searchCondition);
			}
		}
		
		// Start at Top searches, or searches with no selection, restart from the first method row
		// and drop the current and last specification.
		if(startAtTop || methodTree.getSelectionCount() ==0){
			seekMethodRow(0);
			currentSpecification = null;
			lastSpecification = null;
		}else{
			// If the selection moved since the last search, the search restarts from the selected
			// row.
			if(methodTree.getSelectedRow()!=currentMethodRow){
				seekMethodRow(methodTree.getSelectedRow());
				currentSpecification = null;
				lastSpecification = null;
			}
		}
		// Searches the specifications of the current method, then moves on to the next method row.
		// It stops when a match is found or no method row is left.
		do{
			if(currentSpecification==null){
				currentSpecification = methodTree.getQuerySpecificationAt(currentMethodRow);
				searchNextSpecification(resultsOnly);
			}
			while(!(found = searchTask.search()) && searchNextSpecification(resultsOnly)){
				// advance until a match is found or no specification is left
			}
			// the next method row starts again from its method node; a hit counts one find
			if(!found)
				currentSpecification = null;
			else
				recordFindCount(-1, null);
		}while(!found && seekMethodRow(++currentMethodRow));
		return found;
	}
	/* Override */

	/**
	 * findNextMatch - replace and find match
	 * @param m Matcher
	 * @param searchCondition ZalrovanSearchCondition
	 * @param replace String
	 * @return boolean
	 */
	@Override
	public final boolean findNextMatch(Matcher m, ZalrovanSearchCondition searchCondition, String replace) {
		// Replaces the match found last before searching again.
		if (this.currentSearchUnit!= null)
			currentSearchUnit.replaceCurrent(replace);
		return findMatch(m, searchCondition);
	}

	/* Override */	
	
	/**
	 * buildContent - refresh MethodView
	 */
	@Override
	public final void buildContent(){
		refreshMethodView();
	}
	
	/**
	 * refresh method view - sets the instance variable names
	 */
	public final void refreshMethodView(){
		// Both fields are assigned only after super(tcf) returns, so any earlier call returns
		// here.
		if(methodTree==null || methodView==null){
			return;
		}
		ArrayList instanceVars = methodTree.getInstanceVariableNames();
		((TCFInstanceVarTableModel)methodView.instanceVarTable.getModel()).setData(instanceVars);
	}
	
}
