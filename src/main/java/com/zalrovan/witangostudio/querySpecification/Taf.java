/*
 * Represents a .taf application file: one Program plus the Actions, DataSources and Outputs
 * sections inherited from the base file class. parseDocument routes each top-level XML element to
 * its reader. finishLoad then builds the action tree under a new RootSpecification from the
 * program's action references, and resetContents copies that tree back into the list. fillDocument
 * writes all sections under a TAF root. The Program instance lasts as long as the file and is
 * emptied by clearLists, not replaced.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.fileView.TAFFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Taf extends ZalrovanDefaultFile
{
    private static String fileDescription = ZalrovanStudioApplication.getString("ZalrovanApplicationFiles");
    public static final ImageIcon fileIcon = UtilTools.getApplicationImageIcon("file_taf.png");
    /**
     * Shared by all Taf instances and pre-incremented, so the first generated default name carries
     * 1 and the next carries 2.
     */
    private static int untitledCount = 0;
    private Program program;

    public Taf()
    {
        program = new Program();
    }

    public Taf(String fileName)
    {
        super(fileName);
        program = new Program();
    }

    @Override
    protected final void clearLists()
    {
        // The base lists are cleared first and then the program, so a reload starts with no
        // leftover entries in either.
        super.clearLists();
        program.clear();
    }

    @Override
    public final ZalrovanAbstractFileFrame createFrame()
    {
        return new TAFFileFrame(this);
    }

    @Override
    public String getDefaultFileExension()
    {
        return ".taf";
    }

    @Override
    protected String getDefaultFileName()
    {
        return ZalrovanStudioApplication.getString("Untitled") + (++untitledCount) + ".taf";
    }

    @Override
    public String getFileDescription()
    {
        return fileDescription;
    }

    @Override
    public String[] getFileExtensions()
    {
        return (new String[]{".taf"});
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
        // Header attributes come from the root element. Its child elements are then matched by
        // exact, case-sensitive name, and unknown elements are skipped.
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
                    else if (nodeName.equals("Program"))
                    {
                        program.readXml(outerEl);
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
        // A fresh root replaces any earlier tree, so the tree reflects only the program that was
        // just parsed.
        rootSpecification = new RootSpecification(this);
        ArrayList allActions = program.getActionRefList();
        restoreActions(rootSpecification, allActions);
    }

    @Override
    protected final void resetContents()
    {
        // Nothing is copied back when no tree has been built.
        if (rootSpecification == null)
            return;

        ArrayList allActions = program.getActionRefList();
        collectActionRefs(rootSpecification, allActions);
    }

    @Override
    protected final void fillDocument(Document doc)
    {
        Element rootEl = doc.createElement("TAF");
        doc.appendChild(rootEl);

        writeHeader(rootEl);

        // The section names written here are the same ones parseDocument reads, so a saved file
        // loads back into the same sections.
        XmlUtil.addTextElement(rootEl, "Comments", fileComment);

        Element programEl = XmlUtil.addElement(rootEl, "Program");
        program.writeXml(programEl);

        Element actionsEl = XmlUtil.addElement(rootEl, "Actions");
        actions.writeXml(actionsEl);

        Element dataSourcesEl = XmlUtil.addElement(rootEl, "DataSources");
        dataSources.toXml(dataSourcesEl);

        Element outputsEl = XmlUtil.addElement(rootEl, "Outputs");
        outputs.writeXml(outputsEl);
    }

}
