package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.FileUtil;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.WiCipher;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * An XML file that holds actions, data sources and outputs under one root specification. load
 * parses the XML into these lists, and writeToFile rebuilds the XML from them.
 */
public abstract class ZalrovanDefaultFile extends ZalrovanAbstractFile {

    // The version written to the file header
    private static String defaultVersion = "0x02000002";

    /** Holds the actions in this document */
    protected Actions actions = new Actions();

    // This represents all data sources in the document and is used by
    // QuerySpecifications to get Database connection info
    protected DataSources dataSources = new DataSources();

    protected Outputs outputs = new Outputs();

    private String version;

    /** The file comment */
    protected String fileComment;

    /**
     * Indicates whether the document is debug
     */
    private boolean debug = false;

    /**
     * Root specification
     */
    protected RootSpecification rootSpecification;

    /**
     * This is called to create a new file
     */
    public ZalrovanDefaultFile() {
        super();
        // Only new files get the version here; loaded files get it in readHeader.
        this.version = defaultVersion;

        rootSpecification = new RootSpecification(this);
    }

    /**
     * This is called to initialise a file
     * @param filePath The file name associated with this file
     */
    public ZalrovanDefaultFile(String filePath) {
        super(filePath);
        rootSpecification = new RootSpecification(this);
    }

    /**
     * This clears the actions, data sources and outputs of this file
     */
    protected void clearLists() {
        actions.clear();
        dataSources.clear();
        outputs.clear();
    }

    /**
     * This stores the loaded actions to actions
     */
    protected final void collectActionRefs(QuerySpecification spec, ArrayList actionRefs) {
        // The walk is depth-first. Each action's flags are cleared and its data source and output
        // use is marked before it is registered. Child refs mirror the tree order, so
        // restoreActions can rebuild the same shape.
        for (int i = 0; i < spec.getChildrenNodesCount(); i++) {
            QuerySpecification child = spec.getChildrenNode(i);
            // clear all the flags
            child.updateActionRef();
            // set the referenced flag
            child.registerDataSources(dataSources);
            child.registerOutputs(outputs);
            // add the child
            actions.addAction(child);

            ActionRef actionRef = new ActionRef(child.getActionRef());
            actionRefs.add(actionRef);
            // recurse
            collectActionRefs(child, actionRef.getChildActionRefList());
        }
    }

    @Override
    public final boolean saveAs(String filePath) {
        boolean ret = super.saveAs(filePath);
        if (ret) {
            // The root name is refreshed only after a successful save, so it follows the new path.
            rootSpecification.refreshName();
        }
        return ret;
    }

    @Override
    public ArrayList getDependencies() {
        ArrayList dependencies = new ArrayList();
        if (rootSpecification != null) {
            getDependencyForQuerySpcefication(dependencies, rootSpecification);
        }
        return dependencies;
    }

    /**
     * The walk is depth-first and keeps first-seen order. Duplicates are dropped using equals.
     */
    private void getDependencyForQuerySpcefication(ArrayList dependencies, QuerySpecification querySpf) {
        int childCount = querySpf.getChildrenNodesCount();
        // first add the data dependency
        for (int i = 0; i < childCount; i++) {
            QuerySpecification child = querySpf.getChildrenNode(i);
            DependentSource dependantSource = child.getDependentSource();

            if (dependantSource != null) {
                if (!dependencies.contains(dependantSource))
                    dependencies.add(dependantSource);
            }
            // recurse
            getDependencyForQuerySpcefication(dependencies, child);
        }
    }

    /**
     * Return the file content
     */
    private String getFileContent() throws ParserConfigurationException, TransformerException {
        String fileContent = "";

        Document doc = XmlUtil.newDocument();
        if (doc != null) {
            // fill the doc elements
            loadDocument(doc);
            // write the document to xml string
            fileContent = XmlUtil.toXmlString(doc);
        }
        return fileContent;
    }

    @Override
    public abstract ImageIcon getFileIcon();

    public RootSpecification getRootSpecification() {
        return rootSpecification;
    }

