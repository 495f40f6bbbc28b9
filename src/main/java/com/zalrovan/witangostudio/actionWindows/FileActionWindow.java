/*
 * Builds and runs a Swing editor window that edits a FileAction specification: a read, write or
 * delete operation on a file reached through the local file system, FTP or SMB. The constructor
 * lays out a north panel (operation, protocol and connection fields) and a center panel (file name
 * row plus a CardLayout holding one card per operation), then routes every button, radio and combo
 * event through one shared ActionListener. loadSpecification copies the FileAction into the
 * controls, and refreshContent2 copies the controls back. Both use the same numeric codes for
 * operation, read option and file-exists rule. onPostLoad registers the inputs with
 * trackComponent, and prepareSearch registers the search units for the operation that is currently
 * selected.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.SeparateEditWindow;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanPasswordField;
import com.zalrovan.witangostudio.net.NetWorkFileChooser;
import com.zalrovan.witangostudio.net.NetWorkFileObj;
import com.zalrovan.witangostudio.net.ZalrovanFTPClient;
import com.zalrovan.witangostudio.querySpecification.AbstractFileAction;
import com.zalrovan.witangostudio.querySpecification.FileAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.CustomEtchedBorder;
import com.zalrovan.witangostudio.util.ScopeUtil.ZalrovanScope;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

/**
 * Window for one file action; the inherited specification field is cast to FileAction wherever it
 * is read or written, so the window must only ever be given a FileAction.
 */
public class FileActionWindow extends ActionWindow {
    /**
     * The array order is the operation code: index 0 is read, 1 is write and 2 is delete. The same
     * index is passed to setFileOperation and tested in prepareSearch, and each string also serves
     * as the name of its CardLayout card.
     */
    static final String[] operationNames = {"Read", "Write", "Delete"};
    /**
     * Backing list for fileNameCombo; it is declared before that combo because field initializers
     * run in textual order, so moving it below would hand the combo a null list.
     */
    private Vector fileNameHistory = new Vector();
    private JPanel northPanel = new JPanel();
    ZalrovanComboBox operationCombo = new ZalrovanComboBox(operationNames);
    /**
     * Items are the protocolDescriptions values in that map's iteration order, while every handler
     * compares the selected index with FileProtocol ordinals, so the two orders have to line up
     * entry for entry.
     */
    ZalrovanComboBox protocolCombo = new ZalrovanComboBox(AbstractFileAction.protocolDescriptions.values().toArray());
    /**
     * Holds the read, write and delete cards; the operation branch of the listener flips between
     * them by name.
     */
    JPanel cardPanel = new JPanel();

    // Read operation gui elements
    private JPanel readPanel = new JPanel();
    private JLabel fileLabel = new JLabel();
    /**
     * Editable file name box; the special "Temporary File" entry is added to its model only while
     * the write operation is selected and removed otherwise.
     */
    ZalrovanComboBox fileNameCombo = new ZalrovanComboBox(this.fileNameHistory);
    JButton browseButton = new JButton();
    private JPanel readOptionsPanel = new JPanel();
    JRadioButton fileInfoRadio = new JRadioButton();
    JRadioButton entireFileRadio = new JRadioButton();
    JRadioButton firstBytesRadio = new JRadioButton();
    /**
     * Byte count for the "First" read option; refreshContent2 stores this text as the read range
     * end, not as a start.
     */
    private ZalrovanEditField firstBytesField = new ZalrovanEditField();
    private JLabel firstBytesLabel = new JLabel();
    JRadioButton lastBytesRadio = new JRadioButton();
    /**
     * Byte count for the "Last" read option; it is stored in the same read range end slot as
     * firstBytesField, so only the selected option's value survives a save.
     */
    private ZalrovanEditField lastBytesField = new ZalrovanEditField();
    private JLabel lastBytesLabel = new JLabel();
    JRadioButton rangeBytesRadio = new JRadioButton();
    /**
     * Start offset for the explicit byte range; it is the only field written to the read range
     * start.
     */
    private ZalrovanEditField rangeStartField = new ZalrovanEditField();
    private JLabel throughLabel = new JLabel();
    /**
     * End of the byte range; editable, with "EOF" preloaded as a ready choice, and its current
     * text is saved as the read range end.
     */
    private ZalrovanComboBox rangeEndCombo = new ZalrovanComboBox();

    private JPanel readVariablePanel = new JPanel();
    private JPanel filePanel = new JPanel();
    private JLabel readVariableLabel = new JLabel();
    /**
     * Scope choices for the read variable are filled in loadSpecification rather than here,
     * because they depend on whether the action sits in a method definition.
     */
    private ZalrovanComboBox readVariableScopeCombo = new ZalrovanComboBox();
    private ZalrovanComboBox readVariableNameCombo = new ZalrovanComboBox();
    private JLabel ofFileLabel = new JLabel();

    // Write operation gui elements
    private JPanel writePanel = new JPanel();
    private JPanel writeOptionsPanel;
    private JCheckBox createDirectoryCheckBox;
    private JCheckBox wildcardCheckBox;
    private JCheckBox missingFileErrorCheckBox;

