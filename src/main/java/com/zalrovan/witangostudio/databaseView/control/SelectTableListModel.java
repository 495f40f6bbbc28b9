/*
 * Backs a Swing list with Integer positions into a shared node list, showing only the nodes at
 * those positions. Adding and replacing sort the positions ascending, and every mutator fires a
 * contents-changed event wide enough to cover each row that may have changed.
 */
package com.zalrovan.witangostudio.databaseView.control;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeTableNode;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractListModel;

public class SelectTableListModel extends AbstractListModel {

	private ArrayList nodes;
	
	private ArrayList indices;
	
	public SelectTableListModel(ArrayList nodes, ArrayList indices) {
		this.nodes = nodes;
		this.indices = indices;
	}
	
	public final void addIndices(ArrayList indices) {
		this.indices.addAll(indices);
		Collections.sort(this.indices);
		fireContentsChanged(this, 0, getSize());
	}
	
	public ArrayList getAllListTables() {
		ArrayList tables = new ArrayList();
		DatabaseTreeTableNode tableNode;
		
		for(int i=0;i<this.indices.size();i++) {
			
			tableNode = (DatabaseTreeTableNode)this.nodes.get(((Integer)this.indices.get(i)).intValue());
			
			tables.add(tableNode);
			
		}
		
		return tables;
	}
	

	/**
	 * Shows owner.name, or just the name when the owner is null or empty; owner dbo and name users
	 * give dbo.users.
	 */
	public Object getElementAt(int index) {
		DatabaseTreeTableNode tableNode = (DatabaseTreeTableNode)this.nodes.get( ((Integer)this.indices.get(index)).intValue());
		
		if(tableNode.getTableOwner() == null || tableNode.getTableOwner().length() == 0) {
			return tableNode.getTableName();
		}else{
			return tableNode.getTableOwner()+"."+tableNode.getTableName();
		}
	}
	
	/**
	 * Turns list rows into node positions: with positions [2, 5, 9], rows {0, 2} give [2, 9].
	 */
	public ArrayList getListData(int[] selectedIndices) {
		ArrayList values=new ArrayList();
		
		for(int i=0;i<selectedIndices.length;i++) {
			values.add((Integer)this.indices.get(selectedIndices[i]));
		}
		
		return values;
	}
	
	
	public int getSize() {
		return this.indices.size();
	}
	
	public final void removeIndices(ArrayList indices) {
		// The old size is read first so the event still covers rows that disappear.
		int size = getSize();
		this.indices.removeAll(indices);
		fireContentsChanged(this, 0, size);
	}
	
	
	public final void setIndices(ArrayList indices) {
		int size = getSize();
		this.indices.clear();
		this.indices.addAll(indices);
		Collections.sort(this.indices);
		// The larger of the old and new size covers both a shrinking and a growing list.
		fireContentsChanged(this, 0, Math.max(size, getSize()));
	}
	
	
}
