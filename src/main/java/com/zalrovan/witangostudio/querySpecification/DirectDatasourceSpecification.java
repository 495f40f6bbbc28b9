package com.zalrovan.witangostudio.querySpecification;

/**
 * Adds no behaviour of its own; DirectDBMSAction extends it.
 */
public class DirectDatasourceSpecification extends DatasourceSpecification
{
	/**
	 * Default Constructor for DB Action Properties
	 */

	public DirectDatasourceSpecification()
	{
		super();
	}

	/**
	 * Default Constructor for Querys
	 * 
	 * @param type
	 *            the action type, e.g. "dele" or "cust"
	 */
	public DirectDatasourceSpecification(String type)
	{
		super(type);
	}

}
