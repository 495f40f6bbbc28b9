package com.zalrovan.witangostudio.actionWindows;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Used for keeping track of when the items are being edited
 * in the parameter table
 * 
 * 
 */
class NameTableListener implements ListSelectionListener, TableModelListener
{
	private WebServiceActionWindowInterface owner;
	
	public NameTableListener(WebServiceActionWindowInterface owner)
	{
		this.owner = owner;
	}

	/**Called when a operation name is changed
	 * 
	 */
	public void tableChanged(TableModelEvent event)
	{
		//only care if the cell is changed
		if(event.getType() != TableModelEvent.UPDATE)
		{
			// Inserts and deletes are ignored; only cell updates are reported to the owner.
			return;
		}

		int firstRow = event.getFirstRow();
	    int column = event.getColumn();
	    
	    // TableModelEvent uses -1 for HEADER_ROW and ALL_COLUMNS, meaning the structure or every
	    // column changed rather than a single cell.
	    if(firstRow == -1 ||
	            column == -1)
	    {
	    	return;
	    }
	    
	    // Only the first row of the updated range is reported.
	    owner.onRowSelected(firstRow);


		
	}
	
	/**Called when a row is selected
	 * 
	 */
	public void valueChanged(ListSelectionEvent inEvent)
	{
		ListSelectionModel selectionModel = (ListSelectionModel) inEvent.getSource();
		
		if (!selectionModel.isSelectionEmpty()) 
		{
		  	// Find out which indexes are selected.
		  	int minIndex = selectionModel.getMinSelectionIndex();
		  	
		  	// With several rows selected, only the lowest index is passed on.
		  	owner.selectParameter(minIndex);
		}
		else
		{
			//deselect entry
			owner.onActivate();
		}
	}
}
