package com.zalrovan.witangostudio.querySpecification;

import java.io.Serializable;

/**
 * A database table identified by its owner and name.
 */
public class DSTable implements Serializable, Cloneable {
   
	/**
	 * The table name for this table
	 */
	private String tableName = "";
	
	/**
	 * The table owner for this table
	 */
	private String tableOwner = "";
	

	
	/**
	 * Get the qualified table name from table and owner
	 * 
	 * @param tableOwner The table owner
	 * @param tableName The table name
	 * @return The qualified table name
	 */
	public static String getQualifiedTableName(String tableOwner, String tableName)
	{
		// Example: ("owner", "t") gives "owner.t" and ("", "t") gives "t". An empty table name
		// gives "" even with an owner, and a null argument throws NullPointerException.
		String qualifiedTableName = "";
		if(tableOwner.length()>0)
		{
			qualifiedTableName += tableOwner;
			qualifiedTableName += ".";
		}
		if(tableName.length()>0)
		{
			qualifiedTableName += tableName;
		}
		else
		{
			qualifiedTableName = "";
		}
		return qualifiedTableName;
	}

	
	/**
	 * The constructor for class DSTable
	 */
	public DSTable() {
		super();
	}
   
    
    /**
     * The constructor for class DSTable
     */
    public DSTable(String tableOwner, String tableName) {
    	this();
    
    	setTableOwner(tableOwner);
    	setTableName(tableName);
    }
	
   
	/**
	 * Overriden method to do clone
	 */
    public Object clone() {
    	DSTable table = null;
    	try {
    		// A shallow copy is enough because both fields are immutable Strings.
    		table = (DSTable)super.clone();
    	} catch(java.lang.CloneNotSupportedException ex) {
    		table = null;
    	}
    
    	return table;
    }
    
    
	/**
	 * Compare to another DSTable to see if they are equal
	 * 
	 * @param dst The passed in object
	 */
    final public boolean equals(Object dst) {
    	// Only objects of exactly the same class can be equal, so a subclass never equals a plain
    	// DSTable.
    	if(dst == null) return false;
    	
    	// Straight compare
    	if(dst.getClass() != this.getClass()) return false;
        if(this == dst) return true;
        
        // Compare by table name
        DSTable table = (DSTable)dst;
        // Equality compares qualified names, which are built from the owner field rather than from
        // getTableOwner.
        String myName = this.getQualifiedTableName();
        String srcName = table.getQualifiedTableName();
        return myName.equals(srcName);
    }
    
    
    /**
     * Get the hash code, consistent with equals
     * 
     * @return The hash code of the qualified table name
     */
    public int hashCode() {
    	return getQualifiedTableName().hashCode();
    }
    

    /**
     * Get the qualified table name
     * 
     * @return The qualified table name
     */
    public String getQualifiedTableName() {
    	return DSTable.getQualifiedTableName(tableOwner, tableName);
    }
    
    
    /**
     * Get the table name
     * 
     * @return The table name
     */
    public String getTableName(){
    	return tableName;
    }


    /**
     * Get the table owner
     * 
     * @return Always an empty string
     */
    public String getTableOwner(){
        return "";
    }

    
    /**
     * Set the table name
     * 
     * @param table The table name
     */
    final public void setTableName(String table){
    	// A null name leaves the current one unchanged. Only text up to the first dot is stripped:
    	// "owner.t" gives "t", "a.b.c" gives "b.c".
    	if (table != null){
        	// strip a qualifier before the first dot
            int pos = table.indexOf(".");
            if(pos>=0)
            	tableName = table.substring(pos + 1);
            else
            	tableName = table;
        }
    }


    /**
     * Set the table owner
     * 
     * @param owner The table owner
     */
    final public void setTableOwner(String owner){
        // A null owner leaves the current one unchanged.
        if(owner != null){
            tableOwner  = owner;
        }
    }
}
