/*
 * Modal dialog that lets the user pick a font family, style and size, and edit the editor's tab
 * size. Selecting a font list entry redraws the sample text through valueChanged, which rebuilds
 * the font with getCurrentFont. selectFont preselects the given font and attaches the list
 * listeners before showing the dialog, and it blocks until OK or Cancel hides it. It then returns
 * currentFont: the chosen font after OK, or null after Cancel. OK also hands the tab-size text to
 * UserPreference. The tab-size field uses LimitedStyledDocument, which keeps its text to at most
 * two digits with a value no greater than 16.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.configuration.UserPreference;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FontSelectionDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * Read once, when the class loads, from the fonts installed in the local graphics environment.
     */
    private static String[] fontFamilies = 
    	GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    /**
     * Kept in the same order as fontStyleNames, so a row index in styleList picks the matching
     * Font style constant.
     */
    private static int[] fontStyles = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD|Font.ITALIC};
    private static String[] fontStyleNames = {"Plain", "Bold", "Italic", "Bold Italic"};
    private static Integer[] fontSizes = {8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    
    private JList fontList;
    private JList styleList;
    private JList sizeList;  
        
    private JButton okButton;
    private JButton cancelButton;
    
    private Font currentFont;    
    private JTextArea sampleArea;
    
    private JTextField sizeField;
    
    public FontSelectionDialog(JFrame parent) {   
        super(parent, ZalrovanStudioApplication.getString("TextProperties"), true);    

        JPanel paramPanel = new JPanel();
        JPanel sampleAreaPanel;        
        JPanel buttonPanel;
        
        paramPanel.setLayout(new BorderLayout());
        
        fontList = new JList(fontFamilies);
        fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styleList = new JList(fontStyleNames);
        styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sizeList = new JList(fontSizes);
        sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sampleArea = new JTextArea(ZalrovanStudioApplication.getString("BrownFox"));
        sampleArea.setPreferredSize(new Dimension(100,40));
        sampleArea.setSize(200, 40);
        Border bl = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, 
        		Color.white, new Color(124, 124, 124), new Color(178, 178, 178));
		sampleArea.setBorder(bl);
        sampleArea.setEditable(false);
        sampleArea.setLineWrap(true);

        sizeField = new JTextField();
        sizeField.setPreferredSize(new Dimension(20, 20));
        sizeField.setSize(40, 20);
        // The limiting document is installed before setText, so the initial tab size below also
        // goes through its checks. For example, a stored tab size of 20 is replaced by "16" with
        // an error shown, and 100 is longer than two characters and is dropped, which leaves the
        // field empty.
        sizeField.setDocument(this.new LimitedStyledDocument());
        
        String tabSize = "10";
		// A tab size of zero or less falls back to "10".
		if(UserPreference.tabSize>0){
			tabSize = String.valueOf(UserPreference.tabSize);
			sizeField.setText(tabSize);
		}else{
			sizeField.setText(tabSize);
		}
        sizeField.setBorder(bl);
        sizeField.setEditable(true);
        
        
        JPanel fontPanel = new JPanel();
        fontPanel.setLayout(new GridBagLayout());
        fontPanel.add(new JLabel("Font:"), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 0), 50, 0));
        fontPanel.add(new JLabel("Font Style:"), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 0), 0, 0));
        fontPanel.add(new JLabel("Font Size:"), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), 0, 0));
        fontPanel.add(new JLabel("Tab Size:"), new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 0), 0, 0));
        fontPanel.add(new ZalrovanScrollPane(fontList), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 0), 50, 0));        
        fontPanel.add(new ZalrovanScrollPane(styleList), new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 0), 0, 0));
        fontPanel.add(new ZalrovanScrollPane(sizeList), new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));
        fontPanel.add(sizeField,new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,new Insets(5, 10, 0, 0), 0, 0));
        
        sampleAreaPanel = new JPanel();
        sampleAreaPanel.setLayout(new BorderLayout());
        sampleAreaPanel.setBorder(BorderFactory.createTitledBorder("Sample:"));
        sampleAreaPanel.add(sampleArea);
        
        paramPanel.setLayout(new BorderLayout());
        paramPanel.add(fontPanel, BorderLayout.CENTER);
        paramPanel.add(sampleAreaPanel, BorderLayout.SOUTH);
        
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        
        okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(80, 25));
        okButton.setMinimumSize(new Dimension(80, 25));
        okButton.setMaximumSize(new Dimension(80, 25));
        // Pressing Enter in the dialog triggers OK.
        this.getRootPane().setDefaultButton(okButton);
        cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(new Dimension(80, 25));
        cancelButton.setMinimumSize(new Dimension(80, 25));
        cancelButton.setMaximumSize(new Dimension(80, 25));
        
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        buttonPanel.add(cancelButton);
        
        this.setLayout(new GridBagLayout());
        this.add(paramPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(10, 10, 20, 10), 0, 0));
        this.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, 
        		GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 20, 10), 0, 0));        
        
        this.setSize(400, 300);
        this.setMinimumSize(new Dimension(400, 300));
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == okButton){
            // Builds the font from the current list selections, so it depends on a style row being
            // selected, as selectFont arranges.
            currentFont = getCurrentFont();

			UserPreference.setTabSize2(sizeField.getText());
			
            // Hiding the modal dialog lets setVisible(true) in selectFont return, so that method
            // can hand back currentFont.
            setVisible(false); 
            dispose();
        }else if(e.getSource() == cancelButton) {
            // A null currentFont tells the caller of selectFont that the choice was cancelled.
            currentFont = null;
            setVisible(false);
            dispose();
        }
    }

    /**
     * Requires a selection in the style list, and fails if it has none. With no size selected,
     * the size of the sample font is kept.
     */
    private Font getCurrentFont() {
        String family = (String)fontList.getSelectedValue();
        int style = fontStyles[styleList.getSelectedIndex()];
        Integer selectedSize = (Integer)sizeList.getSelectedValue();
        int size = selectedSize != null ? selectedSize.intValue() : sampleArea.getFont().getSize();

        return new Font(family, style, size);
    }

    /**
     * Returns the matching style constant itself rather than its position. This works as a list
     * index because PLAIN, BOLD, ITALIC and BOLD|ITALIC are 0, 1, 2 and 3, the same as their
     * positions in fontStyles. An unknown style gives 0, which is Plain.
     */
    private int getFontStyleIndex(int style) {
        for(int index: fontStyles) {
            if (index == style) {
                return index;
            }
        }

        return 0;
    }

    public Font selectFont(Font font) {
        fontList.setSelectedValue(font.getFamily(), true);
        styleList.setSelectedIndex(getFontStyleIndex(font.getStyle()));
        sizeList.setSelectedValue(font.getSize(), true);
        sampleArea.setFont(font);
        UserPreference.applyTabSize(sampleArea);

        // The listeners are added only after the preselection above. If they were added earlier,
        // selecting the family would call valueChanged while no style row is selected, and
        // indexing fontStyles with -1 would fail.
        fontList.addListSelectionListener(this);
        styleList.addListSelectionListener(this);
        sizeList.addListSelectionListener(this);

        // The dialog is modal, so this call blocks until actionPerformed hides it.
        setVisible(true);
        
        pack();
        
        // Closing the window by other means leaves currentFont as it was before, which is null on
        // a first call.
        return currentFont;
    }

	public void valueChanged(ListSelectionEvent e) {
        sampleArea.setFont(getCurrentFont());
	}
	
	
	/**
	 * Document for the tab-size field. An insert is dropped if it would make the text longer than
	 * maxLength. Text that is not a number resets the field to "10".
	 */
	class LimitedStyledDocument extends PlainDocument{
		private int maxLength = 2;
		@Override
		public void insertString(int offset, String s, AttributeSet attributeSet)
				throws BadLocationException {
			try{
				// The length check runs before parsing, so pasting "123", or typing into a field
				// that already holds two characters, is silently ignored.
				if(getLength()+s.length()>maxLength){ 
					return;
				}else{
					// Places the inserted text at the offset in the existing text, e.g. "1"
					// followed by typing "7" gives 17, which is replaced by "16". On an empty
					// field only the typed text is parsed.
					if(Integer.parseInt(new StringBuilder(getText(0, getLength())).insert(offset, s).toString())>16){
						ZalrovanStudioApplication.showError("Number cannot exceed 16");
						s = "16";
						remove(0, getLength());
						offset = 0;
					}
				}		
			}catch(NumberFormatException e){
				ZalrovanStudioApplication.showError("Only numbers allowed");
				s = "10";
				remove(0, getLength());
				offset = 0;
			}
			
			// Inserts either the typed text at its offset or the replacement text at offset 0 of
			// the cleared field.
			super.insertString(offset, s, attributeSet);
		}	
	}
 }
