package com.zalrovan.witangostudio.fileView;

import javax.swing.tree.TreeModel;

/**
 * This is an interface with which to define a model for displaying
 * treetable models.
 */
public interface TreeTableModel
		extends TreeModel
{

	/**
	 * Column methods take only a column index. Value methods take a tree node from this model plus
	 * a column index that is below getColumnCount().
	 */
	public Class getColumnClass(int column);

	public int getColumnCount();

	public String getColumnName(int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object aValue, Object node, int column);

}
