/*
 * Models one action in an editable tree of actions and the document it belongs to.
 * createSpecification turns a signature into the matching subclass, and the tree methods keep each
 * child's parentNode in step with its parent's childrenNodes list. IDs are kept unique with the
 * recursive containsId search. Each node holds three result slots (result, no result, error),
 * whose HTML is synced from their editor documents before it is read. On load, readElement stores
 * output references that resolveOutputs later turns into HTML; on save, registerOutputs sets the
 * references that writeElement then writes.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxDocument;
import com.zalrovan.witangostudio.snippetsView.SnippetTree;
import com.zalrovan.witangostudio.snippetsView.SnippetTreeModel;
import com.zalrovan.witangostudio.snippetsView.SnippetsView;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanActionsUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The in memory representation of the XML document model
 * 
 */
public class QuerySpecification implements Cloneable
{
	/**
	 * Compared with equalsIgnoreCase in containsId and getChildActionByName. This is the short
	 * form; actionRef holds the persisted, possibly dotted form.
	 */
	private String id = "";
	/**
	 * Written as the "ID" attribute. It is set by readXml or by updateActionRef, and normalizeId
	 * derives id back from it.
	 */
	private String actionRef;
	private String sig;
	/**
	 * readXml keeps this true only when isLoop() is true.
	 */
	private boolean expanded = false; // loops only: state of visual representation
	private String comments = null; //Stored as comments
	private QuerySpecification parentNode = null;
	
	/**
	 * Stays null until the first child is added; getChildrenNodesCount and indexOfChild treat null
	 * as empty.
	 */
	private ArrayList childrenNodes = null;
	
	/**
	 * The three slots map to tab indices 0, 1 and 2, the order used by getFirstEnabledResultIndex
	 * and by the attributes icon's hit test.
	 */
	private QuerySpecificationResult resultData = new QuerySpecificationResult();
	private QuerySpecificationResult noResultData  = new QuerySpecificationResult();
	private QuerySpecificationResult errorResultData = new QuerySpecificationResult();
	/**
	 * Names under which each slot's HTML is stored in Outputs. They are set by registerOutputs or
	 * readOutputRefs, and read by resolveOutputs and writeOutputRefs; null means that slot has no
	 * output.
	 */
	private String resultsOutputRef;
	private String noResultsOutputRef;
	private String errorOutputRef;
	
	/**
	 * Persisted as the PushResults attribute, and drawn as the fourth icon when set.
	 */
	private boolean pushResults = false;
	/**
	 * A top-level node is neither openable nor editable.
	 */
	private boolean topLevel = false;
	
	/**
	 * Created on first use by getAttributesIcon. Clone clears it so the copy builds an icon bound
	 * to itself rather than to the original.
	 */
	private QuerySpecification$AttrisImage attributesImage = null;
	
	/**
	 * Shared by all instances; the attributes icon paints them at x offsets 0, 16, 32 and 48.
	 */
	protected static final ImageIcon resultIcon = UtilTools
			.getFileViewImageIcon("results.png");
	protected static final ImageIcon noResultIcon = UtilTools
			.getFileViewImageIcon("noresult.png");
	protected static final ImageIcon errorResultIcon = UtilTools
			.getFileViewImageIcon("errorresult.png");
	protected static final ImageIcon pushIcon = UtilTools
			.getFileViewImageIcon("push.png");;
	protected static final ImageIcon debugIcon = UtilTools
			.getFileViewImageIcon("debugIcon.png");
	
