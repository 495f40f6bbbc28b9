/*
 * Models a project as the root of a tree with five fixed child roots (files, presentation pages,
 * objects, datasources and sites) and moves that tree to and from disk. A new project gets its
 * name, location and properties from a two-page modal dialog and is saved at once as XML. An
 * existing project opens either from an XML .tpf file or from the older line-based .tep text
 * format, which is converted and written out as .tpf. Either way of opening ends by loading each
 * listed source file and registering the objects and datasources it depends on under the matching
 * roots. Most listing methods sort their root's children by name before returning them.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.querySpecification.DataSource;
import com.zalrovan.witangostudio.querySpecification.DependentSource;
import com.zalrovan.witangostudio.querySpecification.ObjectSource;
import com.zalrovan.witangostudio.querySpecification.ZalrovanAbstractFile;
import com.zalrovan.witangostudio.util.FileUtil;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import lombok.SneakyThrows;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A Zalrovan project with its files, presentation pages, objects, datasources and sites.
 */
public class ZalrovanProject extends ProjectTreeNode
{
    /** Project file name without its extension. */
    private String projectName;

    /** Path to the project file. */
    private String filePath;

    /**
     * Descriptive properties: title, author, version, company and description. They stay null
     * until the dialog sets them or readXml finds the matching element, and writeXml stores all
     * five inside one Properties element.
     */
    private String projectTitle;

    private String projectAuthor;

    private String projectVersion;

    private String projectCompany;

    private String projectDescription;

    /**
     * Created once in the constructor and never reassigned, so readXml and the text import fill
     * this same instance rather than building a new one.
     */
    private ProjectTreeFilesRootNode filesRootNode;

    /**
     * getPresentationRootNode returns this field as a ProjectTreeFilesRootNode, so the
     * presentation root has to stay assignable to that type.
     */
    private ProjectTreePresentationRootNode presentationRootNode;

    /**
     * Gets one child for each object that registerDependencies finds in a loaded source file and
     * cannot already look up here.
     */
    private ProjectTreeObjectsRootNode objectsRootNode;

    /**
     * Filled the same way as the objects root, but from datasource dependencies of the loaded
     * source files.
     */
    private ProjectTreeDatasourcesRootNode datasourcesRootNode;

    /**
     * In the text import, a site node is appended here only when its block reaches the closing
     * site-definition line.
     */
    private ProjectTreeSitesRootNode sitesRootNode;

    /**
     * Loaded once when the class is initialised and shared by every project; getNodeIcon returns
     * it.
     */
    public static final ImageIcon projectIcon = UtilTools.getApplicationImageIcon("Project.png");

    /**
     * Builds the fixed skeleton that every later load or save relies on; no shown code replaces
     * the five roots afterwards.
     */
    public ZalrovanProject ()
    {
        super("project");
        // The roots are appended in the same order that writeXml later writes their sections, so
        // the tree and the saved file list them alike.
        filesRootNode = new ProjectTreeFilesRootNode();
        this.appendChild(filesRootNode);
        presentationRootNode = new ProjectTreePresentationRootNode();
        this.appendChild(presentationRootNode);
        objectsRootNode = new ProjectTreeObjectsRootNode();
        this.appendChild(objectsRootNode);
        datasourcesRootNode = new ProjectTreeDatasourcesRootNode();
        this.appendChild(datasourcesRootNode);
        sitesRootNode = new ProjectTreeSitesRootNode();
        this.appendChild(sitesRootNode);
    }

    /**
     * Runs the new-project dialog on a fresh project and saves it at once, so a project returned
     * from here already has its .tpf file on disk. Returns null if the user cancels or closes the
     * dialog, or if an error occurs.
     */
    public static ZalrovanProject createProject ()
    {
        ZalrovanProject project = null;
        try
        {

            project = new ZalrovanProject();
            // The dialog writes the name, absolute file path and properties straight into this
            // project when the user presses Finish.
            NewProjectWindow dlg = new NewProjectWindow(project);

            // showDialog builds the modal dialog and blocks until it is hidden. It returns 0 (OK),
            // 2 when cancelled, -1 when the window is closed, or the initial 1 if building the
            // dialog threw.
            int result = dlg.showDialog();
            if (result != NewProjectWindow.OK)
            {
                return null;
            }
            // saveProject is annotated with SneakyThrows, so a failed save reaches the catch below
            // even though it declares no checked exception.
            project.saveProject();
            return project;
        }
        catch (Exception exception)
        {
            // No project is created when the dialog or the save fails; the user is told why
            ZalrovanStudioApplication.showError(String.format("Error occurred in creating project file. Detail message: %s.", exception.getMessage()));
        }
        return null;
    }

    /**
     * Asks the user for a project file, limited by the project extension filter, and opens it
     * through the File overload, which returns null if no file comes back.
     */
    public static ZalrovanProject getExistingProject ()
    {
        File projectFile = ZalrovanStudioApplication.getFile("Select Project File", new ExtensionFilter[] { ExtensionFilter.projectFilter }, true);
        return getExistingProject(projectFile);
    }