    // Common write option gui elements
    private ZalrovanScrollPane dataScrollPane;
    /**
     * Text of the data to write; the separate editor window is constructed around this same pane,
     * and refreshContent2 reads its text as the write data.
     */
    ZalrovanEditPane dataPane;
    JButton separateEditButton;
    private JPanel fileExistsPanel;
    private JPanel fileAttributesPanel;
    private JLabel writeVariableLabel;
    private JPanel writeVariablePanel;
    private ZalrovanComboBox writeVariableScopeCombo;
    private ZalrovanComboBox writeVariableNameCombo;
    private JLabel dataLabel;
    /**
     * With overwriteRadio and errorRadio this forms the file-exists choice, saved as rule 0
     * (append), 1 (overwrite) or 2 (error).
     */
    private JRadioButton appendRadio;
    private JRadioButton overwriteRadio;
    private JRadioButton errorRadio;
    private JLabel macOnlyLabel;
    private JLabel macTypeLabel;
    private JLabel macCreatorLabel;
    private ZalrovanEditField macTypeField;
    private ZalrovanEditField macCreatorField;
    private JPanel deletePanel;
    private ButtonGroup readButtonGroup;
    private ButtonGroup fileExistsButtonGroup;
    /**
     * Cached separate editor for dataPane; null until the separate edit button is first pressed,
     * and refreshContent2 consults it only when it is non-null and visible.
     */
    SeparateEditWindow separateEditWindow;
    private JPanel centerPanel;
    /**
     * The four connection fields are enabled by setFtpProtocol and disabled by
     * setFileSystemProtocol. The constructor itself never changes their enabled state.
     */
    ZalrovanEditField userNameField;
    JPasswordField passwordField;
    ZalrovanEditField hostField;
    ZalrovanEditField portField;
    private JLabel userNameLabel;
    private JLabel passwordLabel;
    private JLabel hostLabel;
    private JLabel portLabel;


    /**
     * Creates every control, lays them out and wires the shared listener; no values from the
     * specification are shown until loadSpecification runs.
     */
    public FileActionWindow(String title, QuerySpecification specification) {
        super(title, specification);
        JLabel protocolLabel = new JLabel();
        writeOptionsPanel = new JPanel();
        createDirectoryCheckBox = new JCheckBox("Automatically create parent directories");
        wildcardCheckBox = new JCheckBox("Allow wildcards ( e.g. *.txt )");
        missingFileErrorCheckBox = new JCheckBox("Generate an error if file doesn't exist");
        dataScrollPane = new ZalrovanScrollPane();
        dataPane = new ZalrovanEditPane();
        separateEditButton = new JButton();
        fileExistsPanel = new JPanel();
        fileAttributesPanel = new JPanel();
        writeVariableLabel = new JLabel();
        writeVariablePanel = new JPanel();
        writeVariableScopeCombo = new ZalrovanComboBox();
        writeVariableNameCombo = new ZalrovanComboBox();
        dataLabel = new JLabel();
        appendRadio = new JRadioButton();
        overwriteRadio = new JRadioButton();
        errorRadio = new JRadioButton();
        macOnlyLabel = new JLabel();
        macTypeLabel = new JLabel();
        macCreatorLabel = new JLabel();
        macTypeField = new ZalrovanEditField();
        macCreatorField = new ZalrovanEditField();
        deletePanel = new JPanel();
        readButtonGroup = new ButtonGroup();
        fileExistsButtonGroup = new ButtonGroup();
        centerPanel = new JPanel();
        userNameField = new ZalrovanEditField();
        // A ZalrovanPasswordField is held through the JPasswordField type, so getPassword returns
        // a char array that is turned into a String wherever it is read.
        passwordField = new ZalrovanPasswordField();
        hostField = new ZalrovanEditField();
        portField = new ZalrovanEditField();
        userNameLabel = new JLabel("Username:");
        passwordLabel = new JLabel("Password:");
        hostLabel = new JLabel("Host:");
        portLabel = new JLabel("Port:");
        // The whole layout runs inside one try block; any exception is only printed, which can
        // leave the window partly built with listeners not yet attached.
        try {
            this.setSize(new Dimension(500, 600));
            this.setMinimumSize(new Dimension(450, 450));
            this.getContentPane().add(northPanel, BorderLayout.NORTH);
            northPanel.setLayout(new GridBagLayout());
            northPanel.setBorder(new CustomEtchedBorder(Color.white, new Color(165, 163, 151), false, false, false, true));
            JLabel operationLabel = new JLabel("Operation:");
            // Row 0 of the north panel holds operation label and combo in columns 0-1 and protocol
            // label and combo in columns 2-3; both combos have weightx 1.0, so they split the
            // spare width.
            northPanel.add(operationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
            northPanel.add(operationCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 10), 0, 0));

            protocolLabel.setText(ZalrovanStudioApplication.getString("Protocol"));
            northPanel.add(protocolLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
            northPanel.add(protocolCombo, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 10), 0, 0));

