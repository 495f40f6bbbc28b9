package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.util.UtilTools;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Scroll pane that hosts the ObjectsTree. The shared icons are loaded once when the class
 * initialises.
 */
@SuppressWarnings("serial")
public class ObjectsView extends ZalrovanScrollPane {

	public static final ImageIcon tcfIcon = UtilTools.getObjectViewImageIcon("tcf_icon.png");
	public static final ImageIcon javaBeanIcon = UtilTools.getObjectViewImageIcon("javabeanObject.png");
	
	static {
		// the call method icon is still loaded but not kept
		UtilTools.getObjectViewImageIcon("callMethod.png");
	}
	public static final ImageIcon methodValueIcon = UtilTools.getObjectViewImageIcon("method_value.png");
	public static final ImageIcon methodVarIcon = UtilTools.getObjectViewImageIcon("method_var.png");
	public static final ImageIcon inParameterIcon = UtilTools.getObjectViewImageIcon("inParameter.png");
	public static final ImageIcon outParameterIcon = UtilTools.getObjectViewImageIcon("outParameter.png");
	public static final ImageIcon inoutParameterIcon = UtilTools.getObjectViewImageIcon("inoutParameter.png");
	
	private ObjectsTree tree = null;

	/**
	 * Constructor
	 */
	public ObjectsView() {
		// If tree construction fails, only its message is printed; the viewport then gets a null
		// tree and getTree returns null.
		try {
			// Construct the tree
			try {
				tree = new ObjectsTree();
				tree.addTreeSelectionListener(new ObjectTreeSelectionListener());
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}

			this.setViewportView(tree);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @return the tree in Objects panel
	 */
	public ObjectsTree getTree() {
		return tree;
	}
	
	/**
	 * Any change of selection in the tree refreshes the Objects menu so that its items follow the
	 * selection.
	 */
	private class ObjectTreeSelectionListener implements TreeSelectionListener {
	
		/**
		 * Will update the menu's if the objects view is selected.
		 * Such as the Data editor insert objects menu is enabled.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			//Update menus if object view is selected in Window group
			ZalrovanStudioApplication.getFrame().getObjectsMenu().fireMenuSelected();
		}
	}
}
