/*
 * Holds fixed string tables for the action windows: operator codes and their display labels,
 * variable scopes, aggregate functions, join kinds and variable types.
 */
package com.zalrovan.witangostudio.actionWindows.control;

public class ActionConstant
{
	/**
	 * Paired by index with mappingOperatorDisplays, twelve entries each, so the two arrays must be
	 * edited together; for example, index 6 pairs cont with Contains.
	 */
	public static final String[] mappingOperators = {"iseq", "isnt", "lthn", "gthn", "lteq", "gteq", "cont", "swth", "ewth", "isin", "inul", "nnul"};	
	public static final String[] mappingOperatorDisplays = {"=", "!=", "<",">","<=",">=", "Contains", "Begins with", "Ends with", "Is In", "Is Null", "Is Not Null"};

	/**
	 * Paired by index with conditionOperatorValues, eight entries each; note that the order
	 * differs from the mapping arrays.
	 */
	public static final String[] conditionOperatorStrings = {"=", "!=", "Is Empty", "Is Not Empty","<",">", "<=", ">=", };
	public static final String[] conditionOperatorValues = {"iseq","isnt","iemp","nemp","lthn","gthn","lteq","gteq"};

	public static final String[] scopeDisplays = {"default","Request","User","Cookie","Application","Domain", "System"};

	public static final String[] aggregateFunctions = { "MAX", "MIN", "AVG", "SUM", "COUNT", "COUNT DISTINCT", "NONE"};
	public static final String[] joinWay = {"Equal", "LeftOuter", "RightOuter"};
	public static final String[] joinWayForDisplay = {"= ", "*=(Left Outer)", "=*(Right Outer)"};
	public static final String[] variableTypes = {"string", "aray of String"};
}
