package com.zalrovan.witangostudio.webservice;

/*****************************************************************************************
 * [class] ZalrovanSoapRequest
 *
 * Represents a SOAP request.
 *****************************************************************************************/

public class ZalrovanSoapRequest
{

	/**
	 * Constructor for ZalrovanSoapRequest with no args.
	 */
	public ZalrovanSoapRequest() {		
	}

}
