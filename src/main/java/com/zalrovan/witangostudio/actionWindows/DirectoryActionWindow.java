/*
 * Builds a Swing dialog that edits a DirectoryAction: list, create or delete a directory through
 * the local file system, FTP or SMB. The operation combo flips a CardLayout between three option
 * panels and writes the chosen operation into the action at once. The protocol combo switches the
 * connection fields and some options on or off. The Browse button fills the path from a local
 * chooser or an FTP directory browser. loadSpecification copies the action's values into the
 * controls and refreshContent2 copies them back, while onPostLoad hands every editable control to
 * trackComponent.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanPasswordField;
import com.zalrovan.witangostudio.net.NetWorkFileChooser;
import com.zalrovan.witangostudio.net.NetWorkFileChooser.FileType;
import com.zalrovan.witangostudio.net.NetWorkFileObj;
import com.zalrovan.witangostudio.net.ZalrovanFTPClient;
import com.zalrovan.witangostudio.querySpecification.AbstractFileAction;
import com.zalrovan.witangostudio.querySpecification.AbstractFileAction.FileProtocol;
import com.zalrovan.witangostudio.querySpecification.DirectoryAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.CustomEtchedBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

/** Action window for directory actions (list, create and delete a directory).
 * @see ActionWindow
 */
public class DirectoryActionWindow extends ActionWindow
{
	/**
	 * Indexes match operationCombo's indexes and the names double as CardLayout card keys, so
	 * order matters: index 0 is List (prepareSearch), 1 is Create (the Temporary File entry) and 2
	 * is Delete.
	 */
	static final String[] operationNames = {"List","Create","Delete"};

	private JPanel operationPanel=new JPanel();

	JPanel cardPanel=new JPanel();
	private JPanel centerPanel=new JPanel();
	private JPanel listPanel=new JPanel();
	private JPanel createPanel=new JPanel();
	private JPanel deletePanel=new JPanel();



	ZalrovanComboBox operationCombo=new ZalrovanComboBox(operationNames);
	/**
	 * Selected indexes of this combo are compared with FileProtocol ordinals throughout, so this
	 * relies on protocolDescriptions yielding its values in ordinal order.
	 */
	ZalrovanComboBox protocolCombo=new ZalrovanComboBox(AbstractFileAction.protocolDescriptions.values().toArray());
	ZalrovanEditField usernameField=new ZalrovanEditField();
	JPasswordField passwordField=new ZalrovanPasswordField();
	ZalrovanEditField hostField=new ZalrovanEditField();
	ZalrovanEditField portField=new ZalrovanEditField();

	private JLabel usernameLabel=new JLabel("Username:");
	private JLabel passwordLabel=new JLabel("Password:");
	private JLabel hostLabel=new JLabel("Host:");
	private JLabel portLabel=new JLabel("Port:");

	ZalrovanComboBox pathCombo=new ZalrovanComboBox();
	JButton browseButton=new JButton();

	/**
	 * The four list checkboxes map one to one onto the DirectoryAction flags dirOnly, fileInfo,
	 * hiddenFiles and recursively.
	 */
	private JCheckBox listDirectoriesOnlyBox=new JCheckBox("List directories Only");
	private JCheckBox includeFileInfoBox=new JCheckBox("Include file information");
	private JCheckBox includeHiddenFilesBox=new JCheckBox("Include hidden files");
	private JCheckBox recursiveListBox=new JCheckBox("Recursively list subdirectories");

	/**
	 * The selected index is stored as the sort rule, so its positions must follow
	 * DirectoryAction.sortRuleNames.
	 */
	private ZalrovanComboBox sortRuleCombo=new ZalrovanComboBox(DirectoryAction.sortRuleNames);
	private ZalrovanComboBox resultVariableCombo=new ZalrovanComboBox();

	private JCheckBox createParentDirsBox=new JCheckBox("Automatically create parent directories");

	private JCheckBox allowWildcardsBox=new JCheckBox("Allow wildcards ( e.g. My* )");
	private JCheckBox errorIfNotExistBox=new JCheckBox("Generate an error if directory does not exist");

	/**
	 * The listener keeps this box and errorIfNotEmptyBox from both being checked: selecting either
	 * clears the other.
	 */
	JCheckBox deleteSubdirsBox=new JCheckBox("Delete subdirectories and enclosed files if directory is not empty");
	JCheckBox errorIfNotEmptyBox=new JCheckBox("Generate an error if directory is not empty");


