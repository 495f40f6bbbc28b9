/*
 * Maps between three ways of naming a column or value type: JDBC `java.sql.Types` constants,
 * four-character type codes, and an internal index from 0 to 35. `getSqlTypeIndex` and
 * `getDataType` turn outside codes into an index. `getDataTypeText`, `getDataTypeDescription`,
 * `getDataTypeIcon`, `isDateTimeType` and `isNumericType` all take that index. The icon table is
 * built once at class load from `getDataTypeText`, so a code and its icon file name must stay in
 * step.
 */
package com.zalrovan.witangostudio.dataTypes;

import com.zalrovan.witangostudio.util.UtilTools;

import java.sql.Types;

import javax.swing.ImageIcon;

public class DataType {
	
	/**
	 * One icon per index 0–35, so the array length must match the highest index `getDataType` can
	 * return plus one.
	 */
	private static final ImageIcon[] dataTypeIcons;
	static
	{
		// setup the icon array
		dataTypeIcons = new ImageIcon[36];
		// Each file name is the index's four-character code plus ".png", e.g. index 0 loads
		// "bool.png"; index 35 has no code and gets only the default text of `getDataTypeText`.
		for(int i=0;i<dataTypeIcons.length;i++)
		{
			dataTypeIcons[i] = UtilTools.getDatabaseImageIcon(getDataTypeText(i)+".png");
		}
	}
	/**
	 * Several JDBC types share an index: BIGINT and INTEGER give 2, FLOAT and DOUBLE give 4,
	 * TINYINT and SMALLINT give 1, NUMERIC and DECIMAL give 10. The cases that only break, and any
	 * code not listed, fall through to 31 (object); BOOLEAN therefore gives 31, while BIT gives 0.
	 */
	public static int getSqlTypeIndex(int sqlType)
	{
		// get the index based on the sql type
		switch (sqlType) 
		{
			case Types.ARRAY: break;
			case Types.BIGINT: return 2;
			case Types.BINARY: return 9;
			case Types.BIT: return 0;
			case Types.BLOB: return 30;
			case Types.BOOLEAN: break;
			case Types.CHAR: return 8;
			case Types.CLOB: return 29;
			case Types.DATALINK: break;
			case Types.DATE: return 5;
			case Types.DECIMAL: return 10;
			case Types.DISTINCT: break;
			case Types.DOUBLE: return 4;
			case Types.FLOAT: return 4;
			case Types.INTEGER: return 2;
			case Types.JAVA_OBJECT: break;
			case Types.LONGVARBINARY: return 15;
			case Types.LONGVARCHAR: return 14;
			case Types.NULL: break;
			case Types.NUMERIC: return 10;
			case Types.OTHER: break;
			case Types.REAL: return 3;
			case Types.REF: break;
			case Types.SMALLINT: return 1;
			case Types.STRUCT: break;
			case Types.TIME: return 6;
			case Types.TIMESTAMP: return 7;
			case Types.TINYINT: return 1;
			case Types.VARBINARY: return 13;
			case Types.VARCHAR: return 12;
		}
		// Default to object
		return 31;		
	}
	
	/**
	 * Matching ignores case, except that "TEXT" and "PICT" are matched exactly first and give 25
	 * and 34; other spellings match the "text" and "pict" lines and give 8 and 16.
	 */
	public static int getDataType(String type)
	{
		// Null is treated like an unknown code.
		if(type==null) return 35;
		if(type.equals("TEXT")) return 25;
		if(type.equals("PICT")) return 34;
		// Codes are compared whole, so trailing spaces count: "snd ", "obj " and "ldt " need their
		// space, and "obj" alone falls through to 35.
		if(type.equalsIgnoreCase("bool")) return 0;		
		else if(type.equalsIgnoreCase("shor")) return 1;		
		else if(type.equalsIgnoreCase("long")) return 2;		
		else if(type.equalsIgnoreCase("floa")) return 3;		
		else if(type.equalsIgnoreCase("dobl")) return 4;		
		else if(type.equalsIgnoreCase("date")) return 5;		
		else if(type.equalsIgnoreCase("time")) return 6;		
		else if(type.equalsIgnoreCase("tims")) return 7;		
		else if(type.equalsIgnoreCase("text")) return 8;	
		else if(type.equalsIgnoreCase("biny")) return 9;		
		else if(type.equalsIgnoreCase("deci")) return 10;		
		else if(type.equalsIgnoreCase("mone")) return 11;		
		else if(type.equalsIgnoreCase("vcha")) return 12;		
		else if(type.equalsIgnoreCase("vbin")) return 13;		
		else if(type.equalsIgnoreCase("lcha")) return 14;		
		else if(type.equalsIgnoreCase("lbin")) return 15;		
		else if(type.equalsIgnoreCase("pict")) return 16;		
		else if(type.equalsIgnoreCase("snd ")) return 17;		
		else if(type.equalsIgnoreCase("icon")) return 18;		
		else if(type.equalsIgnoreCase("moov")) return 19;		
		else if(type.equalsIgnoreCase("docu")) return 20;		
		else if(type.equalsIgnoreCase("rowi")) return 21;		
		else if(type.equalsIgnoreCase("!VAR")) return 22;		
		else if(type.equalsIgnoreCase("!CST")) return 23;		
		else if(type.equalsIgnoreCase("!SEP")) return 24;		
		else if(type.equalsIgnoreCase("TEXT")) return 25;		
		else if(type.equalsIgnoreCase("uchr")) return 26;		
		else if(type.equalsIgnoreCase("ulch")) return 27;		
		else if(type.equalsIgnoreCase("uvch")) return 28;		
		else if(type.equalsIgnoreCase("clob")) return 29;		
		else if(type.equalsIgnoreCase("blob")) return 30;		
		else if(type.equalsIgnoreCase("obj ")) return 31;		
		else if(type.equalsIgnoreCase("doub")) return 32;		
		else if(type.equalsIgnoreCase("ldt ")) return 33;		
		else if(type.equalsIgnoreCase("PICT")) return 34;		
		// Unknown codes, e.g. "xyz", give 35, an index with no code or description of its own that
		// the icon lookup still accepts.
		return 35;
	}
	
