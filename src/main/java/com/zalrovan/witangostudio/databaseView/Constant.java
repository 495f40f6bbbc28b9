/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalrovan.witangostudio.databaseView;

public class Constant {
}
