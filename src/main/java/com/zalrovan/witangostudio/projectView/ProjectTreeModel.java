/*
 * Adapts a ZalrovanProject node tree to Swing's TreeModel: the methods that change nodes here also
 * fire the matching insert, remove or structure-changed event with the path to the root. The
 * creation helpers first look for a matching node in the project. They create and insert one only
 * when none exists, and refresh an existing node in place when it is unavailable. The project is
 * set with setProject, serves as the tree root and is used by most methods without a null check.
 * Move checks compare the top-level root node each node sits under.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;

import java.io.File;
import java.util.Comparator;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Tree model over a ZalrovanProject. Structural changes go through here so that JTree listeners get
 * matching insert, remove and structure events.
 */
public class ProjectTreeModel extends ZalrovanTreeModel {

	/**
	 * The tree root; null until setProject is given a project, and set back to null when
	 * setProject gets null.
	 */
	private ZalrovanProject			project = null;
	/**
	 * Used only to restart in-place editing after a rename is rejected.
	 */
	private ProjectTree				tree = null;

	public ProjectTreeModel(ProjectTree t)
	{
		super();
		tree = t;
	}
	
	/**
	 * The node picks its own index: addChild counts the children whose names compare below the new
	 * name, ignoring case, so adding "b" to "a","c" inserts at 1, and that index goes into the
	 * insert event.
	 */
	public final void addNode(ProjectTreeNode parent, ProjectTreeNode newNode) {

		int newIndex = parent.addChild(newNode);
		fireNodeInserted(getTreePathToRoot(parent), newNode, newIndex);
	}
	
	public final ProjectTreeFileNode createFileNode(ProjectTreeFolderNode parent, File element) {

		ProjectTreeFileNode nodeFile = new ProjectTreeFileNode(element);
		// Has effect only if the new node is a ProjectTreeFolderNode; the node itself is then
		// placed among its siblings by name.
		sortFolderChildren(nodeFile);

		addNode(parent, nodeFile);
		return nodeFile;
	}
	
	/**
	 * Sorts with NameComparator and fires a structure change only when node is a
	 * ProjectTreeFolderNode; the result tells whether that happened.
	 */
	protected final boolean sortFolderChildren(Object node) {
		
		if(node!=null && node instanceof ProjectTreeFolderNode){
			NameComparator comparator = new NameComparator();
			sortChildren((ProjectTreeFolderNode)node, comparator);
			return true;
		}
		
		return false;
	}

	public final ProjectTreeDatasourceNode getOrCreateDatasourceNode(DatabaseTreeDatasourceNode node){
		
		// A data source is matched by its name and type among the nodes the project already holds.
		ProjectTreeDatasourceNode recipeDSNode = project.getExistingDatasourceNode(node.getDevelopeDSName(), node.getDevelopeDSType());

		if(recipeDSNode==null){
			
			recipeDSNode = new ProjectTreeDatasourceNode(node);
			sortFolderChildren(recipeDSNode);

			addNode(project.getDatasourcesRootNode(), recipeDSNode );

		}else if(!recipeDSNode.isAvailable()){
			
			// An existing but unavailable node is relinked to the new data and its subtree is
			// reported as changed; an available match is returned untouched.
			recipeDSNode.setDatasourceData(node);
			notifyNodeChanged(recipeDSNode);
		}
		
		return recipeDSNode;
	}
	
	public final ProjectTreeFolderNode createUniqueFolder(ProjectTreeFolderNode parentFolder, String preferredFolderName) {

		int i=1;
		String folderName = preferredFolderName;
		// Each clash appends the next counter value to the current name, so the suffixes pile up:
		// with "New" and "New1" taken, the next try is "New12".
		while(project.hasFileNode(parentFolder, folderName)){
			folderName = folderName + (i++);
		}
			
		ProjectTreeFolderNode tempNode = new ProjectTreeFolderNode(folderName);
		sortFolderChildren(tempNode);

		addNode(parentFolder, tempNode);

		return tempNode;
	}
	
	public final ProjectTreeObjectNode getOrCreateObjectNode(ObjectObject node){
		
		// An object is matched by its name and identity among the project's existing object nodes.
		ProjectTreeObjectNode objectNode = project.getExistingObjectNode(node.getName(), node.getIdentity());
		
		if(objectNode==null){
			
			objectNode = new ProjectTreeObjectNode(node);
			sortFolderChildren(objectNode);

			addNode(project.getObjectsRootNode(), objectNode );
			
		}else if(!objectNode.isAvailable()){
			
			// Same refresh as for data sources: an unavailable match gets the new object data and
			// a structure change.
			objectNode.setObjectData(node);
			notifyNodeChanged(objectNode);
		}
		
		return objectNode;
	}