            // Two-row, four-column grid: host and port labels and fields on the left, user name
            // and password on the right, with the fields taking the horizontal slack.
            JPanel connectionPanel = new JPanel();
            connectionPanel.setLayout(new GridBagLayout());
            TitledBorder titleBorder = BorderFactory.createTitledBorder("Connection:");
            connectionPanel.setBorder(titleBorder);

            connectionPanel.add(hostLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 3, 0), 0, 0));
            connectionPanel.add(portLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 3, 0), 0, 0));
            connectionPanel.add(hostField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
            connectionPanel.add(portField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
            connectionPanel.add(userNameLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 3, 0), 0, 0));
            connectionPanel.add(passwordLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 3, 0), 0, 0));

            connectionPanel.add(userNameField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
            connectionPanel.add(passwordField, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));

            // Spans all four north-panel columns beneath the operation and protocol row, and it is
            // the only north-panel component that grows vertically.
            northPanel.add(connectionPanel, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

            this.getContentPane().add(centerPanel, BorderLayout.CENTER);
            centerPanel.setLayout(new BorderLayout());

            centerPanel.add(filePanel, BorderLayout.NORTH);
            fileLabel.setText("File:");
            // A fixed preferred width keeps the file name box from collapsing to its content width
            // in the grid bag row.
            fileNameCombo.setPreferredSize(new Dimension(300, 22));
            browseButton.setText("Browse");
            filePanel.setLayout(new GridBagLayout());
            filePanel.add(fileLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            // A RELATIVE gridwidth makes the combo the next-to-last cell of its row, leaving the
            // Browse button at the right edge; weightx 1.0 gives the combo all the extra width.
            filePanel.add(fileNameCombo, new GridBagConstraints(1, 0, GridBagConstraints.RELATIVE,
                    GridBagConstraints.RELATIVE, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 5, 5), 0, 0));
            filePanel.add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

            centerPanel.add(cardPanel, BorderLayout.CENTER);
            // CardLayout shows one operation card at a time; the cards are added under
            // operationNames entries, so renaming an entry changes both the card key and the combo
            // label.
            cardPanel.setLayout(new CardLayout());
            cardPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

            //////////////// The Read Operations Panel ///////
            cardPanel.add(readPanel, operationNames[0]);
            // The read card puts the option radios at the top and the destination variable row
            // below them in the center area.
            readPanel.setLayout(new BorderLayout());
            readPanel.add(readVariablePanel, BorderLayout.CENTER);
            readPanel.add(readOptionsPanel, BorderLayout.NORTH);

            readVariableLabel.setText("Store data in request variable:");
            readVariableNameCombo.setEditable(true);
            readVariablePanel.setLayout(new GridBagLayout());
            readVariablePanel.add(readVariableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
            readVariablePanel.add(readVariableScopeCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 10, 0));
            // Zero for gridwidth and gridheight is GridBagConstraints.REMAINDER, so the name combo
            // closes the row and takes the remaining width.
            readVariablePanel.add(readVariableNameCombo, new GridBagConstraints(2, 0, 0, 0, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            // Empty filler with weights 1.0 in both directions soaks up the leftover space,
            // keeping the variable row pinned to the top of the card.
            readVariablePanel.add(new JPanel(), new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

            readOptionsPanel.setLayout(new GridBagLayout());
            readOptionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(165, 163, 151)), "Read"));

            // The group makes the five read choices mutually exclusive. None is preselected here,
            // so until loadSpecification runs, no read option is chosen.
            readButtonGroup.add(fileInfoRadio);
            readButtonGroup.add(entireFileRadio);
            readButtonGroup.add(firstBytesRadio);
            readButtonGroup.add(lastBytesRadio);
            readButtonGroup.add(rangeBytesRadio);

            fileInfoRadio.setText("File Info (Size, Modification Date, etc)");
            entireFileRadio.setText("Entire File");
            firstBytesRadio.setText("First");
            firstBytesLabel.setText("bytes of the file");
            lastBytesRadio.setText("Last");
            lastBytesLabel.setText("bytes of the file");
            rangeBytesRadio.setText("Bytes");
            throughLabel.setText("through to");
            ofFileLabel.setText("of file");
            // EOF is offered as a ready value for the range end, and the box stays editable, so a
            // number can be typed instead.
            rangeEndCombo.addItem("EOF");
            rangeEndCombo.setEditable(true);

            // The option grid has five rows: file info, entire file, first N bytes, last N bytes
            // and the start-through-end range. The two whole-file rows span four columns.
            readOptionsPanel.add(fileInfoRadio, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
            readOptionsPanel.add(entireFileRadio, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
            readOptionsPanel.add(firstBytesRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            // ipadx 25 and ipady 5 widen and heighten the count field beyond its text size so it
            // stays usable when empty.
            readOptionsPanel.add(firstBytesField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 25, 5));
            readOptionsPanel.add(firstBytesLabel, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
            readOptionsPanel.add(lastBytesRadio, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            readOptionsPanel.add(lastBytesField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 25, 5));
            readOptionsPanel.add(lastBytesLabel, new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 5, 5));
            readOptionsPanel.add(rangeBytesRadio, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
            readOptionsPanel.add(rangeStartField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 0), 25, 5));
            readOptionsPanel.add(throughLabel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
            readOptionsPanel.add(rangeEndCombo, new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 0), 0, 0));
            readOptionsPanel.add(ofFileLabel, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

            //////////////////////// The Write Operations Panel ///////////////
            cardPanel.add(writePanel, operationNames[1]);
            writePanel.setLayout(new BorderLayout());

            JPanel createDirectoryPanel = new JPanel();
            createDirectoryPanel.setLayout(new GridBagLayout());
            createDirectoryPanel.add(createDirectoryCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 25, 10, 15), 0, 0));
            writePanel.add(createDirectoryPanel, BorderLayout.NORTH);
            writePanel.add(writeOptionsPanel, BorderLayout.CENTER);

            writeVariableLabel.setText("Store file name in variable:");
            writeVariableNameCombo.setEditable(true);
            writeVariablePanel.setLayout(new GridBagLayout());
            writeVariablePanel.add(writeVariableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            writeVariablePanel.add(writeVariableScopeCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 10, 0));
            writeVariablePanel.add(writeVariableNameCombo, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

            writeOptionsPanel.setLayout(new GridBagLayout());

            fileExistsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(165, 163, 151)), "If file exists:"));
            fileExistsPanel.setLayout(new GridBagLayout());

            fileAttributesPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(165, 163, 151)), "File attributes"));
            fileAttributesPanel.setLayout(new GridBagLayout());

            // Both scrollbars are always shown, so the pane's viewport size does not jump as the
            // data text grows.
            dataScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            dataScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            dataScrollPane.getViewport().add(dataPane);
            separateEditButton.setText("Open in a separate editor");
            fileExistsButtonGroup.add(appendRadio);
            fileExistsButtonGroup.add(overwriteRadio);
            fileExistsButtonGroup.add(errorRadio);

            appendRadio.setPreferredSize(new Dimension(200, 20));
            appendRadio.setText("Append to it");
            // Append is the default file-exists choice until loadSpecification or setFtpProtocol
            // selects another.
            appendRadio.setSelected(true);
            overwriteRadio.setPreferredSize(new Dimension(200, 20));
            overwriteRadio.setText("Overwrite it");
            errorRadio.setPreferredSize(new Dimension(200, 20));
            errorRadio.setText("Generate an error");

            dataLabel.setText("Data to write:");
            macOnlyLabel.setText("Used by Mac OS servers only.");
            macTypeLabel.setText("Type:");
            macCreatorLabel.setText("Creator:");

            fileExistsPanel.add(appendRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            fileExistsPanel.add(overwriteRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            fileExistsPanel.add(errorRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

            fileAttributesPanel.add(macOnlyLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            fileAttributesPanel.add(macTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            fileAttributesPanel.add(macTypeField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
            fileAttributesPanel.add(macCreatorLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            fileAttributesPanel.add(macCreatorField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

            writeOptionsPanel.add(dataLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 50), 15, 5));
            // Weights of 1.0 both ways let the data area take all the spare room of the write
            // card, and ipadx 331 / ipady 59 enlarge its minimum size.
            writeOptionsPanel.add(dataScrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 331, 59));
            writeOptionsPanel.add(separateEditButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            // The two option boxes share row 3; the negative ipadx narrows the file-exists box so
            // the attributes box beside it gets more room.
            writeOptionsPanel.add(fileExistsPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 10), -12, 20));
            writeOptionsPanel.add(fileAttributesPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 80, 13));
            writeOptionsPanel.add(writeVariablePanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

            ///////////////// The Delete Operations Panel /////////////////
            cardPanel.add(deletePanel, operationNames[2]);
            // The delete card holds only the wildcard and missing-file checkboxes, plus a filler
            // that pushes them to the top.
            deletePanel.setLayout(new GridBagLayout());
            deletePanel.add(wildcardCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 25, 10, 5), 0, 0));
            deletePanel.add(missingFileErrorCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 25, 10, 15), 0, 0));
            deletePanel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            // A single listener serves all wired controls and picks its branch by comparing the
            // event source with each field by identity, so a new control needs both a branch here
            // and an addActionListener call below.
            ActionListener listener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Object source = e.getSource();
                    if (source == operationCombo) {
                        // An index of -1 means nothing is selected. In that case the card is not
                        // switched, but the remaining steps of this branch still run.
                        int i = operationCombo.getSelectedIndex();
                        if (i != -1)
                            ((CardLayout) cardPanel.getLayout()).show(cardPanel, operationNames[i]);

                        // the temporary file choice is only offered for writing
                        if (i == 1) {
                            // The getIndexOf checks keep the entry unique. For example, switching
                            // from Write to Read removes "Temporary File", and switching back to
                            // Write adds it once again.
                            if (((DefaultComboBoxModel) fileNameCombo.getModel()).getIndexOf(
                                    "Temporary File") == -1)
                                fileNameCombo.addItem("Temporary File");
                        } else {
                            if (((DefaultComboBoxModel) fileNameCombo.getModel()).getIndexOf(
                                    "Temporary File") != -1)
                                fileNameCombo.removeItem("Temporary File");
                        }
                        // The operation change is written into the specification at once, unlike
                        // other edits that wait for refreshContent2, and updateFlags and
                        // refreshDisplay follow so the rest of the display can react.
                        FileAction action = (FileAction) FileActionWindow.this.specification;
                        action.setFileOperation(operationCombo.getSelectedIndex());
                        action.updateFlags();
                        refreshDisplay();
                        fileNameCombo.requestFocus();
                    } else if (source == protocolCombo) {
                        // Every index other than the file-system ordinal takes the FTP setup path,
                        // so choosing SMB also enables the connection fields and disables the byte
                        // options.
                        int i = protocolCombo.getSelectedIndex();
                        if (i == AbstractFileAction.FileProtocol.FileSystem.ordinal()) {
                            setFileSystemProtocol();
                        } else {
                            setFtpProtocol();
                        }
                    } else if (source == entireFileRadio || source == fileInfoRadio) {
                        hideRangeFields();
                    } else if (source == firstBytesRadio) {
                        showFirstBytesFields();
                    } else if (source == lastBytesRadio) {
                        showLastBytesFields();
                    } else if (source == rangeBytesRadio) {
                        showRangeStartFields();
                    } else if (source == separateEditButton) {//SeparateEditButton
                        // The parent frame is first asked for an existing editor window, so
                        // repeated clicks reuse one window instead of opening several.
                        separateEditWindow = (SeparateEditWindow) getParentFrame().getSeparateEditWindow(null);
                        if (separateEditWindow == null) {
                            // A new editor is built around dataPane itself and registered with the
                            // parent frame through addWindow before it is shown.
                            separateEditWindow = new SeparateEditWindow(dataPane, getTitle() + " : Data to Write");
                            separateEditWindow.setParentFrame(getParentFrame());
                            getParentFrame().addWindow(separateEditWindow, false);
                        }
                        separateEditWindow.showWindow();
                    } else if (source == browseButton) {
                        int i = protocolCombo.getSelectedIndex();
                        if (i == AbstractFileAction.FileProtocol.FileSystem.ordinal()) {
                            // With the file-system protocol a local chooser is used; when
                            // getFilePath returns null, the file name box keeps its text.
                            String filePath = ZalrovanStudioApplication.getFilePath("Select File", null, true);
                            if (filePath != null) {
                                fileNameCombo.selectText(filePath, true);
                            }
                        } else if (i == AbstractFileAction.FileProtocol.FTP.ordinal()) {
                            // The FTP client is built from the connection fields as currently
                            // typed, port included as a string, and the current file name text is
                            // used as the directory to load first.
                            String username = userNameField.getText();
                            String password = new String(passwordField.getPassword());
                            String host = hostField.getText();
                            String port = portField.getText();
                            String filePath = fileNameCombo.getCurrentText();
                            ZalrovanFTPClient ftp = new ZalrovanFTPClient(username, password, host, port);
                            try {
                                NetWorkFileObj fileObj = ftp.loadDirectory(filePath);
                                NetWorkFileChooser chooser = new NetWorkFileChooser(ftp, fileObj,
                                        NetWorkFileChooser.FileType.FileOnly, true);
                                // Only the first selected path is taken, and a null or empty
                                // result leaves the file name untouched.
                                String[] files = chooser.getFilePaths();
                                if (files != null && files.length > 0) {
                                    fileNameCombo.selectText(files[0], true);
                                }
                            } catch (IOException ex) {
                                ZalrovanStudioApplication.showError(ex.getMessage());
                            }
                        } else if (i == AbstractFileAction.FileProtocol.SMB.ordinal()) {
                            ZalrovanStudioApplication.showWarning("This function has not implemented");
                        }
                    }
                }
            };
            // Clearing the selection before making the box editable starts it with empty text
            // rather than the first history entry.
            fileNameCombo.setSelectedIndex(-1);
            fileNameCombo.setEditable(true);
            // Listeners are attached only after every control exists, so building the layout above
            // triggers none of the handlers.
            operationCombo.addActionListener(listener);
            protocolCombo.addActionListener(listener);
            fileInfoRadio.addActionListener(listener);
            entireFileRadio.addActionListener(listener);
            firstBytesRadio.addActionListener(listener);
            lastBytesRadio.addActionListener(listener);
            rangeBytesRadio.addActionListener(listener);
            separateEditButton.addActionListener(listener);
            browseButton.addActionListener(listener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After a search, the data pane is revalidated so its layout is recomputed with whatever the
     * search changed.
     */
    @Override
    public final void onSearchDone() {
        dataPane.revalidate();
    }

    /**
     * The file name is always searchable. The read fields join only while Read is selected and the
     * write fields only while Write is selected, so the Delete operation searches the file name
     * alone.
     */
    @Override
    protected final void prepareSearch() {
        addSearchUnit((ZalrovanSearchUnit) fileNameCombo);
        int i = operationCombo.getSelectedIndex();
        if (i == 0) {// read
            addSearchUnit((ZalrovanSearchUnit) firstBytesField);
            addSearchUnit((ZalrovanSearchUnit) lastBytesField);
            addSearchUnit((ZalrovanSearchUnit) rangeStartField);
            addSearchUnit((ZalrovanSearchUnit) rangeEndCombo);
            addSearchUnit((ZalrovanSearchUnit) readVariableNameCombo);

        } else if (i == 1) {// write
            addSearchUnit((ZalrovanSearchUnit) dataPane);
            addSearchUnit((ZalrovanSearchUnit) macTypeField);
            addSearchUnit((ZalrovanSearchUnit) macCreatorField);
            addSearchUnit((ZalrovanSearchUnit) writeVariableNameCombo);
        }
    }

    /**
     * Enables the range start and end and disables the first and last byte counts. Each guard
     * changes a field only when it is not already in the target state.
     */
    final void showRangeStartFields() {
        if (firstBytesField.isEnabled())
            firstBytesField.setEnabled(false);
        if (lastBytesField.isEnabled())
            lastBytesField.setEnabled(false);
        if (!rangeStartField.isEnabled())
            rangeStartField.setEnabled(true);
        if (!rangeEndCombo.isEnabled())
            rangeEndCombo.setEnabled(true);
    }

    /**
     * Disables all four byte fields; used when file info or the entire file is chosen, and by
     * setFtpProtocol.
     */
    final void hideRangeFields() {
        if (firstBytesField.isEnabled())
            firstBytesField.setEnabled(false);
        if (lastBytesField.isEnabled())
            lastBytesField.setEnabled(false);
        if (rangeStartField.isEnabled())
            rangeStartField.setEnabled(false);
        if (rangeEndCombo.isEnabled())
            rangeEndCombo.setEnabled(false);
    }

    /**
     * Re-enables the byte-count radios and labels and greys out the connection fields. The byte
     * fields' own enabled state is left as the last radio handler set it, and the file-exists
     * choice is not touched.
     */
    final void setFileSystemProtocol() {
        firstBytesRadio.setEnabled(true);
        lastBytesRadio.setEnabled(true);
        rangeBytesRadio.setEnabled(true);
        firstBytesLabel.setEnabled(true);
        lastBytesLabel.setEnabled(true);
        throughLabel.setEnabled(true);
        ofFileLabel.setEnabled(true);
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
        userNameLabel.setEnabled(false);
        passwordLabel.setEnabled(false);
        hostField.setEnabled(false);
        portField.setEnabled(false);
        hostLabel.setEnabled(false);
        portLabel.setEnabled(false);
    }

    /**
     * Enables only the first-bytes count and disables the other three byte fields.
     */
    final void showFirstBytesFields() {
        if (!firstBytesField.isEnabled())
            firstBytesField.setEnabled(true);
        if (lastBytesField.isEnabled())
            lastBytesField.setEnabled(false);
        if (rangeStartField.isEnabled())
            rangeStartField.setEnabled(false);
        if (rangeEndCombo.isEnabled())
            rangeEndCombo.setEnabled(false);
    }

    /**
     * Enables only the last-bytes count and disables the other three byte fields.
     */
    final void showLastBytesFields() {
        if (firstBytesField.isEnabled())
            firstBytesField.setEnabled(false);
        if (!lastBytesField.isEnabled())
            lastBytesField.setEnabled(true);
        if (rangeStartField.isEnabled())
            rangeStartField.setEnabled(false);
        if (rangeEndCombo.isEnabled())
            rangeEndCombo.setEnabled(false);
    }

    /**
     * Restricts reading to file info or the entire file, enables the connection fields and forces
     * the overwrite rule.
     */
    final void setFtpProtocol() {
        if (!fileInfoRadio.isEnabled())
            fileInfoRadio.setEnabled(true);
        if (!entireFileRadio.isEnabled())
            entireFileRadio.setEnabled(true);
        // If a byte-range radio was selected, Entire File takes over. For example, with "Last"
        // chosen, switching to FTP selects Entire File, and hideRangeFields then disables the
        // count field.
        if (!fileInfoRadio.isSelected() && !entireFileRadio.isSelected()) {
            entireFileRadio.setSelected(true);
        }
        hideRangeFields();
        firstBytesRadio.setEnabled(false);
        lastBytesRadio.setEnabled(false);
        rangeBytesRadio.setEnabled(false);
        firstBytesLabel.setEnabled(false);
        lastBytesLabel.setEnabled(false);
        throughLabel.setEnabled(false);
        ofFileLabel.setEnabled(false);
        // Overwrite is selected on every switch to FTP, replacing an earlier append or error
        // choice shown in the window.
        overwriteRadio.setSelected(true);
        userNameField.setEnabled(true);
        passwordField.setEnabled(true);
        userNameLabel.setEnabled(true);
        passwordLabel.setEnabled(true);
        hostField.setEnabled(true);
        portField.setEnabled(true);
        hostLabel.setEnabled(true);
        portLabel.setEnabled(true);
    }

    /**
     * Runs after loading and passes each editable input to the base class's trackComponent; a
     * control missing from this list is never handed to it.
     */
    @Override
    protected final void onPostLoad() {
        trackComponent((Component) operationCombo);
        trackComponent((Component) protocolCombo);
        trackComponent((Component) fileNameCombo);
        trackComponent(fileInfoRadio);
        trackComponent(entireFileRadio);
        trackComponent(firstBytesRadio);
        trackComponent(lastBytesRadio);
        trackComponent(rangeBytesRadio);
        trackComponent((Component) readVariableNameCombo);
        trackComponent((Component) firstBytesField);
        trackComponent((Component) lastBytesField);
        trackComponent((Component) rangeStartField);
        trackComponent((Component) rangeEndCombo);
        trackComponent(createDirectoryCheckBox);
        trackComponent(appendRadio);
        trackComponent(overwriteRadio);
        trackComponent(errorRadio);
        trackComponent((Component) dataPane);
        trackComponent((Component) macTypeField);
        trackComponent((Component) macCreatorField);
        trackComponent((Component) writeVariableNameCombo);
        trackComponent(passwordField);
        trackComponent((Component) userNameField);
        trackComponent(wildcardCheckBox);
        trackComponent(missingFileErrorCheckBox);
        trackComponent((Component) hostField);
        trackComponent((Component) portField);
    }

    /**
     * Copies the FileAction into the controls. Operation and protocol are set before the read
     * option and the file-exists rule, so the stored choices are applied after any field states
     * set by protocol handling.
     */
    @Override
    protected final void loadSpecification() {
        FileAction action = (FileAction) specification;

        // Both scope combos are emptied and refilled on every load, so repeated loads do not pile
        // up duplicates. Method scope is offered only inside a method definition.
        readVariableScopeCombo.removeAllItems();
        readVariableScopeCombo.addItem(ZalrovanScope.Request);
        if (action.isInMethodDefinition())
            readVariableScopeCombo.addItem(ZalrovanScope.Method);

        writeVariableScopeCombo.removeAllItems();
        writeVariableScopeCombo.addItem(ZalrovanScope.Request);
        if (action.isInMethodDefinition())
            writeVariableScopeCombo.addItem(ZalrovanScope.Method);
        int i = action.getFileOperation();
        operationCombo.setSelectedIndex(i);
        protocolCombo.setSelectedIndex(action.getFileProtocol().ordinal());
        fileNameCombo.selectText(action.getFileName(), true);
        // Credentials are loaded only for network protocols. Host and port are loaded always,
        // matching what refreshContent2 writes.
        if (action.getFileProtocol() != AbstractFileAction.FileProtocol.FileSystem) {
            userNameField.setText(action.getUserName());
            passwordField.setText(action.getPassword());
        }
        hostField.setText(action.getHost());
        portField.setText(action.getPort());

        i = action.getReadOption();
        // Read option codes: 4 file info, 0 entire file, 1 first N bytes, 2 last N bytes, 3
        // start-through-end range. Any other value leaves the radios as they were.
        if (i == 4) { // file info
            fileInfoRadio.setSelected(true);
            hideRangeFields();
        } else if (i == 0) { // entire file
            entireFileRadio.setSelected(true);
            hideRangeFields();
        } else if (i == 1) { // first bytes
            firstBytesRadio.setSelected(true);
            showFirstBytesFields();
            // First and last byte counts are both read back from the range end slot. For example,
            // a saved readOption 2 with end "100" selects Last and fills lastBytesField with 100.
            if (action.getReadRangeEnd() != null)
                firstBytesField.setText(action.getReadRangeEnd());
        } else if (i == 2) { // last bytes
            lastBytesRadio.setSelected(true);
            showLastBytesFields();
            if (action.getReadRangeEnd() != null)
                lastBytesField.setText(action.getReadRangeEnd());
        } else if (i == 3) { // byte range
            rangeBytesRadio.setSelected(true);
            showRangeStartFields();
            if (action.getReadRangeStart() != null)
                rangeStartField.setText(action.getReadRangeStart());
            // For the explicit range, the start goes to the text field only when non-null, while
            // the end is passed to the combo as it is.
            rangeEndCombo.selectText(action.getReadRangeEnd(), false);
        }
        readVariableNameCombo.selectText(action.getReadVariableName(), false);
        readVariableScopeCombo.setSelectedItem(action.getReadVariableScope());

        createDirectoryCheckBox.setSelected(action.getCreatingDirectory());
        // File-exists codes are 0 append, 1 overwrite, 2 error; any other value keeps whatever
        // radio is currently selected.
        i = action.getFileExistsRule();
        if (i == 0) { // append
            appendRadio.setSelected(true);
        } else if (i == 1) { // overwrite
            overwriteRadio.setSelected(true);
        } else if (i == 2) { // error
            errorRadio.setSelected(true);
        }

        // A null write text leaves the data pane's current content in place instead of clearing
        // it.
        if (action.getWriteData() != null) {
            dataPane.setText(action.getWriteData());
        }
        macTypeField.setText(action.getMacFileType());
        macCreatorField.setText(action.getMacFileCreater());
        // The write variable's scope is restored only together with a non-null name, so a missing
        // name keeps the previous scope selection.
        if (action.getWriteVariableName() != null) {
            writeVariableNameCombo.selectText(action.getWriteVariableName(), false);
            writeVariableScopeCombo.setSelectedItem(action.getWriteVariableScope());
        }
        wildcardCheckBox.setSelected(action.getAllowingWildcard());
        missingFileErrorCheckBox.setSelected(action.isErrorNotExists());
    }

    /**
     * Copies every control back into the FileAction, using the same codes that loadSpecification
     * reads.
     */
    @Override
    protected final void refreshContent2() {
        // When the separate editor is open, applyText runs before dataPane is read below, so what
        // it applies is included in the write data.
        if (separateEditWindow != null && separateEditWindow.isVisible()) {
            separateEditWindow.applyText();
        }

        FileAction action = (FileAction) specification;
        // fill all the gui elements into the specification as well
        action.setFileOperation(operationCombo.getSelectedIndex());

        // Set only for FTP and SMB; it decides whether the user name and password are written into
        // the action.
        boolean connectServer = false;
        int i = protocolCombo.getSelectedIndex();
        if (i == AbstractFileAction.FileProtocol.FileSystem.ordinal()) {
            action.setFileProtocol(AbstractFileAction.FileProtocol.FileSystem);
        } else if (i == AbstractFileAction.FileProtocol.FTP.ordinal()) {
            action.setFileProtocol(AbstractFileAction.FileProtocol.FTP);
            connectServer = true;
        } else if (i == AbstractFileAction.FileProtocol.SMB.ordinal()) {
            action.setFileProtocol(AbstractFileAction.FileProtocol.SMB);
            connectServer = true;
        }
        // With the file-system protocol the stored credentials are left unchanged, whereas host
        // and port below are written for every protocol.
        if (connectServer) {
            action.setUserName(userNameField.getText());
            action.setPassword(new String(passwordField.getPassword()));
        }
        action.setFileName(fileNameCombo.getCurrentText());
        action.setHost(hostField.getText());
        action.setPort(portField.getText());

        // Only the selected option's byte fields are saved. For example, choosing First with 50
        // writes readOption 1 and range end "50", leaving the stored range start as it was. With
        // no radio selected, the stored read option is kept.
        if (fileInfoRadio.isSelected()) {
            action.setReadOption(4);
        } else if (entireFileRadio.isSelected()) {
            action.setReadOption(0);
        } else if (firstBytesRadio.isSelected()) {
            action.setReadOption(1);
            action.setReadRangeEnd(firstBytesField.getText());
        } else if (lastBytesRadio.isSelected()) {
            action.setReadOption(2);
            action.setReadRangeEnd(lastBytesField.getText());
        } else if (rangeBytesRadio.isSelected()) {
            action.setReadOption(3);
            action.setReadRangeStart(rangeStartField.getText());
            // The range end comes from the combo's current text, so a typed number or the EOF
            // entry is stored as a plain string.
            action.setReadRangeEnd(rangeEndCombo.getCurrentText());
        }
        action.setReadVariableName(readVariableNameCombo.getCurrentText());
        action.setReadVariableScope((ZalrovanScope) readVariableScopeCombo.getSelectedItem());

        action.setCreatingDirectory(createDirectoryCheckBox.isSelected());
        // Append, overwrite and error map to rules 0, 1 and 2, and with none selected, the stored
        // rule is kept.
        if (appendRadio.isSelected()) {
            action.setFileExistsRule(0);
        } else if (overwriteRadio.isSelected()) {
            action.setFileExistsRule(1);
        } else if (errorRadio.isSelected()) {
            action.setFileExistsRule(2);
        }
        // All write settings are saved whatever operation is selected, so switching to Read or
        // Delete keeps the write data in the specification.
        action.setWriteData(dataPane.getText());
        action.setMacFileType(macTypeField.getText());
        action.setMacFileCreater(macCreatorField.getText());
        action.setWriteVariableName(writeVariableNameCombo.getCurrentText());
        action.setWriteVariableScope((ZalrovanScope) writeVariableScopeCombo.getSelectedItem());

        // The delete options are likewise written for every operation, taken straight from the two
        // checkboxes.
        action.setAllowingWildcard(wildcardCheckBox.isSelected());
        action.setErrorNotExists(missingFileErrorCheckBox.isSelected());
    }
}
