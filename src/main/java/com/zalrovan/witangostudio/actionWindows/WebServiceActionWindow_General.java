/*
 * Builds the General tab of a web service action window: read-only service and message name
 * fields, a content type combo box, and wrapping location and SOAP action text areas, laid out in
 * a two-column grid. loadFromAction copies an action's values into these widgets, and commitEdits
 * writes all five back, so edits reach the action only when commitEdits runs. registerEditors
 * hands the widgets to the host window, and only the two text areas take part in searching.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ObjectsTreeDropListener;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.WebServiceAction;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;
import com.zalrovan.witangostudio.webservice.WebServiceConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * The GUI for General Settings for a Web Service Action Window
 */
public class WebServiceActionWindow_General extends WebServiceActionWindowInterface
{
    private Border etchedBorder     = BorderFactory.createBevelBorder(
    		BevelBorder.LOWERED, Color.white, Color.white, 
    		new Color(103, 101, 98), new Color(148, 145, 140));

    // all the labels that will be used on the panel
    private JLabel serviceNameLabel = new JLabel();
     
    private JLabel messageNameLabel = new JLabel();
    
    private JLabel contentTypeLabel = new JLabel();
    
    private JLabel locationLabel = new JLabel();
    
    private JLabel soapActionLabel = new JLabel();
    
    private ZalrovanEditField serviceNameField = new ZalrovanEditField();
    
    private ZalrovanEditField messageNameField = new ZalrovanEditField();
    
    private ZalrovanComboBox contentTypeBox = new ZalrovanComboBox(WebServiceConstants.contentTypes);

    private ZalrovanEditArea locationArea = new ZalrovanEditArea((byte) 0);
        
    private ZalrovanEditArea soapActionArea  = new ZalrovanEditArea((byte) 0);

    // A constructor for the General tab page in an Action Window when
    // the action type is WebService.
    /**
     * @param aw the ActionWindow that this panel will be displayed in
     */
    public WebServiceActionWindow_General(ActionWindow aw) 
    {
    	super(aw);
    	
        // Any exception from jbInit is printed and swallowed, leaving the panel with whatever
        // layout was built before the failure.
        try 
        {
            jbInit();
        } catch(Exception ex) 
        {
            ex.printStackTrace();
        }
    }


