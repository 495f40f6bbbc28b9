package com.zalrovan.witangostudio.dataTypes;

/**
 * Each rep is padded to four characters.
 */
public enum ZalrovanConstant$ConjunctionOperator
{
		And("and","and "),
		Or("or","or  "),
		None("","");
		
		private ZalrovanConstant$ConjunctionOperator(String fullString, String stringRep)
		{
			this.fullString = fullString;
			this.stringRep = stringRep;
		}
		
		private String fullString;
		private String stringRep;
		/**
		 * Matching ignores case; unmatched input, null included, gives None.
		 */
		public static ZalrovanConstant$ConjunctionOperator fromStringRep(String str)
		{
			for(ZalrovanConstant$ConjunctionOperator opr:values())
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
