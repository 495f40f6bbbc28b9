/*
 * Edits one BuilderActionFieldInputProperty through five interchangeable cards stacked in a
 * CardLayout, one for each kind of field input: no value, fixed value, text box, name/value list
 * and check box. Each card extends PropertyInputPanel, holds the property it is bound to, and
 * copies values between its widgets and that property. showPanel writes the outgoing card back to
 * its property, flips to the named card, then binds the new property and loads it. Listener
 * registration, reading and writing all go to whichever card is showing, found by scanning for the
 * visible child. addSearchUnits builds search units that point at the cards' widgets but take
 * their values from a given property.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionFieldInputProperty;
import com.zalrovan.witangostudio.querySpecification.BuilderActionFieldNameValueProperty;
import com.zalrovan.witangostudio.util.StringSearchUnit;
import com.zalrovan.witangostudio.util.TableCellSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Card panel whose five cards are built once in field initialisers and reused for every property,
 * so switching properties only rebinds a card. The PANEL_ constants are the card names passed to
 * add, and showPanel and addSearchUnits expect the same strings as their type argument.
 */
public class BuilderActionFieldPropertyInputPanel extends JPanel {
  /**
   * The Constant PANEL_NULL.
   */
  private static final String PANEL_NULL           = "NoValueFixed";

  /**
   * The Constant PANEL_FIXED_VALUE.
   */
  private static final String PANEL_FIXED_VALUE    = "ValueFixed";

  /**
   * The Constant PANEL_TEXT_INPUT.
   */
  private static final String PANEL_TEXT_INPUT     = "TextInput";

  /**
   * The Constant PANEL_NAME_VALUE_INPUT.
   */
  private static final String PANEL_NAME_VALUE_INPUT = "NameValueInput";

  /**
   * The Constant PANEL_CHECK_INPUT.
   */
  private static final String PANEL_CHECK_INPUT = "CheckedInput";

  /**
   * The null field property panel.
   */
  private FixedNoValueFieldPropertyPanel noValueFixedPanel          = new FixedNoValueFieldPropertyPanel();

  /**
   * The fixed field property panel.
   */
  private FixedValueFieldPropertyPanel    valueFixedPanel          = new FixedValueFieldPropertyPanel();

  /**
   * The text field property panel.
   */
  private TextInputFieldPropertyPanel     textInputPanel           = new TextInputFieldPropertyPanel();

  /**
   * The name value property panel.
   */
  private NameValueInputFieldPropertyPanel nameValueInputPanel      = new NameValueInputFieldPropertyPanel();

  /**
   * The checkbox input field property panel
   */
  private CheckedInputFieldPropertyPanel  checkedInputPanel       = new CheckedInputFieldPropertyPanel();

  /**
   * Instantiates a new builder field property panel.
   */
  public BuilderActionFieldPropertyInputPanel() {
    // CardLayout keeps only one child visible, which is what getCurrentPanel relies on to find the
    // active card.
    super(new CardLayout());

    // An etched frame titled Field Property, with 5 pixels of padding inside on each side.
    setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Field Property"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    // This card is added first, so CardLayout shows it until showPanel picks another. Until then
    // getCurrentPanel returns it with a null property, and every delegated call does nothing.
    add(noValueFixedPanel, PANEL_NULL);
    add(valueFixedPanel, PANEL_FIXED_VALUE);
    add(textInputPanel, PANEL_TEXT_INPUT);
    add(nameValueInputPanel, PANEL_NAME_VALUE_INPUT);
    add(checkedInputPanel, PANEL_CHECK_INPUT);
  }

  /**
   * Registers the listener with the components of the current sub panel.
   *
   * @param listenerObject The listener to add to the components.
   */
  public final void addComponents(ActionWindowModificationListener listenerObject) {
    // A null listener is ignored rather than passed to the card.
    if (listenerObject == null)
      return;

    // Only the card showing now is touched. A listener added before showPanel stays on the earlier
    // card's widgets, and a later removeComponents call targets whichever card is showing at that
    // time.
    PropertyInputPanel currentPanel = getCurrentPanel();
    if (currentPanel != null) {
      currentPanel.addComponents(listenerObject);
    }
  }

