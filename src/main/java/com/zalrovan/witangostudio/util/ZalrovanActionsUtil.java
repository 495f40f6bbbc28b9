/*
 * Maps each action key, either a short code such as "insr" or a group header such as "Data
 * Source", to its tooltip, class name, default ID and two icon sizes. Each group keeps five
 * parallel arrays: index 0 is the group header and the later indices are its actions. The static
 * block walks each group's arrays in step and copies them into five shared Hashtables once, when
 * the class loads. The static getters only read those tables, and actionGroups exposes the key
 * arrays of eight groups in a fixed order.
 */
package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.querySpecification.DirectoryAction;
import com.zalrovan.witangostudio.querySpecification.ExternalAction;
import com.zalrovan.witangostudio.querySpecification.FileAction;
import com.zalrovan.witangostudio.querySpecification.IfAction;
import com.zalrovan.witangostudio.querySpecification.MailAction;

import java.util.Hashtable;

import javax.swing.ImageIcon;

public class ZalrovanActionsUtil {
	
	/**
	 * Index i here lines up with index i of the four data-source arrays below, so all five must
	 * keep the same length and order; a shorter companion array makes the static block throw while
	 * the class loads.
	 */
	private static String[] dataSourceKeys = {
		"Data Source", 
		"insr", 
		"dele", 
		"updt", 
		"srch", 
		"srch_group", 
		"srch_all", 
		"cust",
		"bgnt",
		"endt"
	};
	
	/**
	 * Index 0 is empty because the group header names no action class; the three search keys share
	 * SearchAction and differ only in key, tooltip and icon.
	 */
	private static String[] dataSourceClassNames =	{
		"", 
		"InsertAction",
		"DeleteAction", 
		"UpdateAction", 
		"SearchAction",
		"SearchAction",
		"SearchAction", 
		"DirectDBMSAction", 
		"BeginTransactionAction", 
		"EndTransactionAction"
	};
	
	/**
	 * Read back as the default ID of each key, e.g. "srch_group" gives "Search", and the header
	 * "Data Source" gives "".
	 */
	private static String[] dataSourceTagNames = {
		"", 
		"Insert",
		"Delete", 
		"Update", 
		"Search",
		"Search",
		"Search", 
		"Direct_DBMS", 
		"Begin_Transaction", 
		"End_Transaction"
	};
	
	private static String[] dataSourceToolTips =	{
		"Data Source Actions", 
		"Insert Record", 
		"Delete Records", 
		"Update Records",
		"Select Records",
		"Select Summary of Groups",
		"Select Summary of All", 
		"Custom SQL Query", 
		"Begin Transaction", 
		"End Transaction"
	};
	
	/**
	 * Each name is handed twice to UtilTools in the static block, once for the small icon table
	 * and once for the large one.
	 */
	private static String[] dataSourceImageFiles =	{
		"db.png", 
		"db_insert.png", 
		"db_delete.png", 
		"db_update.png", 
		"db_search.png", 
		"db_summary_group.png", 
		"db_summary_all.png", 
		"db_directSQL.png", 
		"db_begin_transaction.png", 
		"db_end_transaction.png"
	};
	
	//Logic
	private static String[] logicKeys = {
		"Logic", 
		IfAction.keywords[0], 
		IfAction.keywords[1], 
		IfAction.keywords[2], 
		"asgn", 
		"forl", 
		"whil",
		"brek", 
		"stop", 
		"bran", 
		"bran_retn",
		"grop"
	};
	
	/**
	 * Entries 1 to 3 pair the first three IfAction.keywords with IfAction, ElseIfAction and
	 * ElseAction in that order; "bran" and "bran_retn" share BranchAction and the tag "Branch".
	 */
	private static String[] logicClassNames =	{
		"", 
		"IfAction",
		"ElseIfAction", 
		"ElseAction", 
		"AssignAction",
		"ForAction",
		"WhileAction", 
		"BreakAction", 
		"ReturnAction", 
		"BranchAction", 
		"BranchAction",
		"GroupAction"
	};
	
	private static String[] logicTagNames =	{
		"", 
		"If",
		"Elseif", 
		"Else", 
		"Assign",
		"For",
		"While", 
		"Break", 
		"Return", 
		"Branch", 
		"Branch",
		"Group"
	};
	
	private static String[] logicToolTips =	{
		"Logic Actions", 
		"If", 
		"Elseif", 
		"Else", 
		"Assign Variable",
		"For Loop",
		"While Loop", 
		"Break", 
		"Return", 
		"Branch", 
		"Branch and Return",
		"Group"
	};
	
