/*
 * Modal dialog that edits a cookie Variable's expiry, path, domain and secure flag in place. The
 * constructor reads the cookie's current strings to pick radio buttons and fill fields, and only
 * then registers listeners. Each handler writes the changed value straight back to the cookie, and
 * this class has no confirm or cancel step. Expiry is kept in minutes: updateExpiry turns the
 * amount and unit into minutes, an empty value means a session cookie and a negative one means
 * expire now. Empty domain and path mean the current server and the server root.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.querySpecification.Variable;
import com.zalrovan.witangostudio.util.IntegerUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CookieSelectionDialog extends JDialog implements ActionListener, ItemListener, KeyListener {
    private Variable cookie;
    private JRadioButton sessionRadio;
    private JRadioButton afterRadio;
    private JRadioButton nowRadio;
    private JTextField expiryField;
    private JComboBox unitCombo;
    private JRadioButton currentServerRadio;
    private JRadioButton otherDomainRadio;
    private JRadioButton rootPathRadio;
    private JRadioButton otherPathRadio;
    private JCheckBox secureCheckBox;
    private JTextField domainField;
    private JTextField pathField;

    public CookieSelectionDialog(JFrame frame, Variable cookie) {
        super(frame, "Select Cookie", true);
        this.cookie = cookie;
        JPanel optionPanel = new JPanel();
        // The four titled panels are added below in the order expiry, path, domain, secure, and
        // fill this two-by-two grid row by row.
        optionPanel.setLayout(new GridLayout(2, 2));
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new GridBagLayout());
        JPanel expiryPanel = new JPanel();
        expiryPanel.setLayout(new GridBagLayout());
        expiryPanel.setBorder(BorderFactory.createTitledBorder("Expiry:"));
        this.sessionRadio = new JRadioButton("When user quits browser");
        this.afterRadio = new JRadioButton("After");
        this.nowRadio = new JRadioButton("Now");
        this.expiryField = new JTextField();
        String[] units = {"minutes", "hours", "days", "years"};
        this.unitCombo = new JComboBox(units);
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(this.sessionRadio);
        radioGroup.add(this.afterRadio);
        radioGroup.add(this.nowRadio);
        // Anchor 23 and fill 1 are the library's FIRST_LINE_START and BOTH; the session option
        // spans all three columns, so the amount field and unit list share the second row with the
        // After option.
        expiryPanel.add(this.sessionRadio, new GridBagConstraints(0, 0, 3, 1, 0.0d, 0.0d, 23, 1, new Insets(0, 0, 0, 0), 0, 0));
        expiryPanel.add(this.afterRadio, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, 21, 1, new Insets(0, 0, 0, 0), 0, 0));
        // The amount field takes the horizontal weight and 75 pixels of internal padding so it
        // stays wide enough to type in.
        expiryPanel.add(this.expiryField, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d, 10, 1, new Insets(0, 0, 0, 0), 75, 0));
        expiryPanel.add(this.unitCombo, new GridBagConstraints(2, 1, 1, 1, 1.0d, 0.0d, 22, 1, new Insets(0, 0, 0, 0), 0, 0));
        expiryPanel.add(this.nowRadio, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, 25, 1, new Insets(0, 0, 0, 0), 0, 0));
        this.currentServerRadio = new JRadioButton("Current Server");
        this.otherDomainRadio = new JRadioButton("Other");
        this.domainField = new JTextField();
        ButtonGroup radioGroup2 = new ButtonGroup();
        radioGroup2.add(this.currentServerRadio);
        radioGroup2.add(this.otherDomainRadio);
        JPanel domainPanel = new JPanel();
        domainPanel.setLayout(new GridBagLayout());
        domainPanel.setBorder(BorderFactory.createTitledBorder("Domain:"));
        domainPanel.add(this.currentServerRadio, new GridBagConstraints(0, 0, 3, 1, 0.0d, 0.0d, 23, 2, new Insets(0, 0, 0, 0), 0, 0));
        domainPanel.add(this.otherDomainRadio, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, 21, 2, new Insets(0, 0, 0, 0), 0, 0));
        domainPanel.add(this.domainField, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
        JPanel pathPanel = new JPanel();
        pathPanel.setLayout(new GridBagLayout());
        pathPanel.setBorder(BorderFactory.createTitledBorder("Path:"));
        this.rootPathRadio = new JRadioButton("Server Root (/)");
        this.otherPathRadio = new JRadioButton("Other");
        this.pathField = new JTextField();
        ButtonGroup radioGroup3 = new ButtonGroup();
        radioGroup3.add(this.rootPathRadio);
        radioGroup3.add(this.otherPathRadio);
        pathPanel.add(this.rootPathRadio, new GridBagConstraints(0, 0, 3, 1, 0.0d, 0.0d, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
        pathPanel.add(this.otherPathRadio, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, 21, 1, new Insets(0, 0, 0, 0), 0, 0));
        pathPanel.add(this.pathField, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d, 21, 1, new Insets(0, 0, 0, 0), 200, 0));
        JPanel securePanel = new JPanel();
        securePanel.setLayout(new BorderLayout());
        this.secureCheckBox = new JCheckBox("Require secure connection for client send");
        securePanel.add(this.secureCheckBox);
        // A non-empty domain selects Other and opens the field for editing; an empty one selects
        // Current Server and locks the field.
        if (this.cookie.getDomain().length() > 0) {
            this.domainField.setEditable(true);
            this.domainField.setEnabled(true);
            this.domainField.setText(this.cookie.getDomain());
            this.otherDomainRadio.setSelected(true);
        } else {
            this.domainField.setEditable(false);
            this.domainField.setEnabled(false);
            this.currentServerRadio.setSelected(true);
        }
        // A path of "/" counts the same as no path, so only other values select the Other option.
        if (this.cookie.getPath().length() > 0 && !this.cookie.getPath().equals("/")) {
            this.pathField.setEditable(true);
            this.pathField.setEnabled(true);
            this.pathField.setText(this.cookie.getPath());
            this.otherPathRadio.setSelected(true);
        } else {
            this.pathField.setEditable(false);
            this.pathField.setEnabled(false);
            this.rootPathRadio.setSelected(true);
        }
        // Positive minutes select After and negative minutes select Now; empty, zero or any other
        // value falls through to the session option.
        if (this.cookie.getExpiry().length() > 0 && IntegerUtils.parseIntSafe(this.cookie.getExpiry()) > 0) {
            this.expiryField.setEditable(true);
            this.expiryField.setEnabled(true);
            this.unitCombo.setEnabled(true);
            this.afterRadio.setSelected(true);
            // expiry is stored in minutes; show it in the largest unit that divides it evenly
            int value = IntegerUtils.parseIntSafe(this.cookie.getExpiry());
            // Units are tried from the largest down: 525600 minutes per 365-day year, 1440 per
            // day, 60 per hour. For 2880 the year test fails and the day test passes, showing 2
            // days; 90 passes no test and shows 90 minutes.
            if (value % 525600 == 0) {
                this.expiryField.setText(String.valueOf(value / 525600));
                this.unitCombo.setSelectedItem("years");
            } else if (value % 1440 == 0) {
                this.expiryField.setText(String.valueOf(value / 1440));
                this.unitCombo.setSelectedItem("days");
            } else if (value % 60 == 0) {
                this.expiryField.setText(String.valueOf(value / 60));
                this.unitCombo.setSelectedItem("hours");
            } else {
                this.expiryField.setText(String.valueOf(value));
                this.unitCombo.setSelectedItem("minutes");
            }
        } else if (this.cookie.getExpiry().length() > 0 && IntegerUtils.parseIntSafe(this.cookie.getExpiry()) < 0) {
            this.expiryField.setEditable(false);
            this.expiryField.setEnabled(false);
            this.unitCombo.setEnabled(false);
            this.nowRadio.setSelected(true);
        } else {
            this.expiryField.setEditable(false);
            this.expiryField.setEnabled(false);
            this.unitCombo.setEnabled(false);
            this.sessionRadio.setSelected(true);
        }
        // Any casing of "true" ticks the box, while the box itself writes "True" back.
        if (this.cookie.getSecure().length() > 0 && this.cookie.getSecure().equalsIgnoreCase("true")) {
            this.secureCheckBox.setSelected(true);
        }
        // Listeners are attached only after the initial state is set, so the setSelected and
        // setSelectedItem calls above do not trigger handlers that would rewrite the cookie.
        this.pathField.addKeyListener(this);
        this.rootPathRadio.addActionListener(this);
        this.otherPathRadio.addActionListener(this);
        this.currentServerRadio.addActionListener(this);
        this.otherDomainRadio.addActionListener(this);
        this.domainField.addKeyListener(this);
        this.sessionRadio.addActionListener(this);
        this.afterRadio.addActionListener(this);
        this.nowRadio.addActionListener(this);
        this.expiryField.addKeyListener(this);
        this.unitCombo.addItemListener(this);
        this.secureCheckBox.addItemListener(this);
        optionPanel.add(expiryPanel);
        optionPanel.add(pathPanel);
        optionPanel.add(domainPanel);
        optionPanel.add(securePanel);
        setLayout(new GridBagLayout());
        add(optionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, 17, 1, new Insets(10, 10, 20, 10), 0, 0));
        setSize(400, 250);
        setMinimumSize(new Dimension(500, 200));
    }

    /**
     * Any key whose character is not a digit empties the whole amount field and beeps; the domain
     * and path fields are not checked here.
     */
    @Override // java.awt.event.KeyListener
    public void keyPressed(KeyEvent e) {
        Object obj = e.getSource();
        if (obj == this.expiryField && !Character.isDigit(e.getKeyChar())) {
            this.expiryField.setText("");
            Toolkit.getDefaultToolkit().beep();
        }
    }

    @Override // java.awt.event.KeyListener
    public void keyReleased(KeyEvent e) {
        Object obj = e.getSource();
        // This branch takes every source except an expiry field holding text, so an empty expiry
        // field lands here and returns without touching the cookie's expiry.
        if (obj != this.expiryField || this.expiryField.getText().trim().length() <= 0) {
            // Blank domain or path text leaves the cookie's stored value as it was; non-blank text
            // is trimmed and copied in.
            if (obj == this.domainField) {
                if (this.domainField.getText().trim().length() > 0) {
                    this.cookie.setDomain(this.domainField.getText().trim());
                    return;
                }
                return;
            } else if (obj == this.pathField && this.pathField.getText().trim().length() > 0) {
                this.cookie.setPath(this.pathField.getText().trim());
                return;
            } else {
                return;
            }
        }
        // A non-digit key released while the field holds text empties it again and beeps, so the
        // cookie is not updated from that text.
        if (!Character.isDigit(e.getKeyChar())) {
            this.expiryField.setText("");
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // Only digit keys on a non-empty field reach here, so each such keystroke rewrites the
        // cookie with the current amount.
        updateExpiry();
    }

    @Override // java.awt.event.KeyListener
    public void keyTyped(KeyEvent keyEvent) {
    }

    /**
     * The secure box stores "True" or an empty string, and a unit change recomputes the expiry
     * from the amount already in the field.
     */
    @Override // java.awt.event.ItemListener
    public void itemStateChanged(ItemEvent e) {
        Object obj = e.getItemSelectable();
        if (obj == this.secureCheckBox) {
            if (this.secureCheckBox.isSelected()) {
                this.cookie.setSecure("True");
            } else {
                this.cookie.setSecure("");
            }
        } else if (e.getItemSelectable() == this.unitCombo) {
            updateExpiry();
        }
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof JRadioButton) {
            // Both options lock the amount controls and clear the expiry; Now then stores minus
            // one year in minutes, "-525600", which the constructor reads back as Now.
            if (source == this.sessionRadio || source == this.nowRadio) {
                if (this.expiryField.isEnabled()) {
                    this.expiryField.setEditable(false);
                    this.expiryField.setEnabled(false);
                    this.unitCombo.setEditable(false);
                    this.unitCombo.setEnabled(false);
                }
                this.cookie.setExpiry("");
                if (source == this.nowRadio) {
                    this.cookie.setExpiry("-" + String.valueOf(525600));
                    return;
                }
                return;
            }
            if (source == this.afterRadio) {
                // The enabled check makes a repeat click on the already selected option do
                // nothing; on the first click the amount already in the field is converted at
                // once.
                if (!this.expiryField.isEnabled()) {
                    this.expiryField.setEditable(true);
                    this.expiryField.setEnabled(true);
                    this.unitCombo.setEditable(false);
                    this.unitCombo.setEnabled(true);
                    updateExpiry();
                    return;
                }
                return;
            }
            // Current Server clears the cookie's domain but keeps the typed text in the locked
            // field, so choosing Other later restores it.
            if (source == this.currentServerRadio) {
                if (this.domainField.isEnabled()) {
                    this.domainField.setEnabled(false);
                    this.domainField.setEditable(false);
                    this.cookie.setDomain("");
                    return;
                }
                return;
            }
            if (source == this.otherDomainRadio) {
                if (!this.domainField.isEnabled()) {
                    this.domainField.setEnabled(true);
                    this.domainField.setEditable(true);
                    // Blank text yields an empty domain, which the constructor reads as Current
                    // Server the next time the dialog opens.
                    this.cookie.setDomain((this.domainField.getText() == null || this.domainField.getText().trim().length() <= 0) ? "" : this.domainField.getText().trim());
                    return;
                }
                return;
            }
            // The root path is stored as an empty path, which the constructor treats the same as
            // "/".
            if (source == this.rootPathRadio) {
                if (this.pathField.isEnabled()) {
                    this.pathField.setEnabled(false);
                    this.pathField.setEditable(false);
                    this.cookie.setPath("");
                    return;
                }
                return;
            }
            if (source == this.otherPathRadio && !this.pathField.isEnabled()) {
                this.pathField.setEnabled(true);
                this.pathField.setEditable(true);
                this.cookie.setPath((this.pathField.getText() == null || this.pathField.getText().trim().length() <= 0) ? "" : this.pathField.getText().trim());
            }
        }
    }

    // Converts the entered amount and unit to minutes and stores it as the cookie expiry.
    private void updateExpiry() {
        String value;
        int number;
        // An empty or blank amount clears the expiry, which the dialog reads back as a session
        // cookie.
        if ((value = this.expiryField.getText().trim()) == null || value.length() <= 0) {
            this.cookie.setExpiry("");
            return;
        }
        // For example, 3 with days gives 4320 minutes and 90 with minutes stays 90; the multiply
        // is plain int arithmetic, so amounts past 4085 years wrap.
        int number2 = IntegerUtils.parseIntSafe(value);
        if (this.unitCombo.getSelectedItem().equals("hours")) {
            number = number2 * 60;
        } else if (this.unitCombo.getSelectedItem().equals("days")) {
            number = number2 * 1440;
        } else if (this.unitCombo.getSelectedItem().equals("years")) {
            number = number2 * 525600;
        } else {
            number = number2;
        }
        // A zero total is stored as empty, which the constructor reads as a session cookie.
        this.cookie.setExpiry(number == 0 ? "" : String.valueOf(number));
    }
}
