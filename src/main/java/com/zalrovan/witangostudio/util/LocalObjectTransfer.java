/*
 * Carries an object array and optional text for clipboard or drag transfer within the program.
 * Constructors fill dataFlavors with the flavors offered, and getTransferData returns the text for
 * the string flavor and the whole array for any other offered flavor. Subclasses use the protected
 * constructor and set data and dataFlavors themselves.
 */
package com.zalrovan.witangostudio.util;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class LocalObjectTransfer implements ClipboardOwner, Transferable {
	protected Object[] data;
	protected DataFlavor[] dataFlavors= null;
	private String text;
	
	protected LocalObjectTransfer () {}
	public LocalObjectTransfer (Class objClass, Object[] objects) {
		dataFlavors = new DataFlavor[1];
		dataFlavors[0] = new DataFlavor(objClass, objClass.getSimpleName());
	    this.data = objects;
	}	
	/**
	 * Flavor order is fixed: the object flavor at index 0, the string flavor at index 1.
	 */
	public LocalObjectTransfer (Class objClass, Object[] objects, String text) {
		dataFlavors = new DataFlavor[2];
		dataFlavors[0] = new DataFlavor(objClass, objClass.getSimpleName());
		dataFlavors[1] = DataFlavor.stringFlavor;
	    this.data = objects;
	    this.text = text;
	}	
	public LocalObjectTransfer (DataFlavor flavor, Object[] objects) {
		dataFlavors = new DataFlavor[1];
		dataFlavors[0] = flavor;
	    this.data = objects;
	}
	public LocalObjectTransfer (DataFlavor flavor, Object[] objects, String text) {
		dataFlavors = new DataFlavor[2];
		dataFlavors[0] = flavor;
		dataFlavors[1] = DataFlavor.stringFlavor;
	    this.data = objects;
	    this.text = text;
	}
	/**
	 * Offers text only; data stays null.
	 */
	public LocalObjectTransfer (String text) {
		dataFlavors= new DataFlavor[1];
		dataFlavors[0] = DataFlavor.stringFlavor;
	    this.text = text;
	}	
	
    /**
     * Returns the data array itself; an unsupported flavor or any exception yields null rather
     * than UnsupportedFlavorException.
     */
    public synchronized Object getTransferData(DataFlavor df) {
		try{
			if (isDataFlavorSupported(df)) {
				if(df.equals(DataFlavor.stringFlavor))
					return text;
	          
				return data;
			} else {
				return null;
			}
		}catch(Exception e){
			return null;
		}
     	
    }
    
    synchronized public DataFlavor[] getTransferDataFlavors() {
    	return dataFlavors;
    }
    
    /**
     * A linear scan using DataFlavor.equals; a null flavor list, as left by the protected
     * constructor, supports nothing.
     */
    public boolean isDataFlavorSupported(DataFlavor df) {
		if(dataFlavors == null)
			return false;
    	for (int i=0; i<dataFlavors.length; i++) {	
    		if (dataFlavors[i].equals(df)) {
    			return true;
    		}
    	}

    	return false;
    }
    
    public void lostOwnership(Clipboard clipboard, Transferable contents) { }
}
