/*
 * Edits a web call action in a window: the protocol and method combos sit at the top, and a tabbed
 * pane below holds a Request tab, a Post Data tab shown only for POST, and a Header tab.
 * loadSpecification fills every control from the WebCallAction and refreshContent2 writes them
 * back. Between these, updateForMethod rebuilds the tabs, the method-specific rows and the
 * base/none card whenever the chosen method changes. onPreLoad wires the method combo and Browse
 * button, onPostLoad registers components for change tracking, and prepareSearch/prepareUnit make
 * fields searchable and bring the matching tab forward.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.PropertyTable;
import com.zalrovan.witangostudio.actionWindows.control.SeparateEditWindow;
import com.zalrovan.witangostudio.actionWindows.control.TableCompoundTextEditor;
import com.zalrovan.witangostudio.actionWindows.control.TableDefaultEditor;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanPasswordField;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.WebCallAction;
import com.zalrovan.witangostudio.querySpecification.WebCallAction.WebCallMethod;
import com.zalrovan.witangostudio.util.CustomEtchedBorder;
import com.zalrovan.witangostudio.util.ScopeUtil.ZalrovanScope;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

public class WebCallActionWindow extends ActionWindow {

	/**
	 * CardLayout keys: cardPanel.show uses these to switch between the base-settings panel and an
	 * empty panel.
	 */
	private static String baseCardName = "Base";
	private static String noneCardName = "None";
	
	/**
	 * Tab titles used each time updateForMethod rebuilds the tabbed pane.
	 */
	private static String requestTabName = "Request";
	private static String postDataTabName = "Post Data";
	private static String headerTabName = "Header";
	
	/**
	 * Offered as choices in the header table's name column through its choice editor.
	 */
	public static String[] headerNames = new String[]{
		"Accept", "Accept-Encoding", "Accept-Language", "Content-Type",
		"Cookie", "From", "If-Modified-Since", "Pragma", "Referer", "User-Agent"
	};
	
	/**
	 * buildLayout adds no tabs here; the pane stays empty until updateForMethod first runs and
	 * adds two or three tabs.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	
	private JPanel requestPanel = new JPanel();
	private JPanel headerPanel = new JPanel();
	private JPanel postDataPanel = new JPanel();
	
	/**
	 * Items are the WebCallMethod constants' toString values in enum order; updateForMethod and
	 * refreshContent2 turn them back with valueOf, which throws IllegalArgumentException unless
	 * each string equals its constant's name.
	 */
	ZalrovanComboBox methodCombo = new ZalrovanComboBox();
	
	/**
	 * Filled with the single entry "HTTP/1.1" in buildLayout.
	 */
	ZalrovanComboBox protocolCombo = new ZalrovanComboBox();
	
	private JLabel urlLabel = new JLabel("URL: ");
	
	private JLabel fileLabel = new JLabel("File:");
	
	private ZalrovanEditField urlField = new ZalrovanEditField();
	
	private JCheckBox waitForResultBox = new JCheckBox("Wait For Result");

	private JCheckBox detailedResponseBox = new JCheckBox("Detailed Response");
	
	private JLabel storeStatusLabel = new JLabel("Store HTTP status in:");
	
	private JLabel storeResponseCodeLabel = new JLabel("Store Response Code in:");
	
	private JLabel storeDataLabel = new JLabel("Store data in:");
	
	private JLabel dataLabel = new JLabel("Data:");
	
	/**
	 * Set from the parent frame or created by the open-editor button's listener, then shown on
	 * each click.
	 */
	SeparateEditWindow separateEditWindow;

	private ZalrovanScrollPane bodyScrollPane = new ZalrovanScrollPane();

	/**
	 * The post body text; the same editor instance is handed to a SeparateEditWindow so both views
	 * edit one document.
	 */
	ZalrovanEditPane bodyEditor = new ZalrovanEditPane();
	
	JButton openEditorButton = new JButton();
	
	private ZalrovanComboBox dataScopeCombo = new ZalrovanComboBox();
	
	private ZalrovanComboBox argArrayScopeCombo = new ZalrovanComboBox();
	
	private ZalrovanEditField dataVarNameField = new ZalrovanEditField();
	
	private ZalrovanComboBox statusScopeCombo = new ZalrovanComboBox();
	
	private ZalrovanEditField statusVarNameField = new ZalrovanEditField();
	
	private ZalrovanComboBox responseCodeScopeCombo = new ZalrovanComboBox();
	
	private ZalrovanEditField responseCodeVarNameField = new ZalrovanEditField();

	private ZalrovanEditField usernameField = new ZalrovanEditField();
	
	/**
	 * Declared as JPasswordField so getPassword can be read as a char array in refreshContent2.
	 */
	private JPasswordField passwordField = new ZalrovanPasswordField();

	private JCheckBox saveAsClearTextBox = new JCheckBox("Save as clear text");

	/**
	 * Uses a CardLayout holding basePanel under baseCardName and an empty panel under
	 * noneCardName.
	 */
	private JPanel cardPanel = new JPanel();
	
	private ZalrovanEditField baseUrlField = new ZalrovanEditField();
	
	/**
	 * Kept as text; the adjacent labels show it as kilobytes, and the timeout field beside it as
	 * seconds.
	 */
	private ZalrovanEditField resultSizeField = new ZalrovanEditField();

	private ZalrovanEditField timeoutField = new ZalrovanEditField();
	
	private PostArgTable postArgTable = new PostArgTable();
	
	private ZalrovanEditField argArrayNameField = new ZalrovanEditField();
	
	private HeaderFieldTable headerFieldTable = new HeaderFieldTable();
	
	/**
	 * Laid out only in the PUT arrangement of methodOptionsPanel; filled by the Browse button or
	 * from the action's file name.
	 */
	ZalrovanEditField filePathField = new ZalrovanEditField();
	
	JButton browseButton = new JButton("Browse");
	
	/**
	 * Emptied and refilled by updateForMethod, so its rows depend on the selected method.
	 */
	private JPanel methodOptionsPanel = new JPanel(new GridBagLayout());
	
	/**
	 * Also rebuilt by updateForMethod: the data row is left out for PUT, while the status and
	 * response-code rows are added for every method.
	 */
	private JPanel scopePanel = new JPanel(new GridBagLayout());
	
	/**
	 * A failure in buildLayout is printed and swallowed, so the window is still constructed,
	 * possibly with a partial layout.
	 */
	public WebCallActionWindow(String title, QuerySpecification spec) {
		super(title, spec);
		try {
			buildLayout();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Registers nine components for search; the file path, username, password, result size and
	 * timeout fields are not among them.
	 */
	@Override
	protected final void prepareSearch() {
		addSearchUnit((ZalrovanSearchUnit) this.urlField);
		addSearchUnit((ZalrovanSearchUnit) this.dataVarNameField);
		addSearchUnit((ZalrovanSearchUnit) this.statusVarNameField);
		addSearchUnit((ZalrovanSearchUnit) this.responseCodeVarNameField);
		addSearchUnit((ZalrovanSearchUnit) this.baseUrlField);
		addSearchUnit((ZalrovanSearchUnit) this.postArgTable);
		addSearchUnit((ZalrovanSearchUnit) this.argArrayNameField);
		addSearchUnit((ZalrovanSearchUnit) this.headerFieldTable);
		addSearchUnit((ZalrovanSearchUnit) this.bodyEditor);
	}

	/**
	 * Selects the tab holding the hit: index 0 is Request, index 1 is Post Data in the three-tab
	 * POST arrangement, and the header table goes to the last tab, which is Header in both the
	 * two- and three-tab arrangements.
	 */
	@Override
	public final void prepareUnit(ZalrovanSearchUnit searchUnit) {
		if(searchUnit == this.urlField || searchUnit == this.dataVarNameField 
				|| searchUnit == this.statusVarNameField || searchUnit == this.responseCodeVarNameField
				|| searchUnit == this.baseUrlField){
			tabbedPane.setSelectedIndex(0);
		} else if(searchUnit == this.postArgTable || searchUnit == this.argArrayNameField 
				|| searchUnit == this.bodyEditor){
			tabbedPane.setSelectedIndex(1);
		} else if(searchUnit == this.headerFieldTable){
			tabbedPane.setSelectedIndex(tabbedPane.getTabCount()-1);
		}
	}
	/**
	 * Builds only the fixed parts: the top combos, the authentication and base panels, and the
	 * post-data and header panels. Tabs, method options and scope rows are added later by
	 * updateForMethod.
	 */
	private void buildLayout(){
		protocolCombo.addItem("HTTP/1.1");
		
		// Adding constants in enum order makes the combo index equal the ordinal, which
		// loadSpecification relies on when it selects by getMethod().ordinal().
		for(WebCallAction.WebCallMethod method : WebCallAction.WebCallMethod.values()){
			methodCombo.addItem(method.toString());
		}
		
		this.setSize(new Dimension(450, 550));
		
		this.setMinimumSize(new Dimension(450, 550));
		
		JPanel topLeftPanel = new JPanel(new GridBagLayout());
		
		this.getContentPane().add(topLeftPanel, BorderLayout.NORTH);
		
		Border emptyBorder = new CustomEtchedBorder(Color.white, 
                new Color(165, 163, 151),
                false, 
                false, 
                false, 
                true); 
		
		topLeftPanel.setBorder(emptyBorder);
		
		// Labels take columns 0 and 2 with no weight, while both combos have weightx 1, so they
		// share any extra width equally.
		topLeftPanel.add(new JLabel("Protocol:"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 10, 5), 0, 0));
		
		topLeftPanel.add(protocolCombo, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 10, 10), 0, 0));
		
		topLeftPanel.add(new JLabel("Method:"), new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 10, 5), 0, 0));
		
		topLeftPanel.add(methodCombo, new GridBagConstraints(3, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 10, 10), 0, 0));
		
		this.getContentPane().add(tabbedPane, BorderLayout.CENTER);
	
		JPanel authPanel = new JPanel();
		
		authPanel.setLayout(new GridBagLayout());
		
		authPanel.add(new JLabel("Username:"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 10, 5));
		
		authPanel.add(usernameField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 3));
		
		// Empty panels in column 2 with weightx 1 take half the spare width, so username and
		// password fields grow only partway across.
		authPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		
		authPanel.add(new JLabel("Password:"), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 10, 5));
		
		authPanel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10,	0, 10), 0, 3));

		authPanel.add(new JPanel(), new GridBagConstraints(2, 1, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10,	0, 10), 0, 3));
		
		// Placed in column 1 under the fields, so the checkbox lines up with the inputs rather
		// than the labels.
		authPanel.add(saveAsClearTextBox, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));

		authPanel.setBorder(BorderFactory.createTitledBorder("Authentication (optional)"));
		
		cardPanel.setLayout(new CardLayout());
		
		JPanel basePanel = new JPanel(new GridBagLayout());
		
		basePanel.add(new JLabel("Base:"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
		
		basePanel.add(baseUrlField, new GridBagConstraints(1, 0, 3, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 15), 0, 3));

		// The label spans columns 0 and 1 so that the field sits in column 2, under the Base field
		// that spans columns 1 to 3.
		basePanel.add(new JLabel("Max Result Size:"), new GridBagConstraints(0, 1, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 5), 0, 0));
		
		basePanel.add(resultSizeField, new GridBagConstraints(2, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 3));
		
		// The 150-pixel right inset on the unit labels keeps the size and timeout fields short.
		basePanel.add(new JLabel("KB"), new GridBagConstraints(3, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 150), 0, 0));		
		
		basePanel.add(new JLabel("Timeout:"), new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 10, 5), 0, 0));
		
		basePanel.add(timeoutField, new GridBagConstraints(2, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 5), 0, 3));
		
		basePanel.add(new JLabel("Seconds"), new GridBagConstraints(3, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 10, 150), 0, 0));		
		
		cardPanel.add(basePanel, baseCardName);
		// Showing this card hides the base, size and timeout settings for methods other than GET
		// and POST.
		cardPanel.add(new JPanel(), noneCardName); // the empty panel
		
		requestPanel.setLayout(new GridBagLayout());
		
		requestPanel.add(methodOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		requestPanel.add(scopePanel, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		requestPanel.add(authPanel, new GridBagConstraints(0, 2, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		requestPanel.add(cardPanel, new GridBagConstraints(0, 3, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// An empty filler row with weighty 1 takes all spare height, pushing the real rows to the
		// top of the Request tab.
		requestPanel.add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

//==================================Post Body Panel=======================================================	
		//post actiondata tab
		postDataPanel.setLayout(new GridBagLayout());

		// Its viewport is replaced by the post argument table's own viewport rather than having
		// the table added.
		ZalrovanScrollPane argTableScrollPane = new ZalrovanScrollPane();
		
		bodyScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		bodyScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		// Both scrollbars are forced on, so the body area keeps its size whether or not the text
		// overflows.
		bodyScrollPane.getViewport().add(bodyEditor);
		
		argTableScrollPane.setViewport(this.postArgTable.getTableViewport());
	
			openEditorButton.setText("Open in a separate editor");
		
		postDataPanel.add(new JLabel("Argument Array:"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));

		postDataPanel.add(argArrayScopeCombo, new GridBagConstraints(1, 0, 1, 1, 0.5, 0,
				GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 10, 3));
		
		postDataPanel.add(argArrayNameField, new GridBagConstraints(2, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 3));
		
		postDataPanel.add(new JLabel("Arguments:"), new GridBagConstraints(0, 1, 3, 1, 1, 0,
				GridBagConstraints.CENTER, 
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 5), 0, 0));
		
		postDataPanel.add(argTableScrollPane, new GridBagConstraints(0, 2, 3, 1, 1, 1,
				GridBagConstraints.WEST, 
				GridBagConstraints.BOTH, new Insets(0, 5, 10, 5), 0, 0));
		
		postDataPanel.add(dataLabel, new GridBagConstraints(0, 3, 3, 1, 0, 0,
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, new Insets(0, 5, 0, 50), 15, 5));
		
		// ipadx 331 and ipady 59 add to the scroll pane's minimum size, so the body editor keeps
		// room when the tab is small.
		postDataPanel.add(bodyScrollPane, new GridBagConstraints(0, 4, 3, 1, 1, 1,
				GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 5, 10, 5), 331, 59));
		
		// Placed in column 2, right-aligned with EAST anchor, below the body editor.
		postDataPanel.add(openEditorButton, new GridBagConstraints(2, 5, 1, 1, 0, 0,
				GridBagConstraints.EAST, 
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		//add header field tab
		headerPanel.setLayout(new GridBagLayout());
		
		ZalrovanScrollPane headerFieldScrollPane = new ZalrovanScrollPane();
		
		headerFieldScrollPane.setViewport(this.headerFieldTable.getTableViewport());
	
		headerPanel.add(new JLabel("Header Options:"), new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(10, 5, 10, 5), 0, 0));
		
		headerPanel.add(headerFieldScrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, 
				GridBagConstraints.BOTH, new Insets(0, 5, 10, 5), 0, 0));

		// Asks the parent frame for an existing separate editor; when that returns null, it
		// creates one bound to bodyEditor, titled from this window's title, and registers it with
		// the frame before showing it.
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == openEditorButton) {
					separateEditWindow = (SeparateEditWindow) getParentFrame().getSeparateEditWindow(null);
					if (separateEditWindow == null) {
						separateEditWindow = new SeparateEditWindow(bodyEditor, getTitle() + " : Data to Write");
						separateEditWindow.setParentFrame(getParentFrame());			

						getParentFrame().addWindow(separateEditWindow, false);								
					}			
					separateEditWindow.showWindow();
				}
			}
		};
		
		openEditorButton.addActionListener(actionListener);
	}
	
	/**
	 * Reads the method from the combo and reshapes the form. Tabs are rebuilt only when the count
	 * differs from the one required, keeping the user on the matching tab. Example: with no tabs
	 * yet, getSelectedIndex is -1, so POST selects -1+1 = 0 and other methods select 0 because -1
	 * <= 1. Going from two tabs to POST maps Header at 1 to 2. Going from three tabs to non-POST
	 * maps Post Data at 1 to Request at 0, and Header at 2 to 1.
	 */
	final void updateForMethod() {
		WebCallMethod method = WebCallMethod
				.valueOf((String) methodCombo.getSelectedItem());
		
		if(method == WebCallMethod.POST){
			if(tabbedPane.getTabCount() != 3){
				int index = tabbedPane.getSelectedIndex();
				tabbedPane.removeAll();
				tabbedPane.add(requestPanel, requestTabName);
				tabbedPane.add(postDataPanel, postDataTabName);
				tabbedPane.add(headerPanel, headerTabName);
				tabbedPane.setSelectedIndex(index == 0 ? index : index+1);
			}
		} else {
			if(tabbedPane.getTabCount() != 2){
				int index = tabbedPane.getSelectedIndex();
				tabbedPane.removeAll();
				tabbedPane.add(requestPanel, requestTabName);
				tabbedPane.add(headerPanel, headerTabName);
				tabbedPane.setSelectedIndex(index <= 1 ? 0 : 1);
			}
		}
		
		// GET and POST show the base URL, size and timeout card; every other method shows the
		// empty card.
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		
		if (method != WebCallMethod.POST && method != WebCallMethod.GET) {
			cardLayout.show(cardPanel, noneCardName);
		} else {
			cardLayout.show(cardPanel, baseCardName);
		}
		
		// PUT adds a File row with a Browse button at row 1 and moves the two checkboxes down to
		// row 2.
		if (method == WebCallMethod.PUT) {
			methodOptionsPanel.removeAll();
			methodOptionsPanel.add(urlLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
			
			methodOptionsPanel.add(urlField, new GridBagConstraints(1, 0, 2, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 5), 0, 3));
			
			methodOptionsPanel.add(fileLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));

			methodOptionsPanel.add(filePathField, new GridBagConstraints(1, 1, 2, 1, 1, 0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 5), 0, 3));
			
			methodOptionsPanel.add(browseButton, new GridBagConstraints(3, 1, 1, 1, 0, 0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 10, 0, 15), 0, 0));
			
			methodOptionsPanel.add(waitForResultBox, new GridBagConstraints(1, 2, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
			
			methodOptionsPanel.add(detailedResponseBox, new GridBagConstraints(2, 2, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
			
		} else {
			// For methods other than PUT there is no file row: URL at row 0 and checkboxes at row
			// 1. The URL field's right inset is 15 here instead of 5, since no Browse button sits
			// in column 3.
			methodOptionsPanel.removeAll();
			
			methodOptionsPanel.add(urlLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
					
			methodOptionsPanel.add(urlField, new GridBagConstraints(1, 0, 2, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 15), 0, 3));

			methodOptionsPanel.add(waitForResultBox, new GridBagConstraints(1, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
			
			methodOptionsPanel.add(detailedResponseBox, new GridBagConstraints(2, 1, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
		}
		
		// Cleared before refilling so repeated calls do not stack duplicate rows; the same label
		// and field objects are re-added each time.
		scopePanel.removeAll();
		
		if (method != WebCallMethod.PUT) {
			scopePanel.add(storeDataLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 10, 0), 0, 0));
		
			scopePanel.add(dataScopeCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 10, 0));
		
			scopePanel.add(dataVarNameField, new GridBagConstraints(2, 0, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 15), 0, 3));
		}
				
		scopePanel.add(storeStatusLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 10, 0), 0, 0));
		
		scopePanel.add(statusScopeCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 10, 0));
		
		scopePanel.add(statusVarNameField, new GridBagConstraints(2, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 15), 0, 3));

		scopePanel.add(storeResponseCodeLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 10, 0), 0, 0));
		
		scopePanel.add(responseCodeScopeCombo, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 10, 0));
		
		scopePanel.add(responseCodeVarNameField, new GridBagConstraints(2, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 15), 0, 3));
	}	
	
	/**
	 * One listener serves three sources. A method change rebuilds the layout, a protocol change
	 * does nothing, and Browse copies a chosen path into the file field only when the dialog
	 * returns a non-null path.
	 */
	@Override
	protected final void onPreLoad() {
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				Object source = event.getSource();
				if(source == methodCombo){
					updateForMethod();
				} else if(source == protocolCombo){
				} else if(source == browseButton){
					String path = ZalrovanStudioApplication.getFilePath("Select File", null, true);
					if(path != null){
						filePathField.setText(path);
					}
				}
			}
		};
		
		methodCombo.addActionListener(listener);
		
		protocolCombo.addActionListener(listener);
		
		browseButton.addActionListener(listener);
	}

	/**
	 * Registers each editable control with trackComponent. The two tables also get the inherited
	 * modificationListener, so row edits in them are reported too.
	 */
	@Override
	protected final void onPostLoad() {
		this.trackComponent(methodCombo);
	
		this.trackComponent(protocolCombo);
	
		this.trackComponent(urlField);
		
		this.trackComponent(filePathField);
	
		this.trackComponent(waitForResultBox);
		
		this.trackComponent(detailedResponseBox);
		
		this.trackComponent(dataScopeCombo);
	
		this.trackComponent(argArrayScopeCombo);
		
		this.trackComponent(dataVarNameField);
	
		this.trackComponent(statusScopeCombo);
		
		this.trackComponent(statusVarNameField);
		
		this.trackComponent(responseCodeScopeCombo);
	
		this.trackComponent(responseCodeVarNameField);
		
		this.trackComponent(usernameField);
	
		this.trackComponent(passwordField);
	
		this.trackComponent(saveAsClearTextBox);
	
		this.trackComponent(this.baseUrlField);
	
		this.trackComponent(this.resultSizeField);
	
		this.trackComponent(this.timeoutField);
	
		this.trackComponent(this.argArrayNameField);
		
		this.trackComponent(this.bodyEditor);
	
		this.trackComponent(this.postArgTable);
		
		this.postArgTable.addModificationListener(this.modificationListener);
	
		this.trackComponent(this.headerFieldTable);
		
		this.headerFieldTable.addModificationListener(this.modificationListener);
	}

	/**
	 * The four scope combos are cleared and refilled on each load, so reloading does not duplicate
	 * entries. Method scope is offered only when the action is inside a method definition. The
	 * combos are refilled before their saved scopes are selected further down.
	 */
	@Override
	protected final void loadSpecification() {
		WebCallAction action = (WebCallAction) specification;
		
		dataScopeCombo.removeAllItems();
		dataScopeCombo.addItem(ZalrovanScope.Request);
	
		dataScopeCombo.addItem(ZalrovanScope.User);
		
		if(action.isInMethodDefinition()) {
			dataScopeCombo.addItem(ZalrovanScope.Method);
		}
		
		argArrayScopeCombo.removeAllItems();
		argArrayScopeCombo.addItem(ZalrovanScope.Request);
		argArrayScopeCombo.addItem(ZalrovanScope.User);
		if(action.isInMethodDefinition()) {
			argArrayScopeCombo.addItem(ZalrovanScope.Method);
		}

		statusScopeCombo.removeAllItems();
		statusScopeCombo.addItem(ZalrovanScope.Request);
	
		statusScopeCombo.addItem(ZalrovanScope.User);
		
		if(action.isInMethodDefinition()) {
			statusScopeCombo.addItem(ZalrovanScope.Method);
		}
		
		responseCodeScopeCombo.removeAllItems();
		responseCodeScopeCombo.addItem(ZalrovanScope.Request);
	
		responseCodeScopeCombo.addItem(ZalrovanScope.User);
		
		if(action.isInMethodDefinition()) {
			responseCodeScopeCombo.addItem(ZalrovanScope.Method);
		}
		
		// Works only because methodCombo was filled in enum order. updateForMethod is then called
		// directly, so tabs and panels match the loaded method whether or not a combo listener
		// fires.
		methodCombo.setSelectedIndex(action.getMethod().ordinal());
		
		updateForMethod();

		protocolCombo.setSelectedItem(action.getProtocol());
		
		urlField.setText(action.getUrl());
		
		waitForResultBox.setSelected(action.isWaitingResult());
		
		detailedResponseBox.setSelected(action.isDetailResponse());
		
		dataScopeCombo.setSelectedItem(action.getDataVarScope());
		
		dataVarNameField.setText(action.getDataVarName());
		
		statusScopeCombo.setSelectedItem(action.getStatusVarScope());
		
		statusVarNameField.setText(action.getStatusVarName());
		
		responseCodeScopeCombo.setSelectedItem(action.getResponseCodeVarScope());
	
		responseCodeVarNameField.setText(action.getResponseCodeVarName());
		
		usernameField.setText(action.getUserName());
		
		passwordField.setText(action.getPassword());
		
		saveAsClearTextBox.setSelected(action.isUnencrypted());
		
		baseUrlField.setText(action.getBaseURL());
		
		resultSizeField.setText(action.getSize());
		
		timeoutField.setText(action.getTimeout());
		
		// The table receives the action's argument list; refreshContent2 does not copy table rows
		// back into the action.
		postArgTable.setData(action.getPostArgList());
	
		argArrayScopeCombo.setSelectedItem(action.getPostArgArrayScope());
		
		argArrayNameField.setText(action.getPostArgArrayName());
		
		headerFieldTable.setData(action.getHeaderFieldList());
		
		filePathField.setText(action.getFileName());
		
		bodyEditor.setText(action.getPostArgData());
	}

	/**
	 * Finishes any in-progress cell edit in both tables, then copies every control into the
	 * action. Values are written for all methods, so a PUT file name or POST body is kept even
	 * while another method is selected.
	 */
	@Override
	protected final void refreshContent2() {
		postArgTable.stopEditing();
		
		headerFieldTable.stopEditing();
		
		WebCallAction action = (WebCallAction) specification;
	
		// valueOf needs the combo text to be an exact constant name, the same rule as in
		// updateForMethod.
		action.setMethod(WebCallMethod.valueOf((String) methodCombo.getSelectedItem()));
	
		action.setProtocol((String) protocolCombo.getSelectedItem());
	
		action.setUrl(urlField.getText());
	
		action.setWaitingResult(waitForResultBox.isSelected());
	
		action.setDetailResponse(detailedResponseBox.isSelected());
	
		// These casts hold because loadSpecification fills the scope combos only with
		// ZalrovanScope values.
		action.setDataVarScope((ZalrovanScope) dataScopeCombo.getSelectedItem());
	
		action.setDataVarName(dataVarNameField.getText());
	
		action.setStatusVarScope((ZalrovanScope) statusScopeCombo.getSelectedItem());
	
		action.setStatusVarName(statusVarNameField.getText());
	
		action.setResponseCodeVarScope((ZalrovanScope) responseCodeScopeCombo.getSelectedItem());
	
		action.setResponseCodeVarName(responseCodeVarNameField.getText());
	
		action.setUserName(usernameField.getText());
	
		// getPassword returns a char array, which is turned into a String for the action.
		action.setPassword(new String(passwordField.getPassword()));
	
		action.setUnencrypted(saveAsClearTextBox.isSelected());
	
		action.setBaseURL(baseUrlField.getText());
	
		action.setResultSize(resultSizeField.getText());
	
		action.setTimeout(timeoutField.getText());
	
		action.setPostArgArrayScope((ZalrovanScope) argArrayScopeCombo.getSelectedItem());
	
		action.setPostArgArrayName(argArrayNameField.getText());
	
		action.setFileName(filePathField.getText());
		
		action.setPostArgData(bodyEditor.getText());
	}
	
	/**
	 * Both columns use PropertyTable defaults except column 1, the value column, which gets a
	 * compound text editor constructed with 300 and 200 and registered through addEditor.
	 */
	class PostArgTable extends PropertyTable{
	
		PostArgTable(){
			super(false);
			TableCompoundTextEditor editor = new TableCompoundTextEditor(300, 200);
			this.addEditor(editor);
			getColumnModel().getColumn(1).setCellEditor(editor);
			this.setShowGrid(true);
		}
	
	}
	
	/**
	 * Column 0 gets a choice editor built from headerNames with the flag true. Column 1 gets the
	 * same compound text editor setup as the post argument table.
	 */
	class HeaderFieldTable extends PropertyTable{
	
		HeaderFieldTable(){
			super(false);
			TableDefaultEditor comboEditor = createChoiceEditor(headerNames, true);
			getColumnModel().getColumn(0).setCellEditor(comboEditor);
			
			TableCompoundTextEditor editor = new TableCompoundTextEditor(300, 200);
			this.addEditor(editor);
			getColumnModel().getColumn(1).setCellEditor(editor);
			this.setShowGrid(true);
		}

	}
}
