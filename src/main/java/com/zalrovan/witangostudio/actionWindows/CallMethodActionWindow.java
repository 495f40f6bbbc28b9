/*
 * Edits a call-method action: the method comes from a node dropped from the objects tree, and the
 * user picks the variable that holds the object instance, an optional result variable and the
 * parameter values. loadSpecification attaches one ObjectsTreeDropListener to the window and four
 * combos. handleDroppedNode sets up the action from a dropped node and then calls
 * refreshFromAction, which copies the action back into the label, combos, result border and
 * parameter table. refreshContent2 writes the four combo texts into the action and ends any table
 * edit in progress. The result combos stay disabled until the action has a result parameter.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.CallMethodTable;
import com.zalrovan.witangostudio.actionWindows.control.ObjectsTreeDropListener;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.objectsView.ObjectHandler;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.querySpecification.CallMethodAction;
import com.zalrovan.witangostudio.querySpecification.CallMethodParameter;
import com.zalrovan.witangostudio.querySpecification.ObjectQuerySpecification;
import com.zalrovan.witangostudio.querySpecification.Variable;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/** Action Window for Call Method Action */
public class CallMethodActionWindow extends ObjectQuerySpecificationWindow {
	private JPanel mainPanel = new JPanel();

	private JPanel methodPanel = new JPanel();
	private JLabel methodNameLabel = new JLabel();
	/**
	 * Shows the drag prompt until a method is known, then the object and method as
	 * "objectName.methodId".
	 */
	private JLabel dragHintLabel = new JLabel();
	
	private JPanel objectVarPanel = new JPanel();
	/**
	 * Offers Variable.getAllScopes() as choices; buildLayout also makes it editable.
	 */
	private ZalrovanComboBox objectScopeCombo = new ZalrovanComboBox(Variable.getAllScopes());
	private JLabel objectScopeLabel = new JLabel();
	private JLabel objectNameLabel = new JLabel();
	private ZalrovanComboBox objectVarCombo = new ZalrovanComboBox();
	private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
	private TitledBorder objectVarBorder = new TitledBorder(etchedBorder, "Object Instance Variable");
	
	private JPanel resultPanel = new JPanel();
	private JLabel resultScopeLabel = new JLabel();
	private ZalrovanComboBox resultScopeCombo = new ZalrovanComboBox(Variable.getAllScopes());
	private JLabel resultNameLabel = new JLabel();
	private ZalrovanComboBox resultVarCombo = new ZalrovanComboBox();
	private Border resultBorderLine = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
	/**
	 * refreshFromAction rewrites this title with the result's type description, or "None" when the
	 * method has no result parameter.
	 */
	private TitledBorder resultBorder = new TitledBorder(resultBorderLine, "Put result into Variable (None)");

	private JPanel parametersPanel = new JPanel();
	private JLabel parametersLabel = new JLabel();
	private ZalrovanScrollPane parametersScrollPane = new ZalrovanScrollPane();
	/**
	 * Its rows are replaced from the action's parameters on every refresh.
	 */
	private CallMethodTable parametersTable = new CallMethodTable();
	
	private BorderLayout methodLayout = new BorderLayout();
	private GridBagLayout objectVarLayout = new GridBagLayout();
	private GridBagLayout resultLayout = new GridBagLayout();
	private BorderLayout parametersLayout = new BorderLayout();
	
	private Border leftIndentBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
	private Border paddingBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

