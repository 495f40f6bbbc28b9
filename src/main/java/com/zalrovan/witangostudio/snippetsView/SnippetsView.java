package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.xml.sax.SAXParseException;

public class SnippetsView extends JPanel {

	/** Transient variable containing the list of available scopings. */
	private Vector scopeList;

	/** History of previous search strings. */
	private Vector searchHistory;

	/** Stores the current position that the search is finishing on. */
	private int searchPosition;

	/** Tree used to display details of the snippets. */
	private SnippetTree tree;

	/** Finds the next occurrence of the search text. */
	private JButton findNextButton;

	/** Combo box to show the current "Find" text. */
	private JComboBox searchCombo;

	/** Drop down list that appears to display the search scope options. */
	private JComboBox scopeCombo;

	/** Button to search from the top of the tree. */
	private JButton findTopButton;

	/**
	 * Constructor.
	 */
	public SnippetsView() {
		super();
		try {
			// standard setup
			this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
			// create the scope and search history lists
			scopeList = new Vector();
			searchHistory = new Vector();
			// create the list of snippets and assign the model onto the tree
			try {
				tree = new SnippetTree("snippets.ini", scopeList, searchHistory);
			} catch (Exception e1) {
				// Parse errors also carry the line and file, so the message points into the
				// configuration that failed to load.
				String message = "Error in reading snippet configure files.\nCause: " + e1.getMessage();
				if (e1 instanceof SAXParseException) {
					SAXParseException saxe = (SAXParseException) e1;
					message += "\nLine: " + saxe.getLineNumber();
					message += "\nFile: " + saxe.getSystemId();
				}
				// This is rethrown so the outer catch shows the message as the view's only
				// content. In that case tree and the later fields stay null.
				throw new Exception(message);
			}
			// put the tag description under the tree
			JPanel tagPanel = new JPanel();
			tagPanel.setLayout(new BorderLayout());
			tagPanel.add(tree.getTagDescriptionTextArea(), BorderLayout.NORTH);
			// create a table that will contain the default values of this tag
			ZalrovanScrollPane scrollPane = new ZalrovanScrollPane(tree.getTagAttributeTable());
			scrollPane.getViewport().setBackground(tree.getTagAttributeTable().getBackground());
			tagPanel.add(scrollPane, BorderLayout.CENTER);
			// put the tree and the tag panel into the split pane
			JSplitPane panel = new JSplitPane();
			panel.setOrientation(JSplitPane.VERTICAL_SPLIT);
			panel.setDividerSize(2);
			// the last divider location is the height of the display minus 500
			Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
			// For example, on a screen 1080 pixels high the divider sits 580 pixels from the top.
			panel.setLastDividerLocation((int) size.getHeight() - 500);
			panel.setDividerLocation((int) size.getHeight() - 500);
			// The "top" and "bottom" constraints put the tree above the tag details.
			panel.add(new ZalrovanScrollPane(tree), "top");
			panel.add(tagPanel, "bottom");
			// the action listener used to collect all events from this view
			SnippetsSearchListener searchListener = new SnippetsSearchListener(this);
			// set up the find tools buttons
			ImageIcon findNextImage = new ImageIcon("images" + File.separatorChar + "workspace" + File.separatorChar + "findTool1" + ".png");
			ImageIcon findTopImage = new ImageIcon("images" + File.separatorChar + "workspace" + File.separatorChar + "findTool2" + ".png");
			// The buttons must exist before searchListener becomes the find field's document,
			// because every edit of that field calls setNavigationEnabled on them.
			findNextButton = new JButton(findNextImage);
			findNextButton.addActionListener(searchListener);
			findNextButton.setActionCommand("searchNext");
			findNextButton.setBorderPainted(false);
			findNextButton.addMouseListener(new SnippetsView_Button_mouseAdapter());
			findNextButton.setToolTipText("Find next");
			// Both buttons start disabled because the find field starts empty.
			findNextButton.setEnabled(false);
			findTopButton = new JButton(findTopImage);
			findTopButton.addActionListener(searchListener);
			findTopButton.setActionCommand("searchTop");
			findTopButton.setBorderPainted(false);
			findTopButton.addMouseListener(new SnippetsView_Button_mouseAdapter());
			findTopButton.setToolTipText("Find from top");
			findTopButton.setEnabled(false);

			/* Set up the two combo boxes fixing their total size. */
			searchCombo = new ZalrovanComboBox(searchHistory);
			// The scope combo shows scopeList. Selecting index 0 below throws on an empty list,
			// and the view then shows the error text instead.
			scopeCombo = new ZalrovanComboBox(scopeList);
			// set up the search option combo box
			searchCombo.setEditable(true);
			searchCombo.addActionListener(searchListener);
			searchCombo.setActionCommand("searchString");
			// the find buttons are enabled only while the text field has text
			JTextComponent field = (JTextComponent) searchCombo.getEditor().getEditorComponent();
			// the listener serves as the document of the text field
			field.setDocument(searchListener);
			// the search scope listener for choosing search scope
			scopeCombo.setEditable(false);
			scopeCombo.addActionListener(searchListener);
			scopeCombo.setActionCommand("searchScope");
			// use the first item by default
			scopeCombo.setSelectedIndex(0);
			// the labels for the combo boxes
			JLabel findLabel = new JLabel("Find:");
			JLabel scopeLabel = new JLabel("Scope:");

			// The layout to contain the find label and combo box
			JPanel findComboPanel = new JPanel();
			findComboPanel.setLayout(new BoxLayout(findComboPanel, BoxLayout.LINE_AXIS));
			// fix the size of the label
			findLabel.setMinimumSize(new Dimension(30, 20));
			findLabel.setPreferredSize(new Dimension(30, 20));
			findLabel.setMaximumSize(new Dimension(30, 20));
			// the combo for search history can grow
			searchCombo.setMinimumSize(new Dimension(10, 20));
			// The find combo widens with the panel while its height stays at 20.
			searchCombo.setPreferredSize(new Dimension(25, 20));
			searchCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
			// empty space on the left side
			findComboPanel.add(Box.createRigidArea(new Dimension(5, 0)));
			// attach the fixed width label
			findComboPanel.add(findLabel);
			// empty space between the label and the find combo
			findComboPanel.add(Box.createRigidArea(new Dimension(2, 0)));
			// add the find combo box
			findComboPanel.add(searchCombo);
			// empty space on the right
			findComboPanel.add(Box.createRigidArea(new Dimension(5, 0)));

			// The layout to contain the scope combo box and the buttons
			JPanel scopeComboPanel = new JPanel();
			scopeComboPanel.setLayout(new BoxLayout(scopeComboPanel, BoxLayout.LINE_AXIS));
			// fix the size of the label
			scopeLabel.setMinimumSize(new Dimension(35, 20));
			scopeLabel.setPreferredSize(new Dimension(35, 20));
			scopeLabel.setMaximumSize(new Dimension(35, 20));
			// the combo for scope history can grow
			scopeCombo.setMinimumSize(new Dimension(10, 20));
			scopeCombo.setPreferredSize(new Dimension(25, 20));
			scopeCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
			// fix the size of the find buttons
			findNextButton.setMinimumSize(new Dimension(25, 25));
			findNextButton.setPreferredSize(new Dimension(25, 25));
			findNextButton.setMaximumSize(new Dimension(25, 25));
			findTopButton.setMinimumSize(new Dimension(25, 25));
			findTopButton.setPreferredSize(new Dimension(25, 25));
			findTopButton.setMaximumSize(new Dimension(25, 25));
			// empty space on the left
			scopeComboPanel.add(Box.createRigidArea(new Dimension(5, 0)));
			// attach the fixed width label
			scopeComboPanel.add(scopeLabel);
			// empty space between the label and the scope combo
			scopeComboPanel.add(Box.createRigidArea(new Dimension(2, 0)));
			// add the scope combo box
			scopeComboPanel.add(scopeCombo);
			// empty space between the scope combo and the buttons
			scopeComboPanel.add(Box.createRigidArea(new Dimension(2, 0)));
			// add the find next button and the find from top buttons
			scopeComboPanel.add(findNextButton);
			scopeComboPanel.add(Box.createRigidArea(new Dimension(2, 0)));
			scopeComboPanel.add(findTopButton);
			// empty space on the right
			scopeComboPanel.add(Box.createRigidArea(new Dimension(5, 0)));

			// The two toolbar rows stay 25 pixels high but can widen without limit.
			findComboPanel.setMinimumSize(new Dimension(10, 25));
			findComboPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 25));
			scopeComboPanel.setMinimumSize(new Dimension(10, 25));
			scopeComboPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 25));
			// This keeps the split pane from shrinking below its preferred height.
			panel.setMinimumSize(new Dimension(10, (int)panel.getPreferredSize().getHeight()));
			// align everything on the left side
			findComboPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			scopeComboPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel.setAlignmentX(Component.LEFT_ALIGNMENT);
			// add the panels to this view
			this.add(findComboPanel);
			this.add(scopeComboPanel);
			this.add(panel);
			// reset the searches being done here
			resetSearch();
		} catch (Exception e) {
			// show the error message instead of the view
			JTextArea errorMsg = new JTextArea(e.getMessage());
			errorMsg.setLineWrap(true);
			add(errorMsg);
		}
	}

	/**
	 * Resets the searching to be done by this tree.
	 */
	private void resetSearch() {
		// set the current search position to 0
		searchPosition = 0;
		// clear the search results of the tree model
		if (tree != null) {
			// The model's search results are cleared through a static call. This is skipped when
			// the tree failed to load.
			SnippetTreeModel.clearSearchResults();
		}
	}

	/**
	 * Returns null when the tree failed to load.
	 */
	public SnippetTree getTree() {
		return this.tree;
	}

	/**
	 * Handles the actions of the find and scope combo boxes and the find
	 * buttons.
	 */
	public final void handleAction(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals("searchString")) {
			// reset the search counter to start from the beginning of the tree
			resetSearch();
			JComboBox source = (JComboBox) event.getSource();
			int comboIndex = source.getSelectedIndex();
			String searchText = (String) source.getSelectedItem();
			setNavigationEnabled(searchText.length() > 0);
			// An index below 0 means the typed text is not yet in the history, so it is added at
			// the top.
			if (comboIndex < 0)
				source.insertItemAt(searchText, 0);
		} else if (command.equals("searchScope")) {
			// on change of the scope reset the search
			resetSearch();
		} else if (command.equals("searchNext")) {
			// fetch the relevant scope and search details from the find toolbar
			// part and pass the request to the tree to locate the next
			// appearance of the text
			String findString = (String) searchCombo.getSelectedItem();
			String searchScope = (String) scopeCombo.getSelectedItem();
			// searchPosition counts hits from the top of the tree for the current text and scope.
			// Changing either one resets it to 0.
			boolean found = tree.selectSnippet(findString, searchScope, searchPosition, true);
			// A hit raises the position by one and a miss lowers it by one. After three hits it is
			// 3, and a miss then makes it 2.
			if (!found) {
				// just: "Finished Seraching for [searching text]."
				showFinishedMessage(findString);
				// for the case that a new items cannot be found decrement
				// so that it stops on the same the last click occurred on
				searchPosition--;
			} else {
				searchPosition++;
			}
		} else if (command.equals("searchTop")) {
			// start the search again from the top of the tree
			resetSearch();
			String findString = (String) searchCombo.getSelectedItem();
			String searchScope = (String) scopeCombo.getSelectedItem();
			// This search starts at 0, and a hit moves searchPosition past the first match.
			boolean found = tree.selectSnippet(findString, searchScope, 0, true);
			if (!found) {
				// just: "Finished Seraching for [searching text]."
				showFinishedMessage(findString);
			} else {
				searchPosition++;
			}
		}
	}

	/**
	 * Enables and disables the find next and find from top buttons.
	 */
	public final void setNavigationEnabled(boolean enable) {
		// setEnabled is called only when the state actually changes.
		if (enable != findNextButton.isEnabled())
			findNextButton.setEnabled(enable);
		if (enable != findTopButton.isEnabled())
			findTopButton.setEnabled(enable);
	}

	/**
	 * Tells the user that no further match was found.
	 * 
	 * @param findString
	 */
	private void showFinishedMessage(String findString) {
		// just: "Finished Seraching for [searching text]."
		JOptionPane.showMessageDialog(this, "Finished Seraching for \"" + findString + "\".", "TeraScribe", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Lists the scopes available for searching this tree.
	 * 
	 * @return
	 */
	public Vector getScopeList() {
		// This is the same Vector that was passed to the tree and the scope combo.
		return scopeList;
	}

}
