/*
 * Files-root folder named "Presentation" that shows the title "Presentation Pages" through
 * toString and uses the folder icon. The model accepts moves of viewable file nodes from the files
 * root to under this folder.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.util.UtilTools;

import javax.swing.ImageIcon;

/**
 * Folder Node in the Project Tree
 * 
 */
public class ProjectTreePresentationRootNode extends ProjectTreeFilesRootNode{

	public static String PRESENTATION_NODE_NAME = "Presentation";
	public static String PRESENTATION_TITLE = "Presentation Pages";
	
	public ProjectTreePresentationRootNode(){
		super(PRESENTATION_NODE_NAME);
	}
	
	@Override
	public final String toString(){
		
		return PRESENTATION_TITLE;
	}
	
	@Override
	public ImageIcon getNodeIcon(){
		return UtilTools.getWorkspaceImageIcon("snippetImageFolder.png");
	}
}
