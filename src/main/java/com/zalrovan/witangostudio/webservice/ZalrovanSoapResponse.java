/*
 * A SOAP response with no fields, whose only member is a no-argument constructor.
 */
package com.zalrovan.witangostudio.webservice;

import java.util.Vector;

/******************************************************
 * [class] ZalrovanSoapResponse
 * 
 * Represents a SOAP response.
 ******************************************************/
public class ZalrovanSoapResponse {
	
	public ZalrovanSoapResponse() {
		new Vector();
		new Vector();
	}

}
