/*
 * Builds the text of an argument meta tag from a name field and two sets of radio buttons. The
 * argument-source choice yields ARG, POSTARG or SEARCHARG. The array choice appends TYPE=ARRAY.
 * The constructor only instantiates the components. insertButton is not created in this class.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.util.MetaTagConstant;

import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class FormFiledPanel extends JPanel implements MetaTagConstant{
    GridBagLayout mainLayout = new GridBagLayout();
    JTextField nameTextField = new ZalrovanEditField();
    JButton insertButton;
    JPanel valueTypePanel = new JPanel();
    JPanel argumentTypePanel = new JPanel();
    /**
     * getMetaTagText never reads singleValueRadioButton; only the array button affects the output.
     */
    JRadioButton singleValueRadioButton = new JRadioButton();
    JRadioButton arrayValuesRadioButton = new JRadioButton();
    JLabel nameLabel;
    JRadioButton eitherRadioButton;
    JRadioButton formFieldRadioButton;
    JRadioButton urlArgumentRadioButton;
    ButtonGroup valueTypeGroup;
    ButtonGroup argumentTypeGroup;
    Border valueTypeBorder;
    Border argumentTypeBorder;
    
    GridBagLayout valueTypeLayout;
    GridBagLayout argumentTypeLayout;
    
    public FormFiledPanel(){
        new ZalrovanComboBox();
        nameLabel = new JLabel();
        new JLabel();
        eitherRadioButton = new JRadioButton();
        formFieldRadioButton = new JRadioButton();
        urlArgumentRadioButton = new JRadioButton();
        valueTypeGroup = new ButtonGroup();
        argumentTypeGroup = new ButtonGroup();
        valueTypeLayout = new GridBagLayout();
        argumentTypeLayout = new GridBagLayout();
    }
    
    /**
     * For example, with URL argument selected, the name "id" and the array button selected, the
     * result is "ARG id TYPE=ARRAY". With neither URL nor form field selected, the prefix falls
     * back to SEARCHARG. An empty name still leaves the separating space, giving "SEARCHARG ".
     */
    public String getMetaTagText(){
        StringBuilder buffer = new StringBuilder();
        if(urlArgumentRadioButton.isSelected())buffer.append("ARG");
        else if(formFieldRadioButton.isSelected())buffer.append("POSTARG");
        else buffer.append("SEARCHARG");
        buffer.append(" ");
        buffer.append(nameTextField.getText());
        // Any state other than array selected adds no TYPE clause.
        if(arrayValuesRadioButton.isSelected()){
            buffer.append(" ");
            buffer.append("TYPE=ARRAY");
        }
        return buffer.toString();
    }
    
    /**
     * The action button is enabled only while the name field is non-empty, and insertButton has to
     * be set before this runs.
     */
    public final void updateButtonState(){
        // The length test does not trim, so a name made only of spaces also enables the button.
        insertButton.setEnabled(nameTextField.getText().length() > 0);
    }
}
