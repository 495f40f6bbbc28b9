/*
 * Builds and serves the tree shown in the database view. The constructor creates a root node and
 * hangs up to two ini nodes under it. The TreeModel callbacks (getChild, getChildCount,
 * getIndexOfChild, getParent, isLeaf) simply delegate to DatabaseTreeNode, while the lookup
 * methods walk the fixed shape root, ini node, datasource, table, column. Structural changes
 * should go through insertNode, removeNode, refreshChildren or reloadNode so that listeners get
 * the matching event from the inherited fire methods; changing a node's child list directly leaves
 * views stale.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.tree.TreePath;

public class DatabaseTreeModel extends ZalrovanTreeModel {
	private DatabaseTreeNode rootNode = null;

	public DatabaseTreeModel() {
		this.rootNode = new DatabaseTreeNode(DatabaseTreeNode.ROOT_TYPE);

		DatabaseTreeIniNode zalrovanIniNode;
		// Each ini node is added only when loadForType returns one, so the root may end up with
		// zero, one or two children.
		if ((zalrovanIniNode = DatabaseTreeIniNode.loadForType(0)) != null) {
			rootNode.addChild(zalrovanIniNode);
		}

		DatabaseTreeIniNode dsxIniNode;
		int dsxType;
		// The second ini node is loaded with type 2 on macOS and type 1 elsewhere.
		if (ZalrovanStudioApplication.macOs) {
			dsxType = 2;
		} else {
			dsxType = 1;
		}
		if ((dsxIniNode = DatabaseTreeIniNode.loadForType(dsxType)) != null) {
			rootNode.addChild(dsxIniNode);
		}
	}

	public final void insertNode(DatabaseTreeNode parentNode, DatabaseTreeNode childNode) {
		// The index comes from addChild after it re-sorts the list, so the event reports where the
		// child actually landed. A rejected or null child yields -1.
		int newIndex = parentNode.addChild(childNode);
		fireNodeInserted(getTreePathToRoot(parentNode), childNode, newIndex);
	}

	/**
	 * Collects every datasource node sitting directly under an ini node, skipping other node
	 * kinds. The result is sorted with compareTo, which orders by datasource name and then type,
	 * ignoring case. It returns an empty list, never null.
	 */
	public ArrayList getAllDatasources() {
		ArrayList datasources = new ArrayList();
		if (rootNode == null) {
			return datasources;
		}

		DatabaseTreeNode[] iniFiles = rootNode.getChildrenAsArray();
		for (int i = 0; i < iniFiles.length; i++) {
			if (iniFiles[i].getNodeType() == DatabaseTreeNode.INI_TYPE) {
				DatabaseTreeIniNode iniNode = (DatabaseTreeIniNode) iniFiles[i];
				DatabaseTreeNode[] datasourceNodes = iniNode.getChildrenAsArray();
				for (int j = 0; j < datasourceNodes.length; j++) {
					if (datasourceNodes[j].getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE) {
						datasources.add((DatabaseTreeDatasourceNode) datasourceNodes[j]);
					}
				}
			}
		}
		Collections.sort(datasources);
		return datasources;
	}

	public Object getChild(Object parentNode, int index) {
		return ((DatabaseTreeNode) parentNode).getChild(index);
	}

	public int getChildCount(Object parentNode) {
		return ((DatabaseTreeNode) parentNode).getChildCount();
	}

	public DatabaseTreeDatasourceNode getDatasource(String host, String dsType) {
		if (rootNode == null) {
			return null;
		}

		DatabaseTreeNode[] iniFiles = rootNode.getChildrenAsArray();
		for (int i = 0; i < iniFiles.length; i++) {
			if (iniFiles[i].getNodeType() == DatabaseTreeNode.INI_TYPE) {
				DatabaseTreeIniNode iniNode = (DatabaseTreeIniNode) iniFiles[i];
				DatabaseTreeNode[] datasourceNodes = iniNode.getChildrenAsArray();
				for (int j = 0; j < datasourceNodes.length; j++) {
					if (datasourceNodes[j].getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE) {
						DatabaseTreeDatasourceNode dataSourceNode = (DatabaseTreeDatasourceNode) datasourceNodes[j];
						// The first datasource whose host and type both match exactly
						// (case-sensitive) wins; later duplicates under other ini nodes are never
						// reached.
						if (dataSourceNode.getDevelopeHost().equals(host)
								&& dataSourceNode.getDevelopeDSType().equals(dsType)) {
							return (DatabaseTreeDatasourceNode) datasourceNodes[j];
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * The second argument is matched, ignoring case, against each top-level node's label, and the
	 * first argument is looked up by id among that node's children. The first hit is returned.
	 */
	private DatabaseTreeNode getDataSourceNode(String host, String dsName) {
		if (rootNode == null) {
			return null;
		}

		DatabaseTreeNode[] iniFiles = rootNode.getChildrenAsArray();
		for (int i = 0; i < iniFiles.length; ++i) {
			if (iniFiles[i].toString().equalsIgnoreCase(dsName)) {
				DatabaseTreeNode dsNode = iniFiles[i].getChild(host);
				if (dsNode != null) {
					return dsNode;
				}
			}
		}
		return null;
	}

	public int getIndexOfChild(Object parentNode, Object childNode) {
		return ((DatabaseTreeNode) parentNode).getChildIndex((DatabaseTreeNode) childNode);
	}

	public DatabaseTreeIniNode getIniNode(String iniFileName) {
		if (iniFileName == null) {
			return null;
		}

		DatabaseTreeNode[] iniFiles = rootNode.getChildrenAsArray();
		for (int i = 0; i < iniFiles.length; i++) {
			if (iniFiles[i].getNodeType() == DatabaseTreeNode.INI_TYPE
					&& iniFiles[i].toString().equalsIgnoreCase(iniFileName)) {
				return (DatabaseTreeIniNode) iniFiles[i];
			}
		}
		return null;
	}

	public Object getParent(Object node) {
		DatabaseTreeNode currentNode = (DatabaseTreeNode) node;
		return currentNode.getParent();
	}

	/**
	 * Finds the table by id under the node that getDataSourceNode resolves, then returns the
	 * table's first column flagged as primary key. With none flagged, it falls back to the first
	 * column in sorted order. With no columns, or no such datasource or table, it returns null.
	 */
	public DatabaseTreeColumnNode getPrimaryColumn(String host, String ds, String table) {

		DatabaseTreeNode datasourceNode;
		DatabaseTreeNode tableNode;
		if (((datasourceNode = getDataSourceNode(host, ds)) != null)
				&& ((tableNode = datasourceNode.getChild(table)) != null)) {
			DatabaseTreeNode columns[] = (DatabaseTreeNode[]) tableNode.getChildrenAsArray();
			for (int i = 0; i < columns.length; ++i) {
				if (columns[i].getNodeType() == DatabaseTreeNode.COLUMN_TYPE) {
					if (((DatabaseTreeColumnNode) columns[i]).getColumnIsPrimaryKey()) {
						return (DatabaseTreeColumnNode) columns[i];
					}
				}
			}
			if (columns.length > 0) {
				return (DatabaseTreeColumnNode) columns[0];
			}
			return null;
		}
		return null;
	}

	public Object getRoot() {
		return rootNode;
	}

	public boolean isLeaf(Object node) {
		if (((DatabaseTreeNode) node).getChildCount() == 0) {
			return true;
		}
		return false;
	}

	public final void removeNode(DatabaseTreeNode parentNode, DatabaseTreeNode childNode) {
		// removeChild returns -1 when the child is absent, so no removal event is fired for a node
		// that was not there.
		int oldIndex = parentNode.removeChild(childNode);
		if (oldIndex != -1) {
			fireNodeRemoved(getTreePathToRoot(parentNode), childNode, oldIndex);
		}
	}

	public final void refreshChildren(DatabaseTreeNode parentNode) {
		// The children are copied first because removeNode and insertNode change the live list
		// during the loop. Each child is removed and re-added, which fires one removal and one
		// insertion event per child and re-sorts them.
		Iterator iter = new ArrayList(parentNode.getChildren()).iterator();
		while (iter.hasNext()) {
			DatabaseTreeNode childNode = (DatabaseTreeNode) iter.next();
			removeNode(parentNode, childNode);
			insertNode(parentNode, childNode);
		}
	}

	public final void reloadNode(DatabaseTreeNode childNode) {
		// Tells listeners that the whole subtree below this node changed, for use when children
		// were altered without per-node events.
		fireStructureChanged(getTreePathToRoot(childNode));
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * Ini nodes whose children are loaded are written back with saveToFile and then marked as not
	 * loaded; ini nodes that were never loaded are left untouched.
	 */
	public final void refreshIniNodes() {
		if (rootNode == null)
			return;

		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DatabaseTreeNode childNode = rootNode.getChild(i);
			if (childNode.getNodeType() == DatabaseTreeNode.INI_TYPE) {
				DatabaseTreeIniNode iniNode = (DatabaseTreeIniNode) childNode;
				if (iniNode.isChildrenLoaded()) {
					iniNode.saveToFile();
					iniNode.setChildrenLoaded(false);
				}
			}
		}
	}
}
