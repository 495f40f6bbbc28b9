/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrovan.witangostudio.databaseView.datasource;

public class JDBCDataSourceProperty {

}
