package com.zalrovan.witangostudio.querySpecification;

import java.util.ArrayList;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds data sources for a satchel file.
 */
public class DataSources implements Cloneable
{
	/**
	 * Each item in the list is a DataSource object
	 */
	private ArrayList dataSources = new ArrayList();
	
	
	/**
	 * Add the data source into the list
	 * 
	 * @param source The data source to add
	 * @return True if it was added, false if the source is null
	 */
	final public boolean addDataSource(DataSource source){
		// Null is rejected, but IDs are not checked for duplicates, so findDataSource returns the
		// first entry with a given ID.
		if (source == null) return false;
		return dataSources.add(source);
	}

	
	/**
	 * Clear the data source list
	 */
	final public void clear() {
		dataSources.clear();
	}

	/**
	 * Overriden method to do clone
	 */
	public Object clone() {
		try {
			// Every DataSource is cloned into a new list. A source whose clone returns null is
			// rejected by addDataSource and dropped from the copy.
			DataSources clone = (DataSources)super.clone();
			if(this.dataSources != null) {
				clone.dataSources = new ArrayList();
				ListIterator it = this.dataSources.listIterator();
				while(it.hasNext())
					clone.addDataSource((DataSource)((DataSource)it.next()).clone());
			}
			
			return clone;
		} catch (Exception ex) {
			return null;
		}
	}
	
	
	/**
	 * Find the data source based on the ID
	 * 
	 * @param datasourceID The data source ID
	 * @return The data source, or null if it is not found
	 */
	final public DataSource findDataSource(String datasourceID) {
		// A null or empty ID never matches any source.
		if(datasourceID == null || datasourceID.length() == 0) return null;
   
   		DataSource s;
		ListIterator it = dataSources.listIterator();
		while(it.hasNext()) {
			s = (DataSource)it.next();
			if(s.getID().equals(datasourceID))
				return s;
		}

		return null;
	}
	
	
	/**
	 * whether the datasource is in internal list of data sources
	 * belonging to this object
	 * @param datasrcID The data source ID
	 * @return true if it is in
	 */
	final public boolean hasDataSource(String datasrcID)
	{
		DataSource datasource = findDataSource(datasrcID);
		if(datasource != null){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Serialize to XML 
	 * 
	 * @param dataSources The parent XML element for the data sources
	 */
	final public void toXml(Element dataSources){
		DataSource datasrc;
		ListIterator it = this.dataSources.listIterator();
		while(it.hasNext()) {
			datasrc = (DataSource)it.next();
			if(datasrc != null)
			{
				// Each DataSource appends its own DataSource element to the given parent.
				datasrc.toXml(dataSources);
			}
		}
	}

	/**
	 * Deserialize from XML
	 * 
	 * @param dataSources The XML element holding DataSource elements
	 */
	final public void fromXml(Element dataSources){
		if(dataSources == null) return;
		
		// Only DataSource children are read, in document order. They are appended to the current
		// list, so clear must be called first to replace it.
		for (int i = 0; i < dataSources.getChildNodes().getLength(); i++) {
	        Node chd = dataSources.getChildNodes().item(i);
	        if (chd instanceof Element) {
		        Element data = (Element)chd;
		        String elemName = data.getNodeName();
		        if ( elemName.equals("DataSource") ){
		        	DataSource datasrc = new DataSource();
		        	datasrc.fromXml(data);
		        	addDataSource(datasrc);
		        }
	        }
		}
	}
}
