package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.MailActionAttachmentTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ResultVarType;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.MailAction;
import com.zalrovan.witangostudio.querySpecification.MailAction.ConnectionProtocol;
import com.zalrovan.witangostudio.querySpecification.MailAction.MailAdminOption;
import com.zalrovan.witangostudio.querySpecification.MailAction.MailMessageSelectionOption;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ScopeUtil;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;

/**
 * Window of a mail action. The operation (send, read, delete, list, mailbox admin) decides which
 * tabs are enabled; the connection settings apply to all of them.
 */
public class MailActionWindow extends ActionWindow implements ItemListener {

	private JTabbedPane tabbedPane = new JTabbedPane();
	// Connection
	private JPanel connectionPanel = new JPanel(new GridBagLayout());
	private JComboBox operationCombo = new ZalrovanComboBox(MailAction.operationLabels);
	private JComboBox protocolCombo = new ZalrovanComboBox(ConnectionProtocol.values());
	private ZalrovanEditField serverField = new ZalrovanEditField();
	private ZalrovanEditField backupServerField = new ZalrovanEditField();
	private ZalrovanEditField portField = new ZalrovanEditField();
	private ZalrovanEditField userField = new ZalrovanEditField();
	private JPasswordField passwordField = new JPasswordField();
	private JCheckBox plainCheckBox = new JCheckBox("Store user name and password unencrypted");
	private ZalrovanEditField sessionField = new ZalrovanEditField();
	private JCheckBox closeSessionCheckBox = new JCheckBox("Close session");
	// Send
	private JPanel messagePanel = new JPanel(new GridBagLayout());
	private ZalrovanEditField fromField = new ZalrovanEditField();
	private ZalrovanEditField toField = new ZalrovanEditField();
	private ZalrovanEditField ccField = new ZalrovanEditField();
	private ZalrovanEditField bccField = new ZalrovanEditField();
	private ZalrovanEditField subjectField = new ZalrovanEditField();
	private ZalrovanEditField contentTypeField = new ZalrovanEditField();
	private ZalrovanEditField charSetField = new ZalrovanEditField();
	private ZalrovanEditField wrapField = new ZalrovanEditField();
	private ZalrovanEditField headerField = new ZalrovanEditField();
	private ZalrovanEditPane bodyPane = new ZalrovanEditPane();
	private MailActionAttachmentTable attachmentTable = new MailActionAttachmentTable();
	private ZalrovanScrollPane attachmentPane = new ZalrovanScrollPane();
	// Read, delete, list, admin
	private JPanel mailboxPanel = new JPanel(new GridBagLayout());
	private ZalrovanEditField resultNameField = new ZalrovanEditField();
	private JComboBox resultScopeCombo = new ZalrovanComboBox(ScopeUtil.ZalrovanScope.values());
	private JComboBox resultTypeCombo = new ZalrovanComboBox(ResultVarType.values());
	private JComboBox selectionCombo = new ZalrovanComboBox(MailMessageSelectionOption.values());
	private ZalrovanEditField idListField = new ZalrovanEditField();
	private ZalrovanEditField idStartField = new ZalrovanEditField();
	private ZalrovanEditField idRowsField = new ZalrovanEditField();
	private ZalrovanEditField imapPathField = new ZalrovanEditField();
	private JComboBox adminCombo = new ZalrovanComboBox(MailAdminOption.values());
	private ZalrovanEditField newPathField = new ZalrovanEditField();