	private static String[] logicImageFiles =	{
		"logic.png", 
		"logic_if.png", 
		"logic_elseif.png", 
		"logic_else.png", 
		"logic_assisgn.png",
		"logic_for_loop.png",
		"logic_while_loop.png", 
		"logic_break.png", 
		"logic_return.png", 
		"logic_branch.png", 
		"logic_branch_return.png",
		"logic_group.png"
	};
	
	//Objects
	private static String[] objectsKeys = {
		"Objects", 
		"cobj", 
		"calm", 
		"oblp"
	};
	
	private static String[] objectsClassNames =	{
		"", 
		"CreateObjectAction",
		"CallMethodAction",
		"ObjectsLoopAction"
	};
	
	private static String[] objectsTagNames =	{
		"",
		"Create_Object_Instance",
		"Call_Method",
		"Objects_Loop"
	};
	
	private static String[] objectsToolTips =	{
		"Objects Actions",
		"Create Object",
		"Call Method",
		"Object Loop"
	};
	
	private static String[] objectsImageFiles = {
		"object.png", 
		"object_create.png", 
		"object_call_method.png", 
		"object_loop.png"
	};
	
	//Presentation 
	private static String[] presentationKeys	= {
		"Presentation",
		"null",
		"pres"
	};
	
	/**
	 * The presentation key at index 1 is the four-letter string "null", not a null reference, so
	 * it maps to ResultAction like any other key.
	 */
	private static String[] presentationClassNames =	{
		"",
		"ResultAction", 
		"PresentationAction"
	};
	
	private static String[] presentationTagNames =	{
		"", 
		"Results",
		"Presentation"
	};
	
	private static String[] presentationToolTips	=	{
		"Presentation Actions",
		"Results",
		"External Presentation"
	};
	
	private static String[] presentationImageFiles =	{
		"presentation.png", 
		"presentation_results.png", 
		"presentation_external.png"
	};
	
	//Mail
	private static String[] mailKeys = {
		"Mail",
		MailAction.operationNames[0],
		MailAction.operationNames[1],
		MailAction.operationNames[2],
		MailAction.operationNames[3],
		MailAction.operationNames[4]
	};
	
	/**
	 * Every mail operation maps to MailAction and the tag "Mail"; only the key read from
	 * MailAction.operationNames tells them apart, so that array needs at least five entries or
	 * class loading fails.
	 */
	private static String[] mailClassNames = {
		"",
		"MailAction", 
		"MailAction", 
		"MailAction", 
		"MailAction", 
		"MailAction"
	};
	
	private static String[] mailTagNames = {
		"", 
		"Mail", 
		"Mail", 
		"Mail", 
		"Mail", 
		"Mail"
	};
	
	private static String[] mailToolTips = {
		"Mail Actions",
		"Send Mail", 
		"Read Mail", 
		"Delete Mail", 
		"List Mail", 
		"MailBox Admin"
	};
	
	private static String[] mailImageFiles = {
		"mail.png", 
		"mail_send.png", 
		"mail_read.png", 
		"mail_delete.png", 
		"mail_list.png", 
		"mail_admin.png"
	};
	
	//File 
	private static String[] fileKeys = {
		"File System",
		FileAction.tags[0],
		FileAction.tags[1],
		FileAction.tags[2],
		DirectoryAction.operationTags[0],
		DirectoryAction.operationTags[1],
		DirectoryAction.operationTags[2]
	};
	
	/**
	 * Keys 1 to 3 come from FileAction.tags and keys 4 to 6 from DirectoryAction.operationTags,
	 * which is why the class names switch at index 4.
	 */
	private static String[] fileClassNames =	{
		"",
		"FileAction", 
		"FileAction", 
		"FileAction",
		"DirectoryAction", 
		"DirectoryAction",
		"DirectoryAction"
	};
	
	private static String[] fileTagNames = {
		"", 
		"File", "File", "File", 
		"Directory", "Directory", "Directory"
	};
	
	private static String[] fileToolTips =	{
		"File System Actions",
		"Read File", "Write File", "Delete File",
		"List Directory", "Create Directory", "Delete Directory"
	};
	
	private static String[] fileImageFiles =	{
			"file.png", 
			"file_read.png", "file_write.png", "file_delete.png", 
			"file_list_directory.png", "file_create_directory.png", "file_delete_directory.png"
	};
	
	//Directory Service
	private static String[] directoryKeys = {
		"Directory Service",
		"ldps",
		"ldpi",
		"ldpu",
		"ldpd"
	};
	
	/**
	 * All five entries are empty, so the LDAP keys give "" as class name and default ID while
	 * their tooltips and icons still resolve.
	 */
	private static String[] directoryClassNames = {
		"", 
		"", "", "", 
		""
	};
	
	private static String[] directoryTagNames = {
		"", 
		"", "", "", 
		""
	};
	
