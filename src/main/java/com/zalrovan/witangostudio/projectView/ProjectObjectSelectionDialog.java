/*
 * Modal dialog that lets the user pick objects from an ObjectSelectionTree, following the same
 * flow as the datasource dialog. selectObjects blocks until OK or Cancel hides and disposes the
 * dialog. On OK, each selected node is searched recursively for nodes of object type. The search
 * stops at each object, and the objects are gathered into a list without duplicates. After Cancel
 * the list stays null and selectObjects returns null.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ObjectSelectionTree;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

/**
 * This class handles the selection of objects (Web Services and above). 
 *
 */
class ProjectObjectSelectionDialog extends JDialog implements ActionListener
{
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private ObjectSelectionTree objectTree = new ObjectSelectionTree();
    /**
     * Null until OK is pressed with at least one selected path. An empty list means the selection
     * held no objects.
     */
    private ArrayList selectedObjects;

    /**
     * The constructor of this class.
     */
    public ProjectObjectSelectionDialog()
    {
        // Modal, so the setVisible(true) call in selectObjects waits here until a button hides the
        // dialog.
        super(ZalrovanStudioApplication.getFrame(), true);

        try
        {
            this.setLayout(new GridBagLayout());
            JPanel btnPanel = new JPanel();

            okButton.setText(ZalrovanStudioApplication.getString("OK"));
            okButton.addActionListener(this);
            cancelButton.setText(ZalrovanStudioApplication.getString("Cancel"));
            cancelButton.addActionListener(this);

            okButton.setPreferredSize(new Dimension(80, 26));
            cancelButton.setPreferredSize(new Dimension(80, 26));

            btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 20, 5));
            btnPanel.add(okButton);
            btnPanel.add(cancelButton);

            // The tree row takes all extra space, while the button row only stretches
            // horizontally.
            this.add(new ZalrovanScrollPane(objectTree), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 15, 5, 15), 0, 0));
            this.add(btnPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 15, 15), 0, 0));

            this.setTitle(ZalrovanStudioApplication.getString("ObjectSelection"));
            this.setPreferredSize(new Dimension(300, 450));
            this.setMinimumSize(this.getPreferredSize());
            this.setResizable(true);
            
            ZalrovanStudioApplication.centerDialog(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The event handler.
     * @param		evt		the event
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();

        if (source == okButton)
        {
        	TreePath [] selPaths = objectTree.getSelectionPaths();
        	if (selPaths != null)
	        {
	        	// A fresh list is made on each OK, so earlier results are replaced.
	        	selectedObjects = new ArrayList(selPaths.length);
	        	for (int i = 0; i < selPaths.length; i++)
	        	{
		        	ObjectsTreeNode selObj = (ObjectsTreeNode)selPaths[i].getLastPathComponent();
		        	// Each selected node, whatever its type, is expanded through collectObjects.
		        	collectObjects(selObj);
	        	}
	        }
            this.setVisible(false);
            this.dispose();
        }
        else if (source == cancelButton)
        {
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Collects all selected objects
     * @param		obj		the selected obj
     */
    private void collectObjects(ObjectsTreeNode obj)
    {
    	// A non-object node recurses into all of its children. An object node ends the search on
    	// its branch, so its own children are never visited. Example: a selected parent with two
    	// object children and one non-object child holding another object yields three objects.
    	int nodeType = obj.getNodeType();
    	if (nodeType != ObjectsTreeNode.TYPE_OBJECT)
    	{
    		ObjectsTreeNode [] children = obj.getChildren();
    		for (int i = 0; i < children.length; i++)
    			collectObjects(children[i]);
    		return;
    	}
    	
    	// Relies on every node of object type being an ObjectObject.
    	ObjectObject objObj = (ObjectObject)obj;
    	
    	// Prevents duplicates when both a parent and one of its objects are selected.
    	if (!selectedObjects.contains(objObj))
    		selectedObjects.add(objObj);
    }
    
	/**
	 * Lets the user select action objects.
	 * @return		an array of action objects
	 */
    public final ObjectObject [] selectObjects()
    {
    	pack();
        setVisible(true);
        if (selectedObjects == null)
        	return null;
        // Null means Cancel was pressed, or OK was pressed with nothing selected.
        return (ObjectObject [])selectedObjects.toArray(new ObjectObject[0]);
    }
}
