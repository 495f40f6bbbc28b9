/*
 * Maps Variable objects onto three table columns, scope, name and value, for AssignActionTable,
 * and creates an empty Variable for each new row.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.Variable;

class AssignActionTableModel extends DNDTableModel
{

	AssignActionTableModel(String[] columnNames)
	{
		super(columnNames);
	}

	/**
	 * Creates a new, empty variable for a new row.
	 */
	@Override
	protected final Object createItem()
	{
		return new Variable();
	}

	@Override
	protected final Object[] transformItems(Object[] objs)
	{
		// Returns clones of every Variable; if any cast or clone fails, the whole result is null
		// and not a partial array.
		Object[] vars = new Object[objs.length];
		try
		{
			for (int i = 0; i < objs.length; i++)
			{
				vars[i] = ((Variable) objs[i]).clone();
			}
		}
		catch (Exception ex)
		{
			return null;
		}
		return vars;
	}

	protected Object getValueAtColumn(Object rowdata, int row, int col)
	{
		Variable action = (Variable) rowdata;
		if (col == 0)
		{
			return action.getScope();
		}
		else if (col == 1)
		{
			return action.getName();
		}
		else if (col == 2)
		{
			return action.getValue();
		}
		else
		{
			// Any column index other than 0, 1 or 2 reads as null.
			return null;
		}
	}
	
	
	@Override
	protected final boolean isItemCellEditable(Object itemValue, int row, int column)
	{
		return true;
	}

	@Override
	protected final void setItemValueAt(Object rowdata, int row, int col, Object value)
	{
		// Only one of the separate ifs can match, and any other column is ignored; values are cast
		// to String, so a value of another type throws ClassCastException.
		Variable assign = (Variable) rowdata;
		if (col == 0)
		{
			assign.setScope((String) value);
		}
		if (col == 1)
		{
			assign.setName((String) value);
		}

		if (col == 2)
		{
			assign.setValue((String) value);
		}
	}
	

}