	private static String[] directoryToolTips =	{
		"Directory Service Actions",
		"LDAP Search", "LDAP Insert", "LDAP Update",
		"LDAP Delete"
	};
	
	private static String[] directoryImageFiles = {
		"directory.png", 
		"directory_search.png", "directory_insert.png", "directory_update.png",
		"directory_delete.png"
	};
	
	//Other 
	private static String[] otherKeys = {
		"Other",
		"wbcl",
		"scrp",
		ExternalAction.typeTags[0],
		ExternalAction.typeTags[1]
	};
	
	/**
	 * The two keys taken from ExternalAction.typeTags map to different classes but share the tag
	 * "External".
	 */
	private static String[] otherClassNames = {
		"", 
		"WebCallAction", 
		"ScriptAction", 
		"CommandLineAction", 
		"ExternalDLLAction"
	};
	
	private static String[] otherTagNames =	{
		"", 
		"WebCall",
		"Script",
		"External", 
		"External"
	};
	
	private static String[] otherToolTips =	{
		"Other Actions",
		"Web Call", 
		"Script", 
		"Command Line", 
		"TeraScribe Library"
	};
	
	private static String[] otherImageFiles = {
		"other.png", 
		"web_call.png", 
		"other_script.png", 
		"other_command_line.png", 
		"other_zalrovanLibrary.png"
	};
	
	//Builders 
	private static String[] builderKeys = {
		"Builders",
		"sgrp",
		"igrp"
	};
	
	private static String[] builderClassNames =	{
		"", 
		"SearchBuilderAction", 
		"NewRecordBuilderAction"
	};
	
	private static String[] builderTagNames =	{
		"", 
		"Search_Builder",
		"New_Record_Builder"
	};
	
	private static String[] builderToolTips =	{
		"Builder Actions",
		"Search Builder", 
		"New Record Builder"
	};
	
	private static String[] builderImageFiles =	{
		"builder.png", 
		"builder_search.png", 
		"builder_newRecord.png"
	};
	
	/**
	 * Holds only key arrays and leaves out directoryKeys; element 0 of each row is the group
	 * header key rather than an action.
	 */
	public static String[][] actionGroups = {
		dataSourceKeys, logicKeys, objectsKeys, presentationKeys,
		mailKeys, fileKeys, otherKeys, builderKeys
	};
	
	/**
	 * All five tables are filled only by the static block and share the same keys, except "wbsv",
	 * which is only in actionClassNames. Hashtable refuses null keys and values, so a null from
	 * any array or icon loader would throw during class loading.
	 */
	private static Hashtable actionToolTips = new Hashtable();
	private static Hashtable actionClassNames = new Hashtable();
	private static Hashtable actionDefaultIDs= new Hashtable();
	private static Hashtable actionImages16 = new Hashtable();
	private static Hashtable actionImages24 = new Hashtable();
	
