package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

/**
 * Adds the project tree to the viewport of a ZalrovanScrollPane.
 */
public class ProjectView extends ZalrovanScrollPane {

    /**
     * Represents the Project Tree.
     */
    private ProjectTree tree = new ProjectTree();

    /**
     * Constructs the ProjectView.
     */
    public ProjectView() {
        super();
        // The tree goes into the viewport so that the scroll pane scrolls it.
        getViewport().add(tree);

    }

    /**
     * Gets the project tree.
     * 
     * @return The Project tree.
     */
    public ProjectTree getTree() {
        return tree;
    }

    /**
     * Shows the given ZalrovanProject.
     * 
     * @param newProject
     *            The ZalrovanProject.
     */
    public final void openProject(ZalrovanProject newProject) {
        // The same tree instance is reused for every project, and only its project changes.
        tree.setProject(newProject);
    }

}
