/*
 * Modal dialog that lets the user pick datasources from a DSSelectionTree. The caller uses
 * selectDatasources, which blocks inside setVisible until OK or Cancel hides the dialog. OK
 * gathers the selected datasource nodes into a list without duplicates, expanding each selected
 * INI node into its datasource children. Cancel leaves the list null, so selectDatasources returns
 * null. Both buttons dispose the dialog, so each instance serves one selection.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DSSelectionTree;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;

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
 * This class handles the selection of existing datasources. 
 */
class ProjectDSSelectionDialog extends JDialog implements ActionListener
{
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private DSSelectionTree datasourceTree = new DSSelectionTree();
    /**
     * Stays null on Cancel or on OK with no selection. On OK with a selection but no datasource
     * nodes, it becomes an empty list.
     */
    private ArrayList selectedDatasources;

    /**
     * The constructor of this class.
     */
    public ProjectDSSelectionDialog()
    {
        // Modal with the application frame as owner, so setVisible(true) in selectDatasources does
        // not return until the dialog is hidden.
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

            // The tree row takes all extra space in both directions, while the button row below
            // only stretches horizontally.
            this.add(new ZalrovanScrollPane(datasourceTree), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 15, 5, 15), 0, 0));
            this.add(btnPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 15, 15), 0, 0));

            this.setTitle(ZalrovanStudioApplication.getString("DataSourceSelection"));
            this.setPreferredSize(new Dimension(300, 450));
            this.setMinimumSize(this.getPreferredSize());
            this.setResizable(true);
            
            ZalrovanStudioApplication.centerDialog(this);
        }
        catch (Exception e)
        {
            // A failure while building the dialog is only printed, and the constructor still
            // returns.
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
        	TreePath [] selPaths = datasourceTree.getSelectionPaths();
        	if (selPaths != null)
	        {
	        	// A fresh list is made on each OK. The number of paths is only a starting
	        	// capacity, since INI nodes can add more entries.
	        	selectedDatasources = new ArrayList(selPaths.length);
	        	for (int i = 0; i < selPaths.length; i++)
	        	{
		        	DatabaseTreeNode selObj = (DatabaseTreeNode)selPaths[i].getLastPathComponent();
		        	// Selected nodes of any other type are ignored.
		        	if (selObj.getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE)
		        	{
		        		addDatasource((DatabaseTreeDatasourceNode)selObj);
		        	}
		        	else if (selObj.getNodeType() == DatabaseTreeNode.INI_TYPE)
		        	{
		        		// Only the INI node's direct children are checked, and only those of
		        		// datasource type are added.
		        		DatabaseTreeNode [] children = selObj.getChildrenAsArray();
		        		for (int j = 0; j < children.length; j++)
		        		{
		        			if (children[j].getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE)
		        				addDatasource((DatabaseTreeDatasourceNode)children[j]);
		        		}
		        	}
	        	}
	        }
            // Hiding the dialog releases the blocked setVisible call in selectDatasources.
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
     * Puts a datasource into the list of selected datasources.
     * @param		ds		the selected datasource
     */
    private void addDatasource(DatabaseTreeDatasourceNode ds)
    {
    	// Prevents a datasource from appearing twice when both it and its INI parent are selected.
    	if (!selectedDatasources.contains(ds))
    		selectedDatasources.add(ds);
    }
    
	/**
	 * Lets the user select datasources.
	 * @return		an array of datasources
	 */
    public final DatabaseTreeDatasourceNode [] selectDatasources()
    {
    	// Packing before showing sizes the dialog to its preferred 300 by 450.
    	pack();
        setVisible(true);
        // Null means Cancel was pressed, or OK was pressed with nothing selected.
        if (selectedDatasources == null)
        	return null;
        return (DatabaseTreeDatasourceNode [])selectedDatasources.toArray(new DatabaseTreeDatasourceNode[0]);
    }
}
