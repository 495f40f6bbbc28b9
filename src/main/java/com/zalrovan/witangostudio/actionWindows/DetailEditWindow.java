package com.zalrovan.witangostudio.actionWindows;

/**
 * HTML edit window of the record detail: header (0), footer (1), and the delete (2) and update
 * (3) response HTML when the record detail has them.
 */
class DetailEditWindow extends EditWindow
{
	DetailEditWindow(SearchBuilderActionWindow owner, boolean deleteTab, boolean updateTab)
	{
		super(owner, "Record detail");
		if (deleteTab)
			addTab(2, "Delete Response");
		if (updateTab)
			addTab(3, "Update Response");
	}

	public final void setDeleteResponseHtml(String html)
	{
		setPaneText(2, html);
	}

	public final void setUpdateResponseHtml(String html)
	{
		setPaneText(3, html);
	}

	public final String getDeleteResponseText()
	{
		return getPaneText(2);
	}

	public final String getUpdateResponseText()
	{
		return getPaneText(3);
	}
}