	/**
	 * Only some indices have a name; 16–19, 22–24, 32, 34, 35 and any value outside 0–35 all give
	 * "other".
	 */
	public static String getDataTypeDescription(int type)
	{
		switch (type) {
		case 0:return "boolean";
		case 1:return "short";
		case 2:return "long";
		case 3:return "float";
		case 4:return "double";
		case 5:return "date";
		case 6:return "time";
		case 7:return "timestamp";
		case 8:return "char";
		case 9:return "binary";
		case 10:return "decimal";
		case 11:return "money";
		case 12:return "varchar";
		case 13:return "varbinary";
		case 14:return "longchar";
		case 15:return "longbinary";
		case 20:return "document";
		case 21:return "rowid";
		case 25:return "text";
		case 26:return "uchar";
		case 27:return "ulongchar";
		case 28:return "uvarchar";
		case 29:return "clob";
		case 30:return "blob";
		case 31:return "object";
		case 33:return "datatime";
		}
		return "other";
	}
	
	/**
	 * Out-of-range values are clamped to 35 so the array is never overrun, e.g. -1 or 40 returns
	 * the icon for 35.
	 */
	public static ImageIcon getDataTypeIcon(int type)
	{
		if(type<0||type>35)
		{
			type = 35;
		}
		return dataTypeIcons[type];
	}
	
	/**
	 * For 0–34 this is the inverse of `getDataType`, e.g. 8 gives "text" and back to 8, 25 gives
	 * "TEXT" and back to 25; any other value gives the empty string.
	 */
	public static String getDataTypeText(int type)
	{
		switch (type) {
		case 0: return "bool";
		case 1: return "shor";
		case 2: return "long";
		case 3: return "floa";
		case 4: return "dobl";
		case 5: return "date";
		case 6: return "time";
		case 7: return "tims";
		case 8: return "text";
		case 9: return "biny";
		case 10: return "deci";
		case 11: return "mone";
		case 12: return "vcha";
		case 13: return "vbin";
		case 14: return "lcha";
		case 15: return "lbin";
		case 16: return "pict";
		case 17: return "snd ";
		case 18: return "icon";
		case 19: return "moov";
		case 20: return "docu";
		case 21: return "rowi";
		case 22: return "!VAR";
		case 23: return "!CST";
		case 24: return "!SEP";
		case 25: return "TEXT";
		case 26: return "uchr";
		case 27: return "ulch";
		case 28: return "uvch";
		case 29: return "clob";
		case 30: return "blob";
		case 31: return "obj ";
		case 32: return "doub";
		case 33: return "ldt ";
		case 34: return "PICT";
		}
		return "";
	}
	
	public static boolean isDateTimeType(int type)
	{
		// date, time or timestamp
		if(type == 5||type==6||type==7)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Takes an index, not a JDBC constant: a JDBC INTEGER column goes through `getSqlTypeIndex` to
	 * 2 and counts as numeric, while VARCHAR goes to 12 and does not.
	 */
	public static boolean isNumericType(int type)
	{
		// short, long, float, double, decimal, money, boolean or rowid
		if(type == 1 ||
		   type == 2||
		   type==3||
		   type == 4||
		   type==10||
		   type==11||
		   type==0 ||
		   type==21)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
