/*
 * Edits the SOAP header parameters of a WebServiceAction. A name table on the left lists the
 * parameters, and choosing one fills the detail area (read-only name, type combo, value table) and
 * the attribute area (role, encoding style, mustUnderstand). Edits flow back into
 * SoapHeadParameterItem objects by two routes: actionPerformed and syncEncodingStyle write to the
 * item at the name table's selected row, while onRowSelected and onIndexChanged write to the
 * private selectedItem field that selectParameter keeps. loadFromAction hands the action's header
 * list to the name table, and addSearchUnits and replaceText walk that same list. addSearchUnits
 * commits open cell edits first, and replaceText rewrites the list directly, refreshing widgets
 * only for the parameter currently shown.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ObjectsTreeDropListener;
import com.zalrovan.witangostudio.actionWindows.control.WebServiceParameterNameTable;
import com.zalrovan.witangostudio.actionWindows.control.WebServiceParameterValueTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.SoapHeadParameterItem;
import com.zalrovan.witangostudio.querySpecification.WebServiceAction;
import com.zalrovan.witangostudio.util.StringSearchUnit;
import com.zalrovan.witangostudio.util.TableCellSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;
import com.zalrovan.witangostudio.util.ZalrovanTextSearchUnit;
import com.zalrovan.witangostudio.webservice.WebServiceConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Serves as its own ActionListener for the type combo, role combo and checkbox, and as
 * DocumentListener for the encoding style field only. The Document property "owner" set in the
 * constructor lets syncEncodingStyle tell which field changed.
 */
