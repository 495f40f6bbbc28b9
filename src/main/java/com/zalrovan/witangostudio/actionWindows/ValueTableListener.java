/*
 * Reacts only to cell updates in a table model: inserts and deletes are ignored, as are events
 * that do not name a single row and column.
 */
package com.zalrovan.witangostudio.actionWindows;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ValueTableListener implements TableModelListener
{
	@Override
	public void tableChanged(TableModelEvent tableModelEvent)
	{
		if (tableModelEvent.getType() != TableModelEvent.UPDATE) return;
		
		int firstRow = tableModelEvent.getFirstRow(),
			colNum = tableModelEvent.getColumn();
		
		// A row of -1 marks a header or structure change and a column of -1 means every column, so
		// neither names one cell.
		if (firstRow == -1 || colNum == -1) return;
		
		((WebServiceActionWindowInterface) null).onIndexChanged(firstRow);
		
		return;
	}
}
