package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.databaseView.WiEncryption;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the meta data for a site.
 */
public class ProjectTreeSiteNode extends ProjectSitesTreeNode {

    /**
     * The XML tag identifying the site node.
     */
    public static String siteTag = "Site";

    /**
     * The address of the site node (host).
     */
    private String address;

    /**
     * The directory path of the site.
     */
    private String dirPath;

    /**
     * Whether the node represents a default site for the project.
     */
    private boolean defaultSite = false;

    /**
     * Whether this site entry has username/password, which are optional and
     * might not always exist.
     */
    private boolean hasCredentials = false;

    /**
     * The site name.
     */
    private String siteName;

    /**
     * The user name.
     */
    private String userName;

    /**
     * The password.
     */
    private String password;

    /**
     * Constructs a project tree site node.
     */
    public ProjectTreeSiteNode() {
        super(siteTag);
    }

    /**
     * Returns the address of the site.
     * 
     * @return the address of the site.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Returns the directory of the site.
     * 
     * @return the directory of the site.
     */
    public String getDirPath() {
        return dirPath;
    }

    /**
     * Returns the password of the site.
     * 
     * @return the password of the site.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Returns the name of the site.
     * 
     * @return the name of the site.
     */
    public String getSiteName() {
        return siteName;
    }

    /**
     * Returns the user name of the site.
     * 
     * @return the user name of the site.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Returns whether this site is default or not.
     * 
     * @return whether this site is default or not.
     */
    public final boolean isDefault() {
        return defaultSite;
    }

    /**
     * Whether this site entry has username/password, which are optional and
     * might not always exist.
     */
    public final boolean hasCredentials() {
        return hasCredentials;
    }

    /**
     * Writes the site element.
     */
    @Override
    protected final void writeXml(Element parentElement) {
        // The Site element is added under the given parent and every value below goes inside it.
        Element siteElement = XmlUtil.addElement(parentElement, getNodeName());
        // The default attribute is written only for the default site, so a non-default site leaves
        // it out entirely.
        if (defaultSite) {
            XmlUtil.setBooleanAttribute(siteElement, "default", defaultSite);
        }
        XmlUtil.addSafeElement(siteElement, "Name", getSiteName());
        XmlUtil.addSafeElement(siteElement, "Host", getAddress());
        // The credential elements are written only when the flag is set. On reading, either
        // element alone sets the flag again, so the flag survives a save and reload.
        if (hasCredentials) {
            // Both values pass through WiEncryption.encrypt here, and readXml passes them back
            // through WiEncryption.decrypt.
            XmlUtil.addSafeElement(siteElement, "UserName", WiEncryption.encrypt(userName)); // encrypt
            XmlUtil.addSafeElement(siteElement, "Password", WiEncryption.encrypt(password)); // encrypt
        }
        XmlUtil.addSafeElement(siteElement, "Directory", dirPath);
    }

    /**
     * Reads the site element.
     * 
     * @param siteElement
     *            The SiteElement to read.
     */
    @Override
    protected final void readXml(Element siteElement) {
        // A null element leaves every field as it was.
        if (siteElement == null)
            return;
        // The default flag comes from the attribute and is read before any child element.
        defaultSite = XmlUtil.getAttributeBooleanValue(siteElement, "default");
        NodeList nodeList = siteElement.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Text and whitespace nodes between the elements are skipped.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element el = (Element) node;
                String nodeName = el.getNodeName();
                String text = XmlUtil.getText(el);
                // Tags match without regard to case, so "name" and "NAME" both work. When a tag
                // repeats, the last one read wins.
                if (nodeName.equalsIgnoreCase("Name")) {
                    siteName = text;
                }
                if (nodeName.equalsIgnoreCase("Host")) {
                    address = text;
                }
                else if (nodeName.equalsIgnoreCase("UserName")) {
                    // A UserName with no Password still marks the site as having credentials, so
                    // saving writes both elements and the password is left unset.
                    hasCredentials = true;
                    userName = WiEncryption.decrypt(text);
                }
                else if (nodeName.equalsIgnoreCase("Password")) {
                    hasCredentials = true;
                    password = WiEncryption.decrypt(text);
                }
                else if (nodeName.equalsIgnoreCase("Directory")) {
                    dirPath = text;
                }
            }
        }
    }

    /**
     * Sets the address of the site.
     * 
     * @param address
     *            The address of the site.
     */
    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * Sets whether this site is default.
     * 
     * @param defaultSite
     *            Whether this site is default.
     */
    public final void setDefault(boolean defaultSite) {
        this.defaultSite = defaultSite;
    }

    /**
     * Sets the default site path.
     * 
     * @param dirPath
     *            The default site path.
     */
    public final void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * Sets the password of the site.
     * 
     * @param password
     *            The password of the site.
     */
    public final void setPassword(String password) {
        this.password = password;
    }

    /**
     * Whether this site entry has username/password, which are optional and
     * might not always exist.
     */
    public final void setHasCredentials(boolean hasCredentials) {
        this.hasCredentials = hasCredentials;
    }

    /**
     * Sets the name of the site.
     * 
     * @param siteName
     *            The name of the site.
     */
    public final void setSiteName(String siteName) {
        this.siteName = siteName;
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
     * Returns the name of the site.
     * 
     * @return the name of the site.
     */
    @Override
    public final String toString() {
        // The tree shows the site name, which is null until a name is set or read.
        return getSiteName();
    }
}
