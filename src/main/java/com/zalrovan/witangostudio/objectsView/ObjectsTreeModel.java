/*
 * Builds and maintains the Swing tree model for the objects panel. The constructor reads an XML
 * index whose element children name object types and cache-file paths. For each entry it loads the
 * cached configuration if the file exists and carries the matching id and version, or creates an
 * empty configuration if the path does not exist yet. Later actions add, refresh or remove service
 * nodes under those configurations; each change edits the node list, fires the matching insert or
 * remove event so the view stays in step, and marks the owning configuration dirty. saveCacheFiles
 * then writes back every dirty configuration and clears its flag, using the same id and version
 * rules the constructor checks.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.querySpecification.Tcf;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.File;
import java.io.IOException;

import javax.swing.tree.TreePath;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ObjectsTreeModel extends ZalrovanTreeModel
{
	
	/**
	 * Tree view used to select and expand nodes after additions and reloads; it is assigned at the
	 * end of the constructor, so it is still null while the index is being read.
	 */
	private ObjectsTree tree;
	/**
	 * Root of the model; stays null when parsing yields no document or the top element is not
	 * ObjectsIni, in which case getRoot supplies an empty ObjectsIni on first call.
	 */
	private ObjectsIni root;
	
	/**
	 * Constructor
	 * 
	 * @param filePath
	 * @param tree
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 */
	public ObjectsTreeModel(String filePath, ObjectsTree tree) throws IOException, ParserConfigurationException, SAXException
	{
		//READ THE STUDIO OBJECTS FROM FILEPATH PARAMETER
		Document doc = XmlUtil.parseFile(filePath);
		root = null;
		if (doc != null) 
		{	
			Element ele = doc.getDocumentElement();
			String nodeName = ele.getNodeName();
			// The root element name is compared case-insensitively; any other name leaves root
			// null and loads no configuration.
			if (nodeName.equalsIgnoreCase("ObjectsIni")) 
			{	
				root = new ObjectsIni();
				NodeList rootNodes = ele.getChildNodes();
				int rootNodesCnt = rootNodes.getLength();
				for (int i1 = 0; i1 < rootNodesCnt; i1++) 
				{
					Node config = rootNodes.item(i1);
					// Text and comment nodes between elements are skipped; only element children
					// are matched against the configuration element name.
					if (config.getNodeType() == Node.ELEMENT_NODE) 
					{
						nodeName = config.getNodeName();
						if (nodeName.equalsIgnoreCase(ObjectsConfiguration.elementName)) 
						{
							String name = XmlUtil.getText(XmlUtil.getChildElement("name", (Element) config));
				            String path = XmlUtil.getText(XmlUtil.getChildElement("Path", (Element) config));
				            
			            	// The path is resolved through user preferences before it is checked
			            	// on disk, so the existence check, the cache load and later saves all
			            	// use the resolved form.
			            	path = UserPreference.resolvePath(path);
				            int itemType = ObjectHandler.getHandlerType(name);
				            // Entries whose name maps to no handler type are dropped silently.
				            if (itemType != ObjectHandler.TYPE_NONE) 
				            { //IS IT A VALID OBJECT TYPE ?
				            	File temp = new File(path);
				            	
				            	if (temp.exists()) 
				            	{ //DOES THE Path ATTRIBUTE POINT TO A VALID LOCATION
					            	Document cacheDoc = XmlUtil.parseFile(path);
					            	Element cacheRoot = cacheDoc.getDocumentElement();
									// A cache file is only used when its Version equals the value
									// saveCacheFiles writes and its id equals the entry name;
									// otherwise the entry is skipped entirely, not replaced by an
									// empty configuration.
									if( cacheRoot.getAttribute("Version").equalsIgnoreCase("0x00000001") &&
										cacheRoot.getAttribute("id").equalsIgnoreCase(name) )
									{
										ObjectsConfiguration configuration = ObjectsConfiguration.loadConfiguration(cacheRoot);
										if (configuration != null)
										{
											configuration.setName(name);
											configuration.setCacheFilePath(path);
						            		configuration.setHandlerType(itemType);
						            		root.appendChild2(configuration); //APPEND THE CONFIGURATION IF IT'S VALID
										}
									}
			            		}
				            	else 
				            	{
				            		// A missing cache file yields an empty configuration that
				            		// carries the path, so the first save creates the file there.
				            		ObjectsConfiguration configuration = new ObjectsConfiguration(name, path);
				            		configuration.setHandlerType(itemType);
				            		root.appendChild2(configuration); //APPEND THE CONFIGURATION IF IT'S VALID
				            	}
				            }
						}
					}
				} //END FOR LOOP
			} //END IF nodeName.equalsIgnoreCase("ObjectsIni")
		}
		
		this.tree = tree;
	}
	
	/**
	 * adds file objects to a specific configuration.
	 * 
	 * @param parentNode
	 */
	public final void addFileObjects(ObjectsTreeNode parentNode) {
		ObjectsTreeNode newConfigurationNode = null; 
		
		int nodeType = parentNode.getNodeType();
		// Service, object and other node types return without any action.
		if(nodeType != ObjectsTreeNode.TYPE_CONFIGURATION) {
			return; // only configuration node can open objects from file.
		}
		
		// get the appropriate handler by its type
		ObjectHandler handler = getHandler(parentNode);		
		if (handler != null) {
			// ask user to select some file
			ExtensionFilter[] fileFilters = new ExtensionFilter[] {
					new ExtensionFilter(handler.getFileDialogMessage(), handler.getFileExtensions())};
			
			// A null result from the file chooser ends the method with no change to the tree.
			String selectedfile = ZalrovanStudioApplication.getFilePath(
					handler.getFileDialogTitle(), fileFilters, true);
			
			if (selectedfile != null) {
				ObjectsConfiguration configuration = (ObjectsConfiguration)parentNode;

				// A service whose path equals the chosen file counts as a duplicate; the user may
				// reload it in place, and declining leaves newConfigurationNode null, so nothing
				// is selected.
				ObjectService serviceNode = configuration.getServiceChildByPath(selectedfile);
				if(serviceNode != null) {
					if (ZalrovanStudioApplication.confirm("The selected file has already been added to the Object Panel. Do you want to refresh it"))
						newConfigurationNode = reloadService(serviceNode);
					/* refresh the existing service node */
				} else {
					/* create new service node */
					newConfigurationNode = handler.createService(configuration.getServiceChildName(selectedfile), selectedfile);
					if(newConfigurationNode != null) {
						// The new service is sorted internally, then the configuration is
						// re-sorted after appending, so the insert event must use the index looked
						// up after sorting, not the append position.
						newConfigurationNode.sortChildren(newConfigurationNode.getNamedComparator());
						configuration.appendChild2(newConfigurationNode);
						configuration.sortChildren(configuration.getNamedComparator());
						int selectedNodeIndex = configuration.getChildIndex(newConfigurationNode);
						configuration.markConfigurationDirty();
						this.fireNodeInserted(getTreePathToRoot(configuration), newConfigurationNode, selectedNodeIndex);
					} else {
						ZalrovanStudioApplication.showError(
								"Cannot load objects from " + selectedfile + ". " +
								"Please check the file has correct objects defined. ");
					}
				}
				
				// Both the new-service branch and the reload branch end here, selecting and
				// expanding whichever service node resulted.
				if (newConfigurationNode != null) {
					TreePath path = getTreePathToRoot(newConfigurationNode);
					tree.setSelectionPath(path);
					tree.expandPath(path);	
				}
			} 
		}
	}
	
	/**
	 * adds the objects in a TCF to the configuration node specified by a handler.
	 * 
	 * @param tcf to load objects from.
	 */
	public final void addTcfObjects(Tcf tcf) {
		// get the configuration for this handler
		ObjectsConfiguration configuration = (ObjectsConfiguration)getConfigurationNode(ObjectHandler.TYPE_TCF);
		// Requires a configuration of TCF handler type in the index; without one the TCF's objects
		// are not added.
		if(configuration == null) {
			return; /* invalid configuration */
		}
		
		TCFHandler handler = TCFHandler.getHandler(); 
		if(handler == null) {
			return; /* no handler for tcf */
		}

		String tcfPath = tcf.getFileName();
		// Unlike addFileObjects, a TCF already present under the same file name is skipped without
		// prompting or reloading.
		if(configuration.getServiceChildByPath(tcfPath) != null) {
			return; /* service already added from this tcf */
		}

		ObjectService serviceNode = handler.createServiceFromTcf(
				configuration.getServiceChildName(tcfPath), tcf);
		
		if(serviceNode != null) {
			// There is no sort here: the service stays at the end, and the index returned by the
			// append is the one reported in the insert event.
			int newP = configuration.appendChild2(serviceNode);
			configuration.markConfigurationDirty();
			this.fireNodeInserted(getTreePathToRoot(configuration), serviceNode, newP);
			
			TreePath path = getTreePathToRoot(serviceNode);
			tree.setSelectionPath(path);
			tree.expandPath(path);
		}

	}
	
	/**
	 * Refresh the selected node 
	 * 
	 * @param node
	 */
	public final void refreshNode(ObjectsTreeNode node) {
		ObjectHandler handler = getHandler(node);
		if (handler == null) {
			return;
		}
		int itemType = node.getNodeType();
		// A configuration reloads each service child in turn and leaves the selection untouched.
		if (itemType == ObjectsTreeNode.TYPE_CONFIGURATION) {
			ObjectsTreeNode[] children = node.getChildren();
			int childrenCnt = children.length;
			for (int i1 = 0; i1 < childrenCnt; i1++) {
				int childType = children[i1].getNodeType();
				if (childType == ObjectsTreeNode.TYPE_SERVICE) {
					reloadService((ObjectService) children[i1]);
				}
			}
		} else if (itemType == ObjectsTreeNode.TYPE_SERVICE) {
			// Expansion state is read before the reload because the reloaded service is a new node
			// whose path is not yet expanded.
			boolean autoExpand = tree.isExpanded(getTreePathToRoot(node));
			
			ObjectsTreeNode newNode = reloadService((ObjectService) node);
		  if (newNode != null) {
		  	TreePath treePath = getTreePathToRoot(newNode);
		  	if (autoExpand) {
		  		tree.expandPath(treePath);
		  	}
		  	// addSelectionPath adds to the current selection rather than replacing it.
		  	tree.addSelectionPath(treePath);
		  }
		} else if (itemType == ObjectsTreeNode.TYPE_OBJECT) {
			// An object node refreshes its whole parent service, because reloadService rebuilds
			// services only as a unit from their file.
			ObjectsTreeNode parentNode = node.getParent();
			if (parentNode.getNodeType() == ObjectsTreeNode.TYPE_SERVICE) {
				reloadService((ObjectService) parentNode);
			}
		}
	}

	/**
	 * Refresh service (replace with same path)
	 * 
	 * @param service
	 * @return the new service node or null if it could not be loaded
	 */
	private ObjectsTreeNode reloadService(ObjectService service) {
		ObjectHandler handler = getHandler(service);
		if (handler != null) {
			// The replacement is built from the same name and path before the old node is touched,
			// so a failed load leaves the tree as it was and only shows an error.
			ObjectService serviceNode = handler.createService(
					service.getName(), service.getPath());
			if (serviceNode != null) {
				ObjectsTreeNode configuration = service.getParent();
				TreePath path = getTreePathToRoot(configuration);
				int index = configuration.removeChild(service);
				if (index != -1) {
					fireNodeRemoved(path, service, index);
				}
				// Reinserting at the index just removed keeps the service's place among its
				// siblings; for example, a service removed from index 2 comes back at index 2.
				index = configuration.insertChild(index, serviceNode);
				if (index != -1) {
					fireNodeInserted(path, serviceNode, index);
				}
				configuration.markConfigurationDirty();
				return serviceNode;
			} else {
				ZalrovanStudioApplication.showError(
						"Cannot load objects from " + service.getPath() + ". " +
						"Please check the file has correct objects defined. ");
			}
		}
		return null;
	}

	/**
	 * remove child node
	 * - if the parent node only has one child then remove parent node
	 * 
	 * @param child
	 */
	public final void removeNode(ObjectsTreeNode child) {
		ObjectsTreeNode parent = child.getParent();		
		// When an object is the only child of its service, the service itself is removed instead,
		// so no empty service remains under the configuration.
		if (child.getNodeType() == ObjectsTreeNode.TYPE_OBJECT) {
			if (this.getIndexOfChild(parent, child) != -1) {
				if (this.getChildCount(parent) == 1) {
					child = parent;
					parent = parent.getParent();
				}
			}
		}
				
		int index = this.getIndexOfChild(parent, child);
		if (index != -1) {
			parent.removeChildAt(index);
			// markConfigurationDirty walks up from the parent to the nearest configuration, so
			// removing an object or service marks that configuration for the next save.
			parent.markConfigurationDirty();
			this.fireNodeRemoved(this.getTreePathToRoot(parent), child, index);
		}
	}

	/**
	 * Edits passed in from the view are discarded; nodes are never renamed through this path.
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		// do nothing
	}	
	
	@Override
	public Object getChild(Object parent, int index) {
		// A parent that is not an ObjectsTreeNode is logged and reported as having no child at
		// that index.
		try {
			return ((ObjectsTreeNode) parent).getChild(index);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public int getChildCount(Object parent) {
		try {
			return ((ObjectsTreeNode) parent).getChildCount();
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * @param type handler type of the configuration.
	 * @return configuration ObjectTreeNode with the specified type or null.
	 */
	public ObjectsTreeNode getConfigurationNode(int type) {
		// Only direct children of root are searched, and the first one whose handler type matches
		// is returned.
		for (int i = 0; i < root.getChildCount(); i++) {
			ObjectsTreeNode child = root.getChild(i);
			int childType = child.getHandlerType();
			if (childType == type) {
				return child;		
			}
		}

		return null;
	}
	
	/**
	 * get handler of parent object type
	 * 
	 * @param parentNode
	 * @return the handler for the node's handler type
	 */
	private ObjectHandler getHandler(final ObjectsTreeNode parentNode) {
		// Nodes below a configuration take the handler type of the nearest configuration above
		// them, so services and objects resolve to their configuration's handler.
		int itemType = parentNode.getHandlerType();
		return ObjectHandler.getHandler(itemType);		
	}
			
	@Override
	public int getIndexOfChild(Object parent, Object child) {
		try {
			return ((ObjectsTreeNode) parent).getChildIndex((ObjectsTreeNode) child);
		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * @param handlerType
	 * @param objectName
	 * @param objectType
	 * @return ObjectObject
	 */
	public ObjectObject getLoadedObject(int handlerType, String objectName, String objectType) {
		if (root == null) {
			return null;
		}
		ObjectsTreeNode configuration = getConfigurationNode(handlerType);
		if (configuration != null && configuration.getNodeType() == ObjectsTreeNode.TYPE_CONFIGURATION) {
			return ((ObjectsConfiguration) configuration).getLoadedObject(objectName, objectType);
		}
				
		return null;
	}

	@Override
	public Object getParent(Object node) {
		return ((ObjectsTreeNode) node).getParent();
	}

	@Override
	public Object getRoot() {
		if (root == null) {
			root = new ObjectsIni();
		}
		return root;
	}

	@Override
	public boolean isLeaf(Object node) {
		// Any childless node counts as a leaf, including an empty configuration or service.
		if (((ObjectsTreeNode) node).getChildCount() == 0) {
			return true;
		}
		return false;
	}
	
  /**
   * write cache files if altered.
   */
	public final void saveCacheFiles() {
		try {
			//if configuration is changed then write its cache file
			ObjectsIni objectsIni = root;
			ObjectsTreeNode[] children = objectsIni.getChildren();
			int childrenCnt = children.length;
			for (int i1 = 0; i1 < childrenCnt; i1++) {
				if (children[i1].getNodeType() == ObjectsTreeNode.TYPE_CONFIGURATION) {
					ObjectsConfiguration configuration = (ObjectsConfiguration) children[i1];
					
					// isLoaded serves as the dirty flag set by markConfigurationDirty; only
					// flagged configurations are written.
					if (configuration.isLoaded()) {
			      Document doc = XmlUtil.newDocument();
			      Element ele = doc.createElement("Cache");
			      ele.setAttribute("id", configuration.getName());
						// The root id and Version written here are exactly what the constructor
						// checks, so a written cache is loaded again on the next start.
						ele.setAttribute("Version", "0x00000001");		
			      ObjectsConfiguration.saveConfiguration(ele, configuration);
			      doc.appendChild(ele);
			      String filePath = configuration.getCacheFilePath();
			      File file = new File(filePath);
			      // A missing cache file, and its parent directories if needed, are created first;
			      // failing to create either aborts the save with an exception.
			      if(!file.exists()){
			          boolean ok = true;
			          if (!file.getParentFile().exists()) {
			              ok = ok && file.getParentFile().mkdirs();
			          }
			          if (ok) {
			              ok = ok && file.createNewFile();
			          }
			          if (!ok) {
			  					throw new Exception("Can't create cache file: "+filePath);
			          }
			      }
			      XmlUtil.writeDocumentToPath(doc, filePath);
			      // The flag is cleared only after a successful write, so a failed write leaves
			      // the configuration dirty.
			      configuration.setLoaded(false);
			    }
				}
			}
		} catch (Throwable thrown) {
			// Any failure, including checked IO and parser exceptions, reaches the caller
			// unwrapped; configurations written before the failure stay saved and clean.
			throw rethrow(thrown);
		}
	}

	/**
	 * rethrows the given exception without it having to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter is erased at runtime, so the original throwable is thrown
		// unchanged while the compiler treats the call as unchecked; the return type exists only
		// so callers can write throw rethrow(...).
		throw (T) thrown;
	}
}
