package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.BeginTransactionActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * This class represents the Begin Transaction Action specifications.
 */
public class BeginTransactionAction extends DirectDatasourceSpecification
{
	/**
	 * New actions start exclusive.
	 */
	private boolean exclusive = true;

	// Loads the action icon; the result is not kept
	static
	{
		UtilTools.getActionsImageIcon("db_begin_transaction.png");
	}

	public BeginTransactionAction()
	{
		super("bgnt");	
		setResultDocumentModes(false, false, true);
	}

	/**
	 * @return a clone of this BeginTransaction
	 */
	@Override
	public Object clone()
	{
		return (BeginTransactionAction)super.clone();
	}
	
	/**
	 * This method creates the action window for this action.
	 */
	@Override
	protected final ActionWindow createActionWindow() {
		return new BeginTransactionActionWindow("Begin Transaction",this);
	}

	/**
	 * There is nothing to refresh for this action.
	 */
	@Override
	public final void refresh(){}

	/**
	 * @return detail of this Specification
	 */
	@Override
	public String getDetail()
	{
		// Without a development data source the detail shows a warning instead of the isolation.
		if(getDevelopeDataSource()==null)
		  return "No DataSource!!!";
		else
		  return getIsolationText();
	}

	/**
	 * @return isolation text
	 */
	public String getIsolationText()
	{
		// This text is also what writeXml stores, and readXml turns it back into the flag.
		return exclusive ? "Exclusive" : "Uncommitted";
	}

	/**
	 * @return is this specification exclusive
	 */
	public final boolean isExclusive()
	{
		return exclusive;
	}

	/**
	 * write BeginTransaction attributes to Xml 
	 */
	@Override
	protected final void writeXml(Element anchor)
	{
		super.writeXml(anchor);
		XmlUtil.addSafeElement(anchor, "Isolation", getIsolationText());
	}

	/**
	 * read BeginTransaction attributes from Xml
	 */
	@Override
	protected final void readXml(Element root)
	{
		super.readXml(root);
		
		Element isolationNode = XmlUtil.getChildElement("Isolation", root);
		String isolation = XmlUtil.getText(isolationNode);
		// Any isolation text other than "Exclusive", in any case, reads back as not exclusive.
		exclusive = isolation.equalsIgnoreCase("Exclusive") ? true : false;
	}

	public final void setExclusive(boolean exclusive)
	{
		this.exclusive = exclusive;
	}
}