	public final TreePath addSiteNode(ProjectTreeSiteNode siteNode) {
		
		// A site added while the project has no default site becomes the default.
		if(project.getDefaultSiteNode()==null){
			siteNode.setDefault(true);
		}
		
		sortFolderChildren(siteNode);
		
		// Every site has the same node name, so the sites are put in the order of their shown names.
		ProjectTreeSitesRootNode sitesRoot = project.getSitesRootNode();
		sitesRoot.appendChild(siteNode);
		sortChildren(sitesRoot, new NameComparator());
		
		// No insert event is fired here; the sortChildren call above reports the whole sites root
		// as changed.
		TreePath path = getTreePathToRoot(siteNode);
		return path;
	}
	
	/**
	 * can it be moved?
	 */
	@Override
	public final boolean isUnrelated(Object parent, Object newChild) {

		// A pairing the base model rejects stays rejected; otherwise nodes under the same
		// top-level root always give true.
		if(!super.isUnrelated(parent, newChild)){
			return false;
		}
		
		ProjectTreeNode parentRoot = ((ProjectTreeNode)parent).getRootNode();
		ProjectTreeNode newRoot = ((ProjectTreeNode)newChild).getRootNode();
		if(parentRoot==newRoot){
			return true;
		}
		// Across roots, only an exact ProjectTreeFileNode from the files root with a parent under
		// the presentation root is accepted, and only if it is viewable; any other cross-root pair
		// gives false.
		if(parentRoot==project.getPresentationRootNode() && newRoot==project.getFilesRootNode()){
			// presentation to files
			if(newChild.getClass()==ProjectTreeFileNode.class){
				return ((ProjectTreeFileNode)newChild).isViewable();
			}
		}

		return false;
	}

	/**
	 * The getAll methods hand back the project's arrays; getAllFiles delegates to
	 * getAllExistingFiles.
	 */
	public ProjectTreeDatasourceNode[] getAllDatasources(){
		
		return project.getAllDatasources();
	}
	
	public ProjectTreeObjectNode[] getAllObjects(){
		
		return project.getAllObjects();
	}
	
	public ProjectTreeSiteNode[] getAllSites(){
		
		return project.getAllSites();
	}
	
	public ProjectTreeFileNode[] getAllFiles(){
		
		return project.getAllExistingFiles();
	}
	
