package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.util.TableCellSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

/**
 * Search unit for header names that leaves the name table's selection untouched during search.
 */
class WebServiceActionWindow_Header$NameTableNameSearchUnit extends TableCellSearchUnit
{

	WebServiceActionWindow_Header$NameTableNameSearchUnit(
		WebServiceActionWindow_Header header,
	     int row, ZalrovanSearchUnit component, String value)
	{
		super(row, component, value);
	}

	/**
	 * Overrides the method to avoid deselection
	 */
	@Override
	public final void deselectAll()
	{
		//No deselection
	}
        /**
         * Overrides the method to avoid selection
         */
        @Override
        public final void selectMatch(){}
}