	static {
		// Groups load in this fixed order; if two groups ever share a key, the later put replaces
		// the earlier entry in every table.
		for (int i=0; i<dataSourceKeys.length; i++) {
			actionToolTips.put(dataSourceKeys[i], dataSourceToolTips[i]);
			actionClassNames.put(dataSourceKeys[i], dataSourceClassNames[i]);
			actionDefaultIDs.put(dataSourceKeys[i], dataSourceTagNames[i]);
			actionImages16.put(dataSourceKeys[i], UtilTools.getActionsImageIcon(dataSourceImageFiles[i]));
			actionImages24.put(dataSourceKeys[i], UtilTools.getLargeActionImageIcon(dataSourceImageFiles[i]));
		}
		for (int i=0; i<logicKeys.length; i++) {
			actionToolTips.put(logicKeys[i], logicToolTips[i]);
			actionClassNames.put(logicKeys[i], logicClassNames[i]);
			actionDefaultIDs.put(logicKeys[i], logicTagNames[i]);
			actionImages16.put(logicKeys[i], UtilTools.getActionsImageIcon(logicImageFiles[i]));
			actionImages24.put(logicKeys[i], UtilTools.getLargeActionImageIcon(logicImageFiles[i]));
		}
		for (int i=0; i<objectsKeys.length; i++) {
			actionToolTips.put(objectsKeys[i], objectsToolTips[i]);
			actionClassNames.put(objectsKeys[i], objectsClassNames[i]);
			actionDefaultIDs.put(objectsKeys[i], objectsTagNames[i]);
			actionImages16.put(objectsKeys[i], UtilTools.getActionsImageIcon(objectsImageFiles[i]));
			actionImages24.put(objectsKeys[i], UtilTools.getLargeActionImageIcon(objectsImageFiles[i]));
		}
		for (int i=0; i<presentationKeys.length; i++) {
			actionToolTips.put(presentationKeys[i], presentationToolTips[i]);
			actionClassNames.put(presentationKeys[i], presentationClassNames[i]);
			actionDefaultIDs.put(presentationKeys[i], presentationTagNames[i]);
			actionImages16.put(presentationKeys[i], UtilTools.getActionsImageIcon(presentationImageFiles[i]));
			actionImages24.put(presentationKeys[i], UtilTools.getLargeActionImageIcon(presentationImageFiles[i]));
		}
		for (int i=0; i<mailKeys.length; i++) {
			actionToolTips.put(mailKeys[i], mailToolTips[i]);
			actionClassNames.put(mailKeys[i], mailClassNames[i]);
			actionDefaultIDs.put(mailKeys[i], mailTagNames[i]);
			actionImages16.put(mailKeys[i], UtilTools.getActionsImageIcon(mailImageFiles[i]));
			actionImages24.put(mailKeys[i], UtilTools.getLargeActionImageIcon(mailImageFiles[i]));
		}
		for (int i=0; i<fileKeys.length; i++) {
			actionToolTips.put(fileKeys[i], fileToolTips[i]);
			actionClassNames.put(fileKeys[i], fileClassNames[i]);
			actionDefaultIDs.put(fileKeys[i], fileTagNames[i]);
			actionImages16.put(fileKeys[i], UtilTools.getActionsImageIcon(fileImageFiles[i]));
			actionImages24.put(fileKeys[i], UtilTools.getLargeActionImageIcon(fileImageFiles[i]));
		}
		// The directory group is loaded into the tables even though actionGroups does not list it.
		for (int i=0; i<directoryKeys.length; i++) {
			actionToolTips.put(directoryKeys[i], directoryToolTips[i]);
			actionClassNames.put(directoryKeys[i], directoryClassNames[i]);
			actionDefaultIDs.put(directoryKeys[i], directoryTagNames[i]);
			actionImages16.put(directoryKeys[i], UtilTools.getActionsImageIcon(directoryImageFiles[i]));
			actionImages24.put(directoryKeys[i], UtilTools.getLargeActionImageIcon(directoryImageFiles[i]));
		}
		for (int i=0; i<otherKeys.length; i++) {
			actionToolTips.put(otherKeys[i], otherToolTips[i]);
			actionClassNames.put(otherKeys[i], otherClassNames[i]);
			actionDefaultIDs.put(otherKeys[i], otherTagNames[i]);
			actionImages16.put(otherKeys[i], UtilTools.getActionsImageIcon(otherImageFiles[i]));
			actionImages24.put(otherKeys[i], UtilTools.getLargeActionImageIcon(otherImageFiles[i]));
		}
		for (int i=0; i<builderKeys.length; i++) {
			actionToolTips.put(builderKeys[i], builderToolTips[i]);
			actionClassNames.put(builderKeys[i], builderClassNames[i]);
			actionDefaultIDs.put(builderKeys[i], builderTagNames[i]);
			actionImages16.put(builderKeys[i], UtilTools.getActionsImageIcon(builderImageFiles[i]));
			actionImages24.put(builderKeys[i], UtilTools.getLargeActionImageIcon(builderImageFiles[i]));
		}
		// The web service action is in no group, but a file that holds one is written under its class name too.
		actionClassNames.put("wbsv", "WebServiceAction");
		
	}
	
	/**
	 * Returns the tag-name entry, e.g. "Insert" for "insr" and "" for a header such as "Logic"; an
	 * unknown key gives null and a null key makes Hashtable throw NullPointerException.
	 */
	public static String getActionDefaultID(String actionKey) {
		return (String)actionDefaultIDs.get(actionKey);
	}
	
	/**
	 * Returns the icon made by UtilTools.getActionsImageIcon when the class loaded, or null for an
	 * unknown key.
	 */
	public static ImageIcon getActionImage16(String actionKey) {
		return (ImageIcon)actionImages16.get(actionKey);
	}

	/**
	 * Same lookup as the small icon, but the table was filled from
	 * UtilTools.getLargeActionImageIcon.
	 */
	public static ImageIcon getActionImage24(String actionKey) {
		return (ImageIcon)actionImages24.get(actionKey);
	}
	
	/**
	 * Reads actionClassNames, so "insr" gives "InsertAction" and "wbsv" gives "WebServiceAction",
	 * unlike getActionDefaultID, which returns "Insert" for "insr".
	 */
	public static String getActionTagName(String actionKey) {
		return (String)actionClassNames.get(actionKey);
	}
	
	/**
	 * Header keys give the group tooltip, e.g. "Mail" gives "Mail Actions".
	 */
	public static String getActionToolTip(String actionKey) {
		return (String)actionToolTips.get(actionKey);
	}
	
}
