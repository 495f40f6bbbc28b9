/*
 * Holds the settings of one web-call step (protocol, HTTP method, URL, credentials,
 * result-variable names and scopes, post arguments and header fields) and moves them to and from
 * XML. writeXml and readXml both branch on the method, so the method decides which sections
 * appear: PUT adds a File and drops the Data variable, POST and GET add BaseURL and ResultSize,
 * and only POST adds PostArguments. Credentials are kept as plain text in the fields and pass
 * through WiEncryption on the way out and in, unless the unencrypted flag is set. collectValues
 * flattens the editable strings into one list, and createActionWindow supplies the editing window
 * bound to this instance.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.WebCallActionWindow;
import com.zalrovan.witangostudio.databaseView.WiEncryption;
import com.zalrovan.witangostudio.util.ScopeUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A QuerySpecification subclass whose method field steers serialization, so any new
 * method-specific field must be handled by the same condition in writeXml, readXml and
 * collectValues.
 */
public class WebCallAction extends QuerySpecification {
	
	/**
	 * Written as-is into the Protocol element and restored from it unchanged.
	 */
	private String protocol = "HTTP/1.1";	
	/**
	 * POST is both the default here and the fallback of getMethodFromString for unrecognised text.
	 */
	private WebCallMethod method = WebCallMethod.POST;	
	/**
	 * Stored as the WaitingResult attribute of the Request element; detailResponse below goes
	 * beside it as DetailResponse.
	 */
	private boolean waitingResult = true;
	private boolean detailResponse = false;
	private String url;
	private String baseURL;
	/**
	 * Each scope/name pair below names a variable that receives part of the call result; readXml
	 * replaces a pair only when its element is present, so these defaults survive XML that lacks
	 * it.
	 */
	private ScopeUtil.ZalrovanScope dataVarScope = ScopeUtil.ZalrovanScope.Request;
	private String dataVarName = "httpData";
	private ScopeUtil.ZalrovanScope statusVarScope = ScopeUtil.ZalrovanScope.Request;
	private String statusVarName = "httpStatusCode";
	private ScopeUtil.ZalrovanScope responseCodeVarScope = ScopeUtil.ZalrovanScope.Request;
	private String responseCodeVarName = "httpResponseCode";
	/**
	 * Username and password are held in plain text here; encryption happens only inside writeXml
	 * and decryption only inside readXml.
	 */
	private String userName;
	private String password;
	/**
	 * Kept as text; written and read only for POST and GET.
	 */
	private String resultSize;
	private ScopeUtil.ZalrovanScope postArgArrayScope = ScopeUtil.ZalrovanScope.Request;
	private String postArgArrayName;
	/**
	 * Raw lists whose items are cast to Property wherever they are read; readXml clears and
	 * refills them rather than replacing them.
	 */
	private ArrayList postArgList = new ArrayList();
	private ArrayList headerFieldList = new ArrayList();
	/**
	 * Only serialized when the method is PUT.
	 */
	private String fileName;
	
	/**
	 * @return the post argument data
	 */
	public String getPostArgData() {
		return postArgData;
	}

	/**
	 * @param postArgData the post argument data to set
	 */
	public final void setPostArgData(String postArgData) {
		this.postArgData = postArgData;
	}

	/**
	 * Written and read only inside the PostArguments section, which exists for POST alone.
	 */
	private String postArgData;
	
	private static final EnumSet RequestLvs = EnumSet.of( ScopeUtil.ZalrovanScope.Request, ScopeUtil.ZalrovanScope.User, ScopeUtil.ZalrovanScope.Method);

	@Override
	protected final ActionWindow createActionWindow() {
		// Each call creates a new window bound to this instance.
		return new WebCallActionWindow("Web Call", this); //$NON-NLS-1$
	}
	public WebCallAction( ) {
		super("wbcl");
		setOptions(true,true,true);
	}

