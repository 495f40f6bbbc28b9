/*
 * Transfers an object array under a flavor made from the given class, plus a separate table-data
 * array under the column-aggregate flavor; getTransferData picks the array by the requested
 * flavor.
 */
package com.zalrovan.witangostudio.util;

import java.awt.datatransfer.DataFlavor;

public class DatabaseTableTransfer extends LocalObjectTransfer{

	private Object[] tableData;
	
	public DatabaseTableTransfer(Class tableClass, Object[] objects, Object[] tableData) {
		dataFlavors = new DataFlavor[2];
		dataFlavors[0] = new DataFlavor(tableClass, tableClass.getSimpleName());
		this.data = objects;
		dataFlavors[1] = ZalrovanDataFlavor.columnAggregateFlavor;
		this.tableData = tableData;
	}
	
    /**
     * An unsupported flavor or any thrown exception yields null rather than an exception.
     */
    public synchronized Object getTransferData(DataFlavor flavor) {
    	try{
    		if(!isDataFlavorSupported(flavor))
    			return null;
    		else if(flavor.equals(ZalrovanDataFlavor.columnAggregateFlavor))
    			return this.tableData;
    		else
    			return this.data;
		}catch(Exception e){
			return null;
		}
    }
	
}
