package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.CreateObjectActionWindow;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CreateObjectAction extends ObjectQuerySpecification implements Cloneable
{
    /**
     * load the actions image icon
     */
    static
    {
        // Runs once when the class is initialised; the returned icon is not kept here.
        UtilTools.getActionsImageIcon("object_create.png");
    }

    /**
     * User name for create object call.
     */
	private String userName;
	
	/**
	 * Password for create object call.
	 */
	private String password;
	
	/**
	 * Local var name for the created instance.
	 */
	private String instantVarName;
	
	/**
	 * Scope of instance var name
	 */
	private String instantVarScope;
	
	/**
	 * Lifetime of object (default value is empty)
	 */
	private String expiryURL;
	
	/**
	 * Argument to object init method (default value is empty)
	 */
	private String initString;
	
	/**
	 * Flag signature whether this create action should connect only to an existing instance if present
	 * or always create one.
	 */
	private boolean connectToExisting = false;

	/**
	 * Vector to hold the names of the create object action list.
	 */
	private Vector varNames = new Vector();
	
	/**
	 * Constructor
	 */
	public CreateObjectAction()
	{
		super("cobj");
		setResultDocumentModes(true, false, true);
	}

	/**
	 * Adds instantVarName to headers at most once and never when it is null; with clearExisting
	 * set, headers is left untouched.
	 */
	@Override
	public final void applyResults(Vector headers, boolean clearExisting)
	{
		// Nothing is added when clearing the existing data set.
		if (clearExisting)
		{
			return;
		}
		// make sure that instVarName is added to list of instance variables
		if ((instantVarName != null) && !headers.contains(instantVarName))
		{
			headers.add(instantVarName);
		}
	}

	@Override
	public final void collectNames(ArrayList names)
	{
		// The three values are added as held and may be null or empty.
		names.add(getInstantVarName());
		names.add(getInitString());
		names.add(getExpiryURL());
	}
	
	@Override
	public Object clone()
	{
		// Adds no copying of its own, so varNames and the string fields are as super.clone()
		// leaves them.
		CreateObjectAction act = (CreateObjectAction) super.clone();
		return act;
	}
	
	@Override
	protected final ActionWindow createActionWindow()
	{
		return new CreateObjectActionWindow("CreateObjectInstance", this);
	}
	
	@Override
	public String getDetail()
	{
		// For object Cart, scope user and variable cart the result is Cart:user$cart. With no
		// object name the result is empty, even if scope and variable are set.
		String detail = "";
		
		if (getObjectName() != null)
		{
			detail += getObjectName();
			if (getInstantVarScope() != null)
			{
				detail += ":" + getInstantVarScope() + "$";
			}
			if (getInstantVarName() != null)
			{
				detail += getInstantVarName();
			}
			
		}
		
		return detail;
	}
	
	/**
	 * Get the expiryURL of the create object action.
	 * @return  the expiryURL of the create object action.
	 */
	public String getExpiryURL()
	{
		return expiryURL;
	}
	
	/**
	 * Get the initString of the create object action.
	 * @return  the initString of the create object action.
	 */
	public String getInitString()
	{
		return initString;
	}
	
	/**
	 * Get the instanceVarName of the create object action.
	 * @return  the instanceVarName of the create object action.
	 */
	public String getInstantVarName()
	{
		return instantVarName;
	}
	
	/**
	 * Get the instanceVarScope of the create object action.
	 * @return  the instanceVarScope of the create object action.
	 */
	public String getInstantVarScope()
	{
		return instantVarScope;
	}
	
	/**
	 * Get the vector list of the create object action.
	 * @return  the vector list of the create object action.
	 */
	public Vector getVarNames()
	{
		return varNames;
	}
	
	/**
	 * Get the connectToExisting flag of the create object action.
	 * @return true if should connect to an existing instance, false otherwise.
	 */
	public final boolean isConnectToExisting()
	{
		return connectToExisting;
	}
	
	/**
	 * Write the data of the create object action to an XML representation.
	 * @param elem The element to write to.
	 */
	@Override
	protected final void writeXml(Element elem)
	{
		// call the super method.
		super.writeXml(elem);
		
		// Written as True or False. readXml parses it with Boolean.parseBoolean, which ignores
		// case, so it reads back unchanged.
		Element element1 = XmlUtil.addElementWithAttribute(elem, "ObjectInstance", "ConnectToExisting", (connectToExisting ? "True" : "False"));
		if (element1 != null)
		{
			// A null name or scope is written as an empty element rather than omitted.
			XmlUtil.addTextElement(element1, "Name", (instantVarName == null ? "" : instantVarName));
			XmlUtil.addTextElement(element1, "Scope", (instantVarScope == null ? "" : instantVarScope));

			// add the expiryURL if we have one.
			if( expiryURL != null && expiryURL.length() > 0 )
			{
				// Expiry and InitString are left out when null or empty; on reading, a missing
				// element leaves the field as it was.
				XmlUtil.addTextElement(element1, "Expiry", expiryURL);
			}

			// add the initString if we have one.
			if( initString != null && initString.length() > 0 )
			{
				XmlUtil.addTextElement(element1, "InitString", initString);
			}
		}
	
		// Add the data into the "UserInfo" element.
		Element element2 = XmlUtil.addElementWithAttribute(elem, "UserInfo", "Encrypted", "True");
		XmlUtil.addTextElement(element2, "UserName", userName);
		XmlUtil.addTextElement(element2, "Password", password);
	}
	
	
	/**
	 * Read the data of the create object action from an XML representation.
	 * @param elem The element to read from.
	 */
	@Override
	protected final void readXml(Element elem)
	{
		// call the super method.
		super.readXml(elem);

		Element objectInstanceElement = XmlUtil.getChildElement("ObjectInstance", elem);
		if (objectInstanceElement != null)
		{
			// Element.getAttribute returns an empty string for a missing attribute, which parses
			// as false, the same result as the null branch.
			String attributeValue = objectInstanceElement.getAttribute("ConnectToExisting");
			if (attributeValue == null)
			{
				connectToExisting = false;
			}
			else
			{
				connectToExisting = Boolean.parseBoolean(attributeValue);
			}
                
			// Retrieve the instance variable name, scope, expiry and init string from xml.
			NodeList nodeList = objectInstanceElement.getChildNodes();
			Node node;
			Element element;
			String nodeName;
			// Tags match in any letter case. A repeated tag overwrites the earlier value, and
			// absent tags keep the current field value.
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				node = nodeList.item(i);
				
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					element = (Element) node;
					nodeName = element.getNodeName();
					if (nodeName.equalsIgnoreCase("Name"))
					{
						instantVarName = XmlUtil.getText(element);
					}
					else if (nodeName.equalsIgnoreCase("Scope"))
					{
						instantVarScope = XmlUtil.getText(element);
					}
					else if (nodeName.equalsIgnoreCase("Expiry"))
					{
						expiryURL = XmlUtil.getText(element);
					}
					else if (nodeName.equalsIgnoreCase("InitString"))
					{
						initString = XmlUtil.getText(element);
					}
					
				}
			}
		}

		Element element2;
		element2 = XmlUtil.getChildElement("UserInfo", elem);
                
		// Without a UserInfo element, userName and password keep their current values.
		if (element2 != null)
		{
			// Retrieve the username and password from xml.
			NodeList nodeList = element2.getChildNodes();
			Node node;
			Element element;
			String nodeName;
                    
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				node = nodeList.item(i);
                        
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					element = (Element) node;
					nodeName = element.getNodeName();
					if (nodeName.equalsIgnoreCase("UserName"))
					{
						userName = XmlUtil.getText(element);
					}
					else if (nodeName.equalsIgnoreCase("Password"))
					{
						password = XmlUtil.getText(element);
					}
				}
			}
		}
	}
	
	@Override
	public final void initFromNode(ObjectsTreeNode node)
	{
		// Set up the create function...
		ObjectObject objObj = null;
		// A method node resolves to its parent object; any other node type leaves the action
		// unchanged.
		if (node.getNodeType() == ObjectsTreeNode.TYPE_METHOD)
		{
			objObj = (ObjectObject) ((ObjectsTreeNode) node).getParent();
		}
		else if (node.getNodeType() == ObjectsTreeNode.TYPE_OBJECT)
		{
			objObj = (ObjectObject) node;
		}
		else
		{
			return;
		}
		// Need to work out if the object is still the same one...
		boolean sameObject = false;
		if (objObj instanceof ObjectObject)
		{
			// The object counts as the same only when both name and identity are already set and
			// both match; otherwise the action is re-initialised.
			if ((getObjectName() != null) && (getObjectIdentity() != null))
			{
				sameObject = (StringUtil.equalsNullSafe(getObjectName(),
						objObj.getName()) && StringUtil.equalsNullSafe(
						getObjectIdentity(), objObj.getIdentity()));
			}
		}
		else
		{
			sameObject = false;
		}
		
		// needs to add name, create name, instant var, ...
		if (!sameObject)
		{
			setObjectName(objObj.getName());
			// For object Cart the execute name becomes Create_Cart.
			String executeName = "Create_" + getObjectName();
			setID(executeName);
			
			RootSpecification rootSpecification = getRootSpecification();
			if (rootSpecification != null)
			{
				// make the name unique when another action in the root already uses it.
				if (rootSpecification.containsId(executeName, this))
				{
					rootSpecification.prepareNewChildren(new QuerySpecification[]
					{ this });
				}
			}
			// Set the rest of the create object variables...
			setObjectIdentity(objObj.getIdentity());
			setIdentityFlag(true);
		}
	}
	
	/**
	 * Set the expiryURL of the create object action.
	 * @param expiryURL The expiryURL to set for the create object action.
	 */
	public final void setExpiryURL(String expiryURL)
	{
		this.expiryURL = expiryURL;
	}
	
	/**
	 * Set the initString of the create object action.
	 * @param initString The initString to set for the create object action.
	 */
	public final void setInitString(String initString)
	{
		this.initString = initString;
	}

	/**
	 * Set the instantVarName of the create object action.
	 * @param instantVarName The instantVarName to set for the create object action.
	 */
	public final void setInstantVarName(String instantVarName)
	{
		this.instantVarName = instantVarName;
	}

	/**
	 * Set the instantVarScope of the create object action.
	 * @param instantVarScope The instantVarScope to set for the create object action.
	 */
	public final void setInstantVarScope(String instantVarScope)
	{
		this.instantVarScope = instantVarScope;
	}

	/**
	 * Set the connectToExisting of the create object action.
	 * @param connectToExisting The connectToExisting to set for the create object action.
	 */
	public final void setConnectToExisting(boolean connectToExisting)
	{
		this.connectToExisting = connectToExisting;
	}

}