	/**
	 * Any exception from buildLayout is only printed, so the constructor still returns.
	 */
	public CallMethodActionWindow(String title, ObjectQuerySpecification newSpecification) {
		super(title,newSpecification);
		
		try {
			buildLayout();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final boolean canSelectRow(int row) {
		// Only row 0 and row ObjectHandler.TYPE_TCF can be selected; any other row returns false.
		if (row==0 || row == ObjectHandler.TYPE_TCF) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	protected final void prepareSearch() {
		addSearchUnit((ZalrovanSearchUnit) objectScopeCombo);
		addSearchUnit((ZalrovanSearchUnit) objectVarCombo);
		addSearchUnit((ZalrovanSearchUnit) resultScopeCombo);
		addSearchUnit((ZalrovanSearchUnit) resultVarCombo);
		// The parameter table is searched together with the four combos.
		addSearchUnit((ZalrovanSearchUnit) parametersTable);
	}
	
	@Override
	public final void handleDroppedNode(ObjectsTreeNode node) {
		CallMethodAction action = (CallMethodAction)specification;
		// The node replaces the action's object and method, and the view is then rebuilt from the
		// updated action, not from the node.
		action.initFromNode(node);
		refreshFromAction();
	}
	
	private void buildLayout() {
		setSize(new Dimension(500, 450));

		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);
		
		objectScopeCombo.setEditable(true);
		// Setting the selection to null after making the combo editable leaves it empty instead of
		// showing the first scope.
		objectScopeCombo.setSelectedItem(null);
		objectVarCombo.setEditable(true);
		objectVarCombo.setSelectedItem(null);
		resultScopeCombo.setEditable(true);
		resultScopeCombo.setSelectedItem(null);
		resultVarCombo.setEditable(true);
		resultVarCombo.setSelectedItem(null);
		
		// Read all object instance variables and pre-populate the object variable an result variable dropdowns.
		Vector vars = getObjectInstanceVarNames(false);
		// A null list leaves the combo empty. After filling, index -1 clears the selection that
		// the combo model puts on the first item added.
		if (vars !=null) {
			for (int i=0; i<vars.size(); i++) {
				objectVarCombo.addItem(vars.get(i));
			}
			objectVarCombo.setSelectedIndex(-1);
		}
		// Same fill as above, but the names come from the call with true and go into the result
		// variable combo.
		vars = getObjectInstanceVarNames(true);
		if (vars !=null) {
			for (int i=0; i<vars.size(); i++) {
				resultVarCombo.addItem(vars.get(i));
			}
			resultVarCombo.setSelectedIndex(-1);
		}
		
		// The result controls start disabled; refreshFromAction enables them only when the method
		// has a result parameter.
		resultScopeCombo.setEnabled(false);
		resultVarCombo.setEnabled(false);
		
		methodNameLabel.setText("Method Name:");
		methodNameLabel.setBorder(leftIndentBorder);
		methodNameLabel.setPreferredSize(new Dimension(100, 15));
		methodNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		methodNameLabel.setHorizontalTextPosition(SwingConstants.LEFT);

		dragHintLabel.setMaximumSize(new Dimension(200, 15));
		dragHintLabel.setMinimumSize(new Dimension(200, 15));
		dragHintLabel.setPreferredSize(new Dimension(200, 15));
		dragHintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dragHintLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		dragHintLabel.setText("---Drag a method from the workspace--- ");
		methodPanel.setLayout(methodLayout);
		
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));

		objectVarPanel.setLayout(objectVarLayout);
		
		objectScopeLabel.setPreferredSize(new Dimension(35, 20));
		objectScopeLabel.setText("Scope:");

		objectNameLabel.setPreferredSize(new Dimension(35, 20));
		objectNameLabel.setText("Name:");

		objectVarPanel.setBorder(objectVarBorder);

		resultPanel.setLayout(resultLayout);
		
		resultScopeLabel.setText("Scope:");

		resultNameLabel.setText("Name:");
		
		resultPanel.setBorder(resultBorder);

		parametersLabel.setMaximumSize(new Dimension(410, 15));
		parametersLabel.setMinimumSize(new Dimension(410, 15));
		parametersLabel.setPreferredSize(new Dimension(410, 15));
		parametersLabel.setHorizontalAlignment(SwingConstants.LEFT);
		parametersLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		parametersLabel.setText("Parameters:");

		parametersPanel.setLayout(parametersLayout);
		
		methodPanel.setPreferredSize(new Dimension(410, 20));
		objectVarPanel.setPreferredSize(new Dimension(410, 75));
		resultPanel.setPreferredSize(new Dimension(410, 75));
		parametersPanel.setBorder(paddingBorder);
		parametersPanel.setPreferredSize(new Dimension(410, 175));
		parametersScrollPane.getViewport().add(parametersTable);
		// The viewport takes the table's preferred scrollable size, so the scroll area starts
		// sized to the table.
		parametersScrollPane.getViewport().setPreferredSize(parametersTable.getPreferredScrollableViewportSize());
		
		methodPanel.add(dragHintLabel, BorderLayout.CENTER);
		methodPanel.add(methodNameLabel,  BorderLayout.WEST);
		
		objectVarPanel.add(objectScopeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		// The 203-pixel right inset keeps the scope combo short, while the name combo below it,
		// with only 23 on the right and padding of 296, spans almost the full width.
		objectVarPanel.add(objectScopeCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 203), 116, 1));
		objectVarPanel.add(objectNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 3, 0), 0, 0));
		objectVarPanel.add(objectVarCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3, 23), 296, 1));
	
		// Same grid as the object variable panel, so the two panels line up.
		resultPanel.add(resultScopeCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 203), 116, 1));
		resultPanel.add(resultScopeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 1, 5));
		resultPanel.add(resultNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 3, 0), 5, 5));
		resultPanel.add(resultVarCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3, 23), 296, 1));
		
		parametersPanel.add(parametersLabel, BorderLayout.NORTH);
		parametersPanel.add(parametersScrollPane,  BorderLayout.CENTER);

		// BoxLayout stacks the panels top to bottom in this order: method, object variable,
		// result, parameters.
		mainPanel.add(methodPanel);
		mainPanel.add(objectVarPanel);
		mainPanel.add(resultPanel);
		mainPanel.add(parametersPanel);

	}
	
	@Override
	protected final void onPostLoad() {
		trackComponent((Component) objectScopeCombo);
		trackComponent((Component) objectVarCombo);
		trackComponent((Component) resultScopeCombo);
		trackComponent((Component) resultVarCombo);
		trackComponent((Component) parametersTable);
	}

	@Override
	protected final void loadSpecification() {
		// Drop targets are created on load. One listener is shared by the window and the four
		// combos, so a node dropped on any of them is handled the same way.
		dropListener = new ObjectsTreeDropListener(this);
		new DropTarget(this, dropListener);
		new DropTarget(objectScopeCombo, dropListener);
		new DropTarget(objectVarCombo, dropListener);
		new DropTarget(resultScopeCombo, dropListener);
		new DropTarget(resultVarCombo, dropListener);
		refreshFromAction();
	}

	@Override
	protected final void refreshContent2() {
		CallMethodAction action = (CallMethodAction)specification;
		// All four texts are written every time, including those of the result combos while they
		// are disabled.
		action.setObjVarScope(objectScopeCombo.getCurrentText());
		action.setObjVarName(objectVarCombo.getCurrentText());
		action.setResultVarScope(resultScopeCombo.getCurrentText());
		action.setResultVarName(resultVarCombo.getCurrentText());

		// An open cell editor is stopped so the value being typed is committed to the table's
		// data.
		if (parametersTable.isEditing()) {
			parametersTable.getCellEditor(parametersTable.getEditingRow(), parametersTable.getEditingColumn()).stopCellEditing();
		}
	}
	
	private void refreshFromAction() {
		CallMethodAction action = (CallMethodAction)specification;  // get latest
		// While the action has no object name, nothing changes and the drag hint stays in place.
		if (action.getObjectName() != null) {
			dragHintLabel.setText(action.getObjectName()+"."+action.getMethodId());
			objectScopeCombo.selectText(action.getObjVarScope(), true);
			objectVarCombo.selectText(action.getObjVarName(), true);
			String txt;
			CallMethodParameter resultParameter = action.getResultParameter();
			// Without a result parameter the result combos are disabled and cleared; the isEnabled
			// checks make each change happen only when the state switches.
			if (resultParameter == null) {
				txt = "None";
				if (resultScopeCombo.isEnabled()) {
					resultScopeCombo.setEnabled(false);
					resultScopeCombo.setSelectedItem(null);
				}
				if (resultVarCombo.isEnabled()) {
					resultVarCombo.setEnabled(false);
					resultVarCombo.setSelectedItem(null);
				}
			} else {
				txt = resultParameter.getParmeterTypeDescription();
				// On enabling, the stored result scope and name are selected; if a combo was
				// already enabled, its current text is kept.
				if (!resultScopeCombo.isEnabled()) {
					resultScopeCombo.setEnabled(true);
					resultScopeCombo.selectText(action.getResultVarScope(), true);
				}
				if (!resultVarCombo.isEnabled()) {
					resultVarCombo.setEnabled(true);
					resultVarCombo.selectText(action.getResultVarName(), true);
				}
			}
			resultBorder.setTitle("Put result into Variable ("+txt+")");
			resultPanel.repaint();
			// Rows are reloaded from the action each time, so a new drop replaces the old
			// parameters.
			parametersTable.setRows(action.getParameters());
		}
	}
}