	public static QuerySpecification createSpecification(String sig)
	{
		QuerySpecification spec = null;
		// Only the first four characters choose the type, compared without regard to case:
		// "srchOrders" gives key "srch" and a SearchAction. A signature of four characters or
		// fewer is used whole. Only some constructors receive the full signature.
		String key = (sig.length() <= 4) ? sig : sig.substring(0, 4);
		if (key.equalsIgnoreCase("insr"))
			spec = new InsertAction();
		else if (key.equalsIgnoreCase("dele"))
			spec = new DeleteAction();
		else if (key.equalsIgnoreCase("updt"))
			spec = new UpdateAction();
		else if (key.equalsIgnoreCase("srch"))
			spec = new SearchAction(sig);
		else if (key.equalsIgnoreCase("cust"))
			spec = new DirectDBMSAction();
		else if (key.equalsIgnoreCase("bgnt"))
			spec = new BeginTransactionAction();
		else if (key.equalsIgnoreCase("endt"))
			spec = new EndTransactionAction();
		else if(key.equalsIgnoreCase("wbsv"))
			spec = new WebServiceAction();
		else if(key.equalsIgnoreCase(IfAction.keywords[0]))
			spec = new IfAction(0);
		else if(key.equalsIgnoreCase(IfAction.keywords[1]))
			spec = new IfAction(1);
		else if(key.equalsIgnoreCase(IfAction.keywords[2]))
			spec = new IfAction(2);
		else if(key.equalsIgnoreCase("cobj"))
			spec = new CreateObjectAction();
		else if(key.equalsIgnoreCase("calm"))
			spec = new CallMethodAction();
		else if(key.equalsIgnoreCase("whil"))
			spec = new WhileAction();
		else if (key.equalsIgnoreCase("forl"))
			spec = new ForAction();
		else if(key.equalsIgnoreCase("oblp"))
			spec = new ObjectsLoopAction();
		else if(key.equalsIgnoreCase("null"))
			spec = new ResultAction();
		else if(key.equalsIgnoreCase("null"))
			spec = new ResultAction();
		else if(key.equalsIgnoreCase("pres"))
			spec = new PresentationAction();
		else if(key.equalsIgnoreCase(MailAction.mailOperationName))
			spec = new MailAction(sig);
		else if(key.equalsIgnoreCase(FileAction.defaultTag))
			spec = new FileAction(sig);
		else if(key.equalsIgnoreCase(DirectoryAction.defaultTag))
			spec = new DirectoryAction(sig);
		else if(key.equalsIgnoreCase("scrp"))
			spec = new ScriptAction();
		else if(key.equalsIgnoreCase(ExternalAction.typeTags[0]))
			spec = new ExternalAction(0);
		else if(key.equalsIgnoreCase(ExternalAction.typeTags[1]))
			spec = new ExternalAction(1);
		else if(key.equalsIgnoreCase("asgn"))
			spec = new AssignAction();
		else if(key.equalsIgnoreCase("bran"))
			spec = new BranchAction(sig);
		else if(key.equalsIgnoreCase("brek"))
			spec = new BreakAction();
		else if(key.equalsIgnoreCase("stop"))
			spec = new ReturnAction();		
		else if(key.equalsIgnoreCase("grop"))
			spec = new GroupAction();		
		else if(key.equalsIgnoreCase("sgrp"))
			spec = new SearchBuilderAction();		
		else if(key.equalsIgnoreCase("igrp"))
			spec = new NewRecordBuilderAction();		
		else if(key.equalsIgnoreCase("wbcl"))
			spec = new WebCallAction();		

		// Returns null when no key matches, so callers must handle an unknown signature.
		return spec;
	}
	
	public QuerySpecification() {
	}
	
	public QuerySpecification(String sig) {
		this();
		this.sig = sig;
		// The default ID comes from the signature, so a new action starts with a type-based name
		// before any renaming.
		this.setID(ZalrovanActionsUtil.getActionDefaultID(sig));
	}
	
	/**
	 * Searches the QuerySpecification and children looking for a query with the matching ID.
	 * @param exclude	If the first entry is this specification, its own ID is not matched.
	 */
	public final boolean containsId(String id, QuerySpecification...exclude)
	{
		// Children are searched before this node's own checks. As a result, a "mthd" node or the
		// excluded node still lets its descendants match, while its own ID is skipped.
		int size = getChildrenNodesCount();
		//Search children first
		for(int i = 0; i < size; i++)
		{
			QuerySpecification qSpec = getChildrenNode(i);
			if(qSpec.containsId(id, exclude))
				return true;
		}
		
		//Stop at a method definition, its own ID is not matched
		if(getSig().equals("mthd"))
			return false;
		
		//EXcluded descendant
		if(exclude.length > 0 && this == exclude[0])
			return false;
		
		// The match ignores case, so "Query1" and "query1" count as the same ID.
		if(getID().equalsIgnoreCase(id))
			return true;
		else
			return false;
	}

