package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.EndTransactionActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * Ends a transaction on the data source, either by committing or by rolling back.
 */
public class EndTransactionAction extends DirectDatasourceSpecification {
	private boolean commit;

	static {
		// Runs once, when the class is loaded. The returned icon is not kept.
		UtilTools.getActionsImageIcon("db_end_transaction.png");
	}

	public EndTransactionAction() {
		super("endt");
		// A new action commits by default.
		commit = true;
		super.setResultDocumentModes(false, false, true);
	}

	/**
	 * Clone this object
	 * 
	 * @return The cloned object
	 */
	@Override
	public Object clone() {
		EndTransactionAction newAction = (EndTransactionAction) super.clone();
		return newAction;
	}

	/**
	 * Create an ActionWindow for this query specification
	 * 
	 * @return the action window
	 */
	@Override
	final protected ActionWindow createActionWindow() {
		return new EndTransactionActionWindow("End Transaction", this);
	}

	/**
	 * Get the detail for this query specification
	 * 
	 * @return The detail string for this query specification
	 */
	@Override
	public String getDetail() {
		// Without a data source, the detail shows a warning instead of the end type.
		if (this.getDevelopeDataSource() == null)
			return "No DataSource!!!";
		return this.getEndTypeText();
	}

	/**
	 * Get the end type text
	 * 
	 * @return The end type text
	 */
	public String getEndTypeText() {
		String s = "";
		if (commit)
			s = "Commit";
		else
			s = "Rollback";
		return s;
	}

	/**
	 * Get the commit
	 * 
	 * @return the commit
	 */
	public final boolean getCommit() {
		return this.commit;
	}

	/**
	 * Refresh the query arguments
	 */
	@Override
	public final void refresh() {
	}

	/**
	 * Write xml for the query specification
	 * 
	 * @param querySpecElement
	 *            the query specification element
	 */
	@Override
	final protected void saveToXml(Element querySpecElement) {
		super.saveToXml(querySpecElement);
		// The commit flag is stored as the text "Commit" or "Rollback", not as a boolean.
		XmlUtil.addTextElement(querySpecElement, "EndType", this.getEndTypeText());
	}

	/**
	 * read Element for the query specification
	 * 
	 * @param querySpecElement
	 *            the query specification element
	 */
	@Override
	final protected void loadFromXml(Element querySpecElement) {
		super.loadFromXml(querySpecElement);
		Element child = XmlUtil.getChildElement("EndType", querySpecElement);
		String temp = XmlUtil.getText(child);
		// Any text other than "Commit" (ignoring case) reads as rollback, including empty text.
		commit = temp.equalsIgnoreCase("Commit");
	}

	/**
	 * Set the commit
	 * 
	 * @param commit
	 *            The commit to set.
	 */
	public final void setCommit(boolean commit) {
		this.commit = commit;
	}
}
