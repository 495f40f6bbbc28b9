package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ObjectsTreeDropListener;
import com.zalrovan.witangostudio.actionWindows.control.WebServiceParameterNameTable;
import com.zalrovan.witangostudio.actionWindows.control.WebServiceParameterValueTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.SoapParameterItem;
import com.zalrovan.witangostudio.querySpecification.WebServiceAction;
import com.zalrovan.witangostudio.util.TableCellSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;
import com.zalrovan.witangostudio.util.ZalrovanTextSearchUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * A GUI class that contains a WebServiceParameterNameTable and a WebServiceParameterValueTable. It also contains
 * panels, labels, text fields, and borders. All with the purpose of keeping track of all the set parameters. When they
 * are selected, then the table will display more values.
 */
public class WebServiceActionWindow_Body extends WebServiceActionWindowInterface
{
	// the item most recently selected in the name table
	private SoapParameterItem selectedItem = null;

    // The left-hand panel holding the parameter name list.
    private JPanel bodyPanel = new JPanel();
    
    private JPanel detailPanel = new JPanel();

    // All the labels and fields that are presented with the tables.
    private JLabel nameLabel = new JLabel();
    private JTextField nameField = new ZalrovanEditField();
    private JLabel typeLabel = new JLabel();
    private JTextField typeField = new ZalrovanEditField();
    private JLabel valuesLabel = new JLabel();
    private JLabel bodyLabel = new JLabel();

    // The first table which displays the names of the parameters.
    private ZalrovanScrollPane nameScrollPane = new ZalrovanScrollPane();
    WebServiceParameterNameTable nameTable = new WebServiceParameterNameTable(false);

    // The second table which displays the values of the parameters.
    private ZalrovanScrollPane valueScrollPane  = new ZalrovanScrollPane();
    private WebServiceParameterValueTable valueTable = new WebServiceParameterValueTable();