	public DirectoryActionWindow(String title,QuerySpecification thespec)
	{
		super(title,thespec);

		try
		{

			this.setSize(new Dimension(500,550));

			this.setMinimumSize(new Dimension(450,450));

			this.getContentPane().add(operationPanel,BorderLayout.NORTH);
			operationPanel.setLayout(new GridBagLayout());
			operationPanel.setBorder(new CustomEtchedBorder(Color.white,new Color(165,163,151),false,false,false,true));


			JLabel statemementLabel=new JLabel("Operation:");
			this.operationPanel.add(statemementLabel,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,5),0,0));
			this.operationPanel.add(operationCombo,new GridBagConstraints(1,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,5,10,10),0,0));

			JLabel protocolLabel=new JLabel(ZalrovanStudioApplication.getString("Protocol"));
			this.operationPanel.add(protocolLabel,new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,5),0,0));
			this.operationPanel.add(protocolCombo,new GridBagConstraints(3,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,5,10,10),0,0));

			JPanel southConnectionPane=new JPanel();
			southConnectionPane.setLayout(new GridBagLayout());
			southConnectionPane.setBorder(BorderFactory.createTitledBorder("Connection:"));

			southConnectionPane.add(hostLabel,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,3,0),0,0));
			southConnectionPane.add(portLabel,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,3,0),0,0));
			southConnectionPane.add(hostField,new GridBagConstraints(1,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,10,10),0,0));
			southConnectionPane.add(portField,new GridBagConstraints(1,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,10,10),0,0));

			southConnectionPane.add(usernameLabel,new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,3,0),0,0));
			southConnectionPane.add(passwordLabel,new GridBagConstraints(2,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,3,0),0,0));
			southConnectionPane.add(usernameField,new GridBagConstraints(3,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,10,10),0,0));
			southConnectionPane.add(passwordField,new GridBagConstraints(3,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,10,10),0,0));

			this.operationPanel.add(southConnectionPane,new GridBagConstraints(0,1,4,1, 1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,5,5,5),0,0));



			this.getContentPane().add(centerPanel,BorderLayout.CENTER);
			centerPanel.setLayout(new BorderLayout());

			JPanel topPathPanel=new JPanel();
			centerPanel.add(topPathPanel,BorderLayout.NORTH);

			pathCombo.setPreferredSize(new Dimension(300,22));

			browseButton.setText("Browse");

			topPathPanel.setLayout(new GridBagLayout());
			topPathPanel.add(new JLabel("Path:"),new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(15,5,15,5),0,0));
			// gridwidth and gridheight of -1 are GridBagConstraints.RELATIVE, making the combo
			// next-to-last in its row so the Browse button at gridx 2 takes the end; weightx 1
			// lets only the combo stretch.
			topPathPanel.add(pathCombo,new GridBagConstraints(1,0,-1,-1,1,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(15,5,15,5),0,0));
			topPathPanel.add(browseButton,new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(15,5,15,5),0,0));


			centerPanel.add(cardPanel,BorderLayout.CENTER);
			cardPanel.setLayout(new CardLayout());
			cardPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));


			{ // Create the listPanel - the list panel is 2 x panels stacked on top of each other
				//
				cardPanel.add(listPanel,operationNames[0]);

				// Create the bottom panel

				JLabel topLabel=new JLabel();
				topLabel.setText("Store data in request variable:");

				resultVariableCombo.setEditable(true);

				// Put together the bottom panel.
				JPanel bottomPane=new JPanel();
				bottomPane.setLayout(new GridBagLayout());

				bottomPane.add(topLabel,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(10,10,10,0),0,0));
				// A gridwidth and gridheight of 0 mean GridBagConstraints.REMAINDER, so the
				// variable combo takes the rest of the row and the filler panel below takes the
				// rest of the pane.
				bottomPane.add(resultVariableCombo,new GridBagConstraints(1,0,0,0,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),0,0));
				bottomPane.add(new JPanel(),new GridBagConstraints(0,1,0,0,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(10,10,10,10),0,0));//fill the space

				// The top panel
				JPanel topPane=new JPanel();

				topPane.setLayout(new GridBagLayout());
				topPane.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165,163,151)),"Options"));

				topPane.add(listDirectoriesOnlyBox,new GridBagConstraints(0,0,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,30,0,10),0,0));
				topPane.add(includeFileInfoBox,new GridBagConstraints(0,1,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,30,0,10),0,0));
				topPane.add(includeHiddenFilesBox,new GridBagConstraints(0,2,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,30,0,10),0,0));
				topPane.add(recursiveListBox,new GridBagConstraints(0,3,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,30,10,10),0,0));

				sortRuleCombo.setPreferredSize(new Dimension(150,20));

				topPane.add(new JLabel("Sort by: "),new GridBagConstraints(0,4,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,0),0,0));
				topPane.add(sortRuleCombo,new GridBagConstraints(1,4,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,10,10),0,0));

				// Finally, add the bottom and top panels to the list panel

				listPanel.setLayout(new BorderLayout());
				listPanel.add(bottomPane,BorderLayout.CENTER);
				listPanel.add(topPane,BorderLayout.NORTH);
			}

			{ // CreatePanel for Operation: 1 - CREATE
				cardPanel.add(createPanel,operationNames[1]);

				createPanel.setLayout(new GridBagLayout());
				createPanel.add(createParentDirsBox,new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,25,10,15),0,0));
				// The empty panel with weighty 1 soaks up spare height so the checkbox stays
				// pinned at the top.
				createPanel.add(new JPanel(),new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,25,10,15),0,0));//fill the space


			}

			{ // deletePanel for Operation: 2 - DELETE
				cardPanel.add(deletePanel,operationNames[2]);

				deletePanel.setLayout(new GridBagLayout());

				JPanel ifDirectoryIsNotEmptyPanel=new JPanel();
				ifDirectoryIsNotEmptyPanel.setLayout(new GridBagLayout());
				ifDirectoryIsNotEmptyPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165,163,151)),"If directory is not empty:"));

				deletePanel.add(allowWildcardsBox,new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,25,10,0),0,0));
				deletePanel.add(errorIfNotExistBox,new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,25,10,0),0,0));
				deletePanel.add(deleteSubdirsBox,new GridBagConstraints(0,2,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,25,10,0),0,0));
				deletePanel.add(errorIfNotEmptyBox,new GridBagConstraints(0,3,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,25,10,10),0,0));
				// Filler panel with weighty 1 keeps the four delete options packed at the top of
				// the card.
				deletePanel.add(new JPanel(),new GridBagConstraints(0,4,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(10,10,10,10),0,0));

			}


			// Handles the operation and protocol selectors, the browse button and the two exclusive delete options
			ActionListener aListener =new ActionListener()
				   {
				     public void actionPerformed(ActionEvent e)
				     {
				    	Object source=e.getSource();

				    	if(source==operationCombo) {

				        	int operation=operationCombo.getSelectedIndex();

				        	// getSelectedIndex returns -1 with no selection; the guard keeps that
				        	// from indexing operationNames.
				        	if(operation!=-1) { ((CardLayout)(cardPanel.getLayout())).show(cardPanel,operationNames[operation]);}
				        	// For Create operation add the Temp item
				        	if(operation==1) {
				        		// Temporary File is a path choice only for Create (index 1). The
				        		// index check stops repeated selections from adding duplicates,
				        		// and the else branch removes it again for List and Delete.
				        		if(((DefaultComboBoxModel)pathCombo.getModel()).getIndexOf("Temporary File")==-1)
				        			pathCombo.addItem("Temporary File" );
				        	}
				        	else {
				        		if(((DefaultComboBoxModel)pathCombo.getModel()).getIndexOf("Temporary File")!=-1)
				        			pathCombo.removeItem("Temporary File" );
				        	}


							((DirectoryAction)specification).setFileOperation(operationCombo.getSelectedIndex());
							((DirectoryAction)specification).updateFlags();
							commitSpecification();
							pathCombo.requestFocus();
				    	}
				    	else if(source==protocolCombo)
				    	{
				    		int selectedIndex=protocolCombo.getSelectedIndex();
				    		// The local file system needs no host, port or login, so those fields
				    		// are greyed out; FTP and SMB turn them back on.
				    		if(selectedIndex==FileProtocol.FileSystem.ordinal()) {
				    			disableConnectionFields();
				    		}
				    		else{
				    			enableConnectionFields();
				    		}
				    	}
				    	else if(source==browseButton)
				    	{
					    	int selectedIndex=protocolCombo.getSelectedIndex();
					    	if(selectedIndex==FileProtocol.FileSystem.ordinal())
					    	{
					    		// A null path leaves the current path text untouched.
					    		String path=ZalrovanStudioApplication.getFileDirectoryPath("Select File");
					    		if(path!=null)
					    		{
					    			pathCombo.selectText(path,true);
					    		}

					    	}
					    	else if(selectedIndex==FileProtocol.FTP.ordinal())
					    	{
					    		String username=usernameField.getText();
					    		// getPassword returns a char array, turned into a String for the
					    		// FTP client.
					    		String password=new String(passwordField.getPassword());
					    		String hostname=hostField.getText();
					    		String portnumber=portField.getText();
					    		String directory=pathCombo.getCurrentText(); // get path
					    		// A new client is built on every click from the current field
					    		// texts, with the port passed as text; the current path text is
					    		// the directory it opens first.
					    		ZalrovanFTPClient ftpc=new ZalrovanFTPClient(username,password,hostname,portnumber);
					    		try {
					    			NetWorkFileObj root=ftpc.loadDirectory(directory);
									NetWorkFileChooser dialog=new NetWorkFileChooser(ftpc,root,FileType.DirOnly,true);

									// Only the first chosen path is used. A null or empty result
									// leaves the path as it was.
									String[] paths=dialog.getFilePaths();

									if(paths!=null&&paths.length>0)
									{
										pathCombo.selectText(paths[0],true);
									}

								} catch (IOException e1) {
									// Connection or listing failures surface as an error message
									// rather than escaping the listener.
									ZalrovanStudioApplication.showError(e1.getMessage());
								}
					    	}
					    	else if(selectedIndex==FileProtocol.SMB.ordinal())
					    	{
					    		ZalrovanStudioApplication.showWarning("This function has not implemented");

					    	}
				    	}
				    	else if(source==deleteSubdirsBox)
				    	{
				    		// Only a selection clears the partner box; unchecking one leaves the
				    		// other as it is.
				    		if(deleteSubdirsBox.isSelected())
				    		{
				    			errorIfNotEmptyBox.setSelected(false);
				    		}
				    	}
				    	else if(source==errorIfNotEmptyBox)
				    	{
				    		if(errorIfNotEmptyBox.isSelected())
				    		{
				    			deleteSubdirsBox.setSelected(false);

				    		}

				    	}
				     }
				   };

			// No path starts selected, and an editable combo lets the user type a path that is not
			// in the list.
			pathCombo.setSelectedIndex(-1);
			pathCombo.setEditable(true);

			// Listeners are attached only after all panels and cards exist, since a selection
			// change switches cards in cardPanel and touches pathCombo.
			operationCombo.addActionListener(aListener);
			protocolCombo.addActionListener(aListener);

			browseButton.addActionListener(aListener);
			deleteSubdirsBox.addActionListener(aListener);
			errorIfNotEmptyBox.addActionListener(aListener);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}



	@Override
	protected final void prepareSearch()
	{
		// The path is always registered as a search unit; the result variable only matters for
		// List (index 0), so it is added only then.
		this.addSearchUnit(pathCombo);

		int index=operationCombo.getSelectedIndex();
		if(index==0)
		{
			this.addSearchUnit(resultVariableCombo);
		}
	}

	/**
	 * Both this method and enableConnectionFields flip hidden files and wildcards the opposite way
	 * to the connection fields. Those two options can be set only for the local file system.
	 */
	final void disableConnectionFields() {
		usernameField.setEnabled(false);
		passwordField.setEnabled(false);
		usernameLabel.setEnabled(false);
		passwordLabel.setEnabled(false);
		hostField.setEnabled(false);
		portField.setEnabled(false);
		hostLabel.setEnabled(false);
		portLabel.setEnabled(false);
		this.includeHiddenFilesBox.setEnabled(true);
		this.allowWildcardsBox.setEnabled(true);
	}

	final void enableConnectionFields() {
		usernameField.setEnabled(true);
		passwordField.setEnabled(true);
		usernameLabel.setEnabled(true);
		passwordLabel.setEnabled(true);
		hostField.setEnabled(true);
		portField.setEnabled(true);
		hostLabel.setEnabled(true);
		portLabel.setEnabled(true);
		this.includeHiddenFilesBox.setEnabled(false);
		this.allowWildcardsBox.setEnabled(false);

	}






	@Override
	protected final void onPostLoad()
	{
		// These controls are registered with trackComponent.
		this.trackComponent(operationCombo);
		// The controls tracked here are every control that loadSpecification fills and
		// refreshContent2 reads back.
		this.trackComponent(protocolCombo);
		this.trackComponent(pathCombo);
		this.trackComponent(listDirectoriesOnlyBox);
		this.trackComponent(includeFileInfoBox);
		this.trackComponent(includeHiddenFilesBox);
		this.trackComponent(recursiveListBox);
		this.trackComponent(sortRuleCombo);
		this.trackComponent(resultVariableCombo);
		this.trackComponent(createParentDirsBox);
		this.trackComponent(deleteSubdirsBox);
		this.trackComponent(errorIfNotExistBox);
		this.trackComponent(allowWildcardsBox);
		this.trackComponent(errorIfNotEmptyBox);
		this.trackComponent(passwordField);
		this.trackComponent(usernameField);
		this.trackComponent(hostField);
		this.trackComponent(portField);

	}

	@Override
	protected final void loadSpecification()
	{
		// Load the values we display from the action
		DirectoryAction spec=(DirectoryAction)specification;

		// When these selections fire the combo's action listener, the card, the Temporary File
		// entry and the connection field state follow the loaded values.
		this.operationCombo.setSelectedIndex(spec.getFileOperation());
		// The protocol ordinal is used directly as the combo index, relying on the same ordering
		// as the combo's items.
		protocolCombo.setSelectedIndex(spec.getFileProtocol().ordinal());
		pathCombo.selectText(spec.getFileName(), true);
		// Username and password are loaded only for FTP or SMB, while host and port are loaded for
		// every protocol.
		if(spec.getFileProtocol()!=FileProtocol.FileSystem) {
			usernameField.setText(spec.getUserName());
			passwordField.setText(spec.getPassword());
		}
		hostField.setText(spec.getHost());
		portField.setText(spec.getPort());

		this.listDirectoriesOnlyBox.setSelected(spec.getDirOnly());
		this.includeFileInfoBox.setSelected(spec.getFileInfo());
		this.includeHiddenFilesBox.setSelected(spec.getHiddenFiles());
		this.recursiveListBox.setSelected(spec.getRecursively());
		this.sortRuleCombo.setSelectedIndex(spec.getSortRule());
		this.resultVariableCombo.selectText(spec.getListResultVariableName(),false);

		this.createParentDirsBox.setSelected(spec.getCreateParentDirs());

		this.allowWildcardsBox.setSelected(spec.getAllowWildcards());
		this.errorIfNotExistBox.setSelected(spec.getErrorNotExists());

		// The action's forceNotEmpty flag is shown as the delete subdirectories option, and
		// errorNotEmpty as its exclusive partner.
		this.deleteSubdirsBox.setSelected(spec.getForceNotEmpty());
		this.errorIfNotEmptyBox.setSelected(spec.getErrorNotEmpty());
	}



	@Override
	protected final void refreshContent2()
	{
		DirectoryAction spec=(DirectoryAction)specification;

		// The operation is written again here as well as in the listener, so a value set by any
		// other path is still saved.
		spec.setFileOperation(operationCombo.getSelectedIndex());
		int protocol=protocolCombo.getSelectedIndex();
		boolean userNameAndPass=false;
		// An index matching no known ordinal, such as -1, leaves the stored protocol unchanged and
		// skips the credentials.
		if(protocol==FileProtocol.FileSystem.ordinal()) {
			spec.setFileProtocol(FileProtocol.FileSystem);
		}
		else if(protocol==FileProtocol.FTP.ordinal()) {
			spec.setFileProtocol(FileProtocol.FTP);
			userNameAndPass=true;
		}
		else if(protocol==FileProtocol.SMB.ordinal()) {
			spec.setFileProtocol(FileProtocol.SMB);
			userNameAndPass=true;
		}
		// Credentials are written only for FTP and SMB, so with the local file system the stored
		// username and password are left as they were.
		if(userNameAndPass) {
			spec.setUserName(usernameField.getText());
			spec.setPassword(new String(passwordField.getPassword()));
		}
		// getCurrentText reads what is typed in the editable combo, so a path that is not in the
		// list is still saved.
		spec.setFileName(pathCombo.getCurrentText());
		spec.setHost(hostField.getText());
		spec.setPort(portField.getText());

		spec.setDirOnly(this.listDirectoriesOnlyBox.isSelected());
		spec.setFileInfo(this.includeFileInfoBox.isSelected());
		spec.setHiddenFiles(this.includeHiddenFilesBox.isSelected());
		spec.setRecursively(this.recursiveListBox.isSelected());
		spec.setSortRule(this.sortRuleCombo.getSelectedIndex());
		spec.setListResultVariableName(this.resultVariableCombo.getCurrentText());

		spec.setCreateParentDirs(this.createParentDirsBox.isSelected());

		spec.setAllowWildcards(this.allowWildcardsBox.isSelected());
		spec.setErrorNotExists(this.errorIfNotExistBox.isSelected());

		spec.setForceNotEmpty(this.deleteSubdirsBox.isSelected());
		spec.setErrorNotEmpty(this.errorIfNotEmptyBox.isSelected());
	}

}
