/*
 * Arrays pair by index: entry i of each STRFTIME array and entry i of its JAVA array name the same
 * format, and CLIENT_INFO_LABELS[i] labels HTTP_ATTRIBUTE_KEYS[i]. Each pair has equal length, so
 * a new entry goes into both at the same position.
 */
package com.zalrovan.witangostudio.util;

/**
 * strftime-style patterns paired with their java.text.SimpleDateFormat equivalents,
 * plus client info labels and HTTP attribute keys.
 */
public interface  MetaTagConstant {
	
	// date
	
	public static final String [] STRFTIME_DATE_PATTERNS = {"%m/%d/%Y","%d/%m/%Y",
		"%m/%d/%y","%d/%m/%y","%d %B %Y",
		"%A, %B %d, %Y", "%m-%d-%Y","%m-%d-%y",
		"%d-%m-%Y","%d-%m-%y","%d-%b-%Y",
		"%d-%b-%y","%Y-%m-%d","%y-%m-%d"};
	
	/**
	 * Tokens map as %d to dd, %m to MM, %Y to yyyy, %y to yy, %b to MMM, %B to MMMM and %A to
	 * EEEE; index 10 pairs "%d-%b-%Y" with "dd-MMM-yyyy".
	 */
	public final static String[] JAVA_DATE_PATTERNS = {"MM/dd/yyyy","dd/MM/yyyy",
		"MM/dd/yy","dd/MM/yy","dd MMMM yyyy",
		"EEEE, MMMM dd, yyyy","MM-dd-yyyy","MM-dd-yy",
		"dd-MM-yyyy","dd-MM-yy","dd-MMM-yyyy",
		"dd-MMM-yy","yyyy-MM-dd","yy-MM-dd"};

	
	// time
	
	public static final String [] STRFTIME_TIME_PATTERNS = {"%I:%M:%S %p", 
		"%I:%M %p", "%H:%M:%S", "%H:%M"};
	
	public final static String[] JAVA_TIME_PATTERNS = {"hh:mm:ss aa",
		"hh:mm aa","HH:mm:ss","HH:mm"};
	
	
	// datetime
	
	public static final String [] STRFTIME_DATETIME_PATTERNS = {"%m/%d/%Y %I:%M:%S %p",
		"%m/%d/%Y %I:%M %p",
		"%m/%d/%y %I:%M:%S %p",
		"%m/%d/%y %I:%M %p",
		"%d/%m/%Y %I:%M:%S %p",
		"%d/%m/%Y %I:%M %p",
		"%d-%b-%Y %I:%M:%S %p",
		"%d-%b-%Y %I:%M %p",
		"%d-%b-%Y %H:%M:%S",
		"%d-%b-%Y %H:%M",
		"%Y-%m-%d %H:%M:%S"};
	
	public final static String[] JAVA_DATETIME_PATTERNS = {"MM/dd/yyyy hh:mm:ss aa",
		"MM/dd/yyyy hh:mm aa",
		"MM/dd/yy hh:mm:ss aa",
		"MM/dd/yy hh:mm aa",
		"dd/MM/yyyy hh:mm:ss aa",
		"dd/MM/yyyy hh:mm aa",
		"dd-MMM-yyyy hh:mm:ss aa",
		"dd-MMM-yyyy hh:mm aa",
		"dd-MMM-yyyy HH:mm:ss",
		"dd-MMM-yyyy HH:mm",
		"yyyy-MM-dd HH:mm:ss"};
	
	
	// ClientInfo
	
	public final static String[] CLIENT_INFO_LABELS = {"Client Browser","Client Domain","Client IP Address", "Client Name",
		"Content Type","Method","Path Arguments",
		"Post Arguments","Referer Page URL","Script Name",
		"Search Arguments","Server Address","Server Port"};
	
	/**
	 * Order follows the labels: "Server Address" at index 11 pairs with the SERVER_NAME key.
	 */
	public final static String[] HTTP_ATTRIBUTE_KEYS = {"HTTPATTRIBUTE USER_AGENT","HTTPATTRIBUTE CLIENT_ADDRESS", "HTTPATTRIBUTE CLIENT_IP",
		"HTTPATTRIBUTE USERNAME","HTTPATTRIBUTE CONTENT_TYPE","HTTPATTRIBUTE METHOD","HTTPATTRIBUTE PATH_ARGS",
		"HTTPATTRIBUTE POST_ARGS","HTTPATTRIBUTE REFERER","HTTPATTRIBUTE SCRIPT_NAME",
		"HTTPATTRIBUTE HTTP_SEARCH_ARGS","HTTPATTRIBUTE SERVER_NAME","HTTPATTRIBUTE SERVER_PORT"};

	
}
