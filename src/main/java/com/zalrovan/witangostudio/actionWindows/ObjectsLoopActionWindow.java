/*
 * Edits an objects loop action in three titled sections stacked vertically: the collection
 * object's scope and name, the item variable's scope and name, and the start and stop limits.
 * loadSpecification copies the action's values into the widgets, and refreshContent2 writes them
 * back. When writing back, a scope combo index is turned into the matching key in scopeNames. All
 * four text fields and both combo editors report typing to modificationListener. prepareSearch
 * registers those six widgets as search units.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.ObjectsLoopAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ObjectsLoopActionWindow extends ActionWindow {
	/**
	 * Three rows with any number of columns and 5-pixel gaps hold the collection, item and limits
	 * sections.
	 */
	private GridLayout mainLayout = new GridLayout(3,0, 5, 5);
	private JPanel collectionPanel = new JPanel();
	private JPanel itemPanel = new JPanel();
	private JPanel limitsPanel = new JPanel();

	private Border collectionBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
	private Border collectionTitledBorder = new TitledBorder(collectionBorder,"Colllection Object");

	private Border itemBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
	private Border itemTitledBorder = new TitledBorder(itemBorder,"Item Variable");

	private Border limitsBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
	private Border limitsTitledBorder = new TitledBorder(limitsBorder,"Limits");

	private JPanel collectionContentPanel = new JPanel();
	private JPanel collectionLabelPanel = new JPanel();
	private JLabel collectionScopeLabel = new JLabel();
	private BorderLayout collectionLayout = new BorderLayout();

	/**
	 * Two rows, one for scope and one for name, lining up with the two labels in the label panel
	 * beside it.
	 */
	private GridLayout collectionLabelLayout = new GridLayout(2,0,0,8);
	private JLabel collectionNameLabel = new JLabel();
	private ZalrovanComboBox objectScopeBox = new ZalrovanComboBox();
	private ZalrovanEditField objectNameField = new ZalrovanEditField();

	private GridLayout collectionContentLayout = new GridLayout(2,0,0,8);
	private JPanel objectScopePanel = new JPanel();
	private BorderLayout objectScopeLayout = new BorderLayout();

	private JPanel itemLabelPanel = new JPanel();
	private JPanel itemContentPanel = new JPanel();
	private BorderLayout itemLayout = new BorderLayout();

	private JLabel itemScopeLabel = new JLabel();

	private GridLayout itemLabelLayout = new GridLayout(2,0,0,8);
	private JLabel itemNameLabel = new JLabel();
	private JPanel itemScopePanel = new JPanel();

	private GridLayout itemContentLayout = new GridLayout(2,0,0,8);
	private ZalrovanEditField itemNameField = new ZalrovanEditField();
	private ZalrovanComboBox itemScopeBox = new ZalrovanComboBox();
	private BorderLayout itemScopeLayout = new BorderLayout();

	private BorderLayout limitsLayout = new BorderLayout();
	private JPanel limitsLabelPanel = new JPanel();
	private JPanel limitsContentPanel = new JPanel();
	private JLabel startLabel = new JLabel();

	private JLabel stopLabel = new JLabel();
	private GridLayout limitsLabelLayout = new GridLayout(2,0,0,8);
	private GridLayout limitsContentLayout = new GridLayout(2,0,0,8);
	private ZalrovanEditField startField = new ZalrovanEditField();
	private ZalrovanEditField stopField = new ZalrovanEditField();

	public ObjectsLoopActionWindow(String title, QuerySpecification specification) {
		super(title, specification);
		try{
			final ObjectsLoopActionWindow self = this;
			// The content pane is cast to JPanel so its layout and children can be set directly.
			JPanel contentPanel = (JPanel)getContentPane();
			contentPanel.setLayout(mainLayout);
			collectionPanel.setBorder(collectionTitledBorder);
			collectionPanel.setLayout(collectionLayout);
			itemPanel.setBorder(itemTitledBorder);
			itemPanel.setLayout(itemLayout);
			limitsPanel.setBorder(limitsTitledBorder);
			limitsPanel.setLayout(limitsLayout);
			collectionScopeLabel.setText("Scope:  ");
			collectionLabelPanel.setLayout(collectionLabelLayout);
			collectionNameLabel.setText("Name:");
			collectionContentPanel.setLayout(collectionContentLayout);
			objectScopePanel.setLayout(objectScopeLayout);
			objectScopeBox.setPreferredSize(new Dimension(80,19));
			// Items are added in scopeNames order, so combo index i stands for scopeNames[i].
			populateScopes(objectScopeBox);
			itemScopeLabel.setText("Scope:  ");
			itemLabelPanel.setLayout(itemLabelLayout);
			itemNameLabel.setText("Name:");
			itemContentPanel.setLayout(itemContentLayout);
			itemScopePanel.setLayout(itemScopeLayout);
			itemScopeBox.setPreferredSize(new Dimension(80,19));
			populateScopes(itemScopeBox);
			stopLabel.setText("Stop:   ");
			startLabel.setText("Start:     ");
			limitsLabelPanel.setLayout(limitsLabelLayout);
			limitsContentPanel.setLayout(limitsContentLayout);
			// The order of these adds sets the top-to-bottom order of the sections in the grid.
			contentPanel.add(collectionPanel, null);
			contentPanel.add(itemPanel, null);
			contentPanel.add(limitsPanel, null);
			collectionPanel.add(collectionContentPanel, BorderLayout.CENTER);
			collectionContentPanel.add(objectScopePanel, null);
			collectionPanel.add(collectionLabelPanel, BorderLayout.WEST);
			collectionLabelPanel.add(collectionScopeLabel, null);
			collectionLabelPanel.add(collectionNameLabel, null);
			// The combo sits at WEST of its own panel, so it keeps its 80-pixel preferred width
			// instead of stretching across the grid cell.
			objectScopePanel.add(objectScopeBox, BorderLayout.WEST);
			collectionContentPanel.add(objectNameField, null);
			itemPanel.add(itemContentPanel, BorderLayout.CENTER);
			itemContentPanel.add(itemScopePanel, null);
			itemContentPanel.add(itemNameField, null);
			itemPanel.add(itemLabelPanel,  BorderLayout.WEST);
			itemLabelPanel.add(itemScopeLabel, null);
			itemLabelPanel.add(itemNameLabel, null);
			limitsPanel.add(limitsLabelPanel, BorderLayout.WEST);
			limitsLabelPanel.add(startLabel, null);
			limitsLabelPanel.add(stopLabel, null);
			limitsPanel.add(limitsContentPanel, BorderLayout.CENTER);
			limitsContentPanel.add(startField, null);
			limitsContentPanel.add(stopField, null);
			itemScopePanel.add(itemScopeBox, BorderLayout.WEST);
			// The height is held at 280 while the width may range from 400 to 800.
			self.setSize(new Dimension(400, 280));
			self.setMinimumSize(new Dimension(400, 280));
			self.setMaximumSize(new Dimension(800, 280));
			itemNameField.getDocument().addDocumentListener(modificationListener);
			objectNameField.getDocument().addDocumentListener(modificationListener);
			startField.getDocument().addDocumentListener(modificationListener);
			stopField.getDocument().addDocumentListener(modificationListener);
			// Add the listener to the editor component of the combobox
			final JTextField objectScopeFiled = (JTextField)objectScopeBox.getEditor().getEditorComponent();
			objectScopeFiled.getDocument().addDocumentListener(modificationListener);
			final JTextField itemScopeFiled = (JTextField)itemScopeBox.getEditor().getEditorComponent();
			itemScopeFiled.getDocument().addDocumentListener(modificationListener);
		}
		catch(Exception exception)
		{ 
			exception.printStackTrace();
		}
	}

	@Override
	final protected void prepareSearch() {
		// The search visits the widgets in form order: collection scope, collection name, item
		// scope, item name, start, stop.
		this.addSearchUnit(objectScopeBox);
		this.addSearchUnit(objectNameField);
		this.addSearchUnit(itemScopeBox);
		this.addSearchUnit(itemNameField);
		this.addSearchUnit(startField);
		this.addSearchUnit(stopField);
		
	}
	
	/**
	 * Matches the stored scope case-insensitively against the keys and selects the item at the
	 * same index. A value that is not found is appended and selected; for example, "Session"
	 * becomes item 7 after the seven keys. equalsIgnoreCase is called on scope, so scope must not
	 * be null.
	 */
	private void selectScope(String scope, JComboBox comboBox)
	{
		for (int i=0; i< scopeNames.length; ++i)
			if (scope.equalsIgnoreCase(scopeNames[i]))
			{
				comboBox.setSelectedIndex(i);
				return;
			}
		comboBox.addItem(scope);
		comboBox.setSelectedIndex(comboBox.getItemCount()-1);
	}

	private void populateScopes(JComboBox comboBox)
	{
		for( int i=0; i< scopeNames.length; i++){
			// Items shown are the strings from getString for each key, but their indexes still
			// line up with scopeNames, which refreshContent2 relies on.
			comboBox.addItem(ZalrovanStudioApplication.getString(scopeNames[i]));
		}
		comboBox.setEditable(true);
	}

	@Override
	final protected void loadSpecification(){
		// The specification is cast and used without a null check.
		ObjectsLoopAction action = (ObjectsLoopAction)specification;
		//Scopes
		selectScope(action.getObjectScope(), objectScopeBox);
		selectScope(action.getItemScope(), itemScopeBox);
		//Names
		objectNameField.setText(action.getObjectName());
		itemNameField.setText(action.getItemName());
		//Start Stop
		startField.setText(action.getStart());
		stopField.setText(action.getStop());
	}
	@Override
	final protected void refreshContent2() {
		ObjectsLoopAction action = (ObjectsLoopAction) specification;
		action.setObjectName(objectNameField.getText());
		action.setItemName(itemNameField.getText());
		action.setStart(startField.getText());
		action.setStop(stopField.getText());

		// Index 0 up to scopeNames.length-1 stores the scope key, e.g. index 2 stores "User"; a
		// higher index is an item added by selectScope and its text is stored; -1, for typed
		// text that matches no item, stores the editor text.
		int scopeIndex = objectScopeBox.getSelectedIndex();
		if( scopeIndex >= 0 ){
			if( scopeIndex < scopeNames.length){
				action.setObjectScope(scopeNames[scopeIndex]);					
			}else{
				action.setObjectScope( (String)objectScopeBox.getSelectedItem() );
			}
		}else{
			// getEditor().getItem() returns the text currently typed into the combo's editor.
			action.setObjectScope( (String)objectScopeBox.getEditor().getItem() );
		}
		// The item scope goes through the same three cases as the object scope above.
		scopeIndex = itemScopeBox.getSelectedIndex();
		if( scopeIndex >= 0 ){
			if( scopeIndex < scopeNames.length){
				action.setItemScope(scopeNames[scopeIndex]);					
			}else{
				action.setItemScope( (String)itemScopeBox.getSelectedItem() );
			}
		}else{
			action.setItemScope( (String)itemScopeBox.getEditor().getItem() );
		}

	}

	/**
	 * The order of these keys defines combo indexes for populateScopes, selectScope and
	 * refreshContent2. The field is initialized before the constructor body runs, so the
	 * populateScopes calls there already see it.
	 */
	private String scopeNames[] = {
			"Default", "Request", "User", "Cookie", "Application", "Domain", "System",
	};

}
