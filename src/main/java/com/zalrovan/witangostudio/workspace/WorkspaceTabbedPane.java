package com.zalrovan.witangostudio.workspace;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionsView.ActionsView;
import com.zalrovan.witangostudio.databaseView.DatabaseView;
import com.zalrovan.witangostudio.objectsView.ObjectsView;
import com.zalrovan.witangostudio.projectView.ProjectView;
import com.zalrovan.witangostudio.snippetsView.SnippetsView;
import com.zalrovan.witangostudio.util.UtilTools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The tab pane containing the Actions, Database, Objects and Snippets views, and (when created) the Project view. */
public class WorkspaceTabbedPane extends JTabbedPane
{
    /** Icon viewed in tab of pane. */
    private static ImageIcon databaseIcon = UtilTools.getWorkspaceImageIcon("SQLDatabase.png");

    /** Icon viewed in tab of pane. */
    private static ImageIcon objectsIcon = UtilTools.getWorkspaceImageIcon("objects.png");

    /** Icon viewed in tab of pane. */
    private static ImageIcon snippetsIcon = UtilTools.getWorkspaceImageIcon("snippets.png");

    /** Icon viewed in the tab of the tabbed pane. */
    private static ImageIcon actionsIcon = UtilTools.getWorkspaceImageIcon("actions.png");

    /** Icon viewed in the tab of the tabbed pane. */
    private static ImageIcon projectIcon = UtilTools.getWorkspaceImageIcon("project.png");
    
    /** The database view. */
    private DatabaseView databaseView = new DatabaseView();
    
    /** The snippets view. */
    private SnippetsView snippetsView = new SnippetsView();
    
    /** The Objects view class. */
    private ObjectsView objectsView = new ObjectsView();
    
    /** The Actions view class. */
    private ActionsView actionsView = null;
    
    /** View for editing current project (only created when needed). */
    private ProjectView projectView = null;

    /** Factory method to create and initialize a TabbedPane. */
    public static WorkspaceTabbedPane createTabbedPane()
    {
        // The tab UI reads these UIManager defaults when the pane is constructed, so they are
        // overridden only around the constructor call.
        Color oldColor = null;
        Insets oldInsets = null;
        Object oldTextIconGap = null;

        // Save old values of certain defaults
        if( !ZalrovanStudioApplication.macOs )
        {
            oldColor = UIManager.getColor("TabbedPane.selected");
            // Assumes the look and feel defines TabbedPane.tabInsets; a null here fails on the
            // next put.
            oldInsets = UIManager.getInsets("TabbedPane.tabInsets");
            oldTextIconGap = UIManager.get("TabbedPane.textIconGap");

            // Set up new values where the tab does NOT have the label text.
            // These will momentarily be used as defaults when the tabbed pane
            // is created, but not later.
            UIManager.put("TabbedPane.selected", new Color(180, 175, 170));
            UIManager.put("TabbedPane.textIconGap", new Integer(0));
            // Keeps the vertical insets but removes the horizontal ones.
            UIManager.put("TabbedPane.tabInsets", new Insets(oldInsets.top, 0, oldInsets.bottom, 0));
        }
        
        // Create tabbed pane with new parameters.
        WorkspaceTabbedPane tabbedPane = new WorkspaceTabbedPane();

        if( !ZalrovanStudioApplication.macOs )
        {
            // Restore old values of certain defaults.
            UIManager.put("TabbedPane.selected", oldColor);
            // Restored so tabbed panes created afterwards get the normal look.
            UIManager.put("TabbedPane.textIconGap", oldTextIconGap);
            UIManager.put("TabbedPane.tabInsets", oldInsets);
        }
        
        return tabbedPane;
    }

