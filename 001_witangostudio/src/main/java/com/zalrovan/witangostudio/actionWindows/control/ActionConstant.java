package com.zalrovan.witangostudio.actionWindows.control;

public class ActionConstant
{
	static
	{
		// Each operator code at index i is shown as the display string at the same index in
		// mappingOperatorDisplays; both arrays hold 12 entries.
		String[] mappingOperators = {"iseq", "isnt", "lthn", "gthn", "lteq", "gteq", "cont", "swth", "ewth", "isin", "inul", "nnul"};	
		String[] mappingOperatorDisplays = {"=", "!=", "<",">","<=",">=", "Contains", "Begins with", "Ends with", "Is In", "Is Null", "Is Not Null"};

		// Paired by index with conditionOperatorValues, so "=" maps to iseq and "Is Empty" to
		// iemp.
		String[] conditionOperatorStrings = {"=", "!=", "Is Empty", "Is Not Empty","<",">", "<=", ">=", };
		String[] conditionOperatorValues = {"iseq","isnt","iemp","nemp","lthn","gthn","lteq","gteq"};

		String[] scopeDisplays = {"default","Request","User","Cookie","Application","Domain", "System"};

		String[] aggregateFunctions = { "MAX", "MIN", "AVG", "SUM", "COUNT", "COUNT DISTINCT", "NONE"};
		// Paired by index with joinWayForDisplay.
		String[] joinWay = {"Equal", "LeftOuter", "RightOuter"};
		String[] joinWayForDisplay = {"= ", "*=(Left Outer)", "=*(Right Outer)"};
		String[] variableTypes = {"string", "aray of String"};
	}
}
