package com.zalrovan.witangostudio.dataTypes;

public enum ZalrovanConstant$ResultVarType
	{
		/**
		 * The order of these constants fixes their ordinal() values.
		 */
		DOM,Array;
	}
