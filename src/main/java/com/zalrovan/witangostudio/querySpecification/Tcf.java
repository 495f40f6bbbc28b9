/*
 * Represents a .tcf class file: a Classes collection of TCFClass entries plus the shared Actions,
 * DataSources and Outputs sections. parseDocument fills the collection from XML. finishLoad turns
 * each class into a ClassDefinitionAction whose children are MethodDefinitionActions for the
 * on-create method, the on-destroy method and each ordinary method, in that order. resetContents
 * walks that tree back into TCFClass and TCFMethod objects, and fillDocument writes everything
 * under a TCF root. The static loadClasses methods parse only the Classes section, for callers
 * that need class data without opening a file.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.fileView.TCFFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Tcf extends ZalrovanDefaultFile
{
    private static String fileDescription = ZalrovanStudioApplication.getString("ZalrovanClassFiles");
    public static final ImageIcon fileIcon = UtilTools.getApplicationImageIcon("file_tcf.png");
    /**
     * Shared across Tcf instances. getDefaultFileName pre-increments it, while the no-argument
     * constructor only reads it to name the first class.
     */
    private static int untitledCount = 0;
    private Classes classes;

    /**
     * Returns null for a null document or when the root has no Classes child; otherwise returns a
     * new collection loaded from that child.
     */
    private static Classes loadDocument(Document doc)
    {
        if (doc == null)
            return null;
        Element classesEl = XmlUtil.getChildElement("Classes", doc.getDocumentElement());
        if (classesEl == null)
        {
            return null;
        }
        else
        {
            Classes classes = new Classes();
            classes.loadFromXml(classesEl, false);
            return classes;
        }
    }

    public static Classes loadClasses(String fileName)
    {
        try
        {
            // The DTD is taken as tango.dtd relative to the working directory and passed as a URL.
            // Any parse or I/O failure makes the method return null instead of throwing.
            Document doc = XmlUtil.parseFileWithEncoding(fileName, false, (new File("tango.dtd")).toURI().toURL().toString());
            return loadDocument(doc);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Classes loadClasses(InputStream stream)
    {
        try
        {
            // Behaves like the file variant but reads from the given stream; failures also give
            // null.
            Document doc = XmlUtil.parseStream(stream, false, (new File("tango.dtd")).toURI().toURL().toString());
            return loadDocument(doc);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public Tcf()
    {
        classes = new Classes();
        // A new unsaved file starts with one class definition named Class followed by the untitled
        // counter, e.g. Class0 while the counter is still 0.
        ClassDefinitionAction classDefAction = ClassDefinitionAction.create("Class" + untitledCount);
        rootSpecification.addChild(classDefAction);
    }

    /**
     * Unlike the no-argument constructor, no class definition is added here.
     */
    public Tcf(String fileName)
    {
        super(fileName);
        classes = new Classes();
    }

    /**
     * Copies a method's name, return settings and parameters into a new MethodDefinitionAction and
     * tags it with methodType (finishLoad passes 0 for on-create, 1 for on-destroy, 2 for
     * ordinary). It then rebuilds the action's children from the method program's action
     * references and appends it to the class.
     */
    private void addMethodAction(ClassDefinitionAction classDefAction, TCFMethod method, int methodType)
    {
        MethodDefinitionAction methodDefAction = new MethodDefinitionAction();
        methodDefAction.setMethodName(method.getName());
        methodDefAction.setReturnRequired(method.getUseResultHTML());
        methodDefAction.setReturnVariableName(method.getReturnVariableName());
        methodDefAction.setReturnVariableType(method.getReturnVariableType());
        methodDefAction.setParameters(method.getParameters());
        methodDefAction.setMethodType(methodType);
        ArrayList methodActActions = method.getProgram().getActionRefList();
        restoreActions(methodDefAction, methodActActions);
        classDefAction.addChild(methodDefAction);
    }

    @Override
    protected final void clearLists()
    {
        super.clearLists();
        classes.clear();
    }

    @Override
    public final ZalrovanAbstractFileFrame createFrame()
    {
        return new TCFFileFrame(this);
    }

    public Classes getClasses()
    {
        return classes;
    }

    @Override
    public String getDefaultFileExension()
    {
        return ".tcf";
    }

    @Override
    protected String getDefaultFileName()
    {
        return ZalrovanStudioApplication.getString("Untitled") + (++untitledCount) + ".tcf";
    }

    @Override
    public String getFileDescription()
    {
        return fileDescription;
    }

    @Override
    public String[] getFileExtensions()
    {
        return (new String[]{".tcf"});
    }

    @Override
    public ArrayList getExtensionFilters()
    {
        ArrayList filters = new ArrayList();
        filters.add(new ExtensionFilter(fileDescription, getFileExtensions()));
        return filters;
    }

    @Override
    public ImageIcon getFileIcon()
    {
        return fileIcon;
    }

    @Override
    protected final void parseDocument(Document doc)
    {
        readHeader(doc.getDocumentElement());

        NodeList outerNodes = doc.getDocumentElement().getChildNodes();
        if (outerNodes != null)
        {
            for (int outerCount = 0, outerLimit = outerNodes.getLength(); outerCount < outerLimit; outerCount++)
            {
                Node outerNode = outerNodes.item(outerCount);
                if (outerNode instanceof Element)
                {
                    Element outerEl = (Element) outerNode;
                    String nodeName = outerEl.getNodeName();
                    if (nodeName.equals("Comments"))
                    {
                        setFileComment(XmlUtil.getText(outerEl));
                    }
                    else if (nodeName.equals("Classes"))
                    {
                        classes.loadFromXml(outerEl, true);
                    }
                    else if (nodeName.equals("Actions"))
                    {
                        actions.readXml(outerEl);
                    }
                    else if (nodeName.equals("DataSources"))
                    {
                        dataSources.fromXml(outerEl);
                    }
                    else if (nodeName.equals("Outputs"))
                    {
                        outputs.readXml(outerEl);
                    }
                }
            }
        }
    }

    @Override
    protected final void finishLoad()
    {
        // Each class gets its children in this order: on-create, on-destroy, then the ordinary
        // methods by index. resetContents tells them apart by methodType, not by position.
        for (int i = 0; i < classes.getTcfClassCount(); i++)
        {
            TCFClass tcfClass = classes.getTcfClass(i);
            ClassDefinitionAction classDefAction = new ClassDefinitionAction();
            classDefAction.setClassName(tcfClass.getName());
            rootSpecification.addChild(classDefAction);
            addMethodAction(classDefAction, tcfClass.getOnCreateMethod(), 0);
            addMethodAction(classDefAction, tcfClass.getOnDestroyMethod(), 1);
            for (int j = 0; j < tcfClass.getMethodCount(); j++)
                addMethodAction(classDefAction, tcfClass.getMethod(j), 2);

        }
    }

    @Override
    protected final void resetContents()
    {
        // Only ClassDefinitionAction children of the root and MethodDefinitionAction children of
        // each class are converted; other nodes are skipped.
        for (int i = 0; i < rootSpecification.getChildrenNodesCount(); i++)
        {
            QuerySpecification aQSpec = rootSpecification.getChildrenNode(i);
            if (aQSpec instanceof ClassDefinitionAction)
            {
                ClassDefinitionAction classDefAction = (ClassDefinitionAction) aQSpec;
                TCFClass cls = new TCFClass();
                cls.setName(classDefAction.getClassName());
                // The class is added before its methods are filled in, and the later
                // setOnCreateMethod, setOnDestroyMethod and addMethod calls change this same
                // object.
                classes.addTcfClass(cls);

                for (int j = 0; j < classDefAction.getChildrenNodesCount(); j++)
                {
                    QuerySpecification methodQSpec = classDefAction.getChildrenNode(j);
                    if (methodQSpec instanceof MethodDefinitionAction)
                    {
                        MethodDefinitionAction methodDefAction = (MethodDefinitionAction) methodQSpec;
                        TCFClass classToAdd = cls;
                        TCFMethod method = new TCFMethod();
                        method.setName(methodDefAction.getMethodName());
                        ArrayList methodActActions = method.getProgram().getActionRefList();
                        // The method's actions are rebuilt from the tree into its program's action
                        // list before the method is stored.
                        collectActionRefs(methodDefAction, methodActActions);
                        // Types 0 and 1 keep only the name and actions. Return settings and
                        // parameters are copied only for any other type value, which counts as an
                        // ordinary method.
                        if (methodDefAction.getMethodType() == 0)
                            classToAdd.setOnCreateMethod(method);
                        else
                        if (methodDefAction.getMethodType() == 1)
                        {
                            classToAdd.setOnDestroyMethod(method);
                        }
                        else
                        {
                            method.setUseResultHtml(methodDefAction.isReturnRequired());
                            method.setReturnVariableName(methodDefAction.getReturnVariableName());
                            method.setReturnVariableType(methodDefAction.getReturnVariableType());
                            method.setParameters(methodDefAction.getParameters());
                            classToAdd.addMethod(method);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void fillDocument(Document doc)
    {
        Element rootEl = doc.createElement("TCF");
        doc.appendChild(rootEl);

        writeHeader(rootEl);

        XmlUtil.addTextElement(rootEl, "Comments", fileComment);

        // Sections follow the order Comments, Classes, Actions, DataSources, Outputs, matching the
        // names parseDocument accepts.
        this.classes.saveToXml(XmlUtil.addElement(rootEl, "Classes"));

        Element actionsEl = XmlUtil.addElement(rootEl, "Actions");
        actions.writeXml(actionsEl);

        Element dataSourcesEl = XmlUtil.addElement(rootEl, "DataSources");
        dataSources.toXml(dataSourcesEl);

        Element outputsEl = XmlUtil.addElement(rootEl, "Outputs");
        outputs.writeXml(outputsEl);
    }
}
