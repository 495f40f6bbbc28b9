/*
 * A modal dialog that lists the project's sites and returns the one the user picks. The
 * constructor only fills the list; getSite builds the layout, attaches the button listeners and
 * shows the dialog, which blocks until OK or Cancel hides it. OK stores the list selection, while
 * Cancel leaves it null, as does OK with nothing selected.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;

class ProjectTreeChooseSiteWindow extends JDialog implements ActionListener
{
	private ProjectTreeSiteNode selectedSite;
	private JList siteList = new JList();
	private JButton okButton = new JButton("OK"); //$NON-NLS-1$
	private JButton cancelButton = new JButton("Cancel"); //$NON-NLS-1$

	ProjectTreeChooseSiteWindow(ProjectTree tree, ProjectTreeSiteNode sites[])
	{
		super(ZalrovanStudioApplication.getFrame(), "Choose Site", true); //$NON-NLS-1$
		// The tree argument is not kept; only the site array is shown in the list.
		siteList.setListData(sites);
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == okButton)
		{
			// selectedSite is read by getSite once the modal dialog has been hidden.
			selectedSite = (ProjectTreeSiteNode) siteList.getSelectedValue();
			setVisible(false);
		}
		else if (ae.getSource() == cancelButton)
		{
			setVisible(false);
		}
		else
			return;
	}

	/**
	 * Layout and listeners are set up here rather than in the constructor, so each dialog object
	 * is meant to be shown once; a layout exception is printed and the current selection, usually
	 * null, is returned.
	 */
	ProjectTreeSiteNode getSite()
	{
		try
		{
			setPreferredSize(new Dimension(300, 200));
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			JPanel contentPanel = new JPanel(new GridBagLayout());
			contentPanel.add(new ZalrovanScrollPane(siteList), new GridBagConstraints(0, 0, 1,
			        1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 20, 20,10), 0, 0));

			JPanel buttonPanel = new JPanel(new GridBagLayout());
			buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 10, 10, 10), 18, 0));
			buttonPanel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 10, 10, 10), 0, 0));
			buttonPanel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1, 1,
			        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			this.add(contentPanel, BorderLayout.CENTER);
			this.add(buttonPanel, BorderLayout.EAST);

			ZalrovanStudioApplication.centerDialog(this);
			pack();
			// For a modal dialog this call returns only after actionPerformed hides it.
			setVisible(true);
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return selectedSite;
	}
}
