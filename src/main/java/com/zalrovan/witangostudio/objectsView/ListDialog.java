/*
 * Modal dialog that lists bean class names found in an archive, lets the user pick any of them,
 * and keeps the picked names for the caller. The constructor builds the list and the button
 * column, selects every entry and then shows the dialog. Because the dialog is modal,
 * setVisible(true) blocks until the dialog is hidden, so the constructor returns only after the
 * user has answered. All four buttons report to actionPerformed, which fills or clears
 * selectedBeans and hides the dialog for Add and Cancel. The caller then reads the outcome through
 * getValue, where null means nothing was chosen.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.util.UtilTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class ListDialog extends JDialog implements ActionListener
{
    /**
     * Kept in the same order as the list rows, so a selected row index maps straight to its name
     * here.
     */
    private String[] beans;          // list of bean class names to chose from
    /**
     * Package visible and null at start; written only by actionPerformed and the window close
     * handler.
     */
    String[] selectedBeans;        // list of classes or null if no beans were selected
    private JList beanList;          // list component

    /**
     * className only feeds the prompt text; set must be non-null, since its length is read for the
     * count label and in selectAll.
     */
    public ListDialog(JFrame owner, String className, String[] set) 
    {
        super(owner, "Select Beans", true);
        
        beans = set;

        setSize(400, 310);
        
        getContentPane().setLayout(new BorderLayout());
        beanList = new JList(beans);
        
        // Lets any combination of rows be selected at once, not just one contiguous run.
        beanList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        beanList.setCellRenderer(new DefaultListCellRenderer()
          {
            // never draw the focus border around a cell
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
              // The border is set after the superclass call so it replaces whatever border that
              // call chose for a focused cell.
              Component cell = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
              setBorder(noFocusBorder);
              return cell;
            }    
          });

        JPanel topPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
    
        // Shared icons
        ImageIcon beanIcon = UtilTools.getObjectViewImageIcon("javabean_icon.png");
        
        // Top Panel
        JLabel prompt = new JLabel();
        JLabel prompt2 = new JLabel();
        ZalrovanScrollPane listScroll = new ZalrovanScrollPane();
        JLabel beansFound = new JLabel();
        
        // Button panel
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        JButton selectAllButton = new JButton();
        JButton clearButton = new JButton();

        // Top panel settings
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.setBorder(BorderFactory.createEmptyBorder(18, 18, 18, 0));
        
        // Button panel settings
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 18, 30));        

        // Top panel controls
        prompt.setHorizontalAlignment(SwingConstants.CENTER);
        prompt.setIcon(beanIcon);
        prompt.setIconTextGap(5);
        // The <html> prefix makes the label render its text as HTML, which lets a long archive
        // name wrap inside the fixed 235 by 40 size.
        prompt.setText("<html>Selected archive: " + className);
        prompt.setVerticalAlignment(SwingConstants.TOP);
        prompt.setVerticalTextPosition(SwingConstants.TOP);
        prompt.setPreferredSize(new Dimension(235, 40));
        
        prompt2.setMaximumSize(new Dimension(235, 40));

        topPanel.add(prompt);
        topPanel.add(Box.createRigidArea(new Dimension(0, 2)));

        prompt2.setText("The following Javabeans were found:");
        prompt2.setVerticalAlignment(SwingConstants.TOP);
        prompt2.setVerticalTextPosition(SwingConstants.TOP);
        prompt2.setPreferredSize(new Dimension(80, 20));
        topPanel.add(prompt2);
        topPanel.add(Box.createRigidArea(new Dimension(0, 2)));

        listScroll.setPreferredSize(new Dimension(235, 180));
        listScroll.setMinimumSize(new Dimension(235, 180));
        // Minimum, preferred and maximum are all 235 by 180, so the BoxLayout neither grows nor
        // shrinks the list.
        listScroll.setMaximumSize(new Dimension(235, 180));
        listScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        listScroll.getViewport().add(beanList);
        topPanel.add(listScroll);
        
        // Counts every bean found, not the ones selected.
        beansFound.setText("Beans Found: " + beans.length);
        beansFound.setVerticalAlignment(SwingConstants.TOP);
        beansFound.setPreferredSize(new Dimension(80, 20));
        topPanel.add(beansFound);

        okButton.setMargin(new Insets(2, 2, 2, 2));
        okButton.setText("Add");
        okButton.setPreferredSize(new Dimension(70, 30));
        // The maximum size keeps the vertical BoxLayout from stretching the button across the
        // column; each button repeats the same 70 by 30 limit.
        okButton.setMaximumSize(new Dimension(70, 30));
        okButton.addActionListener(this);
        // Buttons are told apart only by their action command, so each command must match one of
        // the strings tested in actionPerformed.
        okButton.setActionCommand("add");
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 2)));

        cancelButton.setMargin(new Insets(2, 2, 2, 2));
        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new Dimension(70, 30));
        cancelButton.setMaximumSize(new Dimension(70, 30));
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("cancel");
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));

        selectAllButton.setMargin(new Insets(2, 2, 2, 2));
        selectAllButton.setText("Select All");
        selectAllButton.setPreferredSize(new Dimension(70, 30));
        selectAllButton.setMaximumSize(new Dimension(70, 30));
        selectAllButton.addActionListener(this);
        selectAllButton.setActionCommand("select");
        buttonPanel.add(selectAllButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 2)));

        clearButton.setMargin(new Insets(2, 2, 2, 2));
        clearButton.setText("Deselect All");
        clearButton.setPreferredSize(new Dimension(70, 30));
        clearButton.setMaximumSize(new Dimension(70, 30));
        clearButton.addActionListener(this);
        clearButton.setActionCommand("deselect");
        buttonPanel.add(clearButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 2)));

        getContentPane().add(topPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.EAST);
        
        // Every entry starts selected, so pressing Add at once returns the whole list.
        selectAll();
        
        setVisible(true);
        
        // When this runs it sets selectedBeans to null and hides the dialog, the same outcome as
        // Cancel except that the list selection is left as it is.
        addWindowListener(new WindowAdapter() 
        {
          public void windowClosing(WindowEvent e) 
          {
            selectedBeans = null;
            setVisible(false);   
          }
        });
    }

    /**
     * Commands are compared ignoring case. Add and Cancel end by hiding the dialog, which releases
     * the blocked setVisible call; Select All and Deselect All only change the list and leave the
     * dialog open.
     */
    public void actionPerformed(ActionEvent e) 
    {
        String command = e.getActionCommand();
        
        if (command.equalsIgnoreCase("add"))
        {
          // Indices come back in increasing order, so the result follows list order: with beans
          // {A, B, C} and rows 0 and 2 selected, selectedBeans becomes {A, C}.
          int[] beansChosen = beanList.getSelectedIndices();
          
          // An empty selection yields null rather than an empty array, so callers need only the
          // null check.
          if (beansChosen.length != 0)
          {
            selectedBeans = new String[beansChosen.length];
            
            for (int i = 0; i < beansChosen.length; i++)
              selectedBeans[i] = beans[beansChosen[i]];
          }
          else
            selectedBeans = null;

          setVisible(false);
        }
        else if (command.equalsIgnoreCase("cancel"))
        {
          beanList.clearSelection();
          selectedBeans = null;
          setVisible(false);
        }
        else if (command.equalsIgnoreCase("select"))
        {
          selectAll();
        }
        else if (command.equalsIgnoreCase("deselect"))
        {
          beanList.clearSelection();
        }
    }

    // return the selected classes names
    public String[] getValue() 
    {
        return selectedBeans;
    }
    
    /**
     * Builds the indices 0 to n-1 and selects them in one call; for three beans that is {0, 1, 2},
     * and with no beans nothing is selected.
     */
    private void selectAll()
    {
      int indices[] = new int[beans.length];
        
      for (int i = 0; i < beans.length; i++)
        indices[i] = i;
      
      beanList.setSelectedIndices(indices);        
    }
}
