/*
 * Reads a WSDL file through wsdl4j and turns it into an ObjectService tree. The tree has one
 * ObjectObject for each service port that has a SOAP address, one ObjectMethod for each operation
 * of that port's port type, and one ObjectItem for each parameter found in the schema of the types
 * section. createService is the entry point. It finds the schema element once and passes it, along
 * with the Definition, down through getMessages to getParameters. A failed reader or parse makes
 * createService return null instead of a partial tree.
 */
package com.zalrovan.witangostudio.objectsView;

import com.ibm.wsdl.util.xml.DOMUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Utility class for retrieving information from a WSDL file
 */
public class WebServiceHandler extends ObjectHandler
{
	private static final String[] fileExtensions = {".wsdl"};
	/**
	 * Created on the first getWSDLReader call and then reused by every later createService. If
	 * creation fails, it stays null and the next call tries again.
	 */
	private static WSDLReader wsdlReader = null;
	
	private static WSDLReader getWSDLReader()
	{
		try
		{
			if (wsdlReader == null)
			{
				WSDLFactory factory = WSDLFactory.newInstance();
				wsdlReader = factory.newWSDLReader();
				// The importDocuments feature makes the reader follow wsdl:import elements, so
				// imported definitions become part of the returned Definition.
				wsdlReader.setFeature("javax.wsdl.verbose", true);
				wsdlReader.setFeature("javax.wsdl.importDocuments", true);
			}
			return wsdlReader;
		}
		catch (WSDLException e)
		{
			System.err.println("Can't create WSDLFactory: " + e.getMessage());
			// createService checks for this null and returns null itself.
			return null;
		}
	}
	
	public WebServiceHandler()
	{
	}
	
	@Override
	public String getFileDialogMessage()
	{
		return "Web Service File (*.wsdl)";
	}
	
	@Override
	public String getFileDialogTitle()
	{
		return "Select Web Service File(s)";
	}
	
	@Override
	public String[] getFileExtensions()
	{
		return fileExtensions;
	}
	
	/**
	 * Adds one ObjectMethod to serviceObj for each operation of the port type, even when no input
	 * part has an element name. In that case the method keeps no name. When several parts have
	 * element names, the last one becomes the method's name and identity, but the parameters of
	 * every such part are appended to it.
	 */
	private void getMessages(Element schemaElement, Port port, ObjectObject serviceObj, Definition definition)
	{
		if (port == null)
			return;
		
		Binding binding = port.getBinding();
		PortType portType = binding.getPortType();
		List portTypeOperations = portType.getOperations();
		Iterator operationsIt = portTypeOperations.iterator();
		while(operationsIt.hasNext())
		{
			Operation operation = (Operation)operationsIt.next();
			ObjectMethod messageObj = new ObjectMethod();
			Input operationInput = operation.getInput();
			Message inputMessage = operationInput.getMessage();
			// The SOAP action is looked up in the binding by operation name and stored only when
			// one is found.
			String soapAction = getSoapAction(binding, operation.getName());
			if (soapAction != null)
			{
				messageObj.setUserData("SoapAction",soapAction);
			}
			Map inputParts = inputMessage.getParts();
			Iterator partsIt = inputParts.values().iterator();
							
			while (partsIt.hasNext())
			{
				Part part = (Part)partsIt.next();
				QName qname = part.getElementName();
				// Parts declared with a type rather than an element have no element name, so they
				// contribute no name or parameters.
				if (qname == null)
					continue;
				String elementName = qname.getLocalPart();
				messageObj.setName(elementName);
				messageObj.setIdentity(elementName);
				getParameters(schemaElement, elementName, messageObj, definition);
			}
			serviceObj.appendChild2(messageObj);
		}
	}
	
	/**
	 * Finds the child of the schema whose name attribute equals inputName. It then descends two
	 * first children and treats each child element there as a parameter. Example: for element
	 * GetQuote containing complexType, then sequence, then element symbol of type xs:string, the
	 * descent is complexType to sequence to symbol, and it yields one item named "symbol" of type
	 * "string". Any missing level ends the method without adding items.
	 */
	private void getParameters(Element schemaElement, String inputName, ObjectMethod messageObj, Definition definition)
	{
		Element element;

		if (schemaElement == null)
			return;
		element = DOMUtils.findChildElementWithAttribute(schemaElement, "name", inputName);
		if (element != null)
		{
			Element element2 = DOMUtils.getFirstChildElement(element);

			if (element2 == null)
				return;
			Element element3 = DOMUtils.getFirstChildElement(element2);

			if (element3 == null)
				return;

			String namespaceURI = schemaElement.getAttribute("targetNamespace");
			element2 = DOMUtils.getFirstChildElement(element3);
			while (element2 != null)
			{
				try
				{
					ObjectItem item = new ObjectItem();
					String paramName = element2.getAttribute("name");
					// The type's prefix is resolved against the definition's namespaces. If this
					// throws, the item is not added and the loop moves on to the next sibling.
					QName paramType = DOMUtils.getQualifiedAttributeValue(element2, "type", "", false, definition);
					item.setName(paramName);
					// An untyped element gets an empty type, as a cache file gives for it.
					String typeName = paramType == null ? "" : paramType.getLocalPart();
					item.setNativeType(typeName);
					item.setTypeDescription(typeName);
					// Every parameter is stored as a string data type. The schema type name goes
					// only into the native type and the description.
					item.setDataType(ObjectItem.TYPE_STRING);
					messageObj.appendChild2((ObjectsTreeNode) item);
				}
				catch (WSDLException e)
				{
				}
				// advance even when the type could not be resolved
				element2 = DOMUtils.getNextSiblingElement(element2);
			}
		}
	}