    /**
     * Column 0 holds the labels at zero weight and column 1 the editors with weightx 1, so only
     * the editors widen with the panel. The right inset of 80 keeps the single-line editors
     * narrower than the text areas, which use 10.
     */
    private void jbInit() throws Exception 
    {
    	// For the Layout is using the GridBagLayout Manager
        this.setLayout(new GridBagLayout());
        this.setBorder(etchedBorder);

        // Setting the various labels for the different fields in the window
        // and setting their placement.
        serviceNameLabel.setText("ServiceName:"); 
        messageNameLabel.setText("MessageName:");
        contentTypeLabel.setText("ContentType:");
        locationLabel.setText("Location:");
        soapActionLabel.setText("SoapAction:");

        // These fields can't be typed into; their text comes from loadFromAction, and commitEdits
        // writes it back to the action.
        serviceNameField.setEditable(false);
        messageNameField.setEditable(false);
               
        locationArea.setEditable(true);
        soapActionArea.setEditable(true);
        
        // With weighty 0 in the grid, four rows is the height these areas keep, and long values
        // wrap at word boundaries instead of running past the visible width.
        locationArea.setLineWrap(true);
        locationArea.setWrapStyleWord(true);
        locationArea.setRows(4);
        
        soapActionArea.setLineWrap(true);
        soapActionArea.setWrapStyleWord(true);
        soapActionArea.setRows(4);

        this.add(serviceNameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 5), 0, 0));
        
        this.add(serviceNameField, new GridBagConstraints(1, 0, 1, 1, 1, 0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 0, 80), 0, 5));
        
        this.add(messageNameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 5), 0, 0));
        
        this.add(messageNameField, new GridBagConstraints(1, 1, 1, 1, 1, 0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 0, 80), 0, 5));

        this.add(contentTypeLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 5), 0, 0));
            
        this.add(contentTypeBox, new GridBagConstraints(1, 2, 1, 1, 1, 0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 0, 80), 0, 5));

        this.add(locationLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 5), 0, 0));
        
        this.add(locationArea, new GridBagConstraints(1, 3, 1, 1, 1, 0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 0, 10), 0, 0));
        
        this.add(soapActionLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 5), 0, 0));
        
        this.add(soapActionArea, new GridBagConstraints(1, 4, 1, 1, 1, 0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 0, 10), 0, 0));
        
        // An empty filler panel spans both columns with weighty 1 and takes all spare vertical
        // space, pinning the rows above it to the top of the tab.
        this.add(new JPanel(), new GridBagConstraints(0, 5, 2, 1, 1, 1
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

	/**
	 * Only the two text areas are registered as search units; the name fields and the content type
	 * box are never searched.
	 */
	@Override
	public final void addSearchUnits(ZalrovanSearchTask st, WebServiceAction wsAction)
	{
		// add the text areas to the search task
		st.addUnit(locationArea);
		st.addUnit(soapActionArea);
	}


    // The purpose of this method is to enable drag and drop
    // functionality for this and all its components.
    /**
     * Sets up a drop listener which will allow items from the objects tree to be dragged and dropped into text fields and text areas
     * @param odtl
     */
    @Override
    public final void addDropListener(ObjectsTreeDropListener odtl)
    {
    	// Each DropTarget wires odtl to one component so objects tree items can be dropped onto
    	// it; the content type box gets no drop target.
    	new DropTarget(serviceNameField, odtl);
    	new DropTarget(messageNameField, odtl);
    	
        new DropTarget(locationArea, odtl);
        new DropTarget(soapActionArea, odtl);    	
    }
    
	/**
	 * The constructor doesn't register these widgets with the host window, so this must be called
	 * separately for all five to be tracked.
	 */
	@Override
	public final void registerEditors()
    {
    	addComponent(serviceNameField);
    	addComponent(messageNameField);
    	addComponent(contentTypeBox);

        addComponent(locationArea);
        addComponent(soapActionArea);    	
    }
	
	/**
	 * Always reports zero replacements and leaves wsAction untouched.
	 */
	@Override
	public final int replaceText(Matcher m,String newText, WebServiceAction wsAction) 
    {
    	return 0;
    }
	
	@Override
	public final void clearFields()
    {
		serviceNameField.setText(null);
		messageNameField.setText(null);
		locationArea.setText(null);
		soapActionArea.setText(null);
		contentTypeBox.setSelectedItem(null);
    }

	/**
	 * Overwrites all five properties of wsAction. After clearFields the combo box selection is
	 * null, so the content type is set to null.
	 */
	@Override
	public final void commitEdits(WebServiceAction wsAction)
    {
		wsAction.setObjectName(serviceNameField.getText());
		wsAction.setMethodName(messageNameField.getText());
		wsAction.setLocation(locationArea.getText());
		wsAction.setSoapAction(soapActionArea.getText());
		wsAction.setContentType((String)contentTypeBox.getSelectedItem());
    }
	
	@Override
	public final void loadFromAction(WebServiceAction wsAction)
	{
		// A null action returns early and leaves the widgets showing their previous values rather
		// than clearing them.
		if (wsAction == null)
			return;
		
		serviceNameField.setText(wsAction.getObjectName());
		messageNameField.setText(wsAction.getMethodName());
		
		// set content type
		contentTypeBox.setSelectedIndex(0);
		// Index 0 is selected first, so an action with no content type shows the first predefined
		// entry. A stored value is added when absent so setSelectedItem can find it even if it
		// isn't one of WebServiceConstants.contentTypes.
		if (wsAction.getContentType() != null) {
			contentTypeBox.addItemIfAbsent(wsAction.getContentType(), false);
			contentTypeBox.setSelectedItem(wsAction.getContentType());
		}
				
		locationArea.setText(wsAction.getLocation());
		soapActionArea.setText(wsAction.getSoapAction());
	}
	
}
