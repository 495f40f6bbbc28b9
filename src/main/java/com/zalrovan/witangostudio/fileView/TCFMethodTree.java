package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.querySpecification.AssignAction;
import com.zalrovan.witangostudio.querySpecification.ClassDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.MethodDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.RootSpecification;
import com.zalrovan.witangostudio.querySpecification.Variable;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ScopeUtil.ZalrovanScope;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;
import com.zalrovan.witangostudio.util.ZalrovanDragTree;
import com.zalrovan.witangostudio.util.ZalrovanTreeCellDefaultRenderer;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree to display all methods for TCF File. It has a special behavior for the
 * TCF file, so it's a customized tree which extends ZalrovanDragTree. 
 *
 */
public class TCFMethodTree extends ZalrovanDragTree {
  
  /**
   * tree model for TCF methods.
   */
  private TCFMethodTreeModel model;
  
  /**
   * frame of parent.
   */
  ZalrovanDefaultFileFrame parentFrame = null;
  
  /**
   * Listeners registered to event of file modification.
   */
  private ArrayList actionListeners;
  
  /**
   * popup menu, display when right-clicked.
   */
  private JPopupMenu popupMenu = null;
  
  /**
   * dropParent is the node the dropped nodes are inserted into and
   * dropBefore is the node they are inserted before.
   */
  private QuerySpecification dropParent = null;
  private QuerySpecification dropBefore = null;
  
  /**
   * TCF action key definition
   */
  private static String newClassActionKey = "NewClass";
  private static String newMethodActionKey = "NewMethod";

