/*
 * Shared string tables for the SOAP classes; implementing this interface, as the header item and
 * sender classes do, brings these arrays into scope without qualification.
 */
package com.zalrovan.witangostudio.webservice;

/*****************************************************************************
 * [interface] WebServiceConstants
 * 
 * Constants used by the SOAP web service classes.
 *****************************************************************************/

public interface WebServiceConstants {
	public static final String[] soapTypeNames = { "string", "ArrayOfString"};

	/**
	 * The three SOAP 1.2 envelope role URIs: none, next and ultimate receiver.
	 */
	public static final String[] soapRoleUris = { "http://www.w3.org/2002/06/soap-envelope/role/none",
			"http://www.w3.org/2002/06/soap-envelope/role/next", "http://www.w3.org/2002/06/soap-envelope/role/ultimateReceiver" };

	public static final String[] contentTypes = { "Text/XML" };
}
