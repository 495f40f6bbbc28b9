package com.zalrovan.witangostudio.webservice;

/*************************************************************************************
 * [exception] ZalrovanSoapException
 *
 * Exception type for the SOAP web service classes.
 *************************************************************************************/

public class ZalrovanSoapException extends Exception
{

	/**
	 * Constructor for ZalrovanSoapException with no args.
	 */
	public ZalrovanSoapException() {
		// No message or cause is set, so getMessage() returns null.
		super();
	}

	
}