  /**
   * Adds search units for the fields of the given panel type to the search task.
   *
   * @param searchTask The task to add Search Units to.
   */
  protected final void addSearchUnits(String type, int fieldKey, BuilderActionFieldInputProperty property, ZalrovanSearchTask searchTask) {
    // equals is called on type itself, so a null type throws. PANEL_NULL and any unmatched name
    // add no units.
    if (type.equals(PANEL_FIXED_VALUE)) {
      ZalrovanEditArea textArea = valueFixedPanel.textArea;
      // Each unit pairs a card widget with the value held in the given property, not the text now
      // in the widget. It uses the card's widgets whether or not that card is showing.
      StringSearchUnit searchUnit = new StringSearchUnit(fieldKey, textArea, property.getValue());
      searchTask.addUnit(searchUnit);
    }
    else if (type.equals(PANEL_TEXT_INPUT)) {
      ZalrovanEditField defaultValueField = textInputPanel.defaultValueField;
      StringSearchUnit defaultValueFieldSearchUnit = new StringSearchUnit(fieldKey, defaultValueField, property.getDefaultValue());
      searchTask.addUnit(defaultValueFieldSearchUnit);

      // The meaning of sizeField1 depends on the scrolling flag, matching how the text card writes
      // it: maximum length for a single-line box and height for a scrolling one. sizeField2 is
      // width in both modes.
      if (!(property.isScrolling())) {
        ZalrovanEditField maxLengthField = textInputPanel.sizeField1;
        StringSearchUnit maxLengthFieldSearchUnit = new StringSearchUnit(fieldKey, maxLengthField, property.getMaxLength());
        searchTask.addUnit(maxLengthFieldSearchUnit);

        ZalrovanEditField widthField = textInputPanel.sizeField2;
        StringSearchUnit widthFieldSearchUnit = new StringSearchUnit(fieldKey, widthField, property.getWidth());
        searchTask.addUnit(widthFieldSearchUnit);
      }
      else {
        ZalrovanEditField heightField = textInputPanel.sizeField1;
        StringSearchUnit heightFieldSearchUnit = new StringSearchUnit(fieldKey, heightField, property.getHeight());
        searchTask.addUnit(heightFieldSearchUnit);

        ZalrovanEditField widthField = textInputPanel.sizeField2;
        StringSearchUnit widthFieldSearchUnit = new StringSearchUnit(fieldKey, widthField, property.getWidth());
        searchTask.addUnit(widthFieldSearchUnit);
      }
    }
    else if (type.equals(PANEL_NAME_VALUE_INPUT)) {
      // Each list entry yields two cell units, using its list index as the row, with the name in
      // column 0 and the value in column 1. For example, three entries give six units on rows 0 to
      // 2, and an empty list adds nothing.
      BuilderActionFieldNameValuePropertyTable table = nameValueInputPanel.table;

      ArrayList properties = property.getProperties();

      for (int i = 0; i < properties.size(); i++) {
        // Elements of the raw list are cast, so an entry of any other type throws
        // ClassCastException.
        BuilderActionFieldNameValueProperty current = (BuilderActionFieldNameValueProperty)properties.get(i);

        TableCellSearchUnit nameSearchUnit = new TableCellSearchUnit(fieldKey, table, current.getName());
        nameSearchUnit.setRow(i);
        nameSearchUnit.setColumn(0);
        searchTask.addUnit(nameSearchUnit);

        TableCellSearchUnit valueSearchUnit = new TableCellSearchUnit(fieldKey, table, current.getValue());
        valueSearchUnit.setRow(i);
        valueSearchUnit.setColumn(1);
        searchTask.addUnit(valueSearchUnit);
      }
    }
    else if (type.equals(PANEL_CHECK_INPUT)) {
      // For a check box only the checked value text gets a unit; the initially checked flag is not
      // searched.
      ZalrovanEditField value = checkedInputPanel.valueField;
      StringSearchUnit valueFieldSearchUnit = new StringSearchUnit(fieldKey, value, property.getCheckedValue());
      searchTask.addUnit(valueFieldSearchUnit);
    }
  }