	public final void addChild(QuerySpecification child)
	{
		if(childrenNodes == null)
			childrenNodes = new ArrayList();
		childrenNodes.add(child);
		// Only the new parent side is updated; a previous parent's list is left as it was.
		child.parentNode = this;
	}
	
	public final int[] appendChildren(QuerySpecification[] actions)
	{
		// Returns null, not an empty array, when there is nothing to add.
		if ((actions == null) || (actions.length == 0))
			return null;
		int index = getChildrenNodesCount();
		int[] ret = new int[actions.length];
		for(int i = 0; i < actions.length; i++)
		{
			addChild(actions[i]);
			// Returns the new positions: with 3 existing children, appending 2 gives [3, 4].
			ret[i] = index + i;
		}
		return ret;
	}
	
	/**
	 * Does nothing by default.
	 */
	public void collectNames(ArrayList dependencies)
	{
	}
	
	public boolean isSubroutine() {
		return true;
	}

	public final boolean isErrorResultEnabled()
	{
		// A result tab counts as enabled when its slot is in document mode.
		return errorResultData.isDocumentMode();
	}
	
	public final boolean isNoResultEnabled()
	{
		return noResultData.isDocumentMode();
	}
	
	public final boolean isResultEnabled()
	{
		return resultData.isDocumentMode();
	}
	
	public final boolean canInsert(QuerySpecification dropOverNode, QuerySpecification qs)
	{
		// Decides whether dropping qs onto this node would change anything. Null stands for the
		// insertion point before the first child, and any other drop node means "after it", which
		// matches insertChildrenAfter.
		if(qs == null)
			return false;
		
		//If it is being move within the same parent
		if(qs.getParentNode() == this)
		{
			//Get the qs's current index
			int index = indexOfChild(qs);
			//The drop over node is null, so it is the new first node
			if(dropOverNode == null)
			{
				if(index == 0) //actually already the first node
					return false;
				else
					return true;
			}
			
			int oIndex = indexOfChild(dropOverNode);
			//Couldn't find the node?? It is not here, move it here
			if(oIndex == -1)
				return true;

			//The qs would stay where it already is
			if(oIndex == index - 1 || oIndex == index)
				return false;
		}
		else
		{
			//Found a descendant node
			if(qs.containsDescendant(this))
				return false;
			else
				return true;
		}
		
		return true;
	}
	
	public boolean isSubroutineType() {
		return true;
	}
	
	/**
	 * Indicates whether an action can contain any other actions
	 */
	public boolean isContainer() {
		// Only loops and roots can hold child actions unless a subclass overrides this.
		return isLoop() || isRoot();
	}

	
	/**
	 * Gives the children and their descendants unique ids, renaming duplicates
	 */
	public final void prepareNewChildren(QuerySpecification[] children)
	{
		// Records IDs given out in this batch. Two pasted actions with the same ID are not yet in
		// the tree, so containsId alone would let both keep it.
		Vector uniqueNames = new Vector();
		for(int i = 0; i < children.length; i++)
		{
			assignUniqueId(children[i], uniqueNames);
		}
	}
	
	private void assignUniqueId(QuerySpecification qs, Vector inScopeVariables)
	{
	
		//Get the id, first stripping any illegal characters
		String id = StringUtil.stripNonIdentifierChars(qs.getID());
		
		//Strip the end numbering for the base name
		String baseName = StringUtil.stripTrailingDigits(id);
		int start = 1;
		//While the id is already taken
		while (inScopeVariables.contains(id) || containsId(id))
		{
			//If it is a duplicate, rename it
			id = baseName + Integer.toString(start++);
		}

		qs.setID(id);
		inScopeVariables.add(id);

		// Descendants are renamed depth-first against the same set, so IDs are unique across the
		// whole pasted subtree.
		for (int count = 0; count < qs.getChildrenNodesCount(); count++) {
			assignUniqueId(qs.getChildrenNode(count), inScopeVariables);
		}
	}
	
