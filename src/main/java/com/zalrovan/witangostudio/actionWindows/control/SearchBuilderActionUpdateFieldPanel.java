/*
 * Panel for one update field of a search builder action. It has a field-type combo, a property
 * input area and a "Required" check box, laid out in three grid rows. Changing the combo rebuilds
 * the property input area.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.querySpecification.BuilderActionColumnField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SearchBuilderActionUpdateFieldPanel extends JPanel
implements ActionListener
{
  private JLabel fieldTypeLabel = new JLabel();
  private JComboBox fieldTypeCombo = new ZalrovanComboBox(BuilderActionColumnField.fieldTypeLabels);
  private JCheckBox requiredCheckBox = new JCheckBox();
  private GridBagLayout layout = new GridBagLayout();
  private BuilderActionFieldPropertyInputPanel propertyInputPanel = new BuilderActionFieldPropertyInputPanel();

  public SearchBuilderActionUpdateFieldPanel() {
    try {
      setLayout(this.layout);
      this.fieldTypeLabel.setText("Field Type:");
      this.fieldTypeCombo.setPreferredSize(new Dimension(80, 21));
      this.requiredCheckBox.setText("Required");
      // Anchor 17 is WEST, so the label sits left at its natural size.
      add(this.fieldTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 5, 0, 0), 0, 0));


      // The combo spans three columns and takes all horizontal weight, with fill 2 (HORIZONTAL)
      // and an extra 5 pixels of height.
      add(this.fieldTypeCombo, new GridBagConstraints(1, 0, 3, 1, 1.0D, 0.0D, 17, 2, new Insets(2, 5, 0, 5), 0, 5));
      this.fieldTypeCombo.addActionListener(this);




      // Weights 1/1 with fill BOTH let the property panel take all the spare space under the type
      // row.
      add(this.propertyInputPanel, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 0, 5), 0, 0));
      // Row 2 is centred and fills horizontally below the property panel.
      add(this.requiredCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(2, 0, 0, 0), 0, 0));

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Only events from the type combo are handled; other sources are ignored.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == this.fieldTypeCombo) {
      // The old components are removed before another panel is shown and new ones are added, so
      // they do not pile up. The "NoValueFixed" panel is used whichever type is picked.
      this.propertyInputPanel.removeComponents(null);
      this.propertyInputPanel.showPanel("NoValueFixed", null);
      this.propertyInputPanel.addComponents(null);
    }
  }
}
