package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.ClassDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.MethodDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.RootSpecification;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;

import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * TCFMethodTreeModel is a extension of the ZalrovanTreeModel and provides specific methods
 * for displaying Tcf Classes and Method within the TCFMethodTree
 * 
 *
 */
public class TCFMethodTreeModel extends ZalrovanTreeModel  {

	/** 
	 * tree displaying this model
	 */
	private TCFMethodTree tree;
	
	/** 
	 * RootSpecification of the model
	 */
	private RootSpecification root;
	
	/* Constructors */
	
	/**
	 * constructor requires a TCFMethodTree to have passed to it
	 * @param tree TCFMethodTree 
	 */
	public TCFMethodTreeModel(TCFMethodTree tree) {
		this.tree = tree;
	}
	
	/* Public instance methods */
	
	/* add a new class to the list */
	public final TreePath addNewClass() {
		// The name is derived from New_Class by the root. The index passed below assumes
		// addChildNode appends at the end.
		ClassDefinitionAction cda = ClassDefinitionAction.create(root.getActionNameForNewChild("New_Class"));
		
		root.addChild(cda);
			
		fireNodeInserted(getTreePathToRoot(root), cda, root.getChildrenNodesCount()-1);
		return getTreePathToRoot(cda);
	}
    
    
    /* adds a new method to the last class of the root, if there is one */
    public final TreePath getLastChildPath() {
    	// This changes the model and fires an insert event. It returns null when there is no root
    	// or no class.
    	if (root == null || root.getChildrenNodesCount() == 0) return null;
    	
    	QuerySpecification child = root.getChildrenNode(root.getChildrenNodesCount()-1);
    	return this.addNewMethod(child);
    }
	
	/**
	 * addNewMethod add a new method action to the method TreeModel
	 * @return the path of the new method, or null if no class was found
	 */
	public final TreePath addNewMethod(QuerySpecification qSpec) {
		ClassDefinitionAction classAction = null; 
		// A selected method sends the new method to its parent class. Any other node type returns
		// null.
		if (qSpec instanceof MethodDefinitionAction) {
			// This cast assumes a method's parent is always a ClassDefinitionAction.
			classAction =(ClassDefinitionAction)qSpec.getParentNode();
		} else if (qSpec instanceof ClassDefinitionAction) {
			classAction = (ClassDefinitionAction)qSpec;
		}
		if (classAction != null) {
			MethodDefinitionAction mda =  new MethodDefinitionAction(); 
			mda.setMethodName(classAction.getActionNameForNewChild("New_Method"));
			classAction.addChild(mda);
			fireNodeInserted(getTreePathToRoot(classAction), mda, classAction.getChildrenNodesCount()-1);
			return getTreePathToRoot(mda);
		}else return null;
	}
	
	/**
	 * check for a unique ID
	 * @param qSpec QuerySpecification
	 */
    private void makeUniqueId(QuerySpecification parentAction, QuerySpecification qSpec, Vector cache){
        // Example: Method2 clashes, so the digits are stripped and Method1, Method2 and so on are
        // tried until one is free. cache holds IDs given earlier in the same batch, so two
        // inserted nodes with equal IDs still end up different. cache holds lower-case IDs, so
        // like hasId it ignores case.
        String methodID = qSpec.getID();
        String actionIDWithoutDigit = StringUtil.stripTrailingDigits(methodID);
        int i = 1;

        while (cache.contains(methodID.toLowerCase(Locale.ROOT)) || hasId(parentAction, methodID)) {
            methodID = actionIDWithoutDigit + Integer.toString(i++);
        }

        qSpec.setID(methodID);
        cache.add(methodID.toLowerCase(Locale.ROOT));
    }

	// overwrite of the method from Tree Model
	/**
	 * get a child at index	
	 * @param qSpec QuerySpecification
	 * @return Object
	 */	
	@Override
	public Object getChild(Object qSpec, int index) {
		QuerySpecification qSpec1 =  (QuerySpecification)qSpec;
		// Methods are leaves in this tree, and their own children are never exposed.
		if (qSpec1 instanceof MethodDefinitionAction) return null;
            
        return qSpec1.getChildrenNode(index);
	}
	/**
	 * get the childen count
	 * @param qSpec QuerySpecification
	 * @return int
	 */
	@Override
	public int getChildCount(Object qSpec) {
		QuerySpecification qSpec1 = (QuerySpecification)qSpec;
		if (qSpec1 instanceof MethodDefinitionAction) return 0;
		
        return qSpec1.getChildrenNodesCount();
	}
	/**
	  * get the index of the child
	 * @param parent QuerySpecification
	 * @param child QuerySpecification
	 * @return set the int for index number if found 
	 */
    @Override
    public int getIndexOfChild(Object parent, Object child) {
    	QuerySpecification qSpec = (QuerySpecification)parent;
    	if (qSpec instanceof MethodDefinitionAction) return -1;
    	
		return qSpec.indexOfChild((QuerySpecification)child);
	}
    /**
     * get the parent specification to the child
     * @param qSpec QuerySpecification
	 * @return QuerySpecification
     */
	@Override
	public Object getParent(Object qSpec) {
		return ((QuerySpecification)qSpec).getParentNode();
	}
	/**
	 * get the array objects path to ROOT of the node
	 * @param qSpec QuerySpecification
	 * @return Object[]
	 */
	public Object[] getPathToRoot(Object qSpec) {
		return getPathToRoot(qSpec,0);
	}
    
