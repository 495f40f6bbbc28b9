/*
 * Edits a method definition action in a window with a "Return Value" panel above a "Parameters"
 * table. Two radio buttons choose between returning the result HTML and returning a named, typed
 * method variable. loadSpecification copies the action's return settings and parameter list into
 * the controls, and refreshContent2 writes them back. onPostLoad hands each control, and the
 * table's modification listener, to the tracking inherited from ActionWindow. One shared item
 * listener enables the name field and type combo only while the method-variable button is
 * selected.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.MethodDefinitionTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.MethodDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.TCFVariable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Window to define a method
 * 
 */
public class MethodDefinitionActionWindow extends ActionWindow
{

	private JPanel returnValuePanel = new JPanel();

	private JPanel parametersPanel = new JPanel();

	private JPanel mainPanel = new JPanel();

	private JRadioButton resultHtmlButton = new JRadioButton();

	/**
	 * Shares a ButtonGroup with resultHtmlButton, so selecting one clears the other. While this
	 * one is selected, returnNameField and returnTypeCombo are enabled.
	 */
	JRadioButton methodVariableButton = new JRadioButton();

	JTextField returnNameField = new ZalrovanEditField();

	private JLabel typeLabel = new JLabel();

	/**
	 * Lists the entries of TCFVariable.typeNames. refreshContent2 casts the selected item to
	 * String.
	 */
	JComboBox returnTypeCombo = new ZalrovanComboBox(TCFVariable.typeNames);

	private ZalrovanScrollPane parametersScrollPane = new ZalrovanScrollPane();

	/**
	 * Its own viewport becomes the parameters scroll pane's viewport. Its data is the action's
	 * parameter list.
	 */
	private MethodDefinitionTable parameterTable = new MethodDefinitionTable();

	/**
	 * Creates the window
	 * 
	 * @param inTitle
	 *            The title of the window
	 * @param actionSpec
	 *            The action specification
	 */
	public MethodDefinitionActionWindow(String inTitle,
			QuerySpecification actionSpec)
	{
		super(inTitle, actionSpec);
		try
		{
			// The anonymous ItemListener below uses this local to reach the window's fields, since
			// inside the listener "this" means the listener itself.
			MethodDefinitionActionWindow window = this;
			mainPanel.setLayout(new BorderLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			add(mainPanel);

			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(resultHtmlButton);
			buttonGroup.add(methodVariableButton);

			resultHtmlButton.setText("Result HTML");
			methodVariableButton.setText("Method Variable");

			// setup the return value panel
			// set the layout
			returnValuePanel.setLayout(new GridBagLayout());

			typeLabel.setText("Type:");

			ItemListener iListener = new ItemListener()
			{

				public void itemStateChanged(ItemEvent e)
				{
					// Switching buttons fires DESELECTED on one and SELECTED on the other. Only
					// the SELECTED event is handled, so the enablement is set once per switch. A
					// selection change made by loadSpecification also runs this code, which sets
					// the enablement for the loaded state.
					if(e.getStateChange() == ItemEvent.SELECTED)
					{// enable any options as required
						if(window.methodVariableButton.isSelected() == true)
						{

							window.returnNameField.setEnabled(true);
							window.returnTypeCombo.setEnabled(true);

						}
						else
						{ // disable the options
							window.returnNameField.setEnabled(false);
							window.returnTypeCombo.setEnabled(false);
						}
					}
				}
			};

			resultHtmlButton.addItemListener(iListener);
			methodVariableButton.addItemListener(iListener);

			// add the panels to the main panel
			mainPanel.add(returnValuePanel, BorderLayout.NORTH);
			mainPanel.add(parametersPanel, BorderLayout.CENTER);

			parametersPanel.setBorder(new TitledBorder(BorderFactory
					.createEtchedBorder(Color.white,
							new Color(165, 163, 151)), "Parameters"));
			parametersPanel.setLayout(new BorderLayout());
			parametersPanel.add(parametersScrollPane, BorderLayout.CENTER);
			// The table provides its own viewport, so the scroll pane takes that viewport rather
			// than wrapping the table directly.
			parametersScrollPane.setViewport(parameterTable.getTableViewport());

			returnValuePanel.setBorder(new TitledBorder(BorderFactory
					.createEtchedBorder(Color.white,
							new Color(165, 163, 151)), "Return Value"));
			returnValuePanel.add(resultHtmlButton,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(5, 0, 0, 0), 0, 0));
			returnValuePanel.add(methodVariableButton,
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(5, 0, 10, 0), 0, 0));
			// The name field has weightx 1.0 and the type combo has 0.5, so extra width is split
			// 2:1 between them. For example, 90 spare pixels give the field 60 and the combo 30.
			// The type label has weight 0 and keeps its width.
			returnValuePanel.add(returnNameField, new GridBagConstraints(1, 1, 1,
					1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 0),
					10, 2));
			returnValuePanel.add(typeLabel, new GridBagConstraints(2, 1, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 10, 0), 0, 0));
			returnValuePanel.add(returnTypeCombo, new GridBagConstraints(3, 1,
					1, 1, 0.5, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10),
					0, 0));

			setSize(new Dimension(480, 400));
			
			// The minimum size equals the initial size, so the window cannot be shrunk below 480
			// by 400.
			setMinimumSize(new Dimension(480, 400));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Must be implemented by all action windows, track all text components,
	 * table etc as well as the root pane.
	 */
	protected final void onPostLoad()
	{
		// Every editable control is tracked, and the table also reports its own modifications
		// through modificationListener.
		trackComponent(resultHtmlButton);
		trackComponent(methodVariableButton);
		trackComponent(returnNameField);
		trackComponent(returnTypeCombo);
		trackComponent((Component) parameterTable);
		parameterTable.addModificationListener(modificationListener);
	}

	/**
	 * Loads the spec
	 */
	protected final void loadSpecification()
	{
		MethodDefinitionAction action = (MethodDefinitionAction) specification;

		// Both buttons are set from the same isReturnRequired flag, so exactly one is selected.
		// true selects Result HTML, and false selects Method Variable.
		this.resultHtmlButton.setSelected(action.isReturnRequired());
		this.methodVariableButton.setSelected(!action.isReturnRequired());
		this.returnNameField.setText(action.getReturnVariableName());
		this.returnTypeCombo.setSelectedItem(action.getReturnVariableType());
		this.parameterTable.setData(action.getParameters());
	}

	/**
	 * Refreshes the parts of the query spec that were managed by the action
	 * window itself
	 */
	protected final void refreshContent2()
	{
		// Editing in the table is stopped before getData is read. The return name and type are
		// written back even when Result HTML is selected. setReturnRequired mirrors the state of
		// resultHtmlButton.
		MethodDefinitionAction action = (MethodDefinitionAction) specification;
		
		//stop editing
		this.parameterTable.stopEditing();
		
		
		//set the return type
		action.setReturnRequired(this.resultHtmlButton.isSelected());
		//set the name
		action.setReturnVariableName(this.returnNameField.getText());
		//set the type
		action.setReturnVariableType((String) this.returnTypeCombo.getSelectedItem());
		//update the parameters
		action.setParameters(this.parameterTable.getData());
		
	}

}