    /** Create the tabbed pane with its tabs on the left side; see createTabbedPane for the look-and-feel defaults. */
    public WorkspaceTabbedPane()
    {
        // Tabs on the left side, which the rotated tab icons are laid out for.
        super(JTabbedPane.LEFT);

        // Create vertical-text tabs for left side of this pane.
        addTabPage("Actions", actionsIcon, actionsView = new ActionsView());
        addTabPage("Database", databaseIcon, databaseView);
        addTabPage("Objects", objectsIcon, objectsView);
        addTabPage("Snippets", snippetsIcon, snippetsView);
        
        // Notify a few views when the tabbed view gets shuffled. 
        this.addChangeListener
        (
            new ChangeListener()
            {
                private WorkspaceTabbedPane pane = WorkspaceTabbedPane.this;
                public void stateChanged(ChangeEvent e)
                {
                    // Menus are refreshed only when the Database or Objects tab becomes selected.
                    if( pane.isDatabaseSelected() || pane.isObjectsSelected() )
                    {
                        ZalrovanStudioApplication.getFrame().getDataSourceMenu().fireMenuSelected();
                        ZalrovanStudioApplication.getFrame().getObjectsMenu().fireMenuSelected();
                    }
                }
            }
        );
    }

    /** Add a tab page for a specified tab and icon, both viewed along the vertical. */
    private void addTabPage(String tab, final ImageIcon icon, Component body)
    {
        if( ZalrovanStudioApplication.macOs )
        {
            // On macOS the tab uses plain text and icon.
            this.addTab(tab, icon, body);
        }
        else
        {
            Component c = body;
            ImageIcon i = icon;
            String t = tab;
            WorkspaceTabbedPane tb = this;
            
            // Elsewhere the title is null and the text is drawn rotated inside the icon. This
            // relies on the zeroed insets and gap set in createTabbedPane.
            tb.addTab(null, new VerticalCompositeIcon(t, i, tb), c);
        }
    }

    /**
     * Returns the database view, which is created together with the pane.
     */
    public DatabaseView getDatabaseView()
    {
        return databaseView;
    }

    /** Return the objects view. */
    public ObjectsView getObjectsView()
    {
        return objectsView;
    }

    /** If a project view has not already been created, then create one.
     * Either way, select the project view as the displayed page, as a convenience. */
    public ProjectView getOrCreateProjectView()
    {
        if( projectView == null )
        {
            projectView = new ProjectView();
            // The Projects tab is appended last and added only once; later calls reuse it.
            addTabPage("Projects", projectIcon, projectView);
        }
        // projectView is non-null here, so the Projects tab is selected on every call.
        if( projectView != null ) this.setSelectedComponent(this.projectView);
        return projectView;
    }

    /** Return the project view, or null if none has been created. */
    public ProjectView getProjectView()
    {
        return projectView;
    }

    /** Return the snippets view. */
    public SnippetsView getSnippetsView()
    {
        return snippetsView;
    }

    /** Return whether the database view is currently selected or not. */
    public final boolean isDatabaseSelected()
    {
        if( getSelectedComponent() == databaseView ) return true;
        else return false;
    }

    /** Return whether the objects view is currently selected or not. */
    public final boolean isObjectsSelected()
    {
        if( getSelectedComponent() == objectsView ) return true;
        else return false;
    }

    /** Close the project (Projects tab popup): its tree saves it, then the view is removed. */
    public final void closeProject()
    {
        removeProjectView();
    }

    /** Remove the project view. If a project view has not yet been created,
     * then do nothing. If the project view is removed, select the database tab view. */
    public final void removeProjectView()
    {
        if( projectView != null )
        {
            // The tree is refreshed before the view is dropped.
            projectView.getTree().refresh();
            remove(projectView);
            projectView = null;
            // After the Projects tab is removed, the Database tab is selected.
            selectDatabaseView();
        }
    }
    
    /** Tell the Project View to refresh itself, if it exists. */
    public final void refreshProjectTree()
    {
        if( projectView != null )
        {
            projectView.getTree().refresh();
        }
    }

    /** Select the database view. */
    public final void selectDatabaseView()
    {
        setSelectedComponent(databaseView);
    }

    /** Select the objects view. */
    public final void selectObjectsView()
    {
        setSelectedComponent(objectsView);
    }
}
