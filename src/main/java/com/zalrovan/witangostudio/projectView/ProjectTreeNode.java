package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 * Base node of the project tree. Children added through addChild are kept in case-insensitive name
 * order.
 */
abstract public class ProjectTreeNode implements Cloneable{

	private ArrayList	children = null;
	private ProjectTreeNode	parent = null;
	private String		nodeName = null;
		
	public ProjectTreeNode(){
				
		nodeName = "";
	}
	
	public ProjectTreeNode(String name){
				
		nodeName = name;
	}
	
	/**
	 * Computes the index that keeps the children in name order.
	 * @return the insert index, or -1 if either node is null
	 */
	private int getInsertIndex(ProjectTreeNode parentNode, ProjectTreeNode newNode){
		
		int index = -1;
		if(parentNode==null || newNode==null){
			return index;
		}
		
		// Counts the children whose names sort strictly before the new name, ignoring case. For
		// children "a" and "c", a new "b" gives 1. Equal names land before the existing ones.
		index = 0;
		ProjectTreeNode[] childNodes = parentNode.getChildren();
		for(ProjectTreeNode child : childNodes){
			
			if(newNode.getNodeName().compareToIgnoreCase(child.getNodeName())>0){
				index = index + 1;
			}
		}
		return index;
	}
	
	/**
	 * append or insert in sorted order..
	 * @param child
	 * @return returns the position of the new child, or -1 on failure
	 */
	public final int addChild(ProjectTreeNode child){
		
		// The index is taken before the child is attached, so the child itself is never counted.
		final int index = getInsertIndex(this, child);

		if(child==null){
			return -1;
		}else{
			
			child.parent = this;
		}
		
		if(children==null){
			children = new ArrayList();
		}
		
		// An index equal to the size means every child sorts before the new one, so it is
		// appended.
		if(index<0 || index>=children.size()){
			
			children.add(child); // append
			return children.size()-1;
			
		}else{
			
			children.add(index, child);
			return index;
		}
	}
		
	/**
	 * sets the parent and adds the child in sorted order.
	 * @param child
	 * @return returns the position of the new child, or -1 on failure
	 */
	public final int appendChild(ProjectTreeNode child){

		if(child==null){
			return -1;
		}

		child.parent = this;
		return addChild(child);
	}

	protected final String toRelativePath(String fullPath){
		
		ZalrovanProject project = getZalrovanProject();
		if(project==null){
			return fullPath;
		}
		
		// Paths are stored relative to the directory that holds the project file. Nodes not under
		// a project keep the path unchanged.
		return FileUtil.getRelativePathToDir(new File(fullPath), new File(project.getFilePath()).getParentFile());
	}
	
	protected final String toFullPath(String relativePath){
		
		ZalrovanProject project = getZalrovanProject();
		if(project==null){
			return relativePath;
		}
		
		return FileUtil.getFullPathFromRelativeToDir(relativePath, new File(project.getFilePath()).getParent());
	}
	
	public ProjectTreeNode getChild(int index){
		
		// The index must be non-negative, because only the upper bound is checked here.
		if(children!=null && index<children.size()){
			return (ProjectTreeNode) children.get(index);
		}
		return null;
	}

	public int getChildCount(){
		
		if(children==null){
			return 0;
		}else{			
			return children.size();
		}
	}

	public int getChildIndex(ProjectTreeNode node) {

		if(children==null){
			return -1;
		}else{			
			return children.indexOf(node);
		}
	}
	
	public ProjectTreeNode[] getChildren() {

		if(children==null){
			return new ProjectTreeNode[0];
		}else{			
			// Returns a new array, so callers may change it without touching the child list.
			return (ProjectTreeNode[])children.toArray(new ProjectTreeNode[0]);
		}
	}
	
	/**
	 * Return an imageIcon to use for this object for tree painting, or null for defaults.
	 * 
	 * @return
	 */
	public ImageIcon getNodeIcon(){

		return null;
	}

	public String getNodeName(){
		
		return nodeName;
	}
	
	public ProjectTreeNode getParent() {
		
		return parent;
	}
	
	/**
	 * gets the folder node at the root of the project tree for this node
	 */	
	protected ProjectTreeNode getRootNode(){
		
		// Walks up until a node reports isRootNode, and returns null if the chain ends first.
		ProjectTreeNode node = this;
		while(true){
			if(node.isRootNode()){
				return node;
			}
			node = node.parent;
			
			if(node==null){
				return null;
			}
		}
	}
	
	protected ZalrovanProject getZalrovanProject(){
		
		ProjectTreeNode node = this;
		while(true){
			if(node instanceof ZalrovanProject){
				return (ZalrovanProject)node;
			}
			node = node.parent;
			
			if(node==null){
				return null;
			}
		}
	}
	
	/**
	 * Indicate whether the related object/file this is valid.
	 * @return
	 */
	public boolean isAvailable(){

		return true;
	}

	private boolean hasNoDescendantNamed(String node) {
		
		if(getChildCount()==0){
			return true;
		}
		
		ProjectTreeNode tempNode = null;
		for(int i=0; i<getChildCount(); i++){
			
			tempNode = getChild(i);
			
			if(tempNode.getNodeName().equalsIgnoreCase(node) || tempNode.hasNoDescendantNamed(node)==false){
				return false; // found it
			}
		}
		
		return true;
	}

	/**
	 *  can someone below use this name?
	 */
	public final boolean isNameAvailable(String name){

		boolean ok = true;

		// The name is compared ignoring case against the parent, every sibling including this node
		// itself, and every further ancestor.
		ProjectTreeNode parent = getParent();
		if(parent!=null){

			if(parent.nodeName.equalsIgnoreCase(name)){
				ok = false;
			}
			else{
				for(int i=0; i<parent.getChildCount(); i++){

					ProjectTreeNode sib = parent.getChild(i);
					if(sib.getNodeName().equalsIgnoreCase(name)){
						ok = false;
						break;
					}
				}
				
				ProjectTreeNode grandparent = parent.getParent();
				while(grandparent!=null){
					
					if(grandparent.getNodeName().equalsIgnoreCase(name)){
						
						ok = false;
						break;
					}
					grandparent = grandparent.getParent();
				}
			}
			if(!ok){
				return false;
			}
		}

		return hasNoDescendantNamed(name);
	}

	/**
	 * Top level folder nodes override this to return true.
	 * @return
	 */
	public boolean isRootNode(){

		return false;
	}
	
	protected void writeXml(Element element){
		// override to write stuff to the project xml.
	}
	
	protected void readXml(Element element){
		// override to read stuff from the project xml.
	}
	
	/**
	 * @param child
	 * @return the index of the child that was removed, -1 if not found.
	 */
	public final int removeChild(ProjectTreeNode child){
		
		if(child==null || children==null){
			return -1;
		}
		
		int index = children.indexOf(child);
		if(index!=-1){
			// Removes the same element that indexOf found, so the returned index is where it was.
			children.remove(child);
		}
		return index;
	}
	
	public final void removeAllChildren(){
		
		if(children!=null){
			children.clear();
		}
	}
	
	public final void setNodeName(String newName){
		
		nodeName = newName;
	}
	
	public final void sortChildren(Comparator comparator) {

		if(children!=null){
			Collections.sort(children, comparator);
		}
	}
	
	@Override
	public String toString(){
		
		return nodeName;
	}
}