	/**
	 * Compares the text case-insensitively with each constant's toString; null or unmatched text
	 * falls through to POST, so a missing Method element in readXml also yields POST.
	 */
	public static WebCallMethod getMethodFromString(String string)
	{
		for( WebCallMethod method : WebCallMethod.values() )
		{
			if( method.toString().equalsIgnoreCase(string) )
				return method;
		}
		return WebCallMethod.POST;
	}
	
	@Override
	public final void collectValues(ArrayList output) {
		output.add(getUrl());
		output.add(getDataVarName());
		output.add(getStatusVarName());
		output.add(getResponseCodeVarName());
		output.add(getBaseURL());
		if(getMethod() == WebCallMethod.POST)
		{
			output.add(getPostArgArrayName());
			if (postArgList != null) {
				for (Iterator e = postArgList.iterator(); e.hasNext();) {
					Property p = (Property) e.next();
					output.add(p.getName());
					output.add(p.getValue());
				}
			}
		}
		if (headerFieldList != null) {
			for (Iterator k = headerFieldList.iterator(); k.hasNext();) {
				Property p = (Property) k.next();
				output.add(p.getName());
				output.add(p.getValue());
			}	
		}
	}

	public String getBaseURL() {
		return baseURL;
	}

	public String getDataVarName() {
		return dataVarName;
	}

	public ScopeUtil.ZalrovanScope getDataVarScope() {
		return dataVarScope;
	}

