/*
 * Presents a file's tree of query specifications as a tree-table and supports editing it by drag
 * and drop, the clipboard, a popup menu and keyboard shortcuts. Every structural edit runs through
 * addSpecifications or removeSpecifications, which change the ActionsTableModel and record
 * undoable edits in the ActionTableUndoRedoManager. The fields targetPath and insertionPath are
 * shared state: getDropParentIndex, insertAction and pasteFromClipboard set them just before an
 * insertion reads them. After each edit, notifyFileModified informs the registered listeners, and
 * the frame is added to them by the public constructor. A tree-selection listener recomputes which
 * shared actions are enabled, and the popup menu and the key bindings both use those same actions.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.UndoRedoable;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanUndoRedoManager;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.querySpecification.DatasourceSpecification;
import com.zalrovan.witangostudio.querySpecification.DependentSource;
import com.zalrovan.witangostudio.querySpecification.DirectDatasourceSpecification;
import com.zalrovan.witangostudio.querySpecification.GroupAction;
import com.zalrovan.witangostudio.querySpecification.ObjectQuerySpecification;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.ResultAction;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanActionsUtil;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.ColorSupported;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.DefaultListCellRenderer;
import javax.swing.event.UndoableEditEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.CompoundEdit;

/**
 * The table used inside ZalrovanDefaultFileFrame
 * 
 */

public class ActionsTable extends DNDJTreeTable implements UndoRedoable{
    /**
     * Maps each tree path, in pre-order, to the expanded flag stored on its specification. It is
     * rebuilt from scratch on every call to restoreExpandedStatus.
     */
    private Map expandedStatusMap;
    
    /**
     * The logical frame holds this table
     */
    ZalrovanDefaultFileFrame frame=null;
	/**
	 * Table model for this table
	 */
    private ActionsTableModel model = (ActionsTableModel)this.getTreeTableModel();
	
    /**
     * ActionListeners that receive a FileModifiedActionEvent on each edit. The public constructor
     * adds the owning frame here, and never adds it twice.
     */
    private ArrayList listeners;
    
    /**
     * Holds the add, remove and rename edits that this table records. getUndoRedoManager exposes
     * it.
     */
    private ActionTableUndoRedoManager undoRedoManager;
    
    /**
     * The container that the next insertion goes under. addSpecifications and
     * getQualifiedMovingNodes return early when it is null, and drop rejects in that case.
     */
    private javax.swing.tree.TreePath targetPath;
    
    /** If target path is not leaf, the node to be inserted after. */
    private javax.swing.tree.TreePath insertionPath;
    
    /**
     * Created on the first popup trigger and reused afterwards.
     */
    private ActionTablePopup popup;
    
    /**
	 * Creates new ActionTable 
	 */
    private ActionsTable(QuerySpecification root){
        // The model field initializer runs as soon as super returns, so it already holds this
        // ActionsTableModel when setTable is called below.
        super(new ActionsTableModel());
        
        // initialise table and model
        model.setTable(this);
        // With a null root the table starts empty. Otherwise it loads root.getRootSpecification(),
        // not root itself.
        if (root!=null){
        	reloadSpecification(root.getRootSpecification());
        }
        
        listeners = new ArrayList();
        undoRedoManager =new ActionTableUndoRedoManager();
        final com.zalrovan.witangostudio.fileView.ActionsTable table=this; 
        
        //Enter key will do stopEditing
        this.getInputMap().put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "actionTableEnterKey");
        this.getActionMap().put("actionTableEnterKey", new AbstractAction(){
      public void actionPerformed(ActionEvent e) {
              ActionsTable.this.stopEditing();
          }
      });
        
        // set renderers 二维表格的操作属性，和所里面内容的渲染方式
        javax.swing.table.TableColumn col;
        // Column 0 is the tree column. Columns 1, 2 and 3 get custom renderers for attribute
        // icons, detail text and dependent sources.
        col = getColumnModel().getColumn(1);
        col.setCellRenderer(new AttributesCellRenderer());
        
        col = getColumnModel().getColumn(2);
        col.setCellRenderer(new DetailCellRenderer());
        
        col = getColumnModel().getColumn(3);
        col.setCellRenderer(new DependentSourceCellRenderer());
        // The data-source combo editor for column 3 is installed only if, at this moment, a single
        // DatasourceSpecification is selected. With no selection, isDatasourceSelected returns
        // false and no editor is set.
        if (this.isDatasourceSelected()) {
			Object[] alldatasource = ZalrovanStudioApplication.getDatabaseTree().getAllDatasources().toArray();
			MyComboBox combox = new MyComboBox(this,alldatasource);
			col.setCellEditor(new DefaultCellEditor(combox));
		}
        this.getTree().setCellRenderer(new ActionCellRenderer());
        ActionsTable.this.setRowHeight(18);
        ActionsTable.this.setRowSelectionAllowed(false);
        ActionsTable.this.setShowGrid(false);
        tree.setShowsRootHandles(true);
        // A third click is needed to toggle a node, so a double-click does not expand or collapse
        // it and is left to the double-click handling.
        tree.setToggleClickCount(3);
        getTableHeader().setReorderingAllowed(false);
        // Applies the expanded flags saved on the specifications to the freshly configured tree.
        restoreExpandedStatus();
        
