package com.zalrovan.witangostudio.webservice;

/******************************************************
 * [class] HttpHeader
 *
 * Formats an HTTP header line.
 ******************************************************/

public class HttpHeader {

	@Override
	public final String toString() {
		// Always returns the text "null: null", because no name or value is held.
		return String.valueOf((Object) null) + ": " + (String) null;
	}
}
