/*
 * Keeps at most one internal editing window per snippet tree node, tracked in a static table keyed
 * by node. A window shows the node's content and marks its title with an asterisk on the first
 * edit. When activated, it selects and scrolls to its node in the tree. On closing, it offers to
 * save the text back through the tree model and then drops itself from the table.
 */
package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.util.Hashtable;

import javax.swing.JInternalFrame;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.TreePath;

public class SnippetEditWindow extends JInternalFrame implements DocumentListener {

	/**
	 * Maps each snippet node to its open window; open adds entries and confirmClose removes them.
	 */
	private static Hashtable openWindows = new Hashtable();
	
	private ZalrovanEditPane editPane;
	private SnippetTreeNode node;
	private SnippetTree tree;
	private boolean modified = false;
	
	public static void open(String title, SnippetTreeNode node, SnippetTree tree) {
		// A node that already has a window gets that window restored from an icon and selected,
		// instead of a second window.
		SnippetEditWindow window = (SnippetEditWindow) openWindows.get(node);
		if (window != null) {
			try {
				if (window.isIcon()) {
					window.setIcon(false);
				}
				window.setSelected(true);
			} catch (Exception e) {
				// the window could not be restored or selected
			}
		} else {
			window = new SnippetEditWindow(title, node, tree);
			openWindows.put(node, window);
		}
	}
		
	private SnippetEditWindow(String title, SnippetTreeNode node, SnippetTree tree) {
		super(title, true, true, true, true);
		this.node = node;
		this.tree = tree;
		editPane = new SnippetEditPane();
		add(new ZalrovanScrollPane(editPane));
		editPane.setSize(300, 400);
		// The text is set before the listener is attached, so loading the content does not count
		// as an edit.
		editPane.setText(node.getContent());
		editPane.getDocument().addDocumentListener(this);
		editPane.setEditable(node.isEditable(false));
		ZalrovanStudioApplication.getDesktop().addFrame(this, true);
		addInternalFrameListener(new SnippetEditWindowListener(this));
		show();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		if (!modified) {
			modified = true;
			// The modified flag makes sure the asterisk is appended only once, however many edits
			// follow.
			setTitle(this.getTitle() + " *");
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (!modified) {
			modified = true;
			setTitle(this.getTitle() + " *");
		}
	}
	
	public final void revealNode() {
		TreePath path = ((SnippetTreeModel)tree.getModel()).getTreePathToRoot(node);
		tree.scrollPathToVisible(path);
		tree.setSelectionPath(path);
	}
	
	public final void confirmClose() {
		if (modified) {
			if (ZalrovanStudioApplication.confirm("Do you want save the change you made in this snippet?")) {
				tree.getSnippetTreeModel().setNodeContent(node, editPane.getText());
			}
		}
		// The entry is removed whether or not the user chose to save, so a later open creates a
		// new window.
		openWindows.remove(node);
	}
	
	class SnippetEditWindowListener extends InternalFrameAdapter {

		private SnippetEditWindow window;
		
		SnippetEditWindowListener(SnippetEditWindow window) {
			this.window = window;
		}
		

		@Override
		public void internalFrameActivated(InternalFrameEvent e) {
			window.revealNode();
		}


		@Override
		public void internalFrameClosing(InternalFrameEvent e) {
			window.confirmClose();
		}
		
	}

}