	/**
	 * Deep copy of this specification and its children, without a parent
	 */
	@Override
	public Object clone()
	{
		try
		{
			// Syncs each slot's HTML from its document first, so the cloned result data carries
			// the current editor text. This changes the original as well.
			resetResults();
			QuerySpecification qspec = (QuerySpecification)super.clone();
			
			if (childrenNodes != null) {
				// super.clone copies the field by reference. Without a new list, the copy and the
				// original would share their children.
				qspec.childrenNodes = new ArrayList(childrenNodes.size());
				ListIterator li = childrenNodes.listIterator();
				while (li.hasNext()) {
					// Cloning each child through addChild makes every copied child point to the
					// copy as its parent.
					qspec.addChild((QuerySpecification) ((QuerySpecification) li.next()).clone());
				}
			}
			qspec.parentNode = null;
			qspec.attributesImage = null;
			
			// Add data
			qspec.resultData = (QuerySpecificationResult) resultData.clone();
			qspec.errorResultData = (QuerySpecificationResult) errorResultData.clone();
			qspec.noResultData = (QuerySpecificationResult) noResultData.clone();

			return qspec;
		}
		catch (Exception ex)
		{
			// Any failure during the copy yields null instead of an exception.
			return null;
		}
	}
	
	protected com.zalrovan.witangostudio.actionWindows.ActionWindow createActionWindow() {
		// Returns null by default, so openWindow does nothing for types that do not override this.
		return null;
	}
	
	/**
	 * Sets the <code>actionRef</code> parameter
	 */
	public final void updateActionRef()
	{
		// Inside a method definition this stores a dotted form such as "Obj.calc.q1"; elsewhere it
		// stores the plain ID. writeXml persists this value, not id.
		actionRef = getDenormalizedID();
	}
	
	public final int indexOfChild(QuerySpecification qspec)
	{
		if(childrenNodes == null)
			return -1;
		return childrenNodes.indexOf(qspec);
	}
	
	public String getActionNameForNewChild(String baseName, QuerySpecification...exclude)
	{
		String name = StringUtil.stripNonIdentifierChars(baseName);		
		baseName = StringUtil.stripTrailingDigits(name);
		
		int i = 1;
		// exclude lets a node being renamed ignore its own current ID. Unlike assignUniqueId, only
		// this node's tree is checked.
		while (containsId(name, exclude))
		{
			name = baseName + Integer.toString(i++);
		}
		return name;
	}
	
	public String getActionRef()
	{
		return actionRef;
	}
	
	public QuerySpecification getActionsTableRoot()
	{
		QuerySpecification qs = this;
		// The nearest definition node, including this one; the file's root when there is none.
		while(qs != null && !qs.isDefinitionNode() && !qs.isRoot())
			qs = qs.getParentNode();
		
		// Returns null if the parent chain ends without reaching a definition or a root.
		return qs;
	}

	public void getAllObjectQuerySpecifications(ArrayList retArr)
	{
		// Collects in pre-order: this node first, then each child's subtree in list order.
		if(this instanceof ObjectQuerySpecification)
			retArr.add((ObjectQuerySpecification)this);
		
		for(int i = 0; i < getChildrenNodesCount(); i++)
		{
			QuerySpecification queryspec = getChildrenNode(i);
			queryspec.getAllObjectQuerySpecifications(retArr);
		}
	}
	
	public ImageIcon getAttributesIcon() 
	{
		// The icon is created on demand; until then getClickedAttributeIndex answers -1.
		if(attributesImage == null)
		{
			attributesImage = new QuerySpecification$AttrisImage(this);
		}
		return attributesImage;
	}

	public QuerySpecification getChildActionByName(String name)
	{
		if(childrenNodes == null)
			return null;
		
		int count = childrenNodes.size();
		
		// Searches depth-first, ignoring case, and skips this node itself; the first match in
		// child order wins.
		for(int i=0;i<count;i++){
			QuerySpecification queryspec = (QuerySpecification)childrenNodes.get(i);
			if(queryspec.getID().equalsIgnoreCase(name))
				return queryspec;
			QuerySpecification cqs = queryspec.getChildActionByName(name);
			if(cqs != null)
				return cqs;
		}
		return null;	
	}

	public QuerySpecification getChildrenNode(int index)
	{
		// The index must lie within getChildrenNodesCount(). With no children the list is null.
		return (QuerySpecification) childrenNodes.get(index);
	}
	
	public ArrayList getChildrenNodes()
	{
		// Returns the live list, which is null when there have never been children.
		return childrenNodes;
	}

