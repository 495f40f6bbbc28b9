/*
 * Static helpers for building, reading, parsing and writing W3C DOM trees. The builder methods
 * create an element in the parent's owner document, fill it with text or CDATA, and append it. The
 * reader methods walk children or descendants and return null or an empty string for missing
 * nodes. Parsing shares one lazily created DocumentBuilder held in a static field, which the parse
 * methods may replace. Output goes through an indenting Transformer and uses defaultEncoding when
 * the document declares no encoding.
 */
package com.zalrovan.witangostudio.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlUtil {
    /**
     * Fallback for both writers when document.getXmlEncoding() is null, as it is for a document
     * made by newDocument rather than parsed.
     */
    public static String defaultEncoding = "ISO-8859-1";

    /**
     * Shared by newDocument and every parse method; it is created on first use and replaced
     * whenever a parse method's validation test asks for a new one.
     */
    private static DocumentBuilder documentBuilder = null;
    /**
     * Cached only for toXmlString; the file writers build a fresh transformer on each call.
     */
    private static Transformer transformer = null;
    
	/**
	 * Null or empty text yields an empty element with no CDATA section; the element is appended
	 * after the parent's existing children and returned so callers can nest further.
	 */
	public static Element addCDataElement(Element parentElement, String name, String text)
	{
		Element element = parentElement.getOwnerDocument().createElement(name);
        if(text != null && text.length() > 0)
            element.appendChild(parentElement.getOwnerDocument().createCDATASection(text));
		parentElement.appendChild(element);
		return element;
	}

	public static Element addElement(Element parentElement, String name)
	{
		Element element = parentElement.getOwnerDocument().createElement(name);
		parentElement.appendChild(element);
		return element;
	}

    /**
     * The attribute is set only when its name is non-empty; otherwise the result is a bare
     * element, the same as from addElement.
     */
    public static Element addElementWithAttribute(Element parentElement, String name, String attribute, String value)
    {
        Element element = addElement(parentElement, name);
        if(attribute != null && attribute.length() > 0)
            element.setAttribute(attribute, value);
        return element;
    }
	
	/**
	 * Unlike the add methods, this creates the element in the given document but does not attach
	 * it, so the caller must append it.
	 */
	public static Element createElement2(Document document, String name, String text)
	{
		Element element = document.createElement(name);
		if(text != null && text.length() > 0)
			element.appendChild(document.createTextNode(text));
		return element;
	}

    /**
     * Writes lowercase true or false, while setBooleanAttribute writes True or False; both read
     * back through Boolean.parseBoolean, which ignores case.
     */
    public static Element addBooleanElement(Element parentElement, String name, boolean value)
    {
        return addTextElement(parentElement, name, value?"true":"false");
    }
    
	public static Element addTextElement(Element parentElement, String name, String text)
	{
		Element element = parentElement.getOwnerDocument().createElement(name);
		if(text != null && text.length() > 0)
			element.appendChild(parentElement.getOwnerDocument().createTextNode(text));
		parentElement.appendChild(element);
		return element;
	}
	
	/**
	 * Uses CDATA when the text holds a space, @, a quote, a double quote, < or >, and a plain text
	 * node otherwise. For example, 'a b' becomes CDATA, while 'a&b' becomes a text node whose
	 * ampersand the serializer escapes; null text gives an empty element.
	 */
	public static Element addSafeElement(Element parentElement, String name, String text)
	{
	    boolean hasSafeChar = false;
	    if (text != null) {
		    for (int i = 0; i < text.length(); i++) {
		        if (" @'\"<>".indexOf(text.charAt(i)) != -1) {
		            hasSafeChar = true;
		            break;
		        }
		    }
	    }
	    
	    
	    Element e;
	    if (hasSafeChar) {
	        e = addCDataElement(parentElement, name, text);
	    } else {
	        e = addTextElement(parentElement, name, text);
	    }
	    
	    return e;
	}

    /**
     * Looks only at direct element children and compares names ignoring case, so 'Item' matches
     * <item>; returns an empty array, not null, when nothing matches.
     */
    public static Element[] getChildElements(String name, Element parentElement)
    {
        ArrayList list = new ArrayList();
        
        NodeList children = parentElement.getChildNodes();
        for(int n = 0; n < children.getLength(); n++)
        {
            Node element = children.item(n);
            if(element.getNodeType() == Node.ELEMENT_NODE)
            {
                if(element.getNodeName().equalsIgnoreCase(name))
                    list.add((Element) element);
            }
        }
        return (Element[]) list.toArray(new Element[0]);
    }
	/**
	 * Returns the first direct element child whose name matches ignoring case, or null when the
	 * parent has no children or none matches.
	 */
	public static Element getChildElement(String name, Element parentElement)
	{
		if(!parentElement.hasChildNodes()) return null;
		
		NodeList children = parentElement.getChildNodes();
		for(int n = 0; n < children.getLength(); n++)
		{
			Node element = children.item(n);
			if(element.getNodeType() == Node.ELEMENT_NODE)
		    {
		    	if(element.getNodeName().equalsIgnoreCase(name))
		    	    return (Element) element;
		    }
		}
		return null;
	}
	
	/**
	 * DOM getAttribute returns an empty string for a missing attribute, and parseBoolean is true
	 * only for 'true' in any case, so a missing, empty or other value gives false.
	 */
	public static boolean getAttributeBooleanValue(Element element, String name)
	{
	    String value = element.getAttribute(name);
	    if(value == null) return false;
	    try
	    {
	    	return Boolean.parseBoolean(value);
	    }
	    catch(Exception e) {}
	    return false;
	}
	
	public static String getAttributeValue(Element element, String name)
	{
		return element.getAttribute(name);
	}
	
	/**
	 * Reads only the node's direct text and CDATA through getText, so no text or any value other
	 * than 'true' (ignoring case) gives false.
	 */
	public static boolean getBooleanValue(Node node)
	{
		String value = getText(node);
		if(value == null) return false;
		try
		{
			return Boolean.parseBoolean(value);
		}
		catch(Exception e) {}
		return false;
	}
	
	/**
	 * Matches all descendants of the root element, not the root itself, and returns a live
	 * NodeList that reflects later changes to the tree.
	 */
	public static NodeList getElements(Document doc, String elementTag)
	{
		Element root = doc.getDocumentElement();
		NodeList nodes = root.getElementsByTagName(elementTag);
		return nodes;
	}
	
	public static Element getElement(Element parentElement, String elementTag, int index)
	{
		NodeList nodes = parentElement.getElementsByTagName(elementTag);
		return (Element) nodes.item(index);
	}
	
	/**
	 * Joins only direct text and CDATA children and skips nested elements, so <a>x<b>y</b>z</a>
	 * gives 'xz'; a null node or one with no children gives an empty string.
	 */
	public static String getText(Node node)
	{
		StringBuffer buffer = new StringBuffer();
		if(node != null && node.hasChildNodes())
		{
			NodeList children = node.getChildNodes();
			for(int n = 0; n < children.getLength(); n++)
			{
				Node textNode = children.item(n);
				if(textNode.getNodeType() == Node.TEXT_NODE || textNode.getNodeType() == Node.CDATA_SECTION_NODE)
					buffer.append(textNode.getNodeValue());
			}
		}
		else return "";
		return buffer.toString();
	}

	/**
	 * Takes the first descendant named name at any depth and returns its first child value that is
	 * not blank after trimming; returns null when there is no such descendant or every child is
	 * blank.
	 */
	public static String getValue(Element element, String name)
	{
		try
		{
			NodeList fstNmElmntLst = element.getElementsByTagName(name);
			Node fstNmElmnt = fstNmElmntLst.item(0);
			if(fstNmElmnt == null)
				return null;
			NodeList fstNm = fstNmElmnt.getChildNodes();
	
			if(fstNm == null)
				return null;
			
			for(int n = 0; n < fstNm.getLength(); n++)
			{
				// A child with no node value, such as an element, makes getNodeValue return null,
				// so trim throws; the catch prints the exception and the method returns null.
				String value = fstNm.item(n).getNodeValue().trim();
				if(!value.equals("") && !value.equals("\r"))
					return value;
			}
	
		}
		catch(Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		return null;
	}
    
    private static DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // do not resolve external general entities
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        DocumentBuilder documentBuilder = factory.newDocumentBuilder();
        // A new handler goes with each new builder, so recoverable errors always end the parse
        // with an exception.
        documentBuilder.setErrorHandler(new XmlErrorHandler());
        return documentBuilder;
    }
    
    private static Transformer createTransformer() throws TransformerConfigurationException {
        TransformerFactory tFactory = TransformerFactory.newInstance();
        // setAttribute throws IllegalArgumentException if the factory does not recognise this
        // attribute; together with INDENT it indents nested elements by two spaces.
        tFactory.setAttribute("indent-number", new Integer(2));
        Transformer transformer =  tFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        return transformer;
    }

    public static Document newDocument() throws ParserConfigurationException {
        if (documentBuilder == null) {
            documentBuilder = createDocumentBuilder();
        }
        return documentBuilder.newDocument();
    }
    
    public static Document parseString(StringBuffer xmlData) throws IOException, ParserConfigurationException, SAXException {
        // createDocumentBuilder never turns validation on, so isValidating() is false and this
        // fixed true rebuilds the shared builder on every call.
        boolean validate = true;
        // Encodes with the platform default charset; the parser then decodes the bytes by the
        // document's own encoding declaration, or as UTF-8 when there is none.
        InputStream xmlDataStream = new ByteArrayInputStream(xmlData.toString().getBytes());
    
        if (documentBuilder == null || validate != documentBuilder.isValidating()) {
            documentBuilder = createDocumentBuilder();
        }
        
        return documentBuilder.parse(xmlDataStream);
    }

    public static Document parseFile(File file) throws IOException, ParserConfigurationException, SAXException {
        return parseFile(file, true);
    }

    /**
     * Passing the file's URI lets relative references resolve against the file's location; as in
     * parseString, validate true rebuilds the builder each call and false reuses it.
     */
    public static Document parseFile(File file, boolean validate) throws IOException, ParserConfigurationException, SAXException {
        if (documentBuilder == null || validate != documentBuilder.isValidating()) {
            documentBuilder = createDocumentBuilder();
        }
        
        return documentBuilder.parse(file.toURI().toString());
    }

    public static Document parseFile(String fileName) throws IOException, ParserConfigurationException, SAXException {
        return parseFile(fileName, true);
    }
    
    public static Document parseFile(String fileName, boolean validate) throws IOException, ParserConfigurationException, SAXException {
        if (documentBuilder == null || validate != documentBuilder.isValidating()) {
            documentBuilder = createDocumentBuilder();
        }
    
        return documentBuilder.parse(new File(fileName).toURI().toString());
    }
    
    public static Document parseFileWithEncoding(String fileName, boolean validate, String enc) throws IOException, ParserConfigurationException, SAXException {
        // Rebuilds only when the shared builder validates, which one from createDocumentBuilder
        // does not, so the cached builder is normally reused.
        if (documentBuilder == null || false != documentBuilder.isValidating()) {
            documentBuilder = createDocumentBuilder();
        }
    
        InputStream in = new FileInputStream(fileName);
        try {
            return documentBuilder.parse(in, enc);
        } finally {
            in.close();
        }
    }

    /**
     * url is passed as the system ID that parse uses to resolve relative references; the caller
     * still owns the stream and must close it.
     */
    public static Document parseStream(InputStream in, boolean validate, String url) throws IOException, ParserConfigurationException, SAXException {
        if (documentBuilder == null || false != documentBuilder.isValidating()) {
            documentBuilder = createDocumentBuilder();
        }
    
        return documentBuilder.parse(in, url);
    }
    
    public static void setBooleanAttribute(Element element, String name, boolean value)
    {
        setAttributeValue(element, name, value?"True":"False");
    }
    
	public static void setAttributeValue(Element element, String name, String value)
	{
		element.setAttribute(name, value);
	}
	
	/**
	 * Overwrites every direct text and CDATA child with the same text, so content split into two
	 * text pieces ends up holding the text twice; a node with no children gets no text node.
	 */
	public static void setTextValue(Node node, String text)
	{
		if(node != null && node.hasChildNodes())
		{
			NodeList children = node.getChildNodes();
			for(int n = 0; n < children.getLength(); n++)
			{
				Node textNode = children.item(n);
				if(textNode.getNodeType() == Node.TEXT_NODE || textNode.getNodeType() == Node.CDATA_SECTION_NODE)
					textNode.setNodeValue(text);
			}
		}
	}

	/**
	 * Copies the doctype's public and system IDs so the written file keeps its DOCTYPE; when there
	 * is no doctype, both stay null and none is written.
	 */
	public static void writeDocument(Document document, File file) throws IOException, TransformerException {
        String systemId = null;
        String publicId = null;
        DocumentType docType = document.getDoctype();

        if (docType != null) {
            publicId = docType.getPublicId();
            systemId = docType.getSystemId();
        }
        writeDocumentWithDoctype(document, publicId, systemId, file);
	}
	    
    public static void writeDocumentToPath(Document document, String path) throws IOException, TransformerException {        
        String systemId = null;
        String publicId = null;
        DocumentType docType = document.getDoctype();

        if (docType != null) {
            publicId = docType.getPublicId();
            systemId = docType.getSystemId();
        }
        writeDocumentWithDoctypeToPath(document, publicId, systemId, path);
    }
	/**
	 * A new transformer per call keeps the doctype properties set here from leaking into later
	 * writes or into toXmlString.
	 */
	public static void writeDocumentWithDoctype(Document document, String publicId, String systemId, File file) throws IOException, TransformerException {
        Transformer transformer = createTransformer();
        if (publicId != null) {
            transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, publicId);
        }
        if (systemId != null) {
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemId);
        }
        
        // The same encoding sets the XML declaration and the file writer, so the bytes on disk
        // match the declared encoding.
        String encoding = document.getXmlEncoding();
        if (encoding == null) {
            encoding = defaultEncoding;
        }
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
   
        DOMSource source = new DOMSource(document);
   
        // The file is opened before the try, so a failure to open leaves nothing to close; once it
        // is open, the finally block closes it even if transform throws.
        StreamResult result = new StreamResult(new OutputStreamWriter(new FileOutputStream(file), encoding));
        try {
            transformer.transform(source, result);  
            result.getWriter().flush();
        } finally {
            result.getWriter().close();
        }
    }
    
    public static void writeDocumentWithDoctypeToPath(Document document, String publicId, String systemId, String path) throws IOException, TransformerException {    
        writeDocumentWithDoctype(document, publicId, systemId, new File(path));        
    }

    /**
     * The cached transformer keeps the ENCODING property set here between calls.
     */
    public static String toXmlString(Document document) throws TransformerException {
        if (transformer == null) {
            transformer = createTransformer();
        }
        
        String encoding = document.getXmlEncoding();
        if (encoding == null) {
            encoding = defaultEncoding;
        }
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        
        DOMSource source = new DOMSource(document);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        
        // The writer and outputStream.toString both use the platform default charset, so any
        // character that charset can represent comes back unchanged.
        StreamResult result = new StreamResult(new OutputStreamWriter(outputStream));
        transformer.transform(source, result);
        
        return outputStream.toString();
    }
}
