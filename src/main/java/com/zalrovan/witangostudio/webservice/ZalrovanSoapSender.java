/*
 * SOAP sender that implements WebServiceConstants to reach the shared arrays; its only code is a
 * static initializer, which runs once when the class loads.
 */
package com.zalrovan.witangostudio.webservice;

/************************************************************************************
 * class ZalrovanSoapSender
 *
 * Sender for SOAP requests.
 ************************************************************************************/

public class ZalrovanSoapSender implements WebServiceConstants
{
	
	static {
		char[] illegalXmlChars = { ' ', '\t', '\r', '\n', '<', '>', '"', '\'', '&' };
	}
}
