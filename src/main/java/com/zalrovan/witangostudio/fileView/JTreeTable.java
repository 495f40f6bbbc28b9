package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanGeneralTextEditDelegator;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.RootSpecification;
import com.zalrovan.witangostudio.querySpecification.SearchAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A JTreeTable component that uses a JTree as a renderer (and editor)
 * for the cells in a particular column in the JTable.
 */

public class JTreeTable extends JTable implements FocusListener {
  
  //
  // A subclass of JTree.
  //
  protected TreeTableCellRenderer tree;
	
  private TreeTableModel treeTableModel;

  //
  // The model for the cells.  This model is used by both the
  // tree and the table.
  //
  protected TreeTableModelAdapter tableModelAdapter;

  private boolean focusActive = false;



  private void updateSnippet(){
	  // The last selected node must be a QuerySpecification. With no selection the current snippet
	  // buffer stays unchanged. A node that is not a SearchAction clears it.
	  QuerySpecification qs = (QuerySpecification) ((TreeTableCellRenderer) tree).getLastSelectedPathComponent();
	  if(qs != null)
	  if(qs instanceof SearchAction)
		  QuerySpecification.setCurrentSnippetBuffer(((SearchAction)qs).getSnippetBuffer());
	  else
		  QuerySpecification.setCurrentSnippetBuffer(null);
  }
  
  /**
   * Constructor
   */
  public JTreeTable(TreeTableModel treeTableModel) {
    super();

    this.treeTableModel = treeTableModel;
    
    //
    // The tree that renders the tree column.
    //
    tree = new TreeTableCellRenderer(treeTableModel);
    
    this.setDragEnabled(true);

    // The table selection is painted in the background color; the tree
    // column shows the selection.
    this.setSelectionBackground(getBackground());
    addMouseListener(new MouseAdapter() {
        
    	public void mouseClicked(MouseEvent e) {
            // A double click on a tree row in the tree column calls onDoubleClick.
            if (e.getClickCount() == 2 && isOnTreeColumn(e)) {
              onDoubleClick();
            }
    	}
    	
    	public void mousePressed(java.awt.event.MouseEvent e)
        {
          if(e.isPopupTrigger()){
  			onPopupTrigger(e);
          }

          // Forwarding happens only while the selection is a RootSpecification. Ctrl toggles its
          // whole subtree. Only a plain left press or no modifiers is forwarded, so Shift and Alt
          // presses are not.
          if(tree.getSelectionPath() != null &&
        		  		tree.getSelectionPath().getLastPathComponent() instanceof RootSpecification)
        	  if (e instanceof MouseEvent)
        	  {
        		MouseEvent me = (MouseEvent) e;
            	if ( me.isControlDown())
        		{
            		setSubtreeExpanded(tree.getSelectionPath(),
                			!tree.isExpanded(tree.getSelectionPath()));
        		}
        		else if (me.getModifiers() == MouseEvent.BUTTON1_MASK
                    || me.getModifiers() == 0
                  )
        		{
                	// Only the rightmost tree column receives the event. x is moved by that
                	// column's left edge.
                	for (int i = getColumnCount() - 1; i >= 0; i--) {
                  if ( getColumnClass(i) == TreeTableModel.class )
                  {
                    // The tree is given the table's row height while the copied event is handled,
                    // so y maps to the same row. The old height is restored afterwards.
                    int  h = tree.getRowHeight();
                    tree.setRowHeight( getRowHeight() );
                    MouseEvent dup =
                      new MouseEvent( tree,
                                      me.getID(),
                                      me.getWhen(),
                                      me.getModifiers(),
                                      me.getX() - getCellRect(0, i, false).x, // remove the table offset
                                      me.getY(),
                                      me.getClickCount(),
                                      me.isPopupTrigger() );
                    
                    tree.dispatchEvent( dup );

                    // Also dispatch a mouse-button release event.
                    dup = new
                      MouseEvent( tree,
                                  MouseEvent.MOUSE_RELEASED,
                                  dup.getWhen(),
                                  dup.getModifiers(),
                                  dup.getX(),
                                  dup.getY(),
                                  dup.getClickCount(),
                                  dup.isPopupTrigger() );
                    tree.dispatchEvent( dup );
                    tree.setRowHeight( h );
                    
                    break;
                  }
        		}
        	    
                }
        	  }
        }
    

    	public void mouseReleased(MouseEvent e)
      {
        if(e.isPopupTrigger()){
        	onPopupTrigger(e);
        }
      }
       
      
      });

    addFocusListener(this);

    //
    // Install a tableModel representing the visible rows in the tree.
    //
    tableModelAdapter = new TreeTableModelAdapter(treeTableModel, tree);
    super.setModel(tableModelAdapter);

    //
    // Force the JTable and JTree to share their row selection models.
    //
    ListToTreeSelectionModelWrapper selectionWrapper = new
            ListToTreeSelectionModelWrapper();
    // The table and the tree share one selection model through the wrapper.
    tree.setSelectionModel(selectionWrapper);
    setSelectionModel(selectionWrapper.getListSelectionModel());

    //
    // Register a default row renderer
    //
    setDefaultRenderer(TreeTableModel.class, tree);

    // The editor registers itself as a tree selection listener when it is created.
    setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

    //
    // No grid.
    //
    setShowGrid(false);

    //
    // No intercell spacing
    //
    setIntercellSpacing(new Dimension(0, 0));

    //
    // Fall back to a fixed row height when the tree has none.
    //
    if (tree.getRowHeight() <= 0) {
      // This runs after tree is set, so the 18-pixel height also reaches the tree.
      this.setRowHeight(18);
      
    }
  }
  
  