	/**
	 * runtime depth of the path to the root node
	 * @param qSpec QuerySpecification
	 * @return Object[]
	 */
	private Object[] getPathToRoot(Object qSpec, int depth) {
		// The depth counts upward until the root, where the array is allocated. It is then filled
		// from the front. Example: root, class, method gives a length of 3, with the root at 0 and
		// the method at 2. A top-level null argument returns null.
		QuerySpecification root;
        QuerySpecification node = (QuerySpecification)qSpec;
        Object[]           retNodes;

        if (qSpec == null) {
	            if (depth == 0){
	                return null;
	            } else {
	                retNodes = new Object[depth];
	            }
	    } else {
	            depth++;
	            root = this.root;
	            if (node == root) {
	                retNodes = new Object[depth];
	            } else {
	                retNodes = getPathToRoot(node.getParentNode(), depth);
	            }
	            retNodes[retNodes.length - depth] = node;
	    }
	    return retNodes;

	}

	// overwrite of the super method
	/**
	 * get the querySpecification of the root node
	 * @return RootSpecification
	 */
	@Override
	public RootSpecification getRoot() {
		return root;
	}
	
	/**
	 * get the TreePath for an object path nodes
	 * @param node
	 * @return TreePath
	 */
	@Override
	public TreePath getTreePathToRoot(Object node) {
		// new TreePath(null) throws IllegalArgumentException, so node must not be null.
		return new TreePath(getPathToRoot(node));
	}
	
	/**
	 * insertNodes
	 * @param parentAction- the parent query specification that the qSpec will be insert at
	 * @param beforeQSpec - the position of the query specification
	 * @param qSpecs - the query specifications to be inserted
	 */
	public final TreePath[] insertNodes(QuerySpecification parentAction, QuerySpecification beforeQSpec, QuerySpecification[] qSpecs){
		// Nothing is inserted and null is returned for a null parent or a null list.
		if(parentAction==null) return null;
		if(qSpecs==null) return null;
		int[] indexes;
        
        // Make sure we have unique IDs before we proceed
        {
        	// IDs are made unique before any node is added, so each batch member is checked
        	// against the parent, its children and the earlier members.
        	Vector<String> cache = new Vector<String>();
            for (int i = 0; i < qSpecs.length; i++) {
                makeUniqueId(parentAction, qSpecs[i], cache);
            }
        }

		if(beforeQSpec==null) {	
			indexes = parentAction.appendChildren(qSpecs);
		}else{
			indexes = parentAction.insertChildrenAt(parentAction.indexOfChild(beforeQSpec),qSpecs);
		}
		if(indexes!=null){
			TreePath parentNodePath = getTreePathToRoot(parentAction);
			fireNodesInserted(parentNodePath,qSpecs,indexes);
			
			TreePath[] specPaths = new TreePath[qSpecs.length];
			for (int i=0; i<qSpecs.length; i++) {
				// The paths are built from the parent path, matching the order of qSpecs.
				specPaths[i] = parentNodePath.pathByAddingChild(qSpecs[i]);
			}
			return specPaths;
		}
		return null;
	}
	
	/**
	 * isLeaf 
	 * @param  node Object
	 * @return true/false
	 */
	@Override
	public boolean isLeaf(Object node){
		if(getChildCount(node)==0){return true;}
		return false;
	}

	
	private static boolean hasId(QuerySpecification qSpec, String id) {
		// Checks only the parent's own ID and its direct children, ignoring case. Deeper nodes are
		// not checked.
		if (qSpec.getID().equalsIgnoreCase(id)) return true;
		for (int i = 0; i < qSpec.getChildrenNodesCount(); i++) {
			QuerySpecification childSpec = qSpec.getChildrenNode(i);
			if (childSpec.getID().equalsIgnoreCase(id))
				return true;
		}
		return false;
	}
	
	/**
	 * refresh the root node
	 */
	public final void refreshRoot(){
		if(root!=null)
			fireStructureChanged(getTreePathToRoot(root));
	}
	
	public final void refreshNodes(QuerySpecification[] qSpecs){
		for(int count =0; count<qSpecs.length;count++){
			// Each node is removed from its parent with one event per node, so every node must
			// have a parent.
			TreePath parentNodePath = getTreePathToRoot(qSpecs[count].getParentNode());
			QuerySpecification parentQSpec = qSpecs[count].getParentNode();
			QuerySpecification qSpec = qSpecs[count];
			int index = parentQSpec.removeChild(qSpec);
			this.fireNodeRemoved(parentNodePath,qSpec,index);
		}
	}

	
	/**
	 * set the root node
	 * @param root RootSpecification
	 */
	public final void setRoot(RootSpecification root){
		// Fires no event. refreshRoot notifies listeners of the new structure.
		this.root = root;
	}
	
	/**
	 * get the object value at the path
	 * @param path TreePath
	 * @param newValue Object
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue){
		QuerySpecification spec = (QuerySpecification)path.getLastPathComponent();
		if(spec == root) return;  //Root name shouldn't be changed.
		// Renaming is skipped for the root, for a name equal ignoring case, and for a null or
		// blank value.
		if(spec.getID().equalsIgnoreCase((String)newValue))return;
		if(newValue==null || newValue.toString().trim().length()<=0) return;
		// The name goes through the parent's getActionNameForNewChild, so the stored ID may differ
		// from what was typed.
		spec.setID(spec.getParentNode().getActionNameForNewChild((String)newValue,spec));
		tree.fireFileModified(spec);
	}

}
