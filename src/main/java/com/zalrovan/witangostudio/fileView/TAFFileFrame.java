package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.Taf;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * TAFFileFrame is an extension of ZalrovanDefaultFileFrame and represents the frame 
 * (this can be either a dialog or MDI frame) of the action contained within a markup file.
 * 
 *
 */
public class TAFFileFrame extends ZalrovanDefaultFileFrame {
	
	/**
	 * loads the TAF icon file
	 */
	static {
		new ImageIcon("images"+File.separatorChar+"taf.png");
	}
	
	/* Constructors */
	
	/**
	 * constructor gets TAF and sets left and right and add to panel 
	 * @param taf Taf
	 */
	public TAFFileFrame(Taf taf){
		super(taf);
		/*****Action Panel*****/
		ActionView actionPanel = new ActionView(actionsTable,actionResultView);
		// actionsTable and actionResultView are inherited fields, read here only after super(taf)
		// has run.
		getContentPane().add(actionPanel);
		
	}
	
	/* Public instance methods */
	
	/**
	 * update title and stop editing of actionTable
	 */
	@Override
	protected final void updateTitle(){
		super.updateTitle();
		// Ends any cell edit in progress in the action table each time the title is refreshed.
		actionsTable.stopEditing();
	}
	
	/**
	 * NOP method
	 */
	@Override
	public final void buildContent(){
		// NOP
	}
	
}
