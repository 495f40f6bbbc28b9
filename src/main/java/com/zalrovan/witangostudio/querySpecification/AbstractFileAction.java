package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.databaseView.WiEncryption;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.EnumMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents query specifications of File actions.
 */
public abstract class AbstractFileAction extends QuerySpecification {

    /**
     * Descriptions of the file protocols, used when reading and writing the
     * protocol tag.
     */
    public static EnumMap protocolDescriptions = new EnumMap(FileProtocol.class);

    static {
        // SMB has no description, so getFileProtocolAsDescription returns null for it and readXml
        // never selects it.
        protocolDescriptions.put(FileProtocol.FileSystem, "File System");
        protocolDescriptions.put(FileProtocol.FTP, "FTP");
    }

    /**
     * The file name.
     */
    private String fileName = "";

    /**
     * The file operation.
     */
    protected int fileOperation = 0;

    /**
     * The file protocol.
     */
    private FileProtocol fileProtocol = FileProtocol.FileSystem;

    /**
     * The host.
     */
    private String host;

    /**
     * The password.
     */
    private String password;

    /**
     * The port.
     */
    private String port;

    /**
     * The user name.
     */
    private String userName;

    /**
     * Calls the QuerySpecification Constructor. Constructs an action with the
     * given tag.
     */
    public AbstractFileAction(String tag) {
        // The tag becomes the element name this action uses.
        super(tag);
    }

    /**
     * Returns the delete operation tag.
     * 
     * @return the delete operation tag.
     */
    protected abstract String getDeleteOperationTag();

    /**
     * Returns the file name.
     * 
     * @return the file name.
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     * Returns the file operation.
     * 
     * @return the file operation.
     */
    public int getFileOperation() {
        return this.fileOperation;
    }

    /**
     * Returns the file protocol.
     * 
     * @return the file protocol.
     */
    public FileProtocol getFileProtocol() {
        return this.fileProtocol;
    }

    /**
     * Returns the file protocol as description.
     * 
     * @return the file protocol as description.
     */
    public String getFileProtocolAsDescription() {
        // This returns null for a protocol with no entry in protocolDescriptions.
        return (String) protocolDescriptions.get(fileProtocol);
    }

    /**
     * Returns the host.
     * 
     * @return the host.
     */
    public String getHost() {
        return host;
    }

    /**
     * Returns the password.
     * 
     * @return the password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Returns the port.
     * 
     * @return the port.
     */
    public String getPort() {
        return port;
    }

    /**
     * Returns the read operation tag.
     * 
     * @return the read operation tag.
     */
    protected abstract String getReadOperationTag();

    /**
     * Returns the user name.
     * 
     * @return the user name.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Returns the write operation tag.
     * 
     * @return the write operation tag.
     */
    protected abstract String getWriteOperationTag();

    /**
     * Writes the file action to the given parent element.
     * 
     * @param parentElement
     *            The given parent element.
     */
    @Override
    protected final void writeXml(Element parentElement) {
        // The superclass content goes first into the same parent element, followed by the
        // protocol, the connection and then the operation.
        super.writeXml(parentElement);

        // Place the general file action tags.
        XmlUtil.addSafeElement(parentElement, "Protocol", getFileProtocolAsDescription()); //$NON-NLS-1$

        // Place the connection tag.
        Element conElement = XmlUtil.addElement(parentElement, "Connection");
        // Host and port are stored and written as plain strings, so the port is not checked as a
        // number.
        XmlUtil.addSafeElement(conElement, "Host", this.host);
        XmlUtil.addSafeElement(conElement, "Port", this.port);

        // Authentication is always marked Encrypted="True" with Encryption "50". readXml looks
        // only at the Encrypted attribute.
        Element authElement = XmlUtil.addElementWithAttribute(conElement, "Authentication", "Encrypted", "True");
        XmlUtil.setAttributeValue(authElement, "Encryption", "50");
        // Credentials are always encrypted on write. On read they are decrypted only when
        // Encrypted is true, so unencrypted values still load.
        XmlUtil.addSafeElement(authElement, "UserName", WiEncryption.encrypt(this.userName)); 
        XmlUtil.addSafeElement(authElement, "Password", WiEncryption.encrypt(this.password)); 

        // The file operation values are 0 for read, 1 for write and 2 for delete. Any other value
        // writes no operation element.
        if (getFileOperation() == 0) {
            Element operationElement = XmlUtil.addElement(parentElement, getReadOperationTag());
            writeReadOperation(operationElement);
        }
        else if (getFileOperation() == 1) {
            Element operationElement = XmlUtil.addElement(parentElement, getWriteOperationTag());
            writeWriteOperation(operationElement);
        }
        else if (getFileOperation() == 2) {
            Element operationElement = XmlUtil.addElement(parentElement, getDeleteOperationTag());
            writeDeleteOperation(operationElement);
        }
    }