    // Various constant borders to keep the window looking just right.
    private Border outerBorder = BorderFactory.createCompoundBorder(
        		BorderFactory.createBevelBorder(
        		BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),
            		new Color(148, 145, 140)),BorderFactory.createEmptyBorder(15, 15, 15, 15));

    private Border etchedBorder = BorderFactory.createEtchedBorder(
        		Color.white, new Color(148, 145, 140));
    
    private Border panelBorder = BorderFactory.createEmptyBorder(0, 0, 0, 10);
    private Border titledBorder = new TitledBorder(etchedBorder, "Parameter Detail");

    private Border detailBorder = 
    	BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 0, 0, 0));
    
    // A constructor for this class. Establishes all the different window settings,
    // shows some different label titles on the window, and also registers different
    // listeners.
    /**
     * @param aw the ActionWindow that is hosting this panel
     */
    public WebServiceActionWindow_Body(ActionWindow aw) {
        super(aw);
        
    	// Any exception during layout is printed and not rethrown, so the panel is still created
    	// but may be only partly built.
    	try {
            this.setLayout(new BorderLayout());
            this.setBorder(outerBorder);
    	
    		// Sets settings of each of the different variables defined above.
            bodyPanel.setBorder(panelBorder);
            bodyPanel.setPreferredSize(new Dimension(150, 300));
            bodyPanel.setLayout(new BorderLayout());
            
            bodyLabel.setMaximumSize(new Dimension(34, 34));
            bodyLabel.setMinimumSize(new Dimension(34, 34));
            bodyLabel.setPreferredSize(new Dimension(34, 34));
            bodyLabel.setHorizontalAlignment(SwingConstants.LEFT);
            bodyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            bodyLabel.setText("Body Parameters:");
            
            // The scroll pane shows the table's own viewport instead of wrapping the table in a
            // new one.
            nameScrollPane.setViewport(nameTable.getTableViewport());
            nameScrollPane.setBorder(etchedBorder);
            
            // This handles the "dynamic" feature of the selecting different parameters and then
            // viewing their parameter values.
            nameTable.getSelectionModel().addListSelectionListener(new NameTableListener(this));
            
            detailPanel.setBorder(detailBorder);
            detailPanel.setLayout(new GridBagLayout());
            
            nameLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            nameLabel.setText("Name:");
            nameLabel.setPreferredSize(new Dimension(50, 15));
            
            nameField.setPreferredSize(new Dimension(190, 20));
            nameField.setEditable(false);
            
            typeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            typeLabel.setText("Type:");
            typeLabel.setPreferredSize(new Dimension(50, 15));
            
            typeField.setPreferredSize(new Dimension(190, 20));
            typeField.setEditable(false);
            
            valuesLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            valuesLabel.setText("Values:");
            valuesLabel.setPreferredSize(new Dimension(100, 15));
            
            valueScrollPane.setViewport(valueTable.getTableViewport());
                                   
            // Adds the different panes and labels to this panel.
            this.add(detailPanel, BorderLayout.CENTER);
            this.add(bodyPanel, BorderLayout.WEST);
        
            bodyPanel.add(bodyLabel, BorderLayout.NORTH);
            bodyPanel.add(nameScrollPane, BorderLayout.CENTER);
            
            // The detail panel has one column, rows 0 to 5. The fields have weightx 1 so they
            // stretch across. Only the value list has weighty 1, so it takes all spare height.
            detailPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
            detailPanel.add(nameField, new GridBagConstraints(0, 1, 1, 1, 1, 0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 5));
            detailPanel.add(typeLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 5));
            detailPanel.add(typeField, new GridBagConstraints(0, 3, 1, 1, 1, 0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 5));
            detailPanel.add(valuesLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
            detailPanel.add(valueScrollPane, new GridBagConstraints(0, 5, 1, 1, 1, 1, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));



            
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds all of the CellSearchUnits for the parameters
     */
	@Override
	public final void addSearchUnits(ZalrovanSearchTask st, WebServiceAction wsAction)
	{
    	// Pending table edits are committed first so the search sees the current cell values.
    	commitEdits(wsAction);
    	
    	ArrayList<SoapParameterItem> paramList = wsAction.getBodyParameterList();
    	for (int i=0; i<paramList.size(); i++)
    	{
    		SoapParameterItem item = (SoapParameterItem)paramList.get(i);
    		ArrayList<String> vList = item.getCallParameterValues();
    		// Add CTSU so that the text can be replaced eventually
    		for (int vLength = 0; vLength < vList.size(); vLength++)
    		{
    			// There is one unit per value of every body parameter, not only the selected one.
    			// The unit is keyed by parameter index i, and its row is the value's index in that
    			// parameter's list, always in column 0. For example, the second value of the third
    			// parameter gives i=2, row 1.
    			TableCellSearchUnit ctsu = new TableCellSearchUnit(i,valueTable,vList.get(vLength));
    			ctsu.setRow(vLength);
    			ctsu.setColumn(0);
    			
    			st.addUnit(ctsu);
    		}
    	}   	
	}
	
	/**
     * Updates the table of parameter values after selecting a parameter
     */
	@Override
	public final void selectParameter(int row)
	{
		// selectedItem is assigned before the null check, so an empty selection clears it and
		// replaceText then refreshes no table cells.
		SoapParameterItem item = nameTable.getParameterItem(row);
    
		selectedItem = item;
		if (selectedItem == null)
			return;
		
		// The value table is untracked while its data and row mode are swapped, and tracked again
		// at the end.
		removeComponent(valueTable);
		
		// Details are enabled only once a real parameter is selected; clearFields disables them.
		setDetailEnabled(true);
		
		// set the name and type fields
		nameField.setText(selectedItem.getName());
		typeField.setText(selectedItem.getTypeString());
		
		// display the value list on the right
		valueTable.setData(selectedItem.getCallParameterValues());
		
		// only allow a single row if the parameter type is 0
		valueTable.setSingleRowMode(selectedItem.getType() == 0);
		
		addComponent(valueTable);
		
	}

    // The purpose of this method is to enable drag and drop
    // functionality for this and all its components.
    /**
     * Sets up a drop listener which will allow items from the objects tree to be dragged and dropped into the text fields
     * @param odtl
     */
    @Override
    public final void addDropListener(ObjectsTreeDropListener odtl)
    {
    	// Only the name and type fields accept drops; the value table gets no drop target here.
    	new DropTarget(nameField, odtl);
    	new DropTarget(typeField, odtl);
    }
    
	/**
	 * Nothing is registered here, because the value table is tracked and untracked in
	 * selectParameter.
	 */
	@Override
	public final void registerEditors()
    {
    }

	/**
	 * Returns the number of Strings that were replaced in the fields
	 * @param m
	 * @param newText
	 * @param wsAction
	 * @return
	 */
    @Override
    public final int replaceText(Matcher m,String newText, WebServiceAction wsAction) 
    {
        // This runs over every value of every body parameter, not just the ones on screen, and
        // returns the total number of matches replaced. An empty parameter list returns 0.
        int replaceCount = 0;
        int currentRow = 0;
    	
        // Get the list of parameters
        ArrayList<SoapParameterItem> paramList = wsAction.getBodyParameterList();
        
        // iterate through the fields
        ZalrovanTextSearchUnit ctsu = null;
        for (int i=0; i<paramList.size(); i++)
        {
        	SoapParameterItem item = (SoapParameterItem)paramList.get(i);

        	// A single text unit is created lazily and reused for each value by resetting its
        	// text.
        	if (ctsu == null)
        		ctsu = new ZalrovanTextSearchUnit();

        	ArrayList<String> vList = item.getCallParameterValues();
    		// Run the replacement on each value
    		for (int vLength = 0; vLength < vList.size(); vLength++)
    		{
    			ctsu.setText2(vList.get(vLength));
    			int replaced = ctsu.replaceAll(m, newText);
    			
    			// If there was a change, change in list
    			if (replaced > 0)
    			{
    				// Only values that actually changed are written back into the parameter's
    				// list.
    				vList.set(vLength, ctsu.getText());
    				// see if we need to refresh
    		        if (item == selectedItem)
    		        	((AbstractTableModel)valueTable.getModel()).fireTableCellUpdated(vLength, 0);

    				replaceCount += replaced;
    			}
    		}
        }
        
        return replaceCount;
    }
	
	
	/**
	 * setEnabled is called only when the state differs. When disabled, the empty viewport takes
	 * the panel background instead of the table's.
	 */
	private void setDetailEnabled(boolean enable)
	{
		if (nameLabel.isEnabled() != enable)
			nameLabel.setEnabled(enable);
		if (nameField.isEnabled() != enable)
			nameField.setEnabled(enable);
		if (typeLabel.isEnabled() != enable)
			typeLabel.setEnabled(enable);
		if (typeField.isEnabled() != enable)
			typeField.setEnabled(enable);
		if (valuesLabel.isEnabled() != enable)
			valuesLabel.setEnabled(enable);
		if (valueTable.isEnabled() != enable)
			valueTable.setEnabled(enable);
		
		if (enable)
			valueScrollPane.getViewport().setBackground(valueTable.getBackground());
		else
			valueScrollPane.getViewport().setBackground(getBackground());
	}
	

	
	@Override
	public final void clearFields()
	{
		// The name list keeps the table background even while the details are disabled.
		nameScrollPane.getViewport().setBackground(nameTable.getBackground());
		
		// reset the name and type fields
		nameField.setText(null);
		typeField.setText(null);
		
		setDetailEnabled(false);
	}
	
	// Commits edits in the name and value tables
	@Override
	public final void commitEdits(WebServiceAction wsAction)
	{
		// Stopping the cell editors pushes typed but uncommitted text into the table models.
		// wsAction is not used here.
		if (nameTable.isEditing()) 
			nameTable.stopEditing();	
		if (valueTable.isEditing()) 
			valueTable.stopEditing();
	}
	
	@Override
	public final void loadFromAction(WebServiceAction wsAction)
	{
		// set data immediately for the name table
		nameTable.setData(wsAction.getBodyParameterList());
		// No parameter is selected after loading, so the value table gets no list. The cast fixes
		// which setData receives the null.
		valueTable.setData((ArrayList<String>)null);

	}
	
}