        // actions shared by the key bindings and the popup menu
        ActionsTableAction cutAction = new ActionsTableAction(this, "Cut",
		        "Cut", null);
		// Each ActionsTableAction starts disabled, and the selection listener below enables it.
		// Shortcuts use the platform's menu shortcut modifier together with the key.
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit()
		        .getMenuShortcutKeyMask()), ZalrovanStudioFrame.CUT);
		this.getActionMap().put(ZalrovanStudioFrame.CUT, cutAction);
        
        ActionsTableAction copyAction = new ActionsTableAction(this, "Copy",
		        "Copy", null);
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit()
		        .getMenuShortcutKeyMask()), ZalrovanStudioFrame.COPY);
		this.getActionMap().put(ZalrovanStudioFrame.COPY, copyAction);
		
        ActionsTableAction pasteAction = new ActionsTableAction(this, "Paste",
		        "Paste", null);
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit()
		        .getMenuShortcutKeyMask()), ZalrovanStudioFrame.PASTE);
		this.getActionMap().put(ZalrovanStudioFrame.PASTE, pasteAction);
		
		ActionsTableAction deleteAction = new ActionsTableAction(this, "Delete",
		        "Delete", null);
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				ZalrovanStudioFrame.DELETE);
		this.getActionMap().put(ZalrovanStudioFrame.DELETE, deleteAction);
		
        // Open has no keystroke. It is reached through the popup and through the selection
        // listener's enabling.
        ActionsTableAction openWindowAction = new ActionsTableAction(this, "Open ",
		        "Open", null);
		this.getActionMap().put(ZalrovanStudioFrame.OPEN_WINDOW, openWindowAction);
		
		ActionsTableAction renameAction = new ActionsTableAction(this, "Rename",
		        "Rename", null);
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit()
		        .getMenuShortcutKeyMask()), ZalrovanStudioFrame.RENAME);
		this.getActionMap().put(ZalrovanStudioFrame.RENAME, renameAction);
		
		ActionsTableAction setDatasourceAction = new ActionsTableAction(this, "Set Data Source",
		        "SetDataSource", null);
		this.getActionMap().put(ZalrovanStudioFrame.SET_DATASOURCE, setDatasourceAction);
		 
		ActionsTableAction pushAction = new ActionsTableAction(this, "Push",
		        "Push", null);
		this.getActionMap().put(ZalrovanStudioFrame.PUSH, pushAction);
		
		ActionsTableAction groupAction = new ActionsTableAction(this, "Group",
		        "Group", null);
		this.getActionMap().put(ZalrovanStudioFrame.GROUP, groupAction);
		
		ActionsTableAction ungroupAction = new ActionsTableAction(this, "Ungroup",
		        "Ungroup", null);
		this.getActionMap().put(ZalrovanStudioFrame.UNGROUP, ungroupAction);
		
        ActionsTableAction debugFileAction = new ActionsTableAction(this, "Debug File",
        		"DebugFile", null);
        // Debug and Print are enabled here because the selection listener never updates them, so
        // they stay usable with nothing selected.
        debugFileAction.setEnabled(true);
        this.getActionMap().put(ZalrovanStudioFrame.DEBUG_FILE, debugFileAction);
        
        ActionsTableAction printActionsAction = new ActionsTableAction(this, "Print Actions",
        		"PrintActions", null);
        printActionsAction.setEnabled(true);
        this.getActionMap().put(ZalrovanStudioFrame.PRINT_ACTIONS, printActionsAction);        
        
        // Recomputes the enabled state of each selection-dependent action whenever the tree
        // selection changes.
        tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener(){
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt){
            	Action openAction = table.getActionMap().get(ZalrovanStudioFrame.OPEN_WINDOW);
            	QuerySpecification[] qs = table.getSelectedQuerySpecifications();
				// Open is enabled only when one specification is selected and it reports
				// isOpenable().
				openAction.setEnabled(qs!=null && qs.length<=1?qs[0].isOpenable():false);   		
            	
                // Cut, Copy, Delete and Group all need every topmost selected node to be
                // deletable.
                table.getActionMap().get(ZalrovanStudioFrame.CUT).setEnabled(allTopmostSelectedDeletable());
                table.getActionMap().get(ZalrovanStudioFrame.COPY).setEnabled(allTopmostSelectedDeletable());
                // The system clipboard is read on every selection change, and Paste is enabled
                // only if it currently offers queryFlavor data.
                Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(table);
                table.getActionMap().get(ZalrovanStudioFrame.PASTE).setEnabled(contents!=null && contents.isDataFlavorSupported(ZalrovanDataFlavor.queryFlavor));
                table.getActionMap().get(ZalrovanStudioFrame.DELETE).setEnabled(allTopmostSelectedDeletable());
                table.getActionMap().get(ZalrovanStudioFrame.RENAME).setEnabled(canRenameSelected()); 
                table.getActionMap().get(ZalrovanStudioFrame.SET_DATASOURCE).setEnabled(isDatasourceSelected());
                // Push uses the same test as Rename: exactly one selected node that is deletable.
                table.getActionMap().get(ZalrovanStudioFrame.PUSH).setEnabled(canRenameSelected());
                table.getActionMap().get(ZalrovanStudioFrame.GROUP).setEnabled(allTopmostSelectedDeletable());
				qs = table.getSelectedQuerySpecifications();
                // Ungroup is enabled only for a single selection that is a GroupAction. Zero or
                // several selected nodes disable it.
                if (qs!=null&&qs.length!=0){
                	if(qs.length<=1)
                		table.getActionMap().get(ZalrovanStudioFrame.UNGROUP).setEnabled(qs[0] instanceof GroupAction?true:false);
                	else //Multi selected
                		table.getActionMap().get(ZalrovanStudioFrame.UNGROUP).setEnabled(false);
                } else
                	table.getActionMap().get(ZalrovanStudioFrame.UNGROUP).setEnabled(false);
            }
        });
        // Clicks in the attributes column, column 1, are mapped to an attribute index of that
        // row's specification. A double-click opens the edit window for that attribute, and any
        // other click count only selects the attribute in the result view.
        table.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                Point p = e.getPoint();
                int row = rowAtPoint(p);
                int col = columnAtPoint(p);
                if (e.getClickCount()==2){
                    if ((row==-1)||(col!=1))
                        return;
                    QuerySpecification actionObj = getActionAt(row);
                    
                    Rectangle rec = getCellRect(row,1,false);
                    Point no = e.getPoint();
                    if (rec.contains(no)){
                        // The click is converted to cell-relative coordinates. For example, a cell
                        // rectangle at (200,36) and a click at (215,40) give (15,4). An index of
                        // -1 means no attribute was hit.
                        int index = actionObj.getClickedAttributeIndex(new Point((int)no.getX()-rec.x,(int)no.getY()-rec.y));
                        if (index!=-1)
                        	frame.getActionResultView().openEditWindow(actionObj,index);
                    }
                } else {
                    if ((row==-1)||(col!=1))
                        return;
                    QuerySpecification actionObj = getActionAt(row);
                    
                    Rectangle rec = getCellRect(row,1,false);
                    Point no = e.getPoint();
                    if (rec.contains(no)){
                        int index = actionObj.getClickedAttributeIndex(new Point((int)no.getX()-rec.x,(int)no.getY()-rec.y));
                        if (index!=-1)
                            frame.getActionResultView().setSelectedIndex(index);
                    }
                }
            }
        });
    }
    
    /**
     * Runs the private constructor, then attaches the frame as a list-selection listener and as a
     * file-modified listener.
     */
    public ActionsTable(ZalrovanDefaultFileFrame f, QuerySpecification root){
    	this(root);
    	
    	// If a different frame was attached before, it is detached from both roles first, so only
    	// one frame is notified. On first assignment frame is null and the new frame is simply
    	// registered.
    	if(frame==null||this.frame!=f){
    		if(frame!=null){
    			this.getSelectionModel().removeListSelectionListener(this.frame);
   			    if(this.frame!=null)
   			    	listeners.remove(this.frame);
    		}
    		this.frame=f;
    		this.getSelectionModel().addListSelectionListener(frame);
    		if(this.frame!=null&&listeners.contains(this.frame)==false)
    			listeners.add(this.frame);
    	}
    }
    
	/**
	 * Returns false for an empty selection. Otherwise it returns true only if every topmost
	 * selected node is deletable; descendants of selected nodes are not checked.
	 */
	final boolean allTopmostSelectedDeletable(){
	    QuerySpecification[] nodes = getTopmostSelectedQuerySpecifications();
	    if ((nodes==null)||(nodes.length==0))
	        return false;
	    for (int i=0;i<nodes.length;i++)
	        if (!nodes[i].isDeletable())
	            return false;
	    return true;
	}
	
	/**
	 * Needs exactly one selected node. The deletable flag doubles as the rename test.
	 */
	final boolean canRenameSelected(){
	    QuerySpecification[] nodes = this.getSelectedQuerySpecifications();
	    if ((nodes==null)||(nodes.length==0)||(nodes.length>1))
	        return false;
	    return nodes[0].isDeletable();
	}
	
	/**
	 * getSelectedQuerySpecifications returns null for an empty selection, so that case yields
	 * false before nodes[0] is read.
	 */
	public final boolean isDatasourceSelected(){
	    QuerySpecification[] nodes = this.getSelectedQuerySpecifications();
	    if((nodes==null)||(nodes.length>1))
	    	return false;
	    return nodes[0] instanceof DatasourceSpecification;
	}
	
	/**
	 * Packages the topmost selected nodes for drag or clipboard. It yields null when any of them
	 * is not deletable, which stops the drag or copy.
	 */
	@Override
	protected final Transferable createTransferable(){
	    if (!allTopmostSelectedDeletable()){
	        return null;
	    }
	    QuerySpecification[] movableNodes = getTopmostSelectedQuerySpecifications();
	    if (movableNodes==null){
	        return null;
	    }
	    return new LocalObjectTransfer(QuerySpecification.class, movableNodes);
	}

    /**
     * A ResultAction opens its result edit window at attribute 0. Any other openable specification
     * opens its action window.
     */
    @Override
    protected final void onDoubleClick(){
        final QuerySpecification querySpecification = (QuerySpecification)getTree().getLastSelectedPathComponent();
    	if (querySpecification instanceof ResultAction)
    		frame.showResultEditWindow(querySpecification,0);
        else if (querySpecification.isOpenable())
            openActionWindow(querySpecification);
    }
    
    /**
     * With copyNodes set, each node is cloned and the clones are inserted. Otherwise the nodes are
     * moved. Both paths end by marking the file modified.
     */
    private void insertSpecifications(QuerySpecification[] sArray, boolean copyNodes, boolean noNullDS){
        if (copyNodes){
            QuerySpecification specificationCopy[] = new QuerySpecification[sArray.length];
            for (int i=0;i<sArray.length;i++){
            	specificationCopy[i] = (QuerySpecification)sArray[i].clone();            	
            }
            addSpecifications(specificationCopy,noNullDS);
        }else{
            // For a move, only nodes the target accepts at the insertion point are kept. If none
            // qualify, nothing changes and no modification is signalled.
            QuerySpecification[] qsArray = getQualifiedMovingNodes(sArray);
            if (qsArray==null)
                return;
            // The nodes are detached before they are re-added, so each node has only one parent.
            // This records a remove edit followed by a separate add edit.
            removeSpecifications(qsArray);
            addSpecifications(qsArray,noNullDS);
        }
        notifyFileModified();
    }

    /**
     * Adds one new specification at the current target, then opens its action window for editing.
     */
    private void insertSpecification(QuerySpecification qs, boolean selectDs){
        QuerySpecification []sArray = new QuerySpecification[1];
        sArray[0] = qs;
        addSpecifications(sArray,selectDs);
        notifyFileModified();
        
        // A new direct data-source specification with no development data source gets
        // selectDataSources(null) before its window opens.
        if ((qs instanceof DirectDatasourceSpecification)){
			DirectDatasourceSpecification dds = (DirectDatasourceSpecification)qs;
			if (dds.getDevelopeDataSource() == null)
				dds.selectDataSources ((DatabaseTreeDatasourceNode)null);
        }
        openActionWindow(qs);
    }
    
    /**
     * Inserts the nodes under targetPath, selects them and records one add edit. It does nothing
     * when targetPath is null, so callers must set targetPath and insertionPath first.
     */
    private void addSpecifications(QuerySpecification[] sArray, boolean selectDs){
        if (targetPath==null) return;
        
        QuerySpecification targetSpecification = (QuerySpecification)targetPath.getLastPathComponent();
        QuerySpecification insertAfter = null;
        if (insertionPath!=null)
           	insertAfter = (QuerySpecification)insertionPath.getLastPathComponent();
       
        // With an insertion path, the nodes go right after that sibling. Without one, selectDs
        // chooses between inserting at the front and appending at the end.
        if (insertionPath!=null){
           	model.insertSpecificationsAfter(targetSpecification,insertAfter,sArray);
        }else{
            if (selectDs){
                model.insertSpecificationsFirst(targetSpecification,sArray);
            }else{
                model.appendSpecifications(targetSpecification,sArray);
            }
        }
        
        tree.expandPath(targetPath);
		// The selection is replaced by the inserted nodes, so follow-up actions apply to them.
		this.clearSelection();

		for (int i=0;i<sArray.length;i++){
            javax.swing.tree.TreePath path = targetPath.pathByAddingChild(sArray[i]);
            tree.addSelectionPath(path);
        }
		
		// record the insertion for undo
		ActionTableUndoRedoManager.ActionTableAddUndoableEdit addEdit = null;
		if (targetSpecification!=null && sArray!=null){
			addEdit = undoRedoManager.new ActionTableAddUndoableEdit();
			addEdit.table = this;
			addEdit.target = targetSpecification;
			// Only the index of the first inserted node is stored. The nodes are inserted as a
			// contiguous run starting there.
			addEdit.index = targetSpecification.indexOfChild(sArray[0]);
			addEdit.specifications = sArray;
		}
		if (addEdit!=null)
			this.undoRedoManager.undoableEditHappened(new UndoableEditEvent(this, addEdit));
    }
    
    /**
     * Closes any windows open for the nodes, records a compound remove edit and then removes the
     * nodes from the model. It assumes frame is set and that every node has a parent.
     */
    private void removeSpecifications(QuerySpecification[] sArray){
       
	    for (int i= 0;i<sArray.length;i++){
		        frame.closeWindowsFor(sArray[i]);
		}

		// record the removal for undo, last node first
		CompoundEdit removeEdit = new CompoundEdit();
		// Parent and index are captured before any removal, because removing changes sibling
		// indexes. Edits are added last to first, and CompoundEdit undoes in reverse order, so
		// undo reinserts the first node first. For example, siblings at indexes 2 and 5 come back
		// at 2, then at 5.
		for (int i=sArray.length-1;i>=0;i--){
			QuerySpecification specification = sArray[i];
			ActionTableUndoRedoManager.ActionTableRemoveUndoableEdit edit = undoRedoManager.new ActionTableRemoveUndoableEdit();
			edit.table = this;
			QuerySpecification parent = specification.getParentNode();
			edit.target = parent;
			edit.index = parent.indexOfChild(specification);
			edit.specification = specification;
			removeEdit.addEdit(edit);
		}
		removeEdit.end();
		// The model changes only after all edits are built, so each recorded index reflects the
		// original positions.
		model.removeSpecifications(sArray);
		
	    this.clearSelection();
	    if (removeEdit!=null)
	    	this.undoRedoManager.undoableEditHappened(new UndoableEditEvent(this, removeEdit));
    }
    
    /**
     * Uses the targetPath and insertionPath computed by getDropParentIndex during the drag. A drop
     * with no target is rejected immediately.
     */
    @Override
    public void drop(DropTargetDropEvent dtde){
    	if (targetPath==null){
    		dtde.rejectDrop();
 			dtde.dropComplete(false);
 			return;
    	}
    	Transferable t = dtde.getTransferable();
		boolean success = false;
		try{
		    if (t.isDataFlavorSupported(ZalrovanDataFlavor.queryFlavor)){
                Object qsArray[] = (Object[])t.getTransferData(ZalrovanDataFlavor.queryFlavor);
                if (qsArray!=null){
                    QuerySpecification[] sArray = (QuerySpecification[])qsArray;
                    // A copy drop clones the dragged specifications, and any other drop action
                    // moves them. The true flag means that, without an insertion point, the nodes
                    // go first in the container.
                    insertSpecifications(sArray,dtde.getDropAction()== DnDConstants.ACTION_COPY,true);
                    success = true;
                }
            }else if (t.isDataFlavorSupported(ZalrovanDataFlavor.actionsTreeNodeFlavor)){
				QuerySpecification spcToInsert = null;
		    	Object oArray[] = (Object[])t.getTransferData(ZalrovanDataFlavor.actionsTreeNodeFlavor);
		    	if (oArray!=null){
		    	    if (oArray.length>0){
						String actionName = (String) oArray[0];
						spcToInsert =  QuerySpecification.createSpecification(actionName);
		    	    }
		    	}
		    	if (spcToInsert!=null){
		    	    insertSpecification(spcToInsert,true);
		    	    success=true;
		    	}
            }else if (t.isDataFlavorSupported(ZalrovanDataFlavor.objectsTreeNodeFlavor)){
    		    ObjectsTreeNode otno = null;    		    
    			Object oArray[] = (Object[])t.getTransferData(ZalrovanDataFlavor.objectsTreeNodeFlavor);
    			if (oArray != null)
    				if (oArray.length > 0){
    					otno = (ObjectsTreeNode)oArray[0];
    					QuerySpecification spcToInsert = ObjectQuerySpecification.create(otno);
    	                if (spcToInsert!=null){
    	                    insertSpecification(spcToInsert,true);
    	                    success=true;
    	                }    					
    				}
            }
		    // A file list passes acceptsTransferable but matches none of the branches above, so
		    // success stays false and the drop is rejected.
		    if (success) {
				dtde.acceptDrop(dtde.getDropAction());
			} else {
				dtde.rejectDrop();
			}
			dtde.dropComplete(success);
		}catch (Exception eee){
		    try{
		        dtde.rejectDrop();
	            dtde.dropComplete(success);
		    }catch (Exception ex){
		        ex.printStackTrace();
		    }
		}
    }
    
	/**
	 * Edits outside column 0 are committed normally. Edits of column 0, the name, also record a
	 * rename edit when the ID changed.
	 */
	@Override
	public void editingStopped(javax.swing.event.ChangeEvent e){
	    if (editingColumn!=0){
	    	super.editingStopped(e);
	    }else{
	        QuerySpecification specification = getActionAt(editingRow);
	        if (specification != null){
	        	String oldName = specification.getID();
				super.editingStopped(e);
				String newName = specification.getID();
			
				// The comparison ignores case, so renaming "Query" to "query" records no undo edit
				// even though the ID changed.
				if (!oldName.equalsIgnoreCase(newName)){
					ActionTableUndoRedoManager.ActionTableRenameUndoableEdit renameEdit = undoRedoManager.new ActionTableRenameUndoableEdit();
					renameEdit.table = this;
					renameEdit.target = specification;
					renameEdit.oldName = oldName;
					renameEdit.newName = newName;
					this.undoRedoManager.undoableEditHappened(new UndoableEditEvent(this, renameEdit));
				} 
	        }
	    }
	}
	
	/**
	 * Expands the tree path from the root down to the given specification.
	 */
	public final void expandToSpecification(QuerySpecification element){
	    javax.swing.tree.TreePath treePath = model.getTreePathToRoot(element);
	    tree.expandPath(treePath);
	}
	
	/**
	 * Each listener gets its own FileModifiedActionEvent, delivered in registration order.
	 */
	public final void notifyFileModified(){
	    ListIterator iterator = listeners.listIterator();
	    while (iterator.hasNext()){
	        ActionListener al = (ActionListener)iterator.next();
	        al.actionPerformed(new FileModifiedActionEvent(this));
	    }
	}
	
    /**
     * Column 0 holds the specification itself, so the value there is the row's node.
     */
    public QuerySpecification getActionAt(int row){
        return (QuerySpecification) tableModelAdapter.getValueAt(row, 0);
	}
	
	/**
	 * The method returns an ArrayList contains all the QuerySpecification, except the first occurring specification is ignored 

	 */
   public ArrayList getAllQuerySpecifications(){
        ArrayList querySpecifications = new ArrayList();
        // Starting at row 1 skips row 0. With a row count of 1, the list is empty.
        for (int i=1; i<this.getRowCount();i++){
            QuerySpecification specifications = getActionAt(i);
            querySpecifications.add(specifications);
        }
        return querySpecifications;
    }
    
    /**
     * Reads the debug flag from the frame, so the frame must be set.
     */
    public boolean getDebugState(){
        return frame.isDebugFile();
    }
    /**
     * Picks the drop target for a pointer position and returns the x-offset for the drop marker,
     * which is the target's left edge plus 8. A leaf at the row makes its parent the target and
     * sets the leaf as the insertion point. A collapsed container with children makes its last
     * child the insertion point. Row 0 stays the target with no insertion point.
     */
    @Override
    protected int getDropParentIndex(Point point, int rowIndex){
        targetPath = ((javax.swing.JTree)getTree()).getPathForRow(rowIndex);
        insertionPath = null;
        if (rowIndex!=0){
            int expandedHeight;
            Rectangle rec;
            QuerySpecification targetSpecification;
            targetSpecification = (QuerySpecification)targetPath.getLastPathComponent();
            if (!targetSpecification.isContainer()){
                insertionPath = targetPath;
                targetPath = targetPath.getParentPath();
            }else if (getTree().isCollapsed(targetPath)){
            	if (targetSpecification.getChildrenNodesCount()>0){
            		insertionPath = targetPath.pathByAddingChild(targetSpecification.getChildrenNode(targetSpecification.getChildrenNodesCount()-1));
            	}
            }
            // While the pointer is at or left of the target's left edge, the target climbs one
            // level and the old target becomes the insertion point. For example, dragging left of
            // a nested group's indent inserts after that group in its parent. Climbing stops at a
            // non-container parent or at the top.
            while (true){
                rec = getTree().getPathBounds(targetPath);
                expandedHeight = (int)rec.getX();
                if (point.x> expandedHeight)
                    break;
                javax.swing.tree.TreePath path = targetPath.getParentPath();
                if ((path==null)||(!((QuerySpecification)path.getLastPathComponent()).isContainer()))
                    break;
                insertionPath = targetPath;
                targetPath = path;
            }
        }
        return (int)getTree().getPathBounds(targetPath).getX()+8;
    }
    /**
     * Returns false unless exactly one node is selected. Otherwise it returns that node's pushed
     * flag, which the popup uses for its check box.
     */
    public boolean getPushState(){
        QuerySpecification []qsArray = getSelectedQuerySpecifications();
        if ((qsArray==null)||(qsArray.length==0))
            return false;
        if (qsArray.length>1)
            return false;
        return qsArray[0].isPushed();
    }
    
	/**
	 * Keeps the nodes that the target container accepts after insertAfter, which is null when
	 * there is no insertion point. It returns null when there is no target or no node qualifies,
	 * and callers treat that as nothing to move.
	 */
	private QuerySpecification[] getQualifiedMovingNodes(QuerySpecification[] toBeMoved){
	    ArrayList list = new ArrayList(toBeMoved.length);
	    
	    if (targetPath==null)
	        return null;
	    QuerySpecification targetSpecification = (QuerySpecification)targetPath.getLastPathComponent();
	    QuerySpecification insertAfter = null;
	    
	    if (insertionPath!=null){
	        insertAfter = (QuerySpecification)insertionPath.getLastPathComponent();
	    }
	    for (int i=0;i<toBeMoved.length;i++){
	        if (targetSpecification.canInsert(insertAfter, toBeMoved[i])){
	            list.add(toBeMoved[i]);
	        }
	    }
	    if (list.size()==0)
	        return null;
	    
	    return (QuerySpecification[])list.toArray(new QuerySpecification[0]);
	}
	
	public Object getRoot(){
	   return model.getRoot();
	}
	
	/**
	 * Returns the node of the tree's selection path, or null when nothing is selected.
	 */
	public QuerySpecification getSelectedQuerySpecification(){
	    javax.swing.tree.TreePath selectedPath = getTree().getSelectionPath();
	    if (selectedPath==null)
	        return null;
	    return (QuerySpecification)selectedPath.getLastPathComponent();
	}
	
	/**
	 * Returns null, not an empty array, when nothing is selected, so callers test for null first.
	 */
	protected QuerySpecification[] getSelectedQuerySpecifications(){
		javax.swing.tree.TreePath[] selectedPath = getTree().getSelectionPaths();
	    if (selectedPath==null)
	        return null;
	    QuerySpecification[] qs = new QuerySpecification[selectedPath.length];
	    for(int i=0; i< selectedPath.length; i++){
	    	qs[i] =(QuerySpecification)selectedPath[i].getLastPathComponent();
	    }
	    
	    return qs;
	}
	
	protected QuerySpecification[] getTopmostSelectedQuerySpecifications(){
	    javax.swing.tree.TreePath[] selectedPath = getTree().getSelectionPaths();
	    
	    if (selectedPath!=null){
		    ArrayList temp = new ArrayList();
		    boolean matched;
		    
		    // Drops any selected path that lies under another selected path. For example, with
		    // /root/A and /root/A/B selected, only A is kept, so moving or deleting A also carries
		    // B once.
		    for (int i=0;i<selectedPath.length;i++){
		        matched = false;
		        for (int j=0;j<selectedPath.length;j++){
		            if (i==j)
		                continue;
		            // isDescendant(p) is true when p lies at or below the receiving path, and the
		            // i==j skip avoids matching a path with itself.
		            matched = selectedPath[j].isDescendant(selectedPath[i]);
		            if (matched)
		                break;
		        }
		        if (!matched){
		            temp.add(selectedPath[i]);
		        }
		    }
		    selectedPath= (javax.swing.tree.TreePath[])temp.toArray(new javax.swing.tree.TreePath[0]);
	    }
	    
	    
	    if (selectedPath==null){
	    	return null;
	    }else{
		    
		    QuerySpecification[] topmostPath= new QuerySpecification[selectedPath.length];
		    for (int m=0;m<selectedPath.length;m++){
		    	topmostPath[m]=(QuerySpecification)selectedPath[m].getLastPathComponent();
		    }
		    return topmostPath;
	    }
	    
	   
	}
	
    @Override
    public ZalrovanUndoRedoManager getUndoRedoManager() {
        return this.undoRedoManager;
    }
    
    /**
     * The accepted flavors are specifications, palette actions, file lists and objects-tree nodes.
     */
    @Override
    public final boolean acceptsTransferable(Transferable transferable){
        if (transferable.isDataFlavorSupported(ZalrovanDataFlavor.queryFlavor)||
                transferable.isDataFlavorSupported(ZalrovanDataFlavor.actionsTreeNodeFlavor)||
                transferable.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.javaFileListFlavor) ||
                transferable.isDataFlavorSupported(ZalrovanDataFlavor.objectsTreeNodeFlavor))
            return true;
        else
            return false;
    }
    
    /**
     * Asks the frame for the window of this specification, creating it if needed, and raises it
     * when one is returned.
     */
    private void openActionWindow(QuerySpecification actionObj){
        ActionWindow aw = frame.getOrCreateActionWindow(actionObj);
        if (aw!=null)
            aw.bringToFront();
    }
    
	/**
	 * Puts the topmost selected nodes on the system clipboard and enables Paste. A null
	 * transferable, meaning some node is not deletable, copies nothing.
	 */
	public final void copySelected(){
	    Transferable transferable = createTransferable();
	    if (transferable!=null){
	        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
	        getActionMap().get(ZalrovanStudioFrame.PASTE).setEnabled(true);
	    }
	}
	
	/**
	 * The nodes leave the tree only after the clipboard holds them. If createTransferable returns
	 * null, nothing is cut.
	 */
	public final void cutSelected(){
	    QuerySpecification[] nodes = getTopmostSelectedQuerySpecifications();
	    if (nodes==null)
	        return;
	    Transferable transferable = createTransferable();
	    if (transferable!=null){
	        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
	        removeSpecifications(nodes);
	        notifyFileModified();
	        getActionMap().get(ZalrovanStudioFrame.PASTE).setEnabled(true);
	    }
	}
	
	/**
	 * Removes the topmost selected nodes only after the user confirms. Removal still records an
	 * undo edit.
	 */
	public final void deleteSelected(){
	    if (JOptionPane.showConfirmDialog(this, ZalrovanStudioApplication.getString("WanttoDelete"),
	            ZalrovanStudioApplication.getString("TeraScribe"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
	        QuerySpecification[] nodes = getTopmostSelectedQuerySpecifications();
	        if ((nodes==null)||(nodes.length==0))
	            return;
	        removeSpecifications(nodes);
	        notifyFileModified();
	    }
	}
	
	/**
	 * The file is marked modified as editing starts, whether or not the name changes; marking it
	 * first keeps the title update from stopping the new edit.
	 */
	public final void renameSelected(){
	    notifyFileModified();
	    beginEditing();
	}
	
	/**
	 * Wraps the topmost selected nodes in a new group at the position of the first of them. Parent
	 * and index are captured before removal, which records the undo edit. The nodes become the
	 * group's children, and then the group is inserted, expanded, selected and put into name
	 * editing.
	 */
	public final void groupSelected(){
	    QuerySpecification[] nodes = getTopmostSelectedQuerySpecifications();
	    if ((nodes==null)||(nodes.length==0))
	        return;
	    QuerySpecification parent = nodes[0].getParentNode();
	    int index = parent.indexOfChild(nodes[0]);
	    QuerySpecification[] group = new QuerySpecification[1];
	    group[0] = QuerySpecification.createSpecification("grop");
	    ((QuerySpecification)getRoot()).prepareNewChildren(group);
	    removeSpecifications(nodes);
	    group[0].insertChildrenAt(0, nodes);
	    model.insertSpecificationsAt(parent, index, group);
	    javax.swing.tree.TreePath path = model.getTreePathToRoot(group[0]);
	    tree.expandPath(path);
	    tree.setSelectionPath(path);
	    notifyFileModified();
	    beginEditing();
	}
	
	/**
	 * Inserts a new specification of the chosen type. An unknown type, for which
	 * createSpecification returns null, is ignored.
	 */
	public final void insertAction(String actionType){
	    QuerySpecification specification = QuerySpecification.createSpecification(actionType);
	    if (specification==null)
	        return;
	    if (tree.getSelectionPath()==null){
	        // nothing selected: append under the first row
	        targetPath = tree.getPathForRow(0);
	        insertionPath = null;
	        insertSpecification(specification,false);
	        return;
	    }
	    targetPath = tree.getSelectionPath();
	    insertionPath = null;
	    // With a leaf selected, the new node goes right after it in the parent. With a container
	    // selected, it goes first inside it.
	    if (!((QuerySpecification)targetPath.getLastPathComponent()).isContainer()){
	        insertionPath = targetPath;
	        targetPath = targetPath.getParentPath();
	    }
	    insertSpecification(specification,true);
	}
	
	/**
	 * Opens the window of the lead selected node, if any.
	 */
	public final void openSelected(){
	    QuerySpecification specification = (QuerySpecification)tree.getLastSelectedPathComponent();
	    if (specification!=null)
	        openActionWindow(specification);
	}
	
	/**
	 * Pastes clones of the clipboard nodes, so pasting twice gives two separate copies. The
	 * selection decides the target the same way as in insertAction. With no selection, or no
	 * specification data on the clipboard, nothing happens, and failures are only printed.
	 */
	public final void pasteFromClipboard(){
	    try{
	        Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
	        if (contents==null || !contents.isDataFlavorSupported(ZalrovanDataFlavor.queryFlavor))
	            return;
	        Object[] data = (Object[])contents.getTransferData(ZalrovanDataFlavor.queryFlavor);
	        if (data==null)
	            return;
	        targetPath = tree.getSelectionPath();
	        insertionPath = null;
	        if (targetPath==null)
	            return;
	        if (!((QuerySpecification)targetPath.getLastPathComponent()).isContainer()){
	            insertionPath = targetPath;
	            targetPath = targetPath.getParentPath();
	        }
	        insertSpecifications((QuerySpecification[])data,true,false);
	    }catch (Exception ex){
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Prints to the first print service found and tells the printer whether that service supports
	 * colour. Cancelling the print dialog returns quietly, and any failure shows an error message.
	 */
	public final void printActions(){
	    PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
	    if (services.length>0){
	        try{
	            boolean colorSupported = services[0].getAttributes().containsValue(ColorSupported.SUPPORTED);
	            PrinterJob printerJob = PrinterJob.getPrinterJob();
	            printerJob.setPrintService(services[0]);
	            PageFormat format = printerJob.pageDialog(printerJob.defaultPage());
	            printerJob.setPrintable(new ActionTablePrinter(this, colorSupported), format);
	            if (!printerJob.printDialog())
	                return;
	            printerJob.print();
	        }catch (Exception ex){
	            ZalrovanStudioApplication.showError("Error in printing");
	        }
	        return;
	    }
	    ZalrovanStudioApplication.showWarning("Can't find printer");
	}
	
	/**
	 * Applies to a single selection only. The subtree is refreshed so the pushed state shows, and
	 * the file is marked modified.
	 */
	public final void setPushState(boolean pushState){
	    QuerySpecification[] nodes = getSelectedQuerySpecifications();
	    if ((nodes==null)||(nodes.length>1))
	        return;
	    QuerySpecification specification = nodes[0];
	    specification.setPushed(pushState);
	    refreshSpecificationTree(specification);
	    notifyFileModified();
	}
	
	/**
	 * Clears the data-source choice of a single selected DatasourceSpecification. Other selections
	 * are ignored.
	 */
	public final void resetSelectedDataSource(){
	    QuerySpecification[] nodes = getSelectedQuerySpecifications();
	    if ((nodes==null)||(nodes.length>1))
	        return;
	    QuerySpecification specification = nodes[0];
	    if (specification instanceof DatasourceSpecification){
	        ((DatasourceSpecification)specification).selectDataSources((DatabaseTreeDatasourceNode)null);
	        refreshSpecificationTree(specification);
	        notifyFileModified();
	    }
	}
	
	/**
	 * Any active edit is committed first. The group is removed, which records an undo edit, and
	 * its children are inserted at its old index. For example, a group at index 3 with children X
	 * and Y leaves X at 3 and Y at 4.
	 */
	public final void ungroupSelected(){
	    stopEditing();
	    QuerySpecification[] nodes = getSelectedQuerySpecifications();
	    if ((nodes==null)||(nodes.length==0)||(nodes.length>1))
	        return;
	    if (nodes[0] instanceof GroupAction){
	        QuerySpecification parent = nodes[0].getParentNode();
	        int index = parent.indexOfChild(nodes[0]);
	        removeSpecifications(new QuerySpecification[]{nodes[0]});
	        model.insertSpecificationsAt(parent, index,
	                (QuerySpecification[])nodes[0].getChildrenNodes().toArray(new QuerySpecification[0]));
	        javax.swing.tree.TreePath path = model.getTreePathToRoot(parent);
	        tree.expandPath(path);
	        notifyFileModified();
	    }
	}
	
	/**
	 * The popup is built once and reused. showAt refreshes its check boxes on each display.
	 */
	@Override
	protected final void onPopupTrigger(MouseEvent e){
	    if (popup==null)
	        popup = new ActionTablePopup(this);
	    popup.showAt(e.getX(), e.getY());
	}
	
	/**
	 * Tells the model about nodes placed back under parent at index, then expands down to parent
	 * so they are visible.
	 */
	public final void restoreSpecifications(QuerySpecification parent, int index, QuerySpecification[] sArray){
	    model.fireSpecificationsInserted(parent, index, sArray);
	    expandToSpecification(parent);
	}
	
	/** Closes the windows of the given specifications and removes them without recording an undo edit. */
	public final void discardSpecifications(QuerySpecification[] sArray){
	    for (int i=0;i<sArray.length;i++){
	        frame.closeWindowsFor(sArray[i]);
	    }
	    model.removeSpecifications(sArray);
	}
	
	/**
	 * Sets the new ID directly and refreshes the row. No undo edit is recorded here.
	 */
	public final void renameSpecification(QuerySpecification specification, String name){
	    specification.setID(name);
	    refreshSpecification(specification);
	}
	
	public final void refreshSpecification(QuerySpecification specification){
	    model.fireSpecificationRemoved(specification);
	}
	
	/**
	 * Swaps in a new root, signals the change and re-applies the saved expanded flags, which the
	 * root change would otherwise lose.
	 */
	public final void reloadSpecification(QuerySpecification root){
	    model.setRoot(root);
	    model.fireRootChanged();
	    restoreExpandedStatus();
	}
	
	/**
	 * Scrolls the specification's row to the top-left of the viewport and selects it. Nothing
	 * happens if no path exists.
	 */
	public final void selectSpecification(QuerySpecification specification){
	    javax.swing.tree.TreePath path = model.getTreePathToRoot(specification);
	    if (path!=null){
	        tree.makeVisible(path);
	        getTreeTableViewport().setViewPosition(tree.getPathBounds(path).getLocation());
	        tree.setSelectionPath(model.getTreePathToRoot(specification));
	    }
	}
	
	/**
	 * Records the path and its expanded flag, then recurses into the children. The LinkedHashMap
	 * keeps pre-order, so each parent comes before its children.
	 */
	public void getPathsWithExpandedStatus(JTree tree, TreePath path){
	    if (path==null)
	        return;
	    QuerySpecification specification = (QuerySpecification)path.getLastPathComponent();
	    expandedStatusMap.put(path, specification.getExpanded());
	    if (specification.getChildrenNodesCount()>0){
	        for (QuerySpecification child : (ArrayList<QuerySpecification>)specification.getChildrenNodes()){
	            getPathsWithExpandedStatus(tree, path.pathByAddingChild(child));
	        }
	    }
	}
	
	/**
	 * Walks the pre-order map backwards, so every child is handled before its parent. Expanding a
	 * child also expands its ancestors, so handling the parent last lets a parent whose flag is
	 * false end up collapsed even when a child under it was expanded. Row 0 always ends up
	 * expanded, so the actions show. If the tree has no row 0, the map stays empty and nothing
	 * changes.
	 */
	private void restoreExpandedStatus(){
	    expandedStatusMap = new LinkedHashMap();
	    getPathsWithExpandedStatus(tree, tree.getPathForRow(0));
	    Set entries = expandedStatusMap.entrySet();
	    // walk from the deepest paths back up to the root
	    for (int i=entries.size()-1;i>=0;i--){
	        Map.Entry entry = (Map.Entry)entries.toArray()[i];
	        if ((Boolean)entry.getValue() || i==0)
	            tree.expandPath((TreePath)entry.getKey());
	        else
	            tree.collapsePath((TreePath)entry.getKey());
	    }
	}
	
	/**
	 * Commits, not cancels, any active cell edit. Actions call this first so that a pending name
	 * is saved.
	 */
	public final void stopEditing(){
	    if (isEditing())
	        getCellEditor().stopCellEditing();
	}
	
	/**
	 * Signals a structure change below the given node, so its subtree is redrawn and re-read.
	 */
	public final void refreshSpecificationTree(QuerySpecification specification){
	    model.fireStructureChanged(specification);
	}
	
	public final void refreshAll(){
	    model.fireStructureChanged((QuerySpecification)model.getRoot());
	}
	
	/**
	 * Shows each tree node with its specification's own icon in place of the default folder and
	 * leaf icons.
	 */
	private static class ActionCellRenderer extends DefaultTreeCellRenderer{
	    public Component getTreeCellRendererComponent(JTree tree,Object value, boolean sel,boolean expanded,boolean leaf, int row,boolean hasFocus){
	        super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf, row,hasFocus);
	        QuerySpecification actionObj = (QuerySpecification)value;
	        setIcon(actionObj.getSpecificationIcon());
	        return this;
	    }
	}

	/**
	 * Context menu built from the table's shared actions, so its items follow their enabled state.
	 * It adds an Insert Action submenu tree.
	 */
	private static class ActionTablePopup extends JPopupMenu{
	    private JCheckBoxMenuItem pushItem = null;
	    private JCheckBoxMenuItem debugItem = null;    
	    private JMenu insertMenu; 
	    
	    private ActionsTable table=null;
	    ActionTablePopup(ActionsTable table){
	        super();
	        this.table=table;
	        JMenuItem openItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.OPEN_WINDOW));
	        this.add(openItem);
	        this.addSeparator();
	        
	        JMenuItem cutItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.CUT));
	        this.add(cutItem);
	        JMenuItem copyItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.COPY));
	        this.add(copyItem);
	        JMenuItem pasteItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.PASTE));
	        this.add(pasteItem);
	        JMenuItem deleteItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.DELETE));
	        this.add(deleteItem);
	        this.addSeparator();
	        
	        JMenuItem renameItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.RENAME));
	        this.add(renameItem);
	        this.addSeparator();
	        insertMenu = new JMenu(ZalrovanStudioApplication.getString("InsertAction"));
	        String[] as;
	        JMenu subMenu;
	        // Each actionGroups row gives the submenu label in element 0 and the action types in
	        // the rest. Each type becomes a ChooseActionAction item.
	        for (int i=0;i<ZalrovanActionsUtil.actionGroups.length;i++){
	            as = ZalrovanActionsUtil.actionGroups[i];
	            subMenu = new JMenu(as[0]);
	            subMenu.setIcon(ZalrovanActionsUtil.getActionImage16(as[0]));
	            insertMenu.add(subMenu);
	            for (int j=1;j<as.length;j++){
	                subMenu.add(new JMenuItem(new ChooseActionAction(table,as[j],ZalrovanActionsUtil.getActionToolTip(as[j]), ZalrovanActionsUtil.getActionImage16(as[j]))));
	            }
	        }
	        this.add(insertMenu);
	        this.addSeparator();
	        
	        JMenuItem setDatasourceItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.SET_DATASOURCE));
	        this.add(setDatasourceItem);
	        this.addSeparator();
	        
            pushItem = new JCheckBoxMenuItem(table.getActionMap().get(ZalrovanStudioFrame.PUSH));
            this.add(pushItem);        
            this.addSeparator();
            
            JMenuItem groupItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.GROUP));
            this.add(groupItem);
            JMenuItem ungroupItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.UNGROUP));
            this.add(ungroupItem);
            this.addSeparator();
            
            debugItem = new JCheckBoxMenuItem(table.getActionMap().get(ZalrovanStudioFrame.DEBUG_FILE));
            this.add(debugItem);
            JMenuItem printItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.PRINT_ACTIONS));
            this.add(printItem);
            this.addSeparator();
	        
	        // A second item bound to the Open action, relabelled Properties.
	        JMenuItem propertyItem = new JMenuItem(table.getActionMap().get(ZalrovanStudioFrame.OPEN_WINDOW));
	        propertyItem.setText("Properties");
	        this.add(propertyItem);
	    }
	    /**
	     * Syncs the Push and Debug check boxes with the current state before showing the menu at
	     * the click point.
	     */
	    final void showAt(int x,int y){
	        pushItem.setSelected(table.getPushState());
	        debugItem.setSelected(table.getDebugState());
            if(table.tree.getPathForRow(0)==null){//If it is null, it indicates the "ZalrovanStudioApplication.getString("InsertAction")" menu should not be allowed to insert
            	insertMenu.setEnabled(false);
            }else{
            	insertMenu.setEnabled(true);
            }         
	        this.show(table,x,y);
	    }
	}
	
	/**
	 * One action class serves every command. It dispatches on the action command, compared
	 * ignoring case, and starts disabled until something enables it.
	 */
	private static class ActionsTableAction extends AbstractAction{
		private ActionsTable table;
		ActionsTableAction(ActionsTable table, String name, String actionCommand,
		        KeyStroke pKS) {
		    super(name);
		    this.table = table;
		    putValue(Action.ACTION_COMMAND_KEY, actionCommand);
		    this.setEnabled(false);

		}
		public void actionPerformed(ActionEvent e) {
		    String actionCommand = e.getActionCommand();
		    Object source;
		    
		    if (actionCommand.equalsIgnoreCase("SetDataSource")){
		                table.resetSelectedDataSource();
		    }else if (actionCommand.equalsIgnoreCase("Open")){
		    			table.stopEditing();
		    			table.openSelected();
		    }else if (actionCommand.equalsIgnoreCase("Cut")){
		    			table.stopEditing();
		    			table.cutSelected();
		    }else if (actionCommand.equalsIgnoreCase("Copy")){
		    			table.stopEditing();
		    			table.copySelected();
		    }else if (actionCommand.equalsIgnoreCase("Paste")){
		    			table.stopEditing();
		    			table.pasteFromClipboard();
		    }else if (actionCommand.equalsIgnoreCase("Delete")){
		    			table.stopEditing();
		    			table.deleteSelected();
		    }else if (actionCommand.equalsIgnoreCase("Rename")){
		    	        table.renameSelected();
		    }else if (actionCommand.equalsIgnoreCase("Push")){
			            // Push and Debug read the toggled state of the check box that fired them.
			            // From any other source they do nothing.
			            if ((source = e.getSource())instanceof JCheckBoxMenuItem){
			                boolean pushState = ((JCheckBoxMenuItem)source).isSelected();
			                table.setPushState(pushState);
			            }
		    }else if (actionCommand.equalsIgnoreCase("Group")){
		    		   table.groupSelected();
		    }else if (actionCommand.equalsIgnoreCase("Ungroup")){
		    		   table.ungroupSelected();
		    }else if (actionCommand.equalsIgnoreCase("DebugFile")){
			            if ((source = e.getSource())instanceof JCheckBoxMenuItem){
			                boolean debugState = ((JCheckBoxMenuItem)source).isSelected();
			                // The debug checkbox state is handed to the frame as its debug flag.
			                table.frame.setDebugFile(debugState);
			            }
		    }else if (actionCommand.equalsIgnoreCase("printActions")){
		                table.printActions();
		    }
		}
	}
	
	/**
	 * Column 1's text comes from its value, and its icon comes from the row's column-0
	 * specification. With no specification, the icon is cleared.
	 */
	private static class AttributesCellRenderer extends DefaultTableCellRenderer{
	    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col){
	        Component rend = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
	        Object action = table.getValueAt(row, 0);
	        if (action!=null)
	            setIcon(((QuerySpecification)action).getAttributesIcon());
	        else
	            setIcon(null);
	        return rend;
	    }
	}
	
	/**
	 * Popup item for one action type. The type is carried as the action command and handed to
	 * insertAction.
	 */
	private static class ChooseActionAction extends AbstractAction{
	    private ActionsTable table=null;
	    ChooseActionAction(ActionsTable table, String actionType, String actionLabel, ImageIcon icon){
	        super(actionLabel);
	        this.table=table;
	        putValue(Action.SMALL_ICON, icon);
	        putValue(Action.ACTION_COMMAND_KEY, actionType);
	    }
	    public void actionPerformed(ActionEvent evt){
	        table.insertAction(evt.getActionCommand());
	    }
	}
	
	/**
	 * Shows a dependent source's icon and greys the cell out when the source is not checked.
	 */
	private static class DependentSourceCellRenderer extends DefaultTableCellRenderer{
	    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col){
	        Component rend = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
	        if (value!=null){
	            DependentSource ds = (DependentSource)value;
	            setIcon(ds.getImageIcon());  
	            setEnabled(ds.isChecked());
	        }
	        else
	            setIcon(null);
	        return rend;
	    }
	}
	
	/**
	 * Shows the detail text and repeats it as a tooltip, so text cut off in the cell can still be
	 * read. A null value shows an empty cell with no tooltip.
	 */
	private static class DetailCellRenderer extends DefaultTableCellRenderer{
	    public void setValue(Object val){
	        if (val!=null){
	            setText(val.toString());
	            setToolTipText(val.toString());
	        }else{
	            setText("");
	            setToolTipText(null);
	        }
	    }
	}
	
	/**
	 * Data-source editor. Choosing an item applies it to the selected DatasourceSpecification
	 * through selectDataSources, but only while a single data-source node is selected.
	 */
	private static class MyComboBox extends JComboBox implements ItemListener{  
		     private ActionsTable table=null;
		     public void itemStateChanged (ItemEvent e){
		    	 if ((this.getSelectedItem()!=null)&&this.table.isDatasourceSelected()){//Avoid to trigger event when the selected item is null!
			    	 QuerySpecification selectedSpecification = this.table.getSelectedQuerySpecification();
			    	 ((DatasourceSpecification)selectedSpecification).selectDataSources ((DatabaseTreeDatasourceNode)this.getSelectedItem());
		    	 }
		     }
		     MyComboBox(ActionsTable actionTable, Object[] items){
		    	 super(items);
		    	 this.table=actionTable;
				 this.setRequestFocusEnabled(true);
				 this.setEditable(false);
				 this.addItemListener(this);	
				 this.setRenderer(new ImageComboBoxRenderer());
		     }
		     /**
		      * Wraps DefaultListCellRenderer and adds the datasource node's icon. Other values get
		      * no icon.
		      */
		     private static class ImageComboBoxRenderer implements ListCellRenderer{
			  	  	private DefaultListCellRenderer defaultLcr = new DefaultListCellRenderer();
			  	  	 public Component getListCellRendererComponent(JList list, Object value, int  index, boolean isSelected,
			  	  	boolean cellHasFocus){				  	  		
			  	  		JLabel renderer = (JLabel) defaultLcr.getListCellRendererComponent(list, value, index,isSelected, cellHasFocus);
			  	  		if ((value!=null) && (value instanceof com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode))
			  	  			renderer.setIcon(((com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode)value).getIcon());
			  	  		else
			  	  			renderer.setIcon(null);			  	  		
			  	  		return renderer;
			  	  	}
		     }
	}
 
}