	public int getChildrenNodesCount()
	{
		if(childrenNodes == null)
			return 0;
		return childrenNodes.size();
	}

	public int getClickedAttributeIndex(Point point)
	{
		if(attributesImage == null)
			return -1;
		
		// The point must be in the same coordinates the icon was last painted in, since the hit
		// boxes are recorded during painting.
		return attributesImage.getAttriubteIndexAt(point);
	}
	
	public String getDatasourceIDForNewDatasource(String idSuggestion, DataSource ds)
	{
		RootSpecification root = getRootSpecification();
		// Without a root there is nothing to compare against, so the suggestion is used as is.
		if(root == null)
			return idSuggestion;
		
		//Find all the data sources in this action table
		Hashtable datasources = new Hashtable();
		root.getDataSources(datasources);
		
		//Compare the ds to the data sources already in use, use which ever is the same
		Enumeration en = datasources.keys();
		while(en.hasMoreElements())
		{
			String name = (String)en.nextElement();
			// Reuses the name of an equivalent source already in the file. Hashtable order is
			// unspecified, so with several matches any one of them may be returned.
			if(ds.isSameSource((DataSource)datasources.get(name)))
				return name;
		}
		
		//Come up with a new unique name
		String id = idSuggestion;
		int i = 1;
		// For example, with "DS" and "DS1" taken, this returns "DS2".
		while(datasources.containsKey(id))
			id = idSuggestion + (i++);
		
		return id;
	}
	
	/**
	 * Collects the data sources of the children
	 */
	protected void getDataSources(Hashtable retVal) 
	{
		// By default this only recurses, so data sources anywhere in the subtree end up in retVal.
		for(int i=0;i<getChildrenNodesCount();i++)
		{
			QuerySpecification queryspec = getChildrenNode(i);
			queryspec.getDataSources(retVal);
		}
	}

	/**
	 * Returns the ID, prefixed with the method definition's parent ID and own ID when inside a method definition
	 */
	protected String getDenormalizedID() {
		String id = getID();
		
		QuerySpecification table = getActionsTableRoot();
		if(table instanceof MethodDefinitionAction)
			id = new StringBuilder(String.valueOf(table.getParentNode().getID())).append(".").append(table.getID()).append(".").append(id).toString();
		
		return id;
	}
	
	/**
	 * Returns the dependent source, none by default
	 */
	public DependentSource getDependentSource()
	{
		return null;
	}

	public String getDetail() {
		return "";
	}

	public String getDisplayTitle() {
		return getDenormalizedID();
	}

	public ZalrovanSyntaxDocument getErrorResultDocument()
	{
		return errorResultData.getDocument();
	}
	
	public String getErrorResultHTML()
	{
		// The sync comes before the read, so the HTML reflects unsaved edits in the document.
		errorResultData.syncHtmlFromDocument();
		return errorResultData.getHtml();
	}
	
	public boolean getExpanded()
	{
		return expanded;
	}
	
	/**
	 * Returns the index of the first result tab in document mode, else 0
	 */
	public int getFirstEnabledResultIndex()
	{
		// Tries result, no result, then error. With only no result enabled this returns 1; with
		// none enabled it returns 0, the same as for result.
		int index = 0;
		if(resultData.isDocumentMode())
			return index;
		index++;
		if(noResultData.isDocumentMode())
			return index;
		index++;
		if(errorResultData.isDocumentMode())
			return index;
		return 0;
	}

	public String getID()
	{
		return id;
	}

	public ZalrovanSyntaxDocument getNoResultDocument()
	{
		return noResultData.getDocument();
	}
	
	public String getNoResultHTML()
	{
		noResultData.syncHtmlFromDocument();
		return noResultData.getHtml();
	}

	/**
	 * Strips the leading sections of the id (anything before the final '.')
	 */
	protected String getNormalizedID(String id)
	{
		int endIndex = id.lastIndexOf('.');
		// "Obj.calc.q1" gives "q1". An ID without a dot, or one ending in a dot such as "q1.", is
		// returned unchanged.
		if(endIndex == -1 || endIndex >= id.length() - 1)
			return id;
		else
			return id.substring(endIndex+1);
	}

