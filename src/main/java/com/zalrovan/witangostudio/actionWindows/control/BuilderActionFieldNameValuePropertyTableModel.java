/*
 * Maps name/value property items onto a three-column table: columns 0 and 1 read and write the
 * name and value as strings, and column 2 the checked flag as a Boolean. The base drag-and-drop
 * model asks it for new blank items and for copies of selected items; every cell is editable.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.BuilderActionFieldNameValueProperty;

/**
 * The table model for name/value properties. It determines how each cell
 * will behave.
 * 
 */
class BuilderActionFieldNameValuePropertyTableModel extends DNDTableModel
{	
	private static String[] columnNames = { "Name" , "Value", "Selected" };	
	
	BuilderActionFieldNameValuePropertyTableModel()
	{
		super(columnNames);
	}
	
	@Override
	protected final Object createItem()
	{
		return new BuilderActionFieldNameValueProperty();
	}

	@Override
	protected final Object[] transformItems(Object[] selectedItems)
	{
		// Builds one clone per selected item; if any clone throws, the method returns null instead
		// of a partly filled array.
		Object[] clonedItems = new Object[selectedItems.length];
		
		try
		{
			for (int i = 0; i < selectedItems.length; ++i)
			{
				clonedItems[i] = ((BuilderActionFieldNameValueProperty)selectedItems[i]).clone();
			}
		}
		catch (Exception e) 
		{
			clonedItems = null;
		}
		
		return clonedItems;
	}

	@Override
	public Class getColumnClass(int columnIndex)
	{
		// Columns other than 2 report String, which the table pairs with its text editor; column 2
		// reports Boolean.
		Class returnVal = String.class;
		switch (columnIndex)
		{
		case 2:
			returnVal = Boolean.class;
			break;
		}
		
		return returnVal;
	}

	@Override
	protected Object getValueAtColumn(Object item, int aRow, int aColumn)
	{
		BuilderActionFieldNameValueProperty bafnvprop = (BuilderActionFieldNameValueProperty)item;
		
		Object result = null;
		
		// Columns outside 0 to 2 yield null.
		switch (aColumn)
		{
		case 0:
			result = bafnvprop.getName();
			break;
		case 1:
			result = bafnvprop.getValue();
			break;
			
		case 2:
			result = new Boolean(bafnvprop.isChecked());
			break;
		}

		return result;
	}

	@Override
	protected final boolean isItemCellEditable(Object item, int rowIndex, int columnIndex)
	{
		return true;
	}

	@Override
	protected final void setItemValueAt(Object aItem, int row, int column, Object aValue)
	{
		BuilderActionFieldNameValueProperty bafnvprop = (BuilderActionFieldNameValueProperty)aItem;
		
		if (column == 0)
		{
			bafnvprop.setName((String) aValue);
		}
		else
		if (column == 1)
		{
			bafnvprop.setValue((String) aValue);
		}
		else
		if (column == 2)
		{
			// A value for column 2 must be a Boolean; any other column is ignored.
			bafnvprop.setChecked(((Boolean) aValue).booleanValue());
		}
	}
}