    /**
     * Writes the deleteOperation element for the action.
     * 
     * @param deleteOperationElement
     *            The deleteOperation element.
     */
    protected abstract void writeDeleteOperation(Element deleteOperationElement);

    /**
     * Writes the readOperation element for the action.
     * 
     * @param readOperationElement
     *            The readOperation element.
     */
    protected abstract void writeReadOperation(Element readOperationElement);

    /**
     * Writes the writeOperation element for the action.
     * 
     * @param writeOperationElement
     *            The writeOperation element.
     */
    protected abstract void writeWriteOperation(Element writeOperationElement);

    /**
     * Constructs and builds (de-serializes) from the XML DOM that gets passed
     * into it.
     * 
     * @param serviceElement
     *            the XML DOM tree that you want to build and load this object
     *            from
     */
    @Override
    protected final void readXml(Element serviceElement) {
        // The superclass reads its own part of the same element first. The loop below then picks
        // out only the tags this class knows.
        super.readXml(serviceElement);
        Node child;
        String childName;
        NodeList children = serviceElement.getChildNodes();
        if (children != null) {
            int nodeCount = children.getLength();

            for (int i = 0; i < nodeCount; i++) {
                child = children.item(i);

                // Only element children are considered, so text and comment nodes are ignored.
                if (child instanceof Element) {
                    Element childElement = (Element) child;
                    childName = childElement.getNodeName();

                    // Get the Protocol; unknown or missing values fall back to the file system.
                    if (childName.equalsIgnoreCase("Protocol")) {
                        // The protocol text is matched against the descriptions ignoring case, so
                        // "ftp" selects FTP.
                        String protocol = XmlUtil.getText(childElement);
                        boolean matched = false;
                        if (protocol != null) {
                            for (int j = 0, size = FileProtocol.values().length; j < size; j++) {
                                protocolDescriptions.get(FileProtocol.values()[j]);
                                String description = (String) protocolDescriptions
                                        .get(FileProtocol.values()[j]);
                                if (description != null && description.equalsIgnoreCase(protocol)) {
                                    this.fileProtocol = FileProtocol.values()[j];
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        else
                            this.fileProtocol = FileProtocol.FileSystem;
                        // A missing, null or unknown protocol always falls back to FileSystem.
                        if (!matched) {
                            this.fileProtocol = FileProtocol.FileSystem;
                        }
                    }

                    // Read in all the connection information.
                    else if (childName.equals("Connection")) {
                        if (childElement != null) {
                            Node childElementProps;

                            // loop through all the children
                            NodeList childrenProps = childElement.getChildNodes();
                            for (int j = 0; j < childrenProps.getLength(); j++) {
                                childElementProps = childrenProps.item(j);
                                // handle properties if current node is an
                                // Element
                                if (childElementProps.getNodeType() == Node.ELEMENT_NODE) {
                                    // set the current element to the node
                                    Element element = (Element) childElementProps;
                                    String propName = element.getNodeName();
                                    String propValue = XmlUtil.getText(element);

                                    // Set the appropriate property.
                                    if (propName.equalsIgnoreCase("Host")) {
                                        host = propValue;
                                    }
                                    else if (propName.equalsIgnoreCase("Port")) {
                                        port = propValue;
                                    }
                                    else if (propName.equalsIgnoreCase("Authentication")) {
                                        Element authElement = element;
                                        if (authElement != null) {
                                            // The Encrypted attribute alone decides whether the
                                            // user name and password below are decrypted.
                                            boolean isEncrypted = XmlUtil.getAttributeBooleanValue(authElement, "Encrypted");

                                            NodeList authChildrenProps = authElement.getChildNodes();
                                            for (int k = 0; k < authChildrenProps.getLength(); k++) {
                                                Node authChildElementProps = authChildrenProps.item(k);
                                                // handle properties if current
                                                // node is an Element
                                                if (authChildElementProps.getNodeType() == Node.ELEMENT_NODE) {
                                                    // set the current element to
                                                    // the node
                                                    Element authCurrentElement = (Element) authChildElementProps;
                                                    String authCurrentPropName = authCurrentElement.getNodeName();
                                                    String authCurrentPropValue = XmlUtil.getText(authCurrentElement);
                                                    if (authCurrentPropName.equalsIgnoreCase("UserName")) {
                                                       
                                                        userName = isEncrypted ? WiEncryption.decrypt(authCurrentPropValue) : authCurrentPropValue;
                                                    }
                                                    else if (authCurrentPropName.equalsIgnoreCase("Password")) {
                                                        password = isEncrypted ? WiEncryption.decrypt(authCurrentPropValue) : authCurrentPropValue;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Get the read operation.
                    else if (childName.equals(getReadOperationTag())) {
                        // The operation number is set before the subclass reads the element's
                        // details.
                        setFileOperation(0);
                        readReadOperation(childElement);
                    }

                    // Get the write operation.
                    else if (childName.equals(getWriteOperationTag())) {
                        setFileOperation(1);
                        readWriteOperation(childElement);
                    }

                    // Get the delete operation.
                    else if (childName.equals(getDeleteOperationTag())) {
                        setFileOperation(2);
                        readDeleteOperation(childElement);
                    }
                }
            }
        }
    }

    /**
     * Sets up the deleteOperation element.
     * 
     * @param deleteOperationElement
     *            The deleteOperation element.
     */
    protected abstract void readDeleteOperation(Element deleteOperationElement);

    /**
     * Sets up the readOperation element.
     * 
     * @param readOperationElement
     *            The readOperation element.
     */
    protected abstract void readReadOperation(Element readOperationElement);

    /**
     * Sets up the writeOperation element.
     * 
     * @param writeOperationElement
     *            The writeOperation element.
     */
    protected abstract void readWriteOperation(Element writeOperationElement);

    /**
     * Returns true to indicate this is a file action.
     * 
     * @return true to indicate this is a file action.
     */
    @Override
    public final boolean isFileAction() {
        return true;
    }

    /**
     * Sets the file name.
     * 
     * @param fileName
     *            The file name.
     */
    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Sets the file operation.
     * 
     * @param fileOperation
     *            The file operation.
     */
    public final void setFileOperation(int fileOperation) {
        if (this.fileOperation != fileOperation) {
            this.fileOperation = fileOperation;
        }
    }

    /**
     * Sets the file protocol.
     * 
     * @param fileProtocol
     *            The file protocol.
     */
    public final void setFileProtocol(FileProtocol fileProtocol) {
        if (this.fileProtocol != fileProtocol) {
            this.fileProtocol = fileProtocol;
        }
    }

    /**
     * Sets the host.
     * 
     * @param host
     *            The host.
     */
    public final void setHost(String host) {
        this.host = host;
    }

    /**
     * Sets the password.
     * 
     * @param password
     *            The password.
     */
    public final void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets the port.
     * 
     * @param port
     *            The port.
     */
    public final void setPort(String port) {
        this.port = port;
    }

    /**
     * Updates the flags based on operation.
     */
    public final void updateFlags() {
        // A delete turns on the middle flag. Read and write share the same flags.
        if (fileOperation == 2) {
            setResultDocumentModes(true, true, true);
        }
        else {
            setResultDocumentModes(true, false, true);
        }
    }
    /**
     * Sets the user name.
     * 
     * @param userName
     *            The user name.
     */
    public final void setUserName(String userName) {
        this.userName = userName;
    }

/**
 * Represents different file protocols, can only use one at a time.
 */
public enum FileProtocol {
    /**
     * Only FileSystem and FTP have descriptions in protocolDescriptions.
     */
    FileSystem,
    FTP,
    SMB,
}
}