	public QuerySpecification getParentNode()
	{
		return parentNode;
	}

	public ZalrovanSyntaxDocument getResultDocument()
	{
		return resultData.getDocument();
	}
	
	public String getResultHTML()
	{
		resultData.syncHtmlFromDocument();
		return resultData.getHtml();
	}
	
	public RootSpecification getRootSpecification()
	{
		QuerySpecification spec = this;
		while(spec != null)
		{
			if(spec instanceof RootSpecification)
				return (RootSpecification)spec;
			
			spec = spec.getParentNode();
		}
		return null;
	}

	public QuerySpecification getSiblingAfter() {
		if (parentNode==null)
			return null;
		int siblingIndex = parentNode.indexOfChild(this);

		// The last child, or a node without a parent, has no next sibling.
		if (siblingIndex == parentNode.getChildrenNodesCount()-1)
			return null;
		else
			return parentNode.getChildrenNode(siblingIndex+1);
}

	public String getSig()
	{
		return sig;
	}

	public ImageIcon getSpecificationIcon()
	{
		return getSpecificationIcon(getSig());
	}
	
	public ImageIcon getSpecificationIcon(String sig)
	{
		return ZalrovanActionsUtil.getActionImage16(sig);
	}
	
	/**
	 * Indicates whether this {@link QuerySpecification} is a loop
	 */
	public boolean isLoop() {
		return false;
	}

	/**
	 * Checks if the error result tab has anything in it
	 */
	public final boolean hasErrorResultHTML()
	{
		return errorResultData.hasHtml();
	}

	/**
	 * Checks if the no result tab has anything in it
	 */
	public final boolean hasNoResultHTML()
	{
		return noResultData.hasHtml();
	}

	/**
	 * Checks if the result tab has anything in it
	 */
	public final boolean hasResultHTML()
	{
		return resultData.hasHtml();
	}
	
	public void loadDataSources(DataSources dataSources) {
		// do nothing
	}

	/**
	 * Resolves the output references into the result html
	 */
	public void resolveOutputs(Outputs outputs)
	{
		// Meant to follow readElement, which fills these references; each non-null one replaces
		// the slot's HTML with the stored output.
		if(resultsOutputRef != null)
			setResultHTML(outputs.getOutputHMTL(resultsOutputRef));
		if(noResultsOutputRef != null)
			setNoResultHTML(outputs.getOutputHMTL(noResultsOutputRef));
		if(errorOutputRef != null)
			setErrorResultHTML(outputs.getOutputHMTL(errorOutputRef));
	}
	
	public final int[] insertChildrenAfter(QuerySpecification position, QuerySpecification[] children)
	{
		if ((children == null) || (children.length == 0))
			return null;
		int index = 0;
		
		// A null position inserts at the front. A position that is not a child gives indexOfChild
		// -1, plus one is 0, so it also inserts at the front.
		if (position == null)
			index = 0;
		else 
			index = indexOfChild(position)+1;

		return insertChildrenAt(index, children);
	}
	
	public final int[] insertChildrenAt(int index, QuerySpecification[] children)
	{
		if ((children == null) || (children.length == 0))
			return null;
		int[] ret = new int[children.length];
		for(int i = 0; i < children.length; i++)
		{
			QuerySpecification child = children[i];
			if(childrenNodes == null)
				childrenNodes = new ArrayList();
			// Children are inserted one after another starting at index. With index 2 and three
			// children the result is [2, 3, 4], and the former children from 2 onward shift right.
			// An index above the current size makes ArrayList.add throw.
			childrenNodes.add(index+i, child);
			child.parentNode = this;
			ret[i] = index + i;
		}
		return ret;
	}

	public boolean isDefinitionNode()
	{
		return false;
	}

	public boolean isRoot()
	{
		return false;
	}

	public final void setTopLevel(boolean topLevel)
	{
		this.topLevel = topLevel;
	}

	public boolean isDeletable()
	{
		return true;
	}

	public boolean isCopyable()
	{
		return true;
	}

	public boolean isReadOnly()
	{
		return false;
	}

	/**
	 * A top-level node (the file's root) has no action window.
	 */
	public boolean isOpenable()
	{
		return !topLevel;
	}

