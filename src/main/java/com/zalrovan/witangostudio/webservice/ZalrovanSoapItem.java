package com.zalrovan.witangostudio.webservice;

/******************************************************
 * [class] ZalrovanSoapItem
 *
 * Superclass for SOAP items such as
 * ZalrovanSoapHeaderItem.
 ******************************************************/

public class ZalrovanSoapItem {
	
}
