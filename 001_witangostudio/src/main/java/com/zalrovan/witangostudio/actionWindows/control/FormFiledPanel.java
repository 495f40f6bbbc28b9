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

/**
 * This panel builds a form-argument meta tag from the name field and the radio choices.
 */
public class FormFiledPanel extends JPanel implements MetaTagConstant{
    GridBagLayout layout = new GridBagLayout();
    JTextField nameField = new ZalrovanEditField();
    JButton actionButton;
    JPanel leftPanel = new JPanel();
    JPanel rightPanel = new JPanel();
    JRadioButton unusedRadio = new JRadioButton();
    JRadioButton arrayRadio = new JRadioButton();
    JLabel label;
    JRadioButton searchRadio;
    JRadioButton postRadio;
    JRadioButton argRadio;
    ButtonGroup group1;
    ButtonGroup group2;
    Border normalBorder;
    Border focusBorder;
    
    GridBagLayout layout2;
    GridBagLayout layout3;
    
    public FormFiledPanel(){
        new ZalrovanComboBox();
        label = new JLabel();
        new JLabel();
        searchRadio = new JRadioButton();
        postRadio = new JRadioButton();
        argRadio = new JRadioButton();
        group1 = new ButtonGroup();
        group2 = new ButtonGroup();
        layout2 = new GridBagLayout();
        layout3 = new GridBagLayout();
    }
    
    /**
     * With neither arg nor post selected, the kind is SEARCHARG. For example, name "id" with post
     * and array selected gives "POSTARG id TYPE=ARRAY", and name "id" with arg only gives "ARG
     * id".
     */
    public String getMetaTagText(){
        StringBuilder buffer = new StringBuilder();
        if(argRadio.isSelected())buffer.append("ARG");
        else if(postRadio.isSelected())buffer.append("POSTARG");
        else buffer.append("SEARCHARG");
        buffer.append(" ");
        buffer.append(nameField.getText());
        if(arrayRadio.isSelected()){
            buffer.append(" ");
            buffer.append("TYPE=ARRAY");
        }
        return buffer.toString();
    }
    
    /**
     * The action button is enabled only while the name field is non-empty, and actionButton has to
     * be set before this runs.
     */
    public final void updateButtonState(){
        actionButton.setEnabled(nameField.getText().length() > 0);
    }
}
