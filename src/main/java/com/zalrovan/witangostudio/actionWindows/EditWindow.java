package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ActionWindowModificationListener;
import com.zalrovan.witangostudio.actionWindows.control.BuilderActionEditWindow;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

/**
 * HTML edit window of a builder window: Header (tab 0) and Footer (tab 1), plus the extra tabs a
 * subclass adds under their own numbers. On close it tells its owner by name, and the owner
 * copies the texts back.
 */
class EditWindow extends BuilderActionEditWindow
{
	private SearchBuilderActionWindow owner;
	private String name;
	/** extra tabs after Header and Footer, by tab number */
	private TreeMap<Integer, ZalrovanEditPane> extraPanes = new TreeMap<Integer, ZalrovanEditPane>();
	/** texts of extra tabs the window does not show, kept as they were loaded */
	private TreeMap<Integer, String> heldTexts = new TreeMap<Integer, String>();

	EditWindow(SearchBuilderActionWindow owner, String name)
	{
		this.owner = owner;
		this.name = name;
		setSize(500, 400);
	}

	protected final void addTab(int number, String title)
	{
		ZalrovanEditPane pane = new ZalrovanEditPane();
		extraPanes.put(number, pane);
		tabbedPane.add(new ZalrovanScrollPane(pane), title);
	}

	protected final String getPaneText(int number)
	{
		ZalrovanEditPane pane = extraPanes.get(number);
		return pane == null ? heldTexts.get(number) : pane.getText();
	}

	protected final void setPaneText(int number, String text)
	{
		ZalrovanEditPane pane = extraPanes.get(number);
		if (pane != null)
			pane.setText(text);
		else
			heldTexts.put(number, text);
	}

	public final void setHeaderHtml(String html)
	{
		setHeaderText(html);
	}

	public final void setFooterHtml(String html)
	{
		setFooterText(html);
	}

	public final void setOwnerWindow(ZalrovanInternalWindow window)
	{
		setParentWindow(window);
	}

	/**
	 * Selects tab 0 (header), 1 (footer) or one of the extra tabs by its number.
	 */
	public final void showTab(int tab)
	{
		if (tab < 2)
			setSelectedIndex(tab);
		else if (extraPanes.containsKey(tab))
			tabbedPane.setSelectedComponent(scrollPaneOf(extraPanes.get(tab)));
	}

	/**
	 * Leaves out the edits made while loading the texts from undo.
	 */
	public final void clearModified()
	{
		for (int i = 0; i < tabbedPane.getTabCount(); i++)
			((ZalrovanEditPane) ((ZalrovanScrollPane) tabbedPane.getComponentAt(i)).getViewport().getView())
					.getUndoRedoManager().discardAllEdits();
	}

	private Component scrollPaneOf(ZalrovanEditPane pane)
	{
		return pane.getParent().getParent();
	}

	@Override
	public void addModificationListener(ActionWindowModificationListener listener)
	{
		super.addModificationListener(listener);
		for (ZalrovanEditPane pane : extraPanes.values())
			listener.addListenerTo(pane);
	}

	@Override
	public void removeModificationListener(ActionWindowModificationListener listener)
	{
		super.removeModificationListener(listener);
		for (ZalrovanEditPane pane : extraPanes.values())
			listener.removeListenerFrom(pane);
	}

	@Override
	protected void prepareSearch()
	{
		super.prepareSearch();
		for (ZalrovanEditPane pane : extraPanes.values())
			addSearchUnit(pane);
	}

	@Override
	public void prepareUnit(ZalrovanSearchUnit searchUnit)
	{
		super.prepareUnit(searchUnit);
		if (extraPanes.containsValue(searchUnit))
			tabbedPane.setSelectedComponent(scrollPaneOf((ZalrovanEditPane) searchUnit));
	}

	@Override
	public void replaceCurrent(String replacement)
	{
		if (getSelectedIndex() < 2)
		{
			super.replaceCurrent(replacement);
			return;
		}
		Iterator<Map.Entry<Integer, ZalrovanEditPane>> i = extraPanes.entrySet().iterator();
		while (i.hasNext())
		{
			ZalrovanEditPane pane = i.next().getValue();
			if (tabbedPane.getSelectedComponent() == scrollPaneOf(pane))
				pane.replaceCurrent(replacement);
		}
	}

	@Override
	public int replaceAll(Matcher matcher, String replacement)
	{
		int replaced = super.replaceAll(matcher, replacement);
		for (ZalrovanEditPane pane : extraPanes.values())
			replaced += pane.replaceAll(matcher, replacement);
		return replaced;
	}

	@Override
	public void onSearchDone()
	{
		super.onSearchDone();
		for (ZalrovanEditPane pane : extraPanes.values())
			pane.revalidate();
	}

	@Override
	public void refreshContent()
	{
		if (owner != null)
			setTitle(owner.getTitle() + " : " + name);
	}

	/**
	 * The owner copies the texts back when the window is closed.
	 */
	@Override
	public void releaseResources()
	{
		if (owner != null)
			owner.editWindowClosed(name);
	}
}
