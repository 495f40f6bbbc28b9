/*
 * Rethrows recoverable parse errors from error(), so the parse stops; fatalError() and warning()
 * do nothing.
 */
package com.zalrovan.witangostudio.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

class XmlErrorHandler implements ErrorHandler {

	@Override
	public void error(SAXParseException ex) throws SAXParseException {
		throw ex;
	}

	@Override
	public void fatalError(SAXParseException ex) {}

	@Override
	public void warning(SAXParseException ex) {}
	
}