    /**
     * This indicates whether the file should be saved as run only
     * @return boolean
     */
    @Override
    public final boolean isRunOnly() {
        // Only the first line is read. Whitespace is stripped from both the line and the marker,
        // so spacing differences still match. Any read error, including a missing file, gives
        // false.
        if (filePath == null)
            return false;
        try {
            BufferedReader bis = new BufferedReader(new FileReader(filePath));
            String strLine;
            try {
                strLine = bis.readLine();
            } finally {
                bis.close();
            }

            // if first is tango comment, then check is run only
            if (strLine != null) {
                strLine = StringUtil.removeWhitespace(strLine);

                if (strLine.indexOf(StringUtil.removeWhitespace("<?tango run-only ?>")) > -1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;

        }
    }

    /**
     * This indicates whether the file is in debug mode
     * @return boolean The debug flag
     */
    public final boolean isDebug() {
        return debug;
    }

    /**
     * This fills the supplied document with the contents of this file.
     * @param doc The document to fill
     */
    private void loadDocument(Document doc) {
        // The lists are emptied before fillDocument, so the output is collected afresh from the
        // tree rather than merged with earlier entries.
        clearLists();
        // empty the contents of the three lists
        resetContents();
        // fill the doc elements
        fillDocument(doc);
    }

    /**
     * This is used to add the loaded actions to the root spec.
     * @param spec The specification to add to
     * @param actionRefs The action refs list (of ActionRefs)
     */
    protected final void restoreActions(QuerySpecification spec, ArrayList actionRefs) {
        // Every ref must match an action already registered. A missing one throws an undeclared
        // checked Exception out of load, and children already added stay added. Each child
        // receives the shared data sources and outputs before initialize.
        if (actionRefs != null && actionRefs.size() != 0) {
            // iterate through all the action refs stored
            String actionRef;
            ActionRef actRef;
            ListIterator it = actionRefs.listIterator();
            QuerySpecification child;
            for (; it.hasNext();) {
                actRef = (ActionRef) it.next();
                actionRef = actRef.getRef();
                // get the matching action for this reference
                if ((child = actions.getAction(actionRef)) == null) {
                    throw sneakyThrow(new Exception("Can't find action for id \"" + actionRef + "\""));
                }
                // set the datasources and outputs
                child.loadDataSources(dataSources);
                child.resolveOutputs(outputs);
                // initialize the child
                child.normalizeId();
                // add the retrieved action to the specification passed in
                spec.addChild(child);

                // recurse
                restoreActions(child, actRef.getChildActionRefList());
            }
        }
    }

    /**
     * This loads the document from the file of this object.
     */
    @Override
    public final void load() throws IOException, ParserConfigurationException, SAXException {

        // "tango.dtd" is resolved against the working directory. When parsing returns null, the
        // lists are left untouched.
        Document doc = XmlUtil.parseFileWithEncoding(filePath, false, new File("tango.dtd").toURI().toURL().toString());
        if (doc != null) {
            // clear all lists and parse the document
            clearLists();
            parseDocument(doc);
            finishLoad();
        }

    }

    /**
     * This parses an xml document from the supplied Document.
     * @param doc The Document Object to load from
     */
    protected abstract void parseDocument(Document doc);

    /**
     * This reads the header from the document
     */
    protected final void readHeader(Element docElement) {
        // the stored version is read but the default version is always used
        XmlUtil.getAttributeValue(docElement, "Version");
        // Because of this, writeHeader always writes the default version, whatever the file held.
        this.version = defaultVersion;
        // get the debug
        this.debug = XmlUtil.getAttributeBooleanValue(docElement, "Debug");
    }

    /**
     * This sets the file comment
     *@param fileComment: The fileComment to set.
     */
    public final void setFileComment(String fileComment) {
        this.fileComment = fileComment;
    }

    /**
     * This sets the debug of the file
     *@param debug: The debug to set.
     */
    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    protected abstract void finishLoad();

    protected abstract void resetContents();

    @Override
    public final void writeToFile() throws IOException, ParserConfigurationException, TransformerException {
        Document doc = XmlUtil.newDocument();
        if (doc != null) {
            // fill the doc elements
            loadDocument(doc);
            // all files with version 5.5 should have standalone = true
            if (FileUtil.isAlwaysSaveAs()) {
                // StringUtil.defaultValue is static, so this setting persists for every later save
                // of any file.
                StringUtil.defaultValue = "5.5";
            }
            // Only "5.5" output is marked standalone and names tango.dtd in its DOCTYPE.
            if ("5.5".equals(StringUtil.defaultValue)) {
                doc.setXmlStandalone(true);
                // write the document
                XmlUtil.writeDocumentWithDoctypeToPath(doc, null, "tango.dtd", getFileName());
            } else {
                XmlUtil.writeDocumentWithDoctypeToPath(doc, null, null, getFileName());
            }
        }

    }

    @Override
    public final void saveEncrypted(String relativeFilePath) throws IOException, ParserConfigurationException,
            TransformerException {
        // The content is built in memory through the same loadDocument path as writeToFile. When
        // the encrypted result is null, no file is created.
        byte[] encryptedFileContent = WiCipher.encrypt(getFileContent());
        if (encryptedFileContent != null) {

            OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(relativeFilePath)));

            try {
                out.write(encryptedFileContent);
            } finally {
                // close the stream
                out.close();
            }
        }
    }

    /**
     * This sets the header in the supplied document
     */
    protected final void writeHeader(Element docElement) {
        // set the version
        XmlUtil.setAttributeValue(docElement, "Version", version);
        // set the debug
        if (debug) {
            XmlUtil.setBooleanAttribute(docElement, "Debug", true);
        }
    }

    /**
     * This fills the Xml Doc with the entire contents.
     */
    protected abstract void fillDocument(Document doc);

    /**
     * Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and does nothing at run time, so a checked exception leaves
        // without a throws clause. This never returns; callers write "throw sneakyThrow(...)" only
        // to satisfy the compiler.
        throw (T) thrown;
    }
}