  /**
   * constructor of this method tree
   */
  public TCFMethodTree() {
    // construct the tree model
    model = new TCFMethodTreeModel(this);
    this.setModel(model);
    
    /*--------------- some client properties ------------------*/
    // hide the root
    this.setRootVisible(false);
    // The root is hidden, so classes appear at the top level with their own expand handles.
    this.setShowsRootHandles(true);

    /*--------------- some rendering properties ---------------*/
    // customized render and editor
    this.setAutoscrolls(true);
    this.setEditable(true);
    TCFTreeRender tcfTreeRender = new TCFTreeRender();
    this.setCellRenderer(tcfTreeRender);
    this.setCellEditor(new TCFTreeEditor(this, tcfTreeRender));
    // Discontiguous multi-selection is allowed. Actions therefore work on the topmost selected
    // nodes rather than on every selected path.
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

    /*--------------- binding action, add to input map and action map. --------------*/
    // create new class action
    MethodTreeAction newClassAction = new MethodTreeAction("New Class", newClassActionKey, null);
    newClassAction.setEnabled(true);
    this.getActionMap().put(newClassActionKey, newClassAction);

    // create new method action
    MethodTreeAction newMethodAction = new MethodTreeAction("New Method", newMethodActionKey, null);
    newMethodAction.setEnabled(true);
    this.getActionMap().put(newMethodActionKey, newMethodAction);

    // create cut action
    MethodTreeAction cutMethodAction = new MethodTreeAction("Cut", "Cut", null);
    // add key board binding
    this.getInputMap().put(KeyStroke.getKeyStroke((int)'X', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), ZalrovanStudioFrame.CUT);
    // link the key board bind and a physical action with the same name
    this.getActionMap().put(ZalrovanStudioFrame.CUT, cutMethodAction);

    // create copy action
    MethodTreeAction copyMethodAction = new MethodTreeAction("Copy", "Copy", null);
    // add key board binding
    this.getInputMap().put(KeyStroke.getKeyStroke((int)'C', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), ZalrovanStudioFrame.COPY);
    // link the key board bind and a physical action with the same name
    this.getActionMap().put(ZalrovanStudioFrame.COPY, copyMethodAction);

    // create paste action
    MethodTreeAction pasteMethodAction = new MethodTreeAction("Paste", "Paste", null);
    // add key board binding
    this.getInputMap().put(KeyStroke.getKeyStroke((int)'V', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), ZalrovanStudioFrame.PASTE);
    // link the key board bind and a physical action with the same name
    this.getActionMap().put(ZalrovanStudioFrame.PASTE, pasteMethodAction);

    // create delete menu/button action
    MethodTreeAction deleteMethodAction = new MethodTreeAction("Delete", "Delete", null);
    // add key board binding
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), ZalrovanStudioFrame.DELETE);
    // link the key board bind and a physical action with the same name
    this.getActionMap().put(ZalrovanStudioFrame.DELETE, deleteMethodAction);

    // create open class action
    MethodTreeAction openMethodAction = new MethodTreeAction("Open", "Open", null);
    // link only the physical action, not key board binding
    this.getActionMap().put(ZalrovanStudioFrame.OPEN_WINDOW, openMethodAction);

    // create rename action
    MethodTreeAction renameMethodAction = new MethodTreeAction("Rename", "Rename", null);
    // add key board binding
    this.getInputMap().put(KeyStroke.getKeyStroke((int)'R', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), ZalrovanStudioFrame.RENAME);
    // link the key board bind and a physical action with the same name
    this.getActionMap().put(ZalrovanStudioFrame.RENAME, renameMethodAction);

    // create properties menu/button action
    MethodTreeAction propertiesMethodAction = new MethodTreeAction("Properties", "Properties", null);
    propertiesMethodAction.setEnabled(true);
    this.getActionMap().put(ZalrovanStudioFrame.PROPERTIES, propertiesMethodAction);

    addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(final TreeSelectionEvent e) {
        // open action is enabled when exactly one querySpecification is selected and it can be opened
        getActionMap().get(ZalrovanStudioFrame.OPEN_WINDOW).setEnabled(getSelectionPaths() != null && 
                                              getSelectionPaths().length == 1 && 
                                              (((QuerySpecification)getSelectionPaths()[0].getLastPathComponent()).isOpenable()));

        // cut action is enabled when the selection can be transferred.
        getActionMap().get(ZalrovanStudioFrame.CUT).setEnabled(canCopySelection());

        // copy action is enabled when the selection can be transferred.
        getActionMap().get(ZalrovanStudioFrame.COPY).setEnabled(canCopySelection());

        // paste action is enabled when there is a selection and the clipboard holds classes or methods.
        boolean pasteEnabled = false;
        if (getSelectionPaths() != null) {
          // The clipboard is re-read on every selection change. Paste is offered for any selection
          // once the clipboard holds class or method data.
          Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(TCFMethodTree.this);
          if (transferable != null) {
            if (transferable.isDataFlavorSupported(ZalrovanDataFlavor.classDefinitionFlavor)) {
              pasteEnabled = true;
            } else if (transferable.isDataFlavorSupported(ZalrovanDataFlavor.methodDefinitionFlavor)){
              pasteEnabled = true;
            }
          }
        }
        getActionMap().get(ZalrovanStudioFrame.PASTE).setEnabled(pasteEnabled);

        // delete action is enabled when there are selected querySpecifications and they are all editable.
        // The only class node is not allowed to be deleted.
        boolean deleteEnabled = false;
        QuerySpecification[] specifications = getTopMostSelectedQuerySpecifications();
        if ((specifications != null) && (specifications.length != 0)) {
          deleteEnabled = true;
          for(int i=0; i<specifications.length; i++) {
            // Delete is refused if any topmost node is not editable. It is also refused if a class
            // is selected while the root holds exactly one child, so the file always keeps at
            // least one class.
            if ((!specifications[i].isEditable())
                || ((specifications[i] instanceof ClassDefinitionAction)
                  && (getModel().getChildCount(getModel().getRoot()) == 1))) {
              deleteEnabled = false;
              break;
            }
          }
        }
        getActionMap().get(ZalrovanStudioFrame.DELETE).setEnabled(deleteEnabled);

        // rename action is enabled when exactly one querySpecification is selected and it's editable.
        getActionMap().get(ZalrovanStudioFrame.RENAME).setEnabled(getSelectionPaths() != null && 
                                              getSelectionPaths().length == 1 && 
                                              (((QuerySpecification)getSelectionPaths()[0].getLastPathComponent()).isEditable()));
        
        // Only a TCFFileFrame parent has its method view refreshed on selection changes.
        if (parentFrame instanceof TCFFileFrame) {
          ((TCFFileFrame)parentFrame).refreshMethodView();
        }
      }
    });
  }
  
  /**
   * Get all unique instance variable name in scope.
   * @return ArrayList
   */
  public final ArrayList getInstanceVariableNames() {
    // If there is no selected node then just return null.
    if (getSelectionPath() == null) {
      // With no selection the result is null, not an empty list.
      return null;
    }
    
    ArrayList<String> instanceVariableNameLst = new ArrayList<String>();
    int startRow;
    
    // If the current selected node is MethodDefinitionAction then start at its parent.
    // Or else start at the first selected row.
    if (getSelectionPath().getLastPathComponent() instanceof MethodDefinitionAction) {
      // For a selected method the scan starts at its class's row, so every method of that class is
      // covered.
      startRow = getRowForPath(getSelectionPath().getParentPath());
    } else {
      startRow = getSelectedRow();
    }

    QuerySpecification node;
    for (int i=startRow; i<getRowCount(); i++) {
      TreePath path = getPathForRow(i);
      node = (QuerySpecification)path.getLastPathComponent();
      if (node instanceof MethodDefinitionAction) {
        collectInstanceVariableNames(node, instanceVariableNameLst);
      }

      // Stop when it goes to the next ClassDefinitionAction
      if ((i > getSelectedRow()) && (node instanceof ClassDefinitionAction)) {
        break;
      }
    }

    // Names are sorted, and names differing only in case appear once. Of "Count" and "count",
    // whichever is found first is kept.
    Collections.sort(instanceVariableNameLst);
    return instanceVariableNameLst;
  }
  
  /**
   * collect instance variable names from a specification node and its all sub nodes and add them to list without duplication.
   * @param node
   * @param list 
   */
  private void collectInstanceVariableNames(QuerySpecification node, ArrayList list) {
    if (node.getChildrenNodesCount() <= 0) {
      return;
    }
    for (QuerySpecification querySpecification : (ArrayList<QuerySpecification>)node.getChildrenNodes()) {
      if (querySpecification instanceof AssignAction) {
        for (Variable var : (ArrayList<Variable>)((AssignAction)querySpecification).getVariableList()) {
          // Scope is matched against the string form of ZalrovanScope.Instance. The children of an
          // AssignAction are not searched further.
          if (var.getScope().equals(ZalrovanScope.Instance.toString())
              && (!containsIgnoreCase(list, var.getName()))) {
            list.add(var.getName());
          }
        }
      } else {
        // Other nodes are searched recursively at any depth.
        collectInstanceVariableNames(querySpecification, list);
      }
    }
  }

  /**
   * Checks whether the list holds the name, ignoring case.
   * @param list list of names
   * @param name name to look for
   * @return true if found
   */
  private static boolean containsIgnoreCase(ArrayList list, String name) {
    if (list != null && list.size() > 0) {
      for (Object item : list) {
        if (((String) item).equalsIgnoreCase(name)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * register action listener
   * @param listener
   */
  public final void addActionListener(final ActionListener listener) {
    // The listener list is created on first registration. Null and already-registered listeners
    // are ignored.
    if (actionListeners == null)  {
      actionListeners = new ArrayList();
    }

    if (listener != null && !actionListeners.contains(listener)) {
      actionListeners.add(listener);
    }
  }

  /**
   * Create transferable data from selected nodes.
   * make sure the nodes are  ClassDefinitionAction or MethodDefinitionAction
   * @param selectedNodes
   * @return transferable
   */
  private static Transferable createTransferable(final QuerySpecification[] selectedNodes) {
    try {
      // Any other node type, or an exception while building the transfer, yields null and nothing
      // is placed on the clipboard.
      if (selectedNodes[0] instanceof MethodDefinitionAction)
        return new LocalObjectTransfer(ZalrovanDataFlavor.methodDefinitionFlavor, selectedNodes);
      else if (selectedNodes[0] instanceof ClassDefinitionAction)
        return new LocalObjectTransfer(ZalrovanDataFlavor.classDefinitionFlavor, selectedNodes);
    } catch (final Exception _ignoreException) {
      // ignore it
    }
    return null;
  }  
  
  /**
   * judge if the current selected nodes can be copied
   * @return true if the nodes are  ClassDefinitionAction or MethodDefinitionAction
   */
  final boolean canCopySelection() {
    return isTransferableSelection(getTopmostSelectedQuerySpecifications());
  }
  
  /**
   * judge if the selected nodes can be copied to client
   * @param nodes
   * @return true if transferable, false if not.
   */
  private static boolean isTransferableSelection(QuerySpecification[] nodes) {
    if (nodes == null)
      return false;

    // make sure all nodes are of the same class
    for (int i = 0; i < nodes.length; i++) {
      // Every topmost node must have the same concrete class as the first, so a mixed
      // class-and-method selection cannot be copied. createTransferable relies on this because it
      // picks the flavor from element 0 only.
      if (nodes[i].getClass() != nodes[0].getClass())
        return false;

      // a MethodDefinitionAction is only transferable when its method type is 2
      if (nodes[i] instanceof MethodDefinitionAction) {
        MethodDefinitionAction actionNode = (MethodDefinitionAction) nodes[i];
        // Only methods whose type is 2 can be copied or dragged.
        if (actionNode.getMethodType() != 2)
          return false;
      }
    }
    return true;
  }
  
  /**
   * Create client data which is a JTree node.
   * @param transferType is a copy action or a cut&paste action
   * @see com.zalrovan.witangostudio.util.ZalrovanDragTree#createTransferable(int)
   */
  @Override
  protected final Transferable createTransferable(int transferType) {
    QuerySpecification[] selectedNodes = getTopmostSelectedQuerySpecifications();
    if (!isTransferableSelection(selectedNodes))
      return null;

    // transfer if selectedNodes[0] is MethodDefinitionAction or ClassDefinitionAction.
    return createTransferable(selectedNodes);
  }

  /**
   * Add a new class, then start editing it.
   */
  public final void beginNewClass() {
    // The new class is expanded and the file marked modified before its name is opened for
    // editing.
    TreePath path = model.addNewClass();
    if (path != null) {
      this.expandPath(path);
      this.fireFileModified(null);
      startEditingAtPath(path);
    }
  }

  /**
   * Add a new method, then start editing it.
   */
  public final void beginNewMethod() {
    TreePath path;
    TreePath[] selectedTreePaths = this.getSelectionPaths();
    QuerySpecification selectedSpecification;
    
    // Without a selection getLastChildPath adds the new method to the model's last class.
    if (selectedTreePaths == null) {
      // there is no selection
      path = model.getLastChildPath();
    } else {
      // there is selection, then add the method under the last selected node. 
      selectedSpecification = (QuerySpecification)selectedTreePaths[selectedTreePaths.length-1].getLastPathComponent();
      path = model.addNewMethod(selectedSpecification);
    }
    
    if (path != null) {
      this.expandPath(path);
      this.fireFileModified(null);
      startEditingAtPath(path);
    }
  }
  
  /**
   * Copy the selected nodes.
   */
  public final void copySelection() {
    QuerySpecification[] selectedNodes = getTopmostSelectedQuerySpecifications();
    if (selectedNodes == null) return;

    Transferable trans = createTransferable(DnDConstants.ACTION_COPY);
    if (trans != null) {
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans, null);
      // Copy and cut change the clipboard without changing the selection, so the selection
      // listener would not re-check the paste state. Paste is enabled here directly.
      getActionMap().get(ZalrovanStudioFrame.PASTE).setEnabled(true);
    }
  }
  
  /**
   * Cut the selected nodes.
   */
  public final void cutSelection() {
    QuerySpecification[] selectedNodes = getTopmostSelectedQuerySpecifications();
    if (selectedNodes == null) return;

    Transferable trans = createTransferable(DnDConstants.ACTION_MOVE);
    if (trans != null) {
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans, null);
      // Cut removes the nodes from the tree at once, the same call deleteSelection uses. A later
      // paste inserts clones of the clipboard nodes.
      model.refreshNodes(selectedNodes);
      getActionMap().get(ZalrovanStudioFrame.PASTE).setEnabled(true);
      this.fireFileModified(null);
    }
  }

  /**
   * Delete the selected nodes.
   */
  public final void deleteSelection() {
    QuerySpecification[] selectedNodes = getTopmostSelectedQuerySpecifications();
    if (selectedNodes == null) return;
    model.refreshNodes(selectedNodes);
    
    this.fireFileModified(null);
  }

  /**
   * Open action window for class or method.
   */
  public final void openSelection() {
    TreePath[] selectedTreePath = this.getSelectionPaths();
    // Nothing opens when several nodes are selected.
    if (selectedTreePath == null || selectedTreePath.length > 1) return;
    openActionWindow((QuerySpecification)selectedTreePath[0].getLastPathComponent());
  }

  /**
   * Open or raise the related action window of a certain Specification. If the action window is not 
   * been created yet then create it first.
   * @param specification can be class or method
   */
  private void openActionWindow(QuerySpecification specification) {
    ActionWindow actionWindow = parentFrame.getExistingActionWindow(specification);
    // An existing action window is reused and only raised. If the node creates no window, nothing
    // is shown.
    if (actionWindow == null) {
      actionWindow = specification.openWindow();
      if (actionWindow == null) {
        return;
      }
      parentFrame.addWindow(actionWindow, false);
    }
    actionWindow.bringToFront();
  }

  /**
   * Paste the Specifications in clipboard.
   */
  public final void pasteSelection() {
    final TreePath[] selectedTreePaths = getSelectionPaths();
    if (selectedTreePaths == null) return;
    // Only the first selected path decides where the paste goes.
    QuerySpecification selectedNode = (QuerySpecification)selectedTreePaths[0].getLastPathComponent();

    Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
    if (transferable == null) {
      return;
    }
    
    Object dropNodes[] = getDropNodes(transferable);
    if (dropNodes == null) {
      return;
    }

    // Make clones
    QuerySpecification[] newSpecifications = new QuerySpecification[dropNodes.length];
    for (int index = 0; index < dropNodes.length; index++) {
      // The clipboard contents are cloned on every paste, so one copy or cut can be pasted several
      // times without sharing instances with the tree.
      newSpecifications[index] = (QuerySpecification)((QuerySpecification)dropNodes[index]).clone();
    }

    // Start paste action
    QuerySpecification targetParent = null;
    QuerySpecification targetBefore = null;

    if (selectedNode instanceof MethodDefinitionAction) {
      targetParent = (ClassDefinitionAction)selectedNode.getParentNode();
      targetBefore = ((MethodDefinitionAction)selectedNode);
      // for method type 0 insert before the following sibling instead
      if (((MethodDefinitionAction)targetBefore).getMethodType() == 0) {
        targetBefore = (MethodDefinitionAction)((MethodDefinitionAction)targetBefore).getSiblingAfter();
      }
    } else if (selectedNode instanceof ClassDefinitionAction){
      targetParent = selectedNode;
      targetBefore = null;
    }
    
    if (newSpecifications[0] instanceof MethodDefinitionAction) {
      setSelectionPaths(model.insertNodes(targetParent, targetBefore, newSpecifications));
    }
    else if (newSpecifications[0] instanceof ClassDefinitionAction){
      // A pasted class is inserted into the parent of targetParent, ahead of it. With a method
      // selected, that means ahead of the method's class.
      setSelectionPaths(model.insertNodes(targetParent.getParentNode(), targetParent, newSpecifications));
    }
    else {
      setSelectionPaths(null);
    }
  }
  
  /**
   * Insert nodes into the tree model and select the inserted paths.
   *  
   * @param targetParent
   * @param targetBefore
   * @param newSpecifications
   */
  private void insertAndSelect(final QuerySpecification targetParent, QuerySpecification targetBefore, 
      final QuerySpecification[] newSpecifications) {
    setSelectionPaths(model.insertNodes(targetParent, targetBefore, newSpecifications));
  }

  /**
   * Show properties dialog of the selected class or method.
   */
  public final void showProperties() {
    TreePath[] selectedTreePath = this.getSelectionPaths();
    if (selectedTreePath == null) return;
    
    // Unlike openSelection, this opens a window for every openable node in the selection.
    for (int i=0; i<selectedTreePath.length; i++) {
      QuerySpecification specification = (QuerySpecification)selectedTreePath[i].getLastPathComponent();
      if (specification.isOpenable()) {
        openActionWindow(specification);
      }       
    }
  }
  
  /**
   * Start renaming the current selected node.
   */
  public final void renameSelection() {
    TreePath[] selectedTreePath = this.getSelectionPaths();
    if (selectedTreePath == null || selectedTreePath.length > 1) return;
    QuerySpecification specification = (QuerySpecification)selectedTreePath[0].getLastPathComponent();
    // The path is rebuilt from the model rather than taken from the selection.
    startEditingAtPath(model.getTreePathToRoot(specification));
  }
  
  /**
   * Execute the last drop action, whose target was set at canImport method.
   * GetDragData from transferable data. Then clone the dragData and insert it to the dropParent.
   * Will include the dropBefore node if dropBefore is not null.
   * @param target the tree node for the drop location
   * @param transferable the data that moved
   * @param action operation key from canImport method
   */
  @Override
  protected final void importData(Object target, Transferable transferable, int action) {
    Object dragData[] = getDropNodes(transferable);
    if (dragData == null) return;
    
    // A copy inserts clones so the dragged originals stay where they are.
    if (action == DnDConstants.ACTION_COPY) {
      // Clone data for insert
      QuerySpecification[] newSpecifications = new QuerySpecification[dragData.length];
      for (int index = 0; index < dragData.length; index++) {
        newSpecifications[index] = (QuerySpecification)((QuerySpecification)dragData[index]).clone();
      }

      // If dropBefore is null, then it is dropped in the end of the node,
      // or else is dropped in the position of the dropBefore node.
      insertAndSelect(dropParent, dropBefore, newSpecifications);
    } else {
      QuerySpecification[] movingNodes = null;
      // Keep only the nodes that may be moved to the drop location
      if ((movingNodes =  getQualifiedMovingNodes(dropBefore, (QuerySpecification[])dragData)) != null) {
        // Remove the moving nodes from their old place.
        model.refreshNodes(movingNodes);
        // Insert the selected nodes with new parent.
        // Will include the dropBefore node if dropBefore is not null.
        insertAndSelect(dropParent, dropBefore, movingNodes);
      }
    }
  }
  
  /**
   * Notify registered listeners that the file was modified.
   * @param specification the changed node
   */
  public final void fireFileModified(QuerySpecification specification) {
    // With no listener ever registered, nothing is fired.
    if (actionListeners == null) return;
    ListIterator listIterator = actionListeners.listIterator();
    
    while (listIterator.hasNext()) {
      ActionListener listener = (ActionListener) listIterator.next();
      // Each listener receives its own new event.
      listener.actionPerformed(new FileModifiedActionEvent(this, specification));
    }
  }

  /**
   * Gets the class or method nodes held by the transferable.
   * @param transferable
   * @return Object[]
   */
  private Object[] getDropNodes(Transferable transferable) {
    try {
      if (transferable.isDataFlavorSupported(ZalrovanDataFlavor.classDefinitionFlavor))
        return (Object[])transferable.getTransferData(ZalrovanDataFlavor.classDefinitionFlavor);
      else if (transferable.isDataFlavorSupported(ZalrovanDataFlavor.methodDefinitionFlavor))
        return (Object[])transferable.getTransferData(ZalrovanDataFlavor.methodDefinitionFlavor);
    } catch (final Exception e) {
      // ignore
    }
    
    return null;
  }

  /**
   * Gets the moving nodes that the parent of the destination node accepts before the destination node.
   * @param destinationNode
   * @param movingNodes
   * @return QuerySpecification[]
   */
  private QuerySpecification[] getQualifiedMovingNodes(QuerySpecification destinationNode, QuerySpecification[] movingNodes) {
    ArrayList qualifiedNodeList = new ArrayList(movingNodes.length);
    QuerySpecification destinationParentNode = null;

    // A destination with no parent has nowhere to move to, so nothing qualifies.
    if ((destinationParentNode = (destinationNode == null) ? dropParent : destinationNode.getParentNode()) == null) {
      return null;
    }

    for (int i = 0; i < movingNodes.length; i++) {
      if (destinationParentNode.canInsert(destinationNode, (QuerySpecification)movingNodes[i])) {
        qualifiedNodeList.add(movingNodes[i]);
      }
    }
    if (qualifiedNodeList.size() == 0) {
      return null;
    }
    return (QuerySpecification[])qualifiedNodeList.toArray(new QuerySpecification[0]);
  }
  
  /**
   * Gets the specification at row of the tree
   * @param row
   * @return specification
   */
  public QuerySpecification getQuerySpecificationAt(int row) {
    TreePath treePath = getPathForRow(row);
    if (treePath != null) {
      return (QuerySpecification)treePath.getLastPathComponent();
    }
    return null;
  }
  
  /**
   * Gets row of first selected specification. Return -1 when no specification been selected.
   * @return the row of first selected specification -1
   */
  public int getSelectedRow() {
    int rows[] = getSelectionRows();
    if (rows != null && rows.length != 0) {
      return rows[0];
    }
    return -1;
  }
  
  /**
   * Gets the selected specifications which have no common path.
   * @return QuerySpecification[]
   */
  private QuerySpecification[] getTopmostSelectedQuerySpecifications() {
    // getTopmostPaths drops paths lying under another selected path. A class selected together
    // with its methods therefore counts as the class alone.
    TreePath[] selectedTreePaths = TCFMethodTreeModel.filterTopLevelPaths(getSelectionPaths());
    if (selectedTreePaths == null) return null;
    
    QuerySpecification[] selectedNodes = new QuerySpecification[selectedTreePaths.length];
    for (int i=0; i<selectedNodes.length; i++) {
      selectedNodes[i] = (QuerySpecification)selectedTreePaths[i].getLastPathComponent();
    }
    return selectedNodes;
  }
  
  /**
   * Gets the selected specifications which have no common path. Created from getSelectionPaths, then
   * filtered by getTopmostPaths of TCFMethodTreeModel.
   * @return no common direct parent nodes selected Specification.
   */
  final QuerySpecification[] getTopMostSelectedQuerySpecifications() {
    // This returns null only when nothing is selected.
    QuerySpecification[] selectedNodes = null;
    TreePath[] selectTreePaths = getSelectionPaths();
    if (selectTreePaths != null) {
      selectTreePaths = TCFMethodTreeModel.filterTopLevelPaths(selectTreePaths);
      selectedNodes = new QuerySpecification[selectTreePaths.length];
      for (int i=0; i<selectedNodes.length; i++) {
        selectedNodes[i] = (QuerySpecification)selectTreePaths[i].getLastPathComponent();
      }
    }
    return selectedNodes;
  }

  /**
   * Judge if there is a proper dropping operation for a specification. 
   * @see com.zalrovan.witangostudio.util.ZalrovanDragTree#canImport(java.lang.Object, java.awt.datatransfer.Transferable, int)
   */
  @Override
  protected final boolean canImport(Object target, Transferable transferable, int action) { 
    // canImport only records the drop target in dropParent and dropBefore; importData later reads
    // those fields, so it relies on the most recent accepted canImport call. The class flavor is
    // tested first, so a transferable offering both flavors is treated as classes, as in
    // getDropNodes and the paste check.
    if (transferable.isDataFlavorSupported(ZalrovanDataFlavor.classDefinitionFlavor)){
      QuerySpecification specification = (QuerySpecification)target;
      if (specification instanceof RootSpecification) {
      // the drop behavior of the root node.
        dropParent = specification;
        dropBefore = null;
        return true;
      } else if (specification instanceof ClassDefinitionAction){
      // the drop behavior of ClassDefinitionAction node.
        if (isCollapsed(model.getTreePathToRoot(specification))) {
          dropParent = specification.getParentNode();
          dropBefore = specification;
          return true;
        }
      } else if (specification instanceof MethodDefinitionAction){
      // the drop behavior of MethodDefinitionAction node.
        QuerySpecification specificationParent = specification.getParentNode();
        // A class dropped on a method is accepted only when that method is the last child of its
        // class. The class then goes into that class's parent, ahead of the method's class.
        if (specification == specificationParent.getChildrenNode(specificationParent.getChildrenNodesCount()-1)) {
          dropParent = specificationParent.getParentNode();
          dropBefore = specificationParent;
          return true;
        } 
      }
    } else if (transferable.isDataFlavorSupported(ZalrovanDataFlavor.methodDefinitionFlavor)){
      QuerySpecification specification = (QuerySpecification)target;
      if (specification instanceof RootSpecification) {
        // Methods can never sit directly under the root.
        return false;
      } else if (specification instanceof ClassDefinitionAction){
        // Methods dropped on a collapsed class are inserted before its current last child, not
        // after it.
        if (isCollapsed(model.getTreePathToRoot(specification))) {
          dropParent = specification;
          dropBefore = specification.getChildrenNode(specification.getChildrenNodesCount()-1);
          return true;
        }
      } else if (specification instanceof MethodDefinitionAction){
        // methods of type 0 accept no drop
        if (((MethodDefinitionAction)specification).getMethodType() != 0) {
          dropParent = specification.getParentNode();
          dropBefore = specification;
          return true;
        }
      }
    } 
    return false;
  }

  /**
   * A path is editable when its specification is editable.
   */
  @Override
  public boolean isPathEditable(TreePath path) {
    QuerySpecification specification = (QuerySpecification)path.getLastPathComponent();
    // Editing is allowed exactly when the node under the path reports itself editable.
    return specification.isEditable();
  }

  /**
   * Open the action window of a double-clicked node that can be opened.
   * @param e
   * @see com.zalrovan.witangostudio.util.ZalrovanDragTree#handleClick(java.awt.event.MouseEvent)
   */
  @Override
  public final void handleClick(MouseEvent e) {
    // Only a double click on a row opens anything. Clicks on empty space are ignored.
    if (e.getClickCount() == 2) {
      TreePath clickTreePath = getPathForLocation(e.getX(), e.getY());
      if (clickTreePath == null) {
        return;
      }
      QuerySpecification node = (QuerySpecification)clickTreePath.getLastPathComponent();
      if (node.isOpenable()) {
        openActionWindow(node);
      }
    }
  }

  /**
   * Set the root for the tree and expand all nodes.
   * @param newRoot
   */
  public final void setRoot(RootSpecification newRoot) {
    model.setRoot(newRoot);
    model.refreshRoot();
    // Rows exist only for visible nodes, so the tree is expanded first to let the scan reach
    // nested nodes.
    expandAll();
    
    // select the first node that asks to be selected initially
    for (int i = 0; i < getRowCount(); i++) {
      TreePath path = getPathForRow(i);
      QuerySpecification specification = (QuerySpecification)path.getLastPathComponent();
      // Only the first node asking to be initially selected is selected.
      if (specification.isInitiallySelected()) { 
        setSelectionRow(i);
        break;
      }
    }
  }
  
  /**
   * Sets parent frame dependent with the tree
   * @param parentFrame the ZalrovanDefaultFileFrame instance.
   */
  public final void setParentFrame(ZalrovanDefaultFileFrame parentFrame) {
    this.parentFrame = parentFrame;
  }
  
  /**
   * Display popup menu when right click the tree.
   * @param event
   */
  @Override
  public final void showPopup(MouseEvent event) {
    // The popup is built once. Its items share the tree's actions, so their enabled state follows
    // the selection listener.
    if (popupMenu == null) {
      popupMenu = new JPopupMenu();
      popupMenu.add(new JMenuItem(getActionMap().get(newClassActionKey)));
      popupMenu.add(new JMenuItem(getActionMap().get(newMethodActionKey)));
      popupMenu.add(new JMenuItem(getActionMap().get(ZalrovanStudioFrame.OPEN_WINDOW)));
      popupMenu.addSeparator();
      popupMenu.add(new JMenuItem(getActionMap().get(ZalrovanStudioFrame.CUT)));
      popupMenu.add(new JMenuItem(getActionMap().get(ZalrovanStudioFrame.COPY)));
      popupMenu.add(new JMenuItem(getActionMap().get(ZalrovanStudioFrame.PASTE)));
      popupMenu.add(new JMenuItem(getActionMap().get(ZalrovanStudioFrame.DELETE)));
      popupMenu.addSeparator();
      popupMenu.add(new JMenuItem(getActionMap().get(ZalrovanStudioFrame.RENAME)));
      popupMenu.addSeparator();
      popupMenu.add(new JMenuItem(getActionMap().get(ZalrovanStudioFrame.PROPERTIES)));
    }
    popupMenu.show(event.getComponent(), event.getX(), event.getY());
  }

  @Override
  public void startEditingAtPath(TreePath path) {
    super.startEditingAtPath(path);
  }
  
  /**
   * Action which defines the proper behavior of the menu/button related with this method tree panel.
   * This class has an accessibility to the outer TCFMethodTree class.
   *
   */
  class MethodTreeAction extends AbstractAction {
    
    MethodTreeAction(String text, String cmd, KeyStroke stroke) {
      super(text);
      putValue(ACTION_COMMAND_KEY, cmd);
      // Every action starts disabled. The constructor enables New Class, New Method and
      // Properties. The others are switched by the selection listener.
      setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      String method = e.getActionCommand();

      // Dispatch compares the action command ignoring case. These strings must match the commands
      // given in the constructor, including the values of newClassActionKey and
      // newMethodActionKey.
      if (method.equalsIgnoreCase("NewClass")) {
        TCFMethodTree.this.beginNewClass();
      } else if (method.equalsIgnoreCase("NewMethod")) {
        TCFMethodTree.this.beginNewMethod();
      } else if (method.equalsIgnoreCase("Open")) {
        TCFMethodTree.this.openSelection();
      } else if (method.equalsIgnoreCase("Cut")) {
        TCFMethodTree.this.cutSelection();
      } else if (method.equalsIgnoreCase("Copy")) {
        TCFMethodTree.this.copySelection();
      } else if (method.equalsIgnoreCase("Paste")) {
        TCFMethodTree.this.pasteSelection();
      } else if (method.equalsIgnoreCase("Delete")) {
        TCFMethodTree.this.deleteSelection();
      } else if (method.equalsIgnoreCase("Rename")) {
        TCFMethodTree.this.renameSelection();
      } else if (method.equalsIgnoreCase("Properties")) {
        TCFMethodTree.this.showProperties();
      }
    }

  }
  
  /**
   * Override defaultTreeCellEditor for TCF file tree, not support space in class or method name for tcf file tree method.
   */
  class TCFTreeEditor extends DefaultTreeCellEditor {
    @Override
    public Object getCellEditorValue() {
      // Spaces in a new name become underscores, for example "my method" becomes "my_method".
      if (super.getCellEditorValue().toString().indexOf(" ") >= 0) {
        return super.getCellEditorValue().toString().replace(' ', '_');
      }
      return super.getCellEditorValue();
    }

    public TCFTreeEditor(JTree tree, DefaultTreeCellRenderer treeCellRenderer) {
      super(tree, treeCellRenderer);
    }
    
    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
      Component component = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
      QuerySpecification specification = (QuerySpecification)value;

      ImageIcon icon = specification.getSpecificationIcon();
      if (icon == null) {
        if (expanded) {
          icon = UtilTools.getObjectViewImageIcon("images/ExpandedFolder.png");
        } else {
          icon = UtilTools.getObjectViewImageIcon("images/CollapsedFolder.png");
        }
      }
      // The editing icon is the node's own icon, or a folder chosen by expansion state when the
      // node has none.
      editingIcon = icon;
      
      return component;
    }

    @Override
    public boolean isCellEditable(EventObject event) {
      // A null event, as from startEditingAtPath, always allows editing.
      if (event == null) return true;
      
      if (event instanceof MouseEvent) {
        // A double click never starts editing. handleClick uses it to open the action window.
        if (((MouseEvent)event).getClickCount() == 2) {
          return false;
        }
      }

      boolean editable = false;
      boolean sameOneEdit = false;

      if (event instanceof MouseEvent) {
        MouseEvent mouseEvent = (MouseEvent) event;
        TreePath treePath = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
        // The editing timer starts only when the click lands on the path that was clicked before.
        sameOneEdit = lastPath != null && treePath != null && lastPath.equals(treePath);
        // lastRow is kept for determineOffset.
        if (treePath != null) lastRow = tree.getRowForPath(treePath);
      }
      
      // edit at once, or start the timer when the same path is clicked again.
      if (canEditImmediately(event)) {
        editable = true;
      } else if (sameOneEdit && shouldStartEditingTimer(event)) {
        startEditingTimer();
      }
      return editable;
    }

    @Override
    protected boolean shouldStartEditingTimer(EventObject event) {
      if (!(event instanceof MouseEvent) || !SwingUtilities.isLeftMouseButton((MouseEvent)event)) {
        return false;
      }
      MouseEvent mouseEvent = (MouseEvent) event;
      
      // A single left click in the hit region qualifies. isCellEditable also requires it to be on
      // the same path as before.
      if (mouseEvent.getClickCount() == 1 && inHitRegion(mouseEvent.getX(), mouseEvent.getY())) {
        return true;
      }
      return false;
    }

    @Override
    protected boolean canEditImmediately(EventObject event) {
      if ((event instanceof MouseEvent) && SwingUtilities.isLeftMouseButton((MouseEvent)event)) {
        MouseEvent mouseEvent = (MouseEvent) event;
        // Three or more left clicks in the hit region start editing at once.
        if ((mouseEvent.getClickCount() > 2) && inHitRegion(mouseEvent.getX(), mouseEvent.getY())) {
          return true;
        }
      } else if (event == null) {
        return true;
      }
      return false;
    }

    /***
     * Computes the editor offset from the row bounds and the renderer icon.
     */
    @Override
    protected void determineOffset(JTree tree, Object value, boolean isSelected,
        boolean expanded, boolean leaf, int row) {
      Rectangle rowBounds = this.tree.getRowBounds(lastRow);
      int offset = rowBounds.x;
      
      // move left by the icon width and the icon text gap
      TreeCellRenderer renderer = this.tree.getCellRenderer();
      if (renderer instanceof DefaultTreeCellRenderer) {
        Icon icon;
        Object node = this.tree.getPathForRow(lastRow).getLastPathComponent();
      
        if (this.tree.getModel().isLeaf(node)) {
          icon = ((DefaultTreeCellRenderer)renderer).getLeafIcon();
        } else if (this.tree.isExpanded(lastRow)) {
          icon = ((DefaultTreeCellRenderer)renderer).getOpenIcon();
        } else {
          icon = ((DefaultTreeCellRenderer)renderer).getClosedIcon();
        }
      
        if (icon != null) {
          // The offset is the row's x minus the icon text gap and icon width. Example: row x 40,
          // gap 4, icon 16 gives an offset of 20.
          offset -= ((DefaultTreeCellRenderer) renderer).getIconTextGap() + icon.getIconWidth();
        } 
      }
      this.offset = offset;
    }

    @Override
    protected void startEditingTimer() {
      if (timer == null) {
        // The timer is single-shot at 300 ms with this editor as its listener. It is created once
        // and restarted on each qualifying click.
        timer = new Timer(300, this);
        timer.setRepeats(false);
      }
      timer.start();
    }
  }

  /**
   * Override defaultTreeCellRenderer for TCF file tree, draw different icons for classes in method tree.
   */
  private class TCFTreeRender extends ZalrovanTreeCellDefaultRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
      
      QuerySpecification specification = (QuerySpecification)value;
      ImageIcon icon = specification.getSpecificationIcon();
      // Nodes without their own icon get a folder icon that follows the expansion state.
      if (icon == null) {
        if (expanded) {
          icon = UtilTools.getObjectViewImageIcon("ExpandedFolder.png");
        } else {
          icon = UtilTools.getObjectViewImageIcon("CollapsedFolder.png");
        }
      }
      setIcon(icon);
      return this;
    }
  }
}