	/**
	 * Whether the node can be renamed or deleted in the class file's method tree.
	 */
	public boolean isEditable()
	{
		return !topLevel;
	}

	/**
	 * Whether the class file's method tree selects this node when it is first shown.
	 */
	public boolean isInitiallySelected()
	{
		return false;
	}

	/**
	 * Searches the QuerySpecification and its children looking for the given QuerySpecification.
	 */
	private boolean containsDescendant(QuerySpecification qspec)
	{
		// Compares by identity, so an equal but separate node is not treated as a descendant.
		if(this == qspec)
			return true;
		
		int size = getChildrenNodesCount();
		for(int i=0;i<size;i++)
		{
			QuerySpecification citem = getChildrenNode(i);
			if(citem.containsDescendant(qspec))
				return true;
		}
		return false;
	}

	public final boolean isPushed()
	{
		return pushResults;
	}
	
	public final boolean isInMethodDefinition()
	{
		return (getActionsTableRoot() instanceof MethodDefinitionAction);
	}
	
	
	//Persistance
	protected void writeXml(Element spec)
	{
		// Writes actionRef, not id, so updateActionRef must run first for the saved ID to be
		// current.
		spec.setAttribute("ID", getActionRef());
		spec.setAttribute("Sig", getSig());
		// Expanded and PushResults are written only when true.
		if(getExpanded())
			XmlUtil.setBooleanAttribute(spec, "Expanded", true);
		if(pushResults)
			XmlUtil.setBooleanAttribute(spec, "PushResults", true);
		
		if(comments != null && comments.length() > 0)
		{
			// If the element already has a Comments child, its text is replaced rather than a
			// second element being added.
			Element commentElm = XmlUtil.getElement(spec, "Comments", 0);
			if(commentElm != null)
			{
				XmlUtil.setTextValue((Node) commentElm, comments);
			}
			else
			{
				XmlUtil.addSafeElement(spec, "Comments", comments);
			}
		}
		
	}
	
	protected void readXml(Element spec)
	{
		actionRef = spec.getAttribute("ID");
		sig = spec.getAttribute("Sig");
		// Only loops keep an expanded state; for any other action it is forced to false.
		expanded = XmlUtil.getAttributeBooleanValue(spec, "Expanded") && isLoop();
		pushResults = XmlUtil.getAttributeBooleanValue(spec, "PushResults");
		
		//Comments
		Element commentElm = XmlUtil.getChildElement("Comments", spec);
		comments = XmlUtil.getText(commentElm);
	}

	public final void writeElement(Element parent)
	{
		// The element's tag comes from the signature. Subclass writeXml overrides add their own
		// fields before the output references are written.
		Element spec = XmlUtil.addElement(parent, ZalrovanActionsUtil.getActionTagName(sig));
		writeXml(spec);
		writeOutputRefs(spec);
		parent.appendChild(spec);		
	}
	
	protected void writeOutputRefs(Element spec)
	{
		if(resultsOutputRef != null)
			XmlUtil.addElementWithAttribute(spec, "ResultsOutput", "Ref", resultsOutputRef);
		if(noResultsOutputRef != null)
			XmlUtil.addElementWithAttribute(spec, "NoResultsOutput", "Ref", noResultsOutputRef);
		if(errorOutputRef != null)
			XmlUtil.addElementWithAttribute(spec, "ErrorOutput", "Ref", errorOutputRef);
	}
	
	public boolean isFileAction() 
	{
		return false;
	}
	
	public final com.zalrovan.witangostudio.actionWindows.ActionWindow openWindow() {
		com.zalrovan.witangostudio.actionWindows.ActionWindow window;
		window = this.createActionWindow();
		// initializeView runs only when a subclass supplied a window.
		if (window != null)
			window.initializeView();
		return window;
	}
	
	public final void normalizeId()
	{
		// The reverse of updateActionRef: "Obj.calc.q1" becomes the ID "q1".
		setID(getNormalizedID(getActionRef()));
	}
	
	public final void clearChildren()
	{
		// Removed children keep their parentNode link.
		if(childrenNodes != null)
			childrenNodes.clear();
	}
	
