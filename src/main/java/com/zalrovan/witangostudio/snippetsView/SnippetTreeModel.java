/*
 * Maps a set of XML snippet documents onto a Swing tree model. A hidden root node has one child
 * per document: that document's top SnippetFolder element. Deeper levels are handled by
 * SnippetTreeNode. The documents live in the static configInfos vector, and cacheDocument keeps
 * the in-memory column snippet cache at index 0. The first constructor resets that vector and then
 * loads every document named in a config-list file; the second only installs the cache from the
 * given XML. Edits change the DOM through SnippetTreeNode, fire model events, restore expansion on
 * the tree and write the owning document back through saveConfig; searches run XPath over the
 * documents and keep their hits in searchResults.
 */
package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.querySpecification.SearchAction;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.TreePath;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Because configInfos and searchResults are static, every instance shares the same documents and
 * search hits, and building a model with the first constructor replaces the document list for all
 * of them.
 */
public class SnippetTreeModel extends ZalrovanTreeModel {

    /**
     * Finds the config whose DOM is the very document that owns the node's DOM node, compared by
     * identity rather than by content; the first match wins, and null means no loaded document
     * owns the node.
     */
    public static SnippetConfigInfo getConfigInfo(SnippetTreeNode node) {
        for (int i = 0; i < configInfos.size(); i++) {
            SnippetConfigInfo config = (SnippetConfigInfo) configInfos.elementAt(i);
            if (node.getDomNode().getOwnerDocument() == config.getDom()) {
                return config;
            }
        }
        return null;
    }

    public SnippetTreeModel(SnippetTree snippetTree, String configListFile,
            Vector allConfigNames, Vector validConfigNames) throws IOException,
            ParserConfigurationException, SAXException {

        super();

        // Starts from an empty document list, so documents loaded by an earlier model are dropped.
        SnippetTreeModel.configInfos = new Vector();

        // Adds All and then the name of each document that loads to the caller's allConfigNames;
        // validConfigNames is not touched here.
        loadConfigs(configListFile, allConfigNames);

        // searchResults is only created here; the second constructor leaves it as it is.
        searchResults = new Vector();

        tree = snippetTree;
    }

    public SnippetTreeModel(SnippetTree snippetTree, Vector pathList,
            StringBuffer docXml) {

        super();

        String cacheName = ZalrovanStudioApplication.getString("ColumnSnippet");
        
        // Non-empty XML becomes the cache document; null or empty XML falls back to the empty
        // template with the cache name as its folder name.
        if (docXml != null && docXml.length()>0) {
            cacheDocument(cacheName, docXml);
        } else {
        	cacheDocument(cacheName, new StringBuffer(emptyCacheTemplate.replaceAll("xxx", cacheName)));
        }

        tree = snippetTree;
    }

    private void loadConfigs(String configListFile, Vector allConfigNames)
            throws IOException, ParserConfigurationException, SAXException {

        // All comes first in the name list, matching the value that searchSnippet compares
        // case-insensitively to mean every document.
        allConfigNames.add("All");

        Document configList = XmlUtil.parseFile(configListFile);

        // Start with an empty cache.
        cacheDocument(ZalrovanStudioApplication.getString("ColumnSnippet"), new StringBuffer(SearchAction.cacheHeaderXml+"</SnippetFolder></Cache>"));

        // The cache is installed before any file is read, so loaded documents are appended after
        // index 0. Each element child of the list's root names one document through its name, Path
        // and Image children, while text and comment nodes are skipped.
        for (int i = 0; i < configList.getDocumentElement().getChildNodes()
                .getLength(); i++) {

            Node node = configList.getDocumentElement().getChildNodes()
                    .item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;

            String configName = XmlUtil.getText(XmlUtil.getChildElement(
                    "name", (Element) node));
            String configFile = UserPreference.resolvePath(XmlUtil
                    .getText(XmlUtil.getChildElement("Path", (Element) node)));
            String configImage = XmlUtil.getText(XmlUtil.getChildElement(
                    "Image", (Element) node));

            loadConfig(configName, configFile, configImage, allConfigNames);
        }
    }

