/*
 * Top-level "Objects" folder of the project tree, holding one ProjectTreeObjectNode per object
 * added to the project. Its static helpers inspect a tree selection: whether it is one unavailable
 * object, whether it contains any objects node, and how to wrap one node's object data for a
 * transfer. The expanded flag and each child's name and identity are written to the project XML
 * and read back. On reading, each child is linked to a matching object already loaded in the
 * objects tree, if there is one.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;
import com.zalrovan.witangostudio.util.ZalrovanExpandableTreeNode;
import com.zalrovan.witangostudio.util.XmlUtil;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Folder Node in the Project Tree
 * 
 */
public class ProjectTreeObjectsRootNode extends ProjectObjectsTreeNode implements ZalrovanExpandableTreeNode {

	public static String OBJECTS_NODE_NAME = "Objects";
	
	private boolean expanded = false;	
	
	public static boolean isUnavailableObjectSelected(Object[] selectedObjects){

		// True only for a selection of exactly one node that is an object node and not available;
		// null, empty or multiple selections give false.
		if(selectedObjects==null || selectedObjects.length!=1){
			return false;
		}
		
		if(selectedObjects[0] instanceof ProjectTreeObjectNode){
			
			ProjectTreeObjectNode objectNode = (ProjectTreeObjectNode)selectedObjects[0];
			if(objectNode.isAvailable()){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
	public static boolean containsObjectNodes(Object[] selectedObjects){
		
		if(selectedObjects==null){
			return false;
		}
		
		for(int i=0; i<selectedObjects.length; i++){
			// The objects root itself counts, so selecting the folder alone gives true.
			if(selectedObjects[i] instanceof ProjectTreeObjectsRootNode || selectedObjects[i] instanceof ProjectTreeObjectNode){
				return true;
			}
		}
		return false;
	}
	
	public static LocalObjectTransfer createObjectTransfer(Object[] nodes){

		// Only a single node can be transferred; the array is expected to hold at least one
		// element.
		if(nodes.length>1){
			return null;
		}
		
		if(nodes[0] instanceof ProjectObjectsTreeNode){
			
			ProjectObjectsTreeNode objectsTreeNode = (ProjectObjectsTreeNode)nodes[0];
			ObjectsTreeNode objectData = objectsTreeNode.getObjectData();
			// Nodes without object data, or whose data is not selectable, give no transfer.
			if(objectData==null||!objectData.isSelectable()){
				return null;
			}

			ObjectsTreeNode[] objectsObjects = new ObjectsTreeNode[1];
			objectsObjects[0] = objectData;
			String insertText = objectData.getInsertText();
			
			// Insert text, when present, is carried along with the node.
			if(insertText==null){
				return new LocalObjectTransfer(ZalrovanDataFlavor.objectsTreeNodeFlavor, objectsObjects);
			}
			else{
				return new LocalObjectTransfer(ZalrovanDataFlavor.objectsTreeNodeFlavor, objectsObjects, insertText);
			}
		}
		else{
			return null;
		}
	}

	public ProjectTreeObjectsRootNode(){
		super(OBJECTS_NODE_NAME);
	}

	public ProjectTreeObjectNode getExistingObjectNode(String objectName, String identity){
		
		// Scans direct children only and returns the first match.
		ProjectTreeNode[] children = getChildren();
		
		for(int i=0; i<children.length; i++){
			
			if(children[i] instanceof ProjectTreeObjectNode){
				
				ProjectTreeObjectNode objectNode = (ProjectTreeObjectNode)children[i];
				if(objectNode.matchesNameAndIdentity(objectName, identity)){
					return objectNode;
				}
			}
		}
		
		return null;
	}

	
	@Override
	public ImageIcon getNodeIcon(){

		return UtilTools.getWorkspaceImageIcon("snippetImageFolder.png");
	}
	
	@Override
	public final boolean isExpanded(){
		
		return expanded;
	}

	@Override
	public final boolean isAvailable(){

		return true;
	}
	
	@Override
	public final boolean isRootNode(){
		
		// Makes getRootNode stop here, which the model uses to tell which top-level folder a node
		// belongs to.
		return true;
	}
	
	@Override
	protected final void writeXml(Element element){
		
		Element nodeElement = XmlUtil.addElement(element, getNodeName());
		XmlUtil.setBooleanAttribute(nodeElement, "Expanded", expanded);
		
		ProjectTreeNode[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			
			// Treats every child as a ProjectTreeObjectNode, each written as an Object element
			// with Name and Identity text children.
			ProjectTreeObjectNode node = (ProjectTreeObjectNode) children[i];
			Element objectElement = XmlUtil.addElement(nodeElement, ProjectTreeObjectNode.ELEMENT_OBJECT);
			XmlUtil.addTextElement(objectElement, ProjectTreeObjectNode.ATTRIBUTE_NAME, node.getObjectName());
			XmlUtil.addTextElement(objectElement, ProjectTreeObjectNode.ATTRIBUTE_IDENTITY, node.getObjectIdentity());
		}
	}
	
	@Override
	protected final void readXml(Element node){
		
		// The element name is checked exactly, while the child element names below are matched
		// ignoring case.
		if(!node.getNodeName().equals(OBJECTS_NODE_NAME)){
			return;
		}
		
		expanded = XmlUtil.getAttributeBooleanValue(node, "Expanded");
	
		NodeList nodeList = node.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
		
			Node newNode = nodeList.item(i);

			if(newNode.getNodeType()==Node.ELEMENT_NODE){
				
				String name = newNode.getNodeName();
				
				if(name.equalsIgnoreCase(ProjectTreeObjectNode.ELEMENT_OBJECT)){
					
					String objectNameText = XmlUtil.getText(XmlUtil.getChildElement(ProjectTreeObjectNode.ATTRIBUTE_NAME, (Element)newNode));
					String objectIdentity = XmlUtil.getText(XmlUtil.getChildElement(ProjectTreeObjectNode.ATTRIBUTE_IDENTITY,(Element)newNode));
				
					ProjectTreeObjectNode objectNode = new ProjectTreeObjectNode(objectNameText, objectIdentity);
					
					// if the object referenced by the node is already open try to link them
					ObjectObject object = ZalrovanStudioApplication.getObjectTree().getLoadedObject(objectNameText, objectIdentity);
					// Without a loaded match, the node keeps only its name and identity.
					if(object!=null){
						objectNode.setObjectData(object);
					}
					// appendChild places the node in name order among the children read so far.
					this.appendChild(objectNode);
				}
			}
		}	
	}
	
	@Override
	public final void setExpanded(boolean ex){
		
		expanded = ex;
	}

	/**
	 * The folder carries no object data, so any given data is ignored.
	 */
	@Override
	public final void setObjectData(ObjectsTreeNode objectData) {
		// don't do anything
	}
}
