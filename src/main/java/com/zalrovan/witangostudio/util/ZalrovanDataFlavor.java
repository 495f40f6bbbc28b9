/*
 * Declares shared DataFlavor constants, one for each transferable class, each built from that
 * class with its simple name as the readable name. Drag and drop code can compare a Transferable's
 * flavors against these public fields to tell what it carries. The fields and the static block run
 * in textual order when the class first loads.
 */
package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.actionsView.ActionsTreeNode;
import com.zalrovan.witangostudio.control.DNDButton;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.fileView.TCFInstanceVarTable;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.projectView.ProjectTreeNode;
import com.zalrovan.witangostudio.querySpecification.ClassDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.MethodDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.WebServiceAction;
import com.zalrovan.witangostudio.snippetsView.SnippetTreeNode;

import java.awt.datatransfer.DataFlavor;

public class ZalrovanDataFlavor {

	// Database Flavors
	public static final DataFlavor transferInfoFlavor = new DataFlavor(DSTransferInfo.class, DSTransferInfo.class.getSimpleName());
	public static final DataFlavor queryFlavor = new DataFlavor(QuerySpecification.class, QuerySpecification.class.getSimpleName());
	
	// Button and Web Service flavors, created but not kept
	static {
		// Both flavors are built and dropped at once, so no field refers to them; the constructors
		// still run on class load, after queryFlavor and before objectsTreeNodeFlavor.
		new DataFlavor(DNDButton.class, DNDButton.class.getSimpleName());
		new DataFlavor(WebServiceAction.class, WebServiceAction.class.getSimpleName());
	}
	
	// Object View
	public static final DataFlavor objectsTreeNodeFlavor = new DataFlavor(ObjectsTreeNode.class, ObjectsTreeNode.class.getSimpleName());
	public static final DataFlavor snippetTreeNodeFlavor = new DataFlavor(SnippetTreeNode.class, SnippetTreeNode.class.getSimpleName());	
	public static final DataFlavor methodDefinitionFlavor = new DataFlavor(MethodDefinitionAction.class, MethodDefinitionAction.class.getSimpleName());
	public static final DataFlavor classDefinitionFlavor = new DataFlavor(ClassDefinitionAction.class, ClassDefinitionAction.class.getSimpleName());
	public static final DataFlavor instanceVarTableFlavor = new DataFlavor(TCFInstanceVarTable.class, TCFInstanceVarTable.class.getSimpleName());
	
	public static final DataFlavor actionsTreeNodeFlavor = new DataFlavor(ActionsTreeNode.class, ActionsTreeNode.class.getSimpleName());
	public static final DataFlavor projectTreeNodeFlavor = new DataFlavor(ProjectTreeNode.class, ProjectTreeNode.class.getSimpleName());
	
	/**
	 * Like the other constants, this is final and created once, so every user of this flavor
	 * shares the same instance.
	 */
	public static final DataFlavor columnAggregateFlavor = new DataFlavor(DSColumnAggregate.class, DSColumnAggregate.class.getSimpleName());

}