  /**
   * Gets the current visible sub panel, if any is showing.
   *
   * @return The currently showing panel.
   */
  public PropertyInputPanel getCurrentPanel() {
    // Returns the first visible child, cast to PropertyInputPanel, which holds because the
    // constructor adds only the five cards. The result is null only when no child is visible.
    Component[] children = getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i].isVisible()) {
        return (PropertyInputPanel)children[i];
      }
    }
    return null;
  }

  /**
   * Removes the listener from the components of the current sub panel.
   *
   * @param listenerObject The listener to remove from the components.
   */
  public final void removeComponents(ActionWindowModificationListener listenerObject) {
    if (listenerObject == null)
      return;
    PropertyInputPanel panel = getCurrentPanel();
    if (panel != null) {
      panel.removeComponents(listenerObject);
    }
  }

  /**
   * Reloads the current sub panel from its property.
   */
  public final void readFromProperty() {
    PropertyInputPanel panel = getCurrentPanel();
    panel.readFromProperty();
  }

  /**
   * Writes the values of the current sub panel, if one is showing, to its property.
   */
  public final void writeToProperty() {
    // Writes back through the card showing now and its bound property; on the empty card this does
    // nothing.
    PropertyInputPanel panel = getCurrentPanel();
    if (panel != null) {
      panel.writeToProperty();
    }
  }

  /**
   * Shows a particular sub panel of the BuilderFieldPropertyPanel.
   *
   * @param type The sub panel .
   * @param property The property to read properties from.
   */
  public final void showPanel(String type, BuilderActionFieldInputProperty property) {
    // Store the old panel.
    writeToProperty();

    // If show gets a name that matches no card, the current card stays showing, and the lines
    // below rebind that same card to the new property.
    CardLayout layout = (CardLayout)getLayout();
    layout.show(this, type);

    // After the flip getCurrentPanel returns the new card, and setProperty binds it and loads the
    // property into its widgets. The order matters: writing first saves the outgoing card's edits
    // into its old property before any rebinding.
    PropertyInputPanel panel = getCurrentPanel();
    if (panel != null) {
      panel.setProperty(property);
    }
  }

  /**
   * Base of every card. It holds the bound property and declares the four operations the outer
   * panel forwards. A card whose property is null reads and writes nothing to a property.
   */
  abstract class PropertyInputPanel extends JPanel {
    /**
     * The property that we should read and write to.
     */
    protected BuilderActionFieldInputProperty property;

    /**
     * Adds the listeners.
     */
    abstract void addComponents(ActionWindowModificationListener listenerObject);

    /**
     * Removes the listeners.
     */
    abstract void removeComponents(ActionWindowModificationListener listenerObject);

    /**
     * Writes the panel's values to the property.
     */
    protected abstract void writeToProperty();

    /**
     * Reads the property into the panel.
     */
    protected abstract void readFromProperty();

    /**
     * Sets the property and reads it into the panel.
     *
     * @param property The property to be shown.
     */
    public final void setProperty(BuilderActionFieldInputProperty property) {
      // Binding replaces the previous property without writing to it; showPanel calls
      // writeToProperty beforehand for that. Passing null keeps the widgets' old contents, because
      // every card's readFromProperty either does nothing or returns early on null.
      this.property = property;
      readFromProperty();
    }
  }

  /**
   * Card for a field with no value. It shows an empty scroll pane and all its operations are
   * no-ops, so nothing is written, read or listened to while it shows.
   */
  class FixedNoValueFieldPropertyPanel extends PropertyInputPanel {
    /**
     * Instantiates a new fixed no-value field property panel.
     */
    FixedNoValueFieldPropertyPanel() {
      setLayout(new BorderLayout());
      add(new ZalrovanScrollPane());
    }

    /**
     * Adds the listeners.
     */
    final void addComponents(ActionWindowModificationListener listenerObject) {}

    /**
     * Removes the listeners.
     */
    final void removeComponents(ActionWindowModificationListener listenerObject) {}

    /**
     * Write to property.
     */
    protected final void writeToProperty() {}

    /**
     * Read from property.
     */
    protected final void readFromProperty() {}
  }

  /**
   * Card for a fixed value: one edit area whose whole text maps to the property's value.
   */
  class FixedValueFieldPropertyPanel extends PropertyInputPanel {
    /**
     * The text area.
     */
    ZalrovanEditArea textArea = new ZalrovanEditArea((byte) 0);

    /**
     * Instantiates a new fixed value field property panel.
     */
    FixedValueFieldPropertyPanel() {
      setLayout(new BorderLayout());
      add(new ZalrovanScrollPane(textArea));
    }

    /**
     * Adds the listeners.
     */
    final void addComponents(ActionWindowModificationListener listenerObject) {
      // The listener goes on the edit area only.
      listenerObject.addListenerTo(textArea);
    }

    /**
     * Removes the listeners.
     */
    final void removeComponents(ActionWindowModificationListener listenerObject) {
      listenerObject.removeListenerFrom(textArea);
    }

    /**
     * Writes to property.
     */
    protected final void writeToProperty() {
      if (property == null) {
        return;
      }
      // The area's full text replaces the stored value.
      property.setValue(textArea.getText());
    }

    /**
     * Reads from property.
     */
    protected final void readFromProperty() {
      if (property == null) {
        return;
      }
      textArea.setText(property.getValue());
    }
  }

  /**
   * Card for a text box. It listens to its own two check boxes to keep scrolling and password
   * exclusive and to relabel the two size rows. The meaning of sizeField1 and sizeField2 switches
   * with the scrolling flag.
   */
  class TextInputFieldPropertyPanel extends PropertyInputPanel implements ItemListener {

    /**
     * The default value label.
     */
    private JLabel defaultLabel    = new JLabel();

    /**
     * The default value field.
     */
    ZalrovanEditField defaultValueField       = new ZalrovanEditField();

    /**
     * The text box panel.
     */
    private JPanel  boxPanel      = new JPanel();

    /**
     * The first size label.
     */
    private JLabel sizeLabel1       = new JLabel();

    /**
     * The maximum length field.
     */
    ZalrovanEditField sizeField1        = new ZalrovanEditField();

    /**
     * The characters.
     */
    private JLabel unitLabel1      = new JLabel();

    /**
     * The width label.
     */
    private JLabel sizeLabel1Label = new JLabel();

    /**
     * The width field.
     */
    ZalrovanEditField sizeField2       = new ZalrovanEditField();

    /**
     * The characters 1.
     */
    private JLabel unitLabel2      = new JLabel();

    /**
     * The text box parameters label.
     */
    private JLabel  parametersLabel = new JLabel();

    /**
     * The scrolling box.
     */
    private JCheckBox scrollingCheck = new JCheckBox();

    /**
     * The password pax.
     */
    private JCheckBox passwordCheck  = new JCheckBox();

    /**
     * The etched border.
     */
    private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));

    /**
     * The titled border.
     */
    private Border titledBorder = new TitledBorder(etchedBorder, "Text box");

    /**
     * Instantiates a new text field property panel.
     */
    public TextInputFieldPropertyPanel() {
      try {
        setLayout(new GridBagLayout());

        defaultLabel.setText("Default Value:");
        // Fixed preferred sizes mean that changing the label texts between modes does not change
        // their preferred widths.
        sizeLabel1.setPreferredSize(new Dimension(85, 15));
        sizeField1.setPreferredSize(new Dimension(40, 20));
        unitLabel1.setPreferredSize(new Dimension(60, 15));
        sizeLabel1Label.setPreferredSize(new Dimension(85, 15));
        sizeField2.setPreferredSize(new Dimension(40, 20));
        unitLabel2.setPreferredSize(new Dimension(60, 15));
        parametersLabel.setText("Text Box Parameters");
        scrollingCheck.setText("Scrolling Field");
        // The card registers itself on both check boxes before any property is bound. The
        // exclusivity handling therefore also runs for changes made by readFromProperty.
        scrollingCheck.addItemListener(this);
        passwordCheck.setText("Password Field");
        passwordCheck.addItemListener(this);

        defaultValueField.setPreferredSize(new Dimension(80, 20));
        boxPanel.setBorder(titledBorder);
        boxPanel.setLayout(new GridBagLayout());

        // Grid layout: row 0 holds the default value spanning columns 1 and 2, rows 1 and 2 hold a
        // label, a size field and a unit, and row 3 holds the two check boxes. Only the field
        // columns take extra width.
        add(defaultLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        add(defaultValueField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 2));

        add(sizeLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        add(sizeField1, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        add(unitLabel1, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        add(sizeLabel1Label, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        add(sizeField2, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        add(unitLabel2, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

        add(scrollingCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 10, 0), 0, 0));
        add(passwordCheck, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 10, 0), 0, 0));

        // Starts in single-line mode; with no property bound yet, this blanks both size fields.
        showSingleLineFields();
      }
      catch (Exception excpt) {
        excpt.printStackTrace();
      }
    }

    /**
     * Adds the listeners.
     */
    final void addComponents(ActionWindowModificationListener listenerObject) {
      // Registers the listener on the three fields and both check boxes; removeComponents must
      // undo the same five.
      listenerObject.addListenerTo(defaultValueField);
      listenerObject.addListenerTo(sizeField1);
      listenerObject.addListenerTo(sizeField2);
      listenerObject.addListenerTo(scrollingCheck);
      listenerObject.addListenerTo(passwordCheck);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent item) {
      // Only events from this card's two check boxes are handled, told apart by identity
      // comparison.
      ItemSelectable target = item.getItemSelectable();
      if (target == scrollingCheck) {
        // Ticking scrolling clears password, which fires a deselect event that re-enables
        // scrolling. It then disables password before switching to rows and columns.
        if (item.getStateChange() == ItemEvent.SELECTED) {
          if (passwordCheck.isSelected())
            passwordCheck.setSelected(false);

          passwordCheck.setEnabled(false);
          // Switching mode reloads both size fields from the bound property, replacing any unsaved
          // text. For example, typing 30 as the maximum length and then ticking scrolling shows
          // the property's height and width instead, and the 30 is lost.
          showMultiLineFields();
        }
        else {
          // Unticking scrolling restores the single-line labels and property values, then
          // re-enables password.
          showSingleLineFields();
          passwordCheck.setEnabled(true);
        }
      }
      else if (target == passwordCheck) {
        // Ticking password likewise clears and disables scrolling. Clearing scrolling fires its
        // own deselect event, which restores the single-line fields and re-enables password before
        // scrolling is disabled.
        if (item.getStateChange() == ItemEvent.SELECTED) {
          if (scrollingCheck.isSelected())
            scrollingCheck.setSelected(false);
          scrollingCheck.setEnabled(false);
        }
        else
          scrollingCheck.setEnabled(true);
      }
    }

    /**
     * Removes the listeners.
     */
    final void removeComponents(ActionWindowModificationListener listenerObject) {
      // Mirror of addComponents over the same five widgets.
      listenerObject.removeListenerFrom(defaultValueField);
      listenerObject.removeListenerFrom(sizeField1);
      listenerObject.removeListenerFrom(sizeField2);
      listenerObject.removeListenerFrom(scrollingCheck);
      listenerObject.removeListenerFrom(passwordCheck);
    }

    /**
     * Writes to property.
     */
    protected final void writeToProperty() {
      if (property == null)
        return;

      property.setDefaultValue(defaultValueField.getText());
      property.setScrolling(scrollingCheck.isSelected());
      property.setPassword(passwordCheck.isSelected());
      // The branch reads the flag just stored, so it follows the box as it is ticked now. In
      // scrolling mode sizeField1 goes to height and the maximum length is left as it was; in
      // single-line mode sizeField1 goes to maximum length and the height is left untouched.
      if (property.isScrolling()) {
        property.setWidth(sizeField2.getText());
        property.setHeight(sizeField1.getText());
      }
      else {
        property.setMaxLength(sizeField1.getText());
        property.setWidth(sizeField2.getText());
      }
    }

    /**
     * Show single line fields.
     */
    private void showSingleLineFields() {
      sizeLabel1.setText("Maximum Length:");
      unitLabel1.setText("characters");
      sizeLabel1Label.setText("Width:");
      unitLabel2.setText("characters");
      // With no property bound, the size fields are blanked instead of filled.
      if (property == null) {
        sizeField1.setText(null);
        sizeField2.setText(null);
        return;
      }
      sizeField1.setText(property.getMaxLength());
      sizeField2.setText(property.getWidth());
    }

    /**
     * Reads from property.
     */
    protected final void readFromProperty() {
      if (property == null) {
        return;
      }
      defaultValueField.setText(property.getDefaultValue());
      // setSelected fires itemStateChanged only when the state changes, so the handler may already
      // have relabelled and reloaded the fields; the explicit calls below cover a box that kept
      // its state. Worked case with both flags true on a fresh card: ticking scrolling disables
      // password, then ticking password unticks scrolling, which re-enables password, and then
      // scrolling is disabled. The card ends in single-line mode with only password ticked.
      scrollingCheck.setSelected(property.isScrolling());
      passwordCheck.setSelected(property.isPassword());

      //Update panel if necessary.
      if (scrollingCheck.isSelected()) {
        showMultiLineFields();
      }
      else {
        showSingleLineFields();
      }
    }

    /**
     * Show multi line fields.
     */
    private void showMultiLineFields() {
      // In scrolling mode sizeField1 is labelled rows and holds the height, and sizeField2 is
      // labelled columns and holds the width.
      sizeLabel1.setText("Rows:");
      unitLabel1.setText("lines");
      sizeLabel1Label.setText("Columns:");
      unitLabel2.setText("lines");
      if (property == null) {
        sizeField1.setText(null);
        sizeField2.setText(null);
        return;
      }
      sizeField1.setText(property.getHeight());
      sizeField2.setText(property.getWidth());
    }
  }

  /**
   * Card for a list of name/value pairs shown in a table.
   */
  class NameValueInputFieldPropertyPanel extends PropertyInputPanel {
    /**
     * The table.
     */
    BuilderActionFieldNameValuePropertyTable table = new BuilderActionFieldNameValuePropertyTable();

    /**
     * Instantiates a new name value field property panel.
     */
    public NameValueInputFieldPropertyPanel() {
      try {
        setLayout(new BorderLayout());
        ZalrovanScrollPane scroll = new ZalrovanScrollPane();
        // The scroll pane takes the table's own viewport instead of wrapping the table.
        scroll.setViewport(table.getTableViewport());
        this.add(scroll);
      }
      catch (Exception excpt) {
        excpt.printStackTrace();
      }
    }

    /**
     * Adds the listeners.
     */
    final void addComponents(ActionWindowModificationListener listenerObject) {
      listenerObject.addListenerTo(table);
    }

    /**
     * Removes the listeners.
     */
    final void removeComponents(ActionWindowModificationListener listenerObject) {
      listenerObject.removeListenerFrom(table);
    }

    /**
     * Writes to property.
     */
    protected final void writeToProperty() {
      // Only ends any cell edit in progress; no property setter is called here, and it runs even
      // when no property is bound.
      table.stopEditing();
    }

    /**
     * Reads from property.
     */
    protected final void readFromProperty() {
      if (property == null) {
        return;
      }
      // Loads the property's name/value list into the table; with a null property the table keeps
      // its previous rows.
      table.setData(property.getProperties());
    }
  }

  /**
   * Card for a check box field: the checked value text and the initially checked flag.
   */
  class CheckedInputFieldPropertyPanel extends PropertyInputPanel {
    /**
     * The label.
     */
    private JLabel label = new JLabel();

    /**
     * The checked value field.
     */
    ZalrovanEditField valueField = new ZalrovanEditField();

    /**
     * The checkbox
     */
    private JCheckBox checkBox = new JCheckBox();

    /**
     * Instantiates a new checked box field property panel.
     */
    public CheckedInputFieldPropertyPanel() {
      try {
        label.setText("Checked Value:");

        setLayout(new GridBagLayout());

        checkBox.setText("Initially Checked");

        valueField.setPreferredSize(new Dimension(80, 20));
        // The value field fills columns 1 and 2 of row 0 and stretches, with its label to its left
        // in column 0.
        add(valueField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 15, 10), 0, 2));
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 15, 0), 0, 0));

        // The initially checked box sits under the value field in column 1.
        add(checkBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      }
      catch (Exception excpt) {
        excpt.printStackTrace();
      }
    }

    /**
     * Adds the listeners.
     */
    final void addComponents(ActionWindowModificationListener listenerObject) {
      // The listener goes on both the value field and the check box.
      listenerObject.addListenerTo(valueField);
      listenerObject.addListenerTo(checkBox);
    }

    /**
     * Removes the listeners.
     */
    final void removeComponents(ActionWindowModificationListener listenerObject) {
      listenerObject.removeListenerFrom(valueField);
      listenerObject.removeListenerFrom(checkBox);
    }

    /**
     * Writes to property.
     */
    protected final void writeToProperty() {
      if (property == null) {
        return;
      }

      // Both the text and the flag are written on every call, even when unchanged.
      property.setCheckedValue(valueField.getText());
      property.setChecked(checkBox.isSelected());
    }

    /**
     * Reads from property.
     */
    protected final void readFromProperty() {
      if (property == null) {
        return;
      }

      valueField.setText(property.getCheckedValue());
      checkBox.setSelected(property.isChecked());
    }
  }
}
