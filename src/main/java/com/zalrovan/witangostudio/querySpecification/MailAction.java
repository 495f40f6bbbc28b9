package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.MailActionWindow;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ResultVarType;
import com.zalrovan.witangostudio.databaseView.WiEncryption;
import com.zalrovan.witangostudio.util.ScopeUtil;
import com.zalrovan.witangostudio.util.ScopeUtil.ZalrovanScope;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.ListIterator;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * MailAction.java
 *
 * Zalrovan Application Logic Studio
 * Class to create and edit Mail Interface Action
 * 
 */
public class MailAction extends QuerySpecification implements Cloneable {
	
	/**
	 * Assigned inside the array initializer, so it always equals operationNames[0], "mail". The
	 * three arrays below are parallel by index: 0 send, 1 read, 2 delete, 3 list, 4 admin.
	 * Reordering any one of them changes the meaning of every stored mailOperation.
	 */
	public static final String mailOperationName;
	public static final  String[] operationNames = { 
		mailOperationName = "mail", "mail_read", "mail_delete", "mail_list", "mail_admin" };
	public static final  String[] operationLabels = { "Send Mail", "Read Mail", "Delete Mail", "List Mail", "MailBox Admin" };	
	/**
	 * These tags are what writeXml writes under "Operation" and what readXml matches,
	 * case-sensitively, to recover the operation index.
	 */
	private static String[] operationTags = { 
		"SendMail", "ReadMail", "DeleteMail", "ListMail", "MailAdmin" };
	
	/**
	 * Index into operationNames, operationLabels and operationTags. It must stay within 0..4, or
	 * getMailOperationString, getMailOperationTag and getSpecificationIcon throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int mailOperation = 0;
	private String mailFrom;
	private String mailTo;
	private String mailCC;
	private String mailBCC;
	private String mailSubject;
	private String mailContentType;
	private String mailCharacterSet;
	private String mailWrap;
	private String mailHeader;
	private String mailBody;
	private ArrayList mailAttachments; // Attachments (files) to be added to a message for Send Mail operation.
	private String sessionId;
	private boolean closeSession = true;
	private String mailServer;
	private String mailBackupServer;
	/**
	 * Plain SMTP is the one protocol for which needsAuthentication is false, so by default no
	 * Authentication element is saved.
	 */
	private ConnectionProtocol mailConnectionProtocol = ConnectionProtocol.SMTP;
	private String mailConnectionPort;
	private String mailUsername;
	private String mailPassword;
	private boolean plainCredentials = false;
	
	private EnumSet requiredMailFields = EnumSet.noneOf(ReadMailFields.class);
	private ResultVarType readMailResultVarType = ResultVarType.Array;
	private ZalrovanScope rstVarScope = ZalrovanScope.Request;

	private String rstVarName;

	// This field is used to specify certain mail message(s) via the message start and rows or a message ID list.
	private MailMessageSelectionOption messageSelectionOption = MailMessageSelectionOption.List;
	private String mailIDList;
	private String mailIDStart;
	private String mailIDRows;
	
	private String imapPath;
	
	// Used by Mail administrator (create, delete, rename, file message) operation.
	private MailAdminOption adminOption = MailAdminOption.CREATE;
	private String adminNewPath;
	
	static {
		EnumSet.of(ZalrovanScope.Request, ZalrovanScope.Method);
	}
	
	/**
	 * An enumeration type indicating the mail communication methods can be used.
	 */
	public static enum ConnectionProtocol {
		SMTP, 
		SMTPPASSWORD,
		SMTPMD5,
		POP3,
		IMAP4;
		
		/**
		 * This short form is the value persisted under Connection/Protocol, and readXml matches
		 * against it. For example, SMTPPASSWORD is stored as "SMTPPSWD", while POP3 falls through
		 * to toString and is stored as "POP3".
		 */
		public final String getSimpleDescript() {
			switch (this) {
				case SMTPPASSWORD:
					return "SMTPPSWD";
				case SMTPMD5:
					return "SMTPMD5";
				default:
					return toString();
			}
		}
		
		@Override
		public final String toString() {
			switch (this) {
				case SMTP : return "SMTP";
				case SMTPPASSWORD : return "Authenticated SMTP(Password)";
				case SMTPMD5 : return "Authenticated SMTP(MD5)";
				case POP3 : return "POP3";
				case IMAP4 : return "IMAP4";
			}
			// Every constant returns inside the switch; Java still needs a return after a switch
			// with no default.
			return "";
		}
	}
	
	/**
	 * An enumeration type indicating what mail administrator operations can access.
	 */
	public static enum MailAdminOption {
		CREATE,
		DELETE,
		RENAME,
		FILEMESSAGE
	}
	
