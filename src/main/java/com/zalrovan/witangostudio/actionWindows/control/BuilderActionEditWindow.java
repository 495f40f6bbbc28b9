/*
 * Abstract internal window with Header and Footer edit panes on bottom tabs, searchable as one
 * unit. prepareSearch registers both panes as search units, and prepareUnit switches to the tab of
 * the pane it is given. replaceCurrent works on the pane whose tab is selected, while replaceAll
 * runs over both panes. Subclasses can reach tabbedPane to add further tabs.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.util.regex.Matcher;

import javax.swing.JTabbedPane;

public abstract class BuilderActionEditWindow extends ZalrovanInternalWindow implements ZalrovanSearchUnit
{

	private ZalrovanEditPane headerPane;
	private ZalrovanEditPane footerPane;
	protected JTabbedPane tabbedPane;
	private ZalrovanInternalWindow parentWindow;

	public BuilderActionEditWindow()
	{
		super("", true, true, true, true);
		headerPane = new ZalrovanEditPane();
		footerPane = new ZalrovanEditPane();
		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		parentWindow = null;
		add(tabbedPane);
		// Tab order fixes the indexes used elsewhere: 0 is Header and 1 is Footer, which
		// prepareUnit and replaceCurrent rely on.
		tabbedPane.add(new ZalrovanScrollPane(headerPane), "Header");
		tabbedPane.add(new ZalrovanScrollPane(footerPane), "Footer");
	}

	public void addModificationListener(ActionWindowModificationListener listener)
	{
		listener.addListenerTo(headerPane);
		listener.addListenerTo(footerPane);
	}

	@Override
	public void onSearchDone()
	{
		headerPane.revalidate();
		footerPane.revalidate();
	}

	@Override
	protected void prepareSearch()
	{
		addSearchUnit(headerPane);
		addSearchUnit(footerPane);
	}

	@Override
	public final void deselectAll()
	{
	}

	@Override
	public final void onDeactivate()
	{
		// Deactivating the window closes it through the default close action.
		doDefaultCloseAction();
	}

	@Override
	public final boolean findNext(java.util.regex.Matcher regex)
	{
		return findMatch(regex, null);
	}

	@Override
	public final void onActivate()
	{
		// A hidden parent window is brought to the front first, then this window if it is hidden.
		if (parentWindow != null && !parentWindow.isVisible())
			parentWindow.bringToFront();
		if (!isVisible())
			bringToFront();
	}

	@Override
	public void prepareUnit(ZalrovanSearchUnit searchUnit)
	{
		
		if(searchUnit == headerPane)
		{
			tabbedPane.setSelectedIndex(0);
		}
		else if(searchUnit == footerPane)
		{
			tabbedPane.setSelectedIndex(1);
		}
	}
	public String getFooterText()
	{
		return footerPane.getText();
	}

	public String getHeaderText()
	{
		return headerPane.getText();
	}

	public ZalrovanInternalWindow getParentWindow()
	{
		return parentWindow;
	}

	public int getSelectedIndex()
	{
		return tabbedPane.getSelectedIndex();
	}

	@Override
	public final void beginSearch(java.util.regex.Matcher regex)
	{
		resetSearch(regex, (ZalrovanSearchCondition) null);
	}

	@Override
	public final boolean isSearchable()
	{
		return true;
	}

	@Override
	public final void selectMatch()
	{
	}

	public void removeModificationListener(ActionWindowModificationListener listener)
	{
		listener.removeListenerFrom(headerPane);
		listener.removeListenerFrom(footerPane);
	}

	@Override
	public void replaceCurrent(String replacement)
	{
		// Chooses the pane by selected tab index, so any other index, such as -1 or a tab added by
		// a subclass, replaces nothing.
		int index = getSelectedIndex();
		if(index == 0)
			headerPane.replaceCurrent(replacement);
		else if(index == 1)
			footerPane.replaceCurrent(replacement);
	}

	@Override
	public int replaceAll(Matcher matcher, String replacement)
	{
		// Returns the sum of both panes' counts; for example, 2 replacements in the header and 3
		// in the footer return 5. The same matcher is passed to both panes.
		int replaced = 0;
		replaced += headerPane.replaceAll(matcher, replacement);
		replaced += footerPane.replaceAll(matcher, replacement);
		return replaced;
	}

	public final void setFooterText(String text)
	{
		footerPane.setText(text);
	}

	public final void setHeaderText(String text)
	{
		headerPane.setText(text);

	}

	public final void setParentWindow(ZalrovanInternalWindow internalwindow)
	{
		parentWindow = internalwindow;
	}

	public final void setSelectedIndex(int i)
	{
		tabbedPane.setSelectedIndex(i);
	}
}
