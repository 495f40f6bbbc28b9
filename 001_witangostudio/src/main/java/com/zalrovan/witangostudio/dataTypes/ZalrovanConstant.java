package com.zalrovan.witangostudio.dataTypes;

public class ZalrovanConstant
{
    /**
     * The codes and the descriptions are parallel arrays, so entry i of one pairs with entry i of
     * the other; if their lengths differ, every lookup fails.
     */
    private static String[] dsOperatorCodes = {"iseq", "isnt","lthn", "gthn", "lteq", "gteq", "cont", "swth", "ewth", "isin","inul", "nnul"};
	public static final String[] dsOperatorDescriptions = {"=", "!=","<", ">", "<=", ">=", "Contains","Begins with","Ends with","Is In", "Is Null", "Is Not Null"};
    /**
     * This is another parallel pair, and it must keep the same length and order as its
     * descriptions.
     */
    private static String[] dsIfOperatorCodes = {"iseq", "isnt", "iemp", "nemp", "itru", "ifls", "lthn", "gthn", "lteq", "gteq"};
	private static String[] dsIfOperatorDescriptions = {"=", "!=", "Is Empty", "Is Not Empty", "Is True", "Is False", "<", ">", "<=", ">="};
	private static String[] joinOperatorNames = {"Equal","LeftOuter","RightOuter"};
	/**
	 * The trailing space in "= " is part of the value, so lookups must include it.
	 */
	public static final String[] joinOperatorDescriptions = {"= ","*=(Left Outer)","=*(Right Outer)"};
	public static final String[] conjunctionOperators = {"and", "or"};
	private static String[] conjunctionDescriptions = {"and ", "or  "};
	public static final String[] aggregateFunctions = {"MAX","MIN","AVG","SUM","COUNT","COUNT DISTINCT","NONE"};
	public static final String[] booleanLiterals = {"true","false"};
	
    /**
     * An unknown code passes through unchanged: "cont" gives "Contains", and "xyz" gives "xyz".
     */
    public static String getDSOperatorDescript(String operator)
    {
    	String description = getMatchString(operator,dsOperatorCodes,dsOperatorDescriptions);
    	if(description==null)
    	{
    		description = operator;
    	}
    	return description;
    }
    
    public static String getDSOperatorText(String description)
    {
    	String operator = getMatchString(description,dsOperatorDescriptions,dsOperatorCodes);
    	if(operator==null)
    	{
    		operator = description;
    	}
    	return operator;
    }
    
    public static String getJoinOperatorDescript(String operator)
    {
    	String description = getMatchString(operator,joinOperatorNames,joinOperatorDescriptions);
    	if(description==null)
    	{
    		description = operator;
    	}
    	return description;
    }
    
    public static String getJoinOperatorText(String description)
    {
    	String operator = getMatchString(description,joinOperatorDescriptions,joinOperatorNames);
    	if(operator==null)
    	{
    		operator = description;
    	}
    	return operator;
    }
	
	/**
	 * Uses an exact, case-sensitive match where the first hit wins; any null argument or a length
	 * mismatch gives null.
	 */
	private static String getMatchString(String matchString, String[] searchArray, String[] resultArray)
	{
		if(searchArray == null || resultArray == null||matchString==null) return null;
		if(searchArray.length!=resultArray.length) return null;
		for(int i=0;i<searchArray.length;i++)
		{
			if(searchArray[i].equals(matchString))
			{
				return resultArray[i];
			}
		}
		return null;
	}
}