	/**
	 * An enumeration type indicating what read mail fields can access.
	 */
	public static enum ReadMailFields {
		/**
		 * Each descript string is written as a "Field" value and matched case-insensitively on
		 * load. Editing one means saved files no longer select that field.
		 */
		TO ("To"),
		FROM ("From"),
		SUBJECT ("Subject"),
		DATE ("Date"),
		REPLY ("Reply-To"),
		CC ("CC"),
		MSGID ("Message-ID"),
		INREPLY ("In-Replay-To"),
		IMPORTANCE ("Importance"),
		CONTENTTYPE ("Content-Type"),
		REFERENCES ("References"),
		MIMEVERSION ("Mime-Version"),
		MAILER ("X-Mailer"),
		SIZE ("Size"),
		RAWHEADER ("Raw Header");
		
		private String descript;
		
		ReadMailFields(String field) {
			this.descript = field;
		}
		
		public final String getDescript() {
			return descript;
		}
	}
	
	/**
	 * An enumeration type indicating what mail messages can access.
	 */
	public static enum MailMessageSelectionOption {
		List,
		Block
	}
	
	/**
	 * Returns zalrovan MailConnectionProtocol with the desired name. Failed to match return null.
	 * @param (String) name : the name of the definitional MailConnectionProtocol
	 */
	public static ConnectionProtocol getMailConnectionProtocolFromString(String name) {
		if (name == null) {
			return null;
		}
		for (ConnectionProtocol protocol : ConnectionProtocol.values()) {
			if (protocol.toString().equals(name)) {
				return protocol;
			}
		}
		return null;
	}
	
	/**
	 * Checks whether the desired connection protocol needs authentication.
	 * @param protocol : The connection protocol
	 * @return <true> if the connection protocol needs authentication.
	 */
	public static boolean needsAuthentication(ConnectionProtocol protocol) {
		if (protocol == ConnectionProtocol.SMTP)
			return false;
		return true;
	}
	
	//-------------------
	// Constructors
	
	public MailAction() {
		super(operationNames[0]);
		setMailOperation(0);
		setResultDocumentModes(true, false, true);
	}
	
	/**
	 * A tag not found in operationNames keeps operation 0 from this(). A null tag throws
	 * NullPointerException.
	 */
	public MailAction(String tag) {
		this();
		for (int i = 0; i < operationNames.length; i++) {
			if (tag.equals(operationNames[i])) {
				setMailOperation(i);
				return;
			}
		}
	}

	//-------------------
	// Methods 
	
	/**
	 * Adds a mail attachment to the mailAttachment list.
	 * @param attachment : A mail attachment
	 */
	private void addAttachment(String attachment) {
		// The list is created on first use, so a null list means no attachments.
		if (mailAttachments == null)
			mailAttachments = new ArrayList();
		mailAttachments.add(attachment);
	}

	// INTERFACE METHODS
	@Override
	public final void collectNames(ArrayList list) {
		// Send contributes seven values in this fixed order. Read and list contribute only the
		// result variable name, and the other operations add nothing.
		if (getMailOperation() == 0) {
			list.add(getMailFrom());
			list.add(getMailTo());
			list.add(getMailCC());
			list.add(getMailBCC());
			list.add(getMailSubject());
			list.add(getMailBody());
			list.add(getMailHeader());
		}
		else if (getMailOperation() == 1 || getMailOperation() == 3) {
			list.add(getRstVarName());
		}
	}
	
	@Override
	public Object clone() {
		// The attachment list is rebuilt rather than shared, so adding attachments to the copy
		// leaves this action's list unchanged.
		MailAction action = (MailAction) super.clone();
		action.requiredMailFields = requiredMailFields.clone();
		if (getMailAttachments() != null) {
			action.setMailAttachments(new ArrayList());
			ListIterator itr = mailAttachments.listIterator();
			while (itr.hasNext())
				action.addAttachment((String)itr.next());
		}
		return action;
	}
	
	@Override
	protected final ActionWindow createActionWindow() {
		return new MailActionWindow("Mail", this);
	}
	
	public String getAdminNewPath() {
		return adminNewPath;
	}

	public MailAdminOption getAdminOption() {
		return adminOption;
	}

