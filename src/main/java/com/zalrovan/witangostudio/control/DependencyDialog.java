/*
 * Modal dialog that shows unresolved dependencies as a tree under two categories, Objects and
 * Datasources, with an OK button that closes it. The constructor builds and expands the tree, lays
 * out the message, tree and button, and shows the dialog itself, so creating it blocks until the
 * dialog is closed. buildTree wraps each DependentSource in a DependencyTreeNode carrying its text
 * and icon, and DependencyTreeTreeRender draws those icons.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.querySpecification.DataSource;
import com.zalrovan.witangostudio.querySpecification.DependentSource;
import com.zalrovan.witangostudio.querySpecification.ObjectSource;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;

public class DependencyDialog extends JDialog implements ActionListener {
    public DependencyDialog(ArrayList dependencies) {
        super(ZalrovanStudioApplication.getFrame(), "Unresolved Dependencies", true);
        JLabel label = new JLabel();
        label.setText("<html>The following dependencies could not be resolved.<br> TeraScribe can help you resolve these dependencies <br>when you attempt to use them.</html>");
        JTree tree = buildTree(dependencies);
        // getRowCount grows as each category opens, so the loop also reaches the rows it reveals;
        // leaves have nothing to expand.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        ZalrovanScrollPane treePanel = new ZalrovanScrollPane(tree);
        tree.setVisibleRowCount(10);
        JPanel buttonPanel = new JPanel();
        // Alignment 2 is FlowLayout.RIGHT, which places OK at the right with 20-pixel gaps.
        buttonPanel.setLayout(new FlowLayout(2, 20, 5));
        JButton okButton = new JButton();
        okButton.setText("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        setLayout(new GridBagLayout());
        add(label, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, 17, 2, new Insets(15, 10, 10, 10), 0, 0));
        add(treePanel, new GridBagConstraints(0, 1, 1, 1, 1.0d, 1.0d, 10, 1, new Insets(5, 10, 10, 10), 0, 0));
        add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0d, 0.0d, 10, 2, new Insets(5, 10, 15, 10), 0, 0));
        ZalrovanStudioApplication.centerDialog(this);
        pack();
        // Because the dialog is modal, this call returns only after the dialog is closed, for
        // example when actionPerformed hides and disposes it.
        setVisible(true);
        setSize(320, 350);
        setResizable(false);
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    private JTree buildTree(ArrayList dependencies) {
        // The root is hidden and both categories are always added, so an empty or null list still
        // shows the two empty headings.
        DependencyTreeNode depsNode = new DependencyTreeNode(this, "root");
        DependencyTreeNode objectsNode = new DependencyTreeNode(this, "Objects");
        depsNode.add(objectsNode);
        DependencyTreeNode dataSourceNode = new DependencyTreeNode(this, "Datasources");
        depsNode.add(dataSourceNode);
        if (dependencies != null) {
            ListIterator it = dependencies.listIterator();
            while (it.hasNext()) {
                // Every element must be a DependentSource; one that is neither an ObjectSource nor
                // a DataSource gets a node, but that node is never attached, so it does not
                // appear.
                DependentSource dep = (DependentSource) it.next();
                DependencyTreeNode newNode = new DependencyTreeNode(this, dep.toString());
                newNode.setImageIcon(dep.getImageIcon());
                if (dep instanceof ObjectSource) {
                    objectsNode.add(newNode);
                } else if (dep instanceof DataSource) {
                    dataSourceNode.add(newNode);
                }
            }
        }
        JTree depsTree = new JTree(depsNode);
        depsTree.setCellRenderer(new DependencyTreeTreeRender(this));
        depsTree.setEditable(false);
        depsTree.setShowsRootHandles(false);
        depsTree.setRootVisible(false);
        return depsTree;
    }
}