	/**
	 * returns the child of parent at index
	 */
	@Override
	public Object getChild (Object parent, int index) {

		// A parent that is not a ProjectTreeNode, or a negative index, throws here; the exception
		// is printed and null is returned. An index past the end gets null from the node itself.
		try{
			return ((ProjectTreeNode)parent).getChild(index);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * returns the number of children of parent
	 */
	@Override
	public int getChildCount (Object parent) {

		 // On any exception the count is reported as 0, so the parent shows as empty.
		 try{
			 return ((ProjectTreeNode)parent).getChildCount();
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		return 0;
	}

	public ProjectTreeFileNode getExistingFileNode(ProjectTreeFolderNode parentFolder, File file){

	    String canonicalPath;
			try {
				// Canonical paths let differently written paths to one file compare equal; if
				// resolving fails, the absolute path is used instead.
				canonicalPath = file.getCanonicalPath();
			} catch (Exception e) {
				canonicalPath = file.getAbsolutePath();
			}
			
		return project.getExistingFileNode(parentFolder, canonicalPath);
	}
	
	
	/**
	 * gets the index of child in parent
	 */
	@Override
	public int getIndexOfChild (Object parent, Object child) {

		try{
			// -1 comes back when the child is not under parent or either cast fails.
			return((ProjectTreeNode)parent).getChildIndex((ProjectTreeNode)child);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return -1;
	}

	public ProjectTreeFolderNode getOrCreateFolder(ProjectTreeFolderNode parent, String folderName){

		// A null parent or an empty name yields null and changes nothing.
		if(parent==null || StringUtil.isEmpty(folderName)){
			return null;
		}
		
		// An existing folder of this name is returned as is; a new folder is created and inserted
		// in name order only when none exists.
		ProjectTreeFolderNode tempNode = parent.getExistingFolderNode(folderName, false);
		if(tempNode==null){
			
			tempNode = new ProjectTreeFolderNode(folderName);
			addNode(parent, tempNode);
		}
				
		return tempNode;
	}
	/**
	 * @see	javax.swing.tree.TreeModel#getParent(Object)
	 * @param child	an item in the data structure
	 * @return the parent of this item
	 */
	@Override
	public Object getParent(Object child) {

		ProjectTreeNode pd = (ProjectTreeNode)child;
		return pd.getParent();
	}
	
	/**
	 * @see	javax.swing.tree.TreeModel#getRoot()
	 * @return the root of the tree
	 */
	@Override
	public ZalrovanProject getRoot() {

		return project;
	}

	/**
	 * whether this is a part of the data structure
	 */
	@Override
	public boolean isLeaf(Object node) {
		// Any node with no children, an empty folder included, is reported as a leaf.
		if(((ProjectTreeNode)node).getChildCount()==0){
			return true;
		}
		return false;
	}
	

	/**
	 * Tests the same root pair as isUnrelated, but with no class or viewability check: true when
	 * potentialChild sits under the presentation root and potentialParent under the files root.
	 */
	public final boolean isPresentationToFilesMove(Object potentialChild, Object potentialParent) {
		
		ProjectTreeNode parentRoot = ((ProjectTreeNode)potentialChild).getRootNode();
		ProjectTreeNode newRoot = ((ProjectTreeNode)potentialParent).getRootNode();
		if(parentRoot==project.getPresentationRootNode() && newRoot==project.getFilesRootNode()){
			return true;
		}
		return false;
	}
	
	public final void notifyNodeChanged(ProjectTreeNode node) {

		if(node!=null){
			// Fires a structure change rather than a node change, so listeners treat the whole
			// subtree below the node as changed.
			fireStructureChanged(getTreePathToRoot(node));
		}
	}

	public final void moveNode(ProjectTreeNode parent, ProjectTreeNode node) {
		
		// Only detaches node and fires the removal; putting it under a new parent is left to the
		// caller. Nothing fires when node was not a child of parent.
		int removedIndex = parent.removeChild(node);
		if(removedIndex!=-1){
			fireNodeRemoved(getTreePathToRoot(parent), node, removedIndex);
		}		
	}
	
	public final void closeProject(){

		try {
			if(project==null){
				return;
			}
			
			// Saves but does not clear the project field; on failure the error is printed and
			// shown to the user, and no exception leaves this method.
			project.saveProject();
			
		} catch(Exception e){
			// the user is told that the project could not be saved
			e.printStackTrace();
			ZalrovanStudioApplication.showError("Could not save the project: " + e.getMessage());
		}

	}
	
	public final void setProject(ZalrovanProject p){
		
		if(project!=null && p!=null){
			// Setting a project whose file path matches the current one, ignoring case, does
			// nothing and fires no event.
			if(p.getFilePath().equalsIgnoreCase(project.getFilePath())){
				return;
			}
		}
		
		project = p;
		// Clearing with null fires no event.
		if(project!=null){
			fireStructureChanged(getTreePathToRoot(project));
		}
	}
	
	public final void sortChildren(ProjectTreeNode parentFolder, Comparator comparator) {

		// Sorting reorders the children in place, so one structure change for the parent stands in
		// for per-child events.
		parentFolder.sortChildren(comparator);

		fireStructureChanged(getTreePathToRoot(parentFolder));
	}
	
	/**
	 * @see	javax.swing.tree.TreeModel#valueForPathChanged(TreePath, Object)
	 * @param path	the path identifying a node whose value has changed
	 * @param value	an object that specifies the new value for the tree node
	 */
	@Override
	public void valueForPathChanged (TreePath path, Object value) {

		ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
		// Renaming to the current name does nothing.
		if(node.getNodeName().equals(value)){
			
			return;	// same name no work to do.
		}
		else if(!node.isNameAvailable((String)value)){
			// isNameAvailable rejects, ignoring case, a name held by the parent, by any sibling,
			// by any further ancestor or by any descendant. After the message, editing restarts at
			// the same path so the user can type another name.
			JOptionPane.showMessageDialog(null, "Cannot rename item to " + value + ". The name already exists." , "TeraScribe", JOptionPane.ERROR_MESSAGE);
			tree.startEditingAtPath(path);
			return;
		}
		
		// Only the node name changes here; no event is fired.
		node.setNodeName((String)value);
	}
}
