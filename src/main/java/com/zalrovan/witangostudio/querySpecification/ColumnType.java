/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.zalrovan.witangostudio.querySpecification;

public class ColumnType
{
}
