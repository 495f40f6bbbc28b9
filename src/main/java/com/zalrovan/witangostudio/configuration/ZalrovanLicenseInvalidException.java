/*
 * Checked exception whose only state is the message given to its constructor.
 */
package com.zalrovan.witangostudio.configuration;

public class ZalrovanLicenseInvalidException extends Exception {

	public ZalrovanLicenseInvalidException(String message) {
		super(message);
	}

}
