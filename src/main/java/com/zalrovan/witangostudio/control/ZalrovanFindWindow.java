/*
 * Runs a non-modal Find dialog over the studio desktop. Edits to the search text, or toggling
 * Regex or Case Sensitive, mark the pattern as pending. onFindNext then records history, pushes
 * any pending pattern to the shared searcher, and picks a target: a selected result row first,
 * otherwise the scope radio. Project scope searches every project file frame in turn and lists the
 * counts in the result list, and a double-click on a row opens that file and searches it.
 * Internal-frame activation events decide which scopes are enabled and selected. The listeners are
 * wired only by attachListeners, which showWindow calls; the no-argument constructor builds the
 * components.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionEditWindow;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.dataTypes.FindAndReplaceCount;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.fileView.TCFFileFrame;
import com.zalrovan.witangostudio.fileView.TextFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanDefaultFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.projectView.ProjectTreeFileNode;
import com.zalrovan.witangostudio.projectView.ProjectTreeModel;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchable;
import com.zalrovan.witangostudio.util.ZalrovanSearcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.JTextComponent;

/*
 * The "Find" dialog.
 */

public class ZalrovanFindWindow extends JDialog
    implements ActionListener,DocumentListener,InternalFrameListener
{
	/**
	 * Holds the pattern, which runSearch sets, and the current target, which setSearchTarget and
	 * addSearchTarget set. Every Find Next goes through this one instance.
	 */
	ZalrovanSearcher searcher = new ZalrovanSearcher();
	/**
	 * Reused object that getSearchCondition refreshes from the checkboxes on every call, so it
	 * never carries stale options between searches.
	 */
	private ZalrovanSearchCondition searchCondition = new ZalrovanSearchCondition();
	/**
	 * Starts true so the first runSearch always pushes a pattern. Document edits and the Regex or
	 * Case Sensitive toggles set it again, and runSearch clears it.
	 */
	boolean searchPending = true;
	/**
	 * The frame last passed to onFrameActivated. Windows whose parent is this frame skip
	 * rescoping.
	 */
	private JInternalFrame activeFrame = null;
	/**
	 * Static, so every dialog instance shares one history and one pattern list through the popup
	 * buttons.
	 */
	private static Vector searchHistory = new Vector();
	private static Vector patternList = new Vector();
	private static String patternChangedCommand = "PatternChanged";
	/**
	 * handleCommand has no branch for this command, so those two checkboxes take effect only when
	 * getSearchCondition next reads them.
	 */
	private static String filterChangedCommand = "FilterChanged";
	private static String findNextCommand = "FindNext";
	private static String cancelCommand="Cancel";

    //GUI construction and manipulation fields
    //Buttons and checkboxes
	private JPanel mainPanel = new JPanel();
	/**
	 * After a project search this holds FindAndReplaceCount entries. A selected row makes
	 * onFindNext search that row's file instead of the radio scope.
	 */
	JList resultList = new JList();
	private ZalrovanScrollPane resultScrollPane = new ZalrovanScrollPane(resultList);
	private JLabel searchLabel = new JLabel();
	private ZalrovanScrollPane searchFieldScrollPane;
	private JCheckBox regexCheckBox = new JCheckBox();
	private JPopupListButton patternButton = new JPopupListButton("Pattern");
	private JPopupListButton historyButton = new JPopupListButton("History");
	/**
	 * Three visible rows, so a multi-line pattern can be typed and scrolled.
	 */
	JTextArea searchField = new JTextArea(3, 0);
	JRadioButton projectRadio= new JRadioButton();
	JRadioButton fileRadio= new JRadioButton();
	JRadioButton methodRadio= new JRadioButton();
	JRadioButton windowRadio= new JRadioButton();
	private JCheckBox terascribeCheckBox = new JCheckBox();
	JCheckBox startAtTopCheckBox = new JCheckBox();
	private JCheckBox resultsOnlyCheckBox = new JCheckBox();
	private JCheckBox caseSensitiveCheckBox = new JCheckBox();
	private JButton findNextButton = new JButton();
	private JButton cancelButton = new JButton();
	/**
	 * Looked up at construction, so the application frame must already exist when this dialog is
	 * created.
	 */
	MDIDesktopPane desktop = ZalrovanStudioApplication.getFrame().getDesktop();

	//Layout fields
	private GridBagLayout gridLayout = new GridBagLayout();
	private ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * The constant names double as the radios' action commands, and isSearchTargetName matches
	 * them back to their names.
	 */
	public enum SearchTargets
	{
		Window,
		Method,
		File,
		Project
	}

	/**
	 * Only this constructor builds the layout. Any exception is printed and swallowed, which can
	 * leave the dialog partly built.
	 */
	public ZalrovanFindWindow()
	{
		this("Find");
		try
		{
			initComponents();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The owner is the main frame and the dialog is non-modal, so the desktop stays usable while
	 * it is open.
	 */
	public ZalrovanFindWindow(String title)
	{
		super(ZalrovanStudioApplication.getFrame(), title, false);
		// Opening registers this dialog on each internal frame present at that moment, so
		// activating one updates the scopes. Closing unregisters it and clears the application's
		// reference to the find window.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				JInternalFrame[] frames = ZalrovanStudioApplication.getDesktop().getAllFrames();
				for(JInternalFrame frame : frames)
				{
					frame.removeInternalFrameListener(ZalrovanFindWindow.this);
				}
				ZalrovanStudioApplication.setFindWindow(null);
			}

			public void windowOpened(WindowEvent e)
			{
				JInternalFrame[] frames = ZalrovanStudioApplication.getDesktop().getAllFrames();
				for(JInternalFrame frame : frames)
				{
					frame.addInternalFrameListener(ZalrovanFindWindow.this);
				}
				ZalrovanStudioApplication.setFindWindow(ZalrovanFindWindow.this);
			}
		});
	}

	/**
	 * All ActionEvents are passed through here.  This method delegates control to the appropriate methods based on
	 * the ActionEvent's action command.
	 * @param ev the ActionEvent thrown by some JComponent and caught by this window.
	 */
	public void actionPerformed(ActionEvent ev)
	{
        handleCommand(ev.getActionCommand());
    }
    
    /**
     * A command matches at most one branch. The Find Next and Cancel branches return at once, and
     * an unknown command falls through with no effect.
     */
    protected void handleCommand(String cmd)
    {
		//"Find Next" clicked
		if(cmd.equals(findNextCommand))
		{
			onFindNext();
			return;
		}
		//"Cancel" clicked
		if(cmd.equals(cancelCommand))
		{
			// Cancel releases the shared window the same way as closing it does. The dialog is
			// disposed before its action listeners are removed.
			processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			dispose();
			removeListeners();
			return;
		}
		else
		if(cmd.equals(patternChangedCommand))
		{
			// Regex or case changed: the next runSearch re-sets the pattern with the new flags.
			if(!searchPending)
			{
				searchPending = true;
			}
		}
		//A search target (Project, File, Method or Window) has been selected
		else if(isSearchTargetName(cmd))
		{
			//Selecting a new target restarts the search from the top
			if(!startAtTopCheckBox.isSelected())
				startAtTopCheckBox.setSelected(true);

			//Clear the result selection unless Project is selected
			if(!SearchTargets.Project.toString().equals(cmd))
			{
				// onFindNext checks the result selection before the radios. Clearing it makes the
				// newly chosen scope take effect instead of the last picked result.
				resultList.clearSelection();
			}
		}
    }
    
    /**
     * Exact, case-sensitive match against the enum names. For example "File" is true, while "file"
     * and "PatternChanged" are false.
     */
    protected static boolean isSearchTargetName(String cmd)
    {
    	SearchTargets[] targets = SearchTargets.values();
    	for(SearchTargets target : targets)
    	{
    		if(target.name().equals(cmd))
    			return true;
    	}
    	return false;
    }

	public void changedUpdate(DocumentEvent event)
	{
		// Attribute changes also invalidate the searcher's pattern.
		if(!searchPending)
		{
			searchPending = true;
		}
	}

	/**
	 * Pushes text and flags only when something changed, so repeated Find Next with an unchanged
	 * pattern leaves the searcher's pattern as it was.
	 */
	protected final void runSearch()
	{
		if(searchPending)
		{
			searcher.setPattern(
				searchField.getText(),
				regexCheckBox.isSelected(),
				caseSensitiveCheckBox.isSelected());
			searchPending = false;
		}
	}

	/**
	 * Inserts at the front only when the text is not already there, and a repeated search keeps
	 * its old position. For example, with history [b, a], searching a leaves it unchanged, and
	 * searching c gives [c, b, a].
	 */
	protected final void addToHistory()
	{
		if(!searchHistory.contains(getSearchString()))
		{

			searchHistory.add(0, searchField.getText());
		}
	}

	/**
	 * A null target is ignored, so the searcher keeps its previous target. An identical target is
	 * not re-set either.
	 */
	protected final void setSearchTarget(ZalrovanSearchable target)
	{
		if(target == null)
			return;
		if(searcher.getSearchTarget() != target)
		{
			searcher.setSearchTarget(target);
		}
	}

	/**
	 * Same checks as setSearchTarget, but uses the searcher's quiet setter. The project loop calls
	 * this once per frame.
	 */
	protected final void addSearchTarget(ZalrovanSearchable target)
	{
		if(target == null)
			return;
		if(searcher.getSearchTarget() != target)
		{
			searcher.setSearchTargetQuietly(target);
		}
	}

	/**
	 * Places Find Next at row 0 and Cancel at row 3, both anchored south-west.
	 */
	protected JPanel createButtonPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new java.awt.GridBagLayout());
		GridBagConstraints gbc1 = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 10), 0, 0);
		GridBagConstraints gbc2 = new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 0), 0, 0);
		panel.add(findNextButton, gbc1);
		panel.add(cancelButton, gbc2);
		return panel;
	}

	/**
	 * The parameter shadows the field, so this.resultList is the JList. A fresh model replaces the
	 * old results outright. Every element must be a FindAndReplaceCount, or the loop's cast fails.
	 */
	protected final void showResults(ArrayList resultList)
	{
		if(this.resultList.getComponentCount()>0)
		{
			this.resultList.removeAll();
		}
		this.resultList.setModel(new DefaultListModel());
		for(FindAndReplaceCount result : (ArrayList<FindAndReplaceCount>)resultList)
		{
			((DefaultListModel)this.resultList.getModel()).addElement(result);
		}
		this.resultList.validate();
	}

	/**
	 * Row 0 holds the label, History, Use Regex and Pattern. Row 1 holds the search field,
	 * spanning all four columns and two rows with weight 1, so it takes the spare space.
	 * searchFieldScrollPane must already exist, which initComponents ensures.
	 */
	protected JPanel createOptionsPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(searchLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 10), 0, 0));
		panel.add(historyButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 10), 0, 0));
		panel.add(regexCheckBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 10, 0, 10), 0, 0));
		panel.add(patternButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 10, 0, 10), 0, 0));
		panel.add(searchFieldScrollPane, new GridBagConstraints(0, 1, 4, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		return panel;
	}

	/**
	 * A disabled checkbox or radio counts as off even when ticked. For example, Results Only
	 * ticked but disabled yields false. Start at Top is taken as shown.
	 */
	protected ZalrovanSearchCondition getSearchCondition()
	{
		searchCondition.setStartAtTop(startAtTopCheckBox.isSelected());
		searchCondition.setResultsOnly(resultsOnlyCheckBox.isEnabled() && resultsOnlyCheckBox.isSelected());
		searchCondition.setTerascribeFilesOnly(terascribeCheckBox.isEnabled() && terascribeCheckBox.isSelected());
		searchCondition.setSelectedMethods(methodRadio.isEnabled() && methodRadio.isSelected());
		return searchCondition;
	}

	protected String getSearchString()
	{
		return searchField.getText();
	}

	/**
	 * Any insertion makes earlier results stale, enables Find Next and marks the pattern pending.
	 */
	public void insertUpdate(DocumentEvent event)
	{
		if(searchField.getText().length() > 0)
		{
			clearResults();
			setFindNextEnabled(true);
			if(!searchPending)
			{
				searchPending = true;
			}
		}
	}

	/**
	 * Activation is the only frame event used. It re-derives the available and selected scopes,
	 * and the remaining listener methods do nothing.
	 */
	public void internalFrameActivated(InternalFrameEvent e)
	{
		onFrameActivated(e.getInternalFrame());
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
	}

	public void internalFrameClosing(InternalFrameEvent e)
	{
	}

	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	}

	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	public void internalFrameOpened(InternalFrameEvent e)
	{
	}

	/**
	 * Sets texts, sizes, the radio group, the double-click handler and the layout. Action and
	 * document listeners are left to attachListeners.
	 */
	protected void initComponents()
	{	//Set up this class
		this.setFocusable(true);

		//Set up the mainpanel and GridBagLayout
		mainPanel.setLayout(gridLayout);

		//set texts
		searchLabel.setText("Search For:");
		regexCheckBox.setText("Use Regex");
		projectRadio.setText("Current Project");
		fileRadio.setText("Current File");
		methodRadio.setText("Selected Method(s)");
		windowRadio.setText("Selected Window");
		terascribeCheckBox.setText("Search TeraScribe Files Only(TAF,TCF and Text)");
		startAtTopCheckBox.setText("Start at Top");
		resultsOnlyCheckBox.setText("Search Results,No Results and Error HTML only");
		caseSensitiveCheckBox.setText("Case Sensitive");
		findNextButton.setText("Find Next");
		cancelButton.setText("Cancel");

		// set scroll bar when string is too long.
		searchFieldScrollPane = new ZalrovanScrollPane(searchField, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		searchField.setBorder(null);
		UserPreference.applyTabSize(searchField);
		findNextButton.setPreferredSize(new java.awt.Dimension(90, 25));
		cancelButton.setPreferredSize(new java.awt.Dimension(90, 25));

		// Both popup buttons point at the search field and share the static lists.
		patternButton.textComponent = searchField;
		patternButton.setListItems(patternList);
		historyButton.textComponent = searchField;
		historyButton.setListItems(searchHistory);

		// Grouping makes the four scope radios mutually exclusive.
		buttonGroup.add(projectRadio);
		buttonGroup.add(fileRadio);
		buttonGroup.add(methodRadio);
		buttonGroup.add(windowRadio);

		resultList.addMouseListener(
			new MouseAdapter()
			{
				// Only a double-click on a real row acts; locationToIndex gives -1 on an empty
				// list. The file is opened, and onFindNext then searches it, since the clicked row
				// is normally selected.
				public void mouseClicked(MouseEvent e)
				{
					JList list = (JList)e.getSource();
					int index = list.locationToIndex(e.getPoint());
					if(index >= 0&&e.getClickCount()==2)
					{
						FindAndReplaceCount count = (FindAndReplaceCount)list.getModel().getElementAt(index);
						desktop.openFileOrProject(count.getFileNamePath());
						onFindNext();
					}
				}
			});

		//Add the mainpanel
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(createOptionsPanel(), BorderLayout.CENTER);
		topPanel.add(createButtonPanel(), BorderLayout.EAST);
		// Row 0 holds the options and buttons. Row 1 has the scope radios on the left and the
		// option checkboxes on the right. Row 2 holds the prompt panel, and row 3 the result list.
		mainPanel.add(topPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		JPanel panel = createFindInFilesRadioButtonPanel(); //allows the radiobuttons for the Find in menu to appear on separate rows

		mainPanel.add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 10), 0, 0));
		panel = createLeftCheckBoxPanel(); //keep the checkboxes on separate rows
		mainPanel.add(panel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 10), 0, 0));
		// The label shows the search text as it is when this panel is built.
		panel = createPromptPanel();
		mainPanel.add(panel, new GridBagConstraints(0, 2, 3, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 10), 0, 0));
		mainPanel.add(resultScrollPane, new GridBagConstraints(0, 3, 2, 3, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
	}

	//format a panel with its checkboxes on separate rows in 1 column
	private JPanel createLeftCheckBoxPanel()
	{
		// Stacks the four option checkboxes in one column.
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.PAGE_AXIS));
		checkBoxPanel.add(startAtTopCheckBox);

		checkBoxPanel.add(caseSensitiveCheckBox);

		checkBoxPanel.add(resultsOnlyCheckBox);

		checkBoxPanel.add(terascribeCheckBox);
		return checkBoxPanel;
	}

	//format a panel with 4 radiobuttons on separate rows in 1 column
	private JPanel createFindInFilesRadioButtonPanel()
	{
		// Lists the scopes from narrowest to widest: window, method, file, project.
		JPanel radioButtonPanel = new JPanel();
		radioButtonPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"Find in"));

		radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel, BoxLayout.PAGE_AXIS));
		radioButtonPanel.add(windowRadio);
		radioButtonPanel.add(methodRadio);
		radioButtonPanel.add(fileRadio);
		radioButtonPanel.add(projectRadio);
		return radioButtonPanel;
	}

	//display current search options in a panel
	private JPanel createPromptPanel()
	{
		JPanel searchTextPanel = new JPanel();
		searchTextPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Find in"));
		searchTextPanel.setLayout(new BoxLayout(searchTextPanel, BoxLayout.PAGE_AXIS));
		searchTextPanel.add(new JLabel(getSearchString()));
		return searchTextPanel;
	}

	/**
	 * Walks every file in the project tree model, applies the TeraScribe filter, and maps each
	 * path to its desktop frame. The result is the list of targets for a project search. The
	 * project tree must be available.
	 */
	public final ArrayList collectProjectFrames()
	{
		ArrayList list = new ArrayList();
		ProjectTreeFileNode[] nodes = ((ProjectTreeModel)ZalrovanStudioApplication.getProjectTree().getModel()).getAllFiles();
		ZalrovanAbstractFileFrame frame = null;
		// With TeraScribe Files Only ticked, files other than TAF, TCF and text files are not opened.
		boolean terascribeFilesOnly = getSearchCondition().getTerascribeFilesOnly();
		for(ProjectTreeFileNode node : nodes)
		{
			String filePath = node.getFilePath();
			java.io.File file = new java.io.File(filePath);
			if(terascribeFilesOnly && !ExtensionFilter.applicationFilter.accept(file)
					&& !ExtensionFilter.classFilter.accept(file) && !ExtensionFilter.textFilter.accept(file))
				continue;
			frame = desktop.getAbstractFileFrame(filePath);
			// Frames are deduplicated, so several project files that map to one frame yield one
			// entry; a file that cannot be opened (a null from the lookup) is left out.
			if(frame != null && !list.contains(frame))
				list.add(frame);
		}
		return list;
	}

	/**
	 * On a miss it reports that the search finished. On a hit it clears Start at Top, so the next
	 * Find Next continues instead of restarting.
	 */
	private void searchIn(ZalrovanSearchable target)
	{
		setSearchTarget(target);
		if(!searcher.find(getSearchCondition()))
		{
			ZalrovanStudioApplication.showInformation("Finished searching for \""+getSearchString()+"\"");
		}
		else
		{
			if(startAtTopCheckBox.isSelected())
				startAtTopCheckBox.setSelected(false);
			return;
		}
	}

	/**
	 * Order matters: history first, then the pattern pushed to the searcher, then the target
	 * chosen. A selected result row overrides the scope radios.
	 */
	protected final void onFindNext()
	{
		addToHistory();
		runSearch();
		if(resultList.getSelectedIndex() >= 0)
		{
			// Opens the row's file, then searches whatever frame the desktop reports as selected
			// afterwards.
			desktop.openFileOrProject(((FindAndReplaceCount)resultList.getSelectedValue()).getFileNamePath());
			searchIn(desktop.getSelectedAbstractFrame());
			return;
		}
		if(windowRadio.isSelected())
		{
			JInternalFrame selectedWindow = ZalrovanStudioApplication.getFrame().getDesktop().getSelectedFrame();
			// Window scope does nothing at all, not even a message, unless the selected desktop
			// frame is a ZalrovanInternalWindow.
			if(!(selectedWindow instanceof ZalrovanInternalWindow))
			{
				return;
			}
			searchIn((ZalrovanInternalWindow)selectedWindow);
		}
		else if(methodRadio.isSelected() || fileRadio.isSelected())
		{
			// Method and File share one target; they differ only by the selected-methods flag in
			// getSearchCondition.
			searchIn(desktop.getSelectedAbstractFrame());
		}
		else if(projectRadio.isSelected())
		{
			// Each frame is searched until find returns false. Start at Top is cleared after the
			// first hit and set again before the next frame, so every frame starts from its top.
			// Its spec counts are gathered into one list for the result view.
			ArrayList frames = collectProjectFrames();
			int nSize = frames.size();

			if(nSize > 0)
			{
				ArrayList list = new ArrayList();
				for(ZalrovanSearchable target : (ArrayList<ZalrovanSearchable>)frames)
				{
					{
						addSearchTarget(target);
						while(searcher.find(getSearchCondition()))
						{
							if(startAtTopCheckBox.isSelected())
								startAtTopCheckBox.setSelected(false);
						}
						if(!startAtTopCheckBox.isSelected())
							startAtTopCheckBox.setSelected(true);
						// The searcher's current target must be a ZalrovanAbstractFileFrame here,
						// or this cast throws.
						list.addAll(((ZalrovanAbstractFileFrame)searcher.getSearchTarget()).getSpecCounts());
					}
				}
				showResults(list);
				ZalrovanStudioApplication.showInformation("Finished searching for \""+getSearchString()+"\"");
				}
			else
				ZalrovanStudioApplication.showInformation("No files found");
		}
	}

	/**
	 * The instanceof check skips any list model not installed by showResults. An already empty
	 * list is left untouched.
	 */
	private void clearResults()
	{
		if(resultList.getModel() instanceof DefaultListModel && ((DefaultListModel)resultList.getModel()).size() > 0)
			((DefaultListModel)resultList.getModel()).clear();
	}

	/**
	 * Deletions also make results stale. Find Next is disabled once the field is empty.
	 */
	public void removeUpdate(DocumentEvent event)
	{
		clearResults();
		if(StringUtil.isEmpty(searchField.getText()))
		{
			setFindNextEnabled(false);
		}
		if(!searchPending)
			searchPending = true;
	}

	/**
	 * These setters call setEnabled only when the state actually differs.
	 */
	private void setFindNextEnabled(boolean value)
	{
		if(findNextButton.isEnabled() != value)
			findNextButton.setEnabled(value);
	}

	private void setFileRadioEnabled(boolean value)
	{
		if(fileRadio.isEnabled() != value)
			fileRadio.setEnabled(value);
	}

	private void setMethodRadioEnabled(boolean value)
	{
		if(methodRadio.isEnabled() != value)
			methodRadio.setEnabled(value);
	}

	/**
	 * The TeraScribe filter is enabled together with Project scope, since only the project scope
	 * reads it when collecting frames.
	 */
	private void setProjectRadioEnabled(boolean value)
	{
		if(projectRadio.isEnabled() != value)
			projectRadio.setEnabled(value);
		if(terascribeCheckBox.isEnabled() != value)
			terascribeCheckBox.setEnabled(value);
	}

	private void setWindowRadioEnabled(boolean value)
	{
		if(windowRadio.isEnabled() != value)
			windowRadio.setEnabled(value);
	}

	/**
	 * Project scope is available only while the workspace has a project view.
	 */
	private void updateProjectAvailability()
	{
		boolean projectIsActive = ZalrovanStudioApplication.getFrame().getWorkSpace().getProjectView() != null;
		if(projectIsActive)
		{
			setProjectRadioEnabled(true);
		}
		else
		{
			setProjectRadioEnabled(false);
		}
	}

	/**
	 * Sets enablement only and leaves selection to the caller. No frame disables File and Method,
	 * a TCF frame enables both, and any other frame enables File alone.
	 */
	private void updateScopeForFrame(ZalrovanAbstractFileFrame frame)
	{
		if(frame == null)
		{
			setFileRadioEnabled(false);
			setMethodRadioEnabled(false);
		}
		else
		{
			if(frame instanceof TCFFileFrame)
			{
				setFileRadioEnabled(true);
				setMethodRadioEnabled(true);
			}
			else
			{
				setFileRadioEnabled(true);
				setMethodRadioEnabled(false);
			}
		}
	}

	/**
	 * Removes the action listeners that attachListeners adds, so a re-attach in showWindow does
	 * not register them twice.
	 */
	protected void removeListeners()
	{
		regexCheckBox.removeActionListener(this);
		caseSensitiveCheckBox.removeActionListener(this);
		windowRadio.removeActionListener(this);
		methodRadio.removeActionListener(this);
		fileRadio.removeActionListener(this);
		projectRadio.removeActionListener(this);
		projectRadio.removeActionListener(this);
		resultsOnlyCheckBox.removeActionListener(this);
		terascribeCheckBox.removeActionListener(this);
		findNextButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
	}

	/**
	 * Resets the dialog for a fresh session. It turns on Start at Top, wires the commands and
	 * listeners, and derives the scopes from the selected frame. It then pre-fills the search text
	 * from any selected text in the focused component.
	 */
	protected void attachListeners()
	{
		startAtTopCheckBox.setSelected(true);
		searchField.getCaret().setVisible(true);
		searchField.getDocument().putProperty("owner", searchField);
		searchField.getDocument().addDocumentListener(this);
		regexCheckBox.addActionListener(this);
		regexCheckBox.setActionCommand(patternChangedCommand);
		caseSensitiveCheckBox.addActionListener(this);
		caseSensitiveCheckBox.setActionCommand(patternChangedCommand);
		windowRadio.addActionListener(this);
		windowRadio.setActionCommand(SearchTargets.Window.toString());
		// Window and Method start disabled; onFrameActivated below re-enables them as the selected
		// frame allows.
		setWindowRadioEnabled(false);
		methodRadio.addActionListener(this);
		methodRadio.setActionCommand(SearchTargets.Method.toString());
		setMethodRadioEnabled(false);
		fileRadio.addActionListener(this);
		fileRadio.setActionCommand(SearchTargets.File.toString());
		updateScopeForFrame(desktop.getSelectedAbstractFrame());
		projectRadio.addActionListener(this);
		projectRadio.setActionCommand(SearchTargets.Project.toString());
		updateProjectAvailability();
		resultsOnlyCheckBox.addActionListener(this);
		resultsOnlyCheckBox.setActionCommand(filterChangedCommand);
		terascribeCheckBox.addActionListener(this);
		terascribeCheckBox.setActionCommand(filterChangedCommand);
		findNextButton.addActionListener(this);
		findNextButton.setActionCommand(findNextCommand);
		// This is only provisional: the selected-text check below has the final say. With no
		// selection, Find Next ends disabled even if the field still holds text.
		setFindNextEnabled(searchField.getText().trim().length() > 0);
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand(cancelCommand);

		// Brings the scope radios in line with whichever frame is selected at opening.
		onFrameActivated(ZalrovanStudioApplication.getFrame().getDesktop().getSelectedFrame());

		//if there is text selected in the focused component, use that as the initial search string
		String selectedText = null;
		JComponent comp = ZalrovanStudioApplication.getFrame().getDesktop().focusedComponent;
		if(comp != null)
		{
			if(comp instanceof JTextComponent)
				selectedText = ((JTextComponent)comp).getSelectedText();
		}

		if(StringUtil.isEmpty(selectedText))
		{
			setFindNextEnabled(false);
		}
		else
		{
			// The document listener is already attached, so this fires insertUpdate, which clears
			// results and marks the pattern pending.
			searchField.setText(selectedText);
			searchField.selectAll();
			setFindNextEnabled(true);
		}
	}

	/**
	 * Make the find window reappear if it has not been closed, otherwise reset it and make it visible.
	 */
	public final void showWindow()
	{
		// If the dialog is already on screen, this re-wires it and raises it. Otherwise it centers
		// the dialog only when no find window is registered, registers this one, wires it and
		// shows it.
		if(isShowing())
		{
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			removeListeners();
			attachListeners();
			this.setVisible(true);
		}
		else
		{
			if(ZalrovanStudioApplication.getFindWindow() == null) {
				ZalrovanStudioApplication.centerDialog((javax.swing.JDialog)this);
			}
			ZalrovanStudioApplication.setFindWindow(this);
			attachListeners();
			this.setVisible(true);
		}
		// Packs after the dialog is shown, so its size follows the current component sizes.
		pack();
	}

	protected final boolean isProjectSelected()
	{
		return projectRadio.isSelected();
	}

	/**
	 * Updates project availability, then chooses a scope for the frame. No frame selects Project
	 * when a project view exists. An internal window selects Window, and a file frame selects
	 * Method or File. The Results Only box is then adjusted to suit.
	 */
	private void onFrameActivated(JInternalFrame frame)
	{
		updateProjectAvailability();

		if(frame == null)
		{
			setWindowRadioEnabled(false);
			updateScopeForFrame(null);

			if(ZalrovanStudioApplication.getFrame().getWorkSpace().getProjectView() != null)
				projectRadio.setSelected(true);
		}
		else
		{
			if(frame instanceof ZalrovanInternalWindow)
			{
				setWindowRadioEnabled(true);

				ZalrovanDefaultFileFrame parentFrame = ((ZalrovanInternalWindow)frame).getParentFrame();
				// A window belonging to the frame that was already active keeps the current scope.
				// For example, moving between two windows of one file does not reset the radios,
				// and activeFrame stays on the file.
				if(parentFrame != null && parentFrame == activeFrame)
					return;

				if(frame instanceof BuilderActionEditWindow)
				{
					ZalrovanInternalWindow parentWindow = ((BuilderActionEditWindow)frame).getParentWindow();
					if(parentWindow != null && parentWindow == activeFrame)
						return;
				}

				updateScopeForFrame(parentFrame);
				windowRadio.setSelected(true);
			}
			else if(frame instanceof ZalrovanAbstractFileFrame)
			{
				updateScopeForFrame((ZalrovanAbstractFileFrame)frame);
				// Method scope is chosen only when exactly one method is selected in the TCF
				// method tree; otherwise File.
				if(frame instanceof TCFFileFrame && ((TCFFileFrame)frame).getTCFMethodTree().getSelectionCount() == 1)
					methodRadio.setSelected(true);
				else
					fileRadio.setSelected(true);
			}
		}

		// Recorded only after the early returns above, so activeFrame never becomes a window whose
		// parent was the active frame.
		activeFrame = frame;

		// Results Only is cleared and disabled for window scope and for text file frames.
		if(windowRadio.isSelected()||(activeFrame != null&&activeFrame instanceof TextFileFrame))
		{
			if(resultsOnlyCheckBox.isSelected())
			{
				resultsOnlyCheckBox.setSelected(false);
			}
			if(resultsOnlyCheckBox.isEnabled())
			{
				resultsOnlyCheckBox.setEnabled(false);
			}
		}
		else
		{
			if(!resultsOnlyCheckBox.isEnabled())
			{
				resultsOnlyCheckBox.setEnabled(true);
			}
			// Every other activation re-ticks Results Only, even if the user had cleared it.
			resultsOnlyCheckBox.setSelected(true);
		}

	}
}
