package com.zalrovan.witangostudio.webservice;

/******************************************************
 * [class] ZalrovanSoapHeaderItem
 *
 * A subtype of ZalrovanSoapItem for SOAP header items.
 ******************************************************/

public class ZalrovanSoapHeaderItem extends ZalrovanSoapItem
	implements WebServiceConstants
{

}
