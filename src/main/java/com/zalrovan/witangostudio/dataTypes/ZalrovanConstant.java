/*
 * Holds data-source, if, join and conjunction operators as parallel arrays of stored codes and
 * display strings, plus aggregate names and boolean literals. `getMatchString` translates a value
 * by finding its position in one array and returning the same position in the other. The public
 * translators fall back to their input when nothing matches. The nested enums pair each display
 * string with its code directly and parse a code back to a constant, each with its own fallback.
 */
package com.zalrovan.witangostudio.dataTypes;

public class ZalrovanConstant
{
    /**
     * Position i here pairs with position i of the descriptions, e.g. "lthn" with "<"; both arrays
     * must keep the same length and order or lookups return the input unchanged.
     */
    private static String[] dsOperatorCodes = {"iseq", "isnt","lthn", "gthn", "lteq", "gteq", "cont", "swth", "ewth", "isin","inul", "nnul"};
	public static final String[] dsOperatorDescriptions = {"=", "!=","<", ">", "<=", ">=", "Contains","Begins with","Ends with","Is In", "Is Null", "Is Not Null"};
    /**
     * Same order and codes as the `IfOperator` constants.
     */
    private static String[] dsIfOperatorCodes = {"iseq", "isnt", "iemp", "nemp", "itru", "ifls", "lthn", "gthn", "lteq", "gteq"};
	private static String[] dsIfOperatorDescriptions = {"=", "!=", "Is Empty", "Is Not Empty", "Is True", "Is False", "<", ">", "<=", ">="};
	private static String[] joinOperatorNames = {"Equal","LeftOuter","RightOuter"};
	/**
	 * Descriptions keep their padding, so "=" without the trailing space does not match "= " and
	 * is returned as given.
	 */
	public static final String[] joinOperatorDescriptions = {"= ","*=(Left Outer)","=*(Right Outer)"};
	public static final String[] conjunctionOperators = {"and", "or"};
	/**
	 * Same padded strings as the `ConjunctionOperator` codes.
	 */
	private static String[] conjunctionDescriptions = {"and ", "or  "};
	public static final String[] aggregateFunctions = {"MAX","MIN","AVG","SUM","COUNT","COUNT DISTINCT","NONE"};
	public static final String[] booleanLiterals = {"true","false"};
	
    /**
     * Unknown codes come back unchanged, e.g. "xxxx" gives "xxxx"; null comes back as null.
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
    
    /**
     * Case-sensitive: "Contains" gives "cont", but "contains" is returned as it is.
     */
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
	 * Linear, exact, case-sensitive search where the first match wins. Null inputs or arrays of
	 * unequal length give null, which the public translators treat as no match.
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

public enum ResultVarType
	{
		DOM,Array;
	}

public enum IfOperator
	{
		Equal("=","iseq"),
		NotEqual("!=","isnt"),
		Empty("Is Empty","iemp"),
		NotEmpty("Is Not Empty","nemp"),
		True("Is True","itru"),
		False("Is False","ifls"),
		Less("<","lthn"),
		Greater(">","gthn"),
		LessOrEqual("<=","lteq"),
		GreaterOrEqual(">=","gteq");
		
		private IfOperator(String fullString, String stringRep)
		{
			this.fullString = fullString;
			this.stringRep = stringRep;
		}
		
		private String fullString;
		private String stringRep;
		
		/**
		 * Matches the stored code ignoring case; unknown or null codes give `Equal`, the first
		 * constant.
		 */
		public static IfOperator fromStringRep(String str)
		{
			for(IfOperator opr:values())
			{
				if(opr.getStringRep().equalsIgnoreCase(str))
				{
					return opr;
				}
			}
			return values()[0];
		}
		
		/**
		 * Operators without a right operand map to function-style tokens, e.g. `Empty` gives
		 * "!LEN" and `False` gives "!ISTRUE"; the rest use their symbol.
		 */
		public final String getExpressionString()
		{
			switch(this)
			{
			case Equal:return getFullString();
			case NotEqual:return getFullString();
			case Empty:return "!LEN";
			case NotEmpty:return "LEN";
			case True:return "ISTRUE";
			case False:return "!ISTRUE";
			case Less:return getFullString();
			case Greater:return getFullString();
			case LessOrEqual:return getFullString();
			case GreaterOrEqual:return getFullString();
			}
			return getFullString();
		}
		public final String getFullString()
		{
			return fullString;
		}
		public final String getStringRep()
		{
			return stringRep;
		}
		/**
		 * True for exactly `Empty`, `NotEmpty`, `True` and `False`, the operators that test a
		 * single value.
		 */
		public final boolean isUnaryOperator()
		{
			switch(this)
			{
				case Equal:return false;
				case NotEqual:return false;
				case Empty:return true;
				case NotEmpty:return true;
				case True:return true;
				case False:return true;
				case Less:return false;
				case Greater:return false;
				case LessOrEqual:return false;
				case GreaterOrEqual:return false;
				}
			return false;
		}
		/**
		 * Returns the display symbol, e.g. "<=", so the constants show readably in lists.
		 */
		public final String toString()
		{
			return getFullString();
		}
	}

public enum ConjunctionOperator
{
		And("and","and "),
		Or("or","or  "),
		None("","");
		
		private ConjunctionOperator(String fullString, String stringRep)
		{
			this.fullString = fullString;
			this.stringRep = stringRep;
		}
		
		private String fullString;
		private String stringRep;
		/**
		 * Matches against the padded code, so "and " gives `And` but "and" gives `None`; the empty
		 * string matches `None` itself.
		 */
		public static ConjunctionOperator fromStringRep(String str)
		{
			for(ConjunctionOperator opr:values())
			{
				if(opr.getStringRep().equalsIgnoreCase(str))
				{
					return opr;
				}
			}
			return None;
		}
		public final String getFullString()
		{
			return fullString;
		}
		public final String getStringRep()
		{
			return stringRep;
		}
		public final String toString()
		{
			return getFullString();
		}
	}
}