    private void loadConfig(String name, String path, String image,
			Vector allConfigNames) throws IOException {
		// Repeats until the document parses: a parse failure rewrites the file with the empty
		// template and the loop reads it again, so a damaged file ends up as an empty folder named
		// after the config. A null DOM for any name but the column snippet name skips the config
		// entirely, and an IOException while rewriting ends the loop by propagating.
		boolean leave = false;
		while (leave == false) {
			try {
				Document dom = XmlUtil.parseFile(path);
				if (dom == null
						&& !name.equals(ZalrovanStudioApplication
								.getString("ColumnSnippet")))
					return;
				// Appending keeps documents in the order of the list file, behind the cache.
				configInfos.add(new SnippetConfigInfo(name, path, image, dom));
				allConfigNames.add(name);
				leave = true;
			} catch (Exception e) {
					// create a new file or overwrite the current one, if there is a parser error.
					File f = new File(path);
					// createNewFile returns false when the file exists; its contents are then
					// copied to an old- prefixed sibling, but only when that backup does not exist
					// yet, so a first backup is never overwritten.
					if (!f.createNewFile()) {
						// the file already exists; keep a copy of it if a backup file can be created.
						File f2 = backupFileFor(path);
						if (f2.createNewFile()) {
							copyStream(new FileInputStream(f), new FileOutputStream(f2));
						}
					}
					
					// The name is escaped so a config name holding & or < still yields well-formed
					// XML; getBytes uses the platform default charset.
					FileOutputStream fos = new FileOutputStream(f);
					fos.write(emptyCacheTemplate.replaceAll("xxx", escapeXmlText(name)).getBytes());
					fos.close();
			}

		}
	}

    private static String lineSeparator = System.getProperty("line.separator");

	/**
	 * Empty cache document: a Cache root holding one SnippetFolder whose SnippetFolderName is the
	 * placeholder xxx, which callers swap for a folder name with replaceAll; getActualElementRoot
	 * later finds this SnippetFolder as the document's visible node.
	 */
	private static String emptyCacheTemplate = new StringBuilder()
			.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")
			.append(lineSeparator).append("<Cache ")
			.append("Version=\"0x00000001\" ").append("editable=\"true\">")
			.append(lineSeparator).append("<SnippetFolder>")
			.append(lineSeparator).append("<SnippetFolderName>")
			.append("xxx").append("</SnippetFolderName>")
			.append(lineSeparator).append("</SnippetFolder>").append("</Cache>")
			.toString();
    