	@Override
	public String getDetail() {
        return "URL: " + (getUrl() == null ? "" : getUrl()) + ";" + " Method: " + getMethod().toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getFileName() {
		return fileName;
	}

	public ArrayList getHeaderFieldList() {
		return headerFieldList;
	}

	public WebCallMethod getMethod() {
		return method;
	}

	public String getPassword() {
		return password;
	}

	public String getPostArgArrayName() {
		return postArgArrayName;
	}

	public ScopeUtil.ZalrovanScope getPostArgArrayScope() {
		return postArgArrayScope;
	}

	public ArrayList getPostArgList() {
		return postArgList;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getResponseCodeVarName() {
		return responseCodeVarName;
	}

	public ScopeUtil.ZalrovanScope getResponseCodeVarScope() {
		return responseCodeVarScope;
	}

	
	/**
	 * Returns the value stored by setResultSize.
	 */
	public String getSize() {
		return resultSize;
	}

	public String getStatusVarName() {
		return statusVarName;
	}

	public ScopeUtil.ZalrovanScope getStatusVarScope() {
		return statusVarScope;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public final void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	/**
	 * False by default, so credentials are encrypted when written unless this is switched on.
	 */
	private boolean unencrypted = false;
	
	public final boolean isUnencrypted() {
		return unencrypted;
	}
	
	public final void setUnencrypted(boolean unencrypted) {
		this.unencrypted = unencrypted;
	}
	
	public final void setDataVarName(String varName) {
		dataVarName = varName;
	}
	
	public final void setDataVarScope(ScopeUtil.ZalrovanScope varScope) {
		dataVarScope = varScope;
	}

	public final boolean isDetailResponse() {
		return detailResponse;
	}
	
	public final void setDetailResponse(boolean detailResponse) {
		this.detailResponse = detailResponse;
	}
	
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final void setMethod(WebCallMethod method) {
		this.method = method;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setPostArgArrayName(String postArgArrayName) {
		this.postArgArrayName = postArgArrayName;
	}

	
	public final void setPostArgArrayScope(ScopeUtil.ZalrovanScope postArgArrayScope) {
		this.postArgArrayScope = postArgArrayScope;
	}

	public final void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public final void setResponseCodeVarName(String responseCodeVarName) {
		this.responseCodeVarName = responseCodeVarName;
	}

	
	public final void setResponseCodeVarScope(ScopeUtil.ZalrovanScope responseCodeVarScope) {
		this.responseCodeVarScope = responseCodeVarScope;
	}

	public final void setResultSize(String size) {
		this.resultSize = size;
	}

	public final void setStatusVarName(String statusVarName) {
		this.statusVarName = statusVarName;
	}

	public final void setStatusVarScope(ScopeUtil.ZalrovanScope statusVarScope) {
		this.statusVarScope = statusVarScope;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final boolean isWaitingResult() {
		return waitingResult;
	}
	
	public final void setWaitingResult(boolean waitingResult) {
		this.waitingResult = waitingResult;
	}
	@Override
	protected final void writeXml(Element parent) {
		
		// Superclass content goes first; Protocol, Method, Request, PostArguments and Header are
		// then added as siblings under the same parent.
		super.writeXml(parent);
		XmlUtil.addTextElement(parent, "Protocol", getProtocol());
		XmlUtil.addTextElement(parent, "Method", getMethod().toString());
		Element requestElement = null;
		Element hdrElement = null;
		Element child = null;
		
		requestElement = XmlUtil.addElement(parent, "Request");
		XmlUtil.setBooleanAttribute(requestElement, "WaitingResult", waitingResult);
		XmlUtil.setBooleanAttribute(requestElement, "DetailResponse", detailResponse);
		XmlUtil.addTextElement(requestElement, "URL", getUrl());
		// File exists only for PUT; readXml applies the same test before looking for it.
		if(getMethod() == WebCallMethod.PUT){
			XmlUtil.addTextElement(requestElement, "File", getFileName());
		}
		child = XmlUtil.addElement(requestElement, "ResultVaraibles");
		// The Data variable is left out for PUT; readXml skips it too, so for PUT the data
		// variable keeps whatever value it had.
		if(getMethod() != WebCallMethod.PUT)
		{
		    // hdrElement is reused as a handle to the element just added, so its Name child lands
		    // under the same element as the Scope child.
		    XmlUtil.addTextElement(hdrElement = XmlUtil.addElement(child, "Data"), "Scope", ScopeUtil.getScopeString(getDataVarScope()));
		    XmlUtil.addTextElement(hdrElement, "Name", getDataVarName());
		}
		XmlUtil.addTextElement(hdrElement = XmlUtil.addElement(child, "Status"), "Scope", ScopeUtil.getScopeString(getStatusVarScope()));
		XmlUtil.addTextElement(hdrElement, "Name", getStatusVarName());
		XmlUtil.addTextElement(hdrElement = XmlUtil.addElement(child, "ResponseCode"), "Scope", ScopeUtil.getScopeString(getResponseCodeVarScope()));
		XmlUtil.addTextElement(hdrElement, "Name", getResponseCodeVarName());
		
		// The Encrypted attribute holds the inverse of the unencrypted flag; readXml negates it
		// back.
		child = XmlUtil.addElementWithAttribute(requestElement, "Authentication", "Encrypted", isUnencrypted() ? "False" : "True");
		if(!isUnencrypted())
		{
		    // Only present when encrypting; readXml does not read it.
		    XmlUtil.setAttribute(child, "Encryption", "50");
		}
		// Username and password both pass through WiEncryption.encrypt unless the unencrypted flag
		// is set.
		XmlUtil.addTextElement(child, "Username", isUnencrypted() ? userName : WiEncryption.encrypt(userName));
		XmlUtil.addTextElement(child, "Password", isUnencrypted() ? password : WiEncryption.encrypt(password));
		// BaseURL and ResultSize belong to the Request element and are written only for POST and
		// GET.
		if(getMethod() == WebCallMethod.POST || getMethod() == WebCallMethod.GET)
		{
			XmlUtil.addTextElement(requestElement, "BaseURL", getBaseURL());	
			XmlUtil.addTextElement(requestElement, "ResultSize", getSize());				
		}
		if(getMethod() == WebCallMethod.POST){
			Element paElement = null;
			// PostArguments hangs off the parent, not off Request.
			paElement = XmlUtil.addElement(parent, "PostArguments");
			Element nvpElement = null;
			nvpElement = XmlUtil.addElement(paElement, "PostArgumentList");
			
			// Each Property becomes one PostArgument with Name and Value children, kept in list
			// order.
			for (Iterator k = postArgList.iterator(); k.hasNext();) {
				Property p = (Property) k.next();
				XmlUtil.addTextElement(hdrElement = XmlUtil.addElement(nvpElement, "PostArgument"), "Name", p.getName());
		    	XmlUtil.addTextElement(hdrElement, "Value", p.getValue());
		    	
			}
			XmlUtil.addTextElement(hdrElement = XmlUtil.addElement(paElement, "PostArgumentArray"), "Scope", ScopeUtil.getScopeString(getPostArgArrayScope()));
			XmlUtil.addTextElement(hdrElement, "Name", getPostArgArrayName());
			XmlUtil.addTextElement(paElement, "PostArgumentData", getPostArgData());
		}
		
		Element headElement = null;
		// Header and an empty HeaderFieldList are written for every method, even with no header
		// fields.
		headElement = XmlUtil.addElement(parent, "Header");
		Element nvpElement = null;
		nvpElement = XmlUtil.addElement(headElement, "HeaderFieldList");
		for (Iterator k = headerFieldList.iterator(); k.hasNext();) {
			Property p = (Property) k.next();
			XmlUtil.addTextElement(hdrElement = XmlUtil.addElement(nvpElement, "HeaderField"), "Name", p.getName());
	    	XmlUtil.addTextElement(hdrElement, "Value", p.getValue());
	    	
		}
		
	}
	@Override
	protected final void readXml(Element parent) {
		// Method must be read before Request because the File, Data, BaseURL and PostArguments
		// branches below all test it.
		super.readXml(parent);
		Element element = null;
		element = XmlUtil.getChildElement("Protocol", parent);
		setProtocol(XmlUtil.getText(element));
		element = XmlUtil.getChildElement("Method", parent);
		setMethod(getMethodFromString(XmlUtil.getText(element)));
		Element fieldElement = null;
		Element infElement = null;
		Element child = null;
		
		element = XmlUtil.getChildElement("Request", parent);
		// With no Request element, waiting flag, URL, result variables and credentials all keep
		// their current values.
		if(element != null){
			setWaitingResult(XmlUtil.getAttributeBooleanValue(element, "WaitingResult"));
			setDetailResponse(XmlUtil.getAttributeBooleanValue(element, "DetailResponse"));
			fieldElement = XmlUtil.getChildElement("URL", element);
			setUrl(XmlUtil.getText(fieldElement));
			if(getMethod() == WebCallMethod.PUT)
			{
				fieldElement = XmlUtil.getChildElement("File", element);
				setFileName(XmlUtil.getText(fieldElement));
			}	
			
			child = XmlUtil.getChildElement("ResultVaraibles", element);
			// Each result variable is updated only when its own element is found, so partial XML
			// overwrites only those pairs.
			if(child != null){
				if(getMethod() != WebCallMethod.PUT) {
				    if ((infElement = XmlUtil.getChildElement("Data", child)) != null) {
				        setDataVarScope(ScopeUtil.getScopeFromString(XmlUtil.getText(XmlUtil.getChildElement("Scope", infElement))));
				        setDataVarName(XmlUtil.getText(XmlUtil.getChildElement("Name", infElement)));
				    }
                }
				if((infElement = XmlUtil.getChildElement("Status", child)) != null){
					setStatusVarScope(ScopeUtil.getScopeFromString(XmlUtil.getText(XmlUtil.getChildElement("Scope", infElement))));
			        setStatusVarName(XmlUtil.getText(XmlUtil.getChildElement("Name", infElement)));
				}
				if((infElement = XmlUtil.getChildElement("ResponseCode", child)) != null){
					setResponseCodeVarScope(ScopeUtil.getScopeFromString(XmlUtil.getText(XmlUtil.getChildElement("Scope", infElement))));
			        setResponseCodeVarName(XmlUtil.getText(XmlUtil.getChildElement("Name", infElement)));
				}
			}
			if((child = XmlUtil.getChildElement("Authentication", element)) != null) {
				// Set before Username and Password are read because it decides whether their text
				// is decrypted; Encrypted="True" yields false here, so both values go through
				// WiEncryption.decrypt.
				setUnencrypted(!XmlUtil.getAttributeBooleanValue(child, "Encrypted"));
				
				fieldElement = XmlUtil.getChildElement("Username", child);				
				setUserName(isUnencrypted() ? XmlUtil.getText(fieldElement) : WiEncryption.decrypt(XmlUtil.getText(fieldElement)));
				fieldElement = XmlUtil.getChildElement("Password", child);
				setPassword(isUnencrypted() ? XmlUtil.getText(fieldElement) : WiEncryption.decrypt(XmlUtil.getText(fieldElement)));
			}
			// Mirrors writeXml: BaseURL and ResultSize are read only for POST and GET.
			if(getMethod() == WebCallMethod.POST || getMethod() == WebCallMethod.GET){
				fieldElement = XmlUtil.getChildElement("BaseURL", element);
				setBaseURL(XmlUtil.getText(fieldElement));
				fieldElement = XmlUtil.getChildElement("ResultSize", element);
				setResultSize(XmlUtil.getText(fieldElement));	
			}
		}
		
		if(getMethod() == WebCallMethod.POST){
			element = XmlUtil.getChildElement("PostArguments", parent);
			// Cleared for every POST, even when PostArguments is absent, so such XML leaves no
			// arguments; for other methods the list is left untouched.
			postArgList.clear();
			if(element != null) {
				if((child = XmlUtil.getChildElement("PostArgumentList", element)) != null) {
					// Walks all child nodes, skipping non-element nodes such as whitespace text;
					// element names match case-insensitively and any other element name is
					// ignored.
					for(int i=0 ; i < child.getChildNodes().getLength() ; i++)
					{
				        Node nvpElement;
				        if( !((nvpElement = child.getChildNodes().item(i)) instanceof Element) )
				        	continue;
				        	        	
			        	if( nvpElement.getNodeName().equalsIgnoreCase("PostArgument") ){	
			        		String name,value;
			        		name = XmlUtil.getText(XmlUtil.getChildElement("Name", (Element)nvpElement) );
			        		value = XmlUtil.getText(XmlUtil.getChildElement("Value", (Element)nvpElement) );
			        		postArgList.add(new Property(name, value));
		    			}
			        }
				}
			
				if((infElement = XmlUtil.getChildElement("PostArgumentArray", element)) != null) {
					setPostArgArrayScope(ScopeUtil.getScopeFromString(XmlUtil.getText(XmlUtil.getChildElement("Scope", infElement))));
			        setPostArgArrayName(XmlUtil.getText(XmlUtil.getChildElement("Name", infElement)));
				}
				// Read whenever PostArguments exists, whether or not PostArgumentList or
				// PostArgumentArray was found.
				setPostArgData(XmlUtil.getText(XmlUtil.getChildElement("PostArgumentData", element)));
			}			
		}
	
		element = XmlUtil.getChildElement("Header", parent);
		if(element != null){
			// Unlike the post arguments, headers are cleared only when a Header element exists, so
			// XML without one keeps the current header list.
			headerFieldList.clear();
			if((child = XmlUtil.getChildElement("HeaderFieldList", element)) != null) {
				// Same filtering as the post-argument loop: only elements named HeaderField, in
				// any case, become Property entries.
				for(int i=0 ; i < child.getChildNodes().getLength() ; i++)
				{
			        Node nvpElement;
			        if( !((nvpElement = child.getChildNodes().item(i)) instanceof Element) )
			        	continue;
			        	        	
		        	if( nvpElement.getNodeName().equalsIgnoreCase("HeaderField") ){	
		        		String name,value;
		        		name = XmlUtil.getText(XmlUtil.getChildElement("Name", (Element)nvpElement) );
		        		value = XmlUtil.getText(XmlUtil.getChildElement("Value", (Element)nvpElement) );
		        		headerFieldList.add(new Property(name, value));
	    			}
		        }
			}
		}
	}	
	
}