    /**
     * Chooses how to open a file by its extension, compared without regard to case. A .tpf file is
     * parsed as XML. A .tep file is converted to a .tpf file beside it after confirmation. Any
     * other extension, or a name without a dot, shows an error. Every failure ends in a shown
     * error and a null result.
     */
    public static ZalrovanProject getExistingProject (File projectFile)
    {
        if (projectFile == null)
        {
            return null;
        }
        try
        {
            // Attempt a filename parse, to get the extension and name by itself.
            String zalrovanProjectName = projectFile.getName();
            // Splits at the last dot. For example, "shop.tpf" gives dot = 4, the extension ".tpf"
            // and the name "shop"; "a.b.tep" gives ".tep" and "a.b".
            int dot = zalrovanProjectName.lastIndexOf('.');
            String zalrovanFileExtn = "";
            String zalrovanFileName = zalrovanProjectName;
            if (dot != -1)
            {
                zalrovanFileExtn = zalrovanFileName.substring(dot);
                zalrovanFileName = zalrovanFileName.substring(0, dot);
            }
            if (zalrovanFileExtn.equalsIgnoreCase(".tpf"))
            {
                ZalrovanProject project = new ZalrovanProject();
                // The name and path are set before loading because relative source paths are later
                // resolved against the project file's directory.
                project.projectName = zalrovanFileName;
                project.filePath = projectFile.getAbsolutePath();

                if (!projectFile.exists())
                {
                    throw new IOException("File doesn't exist");
                }
                Document doc = XmlUtil.parseFile(projectFile);
                // The root element name must match the "ZalrovanProject" element that saveProject
                // writes, so only files of this class's own XML layout are accepted.
                if (doc == null || !"ZalrovanProject".equals(doc.getDocumentElement().getNodeName()))
                {
                    throw new IOException("File has incorrect structure");
                }
                // readXml fills the properties and the five existing roots; source files are
                // loaded only afterwards, because loading needs the file nodes that readXml
                // creates.
                project.readXml(doc.getDocumentElement());
                ProjectTreeFileNode[] allSources = project.getAllExistingFiles();
                for (ProjectTreeFileNode node : allSources)
                {
                    // Files that no longer exist or that fail to load are skipped inside
                    // loadSourceFile, so one bad file does not stop the project from opening.
                    project.loadSourceFile(node);
                }
                return project;
            }
            else if (zalrovanFileExtn.equalsIgnoreCase(".tep"))
            {
                // The converted project keeps the base name and takes the .tpf extension, in the
                // same directory as the source file. For example, "shop.tep" becomes "shop.tpf".
                zalrovanProjectName = zalrovanFileName + ".tpf";
                if (!ZalrovanStudioApplication.confirm(String.format("The project \"%s\" must be converted to \"%s\" which is the current version project format.\n" + "Convert and open this project?", zalrovanFileName + zalrovanFileExtn, zalrovanProjectName)))
                {
                    return null;
                }
                File targetFile = new File(projectFile.getParent(), zalrovanProjectName);
                if (targetFile.exists())
                {
                    // Declining to overwrite an existing .tpf file cancels the whole open; the
                    // existing file is left as it is.
                    if (!ZalrovanStudioApplication.confirm(ZalrovanStudioApplication.getString("Afilecalled") + " " + zalrovanProjectName + " " + ZalrovanStudioApplication.getString("Alreadyexists") + "\n" + ZalrovanStudioApplication.getString("Wanttoreplace")))
                    {
                        return null;
                    }
                }
                ZalrovanProject project = new ZalrovanProject();
                project.projectName = zalrovanFileName;
                // The file path points to the new .tpf target, not to the .tep source, so
                // saveProject below writes the converted file and never touches the original.
                project.filePath = targetFile.getAbsolutePath();
                // Its return value is not checked: failures come back as an IOException, which the
                // catch below turns into an error message.
                project.loadTextProject(projectFile);
                project.saveProject();
                return project;
            }
            else
            {
                ZalrovanStudioApplication.showError("The file you select is not a valid TeraScribe Project file");
            }
        }
        catch (Exception ex)
        {
            ZalrovanStudioApplication.showError(String.format("Error occurred in reading project file: %s. Detail message: %s.", projectFile, ex.getMessage()));
        }
        return null;
    }

    /**
     * Loads one file node's source and records its dependencies in the project tree. A missing
     * file returns at once, and a load or registration failure is ignored, so callers can pass
     * every node without checking each one first.
     */
    protected final void loadSourceFile (ProjectTreeFileNode fileNode)
    {
        File source = new File(fileNode.getFilePath());
        if (!source.exists())
        {
            return;
        }
        // The parsed representation lives only for this call; what remains afterwards is the
        // object and datasource nodes that registerDependencies attaches.
        ZalrovanAbstractFile fileRepr = ZalrovanAbstractFile.create(fileNode.getFilePath());
        try
        {
            fileRepr.load();
            registerDependencies(fileRepr);
        }
        catch (Exception e)
        {
            // Files that fail to load are skipped
        }
    }

    /**
     * Turns each dependency of a loaded file into a tree entry. Object sources go under the
     * objects root and datasources under the datasources root, keyed by name plus identity or by
     * name plus type. Any other DependentSource kind is ignored, and a null list does nothing.
     */
    private void registerDependencies (ZalrovanAbstractFile fileRepr)
    {
        ArrayList<DependentSource> dependencies = fileRepr.getDependencies();
        if (dependencies != null)
        {
            ListIterator<DependentSource> iterator = dependencies.listIterator();
            while (iterator.hasNext())
            {
                DependentSource dependency = iterator.next();
                if (dependency instanceof ObjectSource)
                {
                    ObjectSource objSource = (ObjectSource) dependency;
                    // A node returned by the lookup is reused. Only a null result creates a node
                    // and appends it, so two files that use the same object share one node.
                    ProjectTreeObjectNode node = getExistingObjectNode(objSource.getObjectName(), objSource.getObjectIdentity());
                    if (node == null)
                    {
                        node = new ProjectTreeObjectNode(objSource.getObjectName(), objSource.getObjectIdentity());
                        // A new node copies the data of an object already loaded in the
                        // application's object tree, if there is one; otherwise it is appended
                        // without data.
                        ObjectObject loadedObject =
                            ZalrovanStudioApplication.getObjectTree().getLoadedObject(objSource
                                .getObjectName(), objSource.getObjectIdentity());
                        if (loadedObject != null)
                        {
                            node.setObjectData(loadedObject);
                        }
                        getObjectsRootNode().appendChild(node);
                    }
                    // This runs for both new and reused nodes, so the node ends up with one entry
                    // for each loaded file that declares the object.
                    node.addModifiedProperty(fileRepr.getFileName());
                }
                else if (dependency instanceof DataSource)
                {
                    DataSource dataSource = (DataSource) dependency;
                    ProjectTreeDatasourceNode node = getExistingDatasourceNode(dataSource.getDSName(), dataSource.getDSType());
                    if (node == null)
                    {
                        // Built from the same name and type that the lookup above failed to find,
                        // so a later file that names this datasource takes the reuse path.
                        node = new ProjectTreeDatasourceNode(dataSource.getDSName(), dataSource.getDSType());
                        DatabaseTreeDatasourceNode loadedDatasource =
                            ZalrovanStudioApplication.getDatabaseTree().getLoadedDatasource(dataSource
                                .getDSName(), dataSource.getDSType());
                        if (loadedDatasource != null)
                        {
                            node.setDatasourceData(loadedDatasource);
                        }
                        getDatasourcesRootNode().appendChild(node);
                    }
                    // Like objects, each loaded file that names this datasource is recorded on its
                    // single node.
                    node.addReferencingFile(fileRepr.getFileName());
                }
            }
        }
    }