	public MailActionWindow(String title, QuerySpecification specification) {
		super(title, specification);
		try {
			int row = 0;
			addRow(connectionPanel, row++, "Operation:", operationCombo);
			addRow(connectionPanel, row++, "Protocol:", protocolCombo);
			addRow(connectionPanel, row++, "Server:", serverField);
			addRow(connectionPanel, row++, "Backup Server:", backupServerField);
			addRow(connectionPanel, row++, "Port:", portField);
			addRow(connectionPanel, row++, "User Name:", userField);
			addRow(connectionPanel, row++, "Password:", passwordField);
			addRow(connectionPanel, row++, "", plainCheckBox);
			addRow(connectionPanel, row++, "Session ID:", sessionField);
			addRow(connectionPanel, row++, "", closeSessionCheckBox);
			fill(connectionPanel, row);

			row = 0;
			addRow(messagePanel, row++, "From:", fromField);
			addRow(messagePanel, row++, "To:", toField);
			addRow(messagePanel, row++, "CC:", ccField);
			addRow(messagePanel, row++, "BCC:", bccField);
			addRow(messagePanel, row++, "Subject:", subjectField);
			addRow(messagePanel, row++, "Content Type:", contentTypeField);
			addRow(messagePanel, row++, "Character Set:", charSetField);
			addRow(messagePanel, row++, "Wrap:", wrapField);
			addRow(messagePanel, row++, "Header:", headerField);
			messagePanel.add(new ZalrovanScrollPane(bodyPane), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
			attachmentPane.setViewport(attachmentTable.getTableViewport());

			row = 0;
			addRow(mailboxPanel, row++, "Result Name:", resultNameField);
			addRow(mailboxPanel, row++, "Result Scope:", resultScopeCombo);
			addRow(mailboxPanel, row++, "Result Type:", resultTypeCombo);
			addRow(mailboxPanel, row++, "Messages by:", selectionCombo);
			addRow(mailboxPanel, row++, "Message IDs:", idListField);
			addRow(mailboxPanel, row++, "Start:", idStartField);
			addRow(mailboxPanel, row++, "Rows:", idRowsField);
			addRow(mailboxPanel, row++, "IMAP Path:", imapPathField);
			addRow(mailboxPanel, row++, "Admin Option:", adminCombo);
			addRow(mailboxPanel, row++, "New Path:", newPathField);
			fill(mailboxPanel, row);

			tabbedPane.add(connectionPanel, "Connection");
			tabbedPane.add(messagePanel, "Message");
			tabbedPane.add(attachmentPane, "Attachments");
			tabbedPane.add(mailboxPanel, "Mailbox");
			getContentPane().add(tabbedPane);
			setSize(new Dimension(500, 480));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void addRow(JPanel panel, int row, String label, Component field) {
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
	}

	private static void fill(JPanel panel, int row) {
		panel.add(new JPanel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Send uses the message and attachment tabs, the other operations the mailbox tab.
	 */
	private void updateTabs() {
		boolean send = operationCombo.getSelectedIndex() == 0;
		tabbedPane.setEnabledAt(1, send);
		tabbedPane.setEnabledAt(2, send);
		tabbedPane.setEnabledAt(3, !send);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED)
			updateTabs();
	}

	@Override
	protected final void prepareSearch() {
		ZalrovanSearchUnit[] units = { fromField, toField, ccField, bccField, subjectField, bodyPane,
				headerField, resultNameField };
		for (int i = 0; i < units.length; i++)
			addSearchUnit(units[i]);
	}

	@Override
	public final void prepareUnit(ZalrovanSearchUnit unit) {
		if (unit == resultNameField)
			tabbedPane.setSelectedComponent(mailboxPanel);
		else
			tabbedPane.setSelectedComponent(messagePanel);
	}

	@Override
	protected final void onPostLoad() {
		Component[] tracked = { operationCombo, protocolCombo, serverField, backupServerField, portField,
				userField, passwordField, plainCheckBox, sessionField, closeSessionCheckBox, fromField, toField,
				ccField, bccField, subjectField, contentTypeField, charSetField, wrapField, headerField, bodyPane,
				attachmentTable, resultNameField, resultScopeCombo, resultTypeCombo, selectionCombo, idListField,
				idStartField, idRowsField, imapPathField, adminCombo, newPathField };
		for (int i = 0; i < tracked.length; i++)
			trackComponent(tracked[i]);
		attachmentTable.addModificationListener(modificationListener);
		operationCombo.addItemListener(this);
	}

	@Override
	protected final void loadSpecification() {
		MailAction action = (MailAction) specification;
		operationCombo.setSelectedIndex(action.getMailOperation());
		protocolCombo.setSelectedItem(action.getMailConnectionProtocol());
		serverField.setText(action.getMailServer());
		backupServerField.setText(action.getMailBackupServer());
		portField.setText(action.getMailConnectionPort());
		userField.setText(action.getMailUsername());
		passwordField.setText(action.getMailPassword());
		plainCheckBox.setSelected(action.isPlainCredentials());
		sessionField.setText(action.getSessionId());
		closeSessionCheckBox.setSelected(action.isCloseSession());
		fromField.setText(action.getMailFrom());
		toField.setText(action.getMailTo());
		ccField.setText(action.getMailCC());
		bccField.setText(action.getMailBCC());
		subjectField.setText(action.getMailSubject());
		contentTypeField.setText(action.getMailContentType());
		charSetField.setText(action.getMailCharacterSet());
		wrapField.setText(action.getMailWrap());
		headerField.setText(action.getMailHeader());
		bodyPane.setText(action.getMailBody());
		// The table edits the action's attachment list itself.
		if (action.getMailAttachments() == null)
			action.setMailAttachments(new ArrayList());
		attachmentTable.setData(action.getMailAttachments());
		attachmentTable.setActionWindow(this);
		resultNameField.setText(action.getRstVarName());
		resultScopeCombo.setSelectedItem(action.getRstVarScope());
		resultTypeCombo.setSelectedItem(action.getReadMailResultVarType());
		selectionCombo.setSelectedItem(action.getMessageSelectionOption());
		idListField.setText(action.getMailIDList());
		idStartField.setText(action.getMailIDStart());
		idRowsField.setText(action.getMailIDRows());
		imapPathField.setText(action.getImapPath());
		adminCombo.setSelectedItem(action.getAdminOption());
		newPathField.setText(action.getAdminNewPath());
		updateTabs();
	}

	@Override
	protected final void refreshContent2() {
		attachmentTable.stopEditing();
		MailAction action = (MailAction) specification;
		action.setMailOperation(operationCombo.getSelectedIndex());
		action.setMailConnectionProtocol((ConnectionProtocol) protocolCombo.getSelectedItem());
		action.setMailServer(serverField.getText());
		action.setMailBackupServer(backupServerField.getText());
		action.setMailConnectionPort(portField.getText());
		action.setMailUsername(userField.getText());
		action.setMailPassword(new String(passwordField.getPassword()));
		action.setPlainCredentials(plainCheckBox.isSelected());
		action.setSessionId(sessionField.getText());
		action.setCloseSession(closeSessionCheckBox.isSelected());
		action.setMailFrom(fromField.getText());
		action.setMailTo(toField.getText());
		action.setMailCC(ccField.getText());
		action.setMailBCC(bccField.getText());
		action.setMailSubject(subjectField.getText());
		action.setMailContentType(contentTypeField.getText());
		action.setMailCharacterSet(charSetField.getText());
		action.setMailWrap(wrapField.getText());
		action.setMailHeader(headerField.getText());
		action.setMailBody(bodyPane.getText());
		action.setRstVarName(resultNameField.getText());
		action.setRstVarScope((ScopeUtil.ZalrovanScope) resultScopeCombo.getSelectedItem());
		action.setReadMailResultVarType((ResultVarType) resultTypeCombo.getSelectedItem());
		action.setMessageSelectionOption((MailMessageSelectionOption) selectionCombo.getSelectedItem());
		action.setMailIDList(idListField.getText());
		action.setMailIDStart(idStartField.getText());
		action.setMailIDRows(idRowsField.getText());
		action.setImapPath(imapPathField.getText());
		action.setAdminOption((MailAdminOption) adminCombo.getSelectedItem());
		action.setAdminNewPath(newPathField.getText());
	}
}
