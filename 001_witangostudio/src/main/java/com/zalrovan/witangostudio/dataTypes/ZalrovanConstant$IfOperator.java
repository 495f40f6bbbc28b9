package com.zalrovan.witangostudio.dataTypes;

public enum ZalrovanConstant$IfOperator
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
		
		private ZalrovanConstant$IfOperator(String fullString, String stringRep)
		{
			this.fullString = fullString;
			this.stringRep = stringRep;
		}
		
		private String fullString;
		private String stringRep;
		
		/**
		 * Unmatched codes, null included, fall back to the first constant, Equal, so reordering
		 * the constants changes the fallback.
		 */
		public static ZalrovanConstant$IfOperator fromStringRep(String str)
		{
			for(ZalrovanConstant$IfOperator opr:values())
			{
				if(opr.getStringRep().equalsIgnoreCase(str))
				{
					return opr;
				}
			}
			return values()[0];
		}
		
		/**
		 * Unary operators become function-style tests such as "LEN" and "!LEN"; the binary ones
		 * use their symbol.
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
			// No current constant reaches this line, but Java still requires a return here.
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
		 * Empty, NotEmpty, True and False take no right operand; these are the ones given function
		 * forms above.
		 */
		public final boolean isUnary()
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
		public final String toString()
		{
			return getFullString();
		}
	}