	@Override
	public String getDetail() {
		String tmp = getMailOperationString();
		tmp += " ( " + (getMailConnectionProtocol() == null ? "" : getMailConnectionProtocol()) + " )"; 
		if (getMailOperation() == 0) {
			tmp += " To: " + (getMailTo() == null ? "" : getMailTo()) + ";";
				tmp += "Subject:" + (getMailSubject() ==null ? "" : getMailSubject());
		} else if (getMailOperation() == 1) {
			tmp += " " + ScopeUtil.getScopeString(getRstVarScope()) + "$" + getRstVarName();
		} else if (getMailOperation() == 2) {
			tmp += "";
		} else if (getMailOperation() == 3) {
			tmp += " " + ScopeUtil.getScopeString(getRstVarScope()) + "$" + getRstVarName();
		} else if (getMailOperation() == 4) {
			if (MailAdminOption.CREATE.equals(getAdminOption())) {
				tmp += " " + ZalrovanStudioApplication.getString("Create") + " "+ ZalrovanStudioApplication.getString("Directory");
			} else if (MailAdminOption.DELETE.equals(getAdminOption())) {
				tmp += " " + ZalrovanStudioApplication.getString("Delete") + " "+ ZalrovanStudioApplication.getString("Directory");
			} else if (MailAdminOption.RENAME.equals(getAdminOption())) {
				tmp += " " + ZalrovanStudioApplication.getString("Rename") + " "+ ZalrovanStudioApplication.getString("Directory");
			} else if (MailAdminOption.FILEMESSAGE.equals(getAdminOption())) {
				tmp += " " + ZalrovanStudioApplication.getString("File") + " "+ ZalrovanStudioApplication.getString("Message");
			}
		}
		return tmp;
	}

	public String getImapPath() {
		return imapPath;
	}

	public ArrayList getMailAttachments() {
		return mailAttachments;
	}

	public String getMailBackupServer() {
		return mailBackupServer;
	}

	public String getMailBCC() {
		return mailBCC;
	}

	public String getMailBody() {
		return mailBody;
	}

	public String getMailCC() {
		return mailCC;
	}

	public String getMailCharacterSet() {
		return mailCharacterSet;
	}

	public String getMailConnectionPort() {
		return mailConnectionPort;
	}

	public ConnectionProtocol getMailConnectionProtocol() {
		return mailConnectionProtocol;
	}

	public String getMailContentType() {
		return mailContentType;
	}

	public String getMailFrom() {
		return mailFrom;
	}

	public String getMailHeader() {
		return mailHeader;
	}

	public String getMailIDList() {
		return mailIDList;
	}

	public String getMailIDRows() {
		return mailIDRows;
	}

	public String getMailIDStart() {
		return mailIDStart;
	}

	public int getMailOperation() {
		return mailOperation;
	}

	public String getMailOperationString() {
		return operationLabels[mailOperation];
	}

	public String getMailOperationTag() {
		return operationTags[mailOperation];
	}

	public String getMailPassword() {
		return mailPassword;
	}

