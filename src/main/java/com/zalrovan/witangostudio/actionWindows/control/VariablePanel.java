/*
 * Builds a form for choosing a variable, an optional array row and column, and a scope, and turns
 * the choices into a VAR meta tag string. The constructor only creates the components, and
 * initPanel must run next to lay them out, fill the combo boxes and take the dialog's OK button. A
 * checkbox listener switches the row and column fields between editable and read-only, and
 * getMetaTagText reads the current field values when the tag is needed.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.util.MetaTagConstant;
import com.zalrovan.witangostudio.util.ScopeUtil;
import com.zalrovan.witangostudio.util.StringUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VariablePanel extends JPanel implements MetaTagConstant {
	/**
	 * These three fields are package-private because the checkbox adapter reads and updates them
	 * directly.
	 */
	JCheckBox arrayElementCheckBox;
	JTextField rowField;
	JTextField columnField;
	private JButton okButton;
	private JLabel nameLabel;
	private JLabel scopeLabel;
	private ZalrovanComboBox variableComboBox;
	private ZalrovanComboBox scopeComboBox;
	private JLabel rowLabel;
	private JLabel columnLabel;
	private GridBagLayout gridBagLayout;

	/**
	 * Only creates the components; labels, list contents, layout and the OK button are all set in
	 * initPanel.
	 */
	public VariablePanel() {
		new ButtonGroup();
		new ButtonGroup();
		nameLabel = new JLabel();
		scopeLabel = new JLabel();
		variableComboBox = new ZalrovanComboBox();
		scopeComboBox = new ZalrovanComboBox();
		arrayElementCheckBox = new JCheckBox();
		rowLabel = new JLabel();
		columnLabel = new JLabel();
		rowField =  new ZalrovanEditField();
		columnField = new ZalrovanEditField();
		gridBagLayout = new GridBagLayout();
	}

	/**
	 * Builds the tag from the current control values, for example variable ResultSet, array
	 * element checked, row empty and column 2 give VAR ResultSet[0,2].
	 */
	public String getMetaTagText() {
		StringBuilder sb = new StringBuilder();
		String temp = "";
		sb.append("VAR");
		sb.append(" ");
		sb.append(variableComboBox.getCurrentText());
		
		// Row and column are added only when the checkbox is checked, and a null or empty field
		// becomes 0.
		if(arrayElementCheckBox.isSelected()) {
			sb.append("[");
			
			temp = rowField.getText();
			if(temp == null || temp.length() == 0)
				temp = "0"; // default value
			sb.append(temp);
			sb.append(",");
			
			temp = columnField.getText();
			if(temp == null || temp.length() == 0)
				temp = "0"; // default value
			sb.append(temp);
			sb.append("]");
		}
		
		String scope = scopeComboBox.getCurrentText();
		// The scope is appended as SCOPE=value only when it is non-empty and not the Default
		// scope, so choosing Default leaves no scope attribute.
		if (!StringUtil.isEmpty(scope) && !scope.equals(ScopeUtil.ZalrovanScope.Default.toString())) {
			sb.append(" ").append("SCOPE=").append(scope);
		}
		return sb.toString();
	}

	/**
	 * Must be called once after construction; it stores the OK button, fills the variable list
	 * from varList and the scope list from scopeList, and lays out the grid rows from top to
	 * bottom.
	 */
	public final void initPanel(JButton button, ArrayList varList, ArrayList scopeList) {
		this.okButton = button;
		this.setLayout(gridBagLayout);
		nameLabel.setText(ZalrovanStudioApplication.getString("Name") + ":");
		scopeLabel.setText(ZalrovanStudioApplication.getString("Scope") + ":");
		arrayElementCheckBox.setText(ZalrovanStudioApplication.getString("ArrayElement"));
		Object object = this;
		// The adapter keeps a reference to this panel so it can reach the row and column fields
		// when the checkbox is clicked.
		arrayElementCheckBox.addActionListener(new VariablePanel_variableCheckBox1_actionAdapter(((VariablePanel)(object))));
		rowLabel.setText(ZalrovanStudioApplication.getString("Row") + ":");
		columnLabel.setText(ZalrovanStudioApplication.getString("Column") + ":");
		rowField.setText("");
		columnField.setText("");
		variableComboBox.setEditable(true);
		for(Iterator it=varList.iterator(); it.hasNext();){
			variableComboBox.addItem((String)it.next());
		}
		
		// ResultSet is always added after the caller's variables and selected, so it is the
		// starting choice.
		variableComboBox.addItem("ResultSet");	// hardcode
		variableComboBox.setSelectedItem("ResultSet");
		
		scopeComboBox.setEditable(true);
		// Sets the starting editable state from the checkbox, because the listener only runs after
		// a click.
		rowField.setEditable(arrayElementCheckBox.isSelected());
		columnField.setEditable(arrayElementCheckBox.isSelected());
		for(Iterator it=scopeList.iterator(); it.hasNext();) {
			scopeComboBox.addItem((String)it.next());
		}
		add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(variableComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		add(scopeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
		add(scopeComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		add(arrayElementCheckBox, new GridBagConstraints(0, 2, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		add(rowLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 30, 0, 0), 0, 0));
		add(rowField, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 30, 0, 30), 0, 0));
		add(columnLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 30, 10, 0), 0, 0));
		add(columnField, new GridBagConstraints(1, 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 30, 10, 30), 0, 0));
		// An empty filler panel with vertical weight 1.0 takes the extra height, which keeps the
		// rows above it at the top.
		add(new JPanel(), new GridBagConstraints(0, 5, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		enableOkButton();
	}

	/**
	 * okButton is null until initPanel has run, so calling this earlier throws a
	 * NullPointerException.
	 */
	public final void enableOkButton() {
		okButton.setEnabled(true);
	}
}
