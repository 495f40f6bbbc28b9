package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.BranchActionWindow;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.File;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 * This action allows the branching of a Zalrovan execution to a new page.
 */
public class BranchAction extends QuerySpecification
{
	/**
	 * The Zalrovan Action to Branch to
	 */
	private String actionName;
	/**
	 * The file name with extension of Zalrovan Document on the server.
	 */
	private String documentName;
	/**
	 * The path written in front of the document name when the CGI path tags are not used.
	 */
	private String serverPath;
	/**
	 * The full file name with the path of the Zalrovan Document to Branch to.
	 */
	private String fullPath;
	/**
	 * Whether the full document name has been missing.
	 */
	private boolean fullNameMissing = true;
	/**
	 * Whether this action is a 'bran_retn' one.
	 */
	private boolean returnAction = false;
	/**
	 * Whether the document name is built with the CGI and application file path tags.
	 */
	private boolean useCgiPath = true;

	/**
	 * Constructor
	 */
	public BranchAction()
	{
		super("bran");
		setResultDocumentModes(false, false, true);
	}

	/**
	 * Constructor that provide the action tag
	 * @param actionTag can be bran or bran_retn
	 */
	public BranchAction(String actionTag)
	{
		this();
		// Any tag other than "bran_retn" leaves an ordinary branch; a null tag throws.
		if(actionTag.equals("bran_retn"))
		  setReturnAction(true);
	}

	/**
	 * @return a clone of this BranchAction
	 */
	@Override
	public Object clone()
	{
		return (BranchAction)super.clone();
	}
	
	/**
	 * This method creates the action window for this action.
	 */
	@Override
	protected final ActionWindow createActionWindow()
	{
		return new BranchActionWindow("Branch",this);
	}

	/**
	 * @return the action name
	 */
	public String getActionName()
	{
		return actionName;
	}

	/**
	 * @return the detail
	 */
	@Override
	public String getDetail()
	{
		String detail = "";
		// Gives "fullPath:actionName", e.g. "/app/b.taf:Main"; missing parts are left empty, so
		// with neither the detail is ":".
		if(getFullPath()!=null)
		  detail+=getFullPath();
		detail+=":";
		if(getActionName()!=null)
		  detail+=getActionName();
		return detail;
	}

	/**
	 * @return the document name
	 */
	public String getDocumentName()
	{
		return documentName;
	}

	/**
	 * @return the full file name with the path of the Zalrovan Document to Branch to
	 */
	public String getFullPath()
	{
		return fullPath;
	}

	public String getServerPath()
	{
		return serverPath;
	}

	@Override
	public ImageIcon getSpecificationIcon()
	{
 		return getSpecificationIcon(returnAction ? "bran_retn"
				: "bran");
	}

	/**
	 * @return Whether the full document name has been missing.
	 */
	public final boolean isFullNameMissing()
	{
		return fullNameMissing;
	}

	/**
	 * @return Whether this action is a 'bran_retn' one.
	 */
	public final boolean isReturnAction()
	{
		return returnAction;
	}
	/**
	 * @return Whether the document name is built with the CGI and application file path tags
	 */
	public final boolean isUseCgiPath()
	{
		return useCgiPath;
	}

	/**
	 * write the BranchAction attributes to the anchor
	 */
	@Override
	protected final void writeXml(Element anchor)
	{
		super.writeXml(anchor);

		XmlUtil.addSafeElement(anchor, "ActionName", getActionName());
		// DocumentName and FullName are written only when a full name is known; readXml sets
		// fullNameMissing from the FullName element alone.
		if (!fullNameMissing)
		{
			if (useCgiPath){
				// For example, document "b.taf" is written as "<@CGIPATH><@APPFILEPATH>b.taf";
				// readXml strips this prefix to restore useCgiPath.
				XmlUtil.addSafeElement(anchor, "DocumentName", "<@CGIPATH><@APPFILEPATH>" + getDocumentName());
			}else{
				// A null server path counts as empty, so only the document name is written.
				XmlUtil.addSafeElement(anchor, "DocumentName", new StringBuilder((serverPath==null) ? "" : serverPath).append(getDocumentName()).toString());
			}
			XmlUtil.addSafeElement(anchor, "FullName", getFullPath());
		}
		// The attribute is left out for ordinary branches, and readXml treats its absence as
		// false.
		if (returnAction)
			anchor.setAttribute("IsReturn", "True");
	}

	/**
	 * read the BranchAction attributes from anchor.
	 */
	@Override
	protected final void readXml(Element anchor)
	{
		super.readXml(anchor);

		String isReturn = anchor.getAttribute("IsReturn");
		// A missing attribute yields an empty string, which parses as false; "true" parses as true
		// in any case.
		setReturnAction(isReturn == null ? false : Boolean.parseBoolean(isReturn));
		Element anode = XmlUtil.getChildElement("ActionName", anchor);
		if (anode != null)
		{
			String actionName = XmlUtil.getText(anode);
			this.actionName = actionName;
		}

		anode = XmlUtil.getChildElement("FullName", anchor);

		fullNameMissing = (anode == null);

		if (anode != null)
		{			
			String fullName = XmlUtil.getText(anode);			
			
			this.fullPath = fullName;

			anode = XmlUtil.getChildElement("DocumentName", anchor);

			if (anode != null)
			{
				String docName = XmlUtil.getText(anode);
				// The document name comes from the last part of FullName, not from DocumentName,
				// e.g. "/site/app/b.taf" gives "b.taf".
				String fileName = new File(fullName).getName();

				this.documentName = fileName;

				// If DocumentName does not end with that file name, useCgiPath and serverPath keep
				// their current values.
				if (docName.endsWith(fileName))
				{
					// For example, DocumentName "/srv/b.taf" with file name "b.taf" leaves the
					// prefix "/srv/".
					String pathPrefix = docName.substring(0, docName.length() - fileName.length());
					// If the document name starts with the CGI path tags, set the flag as true, otherwise keep the prefix as server path
					if ("<@CGIPATH><@APPFILEPATH>".equals(pathPrefix))
					{
						this.useCgiPath = true;
						// The server path is left unchanged when the CGI tags are found.
						return;
					}
					this.serverPath = pathPrefix;
					this.useCgiPath = false;
				}
			}
		}
	}
	
	/**
	 * @param actionName the actionName to set
	 */
	public final void setActionName(String actionName)
	{
		this.actionName = actionName;
	}
	
	/**
	 * @param fullNameMissing the fullNameMissing to set
	 */
	public final void setFullNameMissing(boolean fullNameMissing)
	{
		this.fullNameMissing = fullNameMissing;
	}
	
	/**
	 * @param documentName the documentName to set
	 */
	public final void setDocumentName(String documentName)
	{
		this.documentName = documentName;
	}
	
	/**
	 * @param fullPath the fullPath to set
	 */
	public final void setFullPath(String fullPath)
	{
		this.fullPath = fullPath;
	}

	/**
	 * @param returnAction the returnAction to set
	 */
	public final void setReturnAction(boolean returnAction)
	{
		if(this.returnAction!=returnAction)
		{
			this.returnAction = returnAction;
		}
	}
	/**
	 * choose to build the document name with the CGI and application file path tags or not
	 * @param b
	 */
	public final void setUseCgiPath(boolean b){
		this.useCgiPath = b;
	}

	public final void setServerPath(String string)
	{
		this.serverPath = string;
		
	}
	
}
