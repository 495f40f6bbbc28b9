package com.zalrovan.witangostudio.actionWindows;

/**
 * HTML edit window of the record list: header (0), footer (1) and no result HTML (2).
 */
class ListEditWindow extends EditWindow
{
	ListEditWindow(SearchBuilderActionWindow owner)
	{
		super(owner, "Record list");
		addTab(2, "No Result");
	}

	public final void setNoResultHtml(String html)
	{
		setPaneText(2, html);
	}

	public final String getNoResultText()
	{
		return getPaneText(2);
	}
}
