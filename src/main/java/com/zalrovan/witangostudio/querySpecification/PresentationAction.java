/*
 * Presentation action with tag "pres" that holds a page path, a server path and a UseOther flag.
 * collectNames returns both paths, getDetail shows only the page path, and
 * PresentationActionWindow edits them. On save, the paths become PagePath and ServerPath child
 * elements after the superclass's XML, and the flag becomes an attribute written only when true.
 * readXml always resets the flag from that attribute, but a path keeps its earlier value when its
 * element is missing.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.PresentationActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PresentationAction extends QuerySpecification implements Cloneable {
	
	private String pagePath;
	private String serverPath;
	private boolean useOther = false;
	
	static {
		// Runs once, when the class is first initialized. The icon it returns is not kept in this
		// class.
		UtilTools.getActionsImageIcon("presentationAction.png");
	}

	public PresentationAction() {
		super("pres");
		setResultDocumentModes(false, false, true);
	}
	
	@Override
	public Object clone() {
		return super.clone();
	}

    @Override
    public final void collectNames(ArrayList valueList) {
        valueList.add(getPagePath());
        valueList.add(getServerPath());
    }

	@Override
	protected final ActionWindow createActionWindow() { return new PresentationActionWindow("Presentation", this); }

    @Override
    public String getDetail() { return pagePath; }

    public String getPagePath() {
		return pagePath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public final boolean isUseOther() {
		return useOther;
	}

	@Override
	protected final void writeXml(Element theElement) {
		super.writeXml(theElement);
		// Only a true flag is written, and readXml reads a missing attribute as false, so false
		// survives a save and reload.
		if (useOther)
			theElement.setAttribute("UseOther", "True");
		// Both path elements are written every time, whatever their value, unlike the flag.
		XmlUtil.addSafeElement(theElement, "PagePath", getPagePath());
		XmlUtil.addSafeElement(theElement, "ServerPath", getServerPath());
	}
	@Override
	protected final void readXml(Element theElement) {
		super.readXml(theElement);
		String sUseOther = theElement.getAttribute("UseOther");
		// parseBoolean ignores case, so the written "True" reads back as true. Any other text,
		// including the empty string DOM returns for a missing attribute, gives false.
		boolean use = sUseOther != null && Boolean.parseBoolean(sUseOther);
		this.useOther = use;

		NodeList nodeList = theElement.getChildNodes();
		if (nodeList != null) {
			Element child;
			int total = nodeList.getLength();
			Node aNode;
			String nodeName;
			for (int i = 0; i < total; i++) {
				aNode = nodeList.item(i);
				if (aNode instanceof Element) {
					child = (Element) aNode;
					nodeName = child.getNodeName();
					if (nodeName.equals("PagePath"))
						this.pagePath = XmlUtil.getText(child);
					else if (nodeName.equals("ServerPath"))
						this.serverPath = XmlUtil.getText(child);
				}
			}
		}
	}

	public final void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	public final void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public final void setUseOther(boolean useOther) {
		this.useOther = useOther;
	}
	
}
