/*
 * Declares a class in this package with no fields or methods.
 */
package com.zalrovan.witangostudio.control;

public class InsertMetaTagDialog {
}