	/**
	 * Returns the DOM element of the first types extensibility element that is a Schema, or an
	 * unknown element whose local name is "schema" in any case. Only this one schema is searched
	 * by getParameters, so elements declared in later schemas get no parameters.
	 */
	private Element getSchemaElement(Definition definition)
	{
		Types types = definition.getTypes();
		if (types == null)
			return null;
		List typeExtenList = types.getExtensibilityElements();
		Iterator typeIt = typeExtenList.iterator();
		while(typeIt.hasNext())
		{
			Object ext = typeIt.next();
			// wsdl4j 1.6.3 hands an xsd:schema over as a Schema extension
			if (ext instanceof Schema)
				return ((Schema)ext).getElement();
			UnknownExtensibilityElement uee = (UnknownExtensibilityElement)ext;
			if (uee.getElementType().getLocalPart().equalsIgnoreCase("schema"))
			{
				return uee.getElement();
			}
		}
		return null;
	}
	
	/**
	 * Matches a binding operation by name, ignoring case. Only that operation's first
	 * extensibility element is checked. If it is not a SOAPOperation, the search continues with
	 * later binding operations, and the method returns null when none fits.
	 */
	private String getSoapAction(Binding binding, String operationName)
	{
		List bindingOperations = binding.getBindingOperations();
		Iterator operationIt = bindingOperations.iterator();
		while (operationIt.hasNext())
		{
			BindingOperation operation = (BindingOperation)operationIt.next();
			if (operation.getName().equalsIgnoreCase(operationName))
			{
				Object obj = operation.getExtensibilityElements().get(0);
				if (obj instanceof SOAPOperation)
				{
					SOAPOperation soapOperation = (SOAPOperation)obj;
					return soapOperation.getSoapActionURI();
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the location of the first SOAPAddress among the port's extensibility elements. It
	 * returns null for a null port or for a port whose address is any other extension type.
	 */
	private String getSoapAddress(Port port)
	{
		if (port == null)
			return null;
		List portExten = port.getExtensibilityElements();
		Iterator portIt = portExten.iterator();
		while (portIt.hasNext())
		{
			Object obj = portIt.next();
			if (obj instanceof SOAPAddress)
			{
				SOAPAddress adr = (SOAPAddress)obj;
				return adr.getLocationURI();
			}
		}
		return null;
	}
	
	@Override
	public final ObjectService createService(String fileName, String filePath)
	{
		WSDLReader wsdlReader = getWSDLReader();
		if (wsdlReader == null)
			return null;
		try
		{
			// The context URI is null, so filePath is resolved on its own.
			Definition definition = wsdlReader.readWSDL(null, filePath);
			if (definition == null)
				return null;
		
			ObjectService service = new ObjectService(fileName, filePath);
			String namespaceURI = null;
			
			// The schema is located once for the whole definition and shared by all ports of all
			// services.
			Element schemaElement = getSchemaElement(definition);
			
			if (schemaElement != null)
			{
				namespaceURI = schemaElement.getAttribute("targetNamespace");
			}
			
			Map services = definition.getServices();
			Set serviceNames = services.keySet();
			Iterator serviceIt = serviceNames.iterator();
			while (serviceIt.hasNext())
			{
				QName serviceName = (QName)serviceIt.next();
				Service serviceObj = (Service)services.get(serviceName);
				Map ports = serviceObj.getPorts();
				Set<String> portKeys = ports.keySet();
				// Each port key serves as both the name and the identity of the ObjectObject built
				// for it.
				for (String key: portKeys)
				{
					Port port = (Port)ports.get(key);
					// Check soap address
					String soapAddr = getSoapAddress(port);
					// Ports without a SOAP address are skipped entirely, so the returned service
					// can end up with no children.
					if (soapAddr ==  null)
						continue;
					
					ObjectObject serviceObjObj = new ObjectObject(key,key);
					if (namespaceURI != null)
						serviceObjObj.putUserData("TargetNameSpace", namespaceURI);
					serviceObjObj.putUserData("WebServiceLocation", soapAddr);

					getMessages(schemaElement, port, serviceObjObj, definition);
					service.appendChild2(serviceObjObj);
				}
			}
			// Reached even when no port qualified, giving an empty but non-null service.
			return service;
		}
		catch (WSDLException e)
		{
		}
		// Reached only after a WSDLException, which is swallowed.
		return null;
		
	}
}