    /**
     * Sorts the datasources root's children by name in place, which also changes the order shown
     * in the tree, then copies them into a typed array. Every child has to be a
     * ProjectTreeDatasourceNode, or the cast throws ClassCastException.
     */
    public ProjectTreeDatasourceNode[] getAllDatasources ()
    {
        if (datasourcesRootNode == null)
        {
            return new ProjectTreeDatasourceNode[0];
        }
        datasourcesRootNode.sortChildren(new NameComparator());
        ProjectTreeNode[] children = datasourcesRootNode.getChildren();
        ProjectTreeDatasourceNode[] datasources = new ProjectTreeDatasourceNode[children.length];
        for (int i = 0; i < children.length; i++)
        {
            datasources[i] = (ProjectTreeDatasourceNode) children[i];
        }
        return datasources;
    }

    /**
     * Collects existing file nodes from the files root only, passing true to the collector;
     * presentation pages are not included. The children are sorted after the collection, so the
     * returned order is the tree order as it was on entry.
     */
    public ProjectTreeFileNode[] getAllExistingFiles ()
    {
        ArrayList<ProjectTreeFileNode> fileNodes = new ArrayList<ProjectTreeFileNode>();
        filesRootNode.getExistingFileNodes(fileNodes, true);
        filesRootNode.sortChildren(new NameComparator());
        return (ProjectTreeFileNode[]) fileNodes.toArray(new ProjectTreeFileNode[0]);
    }

    /**
     * Works like getAllDatasources: it sorts the objects root's children by name in place and
     * casts each one to ProjectTreeObjectNode.
     */
    public ProjectTreeObjectNode[] getAllObjects ()
    {
        if (objectsRootNode == null)
        {
            return new ProjectTreeObjectNode[0];
        }
        objectsRootNode.sortChildren(new NameComparator());
        ProjectTreeNode[] children = objectsRootNode.getChildren();
        ProjectTreeObjectNode[] objects = new ProjectTreeObjectNode[children.length];
        for (int i = 0; i < children.length; i++)
        {
            objects[i] = (ProjectTreeObjectNode) children[i];
        }
        return objects;
    }

    /**
     * Unlike the other listing methods, this one sorts the array returned by getChildren with
     * Arrays.sort instead of calling sortChildren on the root node. Each child is then cast to
     * ProjectTreeSiteNode.
     */
    public ProjectTreeSiteNode[] getAllSites ()
    {
        ProjectTreeNode[] children = sitesRootNode.getChildren();
        java.util.Arrays.sort(children, new NameComparator());
        ProjectTreeSiteNode[] sites = new ProjectTreeSiteNode[children.length];
        for (int i = 0; i < children.length; i++)
        {
            sites[i] = (ProjectTreeSiteNode) children[i];
        }
        return sites;
    }

    /**
     * Return the datasourcesRootNode.
     *
     * @return the datasourcesRootNode
     */
    public ProjectTreeDatasourcesRootNode getDatasourcesRootNode ()
    {
        return datasourcesRootNode;
    }

    /**
     * Returns the first site marked as default, in name order from getAllSites, or null if none is
     * marked.
     */
    public ProjectTreeSiteNode getDefaultSiteNode ()
    {
        for (ProjectTreeNode node : getAllSites())
        {
            ProjectTreeSiteNode siteNode = (ProjectTreeSiteNode) node;
            if (siteNode.isDefault())
            {
                return siteNode;
            }
        }
        return null;
    }

    /**
     * Searches only the datasources root; registerDependencies relies on a null result here to
     * decide when to create a node.
     */
    public ProjectTreeDatasourceNode getExistingDatasourceNode (String _dsName, String _dsType)
    {
        if (datasourcesRootNode == null)
        {
            return null;
        }
        return datasourcesRootNode.getExistingDatasourceNode(_dsName, _dsType);
    }

    /**
     * Picks the tree to search from the root of the given folder. A folder under the presentation
     * root sorts that root first; a folder under any other root gives null. The parent must not be
     * null.
     */
    public ProjectTreeFileNode getExistingFileNode (ProjectTreeFolderNode parent, String filePath)
    {
        ProjectTreeNode root = parent.getRootNode();
        if (root == filesRootNode)
        {
            return filesRootNode.getExistingFileNode(filePath, true);
        }
        else if (root == presentationRootNode)
        {
            presentationRootNode.sortChildren(new NameComparator());
            return presentationRootNode.getExistingFileNode(filePath, true);
        }
        return null;
    }

    public ProjectTreeObjectNode getExistingObjectNode (String objectName, String objectIdentity)
    {
        if (objectsRootNode == null)
        {
            return null;
        }
        return objectsRootNode.getExistingObjectNode(objectName, objectIdentity);
    }

    /**
     * Matches with String.equals, so the comparison is case-sensitive and exact; the first match
     * in child order wins. Returns null when no site has that name.
     */
    public ProjectTreeSiteNode getExistingSiteNode (String _siteName)
    {
        ProjectTreeNode[] children = sitesRootNode.getChildren();
        for (ProjectTreeNode node : children)
        {
            ProjectTreeSiteNode siteNode = (ProjectTreeSiteNode) node;
            if (siteNode.getSiteName().equals(_siteName))
            {
                return siteNode;
            }
        }
        return null;
    }

    /**
     * Return the filePath.
     *
     * @return the filePath
     */
    public String getFilePath ()
    {
        return filePath;
    }