public class WebServiceActionWindow_Header extends WebServiceActionWindowInterface
    implements ActionListener, DocumentListener
{
    //TODO localize

    //*********************************//
    //            Members
    //*********************************//
    private SoapHeadParameterItem selectedItem = null;

    /**
     * These three panels are the BorderLayout regions: leftPanel (WEST) holds the name table,
     * detailPanel (CENTER) holds name, type and values, and attributePanel (SOUTH) holds role,
     * encoding style and mustUnderstand.
     */
    private JPanel leftPanel = new JPanel();
    private JPanel detailPanel = new JPanel();
    private JPanel attributePanel = new JPanel();

    //parameter fields
    private JLabel nameLabel = new JLabel();
    /**
     * Made read-only in the constructor; the name is changed in the name table and mirrored here
     * by onRowSelected or selectParameter, and the field is also a drop target.
     */
    private JTextField nameField = new ZalrovanEditField();
    private JLabel typeLabel = new JLabel();
    /**
     * The selected index doubles as the parameter's type code: actionPerformed stores
     * getSelectedIndex() as the type, and selectParameter selects getType() back, so the order of
     * WebServiceConstants.soapTypeNames fixes the codes. Type 0 puts the value table in single-row
     * mode.
     */
    private JComboBox typeComboBox = new ZalrovanComboBox(WebServiceConstants.soapTypeNames);

    //parameter values
    private JLabel valueLabel = new JLabel();

    //attribute fields
    private JLabel    headerLabel           = new JLabel();
    private JCheckBox mustUnderstandCheckBox = new JCheckBox();
    private JLabel roleLabel = new JLabel();
    /**
     * A user pick at index i stores WebServiceConstants.soapRoleUris[i]. selectParameter instead
     * selects by the role string, and replaceText writes the combo's editor text.
     */
    private ZalrovanComboBox roleComboBox = new ZalrovanComboBox(WebServiceConstants.soapRoleUris);
    private JLabel encodingStyleLabel = new JLabel();
    /**
     * Every text change reaches syncEncodingStyle through insertUpdate or removeUpdate, so the
     * parameter's encodingStyle follows the field on each edit.
     */
    private ZalrovanEditField encodingStyleField = new ZalrovanEditField();

    //SOAP head parameter names
    private ZalrovanScrollPane nameTableScrollPane = new ZalrovanScrollPane();
    /**
     * Lists the header parameters given by loadFromAction, one SoapHeadParameterItem per row
     * fetched with getParameterItem; its selected row is what actionPerformed and
     * syncEncodingStyle write to.
     */
    WebServiceParameterNameTable nameTable = new WebServiceParameterNameTable(true);

    //SOAP call parameter values
    private ZalrovanScrollPane valueTableScrollPane = new ZalrovanScrollPane();
    /**
     * Shows the call parameter values of the parameter chosen in selectParameter. It is emptied
     * with setData(null) on activation and on load, and onIndexChanged copies an edited row back
     * into the item's list.
     */
    private WebServiceParameterValueTable valueTable = new WebServiceParameterValueTable();

    // Some objects to control the look of the panel
    private Border outerBorder    =
        BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(
                BevelBorder.LOWERED, Color.white, Color.white,
                new Color(103, 101, 98), new Color(148, 145, 140)),
            BorderFactory.createEmptyBorder(15, 15, 15, 15));

    /**
     * Shared by the name table's scroll pane and both titled borders.
     */
    private Border etchedBorder  =
        BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    private Border paddingBorder =
        BorderFactory.createEmptyBorder(0, 0, 10, 10);

    private Border detailTitledBorder =
        new TitledBorder(etchedBorder, "Parameter Detail");
    private Border attributeTitledBorder =
        new TitledBorder(etchedBorder, "Parameter Attribute");

    private Border detailPanelBorder =
        BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(0, 0, 10, 0),
            detailTitledBorder);

    private Border attributePanelBorder =
        BorderFactory.createCompoundBorder(
            attributeTitledBorder,
            BorderFactory.createEmptyBorder(0, 0, 0, 0));

    private Dimension labelSize = new Dimension(50, 20);
    private Dimension fieldSize = new Dimension(210, 20);
    private Dimension listFieldSize = new Dimension(210, 90);

    private GridBagLayout gridBagLayout = new GridBagLayout();


    //*********************************//
    //         Constructor Method
    //*********************************//
    public WebServiceActionWindow_Header(ActionWindow actionWindow)
    {
        super(actionWindow);
        try
        {
            leftPanel.setBorder(paddingBorder);
            leftPanel.setPreferredSize(new Dimension(150, 150));
            leftPanel.setLayout(new BorderLayout());
            headerLabel.setMaximumSize(new Dimension(34, 20));
            headerLabel.setMinimumSize(new Dimension(34, 20));
            headerLabel.setPreferredSize(new Dimension(34, 20));
            headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
            headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            headerLabel.setText("Header Parameters:");
            nameTableScrollPane.setBorder(etchedBorder);
            typeLabel.setBackground(Color.cyan);
            // The scroll pane takes the table's own viewport rather than wrapping the table; the
            // value table below is set up the same way.
            nameTableScrollPane.setViewport(nameTable.getTableViewport());
            // One listener watches both row selection and model changes of the name table, and it
            // is given this panel as its target.
            NameTableListener nameTableListener = new NameTableListener(this);
            nameTable.getSelectionModel().addListSelectionListener(nameTableListener);
            nameTable.getModel().addTableModelListener(nameTableListener);
            detailPanel.setBorder(detailPanelBorder);
            detailPanel.setLayout(gridBagLayout);
            nameLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            nameLabel.setText("Name:");
            nameLabel.setPreferredSize(new Dimension(50, 15));
            nameField.setPreferredSize(new Dimension(180, 20));
            nameField.setEditable(false);
            typeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            typeLabel.setText("Type:");
            typeLabel.setPreferredSize(new Dimension(50, 15));
            typeComboBox.setPreferredSize(new Dimension(110, 20));
            // Starts with no type selected. actionPerformed ignores index -1, so this and later
            // resets to -1 leave every parameter's type untouched.
            typeComboBox.setSelectedIndex(-1);
            typeComboBox.addActionListener(this);
            attributePanel.setLayout(new GridBagLayout());
            attributePanel.setBorder(attributePanelBorder);
            mustUnderstandCheckBox.setText("MustUnderstand: ");
            mustUnderstandCheckBox.addActionListener(this);
            // 2 is SwingConstants.LEFT, so the text sits to the left of the box and the pair is
            // left-aligned.
            mustUnderstandCheckBox.setHorizontalTextPosition(2);
            mustUnderstandCheckBox.setHorizontalAlignment(2);
            mustUnderstandCheckBox.setPreferredSize(new Dimension(150, 20));
            encodingStyleLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            encodingStyleLabel.setPreferredSize(new Dimension(80, 20));
            encodingStyleLabel.setText("EncodingStyle:");
            encodingStyleField.setPreferredSize(new Dimension(350, 20));
            // The listener and the "owner" tag together let syncEncodingStyle recognise this
            // document; a document without that tag is ignored.
            encodingStyleField.getDocument().addDocumentListener(this);
            encodingStyleField.getDocument().putProperty("owner", "encodingTextField");
            roleLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            roleLabel.setText("Role:");
            roleLabel.setPreferredSize(new Dimension(80, 20));
            roleComboBox.setSelectedIndex(-1);
            roleComboBox.setPreferredSize(new Dimension(350, 20));
            roleComboBox.addActionListener(this);
            valueLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            valueLabel.setText("Value/Values:");
            valueLabel.setPreferredSize(labelSize);
            this.setLayout(new BorderLayout());
            this.setBorder(outerBorder);
            this.add(detailPanel, BorderLayout.CENTER);
            this.add(leftPanel, BorderLayout.WEST);
            this.add(attributePanel, BorderLayout.SOUTH);
            leftPanel.add(headerLabel, BorderLayout.NORTH);
            leftPanel.add(nameTableScrollPane, BorderLayout.CENTER);
            // Anchor 17 is GridBagConstraints.WEST, 10 is CENTER and fill 2 is HORIZONTAL. weightx
            // 1.0 lets the field column take the extra width while the labels keep their size.
            attributePanel.add(roleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 0, 0), 0, 0));
            attributePanel.add(roleComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(10, 0, 0, 10), 0, 5));
            attributePanel.add(encodingStyleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 10, 0, 0), 0, 0));
            attributePanel.add(encodingStyleField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 10), 0, 5));
            attributePanel.add(mustUnderstandCheckBox, new GridBagConstraints(0, 2, 2, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 5, 0, 0), 0, 0));
            valueTableScrollPane.setViewport(valueTable.getTableViewport());
            detailPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 10, 0, 0), 0, 0));
            detailPanel.add(typeLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 5, 0, 10), 0, 0));
            detailPanel.add(nameField, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 10, 5, 0), 0, 5));
            detailPanel.add(typeComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 5, 5, 10), 0, 5));
            detailPanel.add(valueLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 10, 0, 10), 0, 0));
            // The value table spans both columns and is the only cell with weighty 1.0 and fill 1
            // (BOTH), so it absorbs all spare height; anchor 15 is SOUTH.
            detailPanel.add(valueTableScrollPane, new GridBagConstraints(0, 3, 2, 1, 1.0D, 1.0D, 15, 1, new Insets(5, 10, 10, 10), 0, 0));
            return;
        }
        catch (Exception e)
        {
            // A failure here only prints the stack trace, leaving the panel with whatever had been
            // built up to that point.
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Reads the name table's selected row, not the selectedItem field. If that lookup yields
        // null, the event is dropped.
        int nameTableSelectedRow = nameTable.getSelectedRow();
        SoapHeadParameterItem selectedItem = (SoapHeadParameterItem) nameTable.getParameterItem(nameTableSelectedRow);
        if (selectedItem == null)
        {
            return;
        }

        Object source = event.getSource();
        if (source == typeComboBox)
        {
            int selectedIndex = typeComboBox.getSelectedIndex();
            // Programmatic resets such as clearFields2's setSelectedIndex(-1) also fire an action
            // event; this guard keeps them from writing an invalid type.
            if (selectedIndex == -1)
            {
                return;
            }

            // Comparing first means selectParameter's own setSelectedIndex(getType()), which fires
            // this listener, changes nothing and does not reset the value table mode.
            if (selectedItem.getType() != selectedIndex)
            {
                selectedItem.setType(selectedIndex);
                //type 0 switches the value table to single row mode
                valueTable.setSingleRowMode(selectedItem.getType() == 0);
            }
        }
        else if (source == mustUnderstandCheckBox)
        {
            // Only user clicks land here, because setSelected in selectParameter and clearFields2
            // changes the box without firing an ActionEvent.
            selectedItem.mustUnderstand = mustUnderstandCheckBox.isSelected();
        }
        else if (source == roleComboBox)
        {
            int selectedIndex = roleComboBox.getSelectedIndex();
            if (selectedIndex == -1)
            {
                return;
            }

            // For example, index 2 stores soapRoleUris[2] as the role URI string.
            String role = WebServiceConstants.soapRoleUris[selectedIndex];
            selectedItem.role = role;
        }
    }

    //Collect search units for the header parameters
    @Override
    final public void addSearchUnits(ZalrovanSearchTask task, WebServiceAction specification)
    {
        // Stops any open cell edit first, so a value still being typed into either table is
        // committed before the list is read.
        commitEdits(specification);
        ArrayList<SoapHeadParameterItem> list = specification.getHeadParameterList();
        for (int i = 0; i < list.size(); i++)
        {
            SoapHeadParameterItem parameter = list.get(i);

            //name
            TableCellSearchUnit searchUnit = new WebServiceActionWindow_Header$NameTableNameSearchUnit(this, i, nameTable, parameter.getName());
            // For each parameter i the task gets, in order: the name (row i, column 0 of the name
            // table, through the subclass whose deselectAll and selectMatch do nothing); each
            // value v; then the encoding style and the role. A parameter with 3 values therefore
            // adds 6 units.
            searchUnit.setRow(i);
            searchUnit.setColumn(0);
            task.addUnit(searchUnit);

            //values
            ArrayList<String> valueList = parameter.getCallParameterValues();
            for (int v = 0; v < valueList.size(); v++)
            {
                // The first argument is the parameter index i, while the row is the value's
                // position v, because the value table shows one parameter's values at a time.
                TableCellSearchUnit valueSearchUnit = new TableCellSearchUnit(i, valueTable, valueList.get(v));
                valueSearchUnit.setRow(v);
                valueSearchUnit.setColumn(0);
                task.addUnit(valueSearchUnit);
            }

            task.addUnit(new StringSearchUnit(i, encodingStyleField, parameter.getEncodingStyle()));
            task.addUnit(new StringSearchUnit(i, roleComboBox, parameter.getRole()));
        }
    }

    @Override
    public void changedUpdate(DocumentEvent event)
    {
    }

    @Override
    public void insertUpdate(DocumentEvent event)
    {
        // JTextComponent.setText replaces text by a remove followed by an insert. A programmatic
        // setText therefore also reaches syncEncodingStyle, and the final insert leaves the full
        // new text in the item.
        syncEncodingStyle(event);
    }

    @Override
    final public void onRowSelected(int row)
    {
        // Expects column 0 to hold a non-null String. When it already matches the field, the name
        // is neither re-shown nor rewritten.
        String name = (String) nameTable.getValueAt(row, 0);
        if (name.equals(nameField.getText()))
        {
            return;
        }

        nameField.setText(name);
        // Falls back to the item at the given row only while no parameter has been chosen;
        // otherwise the name goes into the item that selectParameter last set.
        if (selectedItem == null)
        {
            selectedItem = (SoapHeadParameterItem) nameTable.getParameterItem(row);
        }

        if (selectedItem != null)
        {
            selectedItem.setName(name);
        }
    }

    @Override
    final public void selectParameter(int index)
    {
        // This local variable shadows the field, which is updated only at the end.
        SoapHeadParameterItem selectedItem = (SoapHeadParameterItem) nameTable.getParameterItem(index);
        // Refilling happens only when a different, non-null parameter is chosen, so reselecting
        // the same row leaves the widgets as they are.
        if ((selectedItem != null) && (selectedItem != this.selectedItem))
        {
            // Each widget goes through removeComponent before its value is loaded and through
            // addComponent afterward, so loading takes place while the widgets are not registered
            // with the superclass.
            removeComponent(nameField);

            removeComponent(typeComboBox);

            removeComponent(mustUnderstandCheckBox);

            removeComponent(roleComboBox);

            removeComponent(encodingStyleField);

            removeComponent(valueTable);

            setDetailEnabled(true);

            nameField.setText(selectedItem.getName());
            // This call and the role combo selection fire actionPerformed, and setText on the
            // encoding field fires syncEncodingStyle. Both write to the name table's selected row,
            // and they store the same values when that row is this parameter.
            typeComboBox.setSelectedIndex(selectedItem.getType());

            mustUnderstandCheckBox.setSelected(selectedItem.getMustUnderstand());

            roleComboBox.setSelectedItem(selectedItem.getRole());
            encodingStyleField.setText(selectedItem.getEncodingStyle());

            valueTable.setData(selectedItem.getCallParameterValues());
            // Type 0 shows the values in single-row mode, matching actionPerformed.
            valueTable.setSingleRowMode(selectedItem.getType() == 0);

            addComponent(nameField);

            addComponent(typeComboBox);

            addComponent(mustUnderstandCheckBox);

            addComponent(roleComboBox);

            addComponent(encodingStyleField);

            addComponent(valueTable);
        }

        // Stored even when null or unchanged, so an index without a parameter clears the field
        // that onRowSelected and onIndexChanged write to.
        this.selectedItem = selectedItem;
    }

    @Override
    final public void onActivate()
    {
        // Empties and disables the detail widgets before forgetting the selection, so no widget
        // still shows a parameter that is no longer selected.
        clearFields2();
        selectedItem = null;
        valueTable.setData((ArrayList) null);
    }

    @Override
    final public void addDropListener(ObjectsTreeDropListener propertyDropListener)
    {
        // Only the name field and the encoding style field accept drops from the objects tree.
        new DropTarget(nameField, propertyDropListener);
        new DropTarget(encodingStyleField, propertyDropListener);
    }

    @Override
    final public void registerEditors()
    {
        // Only the name table is registered here; the detail widgets are registered per parameter
        // in selectParameter.
        addComponent(nameTable);
    }

    @Override
    public void removeUpdate(DocumentEvent event)
    {
        syncEncodingStyle(event);
    }

    @Override
    final public int replaceText(Matcher matcher, String replacement, WebServiceAction specification)
    {
        // count sums replacements across every parameter and field. For a name "fooHead" with
        // matcher foo and replacement "bar", replaceAll returns 1, the name becomes "barHead" and
        // count grows by 1.
        int count = 0;
        boolean selected = false;

        ArrayList<SoapHeadParameterItem> list = specification.getHeadParameterList();
        ZalrovanTextSearchUnit textSearchUnit = null;
        for (int i = 0; i < list.size(); i++)
        {
            SoapHeadParameterItem parameter = list.get(i);

            // Only the parameter currently shown gets its widgets refreshed; the others change in
            // the data list alone.
            selected = (selectedItem == parameter);

            //name
            if (textSearchUnit == null)
            {
                // One search unit is created on the first pass and reused for every field by
                // resetting its text with setText2. An empty list returns 0 without creating it.
                textSearchUnit = new ZalrovanTextSearchUnit();
            }

            textSearchUnit.setText2(parameter.getName());
            int tmp;
            if ((tmp = textSearchUnit.replaceAll(matcher, replacement)) > 0)
            {
                parameter.setName(textSearchUnit.getText());
                count += tmp;
                if (selected)
                {
                    ((AbstractTableModel) nameTable.getModel()).fireTableCellUpdated(i, 0);
                }
            }

            //values
            ArrayList<String> valueList = parameter.getCallParameterValues();
            // Each changed value is written back with set at the same index, so the list keeps its
            // size and order.
            for (int v = 0; v < valueList.size(); v++)
            {
                textSearchUnit.setText2(valueList.get(v));
                if ((tmp = textSearchUnit.replaceAll(matcher, replacement)) > 0)
                {
                    valueList.set(v, textSearchUnit.getText());
                    count += tmp;
                    if (selected)
                    {
                        ((AbstractTableModel) valueTable.getModel()).fireTableCellUpdated(v, 0);
                    }
                }
            }

            //encodingStyle
            textSearchUnit.setText2(parameter.getEncodingStyle());
            if ((tmp = textSearchUnit.replaceAll(matcher, replacement)) > 0)
            {
                parameter.encodingStyle = textSearchUnit.getText();
                count += tmp;

                if (selected)
                {
                    // setText also triggers syncEncodingStyle, which writes the new text to the
                    // item at the name table's selected row.
                    encodingStyleField.setText(parameter.getEncodingStyle());
                }
            }

            //role
            textSearchUnit.setText2(parameter.getRole());
            if ((tmp = textSearchUnit.replaceAll(matcher, replacement)) > 0)
            {
                parameter.role = textSearchUnit.getText();
                count += tmp;

                if (selected)
                {
                    // The role is shown by setting the text of the combo's editor component rather
                    // than by changing the selected index.
                    JTextComponent tc =
                        (JTextComponent) this.roleComboBox.getEditor().getEditorComponent();
                    tc.setText(parameter.getRole());
                }
            }
        }

        return count;
    }

    //*********************************//
    //            Private Methods
    //*********************************//

    private void setDetailEnabled(boolean state)
    {
        // Each widget is touched only when its enabled state differs, so repeated calls leave
        // widgets already in that state alone.
        if (nameLabel.isEnabled() != state)
        {
            nameLabel.setEnabled(state);
        }

        if (nameField.isEnabled() != state)
        {
            nameField.setEnabled(state);
        }

        if (typeLabel.isEnabled() != state)
        {
            typeLabel.setEnabled(state);
        }

        if (typeComboBox.isEnabled() != state)
        {
            typeComboBox.setEnabled(state);
        }

        if (mustUnderstandCheckBox.isEnabled() != state)
        {
            mustUnderstandCheckBox.setEnabled(state);
        }

        if (encodingStyleLabel.isEnabled() != state)
        {
            encodingStyleLabel.setEnabled(state);
        }

        if (encodingStyleField.isEnabled() != state)
        {
            encodingStyleField.setEnabled(state);
        }

        if (roleLabel.isEnabled() != state)
        {
            roleLabel.setEnabled(state);
        }

        if (roleComboBox.isEnabled() != state)
        {
            roleComboBox.setEnabled(state);
        }

        if (valueLabel.isEnabled() != state)
        {
            valueLabel.setEnabled(state);
        }

        if (valueTable.isEnabled() != state)
        {
            valueTable.setEnabled(state);
        }

        if (state)
        {
            // When enabled, the empty area under the value rows takes the table's background; when
            // disabled, it takes this panel's background, so the area matches the greyed-out form.
            valueTableScrollPane.getViewport().setBackground(valueTable.getBackground());
        }
        else
        {
            valueTableScrollPane.getViewport().setBackground(getBackground());
        }
    }

    private void clearFields2()
    {
        nameField.setText(null);

        typeComboBox.setSelectedIndex(-1);

        // In the cleared state mustUnderstand is checked, not unchecked.
        mustUnderstandCheckBox.setSelected(true);

        // setText(null) reaches removeUpdate and thus syncEncodingStyle, which writes to the item
        // at the name table's selected row if one resolves.
        encodingStyleField.setText(null);

        // Index -1 fires actionPerformed, which returns at its -1 guard.
        roleComboBox.setSelectedIndex(-1);

        setDetailEnabled(false);
    }

    @Override
    final public void clearFields()
    {
        selectedItem = null;

        // Unlike clearFields2, this also resets the name table's empty area to the table's
        // background.
        nameTableScrollPane.getViewport().setBackground(nameTable.getBackground());

        clearFields2();
    }

    private void syncEncodingStyle(DocumentEvent event)
    {
        // Looks up the item from the table's selected row rather than from the selectedItem field;
        // with no item there, the edit is not stored.
        int selectedRow = nameTable.getSelectedRow();
        SoapHeadParameterItem selectedItem = (SoapHeadParameterItem) nameTable.getParameterItem(selectedRow);
        if (selectedItem == null)
        {
            return;
        }

        Document d = event.getDocument();
        String owner = (String) d.getProperty("owner");
        // Only documents tagged "encodingTextField" in the constructor, compared
        // case-insensitively, are copied; untagged documents are ignored.
        if (owner == null)
        {
            return;
        }

        //sync values...
        if (owner.equalsIgnoreCase("encodingTextField"))
        {
            // The whole field text is copied on every change instead of applying the event's
            // offset and length.
            String value = encodingStyleField.getText();
            selectedItem.encodingStyle = value;
        }
    }

    @Override
    final public void commitEdits(WebServiceAction action)
    {
        // Stopping an active edit makes the table commit the typed cell before anything reads the
        // parameter list.
        if (nameTable.isEditing())
        {
            nameTable.stopEditing();
        }

        if (valueTable.isEditing())
        {
            valueTable.stopEditing();
        }
    }

    @Override
    final public void loadFromAction(WebServiceAction action)
    {
        // The value table is emptied because no parameter is chosen right after a load;
        // selectParameter fills it later.
        nameTable.setData(action.getHeadParameterList());
        valueTable.setData((ArrayList) null);
    }

    @Override
    final public void onIndexChanged(int index)
    {
        if (selectedItem == null)
        {
            return;
        }

        ArrayList<String> values = selectedItem.getCallParameterValues();
        if (values == null)
        {
            return;
        }

        // Out-of-range rows are ignored: with 2 values, index 2 does nothing, while index 1
        // overwrites the second value with the table's cell.
        if (index >= values.size())
        {
            return;
        }

        values.set(index, (String) valueTable.getValueAt(index, 0));
    }
}
