/*
 * A modal dialog for choosing a development data source from a tree and deciding how the
 * deployment data source is set: either the selected node's own deployment settings or values
 * typed into the right-hand fields. Tree selection stores the chosen node in selectedNode and
 * calls updateFields. updateFields picks one of three states: cleared when there is no node,
 * Specify mode when deploymentDatasource is set, and node defaults otherwise. Pressing OK calls
 * buildDataSources, which turns the node and the fields into developmentDatasource and
 * deploymentDatasource. showDialog blocks until OK or Cancel hides the dialog, and callers then
 * read the results through the getters.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanPasswordField;
import com.zalrovan.witangostudio.querySpecification.DataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DSSelectionDialog extends JDialog implements ActionListener, TreeSelectionListener {
	private JLabel typeLabel = new JLabel();

	private JLabel nameLabel = new JLabel();

	private JLabel databaseLabel = new JLabel();

	private JLabel usernameLabel = new JLabel();

	private JLabel passwordLabel = new JLabel();

	private JLabel developmentLabel = new JLabel();

	private JLabel developmentHeader = new JLabel();

	private JLabel deploymentHeader = new JLabel();

	private JButton okButton = new JButton();

	private JButton cancelButton = new JButton();

	private JRadioButton useDefaultRadio = new JRadioButton();

	private JRadioButton specifyRadio = new JRadioButton();

	private JCheckBox sameAsDevelopmentCheckBox = new JCheckBox();

	private JComboBox typeComboBox = new ZalrovanComboBox();

	private JTextField hostField = new ZalrovanEditField();

	private JTextField databaseField = new ZalrovanEditField();

	private JTextField usernameField = new ZalrovanEditField();

	private JPasswordField passwordField = new ZalrovanPasswordField();

	/**
	 * The development data source given to the constructor; it is used only to preselect the
	 * matching node in the tree.
	 */
	private DataSource dataSource;

	private DSSelectionTree selectionTree = new DSSelectionTree();

	/**
	 * Stays null until buildDataSources runs, which happens only when OK is pressed.
	 */
	private DataSource developmentDatasource;

	/**
	 * Holds the result, and its null or non-null value also decides the mode that updateFields
	 * shows: any non-null value forces Specify mode.
	 */
	private DataSource deploymentDatasource;

	private boolean confirmed = false;

	/**
	 * The data source node last chosen in the tree or set through setSelectedNode; while it is
	 * null, the deployment side stays cleared and the radios stay disabled.
	 */
	private DatabaseTreeDatasourceNode selectedNode;
	
	/**
	 * This method is for providing customised datasource property
	 */
	public final void setSelectedNode(DatabaseTreeDatasourceNode node){
		// This does not change the tree selection; a later tree selection replaces the node set
		// here.
		this.selectedNode = node;
		updateFields();
	}

	/**
	 * Constructor for Datasource select dialog
	 */
	public DSSelectionDialog(DataSource dataSource) {
		// Modal and owned by the application frame, so setVisible(true) in showDialog does not
		// return until the dialog is hidden.
		super(ZalrovanStudioApplication.getFrame(), true);
		this.dataSource = dataSource;
		try {
			JPanel northPanel = new JPanel();
			JPanel leftPanel = new JPanel();
			JPanel rightPanel = new JPanel();
			JPanel southPanel = new JPanel();
			JPanel panel1 = new JPanel();
			JPanel panel2 = new JPanel();
			ZalrovanScrollPane treeScrollPane = new ZalrovanScrollPane();

			leftPanel.setLayout(new BorderLayout());
			southPanel.setLayout(new GridBagLayout());

			// These are the only type choices, so a deployment type that updateFields passes to
			// setSelectedItem has to be one of these strings to appear selected.
			typeComboBox.addItem("ODBC");
			typeComboBox.addItem("JDBC");
			typeComboBox.addItem("Oracle");

			// Starts disabled, and none of the enable helpers touch it, so it never becomes
			// editable and buildDataSources never reads it.
			databaseField.setEnabled(false);

			developmentHeader.setBorder(new EmptyBorder(10, 5, 10, 5));
			deploymentHeader.setBorder(new EmptyBorder(10, 5, 10, 5));

			developmentHeader.setText(ZalrovanStudioApplication
					.getString("DevelopmentDatasource"));
			deploymentHeader.setText(ZalrovanStudioApplication
					.getString("DeploymentDatasource"));

			panel1.setBorder(BorderFactory.createEtchedBorder(Color.white,
					new Color(165, 163, 151)));
			panel1.setLayout(new GridBagLayout());

			rightPanel.setLayout(new BorderLayout());
			panel2.setBorder(BorderFactory.createEtchedBorder(Color.white,
					new Color(165, 163, 151)));
			panel2.setLayout(new GridBagLayout());

			okButton.setText(ZalrovanStudioApplication.getString("OK"));
			okButton.addActionListener(this);

			cancelButton.setText(ZalrovanStudioApplication.getString("Cancel"));
			cancelButton.addActionListener(this);

			okButton.setPreferredSize(new Dimension(80, 26));
			cancelButton.setPreferredSize(new Dimension(80, 26));

			// The group makes the two radios exclusive, so buildDataSources can treat "not
			// default" as Specify.
			ButtonGroup selectionButtonGroup = new ButtonGroup();

			selectionButtonGroup.add(useDefaultRadio);
			selectionButtonGroup.add(specifyRadio);
			useDefaultRadio.setText(ZalrovanStudioApplication
					.getString("UseDatasourceDefault"));
			useDefaultRadio.addActionListener(this);
			specifyRadio.setText(ZalrovanStudioApplication.getString("Specify")
					+ "            ");
			specifyRadio.addActionListener(this);
			sameAsDevelopmentCheckBox.setText(ZalrovanStudioApplication
					.getString("SameasDevelopment"));
			sameAsDevelopmentCheckBox.addActionListener(this);

			typeLabel.setText(ZalrovanStudioApplication.getString("Type") + ':');
			nameLabel.setText(ZalrovanStudioApplication.getString("Name") + ':');
			databaseLabel.setText(ZalrovanStudioApplication
					.getString("Database")
					+ ':');
			usernameLabel.setText(ZalrovanStudioApplication
					.getString("Username")
					+ ':');
			passwordLabel.setText(ZalrovanStudioApplication
					.getString("Password")
					+ ':');

			developmentLabel.setText(ZalrovanStudioApplication
					.getString("DevelopmentDatasource"));

			treeScrollPane.getViewport().add(selectionTree);

			// Single selection gives valueChanged exactly one lead path to inspect.
			selectionTree
					.getSelectionModel()
					.setSelectionMode(
							TreeSelectionModel.SINGLE_TREE_SELECTION);

			// Both listeners are registered before the preselection below, so setSelectionPath
			// there already runs valueChanged and may set selectedNode during construction.
			selectionTree.addTreeSelectionListener(this);
			selectionTree.addTreeSelectionListener(selectionTree);

			// The path is built root, then the child named by the data source type, then the child
			// named by the data source name. It stops at the deepest node that exists, so for an
			// unknown name it ends at the type node. Because valueChanged ignores nodes that are
			// not data sources, only a full match sets selectedNode.
			if (this.dataSource != null && this.dataSource.getDSName() != null) {
				selectionTree.setExpandsSelectedPaths(true);
				DSSelectionTreeModel model = (DSSelectionTreeModel) selectionTree
						.getModel();
				DatabaseTreeNode root = (DatabaseTreeNode) model.getRoot();
				ArrayList<DatabaseTreeNode> list = new ArrayList<DatabaseTreeNode>();
				list.add(root);
				DatabaseTreeNode dbms;
				
				if ((dbms = root.getChild(this.dataSource.getDSType())) != null){
					list.add( dbms );
					if (dbms.getChild(this.dataSource.getDSName()) != null){
						list.add(dbms.getChild(this.dataSource
								.getDSName()));
					}
				}
				TreePath treePath = new TreePath(list.toArray());
				selectionTree.setSelectionPath(treePath);
				selectionTree.scrollPathToVisible(treePath);
			}

			// The preferred size doubles as the minimum, so the user cannot resize the dialog
			// below 600 by 530, and pack() in showDialog starts from this size.
			this.setPreferredSize(new Dimension(600, 530));
			this.setMinimumSize(this.getPreferredSize());

			// Build panels
			this.getContentPane().add(northPanel, BorderLayout.NORTH);

			// Two equal columns with a 10 pixel gap: the tree on the left and the deployment
			// settings on the right.
			northPanel.setLayout(new GridLayout(0, 2, 10, 10));
			northPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
			northPanel.add(leftPanel);
			northPanel.add(rightPanel);

			this.getContentPane().add(southPanel, BorderLayout.CENTER);

			// This replaces the GridBagLayout set earlier, so the two buttons sit right-aligned
			// with 20 pixel gaps.
			southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 20, 5));
			southPanel.add(okButton);
			southPanel.add(cancelButton);

			leftPanel.add(developmentHeader, BorderLayout.NORTH);
			leftPanel.add(panel1, BorderLayout.CENTER);
			panel1.add(developmentLabel, new GridBagConstraints(0, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 5), 0, 0));
			panel1.add(treeScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0,
					1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

			rightPanel.add(deploymentHeader, BorderLayout.NORTH);
			rightPanel.add(panel2, BorderLayout.CENTER);
			// Rows 0 to 2 span both columns; from row 3 on, each row pairs a label in column 0
			// with a field in column 1.
			panel2.add(useDefaultRadio, new GridBagConstraints(0, 0, 2, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 0, 0, 0), 0, 0));
			panel2.add(specifyRadio, new GridBagConstraints(0, 1, 2, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 0, 0, 0), 0, 0));
			panel2
					.add(sameAsDevelopmentCheckBox, new GridBagConstraints(0, 2,
							2, 1, 1.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(10, 22, 0, 0),
							0, 0));
			// The 22 pixel left inset lines the labels up with the radio text rather than with the
			// radio circles.
			panel2.add(typeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 22, 0, 0), 0, 0));
			panel2.add(typeComboBox, new GridBagConstraints(1, 3, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 5, 0, 10), 0, 4));
			panel2.add(nameLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 22, 0, 0), 0, 0));
			panel2.add(hostField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 5, 0, 10), 0, 4));
			panel2.add(databaseLabel, new GridBagConstraints(0, 5, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 22, 0, 0), 0, 0));
			panel2.add(databaseField, new GridBagConstraints(1, 5, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 5, 0, 10), 0, 4));
			panel2.add(usernameLabel, new GridBagConstraints(0, 6, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 22, 0, 0), 0, 0));
			panel2.add(usernameField, new GridBagConstraints(1, 6, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 5, 0, 10), 0, 4));
			panel2.add(passwordLabel, new GridBagConstraints(0, 7, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 22, 0, 0), 0, 0));
			panel2.add(passwordField, new GridBagConstraints(1, 7, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 5, 0, 10), 0, 4));
			// This empty panel in row 8 has a vertical weight of 1.0 and takes all extra height,
			// which keeps the rows above packed at the top.
			panel2.add(new JPanel(), new GridBagConstraints(0, 8, 1, 1, 0.0,
					1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			this.setTitle(ZalrovanStudioApplication
					.getString("DataSourceSelection"));

			// Sets the starting enabled state: with no preselected node, the fields are cleared
			// and both radios are disabled.
			updateFields();
			this.setResizable(true);
			ZalrovanStudioApplication.centerDialog(this);

		} catch (Exception e) {
			// On failure, the trace is printed and the dialog is left with whatever had been built
			// up to that point.
			e.printStackTrace();
		}
	}

	/**
	 * Constructor for Datasource select dialog
	 */
	public DSSelectionDialog(DataSource developmentDB, DataSource deploymentDB) {
		// The development source drives the tree preselection. The deployment source is stored
		// afterwards and updateFields runs again, so a non-null deployment opens in Specify mode
		// showing its values, but only if a node was selected.
		this(developmentDB);
		this.deploymentDatasource = deploymentDB;
		updateFields();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// confirmed is set before hiding because hiding is what lets showDialog return and read
		// it.
		if (source == okButton) {
			confirmed = true;
			buildDataSources();
			setVisible(false);
			this.dispose();
		} else if (source == cancelButton) {
			setVisible(false);
			this.dispose();
		} else if (source == sameAsDevelopmentCheckBox) {
			setSameAsDevelopment(sameAsDevelopmentCheckBox.isSelected());
		} else if (source == specifyRadio) {
			// Switching to Specify keeps the current field contents and unticks the checkbox,
			// which makes the fields editable.
			enableSpecifyMode();
		} else if (source == useDefaultRadio) {
			// updateFields decides the mode: while deploymentDatasource is non-null it selects
			// Specify, so the held deployment is dropped first to show the node defaults.
			deploymentDatasource = null;
			updateFields();
		}
	}

	private void clearFields() {
		// An index of -1 leaves the combo with no selection. The database field is not cleared
		// here.
		typeComboBox.setSelectedIndex(-1);
	    hostField.setText("");
		usernameField.setText("");
		passwordField.setText("");
	}

	/**
	 * Does nothing without a selected node. Development is always copied from the node's
	 * development settings. In default mode the deployment is replaced only when the node does not
	 * deploy the same as development; otherwise the previous value is kept, which may be null. In
	 * Specify mode with the checkbox ticked, the deployment is cleared, so the development data
	 * source is used.
	 */
	public final void buildDataSources() {
		DatabaseTreeDatasourceNode tmpDsNode = selectedNode;
		if (selectedNode == null)
			return;
		// A new object is built on every call, so each OK gives a development data source detached
		// from any earlier one.
		DataSource dataSource = new DataSource();
		dataSource.setDSType(tmpDsNode.getDevelopeDSType());
		dataSource.setDSName(tmpDsNode.getDevelopeDSName());
		dataSource.setHost(tmpDsNode.getDevelopeHost());
		dataSource.setDatabase(tmpDsNode.getDevelopeDatabase());
		dataSource.setDBMS(tmpDsNode.getDevelopeDBMS());
		dataSource.setUserName(tmpDsNode.getDevelopeUserName());
		dataSource.setPassword(tmpDsNode.getDevelopePassword());
		dataSource.setChecked(true);
		developmentDatasource = dataSource;
		
			// In default mode, a node that deploys the same as development leaves
			// deploymentDatasource as it is, normally null, which means "use development".
			if (useDefaultRadio.isSelected()) {
				if (!tmpDsNode.isUseDevelopmentDataSource()) {
					deploymentDatasource = new DataSource();
					deploymentDatasource
							.setDSType(tmpDsNode.getDeployDSType());
					deploymentDatasource
							.setDSName(tmpDsNode.getDeployDSName());
					deploymentDatasource.setHost(tmpDsNode
							.getDeployHost());
					deploymentDatasource
							.setDatabase(tmpDsNode.getDeployDatabase());
					deploymentDatasource.setDBMS(tmpDsNode.getDeployDBMS());
					deploymentDatasource.setUserName(tmpDsNode
							.getDeployUserName());
					deploymentDatasource.setPassword(tmpDsNode
							.getDeployPassword());
					deploymentDatasource.setChecked(true);
				}
			} else {
				if (!sameAsDevelopmentCheckBox.isSelected()) {
					// The existing object is reused, so properties not set below (database and
					// DBMS) keep the values it already had.
					if (deploymentDatasource == null) {
						deploymentDatasource = new DataSource();
					}
					// When the combo has no selection, getSelectedItem returns null, so the type
					// is stored as null.
					deploymentDatasource.setDSType((String) typeComboBox.getSelectedItem());
					deploymentDatasource.setDSName(hostField.getText());
					deploymentDatasource.setHost(hostField.getText());
					deploymentDatasource.setUserName(usernameField.getText());
					deploymentDatasource.setPassword(passwordField.getSelectedText());
					// getPassword returns a char array, and String.valueOf turns it into the
					// stored password; an empty field gives "".
					deploymentDatasource.setPassword(String.valueOf(passwordField.getPassword()));
				} else {
					deploymentDatasource = null;
				}
			}
	}

	public DataSource getDeploymentDatasource() {
		return deploymentDatasource;
	}

	public DataSource getDevelopmentDatasource() {
		return developmentDatasource;
	}

	private void updateFields() {
		DatabaseTreeDatasourceNode node = selectedNode;
		// With no node there is nothing to show, so the fields are blanked and the radios
		// disabled. The enabled state of the fields is left unchanged.
		if (selectedNode == null) {
			clearFields();
			setRadioButtonsEnabled(false);
		} else if (deploymentDatasource != null) {
			specifyRadio.setSelected(true);
			// This runs before the fields are filled because setSameAsDevelopment(false) inside it
			// only enables the fields and does not clear them.
			enableSpecifyMode();

			typeComboBox.setSelectedItem(deploymentDatasource.getDSType());
			hostField.setText(deploymentDatasource.getHost());
			usernameField.setText(deploymentDatasource.getUserName());
			passwordField.setText(deploymentDatasource.getPassword());
		} else {
			setRadioButtonsEnabled(true);

			useDefaultRadio.setSelected(true);

			// Ticking the box clears the fields. Otherwise the node's deployment values are copied
			// in for display.
			if (node.isUseDevelopmentDataSource()) {
				setSameAsDevelopment(true);
			} else {
				setSameAsDevelopment(false);

				typeComboBox.setSelectedItem(node.getDeployDSType());
				hostField.setText(node.getDeployHost());
				usernameField.setText(node.getDeployUserName());
				passwordField.setText(node.getDeployPassword());
			}
			// In default mode the whole deployment side is read-only, and only the two radios stay
			// active.
			setSameAsDevelopmentEnabled(false);
			setLabelsEnabled(false);
			setSpecifyFieldsEnabled(false);
		}
	}

	private void setRadioButtonsEnabled(boolean enabled) {
		// Each helper calls setEnabled only when the state actually differs, so calls that repeat
		// the current state cause no change.
		if (useDefaultRadio.isEnabled() != enabled) {
			useDefaultRadio.setEnabled(enabled);
		}
		if (specifyRadio.isEnabled() != enabled) {
			specifyRadio.setEnabled(enabled);
		}
	}

	private void setSpecifyFieldsEnabled(boolean enabled) {
		if (typeComboBox.isEnabled() != enabled) {
			typeComboBox.setEnabled(enabled);
		}
		if (hostField.isEnabled() != enabled) {
			hostField.setEnabled(enabled);
		}
		if (usernameField.isEnabled() != enabled) {
			usernameField.setEnabled(enabled);
		}
		if (passwordField.isEnabled() != enabled) {
			passwordField.setEnabled(enabled);
		}
	}

	private void setLabelsEnabled(boolean enabled) {
		if (typeLabel.isEnabled() != enabled) {
			typeLabel.setEnabled(enabled);
		}
		if (nameLabel.isEnabled() != enabled) {
			nameLabel.setEnabled(enabled);
		}
		if (databaseLabel.isEnabled() != enabled) {
			databaseLabel.setEnabled(enabled);
		}
		if (usernameLabel.isEnabled() != enabled) {
			usernameLabel.setEnabled(enabled);
		}
		if (passwordLabel.isEnabled() != enabled) {
			passwordLabel.setEnabled(enabled);
		}
	}

	private void setSameAsDevelopmentEnabled(boolean enabled) {
		if (sameAsDevelopmentCheckBox.isEnabled() != enabled) {
			sameAsDevelopmentCheckBox.setEnabled(enabled);
		}
	}

	private void setSameAsDevelopment(boolean sad) {
		sameAsDevelopmentCheckBox.setSelected(sad);
		// Ticking clears and locks the fields; unticking only unlocks them and keeps any text
		// already there.
		if (sad) {
			setSpecifyFieldsEnabled(false);
			clearFields();
		} else {
			setSpecifyFieldsEnabled(true);
		}
	}

	public final boolean showDialog() {
		// pack() sizes the dialog before it is shown. Closing it from the title bar also hides it
		// and leaves confirmed false.
		pack();
		setVisible(true);
		return confirmed;
	}

	private void enableSpecifyMode() {
		// The checkbox becomes usable only in Specify mode; default mode disables it again in
		// updateFields.
		setSameAsDevelopmentEnabled(true);
		setSameAsDevelopment(false);
		setLabelsEnabled(true);
		setSpecifyFieldsEnabled(true);
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();

		// A null lead path means the selection was cleared; selectedNode then keeps its last
		// value.
		if (path != null) {
			DatabaseTreeNode node = (DatabaseTreeNode) path
					.getLastPathComponent();
			// Group and root nodes are ignored here; DSSelectionTree's own listener moves the
			// selection back off them.
			if (node.getNodeType() != DatabaseTreeNode.DATASOURCE_TYPE) {
				return;
			}
			selectedNode = (DatabaseTreeDatasourceNode) node;
			updateFields();
		}
	}
}
