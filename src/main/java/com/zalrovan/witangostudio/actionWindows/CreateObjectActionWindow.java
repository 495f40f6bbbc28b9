package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ObjectsTreeDropListener;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.objectsView.ObjectHandler;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.querySpecification.CreateObjectAction;
import com.zalrovan.witangostudio.querySpecification.ObjectQuerySpecification;
import com.zalrovan.witangostudio.querySpecification.Variable;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Action Window for Create Object Action */
public class CreateObjectActionWindow extends ObjectQuerySpecificationWindow {
	private JPanel mainPanel = new JPanel(new GridBagLayout());
	private JLabel objectLabel = new JLabel("---Drag an object from the workspace---");
	private ZalrovanComboBox scopeCombo = new ZalrovanComboBox(Variable.getAllScopes());
	private ZalrovanComboBox nameCombo = new ZalrovanComboBox();
	private ZalrovanEditField initField = new ZalrovanEditField();
	private ZalrovanEditField expiryField = new ZalrovanEditField();
	private JCheckBox connectCheckBox = new JCheckBox("Connect to an existing instance if present");

	public CreateObjectActionWindow(String title, ObjectQuerySpecification newSpecification) {
		super(title, newSpecification);
		try {
			setSize(new Dimension(450, 260));
			getContentPane().add(mainPanel);
			scopeCombo.setEditable(true);
			scopeCombo.setSelectedItem(null);
			nameCombo.setEditable(true);
			Vector vars = getObjectInstanceVarNames(false);
			if (vars != null) {
				for (int i = 0; i < vars.size(); i++)
					nameCombo.addItem(vars.get(i));
			}
			nameCombo.setSelectedIndex(-1);
			addRow(0, "Object:", objectLabel);
			addRow(1, "Scope:", scopeCombo);
			addRow(2, "Instance Variable:", nameCombo);
			addRow(3, "Init Argument:", initField);
			addRow(4, "Expiry URL:", expiryField);
			mainPanel.add(connectCheckBox, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
			mainPanel.add(new JPanel(), new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void addRow(int row, String label, JComponent field) {
		mainPanel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		mainPanel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
	}

	/**
	 * As for a method call, objects of Java beans and class files can be created.
	 */
	@Override
	public final boolean canSelectRow(int row) {
		return row == ObjectHandler.TYPE_JAVABEAN || row == ObjectHandler.TYPE_TCF;
	}

	@Override
	public final void handleDroppedNode(ObjectsTreeNode node) {
		((CreateObjectAction) specification).initFromNode(node);
		refreshFromAction();
		markModified();
	}

	@Override
	protected final void prepareSearch() {
		addSearchUnit((ZalrovanSearchUnit) scopeCombo);
		addSearchUnit((ZalrovanSearchUnit) nameCombo);
		addSearchUnit(initField);
		addSearchUnit(expiryField);
	}

	@Override
	protected final void onPostLoad() {
		trackComponent((Component) scopeCombo);
		trackComponent((Component) nameCombo);
		trackComponent(initField);
		trackComponent(expiryField);
		trackComponent(connectCheckBox);
	}

	@Override
	protected final void loadSpecification() {
		dropListener = new ObjectsTreeDropListener(this);
		new DropTarget(this, dropListener);
		new DropTarget(objectLabel, dropListener);
		CreateObjectAction action = (CreateObjectAction) specification;
		scopeCombo.selectText(action.getInstantVarScope(), true);
		nameCombo.selectText(action.getInstantVarName(), true);
		initField.setText(action.getInitString());
		expiryField.setText(action.getExpiryURL());
		connectCheckBox.setSelected(action.isConnectToExisting());
		refreshFromAction();
	}

	private void refreshFromAction() {
		CreateObjectAction action = (CreateObjectAction) specification;
		if (action.getObjectName() != null)
			objectLabel.setText(action.getObjectName());
	}

	@Override
	protected final void refreshContent2() {
		CreateObjectAction action = (CreateObjectAction) specification;
		action.setInstantVarScope(scopeCombo.getCurrentText());
		action.setInstantVarName(nameCombo.getCurrentText());
		action.setInitString(initField.getText());
		action.setExpiryURL(expiryField.getText());
		action.setConnectToExisting(connectCheckBox.isSelected());
	}
}
