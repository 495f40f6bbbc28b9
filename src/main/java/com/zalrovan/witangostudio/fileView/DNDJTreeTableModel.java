/*
 * Abstract tree-table model base that adds nothing to AbstractTreeTableModel.
 */
package com.zalrovan.witangostudio.fileView;

public abstract class DNDJTreeTableModel extends AbstractTreeTableModel{
        
}