	public String getMailServer() {
		return mailServer;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public String getMailTo() {
		return mailTo;
	}

	public String getMailUsername() {
		return mailUsername;
	}

	public String getMailWrap() {
		return mailWrap;
	}

	public MailMessageSelectionOption getMessageSelectionOption() {
		return messageSelectionOption;
	}

	public ResultVarType getReadMailResultVarType() {
		return readMailResultVarType;
	}

	public EnumSet getRequiredMailFields() {
		return requiredMailFields;
	}

	public String getRstVarName() {
		return rstVarName;
	}

	public ZalrovanScope getRstVarScope() {
		return rstVarScope;
	}

	public String getSessionId() {
		return sessionId;
	}

	@Override
	public ImageIcon getSpecificationIcon() {
		return getSpecificationIcon(operationNames[mailOperation]);
	}

	public final boolean isPlainCredentials() {
		return plainCredentials;
	}

	public final boolean isCloseSession() {
		return closeSession;
	}

	@Override
	protected final void writeXml(Element parent) {
		super.writeXml(parent);
		// Operation is written first because readXml decodes it before parsing any
		// operation-specific elements.
		XmlUtil.addSafeElement(parent, "Operation", getMailOperationTag());

		// Save MailAction properties in the parent Elements.
		if (getMailOperation() == 0) {
			XmlUtil.addSafeElement(parent, "From", getMailFrom());
			XmlUtil.addSafeElement(parent, "To", getMailTo());
			XmlUtil.addSafeElement(parent, "CC", getMailCC());
			XmlUtil.addSafeElement(parent, "BCC", getMailBCC());
			XmlUtil.addSafeElement(parent, "Subject", getMailSubject());
			XmlUtil.addSafeElement(parent, "Body", getMailBody());
			XmlUtil.addTextElement(parent, "ContentType", getMailContentType());
			XmlUtil.addTextElement(parent, "CharacterSet", getMailCharacterSet());
			XmlUtil.addSafeElement(parent, "Wrap", getMailWrap());
			XmlUtil.addSafeElement(parent, "CustomHeader", getMailHeader());
			// Written for every send action, even with no attachments, so an empty ParameterList
			// means none.
			Element attchfiles = XmlUtil.addElement(parent, "ParameterList");
			if (getMailAttachments() != null){
				// Every attachment entry must be a String; any other element type makes toArray
				// throw ArrayStoreException.
				String[] filePaths = (String[])getMailAttachments().toArray(new String[0]);
				for (int i =0; i < filePaths.length; i++) {
					XmlUtil.addSafeElement(attchfiles, "ParameterItem", filePaths[i]);
				}
			}
		}
		else if (getMailOperation() == 1){
			writeReadMailParams(parent);
		}
		
		// IMAP4Path is written only when the protocol is IMAP4, but readXml reads it whenever it
		// is present.
		if (getMailOperation() == 2) {
			writeMessageSelection(parent);		
			if (getMailConnectionProtocol() == ConnectionProtocol.IMAP4){
				XmlUtil.addSafeElement(parent, "IMAP4Path", getImapPath());
			}
		}
		
		if (getMailOperation() == 3){
			writeReadMailParams(parent);
		}
		
		// At most one admin element is written. RENAME stores adminNewPath as "NewName" and
		// FILEMESSAGE stores it as "NewPath"; readXml expects the same names. A null adminOption
		// writes nothing.
		if (getMailOperation() == 4){
			Element opt = null;
			if (adminOption == MailAdminOption.CREATE) {
				opt = XmlUtil.addElement(parent, "CreateDirectory");
				XmlUtil.addSafeElement(opt, "Path", getImapPath());
			} else if (adminOption == MailAdminOption.DELETE) {
				opt = XmlUtil.addElement(parent, "DeleteDirectory");
				XmlUtil.addSafeElement(opt, "Path", getImapPath());
			} 
			if (adminOption == MailAdminOption.RENAME) {
				opt = XmlUtil.addElement(parent, "RenameDirectory");
				XmlUtil.addSafeElement(opt, "Path", getImapPath());
				XmlUtil.addSafeElement(opt, "NewName", getAdminNewPath());
			} 
			if (adminOption == MailAdminOption.FILEMESSAGE) {
				opt = XmlUtil.addElement(parent, "FileMessage");
				XmlUtil.addSafeElement(opt, "Path", getImapPath());
				XmlUtil.addSafeElement(opt, "NewPath", getAdminNewPath());
				writeMessageSelection(opt);
			}
		}
				
		// The Connection element is written for every operation, after the operation-specific
		// elements.
		Element mailConn = XmlUtil.addElement(parent, "Connection");
		XmlUtil.addSafeElement(mailConn, "SessionId", getSessionId());
		XmlUtil.addTextElement(mailConn, "CloseSession", closeSession ? "True" : "False");
		XmlUtil.addSafeElement(mailConn, "Server", getMailServer());
		XmlUtil.addSafeElement(mailConn, "BackupServer", getMailBackupServer());
		// The protocol must be non-null here, or getSimpleDescript throws NullPointerException.
		XmlUtil.addSafeElement(mailConn, "Protocol", getMailConnectionProtocol().getSimpleDescript());
		XmlUtil.addSafeElement(mailConn, "Port", getMailConnectionPort());
		if (needsAuthentication(getMailConnectionProtocol())) {
			// "Encrypted" is the inverse of plainCredentials, and readXml negates it back.
			Element connAuth = XmlUtil.addElementWithAttribute(mailConn, "Authentication", "Encrypted", plainCredentials ? "False" : "True");
			if (!plainCredentials)
				XmlUtil.setAttributeValue(connAuth, "Encryption", "50");
			// Credentials are encrypted unless plainCredentials is set. readXml decrypts only when
			// the element is marked encrypted, so the flag and the stored text must agree.
			XmlUtil.addSafeElement(connAuth, "Username",
					plainCredentials ? mailUsername : WiEncryption.encrypt(mailUsername));
			XmlUtil.addSafeElement(connAuth, "Password",
					plainCredentials ? mailPassword : WiEncryption.encrypt(mailPassword));
		}
	}

	private void writeMessageSelection(Element parent) {
		// Any value other than List, including null, is written as a MessageBlock.
		if (messageSelectionOption == MailMessageSelectionOption.List) { 
			// write individual id list
			XmlUtil.addSafeElement(parent, "MessageList", getMailIDList());
		} else {
			Element msgBlock = XmlUtil.addElement(parent, "MessageBlock");
			XmlUtil.addSafeElement(msgBlock, "MessageStart", getMailIDStart());
			XmlUtil.addSafeElement(msgBlock, "MessageRow", getMailIDRows());	
		}
	}
	
	private void writeReadMailParams(Element parent) {
		writeMessageSelection(parent);
	
		if (getMailConnectionProtocol() == ConnectionProtocol.IMAP4){
			XmlUtil.addSafeElement(parent, "IMAP4Path", getImapPath());
		}
		
		Element mailFields = XmlUtil.addElement(parent, "Fields");
		// Fields are emitted in enum declaration order, whatever order they were added to the set.
		for (ReadMailFields field : ReadMailFields.values()) {
			if (requiredMailFields.contains(field)) {
				XmlUtil.addSafeElement(mailFields, "Field", field.getDescript());		
			}
		}
		// This element name must stay identical to the one readReadMailParams looks up, or result
		// variables are lost on reload.
		Element rstVar = XmlUtil.addElement(parent, "ResultVaraible");
		XmlUtil.addSafeElement(rstVar, "Scope", ScopeUtil.getScopeString(rstVarScope));
		XmlUtil.addSafeElement(rstVar, "Name", rstVarName);
		// The loader accepts only the Array or DOM names, ignoring case. Any other text leaves the
		// current type.
		XmlUtil.addSafeElement(rstVar, "Type", readMailResultVarType.toString());
	}
	
	@Override
	protected final void readXml(Element parent) {
		super.readXml(parent);
		String typeName = XmlUtil.getText(XmlUtil.getChildElement("Operation", parent));
		
		// Set the mail operation of this mail action. (if no operation is defined, default operation(send message) will be applied 
		// to the current mail action)
		{
			int i;
			// A missing or unrecognised Operation leaves i equal to the array length, which
			// selects operation 0 (send) below.
			for (i = 0; i < operationTags.length; i++) {
				if (operationTags[i].equals(typeName)) {
					setMailOperation(i);
					break;
				}
			}
			if (i >= operationTags.length) {
				setMailOperation(0);
			}
		}
		
		// Set parameter values in the mail connection tag.
		Element connElem = XmlUtil.getChildElement("Connection", parent);
		// The Connection children may come in any order. A repeated tag overwrites the earlier
		// value.
		if (connElem != null) {
			NodeList values = connElem.getChildNodes();
			for (int i = 0; i < values.getLength(); i++) {
				Node value = values.item(i);
				if (value instanceof Element) {
					String tag = value.getNodeName();
					String content = XmlUtil.getText(value);
					if (tag.equals("SessionId")) {
						sessionId = content;
					} else if (tag.equals("CloseSession")) {
						// Only "true", in any case, parses as true, so the saved "True"
						// round-trips. Any other text means false.
						closeSession = Boolean.parseBoolean(content);
					} else if (tag.equals("Server")) {
						mailServer = content;
					} else if (tag.equals("BackupServer")) {
						mailBackupServer = content;
					} else if (tag.equals("Protocol")) {
						// An unrecognised protocol name leaves the current protocol, by default
						// SMTP, unchanged.
						for (ConnectionProtocol protocol : ConnectionProtocol.values()) {
							if (protocol.getSimpleDescript().equals(content)) {
								mailConnectionProtocol = protocol;
								break;
							}
						}
					} else if (tag.equals("Port")) {
						mailConnectionPort = content;
					} else if (tag.equalsIgnoreCase("Authentication")){
						Element authElem = (Element) value;
						if (authElem != null) {
							plainCredentials = !XmlUtil.getAttributeBooleanValue(authElem, "Encrypted");
							NodeList creds = authElem.getChildNodes();
							for (int j = 0; j < creds.getLength(); j++) {
								Node cred = creds.item(j);
								if (cred.getNodeType() == Node.ELEMENT_NODE) {
									String credTag = cred.getNodeName();
									String credContent = XmlUtil.getText(cred);
									if (credTag.equalsIgnoreCase("Username")) {
										// The value is decrypted only when the element was marked
										// encrypted.
										mailUsername = plainCredentials ? credContent : WiEncryption.decrypt(credContent);
									} else if (credTag.equalsIgnoreCase("Password")) {
										mailPassword = plainCredentials ? credContent : WiEncryption.decrypt(credContent);
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Set parameter values in mail send message tag.
		if (getMailOperation()== 0) {
			// Attachments are appended to any already in the list, so loading into an action that
			// has attachments adds to them.
			NodeList children = parent.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					Node node = children.item(i);
					if (node instanceof org.w3c.dom.Element) {
						Element element = (Element)node;
						String tag = element.getNodeName();
						if (tag.equals("ParameterList")) {
							NodeList params = element.getChildNodes();
							for (int j = 0; j < params.getLength(); j++) {
								Node diffParam = params.item(j);
								if (diffParam instanceof org.w3c.dom.Element) {
									Element parm = (Element)diffParam;
									if (parm.getNodeName().equals("ParameterItem"))
										addAttachment(XmlUtil.getText(parm));
								}
							}
						}
						else {
							// Elements other than the send fields, such as Operation or
							// Connection, fall through and are ignored.
							String tmp = XmlUtil.getText(element);			
							if (tag.equals("From"))
								mailFrom = tmp;
							else if (tag.equals("To"))
								mailTo = tmp;
							else if (tag.equals("CC"))
								mailCC = tmp;
							else if (tag.equals("BCC"))
								mailBCC = tmp;
							else if (tag.equals("Subject"))
								mailSubject = tmp;
							else if (tag.equals("Body"))
								mailBody = tmp;
							else if (tag.equals("ContentType"))
								mailContentType = tmp;
							else if (tag.equals("CharacterSet"))
								mailCharacterSet = tmp;
							else if (tag.equals("Wrap"))
								mailWrap = tmp;
							else if (tag.equals("CustomHeader"))
								mailHeader = tmp;
						}	
					}
				}
			}
		}
		else if (getMailOperation() == 1){
			readReadMailParams(parent);
		}
		
		if (getMailOperation() == 2) {
			readMessageSelection(parent);
			// Read regardless of protocol, even though it is saved only for IMAP4.
			Element imapPath = XmlUtil.getChildElement("IMAP4Path", parent);
			if (imapPath != null){
				setImapPath(XmlUtil.getText(imapPath));
			}
		}
		
		if (getMailOperation() == 3){
			readReadMailParams(parent);
		}
		
		if (getMailOperation() == 4){
			// If several admin elements are present, the last one sets adminOption and the paths.
			for (int i = 0; i < parent.getChildNodes().getLength(); i++) {
				Node node = parent.getChildNodes().item(i);
				if (node instanceof Element) {
					Element elem = (Element) node;
					String tag = node.getNodeName();
					if (tag.equalsIgnoreCase("CreateDirectory")) {
						adminOption = MailAdminOption.CREATE;
						Element imapPath = XmlUtil.getChildElement("Path", elem);
						if (imapPath != null){
							setImapPath(XmlUtil.getText(imapPath));
						}
					} else if (tag.equalsIgnoreCase("DeleteDirectory")) {
						adminOption = MailAdminOption.DELETE;
						Element imapPath = XmlUtil.getChildElement("Path", elem);
						if (imapPath != null){
							setImapPath(XmlUtil.getText(imapPath));
						}
					}  else if (tag.equalsIgnoreCase("RenameDirectory")) {
						adminOption = MailAdminOption.RENAME;
						Element imapPath = XmlUtil.getChildElement("Path", elem);
						if (imapPath != null){
							setImapPath(XmlUtil.getText(imapPath));
						}
						Element newPath = XmlUtil.getChildElement("NewName", elem);
						if (newPath != null){
							setAdminNewPath(XmlUtil.getText(newPath));
						}
					} else if (tag.equalsIgnoreCase("FileMessage")) {
						adminOption = MailAdminOption.FILEMESSAGE;
						Element imapPath;
						// FileMessage keeps its message selection nested inside its own element,
						// not at the parent level.
						readMessageSelection(elem);
						Element newPath = XmlUtil.getChildElement("NewPath", elem);
						if (newPath != null){
							setAdminNewPath(XmlUtil.getText(newPath));
						}
						imapPath = XmlUtil.getChildElement("Path", elem);
						if (imapPath != null){
							setImapPath(XmlUtil.getText(imapPath));
						}
					}
				}
			}
		}
	}

	/**
	 * Gets message info from the specified parent element. 
	 * @param parent : the desired parent element returns mailIDStart or mailID List.
	 */
	private void readMessageSelection(Element parent) {
		// MessageList takes precedence over MessageBlock. If neither exists, the selection option
		// and IDs are left unchanged.
		Element msgListObj = null;
		msgListObj = XmlUtil.getChildElement("MessageList", parent);
		if (msgListObj != null) {
			messageSelectionOption = MailMessageSelectionOption.List;
			mailIDList = XmlUtil.getText(msgListObj);
		} else {
			Element msgBlockObj = null;
			msgBlockObj = XmlUtil.getChildElement("MessageBlock", parent);
			if (msgBlockObj !=null){
				messageSelectionOption = MailMessageSelectionOption.Block;
				Element msgStartObj = XmlUtil.getChildElement("MessageStart", msgBlockObj);
				if (msgStartObj != null) {
					// A missing MessageStart keeps the previous value, while an empty one becomes
					// "1" through setMailIDStart.
					setMailIDStart(XmlUtil.getText(msgStartObj));
				}
				Element msgRowObj = XmlUtil.getChildElement("MessageRow", msgBlockObj);
				if (msgRowObj != null) {
					setMailIDRows(XmlUtil.getText(msgRowObj));
				}
			}
		}
	}
	
	private void readReadMailParams(Element parent) {
		Element temp = null;
		readMessageSelection(parent);
		temp = XmlUtil.getChildElement("Fields", parent);
		if (temp != null) {
			// The set is cleared only when a Fields element exists. Names that match no
			// ReadMailFields descript, ignoring case, are dropped.
			requiredMailFields.clear();
			for (int i = 0; i < temp.getChildNodes().getLength(); i++) {
				Node readmail = temp.getChildNodes().item(i);
				if (readmail instanceof Element) {
					Element element = (Element) readmail;
					String tmp = readmail.getNodeName();
					if (tmp.equalsIgnoreCase("Field")) {
						String fieldtmp  = XmlUtil.getText(element);
						for (ReadMailFields field : ReadMailFields.values()) {
							if (field.getDescript().equalsIgnoreCase(fieldtmp)){
								requiredMailFields.add(field);
								break;
							}
						}
					}
				}
			}
		}
		
		temp = XmlUtil.getChildElement("IMAP4Path", parent); 
		if (temp != null){
			setImapPath(XmlUtil.getText(temp));
		}
			
		// This name must match the one writeReadMailParams uses.
		temp = XmlUtil.getChildElement("ResultVaraible", parent);
		if (temp != null) {
			for (int i = 0; i < temp.getChildNodes().getLength(); i++) {
				Node readmail = temp.getChildNodes().item(i);
				if (readmail instanceof Element) {
					Element element = (Element) readmail;
					String tmp = readmail.getNodeName();
					String type = XmlUtil.getText(element);
					if (tmp.equalsIgnoreCase("Scope")) {
						rstVarScope = ScopeUtil.parseScope(type);
					} else if (tmp.equalsIgnoreCase("Name")) {
						rstVarName = type;
					} else if (tmp.equalsIgnoreCase("Type")) {
						if (type.equalsIgnoreCase(ResultVarType.Array.toString()))
							readMailResultVarType = ResultVarType.Array;
						else if (type.equalsIgnoreCase(ResultVarType.DOM.toString())) 
							readMailResultVarType = ResultVarType.DOM;
					}
				}
			}
		}
	}
	
	/**
	 * Sets path of adminNewPath.
	 * @param newPath : the name of the new directory that will be renamed
	 */
	public final void setAdminNewPath(String newPath) {
		adminNewPath = newPath;
	}
	
	/**
	 * Sets path of adminOption.
	 * @param newOption : the option of mail administrator.
	 */
	public final void setAdminOption(MailAdminOption newOption) {
		adminOption = newOption;
	}

	/**
	 * Sets whether the mail user name and password are stored unencrypted.
	 * @param isPlain : <true>if the credentials are plain.
	 */
	public final void setPlainCredentials(boolean isPlain) {
		plainCredentials = isPlain;
	}
	
	/**
	 * Sets whether the mail session is closed after the operation.
	 * @param closeSession : <true>if the session is closed.
	 */
	public final void setCloseSession(boolean closeSession) {
		this.closeSession = closeSession;
	}
	
	/**
	 * Sets IMAP4 path of the mail address of imapPath
	 * @param newPath : IMAP4 path of the mail address
	 */
	public final void setImapPath(String newPath) {
		imapPath = newPath;
	}
	
	/**
	 * Sets mail attachment information of the outgoing mail--mailAttachments.
	 * @param mailAttachments : mail attchment information of the outgoing mail
	 */
	public final void setMailAttachments(ArrayList mailAttachments) {
		this.mailAttachments = mailAttachments;
	}
	
	/**
	 * Sets a backup of mailBackupServer
	 * @param mailBackupServer : a backup mail server
	 */
	public final void setMailBackupServer(String mailBackupServer) {
		this.mailBackupServer = mailBackupServer;
	}
	
	/**
	 * Sets set Blind Carbon Copy recipients of the mail.
	 * @param bcc : BCC email address for the outgoing mail
	 */
	public final void setMailBCC(String bcc) {
		mailBCC = bcc;
	}
	
	/**
	 * Sets the body of the mail.
	 * @param mailBody : the body
	 */
	public final void setMailBody(String mailBody) {
		this.mailBody = mailBody;
	}
	
	/**
	 * Sets Carbon Copy recipients of the mail.
	 * @param cc : CC email address for the outgoing mail
	 */
	public final void setMailCC(String cc) {
		mailCC = cc;
	}
	
	/**
	 * Sets the character set to use for the outgoing mail.
	 * @param set : the character set
	 */
	public final void setMailCharacterSet(String set) {
		mailCharacterSet = set;
	}
	
	/**
	 * Sets port to use for the mail outgoing and incoming mail.
	 * @param port : port number to use
	 */
	public final void setMailConnectionPort(String port) {
		mailConnectionPort = port;
	}
	
	/**
	 * Sets protocol to use for the mail outgoing and incoming mail.
	 * @param protocol : protocol type to use
	 */
	public final void setMailConnectionProtocol(ConnectionProtocol protocol) {
		mailConnectionProtocol = protocol;
	}
	
	/**
	 * Sets the content type of the text body of the outgoing mail. 
	 * @param type : the content type
	 */
	public final void setMailContentType(String type) {
		mailContentType = type;
	}
	
	/**
	 * Sets source address of the mail.
	 * @param from : mail source address
	 */
	public final void setMailFrom(String from) {
		mailFrom = from;
	}
	
	/**
	 * Sets custom mail message header for the outgoing mail, could be any legal SMTP message header field definition
	 * @param header : mail custom mail headers
	 */
	public final void setMailHeader(String header) {
		mailHeader = header;
	}
	
	/**
	 * Sets mailIDList for the mail.
	 * @param mailIDList : mail message id list
	 */
	public final void setMailIDList(String mailIDList) {
		this.mailIDList = mailIDList;
	}

	/**
	 * Sets mailIDRows of the mail.
	 * @param mailIDRows : mail message id rows
	 */
	public final void setMailIDRows(String mailIDRows) {
		// An empty value, as judged by StringUtil.isEmpty, is stored as "25".
		this.mailIDRows = StringUtil.isEmpty(mailIDRows) ? "25" : mailIDRows; 
	}
	
	/**
	 * Sets mailIDStart of the mail.
	 * @param mailIDStart: mail message id start
	 */
	public final void setMailIDStart(String mailIDStart) {
		// An empty value is stored as "1".
		this.mailIDStart = StringUtil.isEmpty(mailIDStart) ? "1" : mailIDStart;
	}
	
	/**
	 * Sets the operation of the mail.
	 * @param index :the index of the mail operation
	 */
	public final void setMailOperation(int index) {
		// No range check is made here; callers must pass 0..4.
		if (mailOperation != index)
			mailOperation = index;
	}
	
	/**
	 * Sets password of the mail.
	 * @param password :mail password
	 */
	public final void setMailPassword(String password) {
		mailPassword = password;
	}
	
	/**
	 * Sets host name of the mail server.
	 * @param mailServer: the mail server
	 */
	public final void setMailServer(String mailServer) {
		this.mailServer = mailServer;
	}

	/**
	 * Sets mailSubject of the mail.
	 * @param mailSubject : mail subject
	 */
	public final void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}
	
	/**
	 * Sets mail destination address of the mail.
	 * @param mailTo : mailTo address
	 */
	public final void setMailTo(String mailTo) {
		this.mailTo = mailTo;
	}

	/**
	 * Sets user name of the mail.
	 * @param username : mail user name
	 */
	public final void setMailUsername(String username) {
		mailUsername = username;
	}
	
	/**
	 * Sets mailWrap of the mail.
	 * @param mailWrap : auto wrap at the given length.
	 */
	public final void setMailWrap(String mailWrap) {
		this.mailWrap = mailWrap;
	}
	
	/**
	 * Sets how mail messages are selected (ID list or block).
	 * @param index : the message selection option
	 */
	public final void setMessageSelectionOption(MailMessageSelectionOption index) {
		messageSelectionOption = index;
	}	

	/**
	 * Sets the result variable type to Array/DOM.
	 * @param type :the result variable type
	 */
	public final void setReadMailResultVarType(ResultVarType type) {
		readMailResultVarType = type;
	}
	
	/**
	 * Sets name of the result variable of the mail.
	 * @param varName : the result variable name
	 */
	public final void setRstVarName(String varName) {
		rstVarName = varName;
	}

	/**
	 * Sets scope of the result variable of the mail.
	 * @param scope : the result variable scope
	 */
	public final void setRstVarScope(ZalrovanScope scope) {
		rstVarScope = scope;
	}
	
	/**
	 * Sets session id of the mail.
	 * @param sessionId : the consideration mail session id
	 */
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