    /**
     * Return the filesRootNode.
     *
     * @return the filesRootNode
     */
    public ProjectTreeFilesRootNode getFilesRootNode ()
    {
        return filesRootNode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalrovan.witangostudio.projectView.ProjectTreeNode#getNodeIcon()
     */
    @Override
    public ImageIcon getNodeIcon ()
    {
        return projectIcon;
    }

    /**
     * Return the objectsRootNode.
     *
     * @return the objectsRootNode
     */
    public ProjectTreeObjectsRootNode getObjectsRootNode ()
    {
        return objectsRootNode;
    }

    /**
     * Return the presentationRootNode.
     *
     * @return the presentationRootNode
     */
    public ProjectTreeFilesRootNode getPresentationRootNode ()
    {
        return presentationRootNode;
    }

    /**
     * Return the projectAuthor.
     *
     * @return the projectAuthor
     */
    public String getProjectAuthor ()
    {
        return projectAuthor;
    }

    /**
     * Return the projectCompany.
     *
     * @return the projectCompany
     */
    public String getProjectCompany ()
    {
        return projectCompany;
    }

    /**
     * Return the projectDescription.
     *
     * @return the projectDescription
     */
    public String getProjectDescription ()
    {
        return projectDescription;
    }

    /**
     * Return the projectTitle.
     *
     * @return the projectTitle
     */
    public String getProjectTitle ()
    {
        return projectTitle;
    }

    /**
     * Return the projectVersion.
     *
     * @return the projectVersion
     */
    public String getProjectVersion ()
    {
        return projectVersion;
    }

    /**
     * Return the sitesRootNode.
     *
     * @return the sitesRootNode
     */
    public ProjectTreeSitesRootNode getSitesRootNode ()
    {
        return sitesRootNode;
    }

    /**
     * Only folders under the files root can report a match. The path is passed as-is to
     * containsNodeNamed, and any other root, including the presentation root, gives false.
     */
    public final boolean hasFileNode (ProjectTreeFolderNode parent, String filePath)
    {
        ProjectTreeNode root = parent.getRootNode();
        if (root == filesRootNode)
        {
            return filesRootNode.containsNodeNamed(filePath);
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalrovan.witangostudio.projectView.ProjectTreeNode#isRootNode()
     */
    @Override
    public final boolean isRootNode ()
    {
        return true;
    }

    /**
     * Writes the five properties in a fixed order inside one Properties element, then lets each
     * root write its own section under the same parent. readXml matches elements by name, so the
     * order here is not needed for reading back.
     */
    @Override
    protected final void writeXml (Element parent)
    {
        Document doc = parent.getOwnerDocument();
        Element properties = doc.createElement("Properties");
        parent.appendChild(properties);
        properties.appendChild(XmlUtil.createElement2(doc, "Title", getProjectTitle()));
        properties.appendChild(XmlUtil.createElement2(doc, "Version", getProjectVersion()));
        properties.appendChild(XmlUtil.createElement2(doc, "Author", getProjectAuthor()));
        properties.appendChild(XmlUtil.createElement2(doc, "Company", getProjectCompany()));
        properties.appendChild(XmlUtil.createElement2(doc, "Description", getProjectDescription()));
        filesRootNode.writeXml(parent);
        presentationRootNode.writeXml(parent);
        objectsRootNode.writeXml(parent);
        datasourcesRootNode.writeXml(parent);
        sitesRootNode.writeXml(parent);
    }

    /**
     * Reads elements by name, ignoring case and ignoring unknown elements; text and comment nodes
     * are skipped. Properties or sections that are missing leave the current values and the
     * existing root contents as they are, so reading an older file never fails for lack of a
     * section.
     */
    @Override
    protected final void readXml (Element parent)
    {
        // getChildNodes is called again on each pass instead of being cached; the list is only
        // read here, so the loop visits each child once.
        for (int index = 0; index < parent.getChildNodes().getLength(); index++)
        {
            Node kid = parent.getChildNodes().item(index);
            if (kid.getNodeType() == Node.ELEMENT_NODE)
            {
                String kidName = kid.getNodeName();
                if (kidName.equalsIgnoreCase("Properties"))
                {
                    for (int propKid = 0; propKid < kid.getChildNodes().getLength(); propKid++)
                    {
                        Node propertyNode = kid.getChildNodes().item(propKid);
                        if (propertyNode.getNodeType() == Node.ELEMENT_NODE)
                        {
                            String propKidName = propertyNode.getNodeName();
                            String text;
                            if (propKidName.equalsIgnoreCase("Title"))
                            {
                                text = XmlUtil.getText(propertyNode);
                                this.setProjectTitle(text);
                            }
                            else if (propKidName.equalsIgnoreCase("Version"))
                            {
                                text = XmlUtil.getText(propertyNode);
                                this.setProjectVersion(text);
                            }
                            else if (propKidName.equalsIgnoreCase("Author"))
                            {
                                text = XmlUtil.getText(propertyNode);
                                this.setProjectAuthor(text);
                            }
                            else if (propKidName.equalsIgnoreCase("Company"))
                            {
                                text = XmlUtil.getText(propertyNode);
                                this.setProjectCompany(text);
                            }
                            else if (propKidName.equalsIgnoreCase("Description"))
                            {
                                text = XmlUtil.getText(propertyNode);
                                this.setProjectDescription(text);
                            }
                        }
                    }

                }
                else if (kidName.equalsIgnoreCase(ProjectTreeFilesRootNode.filesTag))
                {
                    // Each section is handed to the root that already exists, and the root reads
                    // its own children from that element.
                    filesRootNode.readXml((Element) kid);
                }
                else if (kidName.equalsIgnoreCase(ProjectTreePresentationRootNode.PRESENTATION_NODE_NAME))
                {
                    presentationRootNode.readXml((Element) kid);
                }
                else if (kidName.equalsIgnoreCase(ProjectTreeObjectsRootNode.OBJECTS_NODE_NAME))
                {
                    objectsRootNode.readXml((Element) kid);
                }
                else if (kidName.equalsIgnoreCase("Datasources"))
                {
                    datasourcesRootNode.readXml((Element) kid);
                }
                else if (kidName.equalsIgnoreCase(ProjectTreeSitesRootNode.rootTag))
                {
                    sitesRootNode.readXml((Element) kid);
                }
            }
        }
    }

    /**
     * Imports the line-based format into this project's roots. The first line must be the fixed
     * header. After that, folder lines open and close nesting levels, and source and
     * site-definition blocks run until their end markers. filePath must already point to the
     * target .tpf file, because relative source paths are resolved against its directory. The
     * method returns true, or throws IOException.
     */
    private boolean loadTextProject (File _projectFile) throws IOException
    {
        if (!_projectFile.exists())
        {
            throw new IOException("File doesn't exist");
        }
        BufferedReader reader = new BufferedReader(new FileReader(_projectFile));
        try
        {
        String line = reader.readLine();
        // The header check ignores case. An empty file gives a null first line, which is rejected
        // the same way as a wrong header.
        if (line == null || !line.equalsIgnoreCase("#TeraScribe Project File"))
        {
            throw new IOException("File has incorrect structure");
        }
        // Stack of the folders currently open
        Stack<ProjectTreeFolderNode> folderStack = new Stack<ProjectTreeFolderNode>();
        ArrayList<ProjectTreeFileNode> allFiles = new ArrayList<ProjectTreeFileNode>();

        while ((line = reader.readLine()) != null)
        {
            if (line.startsWith("#Begin Folder"))
            {// Begin a folder
                // The folder name runs from the first double quote after the tag to the last
                // double quote on the line. With only one quote the two positions are equal and
                // the line is ignored.
                int folderNameStart = line.indexOf('"', "#Begin Folder".length());
                if (folderNameStart != -1)
                {
                    int folderNameEnd = line.lastIndexOf('"');
                    if (folderNameEnd != -1 && folderNameEnd != folderNameStart)
                    {
                        String folderName = line.substring(folderNameStart + 1, folderNameEnd);
                        ProjectTreeFolderNode newRootFolderNode = null;
                        // Names that match the files or presentation tags reuse the existing
                        // roots, ignoring case; any other name becomes a new folder node.
                        if (folderName.equalsIgnoreCase(ProjectTreeFilesRootNode.filesTag))
                        {
                            newRootFolderNode = filesRootNode;
                        }
                        else if (folderName.equalsIgnoreCase(ProjectTreePresentationRootNode.PRESENTATION_TITLE))
                        {
                            newRootFolderNode = presentationRootNode;
                        }
                        else
                        {
                            newRootFolderNode = new ProjectTreeFolderNode(folderName);
                        }
                        if (newRootFolderNode != null)
                        {
                            // With an empty stack the folder is only pushed, not appended. This
                            // lets the special roots, which are already children of the project,
                            // open the outermost level.
                            if (!folderStack.empty())
                            {
                                ProjectTreeFolderNode parentFolder = (ProjectTreeFolderNode) folderStack.peek();
                                if (parentFolder != null)
                                {
                                    parentFolder.appendChild(newRootFolderNode);
                                }
                            }
                            folderStack.push(newRootFolderNode);
                        }
                    }
                }
            }
            else if (line.startsWith("#End Folder"))
            {
                // An end line with no folder open is ignored instead of failing on an empty stack.
                if (!folderStack.empty())
                {
                    folderStack.pop();
                }
            }
            else if (line.startsWith("EXPANDED"))
            {
                int equalPos = line.indexOf('=');
                if (equalPos != -1)
                {
                    // Boolean.parseBoolean gives true only for "true" in any case, so "EXPANDED =
                    // yes" sets false. The value goes to the folder now on top of the stack.
                    boolean expanded = Boolean.parseBoolean(line.substring(equalPos + 1).trim());
                    if (!folderStack.empty())
                    {
                        ProjectTreeFolderNode parentFolder = (ProjectTreeFolderNode) folderStack.peek();
                        parentFolder.setExpanded(expanded);
                    }
                }
            }
            else if (line.startsWith("#Begin Source"))
            {// A source file entry
                // The node is appended to the current folder at once, but it is queued for loading
                // only when its block closes with the end marker.
                ProjectTreeFileNode fileNode = new ProjectTreeFileNode();
                if (!folderStack.empty())
                {
                    ProjectTreeFolderNode parentFolder = (ProjectTreeFolderNode) folderStack.peek();
                    parentFolder.appendChild(fileNode);
                }
                // This inner loop reads lines until the block ends. If the file ends first, the
                // outer readLine also returns null and parsing stops without loading this node.
                while ((line = reader.readLine()) != null)
                {
                    if (line.startsWith("#End Source"))
                    {
                        allFiles.add(fileNode);
                        break;
                    }
                    else if (line.startsWith("SOURCE"))
                    {
                        StringBuilder pathBuilder = new StringBuilder();
                        int dot = 0;
                        int equalPos = line.indexOf('=');
                        if (equalPos != -1)
                        {
                            // Leading colons count the parent levels, spaces are skipped
                            int start = equalPos + 1;
                            // The scan stops at the first character that is neither a space nor a
                            // colon, leaving start on the first character of the path itself.
                            for (; start < line.length(); start++)
                            {
                                char ch = line.charAt(start);
                                if (ch == ' ')
                                {
                                    continue;
                                }
                                if (ch == ':')
                                {
                                    dot++;
                                    continue;
                                }
                                break;
                            }
                            // Each counted colon becomes one dot, followed by a separator when
                            // there is at least one. For example, "SOURCE= ::pages/a.taf" gives
                            // dot = 2 and, on a slash-separated system, the path "../pages/a.taf".
                            for (int i = 0; i < dot; i++)
                            {
                                pathBuilder.append('.');
                            }
                            if (dot > 0)
                            {
                                pathBuilder.append(File.separatorChar);
                            }
                            pathBuilder.append(line.toCharArray(), start, line.length() - start);
                            String path = new String(pathBuilder);
                            // The node takes the last element of the path as its name, such as
                            // "a.taf" for the example above, while its file path is the absolute
                            // path resolved below.
                            fileNode.setNodeName(new File(path).getName());
                            String absPath = FileUtil.getFullPathFromRelativeToDir(path, new File(getFilePath()).getParent());
                            fileNode.setFilePath(absPath);
                        }
                    }
                    else if (line.startsWith("PRESENTATIONPAGE"))
                    {
                        // Any line that starts with this keyword marks the file as a presentation
                        // page; the rest of the line is not read.
                        fileNode.setPresentationPage(true);
                    }
                }
            }
            else if (line.startsWith("#Begin Site Definition"))
            {
                // Site properties are set from key=value lines, with the value trimmed. The node
                // joins the sites root only when the closing line is reached.
                ProjectTreeSiteNode siteNode = new ProjectTreeSiteNode();
                while ((line = reader.readLine()) != null)
                {
                    if (line.startsWith("#End Site Definition"))
                    {
                        this.getSitesRootNode().appendChild(siteNode);
                        break;
                    }
                    else if (line.startsWith("SITENAME"))
                    {
                        int equalPos = line.indexOf('=');
                        if (equalPos != -1)
                        {
                            siteNode.setSiteName(line.substring(equalPos + 1).trim());
                        }
                    }
                    else if (line.startsWith("SITEADDRESS"))
                    {
                        int equalPos = line.indexOf('=');
                        if (equalPos != -1)
                        {
                            siteNode.setAddress(line.substring(equalPos + 1).trim());
                        }
                    }
                    else if (line.startsWith("SITEUSERNAME"))
                    {
                        // The user name is not imported
                    }
                    else if (line.startsWith("SITEDIRECTORY"))
                    {
                        int equalPos = line.indexOf('=');
                        if (equalPos != -1)
                        {
                            siteNode.setDirPath(line.substring(equalPos + 1).trim());
                        }
                    }
                    else if (line.startsWith("SITEDEFAULT"))
                    {
                        // The value is applied only when the line has an '='. Boolean.parseBoolean
                        // does not throw, and it gives false for anything other than "true".
                        boolean isDefault = true;
                        int equalPos = line.indexOf('=');
                        if (equalPos != -1)
                        {
                            try
                            {
                                isDefault = Boolean.parseBoolean(line.substring(equalPos + 1).trim());
                            }
                            catch (Exception exception)
                            {}
                            siteNode.setDefault(isDefault);
                        }
                    }
                }
            }
        }

        // Now load the files themselves
        for (ProjectTreeFileNode aFileNode : allFiles)
        {
            // Loading waits until the whole text has been read, so every folder and file node is
            // in place before dependencies are registered.
            loadSourceFile(aFileNode);
        }
        return true;
        }
        finally
        {
            // The reader is closed on every path, including the IOException thrown for a bad
            // header.
            reader.close();
        }
    }

    /**
     * Set the projectName.
     *
     * @param projectName
     *          the projectName to set
     */
    public final void setProjectName (String projectName)
    {
        this.projectName = projectName;
    }

    /**
     * Set the filePath.
     *
     * @param filePath
     *          the filePath to set
     */
    public final void setFilePath (String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * Set the projectAuthor.
     *
     * @param projectAuthor
     *          the projectAuthor to set
     */
    public final void setProjectAuthor (String projectAuthor)
    {
        this.projectAuthor = projectAuthor;
    }

    /**
     * Set the projectCompany.
     *
     * @param projectCompany
     *          the projectCompany to set
     */
    public final void setProjectCompany (String projectCompany)
    {
        this.projectCompany = projectCompany;
    }

    /**
     * Set the projectDescription.
     *
     * @param projectDescription
     *          the projectDescription to set
     */
    public final void setProjectDescription (String projectDescription)
    {
        this.projectDescription = projectDescription;
    }

    /**
     * Set the projectTitle.
     *
     * @param projectTitle
     *          the projectTitle to set
     */
    public final void setProjectTitle (String projectTitle)
    {
        this.projectTitle = projectTitle;
    }

    /**
     * Set the projectVersion.
     *
     * @param projectVersion
     *          the projectVersion to set
     */
    public final void setProjectVersion (String projectVersion)
    {
        this.projectVersion = projectVersion;
    }

    @Override
    public final String toString ()
    {
        // Gives, for example, "shop Project" for the name "shop". Without a name set, Java string
        // concatenation yields "null Project".
        return projectName + " Project";
    }

    /**
     * Writes a fresh XML document to filePath, replacing any earlier contents. Lombok's
     * SneakyThrows lets the checked exceptions from file creation and writing escape without being
     * declared, so callers must catch Exception.
     */
    @SneakyThrows
    public final void saveProject ()
    {
        File projectFile = new File(this.getFilePath());
        Document doc = XmlUtil.newDocument();
        // The root element name is the one that getExistingProject checks before reading a .tpf
        // file.
        Element elem = doc.createElement("ZalrovanProject");
        doc.appendChild(elem);

        writeXml(elem);

        if (!projectFile.exists())
        {
            boolean ok = true;
            // Create the directories in the file's parent
            for (File parent = projectFile.getParentFile(); !parent.exists() && ok; ok = parent.mkdirs(), parent = parent.getParentFile())
            {}
            // Create the file
            if (ok)
            {
                ok = projectFile.createNewFile();
            }
            if (!ok)
            {
                throw new Exception("Can't create cache file: " + projectFile.getCanonicalPath());
            }
        }

        XmlUtil.writeDocumentWithDoctypeToPath(doc, null, null, getFilePath());
    }

    /**
     * A modal two-card wizard. The file card takes the name and directory, and the property card
     * takes the five descriptive properties. Finish on either card copies the values into the
     * project. result tells showDialog's caller how the dialog ended.
     */
    static class NewProjectWindow extends JDialog
    {
        /**
         * Starts at 1, which matches neither OK nor CANCELLED, so a dialog that throws while being
         * built counts as not finished.
         */
        int result = 1;

        private static final int OK = 0;

        private static final int CANCELLED = 2;

        private ZalrovanProject project;

        private JPanel cardPanel = new JPanel();

        private JPanel filePanel = new JPanel();

        private JLabel headerLabel = new JLabel();

        private JLabel fileNameLabel = new JLabel();

        private JTextField fileNameField = new ZalrovanEditField();

        private JLabel locationLabel = new JLabel();

        private JTextField locationField = new ZalrovanEditField();

        private JButton browseButton = new JButton();

        private JButton backButton, nextButton, finishButton, cancelButton;

        private JPanel fileNameRow = new JPanel(), locationRow = new JPanel(), buttonRow = new JPanel();

        private Border headerBorder = BorderFactory.createEmptyBorder(0, 10, 0, 0);

        /**
         * Within the dialog this shadows the outer class's static projectIcon, and it is loaded
         * from the workspace images instead.
         */
        private ImageIcon projectIcon = UtilTools.getWorkspaceImageIcon("project.png");

        private JPanel propertyPanel = new JPanel();

        private JLabel titleLabel = new JLabel(), authorLabel = new JLabel(), versionLabel = new JLabel(), companyLabel = new JLabel(), descriptionLabel = new JLabel();

        private JTextField titleField = new ZalrovanEditField(), authorField = new ZalrovanEditField(), versionField = new ZalrovanEditField(), companyField = new ZalrovanEditField();

        private JTextArea descriptionArea = new ZalrovanEditArea((byte) 0);

        private Border instructionBorder = BorderFactory.createEmptyBorder(0, 10, 0, 10);

        private JLabel instructionLabel = new JLabel();

        private JButton propBackButton = new JButton(), propNextButton = new JButton(), propFinishButton = new JButton(), propCancelButton = new JButton();

        private GridBagLayout propertyLayout = new GridBagLayout();

        private CardLayout cardLayout = new CardLayout();

        private TitledBorder titledBorder = new TitledBorder("");

        /**
         * A single listener funnels every button event into handleAction, which tells the buttons
         * apart by event source.
         */
        private ActionListener actionListener = new ActionListener()
            {
                @Override
                public void actionPerformed (ActionEvent ae)
                {
                    handleAction(ae);
                }
            };

        /**
         * Creates a new NewProjectWindow object.
         * 
         * @param newProject
         *          the project to fill in
         */
        NewProjectWindow (ZalrovanProject newProject)
        {
            super(ZalrovanStudioApplication.getFrame(), "TeraScribe", true);
            project = newProject;
        }

        /**
         * This method is invoked when an action event occurs. The appropriate action is specified by the parameter <code>event</code>.
         * 
         * @param event
         *          the event which indicates that a particular action has occurred.
         */
        public final void handleAction (ActionEvent event)
        {
            // The file card's Back button and the property card's Next button are disabled in
            // showDialog and have no branch here.
            Object source = event.getSource();

            if (source == browseButton)
            {
                String selected = ZalrovanStudioApplication.getFileDirectoryPath("Select Directory for Project File");
                if (selected != null)
                {
                    locationField.setText(selected);
                }
            }
            else if (source == nextButton)
            {
                // go to the property panel
                cardLayout.show(cardPanel, "PropertyPanel");
            }
            else if (source == propBackButton)
            {
                cardLayout.show(cardPanel, "FilePanel");
            }
            else if (source == finishButton || source == propFinishButton)
            {
                try
                {
                    File projectFile = getProjectFile();
                    // Declining to overwrite keeps the dialog open and selects the file name so
                    // the user can type a new one. An exception during this check is swallowed,
                    // and Finish then goes ahead.
                    if (projectFile.exists() && !ZalrovanStudioApplication.confirm(projectFile.getCanonicalPath() + " already exists. " + "Do you want to replace it?"))
                    {
                        fileNameField.requestFocus();
                        selectAllText(fileNameField);
                        return;
                    }
                }
                catch (Exception ex)
                {}
                project.setProjectName(fileNameField.getText());
                // The absolute path is used, so later relative source paths resolve against a
                // fixed directory even if the typed location was relative.
                project.setFilePath(getProjectFile().getAbsolutePath());
                project.setProjectTitle(titleField.getText());
                project.setProjectAuthor(authorField.getText());
                project.setProjectVersion(versionField.getText());
                project.setProjectCompany(companyField.getText());
                project.setProjectDescription(descriptionArea.getText());
                // The dialog is hidden, not disposed; the modal setVisible call in showDialog then
                // returns, and showDialog hands back result.
                setVisible(false);
                result = OK;
            }
            else if (source == cancelButton || source == propCancelButton)
            {
                setVisible(false);
                result = CANCELLED;
            }
        }

        /**
         * Get the selected projectFile.
         * 
         * @return the selected projectFile
         */
        private File getProjectFile ()
        {
            try
            {
                // Joins the location and the name plus ".tpf". For example, location "/work" and
                // name "Untitled1" give "/work/Untitled1.tpf".
                return new File(locationField.getText(), fileNameField.getText() + ".tpf");
            }
            catch (Exception exception)
            {
                return null;
            }
        }

        /**
         * Select all the text in a text field.
         * 
         * @param textField
         *          the text field
         */
        private static void selectAllText (JTextField textField)
        {
            // After selectAll, start and end span the whole text, so the caret is left at the end
            // with everything highlighted.
            textField.selectAll();
            int start = textField.getSelectionStart();
            int end = textField.getSelectionEnd();
            textField.setCaretPosition(start);
            // Must use moveCaretPosition to actually update the selection.
            textField.moveCaretPosition(end);
            // Making the highlight visible shows the selection even if the field does not yet have
            // the focus when this runs.
            textField.getCaret().setSelectionVisible(true);
        }

        /**
         * Fill the dialog box with sensible defaults.
         */
        private void fillDefaults ()
        {
            // Picks the first name from "Untitled1" upwards (using the localized prefix) that does
            // not exist in the last opened directory. The probe uses the name plus ".tpf".
            String defaultFileName = ZalrovanStudioApplication.getString("Untitled");
            int ct = 1;
            String lastPath = UserPreference.getLastOpenedPath();
            String name = defaultFileName;
            while (true)
            {
                // The loop always ends because only a finite number of files can exist. For
                // example, if "Untitled1.tpf" and "Untitled2.tpf" exist, ct reaches 3 and the name
                // becomes "Untitled3".
                name = defaultFileName + ct;
                File file = new File(lastPath, name + ".tpf");
                if (!file.exists())
                {
                    break;
                }
                ct++;
            }
            fileNameField.setText(name);
            fileNameField.requestFocus();
            selectAllText(fileNameField);
            // The location is set to the same directory that was just probed, so the suggested
            // name does not clash with a file there.
            locationField.setText(lastPath);
        }

        /**
         * Builds and shows the modal dialog.
         * 
         * @return 0 when finished, 2 when cancelled, -1 when the window was closed
         */
        int showDialog ()
        {
            try
            {
                // Both cards share the same cardPanel and cardLayout; handleAction switches
                // between them by the names given here.
                cardPanel.setLayout(cardLayout);
                cardPanel.add(filePanel, "FilePanel");
                cardPanel.add(propertyPanel, "PropertyPanel");

                filePanel.setPreferredSize(new Dimension(400, 240));
                filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.Y_AXIS));

                fileNameRow.setMaximumSize(new Dimension(380, 30));
                fileNameRow.setPreferredSize(new Dimension(380, 30));
                locationRow.setMaximumSize(new Dimension(380, 30));
                locationRow.setPreferredSize(new Dimension(380, 30));
                buttonRow.setMaximumSize(new Dimension(380, 30));
                buttonRow.setPreferredSize(new Dimension(380, 30));

                headerLabel.setPreferredSize(new Dimension(380, 40));
                headerLabel.setAlignmentX(CENTER_ALIGNMENT);
                headerLabel.setBorder(headerBorder);
                headerLabel.setMinimumSize(new Dimension(380, 40));
                headerLabel.setMaximumSize(new Dimension(380, 40));
                headerLabel.setIcon(projectIcon);
                headerLabel.setIconTextGap(15);
                headerLabel.setText("<html><b>Create a new project</b>");

                instructionLabel.setAlignmentX(CENTER_ALIGNMENT);
                instructionLabel.setBorder(instructionBorder);
                instructionLabel.setPreferredSize(new Dimension(380, 40));
                instructionLabel.setMinimumSize(new Dimension(380, 40));
                instructionLabel.setMaximumSize(new Dimension(380, 40));
                instructionLabel.setText("<html>Enter a name for your project file and the path to the directory where it is to saved.");

                fileNameLabel.setPreferredSize(new Dimension(60, 25));
                fileNameLabel.setText(" File Name:");
                fileNameField.setPreferredSize(new Dimension(265, 25));

                locationLabel.setPreferredSize(new Dimension(60, 25));
                locationLabel.setText("Location:");
                locationField.setPreferredSize(new Dimension(265, 25));

                browseButton.setPreferredSize(new Dimension(25, 25));
                browseButton.setText("...");

                backButton = new JButton();
                backButton.setPreferredSize(new Dimension(70, 25));
                backButton.setText("< Back");
                // The file card is the first page, so its Back button stays disabled and has no
                // branch in handleAction.
                backButton.setEnabled(false);

                nextButton = new JButton();
                nextButton.setPreferredSize(new Dimension(70, 25));
                nextButton.setText("Next >");

                finishButton = new JButton();
                finishButton.setPreferredSize(new Dimension(70, 25));
                finishButton.setText("Finish");

                cancelButton = new JButton();
                cancelButton.setPreferredSize(new Dimension(70, 25));
                cancelButton.setText("Cancel");

                fileNameRow.setLayout(new FlowLayout(FlowLayout.LEFT));
                fileNameRow.add(fileNameLabel);
                fileNameRow.add(fileNameField);

                locationRow.setLayout(new FlowLayout(FlowLayout.LEFT));
                locationRow.add(locationLabel);
                locationRow.add(locationField);
                locationRow.add(browseButton);

                buttonRow.setLayout(new FlowLayout(FlowLayout.CENTER, 18, 5));
                buttonRow.add(backButton);
                buttonRow.add(nextButton);
                buttonRow.add(finishButton);
                buttonRow.add(cancelButton);

                filePanel.add(headerLabel);
                filePanel.add(Box.createRigidArea(new Dimension(0, 5)));
                filePanel.add(instructionLabel);
                filePanel.add(fileNameRow);
                filePanel.add(locationRow);
                filePanel.add(Box.createRigidArea(new Dimension(0, 50)));
                filePanel.add(buttonRow);

                browseButton.addActionListener(actionListener);

                backButton.addActionListener(actionListener);
                nextButton.addActionListener(actionListener);
                finishButton.addActionListener(actionListener);
                cancelButton.addActionListener(actionListener);

                propertyPanel.setPreferredSize(new Dimension(400, 240));
                propertyPanel.setLayout(propertyLayout);

                titleLabel.setText("Title:");
                authorLabel.setText("Author:");
                versionLabel.setText("Version:");
                companyLabel.setText("Company:");
                descriptionLabel.setText("Description:");
                descriptionArea.setLineWrap(true);
                descriptionArea.setWrapStyleWord(true);
                descriptionArea.setFont(titleField.getFont());
                UserPreference.applyTabSize(descriptionArea);

                propBackButton.setPreferredSize(new Dimension(70, 25));
                propBackButton.setText("< Back");

                propNextButton.setPreferredSize(new Dimension(70, 25));
                propNextButton.setText("Next >");
                // The property card is the last page, so its Next button is disabled.
                propNextButton.setEnabled(false);

                propFinishButton.setPreferredSize(new Dimension(70, 25));
                propFinishButton.setText("Finish");

                propCancelButton.setPreferredSize(new Dimension(70, 25));
                propCancelButton.setText("Cancel");

                propBackButton.addActionListener(actionListener);
                propNextButton.addActionListener(actionListener);
                propFinishButton.addActionListener(actionListener);
                propCancelButton.addActionListener(actionListener);

                propertyPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 38, 5));
                // The fields span grid columns 1 to 4 with weightx 1.0, so they take any extra
                // width, while the labels in column 0 keep their padded size.
                propertyPanel.add(titleField, new GridBagConstraints(1, 0, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 30), 294, -1));
                propertyPanel.add(authorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 24, 5));
                propertyPanel.add(authorField, new GridBagConstraints(1, 1, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 30), 294, -1));
                propertyPanel.add(versionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 19, 5));
                propertyPanel.add(versionField, new GridBagConstraints(1, 2, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 30), 294, -1));
                propertyPanel.add(companyLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 12, 5));
                propertyPanel.add(companyField, new GridBagConstraints(1, 3, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 30), 294, -1));
                propertyPanel.add(descriptionLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 3, 5));
                // Only the description area has weighty 1.0 and fills in both directions, so it
                // takes any extra height of the property card.
                propertyPanel.add(descriptionArea, new GridBagConstraints(1, 4, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 30), 296, -1));
                propertyPanel.add(propBackButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(35, 40, 10, 0), 0, 0));
                propertyPanel.add(propNextButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(35, 13, 10, 0), 0, 0));
                propertyPanel.add(propFinishButton, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(35, 13, 10, 0), 0, 0));
                propertyPanel.add(propCancelButton, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(35, 13, 10, 41), 0, 0));

                // Defaults are filled in after the file-card fields have been created and laid
                // out, and before pack sizes the dialog.
                fillDefaults();

                setContentPane(cardPanel);

                // Center this dialog
                ZalrovanStudioApplication.centerDialog(this);

                // Closing the window sets result to -1. JDialog hides on close by default, which
                // also ends the modal wait, so createProject sees the close as not finished.
                this.addWindowListener(new WindowAdapter()
                    {

                        @Override
                        public void windowClosing (WindowEvent e)
                        {
                            result = -1;
                        }
                    });

                pack();
                // For a modal dialog this call blocks until setVisible(false) or a window close
                // hides it; only then is result read below.
                setVisible(true);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }

            return result;
        }
    }

}