    // store in the snippet cache
    private static void cacheDocument(String cacheName, StringBuffer docXml) {
        try {
            SnippetConfigInfo configInfo = null;
            
            // A null parse result leaves the list unchanged, and any exception is only printed, so
            // callers cannot tell whether the cache was installed.
            Document cacheHeader = XmlUtil.parseString(docXml);
            
            if (cacheHeader == null) 
            	return;
            
            // Update existing one, if any.
            if (!configInfos.isEmpty()) {
            	// Index 0 is reused only when its name equals the column snippet name, in which
            	// case just its DOM is replaced; otherwise a new config with empty path and image
            	// goes in front, pushing loaded documents down by one.
            	configInfo = ((SnippetConfigInfo) configInfos.firstElement());
	            if (configInfo != null 
	            		&& configInfo.getName().equals(ZalrovanStudioApplication.getString("ColumnSnippet"))) {
	            	configInfo.setDom(cacheHeader);
	                configInfos.removeElementAt(0);
	                configInfos.insertElementAt(configInfo,0);
	            } 
	            else // otherwise create a new one.
	                configInfos.insertElementAt(new SnippetConfigInfo(cacheName, "", "", cacheHeader),0);
            } else {
	            configInfos.insertElementAt(new SnippetConfigInfo(cacheName, "", "", cacheHeader),0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Keeps all tokens but the last as the directory and the last as the file name, then prefixes
	 * that name with old-. Example on Unix: /home/u/snips.xml gives directory /home/u/ and a File
	 * for /home/u//old-snips.xml, which java.io.File normalizes to /home/u/old-snips.xml.
	 */
	private static File backupFileFor(String path) {
		StringTokenizer t = new StringTokenizer(path, File.separator);
		// StringTokenizer drops empty tokens, so a leading separator has to be restored by hand.
		String pathWithoutFilename = path.startsWith(File.separator) ? File.separator : "";
		String filename = null;
		int nbtokens = t.countTokens();
		int index = 1;
		while (t.hasMoreTokens()) {
			if (index == nbtokens) {
				filename = t.nextToken();
			}
			else {
				pathWithoutFilename = pathWithoutFilename+t.nextToken()+File.separator;
			}
			index++;
		}
		return new File(pathWithoutFilename+File.separator+"old-"+filename);
	}

	/**
	 * & is replaced first, so the entities added for < and > are not escaped a second time.
	 */
	private static String escapeXmlText(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Copies text line by line, ending each line with the platform line separator, so line endings
	 * are rewritten and bytes pass through the default charset; both streams are closed after the
	 * last line.
	 */
	private static void copyStream(FileInputStream fis, FileOutputStream fos)
			throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
		String line = null;
		
		while ( (line = reader.readLine()) != null) {
			fos.write((line+System.getProperty("line.separator")).getBytes());
		}
		fos.close();
		fis.close();
	}

    /**
     * Copies each top-level node under parent, fires one structure change for parent, then
     * re-expands the saved paths. Expanded paths must be gathered before the structure change,
     * because JTree drops expansion below a changed node. With clearClipboard set, the originals
     * are removed afterwards, turning the paste into a move.
     */
    public final void pasteNodes(SnippetTreeNode parent, Object[] anyOrderNodes,
            boolean clearClipboard) {

        Object[] nodes = filterTopLevel(anyOrderNodes);

        SnippetTreeNode copy;

        int count = nodes.length;
        ArrayList expandPaths = new ArrayList();
        TreePath parentPath = getTreePathToRoot(parent);

        if (tree.isExpanded(parentPath))
            expandPaths.add(parentPath);
        getExpandPaths(parent, expandPaths);

        // Do the actual insertions. For each pasted snippet, also synch up
        // equivalently wired descendants.
        for (int i = 0; i < count; ++i) {
            SnippetTreeNode child = (SnippetTreeNode) nodes[i];

            // Expansion is read from the source node, since the copy has no path in the tree yet.
            boolean isExpand = tree.isExpanded(getTreePathToRoot(child));

            // insert a copy into the parent.
            copy = child.copyNode(parent);
            String name = copy.getDisplayName();
            // The copy is renamed only when parent.getChildDefaultName returns a name different
            // from its own.
            String defaultName = parent.getChildDefaultName(name);
            if (!defaultName.equals(name)) {
                copy.setDisplayName(defaultName);
            }
            parent.insertChild(copy, true);

            // expand copy if necessary
            TreePath copyPath = getTreePathToRoot(copy);
            if (isExpand)
                expandPaths.add(copyPath);

            // now synchronize the copy with its master's descendants.
            getSynchronizedExpandPaths(child, copy, expandPaths);

            // The first copy replaces the selection and later copies are added to it, so every
            // pasted copy ends up selected.
            if (i == 0) {
                tree.setSelectionPath(copyPath);
            } else {
                tree.addSelectionPath(copyPath);
            }
            tree.scrollPathToVisible(copyPath);
        }

        this.fireStructureChanged(parentPath);

        ListIterator it = expandPaths.listIterator();
        while (it.hasNext()) {
            tree.expandPath((TreePath) it.next());
        }

        if (clearClipboard)
            refreshParentPaths(nodes);

        // Only parent's document is written here; the originals' documents are written per removal
        // in refreshChildPath.
        saveConfig(parent);
    }

    /**
     * Removes each original from its current parent, found through the node's path to the root,
     * using the same editable check as refreshChildPath.
     */
    private void refreshParentPaths(Object[] paths) {
        TreePath parentPath, childPath;
        SnippetTreeNode parent, child;

        for (int i = 0; i < paths.length; ++i) {
            child = (SnippetTreeNode) paths[i];
            childPath = getTreePathToRoot(child);
            parentPath = childPath.getParentPath();
            parent = (SnippetTreeNode) parentPath.getLastPathComponent();
            refreshChildPath(parentPath, parent, child);
        }
    }

    /**
     * Removes the last node of each given path from the node before it; each removal saves that
     * parent's document.
     */
    public final void refreshPaths(TreePath[] paths) {
        for (int i = 0; i < paths.length; ++i) {
            TreePath parentPath = paths[i].getParentPath();
            SnippetTreeNode parent = (SnippetTreeNode) parentPath
                    .getLastPathComponent();
            SnippetTreeNode child = (SnippetTreeNode) paths[i]
                    .getLastPathComponent();
            refreshChildPath(parentPath, parent, child);
        }
    }

    /**
     * Fires the insert with the index that insertChild returns so the view adds the row in the
     * same place; insertChild gets true for snippets and false for folders.
     */
    public final SnippetTreeNode addChild(TreePath parentPath,
            SnippetTreeNode parent, String name, boolean isFolder) {

        SnippetTreeNode newNode = parent.createNode(name, isFolder);
        fireNodeInserted(parentPath, newNode, parent.insertChild(newNode, !isFolder));
        saveConfig(parent);
        return newNode;
    }

    // Removes the child from an editable parent and saves the parent's config.
    private void refreshChildPath(TreePath parentPath, SnippetTreeNode parent,
            SnippetTreeNode child) {
        // A parent that is not editable keeps the child, and nothing is fired or saved.
        if (!parent.isEditable(false))
            return;

        // The index from removeChild must go to fireNodeRemoved so listeners drop the right row.
        int index = parent.removeChild(child, true);
        fireNodeRemoved(parentPath, child, index);
        saveConfig(parent);
    }

    private void saveConfig(SnippetTreeNode modifiedNode) {
        Document dom;
        String configFile;
        SnippetConfigInfo configInfo = getConfigInfo(modifiedNode);
        // Nodes whose document belongs to no config are not written. A write failure is shown to
        // the user, except for the column snippet cache, which has no file and stays in memory.
        if (configInfo != null) {
            dom = configInfo.getDom();
            configFile = configInfo.getConfigFile();

            try {
                XmlUtil.writeDocumentToPath(dom, configFile);
            } catch (Exception e) {
                String msg = e.getMessage();
                System.out.println(msg);
                if (configFile.length() > 0)
                    ZalrovanStudioApplication.showError(msg);
            }
        }
    }

    /**
     * Clears the hits shared by all models, so a later findSnippet with a positive index returns
     * null until a new search runs.
     */
    public static void clearSearchResults() {
        searchResults.clear();
    }

    /**
     * Takes the first document whose config name matches folderName ignoring case, then looks for
     * a Snippet named snippetName directly under a SnippetFolder named snippetFolderName. Example:
     * Loops and For give //SnippetFolder[SnippetFolderName="Loops"]/Snippet[SnippetName="For"],
     * and only the first match is used. An unknown folder or any exception gives null.
     */
    public String getSnippetContent(String folderName, String snippetFolderName,
			String snippetName) {
		SnippetConfigInfo sci;
		Document dom = null;
		for (int i = 0; i < configInfos.size(); i++) {
			sci = ((SnippetConfigInfo) configInfos.get(i));
			if (sci.getName().equalsIgnoreCase(folderName)) {
				dom = sci.getDom();
				break;
			}
		}
		if (dom != null) {
			String expr = "//SnippetFolder[SnippetFolderName="+xpathLiteral(snippetFolderName);
			expr += "]/Snippet[SnippetName="+xpathLiteral(snippetName);
			expr += "]";
			try {
				NodeList result = evaluateXPath(expr, dom.getDocumentElement());
				SnippetTreeNode snippet = SnippetTreeNode.getTreeNode(result.item(0));
				if (snippet != null) return snippet.getContent();
				else return null;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
    
    /**
     * A positive index pages through hits from an earlier search without re-running it, returning
     * null past the end; index 0 or less clears the hits and runs a new search. wrap is passed as
     * findAll, so a new search keeps every hit only when wrap is true. Example: three hits, then
     * indexes 1 and 2 return the second and third, and 3 returns null.
     */
    public final SnippetTreeNode findSnippet(String searchString,
    		String folderName, int index, boolean wrap) {
        if (index > 0) {
            if (index >= searchResults.size())
                return null;
            else {
                Node nextOne = (Node) searchResults.elementAt(index);
                return SnippetTreeNode.getTreeNode(nextOne);
            }
        }
        searchResults.clear();
        Node result = searchSnippet(searchString, folderName, wrap);
        return SnippetTreeNode.getTreeNode(result);
    }

    /**
     * The owning document is written at once, and no tree event is fired.
     */
    public final void setNodeContent(SnippetTreeNode sender, String content) {
        sender.setContent(content);
        saveConfig(sender);
    }

    /**
     * Created lazily with no DOM node, so it stands for no document; the model's methods recognise
     * it by identity.
     */
    @Override
    public Object getRoot() {
        if (rootNode == null) {
            rootNode = new SnippetTreeNode(null); // Root does not have a dom
                                                    // node
        }
        return rootNode;
    }

    /**
     * A node whose own parent is null is the top folder of a document and is shown under the
     * synthetic root.
     */
    @Override
    public Object getParent(Object n) {
        SnippetTreeNode node = (SnippetTreeNode) n;

        if (node == rootNode)
            return null;
        SnippetTreeNode parent = node.getParent();
        if (parent == null)
            return rootNode;
        return parent;
    }

    /**
     * The root is a leaf only when no document is loaded; any other node with no children, an
     * empty folder included, shows as a leaf.
     */
    @Override
    public boolean isLeaf(Object n) {
        SnippetTreeNode node = (SnippetTreeNode) n;

        if (node == rootNode) {
            if (configInfos.size() == 0)
                return true;
            else
                return false;
        }
        else {
            if (node.getChildCount() > 0) {
                return false;
            } else {
				return true;
            }
        }
    }

    /**
     * The root has one child per entry in configInfos, the cache included.
     */
    @Override
    public int getChildCount(Object n) {
        SnippetTreeNode node = (SnippetTreeNode) n;

        if (node == rootNode)
            return configInfos.size();
        else
            return node.getChildCount();
    }

    /**
     * Appends descendants to the given list. A node whose getNodeType equals Node.ELEMENT_NODE
     * adds nothing; the root adds each document's SnippetFolder and recurses into it; other nodes
     * use collectChildren with nodeType. Callers in this model pass 0.
     */
    public void getDescendant(SnippetTreeNode snippet, int nodeType, ArrayList descendants) {
        if (snippet.getNodeType() == Node.ELEMENT_NODE) {
            return ;
        } else if (snippet == rootNode) {
            SnippetConfigInfo config ;
            SnippetTreeNode child; 
            int count = configInfos.size();

            for (int i = 0; i < count; ++i) {
                config = (SnippetConfigInfo) configInfos.get(i);
                child = SnippetTreeNode.getTreeNode(getActualElementRoot(config.getDom()));
                descendants.add(child);
                getDescendant(child, nodeType, descendants);
            }
        } else {
            snippet.collectChildren(nodeType, descendants);
        }
    }

    /**
     * For the root, index maps straight to configInfos order, so the cache is the first row.
     */
    @Override
    public Object getChild(Object n, int index) {
        SnippetTreeNode node = (SnippetTreeNode) n;

        if (node == rootNode) {
            SnippetConfigInfo config = (SnippetConfigInfo) configInfos.get(index);
            return SnippetTreeNode.getTreeNode(getActualElementRoot(config.getDom()));
        } else {
            return node.getChild(index, true);
        }
    }

    /**
     * Compares each document's SnippetFolder with the child's DOM node by identity and returns -1
     * when none matches.
     */
    @Override
    public int getIndexOfChild(Object p, Object ch) {
        SnippetTreeNode node = (SnippetTreeNode) p;
        SnippetTreeNode child = (SnippetTreeNode) ch;

        if (node == rootNode) {
            Document dom;
            for (int i = 0; i < configInfos.size(); ++i) {
                dom = ((SnippetConfigInfo) configInfos.get(i)).getDom();
                Element e = getActualElementRoot(dom);
                if (e == child.getDomNode()) {
                    return i;
                }
            }
            return -1;
        } else {
            return node.indexOfChild(child);
        }
    }

    /**
     * Runs when a label edit ends. A new name already used by a sibling shows a warning and
     * reopens the editor, changing nothing. An unchanged name does nothing when getNodeType equals
     * Node.ELEMENT_NODE. Otherwise the node is moved if isOutOfOrder reports the new name breaks
     * sibling order, or just renamed, and the parent's document is saved.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        SnippetTreeNode oldNode = (SnippetTreeNode) path.getLastPathComponent();
        TreePath parentPath = path.getParentPath();
        boolean isExpand = tree.isExpanded(path);
        SnippetTreeNode ancestor = (SnippetTreeNode) parentPath
                .getLastPathComponent();

        if (!oldNode.getDisplayName().equals(newValue)) {
            // The label has changed - make sure its new name is not used yet.
            if (ancestor.hasChildNamed((String) newValue)) {
                SnippetTree.showNameInUseWarning();
                tree.startEditingAtPath(path);
                return;
            }
        } else {
            // unchanged name: nothing to do for elements.
            int nodeType = oldNode.getNodeType();
            if (nodeType == Node.ELEMENT_NODE) {
                return;
            }
        }

        // check for snippet order change.
        String nameString = (String) newValue;
        // The node and its ancestors stay the same objects through the move, so this path still
        // selects the node afterwards.
        TreePath selectPath = getTreePathToRoot(oldNode);
        if (ancestor.isOutOfOrder(oldNode, nameString)) {
            // reorder needed.
            ArrayList expandPaths = new ArrayList();

            // save all descendant expand paths to restore later
            if (tree.isExpanded(selectPath))
                expandPaths.add(selectPath);
            getExpandPaths(oldNode, expandPaths);

            // and reposition it in the tree by removing & inserting it.
            // First remove old node
            int index = ancestor.removeChild(oldNode, false);
            fireNodeRemoved(parentPath, oldNode, index);

            // set node to new value and insert
            oldNode.setDisplayName(nameString);
            fireNodeInserted(parentPath, oldNode, ancestor.insertChild(
                    oldNode, true));

            // restore expansions
            ListIterator it = expandPaths.listIterator();
            while (it.hasNext()) {
                tree.expandPath((TreePath) it.next());
            }
        } else {
            // just change its name
            oldNode.setDisplayName(nameString);
        }
        tree.scrollPathToVisible(selectPath);
        tree.setSelectionPath(selectPath);
        saveConfig(ancestor);
    }

    /**
     * Adds the path of each descendant the tree currently shows expanded; callers check the node
     * itself.
     */
    private void getExpandPaths(SnippetTreeNode snippet, ArrayList expandPaths) {
        ArrayList descendants = new ArrayList();

        getDescendant(snippet, 0, descendants);
        for (ListIterator i = descendants.listIterator(); i.hasNext();) {
            SnippetTreeNode n = (SnippetTreeNode) i.next();
            TreePath path = getTreePathToRoot(n);
            if (tree.isExpanded(path))
                expandPaths.add(path);
        }
    }

    // Puts paths expanded from expandedRoot into newExpandedRoot,
    // matching descendants by display name.
    private void getSynchronizedExpandPaths(SnippetTreeNode expandedRoot,
            SnippetTreeNode newExpandedRoot, ArrayList newExpandPaths) {

        // Names of expanded nodes under the source are gathered first, and the method returns
        // early when none are expanded.
        ArrayList names = new ArrayList();
        ArrayList newDescendants = new ArrayList();

        getDescendant(expandedRoot, 0, newDescendants);
        for (ListIterator i = newDescendants.listIterator(); i.hasNext();) {
            SnippetTreeNode n = (SnippetTreeNode) i.next();
            TreePath path = getTreePathToRoot(n);
            if (tree.isExpanded(path))
                names.add(n.getDisplayName());
        }

        if (names.isEmpty())
            return;

        newDescendants.clear();
        getDescendant(newExpandedRoot, 0, newDescendants);

        // Matching is by display name only, so every copy descendant with a listed name is
        // expanded, even when two share a name and only one was open in the source.
        for (ListIterator i = newDescendants.listIterator(); i.hasNext();) {
            SnippetTreeNode n = (SnippetTreeNode) i.next();
            if (names.contains(n.getDisplayName())) {
                TreePath path = getTreePathToRoot(n);
                newExpandPaths.add(path);
            }
        }
    }

    /**
     * Runs the XPath over each document in list order, cache first. With findAll every hit is
     * appended; otherwise the loop stops at the first document with a hit and appends only that
     * hit.
     */
    private void collectNodes(String xpathExp, boolean findAll)
			throws XPathExpressionException {
		int max = configInfos.size();
		SnippetConfigInfo cfgInfo;
		Document doc;
		for (int i = 0; i < max; ++i) {
			cfgInfo = (SnippetConfigInfo) configInfos.get(i);

			doc = cfgInfo.getDom();
			NodeList nodes;
			nodes = evaluateXPath(xpathExp, doc.getDocumentElement());
			if (findAll) {
				// get and store all results - if any from this config.
				for (int j = 0; j < nodes.getLength(); j++) {
					searchResults.add(nodes.item(j));
				}
			} else {
				if (nodes.getLength() > 0) {
					searchResults.add(nodes.item(0));
					break;
				}
			}
		}
	}

    /**
     * Same as collectNodes but limited to one document; with findAll false only item 0 of the
     * result is appended.
     */
    private void collectNodesInDocument(String xpathExp, boolean findAll, Document d)
	throws XPathExpressionException {
		NodeList nodes;
		nodes = evaluateXPath(xpathExp, d.getDocumentElement());
		if (findAll) {
			// get and store all results.
			for (int j = 0; j < nodes.getLength(); j++) {
				searchResults.add(nodes.item(j));
			}
		} else {
			searchResults.add(nodes.item(0));
		}
	}

    /**
     * Builds a case-insensitive contains test over the whole text of each Snippet, names included.
     * Example: Loop gives //Snippet[contains(translate(.,"ABC…Z","abc…z"),
     * translate("Loop","ABC…Z","abc…z"))], so loop and LOOP both match. Only ASCII letters are
     * folded. A folder name matching no config falls back to all documents. The first stored hit
     * is returned, with null for no hits or any exception.
     */
    private Node searchSnippet(String lookFor, String folderName, boolean findAll) {
        String upcase = "\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\"";
        String lowcase = "\"abcdefghijklmnopqrstuvwxyz\"";

        // case-insensitive "contains" match on the snippet text
        String snippetXpathLeadIn = "//Snippet[contains(translate(.,";
        snippetXpathLeadIn += upcase + "," + lowcase + ")," + " translate(" + xpathLiteral(lookFor) + ",";
        snippetXpathLeadIn += upcase + "," + lowcase + "))]";

        try {
        	if (!folderName.equalsIgnoreCase("all")) {
        		SnippetConfigInfo sci;
        		Document dom = null;
        		for (int i = 0; i < configInfos.size(); i++) {
        			sci = ((SnippetConfigInfo) configInfos.get(i));
        			if (sci.getName().equalsIgnoreCase(folderName)) {
        				dom = sci.getDom();
        				break;
        			}
        		}
        		if (dom == null)
        			collectNodes(snippetXpathLeadIn, findAll);
        		else
        			collectNodesInDocument(snippetXpathLeadIn, findAll, dom);
        	} else {
        		collectNodes(snippetXpathLeadIn, findAll);
        	}
        	if (searchResults.size() == 0) {
        		return null;
        	} else {
        		return (Node) searchResults.elementAt(0);
        	}
        } catch (Exception e) {
            return null;
        }
    }

    // Builds an XPath string literal for any text, using concat() when it holds both quote kinds.
    private static String xpathLiteral(String text) {
        // String.valueOf turns a null argument into the text null.
        text = String.valueOf(text);
        if (text.indexOf('"') < 0)
            return "\"" + text + "\"";
        if (text.indexOf('\'') < 0)
            return "'" + text + "'";
        // Example: He said "it's" gives concat("He said ",'"',"it's",'"',""), with each double
        // quote emitted as a single-quoted piece.
        return "concat(\"" + text.replace("\"", "\",'\"',\"") + "\")";
    }

    /**
     * A new XPath is built on every call, and the result is read as a node set, so expressions
     * must select nodes.
     */
    private static NodeList evaluateXPath(String xpathExp, Node context)
            throws XPathExpressionException {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        return (NodeList) xpath.evaluate(xpathExp, context,
                XPathConstants.NODESET);
    }

    /**
     * Returns the first element child of the root named SnippetFolder, ignoring case, or null when
     * there is none; this element is what the tree shows for a document.
     */
    private Element getActualElementRoot(Document config) {
        NodeList list = config.getDocumentElement().getChildNodes();
        Node child;
        for (int i = 0; i < list.getLength(); ++i) {
            child = list.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                if (child.getNodeName().equalsIgnoreCase("SnippetFolder")) {
                    return (Element) child;
                }
            }
        }
        return null;
    }

    /**
     * Adds a slash before each display name along the path and skips empty names. Example: names
     * "", Cache, Loops and For give /Cache/Loops/For.
     */
    public String getStringRepresentation(TreePath path) {
        Object[] nodelist = path.getPath();
        StringBuffer buf = new StringBuffer();
        SnippetTreeNode node;
        String name;
        for (int i = 0; i < nodelist.length; i++) {
            node = (SnippetTreeNode) nodelist[i];
            name = node.getDisplayName();
            if (!name.equals("")) {
                buf.append('/');
                buf.append(name);
            }
        }
        return new String(buf);
    }

    /**
     * Made on the first getRoot call; identity with it marks the synthetic root in every tree
     * method.
     */
    private SnippetTreeNode rootNode = null;

    /**
     * The view used to read and restore expansion and selection; both constructors set it, and the
     * edit methods rely on it.
     */
    private SnippetTree tree;

    /**
     * SnippetConfigInfo entries in tree row order, shared by all instances, with the cache at
     * index 0.
     */
    private static Vector configInfos;
    
    /**
     * DOM nodes from the last search in the order collected; findSnippet reads them by index.
     */
    private static Vector searchResults;
}
