/*
 * Shows a modal-style system information dialog with the OS, Java version and CPU list, followed
 * by one line for each database driver configured in DriverList. The constructor builds the label
 * texts from system properties and resource strings, then jbInit lays out the components and
 * centers the dialog over its parent. buildDriverPanel first calls loadDrivers so that the
 * configured driver classes can register with DriverManager. It then matches each configured entry
 * against the registered drivers to show its version. Closing the window or pressing OK disposes
 * the dialog.
 */
package com.zalrovan.witangostudio;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.util.DatabaseDriverMetaData;
import com.zalrovan.witangostudio.util.DriverList;
import com.zalrovan.witangostudio.util.LoadExternalJars;
import com.zalrovan.witangostudio.util.UtilTools;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ZalrovanStudioFrame_SystemInfo extends JDialog implements ActionListener 
{

    private JPanel panel1 = new JPanel();
    private JPanel btnPanel = new JPanel();
    private JPanel infoPanel = new JPanel();

    private JButton btnOK = new JButton();
    private JLabel iconLabel = new JLabel();
    private JLabel titleLabel = new JLabel();  
    private JLabel osLabel = new JLabel(); 
    private JLabel cpuLabel = new JLabel();
    private JLabel javaLabel = new JLabel();

    private BorderLayout borderLayout = new BorderLayout();
    private FlowLayout flowLayout = new FlowLayout();
    private GridLayout gridLayout = new GridLayout();
    
    /**
     * These texts are filled in by the constructor before jbInit runs, because jbInit copies them
     * into the labels.
     */
    private String runningMsg = "";
    private String osText = "";
    private String javaText = "";
    private String cpuText = "";

    public ZalrovanStudioFrame_SystemInfo(Frame parent) 
    {
        super(parent);
        new JLabel();
        new JLabel();
        new ImageIcon();
        
        ZalrovanStudioApplication.getString("TeraScribe");
        ZalrovanStudioApplication.getString("Version");
        ZalrovanStudioApplication.getString("Copyright");
        ZalrovanStudioApplication.getString("ProductComment");
        runningMsg = ZalrovanStudioApplication.getString("YourSystemIsRunning");

        // Wrapping the text in html lets the JLabel render the bold prefix. If a property such as
        // sun.cpu.isalist is not set, the concatenation inserts the text "null".
        osText = "<html><b>OS:   </b>"+System.getProperty("os.name") + " " + System.getProperty("os.version") + "</html>";
        javaText = "<html><b>Java:   </b>" + System.getProperty("java.version") + "</html>";
        cpuText = "<html><b>CPU:   </b>" + System.getProperty("sun.cpu.isalist") + "</html>";

        // Without this mask, processWindowEvent would not receive window events, and the close
        // button would not reach the dispose call below.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try 
        {
            jbInit();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
                
        // Center the window
        Dimension dlgSize = getPreferredSize();
        // Half the size difference is added to the dialog's current location. For example, a
        // parent 800 wide and a dialog 400 wide give x = 200 + loc.x.
        Dimension frmSize = parent.getSize();
        Point loc = getLocation();
        this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    }

    private void jbInit() throws Exception 
    {
        ImageIcon image1 = UtilTools.getApplicationImageIcon("aboutBox.png");
        iconLabel.setIcon(image1);
        setTitle(ZalrovanStudioApplication.getString("SystemInfo"));
        panel1.setLayout(borderLayout);
        btnPanel.setLayout(flowLayout);
        gridLayout.setRows(5);
        gridLayout.setColumns(1);
        gridLayout.setVgap(0);
        titleLabel.setText("<html><b><u>" + runningMsg + "</u>" + "</b>" + "</html>");
        osLabel.setText(osText);
        cpuLabel.setText(cpuText);
        javaLabel.setText(javaText);
        infoPanel.setLayout(new GridBagLayout());
        infoPanel.setBorder(BorderFactory.createEmptyBorder(10,60,10,10));
        btnOK.setText(ZalrovanStudioApplication.getString("Ok"));
        btnOK.addActionListener(this);
        // This fixed size drives the dialog's preferred size, which the constructor reads after
        // jbInit to center the window.
        panel1.setPreferredSize(new Dimension(392, 450));
        panel1.setRequestFocusEnabled(true);
        panel1.add(infoPanel, BorderLayout.CENTER);
        // GridBag rows are 1 for the title, 2 to 4 for OS, CPU and Java, and 6 for the driver
        // list. The weightx of 1.0 together with HORIZONTAL fill stretches each row to the panel
        // width.
        infoPanel.add(titleLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        infoPanel.add(osLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        infoPanel.add(cpuLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        infoPanel.add(javaLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        placeholderLabel.setOpaque(true);

        ZalrovanScrollPane scrPanel = new ZalrovanScrollPane(buildDriverPanel());
        // The ipady of 250 adds 250 pixels to the scroll pane's minimum height, so the driver list
        // gets room to show several rows.
        infoPanel.add(scrPanel, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 250));

        btnPanel.add(btnOK, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LAST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        panel1.add(btnPanel, BorderLayout.SOUTH);
        this.getContentPane().add(panel1, null);
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        if (e.getSource() == btnOK) 
        {
            dispose();
        }
    }

    private JLabel placeholderLabel = new JLabel();

    /**
     * Builds one label row per DriverList entry, in list order, using ctr as the GridBag row. Each
     * entry scans all registered drivers, and the first match gives major.minor; for example,
     * major 8 and minor 0 show as ": 8.0". When no registered driver matches, the row reads "No
     * Driver Found".
     */
    private JPanel buildDriverPanel() {
        JPanel drPanel = new JPanel(new GridBagLayout());
        int ctr = 0;

        loadDrivers(); 

        for (DatabaseDriverMetaData drMetaData : (ArrayList<DatabaseDriverMetaData>) DriverList.drivers) {
            Enumeration dr = DriverManager.getDrivers();
            String ver = null;
            while(dr.hasMoreElements()) {
                Driver dr_i = (Driver)dr.nextElement();                                        
                String context = LoadExternalJars.driverClass(dr_i).toString();
                // The match is a substring test: the entry's name only needs to appear somewhere
                // in the driver's class text.
                boolean found = context.indexOf(drMetaData.getName()) >= 0; 
                if (found){
                    ver = " " + drMetaData.getDriverDisplayName() + " " + " " + ": " 
                                + dr_i.getMajorVersion() + "." + dr_i.getMinorVersion();
                    break;
                    }     
            }
            if (ver != null) {
                drPanel.add(new JLabel(ver), new GridBagConstraints(0, ctr, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            } else {
                drPanel.add(new JLabel(" " + drMetaData.getDriverDisplayName() + " " + " " + ": " + "No Driver Found"),
                            new GridBagConstraints(0, ctr, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            }
            ctr++;
        }
        return drPanel;
    }

    /**
     * Class.forName runs each driver class's static initializer, which is how JDBC drivers
     * register with DriverManager. A missing class is reported on stdout, and the loop continues
     * with the remaining entries.
     */
    private static void loadDrivers() {
        for (DatabaseDriverMetaData  dr: (ArrayList<DatabaseDriverMetaData>) DriverList.drivers) {

            try {
                Class.forName(dr.getDriver());
            } catch (ClassNotFoundException e) {
                System.out.println("Driver " + dr.getDriver() + " could not be loaded.");
            }

        }

    }

    @Override
    protected void processWindowEvent(WindowEvent e) 
    {
    	// Disposing on WINDOW_CLOSING frees the dialog, and the event is still passed to the
    	// superclass afterwards.
    	if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            dispose();
        }
        super.processWindowEvent(e);
    }

}
