/*
 * A vertical split pane with the database tree on top and, below it, a text pane that shows the
 * selected node's property text. Each of the two is wrapped in a scroll pane. The pane listens to
 * tree selection and also notifies the frame's data source menu.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DatabaseView extends JSplitPane {

	private DatabaseTree tree;

	private DatabasePropertyPane propertyPane = new DatabasePropertyPane();

	class DatabasePropertyPane extends ZalrovanEditArea implements TreeSelectionListener {

		private DatabasePropertyPane() {
			super((byte) 0);
		}

		/**
		 * Runs on every selection change. The node's getProperty text replaces the pane content
		 * and the caret moves to the start, so the text shows from its top. The data source menu
		 * is notified even when the path is null or not a tree node.
		 */
		public void valueChanged(TreeSelectionEvent event) {
			TreePath path = event.getPath();
			if (path != null) {
				Object key = path.getLastPathComponent();
				if (key instanceof DatabaseTreeNode) {
					DatabaseTreeNode node = (DatabaseTreeNode) key;
					setText(node.getProperty());
					this.setCaretPosition(0);
				}
			}
			ZalrovanStudioApplication.getFrame().getDataSourceMenu().fireMenuSelected();
		}
	}

	public DatabaseView() {
		super();
		try {
			// If building the tree throws, the error is only printed and tree stays null, while
			// the split pane is still laid out.
			try {
				tree = new DatabaseTree();
				tree.addTreeSelectionListener(propertyPane);
			} catch (Exception e) {
				e.printStackTrace();
			}

			setOrientation(JSplitPane.VERTICAL_SPLIT);
			setDividerSize(2);

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The divider sits 300 pixels above the screen height, for example at 780 on a
			// 1080-pixel-high screen.
			setLastDividerLocation((int) screenSize.getHeight() - 300);
			setDividerLocation((int) screenSize.getHeight() - 300);

			add(new ZalrovanScrollPane(tree), JSplitPane.TOP);
			add(new ZalrovanScrollPane(propertyPane), JSplitPane.BOTTOM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DatabaseTree getDatabaseTree() {
		return tree;
	}

	/**
	 * Returns the same tree as getDatabaseTree.
	 */
	public DatabaseTree getTree() {
		return tree;
	}
}