	public final int removeChild(QuerySpecification child)
	{
		if(childrenNodes == null)
			return -1;
		
		int index = indexOfChild(child);
		if(index != -1)
			childrenNodes.remove(index);
		// Returns the index the child was removed from, or -1 if it was not a child.
		return index;
	}
	
	public final void setErrorResultHTML(String html)
	{
		errorResultData.setHtml(html);
	}
	
	public final void setExpanded(boolean truth)
	{
		this.expanded = truth;
	}
	
	public void setID(String id)
	{
		this.id = id;
	}
	
	public final void setNoResultHTML(String html)
	{
		noResultData.setHtml(html);
	}
	
	public final void setPushed(boolean push)
	{
		this.pushResults = push;
	} 
	
	/**
	 * Sets which of the three result tabs are enabled, in the same order as the indices 0 to 2.
	 */
	protected final void setResultDocumentModes(boolean result, boolean noResult, boolean error)
	{
		resultData.setDocumentMode(result);
		noResultData.setDocumentMode(noResult);
		errorResultData.setDocumentMode(error);
	}
	
	public final void setResultHTML(String html)
	{
		resultData.setHtml(html);
	}
	
	public final void setSig(String sig)
	{
		this.sig = sig;
	}
	
	@Override
	public String toString() {
		return getID();
	}
	public final void readElement(Element spec)
	{
		// Attributes and comments are read first, then output references. The HTML itself is
		// filled in only by a later resolveOutputs call.
		readXml(spec);
		readOutputRefs(spec);
	}
	
	protected void readOutputRefs(Element spec)
	{
		// Only direct child elements are checked; if a name repeats, the last one wins.
		NodeList nl = spec.getChildNodes();
		for(int i = 0; i < nl.getLength(); i++)
		{
			Node n = nl.item(i);
			if(n instanceof Element)
			{
				Element child = (Element)n;
				String name = child.getNodeName();
				if(name.equals("ResultsOutput"))
					resultsOutputRef = child.getAttribute("Ref");
				else if(name.equals("NoResultsOutput"))
					noResultsOutputRef = child.getAttribute("Ref");
				else if(name.equals("ErrorOutput"))
					errorOutputRef = child.getAttribute("Ref");
			}
		}
	}
	
	public void registerDataSources(DataSources dataSources)
	{
		//Does nothing
	}
	
	public void registerOutputs(Outputs outputs) 
	{
		if(resultData.hasHtml())
		{
			// An actionRef "q1" yields the name "q1.Results". Reading the HTML through
			// getResultHTML syncs it from the document first.
			resultsOutputRef = new StringBuilder(String.valueOf(getActionRef())).append(".Results").toString();
			outputs.addOutput(new Output(resultsOutputRef, getResultHTML()));
		}
		else
			resultsOutputRef = null;
		
		if(noResultData.hasHtml())
		{
			noResultsOutputRef = new StringBuilder(String.valueOf(getActionRef())).append(".NoResults").toString();
			outputs.addOutput(new Output(noResultsOutputRef, getNoResultHTML()));
		}
		else
			noResultsOutputRef = null;
		
		if(errorResultData.hasHtml())
		{
			errorOutputRef = new StringBuilder(String.valueOf(getActionRef())).append(".Error").toString();
			outputs.addOutput(new Output(errorOutputRef, getErrorResultHTML()));
		}
		else
			errorOutputRef = null;
	}
	
	public final void resetResults()
	{
		// Copies each document's current text into its slot's HTML; clone relies on this before it
		// copies.
		resultData.syncHtmlFromDocument();
		noResultData.syncHtmlFromDocument();
		errorResultData.syncHtmlFromDocument();
	}
	
	/**
	 * Loads the snippets into the tree
	 */
	public static void setCurrentSnippetBuffer(StringBuffer tagPane)
	{
		SnippetsView snippetsView = ZalrovanStudioApplication.getFrame().getWorkSpace().getSnippetsView();
		SnippetTree tree = snippetsView.getTree();
	    try {
	        // Replaces the workspace snippet tree's model with one built from the buffer, then
	        // expands the first row. Any failure is printed and the old model stays.
	        tree.setModel(new SnippetTreeModel(tree, snippetsView.getScopeList(), tagPane));
	        tree.expandRow(0);
	    } catch(Exception exc) {
	        exc.printStackTrace();
	    }
	}
}