  /**
   * Overridden to pass the new rowHeight to the tree.
   */
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// The tree can still be null while the JTable constructor runs. The height is passed on
		// only when it differs, and the tree does the same, so the two setters stop after one
		// round.
		if (tree != null && tree.getRowHeight() != rowHeight) {
			((TreeTableCellRenderer) tree).setRowHeight(getRowHeight());
		}
	}

  

  /**
   * Also updates the tree and installs a new editor for the tree column.
   */
  public void updateUI() {
    super.updateUI();
    // updateUI is also called from the JTable constructor before tree is assigned.
    if (tree != null) {
      tree.updateUI();
      setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
    }

    LookAndFeel.installColorsAndFont(this, "Tree.background",
                                            "Tree.foreground",
                                            "Tree.font");
  }

  public void changeSelection(int rowIndex,
                              int columnIndex,
                              boolean toggle,
                              boolean extend) {
    super.changeSelection(rowIndex, columnIndex, toggle, extend);
  }

  /**
   * Clears the tree selection as well.
   */
  public void clearSelection() {
    // The tree is cleared first. The table clear then triggers a list-to-tree sync, which finds
    // nothing left to add.
    if (tree != null) {
      tree.clearSelection();
    }
    super.clearSelection();
  }

  /** Called whenever the tree is double clicked */
  protected void onDoubleClick() {
    
  }

  /**
   * Starts editing the lead selected row in the tree column and selects its text.
   */
  public final void beginEditing() {
    
    // This assumes column 0 is the tree column and its editor is a text field.
    this.editCellAt(tree.getLeadSelectionRow(), 0);
    JTextField tf = (JTextField) getEditorComponent();
    if (tf != null){
      tf.selectAll();
      tf.getCaret().setSelectionVisible(true);
      tf.getCaret().setVisible(true);
    }
  }

  /** Called whenever the popup trigger button is hit. */
  protected void onPopupTrigger(MouseEvent e) {
    // To be implemented by subclasses.
  }

  /**
   * Tests whether the mouse event is over a tree row in the tree column.
   */
  protected final boolean isOnTreeColumn(MouseEvent e) {
    int row = tree.getRowForLocation(e.getX(), e.getY());
    if (row == -1)
      return false;
    return (this.columnAtPoint(e.getPoint()) == 0);
  }

  /**
   * Also resets the editor bounds while the tree column is edited, since
   * <code>getEditingRow</code> returns -1 for it.
   */
  public void sizeColumnsToFit(int i) {
    super.sizeColumnsToFit(i);
    // The editingRow field is used instead of getEditingRow, which returns -1 here.
    if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeTableModel.class) {
      Rectangle cellRect = getCellRect(editingRow, getEditingColumn(), false);
      Component component = getEditorComponent();
      component.setBounds(cellRect);
      component.validate();
    }

  }

  /**
   * Repaints the cell when editing starts in the tree column.
   */
  public boolean editCellAt(int row, int column, EventObject e) {
    boolean result = super.editCellAt(row, column, e);
    // The cell is repainted when editing starts in the tree column.
    if (result && getColumnClass(column) == TreeTableModel.class) {
      Rectangle r = getCellRect(row, column, false);
      this.repaint(r);
    }
    return result;
  }

  /**
   * Children are handled before the parent. A node without children is never expanded or collapsed
   * itself. Every child must be a QuerySpecification.
   */
  private void setSubtreeExpanded(TreePath selectionPath, boolean setExpanded) {
	  QuerySpecification qs = (QuerySpecification) selectionPath.getLastPathComponent();
	  if(qs.getChildrenNodesCount() > 0) {
		for(Object subChild : qs.getChildrenNodes())
			setSubtreeExpanded(selectionPath.pathByAddingChild((QuerySpecification) subChild), setExpanded);

		if(setExpanded)
			tree.expandPath(selectionPath);
		else tree.collapsePath(selectionPath);
	  }
  }

  public void focusGained(FocusEvent e) {
    // Temporary focus changes are ignored. Repainting is needed because prepareRenderer picks
    // selection colors from focusActive.
    if (!e.isTemporary() && !focusActive) {
      focusActive = true;
      this.repaint();
    }
  }

  public void focusLost(FocusEvent e) {
    if (!e.isTemporary() && focusActive) {
      focusActive = false;
      // Only a multi-row selection is repainted when focus is lost.
      if (getSelectedRowCount() > 1) {
        this.repaint();
      }
    }
    
    updateSnippet();
    
    // With the pointer over the table, editing stops only when it is outside the text area. With
    // the pointer elsewhere, editing stops only when the tree has no selection. The editor must be
    // a TreeTableCellEditor.
    Point p = this.getMousePosition();
    if (this.getCellEditor() != null) {
		if (p != null) {
			TreeTableCellEditor editor = (TreeTableCellEditor) getCellEditor();
			int pX = (int) this.getMousePosition().getX();
			int pY = (int) this.getMousePosition().getY();

			if (!editor.isInEditArea(pX))
				this.getCellEditor().stopCellEditing();
		}
		else if (tree.getSelectionCount() <= 0)
    		this.getCellEditor().stopCellEditing();
	}
  }

  /**
   * Returns -1 while the tree column is being edited.
   */
  public int getEditingRow() {
    // Returns -1 for the tree column so the table keeps painting the tree rendering under the
    // editor. Code that needs the real row reads the editingRow field.
    return ( getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
  }

  /**
   * Returns the tree that is being shared between the model.
   */
  public JTree getTree() {
    return tree;
  }

  /**
   * Returns the tree table model.
   */
  public TreeTableModel getTreeTableModel(){
    return treeTableModel;
  }

  /**
   * The tree column is selected as the tree row is.
   */
  public boolean isCellSelected(int row, int column) {
    if (column == 0) {
      // The tree column follows the tree selection, not the table's column selection.
      return tree.isRowSelected(row);
    }
    return super.isCellSelected(row, column);
  }

  /**
   * Sets the selection colors of the tree renderer, depending on whether the table has the focus.
   */
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    Component component = super.prepareRenderer(renderer, row, column);
    if (column == 0) {
      boolean rowSelected = tree.isRowSelected(row);
      TreeCellRenderer tcr = tree.getCellRenderer();
      if (tcr instanceof DefaultTreeCellRenderer) {
        DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer) tcr;
        dtcr.setBackgroundSelectionColor(Color.red);
        dtcr.setForeground(dtcr.getTextNonSelectionColor());
        if (rowSelected) {
          // A focused selection uses the look-and-feel colors. An unfocused one uses light gray.
          if (focusActive) {
            dtcr.setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
            dtcr.setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
          } else {
            dtcr.setBackgroundSelectionColor(Color.lightGray);
            dtcr.setTextSelectionColor(UIManager.getColor("Tree.textForeground"));
          }
        }
      }
    }
    return component;
  }
  
  //
  //  The renderer used to display the tree nodes, a JTree.
  //
  public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

    /** Last table/tree row asked to renderer. */
    private int row;

    public TreeTableCellRenderer(TreeModel model) {
      super(model);
    }
    

    /**
     * updateUI is overridden to set the colors of the Tree's renderer
     * to match that of the table.
     */
    public void updateUI() {
      super.updateUI();
      TreeCellRenderer tcr = this.getCellRenderer();
      if (tcr instanceof DefaultTreeCellRenderer) {
        DefaultTreeCellRenderer dtcr = ((DefaultTreeCellRenderer) tcr);
        dtcr.setTextSelectionColor(UIManager.getColor(
                "Table.selectionForeground"));
        dtcr.setBackgroundSelectionColor(UIManager.getColor(
                "Table.selectionBackground"));
      }
    }


    /**
     * Sets the row height of the tree, and forwards the row height to
     * the table.
     */
    public void setRowHeight(int rowHeight) {
    	// Non-positive heights are ignored, so a table height of 0 or less never reaches the tree.
    	if (rowHeight > 0) {
            super.setRowHeight(rowHeight);
        if (JTreeTable.this.getRowHeight() != rowHeight) {
            JTreeTable.this.setRowHeight(getRowHeight());
          }
        }
      }
    
    public void treeDidChange() {
        super.treeDidChange();
      }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
          if (isSelected)
		        setBackground(table.getSelectionBackground());
          
          else
          setBackground(table.getBackground());

        // paint reads this row, so it must be stored before the cell is painted.
        this.row = row;
        return this;
      }

    public void paint(Graphics g) {
      // The renderer is a JTree as tall as the whole table, so each cell shifts it up to show just
      // one row. For example, row 3 at height 18 is drawn after a shift of -54 pixels.
      g.translate(0, -row * this.getRowHeight());
      
      super.paint(g);
    }

    public void setBounds(int x, int y, int w, int h) {
      // The y and height passed in are ignored so the tree always lays out every row from the top.
      // The translate in paint depends on this.
      super.setBounds(x, 0, w, JTreeTable.this.getHeight());
    }
  }


  /**
   * Cell editor for the tree column. Node names are edited in a
   * TreeTableTextField; mouse events that do not start editing are
   * forwarded to the tree.
   */
  public class TreeTableCellEditor extends DefaultCellEditor 
  			implements ActionListener, TreeSelectionListener 
  {
	  //
	  // The single selected path, if any
	  //
	  private transient TreePath selectedPath;
	  //
	  // Delays editing after a single click on the selected node
	  //
	  private transient Timer clickTimer;
	  private int row;
    
	  public TreeTableCellEditor() {
		super(new TreeTableTextField());
		JTreeTable.this.tree.addTreeSelectionListener(this);
     }
    
     public void actionPerformed(ActionEvent ae) {
    	 // The timer may fire after the selection changed. Editing starts only if one path is
    	 // still selected.
    	 if (JTreeTable.this.tree != null && selectedPath != null) {
    		 JTreeTable.this.beginEditing();
    	 }
     }

	 /**
	  * X where the node text starts: the row bounds plus the node icon and its gap.
	  */
	 private int getTextStartX() {
		  JTree tree = JTreeTable.this.getTree();
		  // With the root hidden, the row one above the stored row is used.
		  int row = tree.isRootVisible() ? this.row : this.row - 1;
		  Rectangle bounds = tree.getRowBounds(row);
		  int textStartX = bounds.x;
		  Icon icon;
		  TreeCellRenderer treeCellRenderer = tree.getCellRenderer();
		  if (treeCellRenderer instanceof DefaultTreeCellRenderer) {
		    Object node = tree.getPathForRow(row).getLastPathComponent();
		    if (tree.getModel().isLeaf(node)) {
		      icon = ((DefaultTreeCellRenderer) treeCellRenderer).getLeafIcon();
		    } else if (JTreeTable.this.tree.isExpanded(row)) {
		      icon = ((DefaultTreeCellRenderer) treeCellRenderer).getOpenIcon();
		    } else {
		      icon = ((DefaultTreeCellRenderer) treeCellRenderer).getClosedIcon();
		    }

		    if (icon != null) {
		      // The text begins after the icon and the gap. For example, bounds.x 20 plus icon 16
		      // plus gap 4 gives 40.
		      textStartX += ((DefaultTreeCellRenderer) treeCellRenderer).getIconTextGap() + icon.getIconWidth();
		    }
		  }
		  return textStartX;
	  }

	  //
	  // Remembers the edited row and keeps the text field right of the node icon.
	  //
      public Component 
getTableCellEditorComponent(JTable table,
                                      Object value, boolean isSelected,
                                      int row, int column) {
           Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
           this.row = row;
           ((TreeTableTextField) getComponent()).minX = getTextStartX(); 
      
           return comp;
         }

        /**
         * This is invoked from <code>isCellEditable</code> and
         * returns true if the x location is in an editable
         * region.
         */
        protected final boolean isInEditArea(int x) {
        	// With no known row, the whole cell counts as the edit area.
        	if( this.row == -1 || JTreeTable.this.tree == null)
            	return true;

            Rectangle rowBounds = JTreeTable.this.tree.getRowBounds(this.row);
            int textStartX = getTextStartX();
            
            ComponentOrientation orientation = JTreeTable.this.tree.getComponentOrientation();
            if( orientation.isLeftToRight() ) {
                // Left to right, the area runs from the text start to the row's right edge plus
                // the field width.
                if(rowBounds != null && x < textStartX ||
                		x > (rowBounds.x + rowBounds.width + getComponent().getWidth()) )
                	return false;
            }
            else {
            	// Right to left uses 5-pixel margins at both row edges. A row narrower than the
            	// text start plus 5 is always editable.
            	if( (rowBounds != null && ((x >= (rowBounds.x + rowBounds.width - textStartX + 5)) || x <= (rowBounds.x + 5)))
                		&& textStartX < rowBounds.width - 5)
                	return false;
            }
            
    		return true;
    	}
        
    	//
    	// Editing starts on a triple click in the text area, or after a delay on a
    	// single click on the already selected node. Other events are forwarded
    	// to the tree.
    	//
         public boolean isCellEditable(EventObject event) {
           // A null event comes from a direct editCellAt(row, column) call, such as beginEditing.
           // It always starts editing.
           if (event == null) {
             return true;
           }
           boolean selected = false;
           if (event instanceof MouseEvent) {
             MouseEvent mouseEvent = (MouseEvent) event;
             // A double click on a tree row belongs to onDoubleClick. It cancels a pending timed
             // edit and never starts editing.
             if (mouseEvent.getClickCount() == 2 && JTreeTable.this.isOnTreeColumn(mouseEvent)) {
               stopClickTimer();
               return false;
             }
             TreePath selPath = JTreeTable.this.tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
             // The click counts as on the selected node only when exactly one path is selected and
             // it is the clicked one.
             selected =
               selectedPath != null &&
               selPath != null &&
               selectedPath.equals(selPath);
             if (selPath != null) {
               this.row = JTreeTable.this.tree.getRowForPath(selPath);
             }
           }
           boolean editable;
           if (event == null) {
             editable = true;
           }
           else if (event instanceof MouseEvent && SwingUtilities.isLeftMouseButton((MouseEvent)event) &&
               ((MouseEvent)event).getClickCount() > 2
           && isInEditArea(((MouseEvent)event).getX()) 
        		   ) {
             editable = true;
           }
           else {
             editable = false;
           }
           if (editable) {
             return true;
           }
           if (selected) {
             if ((event instanceof MouseEvent) && SwingUtilities.isLeftMouseButton((MouseEvent)event) &&
                 ((MouseEvent)event).getClickCount() == 1 &&
        		  		isInEditArea(((MouseEvent)event).getX()) 
                ) {
               // Start editing once the click timer fires
               if (clickTimer == null) {
                 // A single left click on the already selected node starts editing 300 ms later,
                 // through actionPerformed. This click itself returns false. The one-shot timer is
                 // created once and reused.
                 clickTimer = new Timer(300, this);
                 clickTimer.setRepeats(false);
               }
               clickTimer.start();
               return editable;
             }
           }
           // Any other event cancels a pending timed edit and is passed to the tree, as the
           // table's mouse listener does.
           stopClickTimer();
           if ((event instanceof MouseEvent))
           {
        	   MouseEvent me = (MouseEvent) event;
           if ( me.isControlDown())
  		{
        	   JTreeTable.this.setSubtreeExpanded(JTreeTable.this.tree.getSelectionPath(), !JTreeTable.this.tree.isExpanded(JTreeTable.this.tree.getSelectionPath()));
  		}
  		else if (me.getModifiers() == MouseEvent.BUTTON1_MASK
              || me.getModifiers() == 0
            )
           {
          	for (int i = JTreeTable.this.getColumnCount() - 1; i >= 0; i--) {
            if ( JTreeTable.this.getColumnClass(i) == TreeTableModel.class )
            {
              int  h = JTreeTable.this.tree.getRowHeight();
              JTreeTable.this.tree.setRowHeight( JTreeTable.this.getRowHeight() );
              MouseEvent dup =
                new MouseEvent( JTreeTable.this.tree,
                                me.getID(),
                                me.getWhen(),
                                me.getModifiers(),
                                me.getX() - JTreeTable.this.getCellRect(0, i, false).x, // remove the table offset
                                me.getY(),
                                me.getClickCount(),
                                me.isPopupTrigger() );
              
              JTreeTable.this.tree.dispatchEvent( dup );

              // Also dispatch a mouse-button release event.
              dup = new
                MouseEvent( JTreeTable.this.tree,
                            MouseEvent.MOUSE_RELEASED,
                            dup.getWhen(),
                            dup.getModifiers(),
                            dup.getX(),
                            dup.getY(),
                            dup.getClickCount(),
                            dup.isPopupTrigger() );
              JTreeTable.this.tree.dispatchEvent( dup );
              JTreeTable.this.tree.setRowHeight( h );
              
              break;
            }
          }
      	    
              }
           }

           return editable;
         }

       private void stopClickTimer() {
         if (clickTimer != null && clickTimer.isRunning()) {
        	 clickTimer.stop();
         }
       }

       //
       // When the tree selection changes, save the selection path and
       // cancel a pending click-to-edit.
       //
       public void valueChanged(TreeSelectionEvent e) {
         if (JTreeTable.this.tree != null) {
           TreePath[] paths = JTreeTable.this.tree.getSelectionPaths();
           int selectionCount = JTreeTable.this.tree.getSelectionCount();
           // Only a single selection is remembered for click-to-edit. Every selection change stops
           // the timer, so the click that selects a node does not also start editing it.
           if (selectionCount == 1) {
             this.selectedPath = JTreeTable.this.tree.getSelectionPath();
             JTreeTable.this.updateSnippet();
           }
           else {
             this.selectedPath = null;
           }
         }
         if (this.clickTimer != null) {
           this.clickTimer.stop();
         }

       }
      } // end inner class TreeTableCellEditor


    /**
     * JTextField used to edit a node name in the tree column.
     * Spaces are replaced by underscores.
     */
    class TreeTableTextField extends JTextField implements FocusListener, AncestorListener {

      public int minX;
      
      public TreeTableTextField() {
		super();
		this.addAncestorListener(this);
        this.addFocusListener(this);
		
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
            {
              if(e.isPopupTrigger())
              	popupPoint = e.getPoint();
            }
            
            public void mouseReleased(java.awt.event.MouseEvent e)
            {
              if(e.isPopupTrigger())
            	  popupPoint = e.getPoint();
            }
        });
		
		new ZalrovanGeneralTextEditDelegator(this);
      }
      
      Point popupPoint;
      
      public void replaceSelection(String content)
      {
        // Spaces in typed or pasted text become underscores.
        super.replaceSelection(content.replace(' ', '_'));
      }
      
      public void setBounds(int x, int y, int w, int h) {
        // The field is clipped on the left, not moved. For example, x 0, minX 40 and w 200 give x
        // 40 and width 160.
        int newX = Math.max(x, minX);
        super.setBounds(newX, y, w - (newX - x), h);
      }

      public void ancestorAdded(AncestorEvent e) {
        // The field takes focus as soon as it is added to the table as the editor.
        this.requestFocus();
      }

      public void ancestorMoved(AncestorEvent e) {
      }

      public void ancestorRemoved(AncestorEvent e) {
      }

      public void focusGained(FocusEvent e) {
      }

      public void focusLost(FocusEvent e) {
    	  // A popup trigger inside the field keeps editing alive when focus moves away. Any other
    	  // loss of focus stops editing. The point is cleared after each check.
    	  if (JTreeTable.this.getCellEditor() != null){
    			if (popupPoint != null) {
    				int pX = (int) popupPoint.getX();
    				int pY = (int) popupPoint.getY();
    				if (!(pX >= 0 && pX <= this.getWidth() && pY <= this.getHeight() && pY >= 0))
    					JTreeTable.this.getCellEditor().stopCellEditing();
    			} 
    			else
    				JTreeTable.this.getCellEditor().stopCellEditing();
    			popupPoint = null;
    		}
      }
    }

    /**
     * ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel
     * to listen for changes in the ListSelectionModel it maintains. Once
     * a change in the ListSelectionModel happens, the paths are updated
     * in the DefaultTreeSelectionModel.
     */
    class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {
      /** Set to true when we are updating the ListSelectionModel. */
      private boolean updatingListSelectionModel;

      public ListToTreeSelectionModelWrapper() {
        super();
        getListSelectionModel().addListSelectionListener
                (new ListSelectionHandler());
      }

      /**
       * Returns the list selection model. ListToTreeSelectionModelWrapper
       * listens for changes to this model and updates the selected paths
       * accordingly.
       */
      ListSelectionModel getListSelectionModel() {
        return listSelectionModel;
      }

      /**
       * This is overridden to set <code>updatingListSelectionModel</code>
       * and message super. This is the only place DefaultTreeSelectionModel
       * alters the ListSelectionModel.
       */
      public void resetRowSelection() {
        // DefaultTreeSelectionModel pushes its rows into the list model here. The flag stops the
        // list listener from feeding the change back into syncFromListSelection.
        if (!updatingListSelectionModel) {
          updatingListSelectionModel = true;
          try {
            super.resetRowSelection();
          }
          finally {
            updatingListSelectionModel = false;
          }
        }
        // Notice how we don't message super if
        // updatingListSelectionModel is true. If
        // updatingListSelectionModel is true, it implies the
        // ListSelectionModel has already been updated and the
        // paths are the only thing that needs to be updated.
      }

      /**
       * If <code>updatingListSelectionModel</code> is false, this will
       * reset the selected paths from the selected rows in the list
       * selection model.
       */
      protected final void syncFromListSelection() {
        // Rebuilds the tree paths from the list indexes in the range min..max. An empty list
        // selection gives -1 and leaves the tree selection cleared. The flag keeps
        // resetRowSelection from writing back in the middle.
        if (!updatingListSelectionModel) {
          updatingListSelectionModel = true;
          try {
            int min = listSelectionModel.getMinSelectionIndex();
            int max = listSelectionModel.getMaxSelectionIndex();

            clearSelection();
            if (min != -1 && max != -1) {
              for (int counter = min; counter <= max; counter++) {
                if (listSelectionModel.isSelectedIndex(counter)) {
                  // Indexes with no tree row, for example past the last visible row, are skipped.
                  TreePath selPath = JTreeTable.this.tree.getPathForRow(counter);

                  if (selPath != null) {
                    addSelectionPath(selPath);
                  }
                }
              }
            }
          }
          finally {
            updatingListSelectionModel = false;
          }
        }
      }

      /**
       * Updates the selected paths when the list selection changes.
       */
      class ListSelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
          syncFromListSelection();
        }
      }
    }

}
