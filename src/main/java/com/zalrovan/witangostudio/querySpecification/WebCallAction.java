/*
 * Holds the settings of a web-call action: HTTP method, protocol, URL, timeout, credentials, post
 * arguments and header fields, plus the names and scopes of the variables that receive the
 * response data, status and response code. The constructor sets defaults, and readXml and writeXml
 * move the same fields to and from a DOM element. The chosen method decides which elements take
 * part: File for PUT, the Data variable for everything but PUT, BaseURL and ResultSize for POST
 * and GET, and PostArguments for POST only. Username and password pass through WiEncryption in
 * both directions unless the unencrypted flag is set.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.WebCallActionWindow;
import com.zalrovan.witangostudio.databaseView.WiEncryption;
import com.zalrovan.witangostudio.util.ScopeUtil;
import com.zalrovan.witangostudio.util.ScopeUtil.ZalrovanScope;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebCallAction extends QuerySpecification {
	
	static {
		EnumSet.of(ZalrovanScope.Request, ZalrovanScope.User, ZalrovanScope.Method);
	}

	/**
	 * Matches the text against the enum constant names, ignoring case, so "get" gives GET. Unknown
	 * text such as "DELETE", and null (equalsIgnoreCase returns false for it), fall back to POST,
	 * so readXml never leaves the method null.
	 */
	public static WebCallMethod getMethodFromString(String method){
		for(WebCallMethod webCallMethod: WebCallMethod.values()){
			if(webCallMethod.toString().equalsIgnoreCase(method))
				return webCallMethod;
		}
		return WebCallMethod.POST;
	}
	
	/**
	 * Defaults apply until readXml or a setter replaces them: POST over HTTP/1.1, with the three
	 * result variables in Request scope. Both lists are created here so that readXml can clear
	 * them and writeXml can iterate them without null checks.
	 */
	public WebCallAction(){
		super("wbcl");
		setResultDocumentModes(true, true, true);
		method = WebCallMethod.POST;
		protocol = "HTTP/1.1";
		dataVarName = "httpData";
		statusVarName = "httpStatusCode";
		responseCodeVarName = "httpResponseCode";
		detailResponse = false;
		dataVarScope = ZalrovanScope.Request;
		statusVarScope = ZalrovanScope.Request;
		responseCodeVarScope = ZalrovanScope.Request;
		waitingResult = true;
		unencrypted = false;
		postArgArrayScope = ZalrovanScope.Request;
		postArgList = new ArrayList();
		headerFieldList = new ArrayList();
	}
	@Override
	protected final ActionWindow createActionWindow() {
		// Opens the editor titled "Web Call", bound to this instance so that edits land in these
		// fields.
		return new WebCallActionWindow("Web Call", this);
	}
	public String getBaseURL() {
		return baseURL;
	}
	/**
	 * @return Returns the dataVarName.
	 */
	public String getDataVarName() {
		return dataVarName;
	}
	/**
	 * @return Returns the dataVarScope.
	 */
	public ZalrovanScope getDataVarScope() {
		return dataVarScope;
	}
	/**
	 * Return the detail of this action
	 */
	@Override
	public String getDetail() {
		StringBuilder buf = new StringBuilder();
		// A null URL is shown as empty text. For example, URL "/a" with GET gives "URL: /a;
		// Method: GET".
		buf.append("URL: ").append(getUrl()==null?"":getUrl()).append(';').append(" Method: ").append(getMethod().toString());
		return buf.toString();
	}
	
	public String getFileName() {
		return fileName;
	}
	/**
	 * Returns the live list, not a copy, so entries a caller adds or removes here are what
	 * writeXml and collectNames see.
	 */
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
	public ZalrovanScope getPostArgArrayScope() {
		return postArgArrayScope;
	}
	/**
	 * Returns the live list of Property entries. writeXml emits it only when the method is POST.
	 */
	public ArrayList getPostArgList() {
		return postArgList;
	}
	public String getTimeout() {
		return timeout;
	}
	public String getProtocol() {
		return protocol;
	}
	
	/**
	 * @return Returns the responseCodeVarName.
	 */
	public String getResponseCodeVarName() {
		return responseCodeVarName;
	}
	/**
	 * @return Returns the responseCodeVarScope.
	 */
	public ZalrovanScope getResponseCodeVarScope() {
		return responseCodeVarScope;
	}
	/**
	 * Gives the value that readXml loads from, and writeXml stores as, the ResultSize element.
	 */
	public String getSize() {
		return resultSize;
	}
	/**
	 * @return Returns the statusVarName.
	 */
	public String getStatusVarName() {
		return statusVarName;
	}
	/**
	 * @return Returns the statusVarScope.
	 */
	public ZalrovanScope getStatusVarScope() {
		return statusVarScope;
	}
	public String getUrl() {
		return url;
	}
	public String getUserName() {
		return userName;
	}
	/**
	 * @return Returns the unencrypted.
	 */
	public final boolean isUnencrypted() {
		return unencrypted;
	}
	/**
	 * @return the detailResponse
	 */
	public final boolean isDetailResponse() {
		return detailResponse;
	}
	/**
	 * @return the waitingResult
	 */
	public final boolean isWaitingResult() {
		return waitingResult;
	}
	@Override
	protected final void readXml(Element dom) {
		super.readXml(dom);
		Element temp;
		protocol = XmlUtil.getText(XmlUtil.getChildElement("Protocol", dom));
		// The method must be parsed before the Request block, because the PUT, POST and GET checks
		// below depend on it.
		method = getMethodFromString(XmlUtil.getText(XmlUtil.getChildElement("Method", dom)));
		timeout = XmlUtil.getText(XmlUtil.getChildElement("Timeout", dom));

		// With no Request element, the flags, URL, credentials and result variables keep their
		// earlier values, which are the constructor defaults on a fresh instance.
		Element requestElement = XmlUtil.getChildElement("Request", dom);
		if(requestElement != null){
			waitingResult = XmlUtil.getAttributeBooleanValue(requestElement, "WaitingResult");
			detailResponse = XmlUtil.getAttributeBooleanValue(requestElement, "DetailResponse");
			url = XmlUtil.getText(XmlUtil.getChildElement("URL", requestElement));
			if(getMethod() == WebCallMethod.PUT){
				fileName = XmlUtil.getText(XmlUtil.getChildElement("File", requestElement));
			}
			// The element name must stay spelled exactly as writeXml writes it. If either side
			// changes alone, the result variables are silently skipped on reload and keep their
			// defaults.
			Element resultVariablesElement = XmlUtil.getChildElement("ResultVaraibles", requestElement);
			if(resultVariablesElement != null){
				Element elem = null;
				// Data is read only when the method is not PUT, mirroring writeXml, which leaves
				// it out for PUT. A Data element found under a PUT action is ignored.
				if(getMethod()!= WebCallMethod.PUT && (elem=XmlUtil.getChildElement("Data",resultVariablesElement))!=null){
					dataVarScope = ScopeUtil.parseScope(XmlUtil.getText(XmlUtil.getChildElement("Scope", elem)));
					dataVarName = XmlUtil.getText(XmlUtil.getChildElement("Name", elem));
				}
				elem=null;
				if((elem = XmlUtil.getChildElement("Status", resultVariablesElement))!=null){
					statusVarScope = ScopeUtil.parseScope(XmlUtil.getText(XmlUtil.getChildElement("Scope", elem)));
					statusVarName = XmlUtil.getText(XmlUtil.getChildElement("Name", elem));
				}
				elem=null;
				if((elem = XmlUtil.getChildElement("ResponseCode", resultVariablesElement))!=null){
					responseCodeVarScope = ScopeUtil.parseScope(XmlUtil.getText(XmlUtil.getChildElement("Scope", elem)));
					responseCodeVarName = XmlUtil.getText(XmlUtil.getChildElement("Name", elem));
				}
			}
			
			if((temp = XmlUtil.getChildElement("Authentication", requestElement))!=null){
				// The stored attribute says Encrypted, so it is inverted here. When it is true,
				// both the username and the password are decrypted after reading.
				unencrypted = !XmlUtil.getAttributeBooleanValue(temp, "Encrypted");
				userName = XmlUtil.getText(XmlUtil.getChildElement("Username", temp));
				if(!unencrypted)
					userName = WiEncryption.decrypt(userName);
				password = XmlUtil.getText(XmlUtil.getChildElement("Password", temp));
				if(!unencrypted)
					password = WiEncryption.decrypt(password);
			}
			
			// For other methods, baseURL and resultSize keep whatever value they had before.
			if((getMethod() == WebCallMethod.POST || getMethod()== WebCallMethod.GET)){
				baseURL = XmlUtil.getText(XmlUtil.getChildElement("BaseURL", requestElement));
				resultSize = XmlUtil.getText(XmlUtil.getChildElement("ResultSize", requestElement));
			}
		}
		
		if(getMethod() == WebCallMethod.POST){
			Element postArgDom = XmlUtil.getChildElement("PostArguments", dom);
			// The list is cleared even when PostArguments is absent, so a reload replaces the
			// entries instead of appending to them. For methods other than POST the list is left
			// untouched.
			postArgList.clear();
			if(postArgDom != null){
				Element elem;
				if((elem = XmlUtil.getChildElement("PostArgumentList",postArgDom))!=null){
					Node node;
					for(int i=0; i< elem.getChildNodes().getLength();i++){
						node = elem.getChildNodes().item(i);
						// Only element children named PostArgument (in any case) count. Whitespace
						// text nodes and other elements are skipped.
						if(node instanceof Element && node.getNodeName().equalsIgnoreCase("PostArgument")){
							String name = XmlUtil.getText(XmlUtil.getChildElement("Name",(Element)node));
							String value = XmlUtil.getText(XmlUtil.getChildElement("Value",(Element)node));
							postArgList.add(new Property(name, value));
						}
					}
				}
				if((elem = XmlUtil.getChildElement("PostArgumentArray",postArgDom))!=null){
					postArgArrayScope = ScopeUtil.parseScope(XmlUtil.getText(XmlUtil.getChildElement("Scope", elem)));
					postArgArrayName = XmlUtil.getText(XmlUtil.getChildElement("Name", elem));
				}
				// Read only when PostArguments exists, so otherwise the previous postArgData
				// stays.
				postArgData = XmlUtil.getText(XmlUtil.getChildElement("PostArgumentData", postArgDom));	
			}
		}
		Element headerDom = XmlUtil.getChildElement("Header", dom);
		if(headerDom != null){
			// Unlike the post arguments, the header list is cleared only when a Header element
			// exists. A document without one keeps the existing header entries.
			headerFieldList.clear();
			Element elem;
			if((elem = XmlUtil.getChildElement("HeaderFieldList",headerDom))!=null){
				Node node;
				for(int i=0; i< elem.getChildNodes().getLength();i++){
					node = elem.getChildNodes().item(i);
					if(node instanceof Element && node.getNodeName().equalsIgnoreCase("HeaderField")){
						String name = XmlUtil.getText(XmlUtil.getChildElement("Name",(Element)node));
						String value = XmlUtil.getText(XmlUtil.getChildElement("Value",(Element)node));
						headerFieldList.add(new Property(name, value));
					}
				}
			}
		}		
	}

	public final void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}
	/**
	 * @param unencrypted
	 *            The unencrypted to set.
	 */
	public final void setUnencrypted(boolean unencrypted) {
		this.unencrypted = unencrypted;
	}
	/**
	 * @param dataVarName
	 *            The dataVarName to set.
	 */
	public final void setDataVarName(String dataVarName) {
		this.dataVarName = dataVarName;
	}
	/**
	 * @param dataVarScope
	 *            The dataVarScope to set.
	 */
	public final void setDataVarScope(ZalrovanScope dataVarScope) {
		this.dataVarScope = dataVarScope;
	}
	/**
	 * @param detailResponse the detailResponse to set
	 */
	public final void setDetailResponse(boolean detailResponse) {
		this.detailResponse = detailResponse;
	}
	public final void setTimeout(String timeout){
		this.timeout = timeout;
	}
	public final void setFileName(String fileName){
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
	public final void setPostArgArrayScope(ZalrovanScope postArgArrayScope) {
		this.postArgArrayScope = postArgArrayScope;
	}
	public final void setProtocol(String protocol){
		this.protocol = protocol;
	}
	/**
	 * @param responseCodeVarName
	 *            The responseCodeVarName to set.
	 */
	public final void setResponseCodeVarName(String responseCodeVarName) {
		this.responseCodeVarName = responseCodeVarName;
	}
	/**
	 * @param responseCodeVarScope
	 *            The responseCodeVarScope to set.
	 */
	public final void setResponseCodeVarScope(ZalrovanScope responseCodeVarScope) {
		this.responseCodeVarScope = responseCodeVarScope;
	}
	public final void setResultSize(String resultSize) {
		this.resultSize = resultSize;
	}
	/**
	 * @param statusVarName
	 *            The statusVarName to set.
	 */
	public final void setStatusVarName(String statusVarName) {
		this.statusVarName = statusVarName;
	}
	/**
	 * @param statusVarScope
	 *            The statusVarScope to set.
	 */
	public final void setStatusVarScope(ZalrovanScope statusVarScope) {
		this.statusVarScope = statusVarScope;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @param waitingResult
	 *            The waitingResult to set.
	 */
	public final void setWaitingResult(boolean waitingResult) {
		this.waitingResult = waitingResult;
	}
	
	@Override
	public final void collectNames(ArrayList l){
		// Adds raw values, which may be null, in a fixed order: URL, data, status and
		// response-code variable names, then the base URL. Post-argument names and values follow
		// only for POST, and header names and values come last.
		l.add(getUrl());
		l.add(getDataVarName());
		l.add(getStatusVarName());
		l.add(getResponseCodeVarName());
		l.add(getBaseURL());
		if(getMethod() == WebCallMethod.POST){
			l.add(getPostArgArrayName());
			if(postArgList != null){
				Property prop;
				for(Iterator iter = postArgList.iterator(); iter.hasNext();){
					prop = (Property)iter.next();
					l.add(prop.getName());
					l.add(prop.getValue());
				}
			}
		}
		if(headerFieldList != null){
			Property prop;
			for(Iterator iter = headerFieldList.iterator(); iter.hasNext();){
				prop = (Property)iter.next();
				l.add(prop.getName());
				l.add(prop.getValue());
			}
		}		
	}
	@Override
	protected final void writeXml(Element dom) {
		super.writeXml(dom);
		Element temp;
		XmlUtil.addSafeElement(dom,"Protocol",getProtocol());
		// Written as the constant name, which getMethodFromString reads back without regard to
		// case.
		XmlUtil.addSafeElement(dom,"Method",getMethod().toString());
		XmlUtil.addSafeElement(dom,"Timeout",getTimeout());

		Element requestElement = XmlUtil.addElement(dom, "Request");
		XmlUtil.setBooleanAttribute(requestElement, "WaitingResult", waitingResult);
		XmlUtil.setBooleanAttribute(requestElement, "DetailResponse", detailResponse);
		XmlUtil.addSafeElement(requestElement,"URL",getUrl());
		if(getMethod() == WebCallMethod.PUT){
			XmlUtil.addSafeElement(requestElement,"File",getFileName());
		}
		Element resultVariablesElement = XmlUtil.addElement(requestElement, "ResultVaraibles");
		// Left out for PUT. readXml also skips Data for PUT, so the data variable of a PUT action
		// keeps its default after a reload.
		if(getMethod() != WebCallMethod.PUT){
			temp = XmlUtil.addElement(resultVariablesElement, "Data");
			XmlUtil.addSafeElement(temp,"Scope",ScopeUtil.getScopeString(getDataVarScope()));
			XmlUtil.addSafeElement(temp,"Name",getDataVarName());
		}
		temp = XmlUtil.addElement(resultVariablesElement, "Status");
		XmlUtil.addSafeElement(temp,"Scope",ScopeUtil.getScopeString(getStatusVarScope()));
		XmlUtil.addSafeElement(temp,"Name",getStatusVarName());
		temp = XmlUtil.addElement(resultVariablesElement, "ResponseCode");
		XmlUtil.addSafeElement(temp,"Scope",ScopeUtil.getScopeString(getResponseCodeVarScope()));
		XmlUtil.addSafeElement(temp,"Name",getResponseCodeVarName());
		
		// Always written, even when both credentials are empty. The Encrypted attribute holds the
		// inverse of unencrypted, as the text "True" or "False".
		temp = XmlUtil.addElementWithAttribute(requestElement, 
				"Authentication", 
				"Encrypted", unencrypted ? "False" : "True");
		if(!unencrypted)
			XmlUtil.setAttributeValue(temp, "Encryption", "50");
		// When encryption is on, the values are encrypted at write time only. The fields
		// themselves stay in plain text in memory.
		XmlUtil.addSafeElement(temp,"Username",(unencrypted)?userName:WiEncryption.encrypt(userName));
		XmlUtil.addSafeElement(temp,"Password",(unencrypted)?password:WiEncryption.encrypt(password));
		
		if((getMethod() == WebCallMethod.POST|| getMethod()== WebCallMethod.GET)){
			XmlUtil.addSafeElement(requestElement,"BaseURL",getBaseURL());
			XmlUtil.addSafeElement(requestElement,"ResultSize",getSize());
		}
		
		// For POST, the list, array and data elements are always written, even when the list is
		// empty, so each reload clears and rebuilds the same structure.
		if(getMethod() == WebCallMethod.POST){
			Element postArgDom = XmlUtil.addElement(dom,"PostArguments");
			
			Element elem = XmlUtil.addElement(postArgDom,"PostArgumentList");
			for(Iterator iter = postArgList.iterator(); iter.hasNext();){
				Property prop = (Property)iter.next();
				Element temp2 = XmlUtil.addElement(elem, "PostArgument");
				XmlUtil.addSafeElement(temp2,"Name",prop.getName());
				XmlUtil.addSafeElement(temp2,"Value",prop.getValue());
			}
			elem = XmlUtil.addElement(postArgDom,"PostArgumentArray");
			XmlUtil.addSafeElement(elem,"Scope", ScopeUtil.getScopeString(getPostArgArrayScope()));
			XmlUtil.addSafeElement(elem, "Name", getPostArgArrayName());
			XmlUtil.addSafeElement(postArgDom, "PostArgumentData", getPostArgData());	
		}
		
		// Header and HeaderFieldList are always written, even with no fields. This lets readXml
		// find Header and clear the list, so a saved empty header list reloads as empty.
		Element headerDom = XmlUtil.addElement(dom, "Header");
		Element elem = XmlUtil.addElement(headerDom,"HeaderFieldList");
		for(Iterator iter = headerFieldList.iterator(); iter.hasNext();){
			Property prop = (Property)iter.next();
			Element temp2 = XmlUtil.addElement(elem, "HeaderField");
			XmlUtil.addSafeElement(temp2,"Name",prop.getName());
			XmlUtil.addSafeElement(temp2,"Value",prop.getValue());
		}
	}

	/**
	 * Configuration values are kept as text, including timeout and resultSize, and are written
	 * back unchanged.
	 */
	private String protocol, url, userName, password, baseURL, resultSize; 
	private String timeout,fileName;
	private String postArgArrayName, postArgData; 
	private ZalrovanScope postArgArrayScope;
	private String dataVarName;
	private ZalrovanScope dataVarScope;
	private String statusVarName;
	private ZalrovanScope statusVarScope;
	private String responseCodeVarName;
	private ZalrovanScope responseCodeVarScope;
	
	/**
	 * Raw lists of Property name/value pairs. They are created in the constructor and filled by
	 * readXml or through the getters.
	 */
	private ArrayList postArgList, headerFieldList;
	private WebCallMethod method;
	/**
	 * When unencrypted is true, the username and password are written to XML as plain text.
	 * waitingResult and detailResponse become boolean attributes on Request.
	 */
	private boolean unencrypted, detailResponse, waitingResult;
	
	public String getPostArgData() {
		return postArgData;
	}
	
	public final void setPostArgData(String postArgData) {
		this.postArgData = postArgData;
	}

	/**
	 * The constant names are the exact text written to the Method element, and they are what
	 * getMethodFromString matches against.
	 */
	public enum WebCallMethod{
		POST, HEAD, GET, PUT
	}
}
