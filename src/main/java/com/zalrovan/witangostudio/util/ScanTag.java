/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalrovan.witangostudio.util;

public class ScanTag {
	
}
