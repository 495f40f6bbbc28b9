/*
 * Builds the "Html Tools" toolbar from the XML file tools/HtmlTools.xml. Each direct child of the
 * root element named HTMLTools, in any letter case, becomes one HTMLToolButton. Its child elements
 * supply the icon, id, tooltip and tool text, and its PopupWindow attribute turns the button's
 * dialog on or off. Separators split the buttons into groups at fixed ids.
 */
package com.zalrovan.witangostudio.control.toolBar;

import com.zalrovan.witangostudio.control.HTMLToolButton;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HtmlToolBar extends ZalrovanToolBar {

    public static String defaultTitle = "Html Tools";
    

    public HtmlToolBar(int index) {
        super(index, defaultTitle);
        HTMLToolButton htmlTool;
        try {
            Document doc = XmlUtil.parseFile("tools/HtmlTools.xml");

            // If parsing yields no document, the toolbar keeps its title and has no buttons.
            if (doc == null) {
                return;
            }

            for (int i = 0; i < doc.getDocumentElement().getChildNodes().getLength(); i++) {

              
                
                Node node = doc.getDocumentElement().getChildNodes().item(i);
               
                // Text and comment nodes between elements are skipped, so only element children
                // can become buttons.
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (node.getNodeName().equalsIgnoreCase("HTMLTools")) {
                    String toolName = XmlUtil.getText(XmlUtil.getChildElement("ToolName", (Element) node));
                    String toolID = XmlUtil.getText(XmlUtil.getChildElement("ToolID", (Element) node));
                    String toolText = XmlUtil.getText(XmlUtil.getChildElement("ToolText", (Element) node));
                    String toolImage = XmlUtil.getText(XmlUtil.getChildElement("ToolImage", (Element) node));
                    // The PopupWindow attribute becomes the button's dialog setting.
                    boolean isShowInNew = XmlUtil.getAttributeBooleanValue((Element) node, "PopupWindow");
                   
                    htmlTool = new HTMLToolButton();

                    htmlTool.setIcon(UtilTools.getHTMLToolsImageIcon(toolImage));
                    htmlTool.setToolId(toolID);
                    htmlTool.setToolTipText(toolName);
                    htmlTool.setToolText(toolText);
                    htmlTool.setDialogEnabled(isShowInNew);
                    // A separator goes before any button whose id is 4, 12, 17 or 21, so a change
                    // to ids in the XML moves the group breaks.
                    if (htmlTool.getId().equals("4") || htmlTool.getId().equals("12")||htmlTool.getId().equals("17")||htmlTool.getId().equals("21")) {
                        this.addSeparator();;
                    }
                    add(htmlTool);

                  
                }

            }

        } catch (Exception es) {
            // Any failure is only printed, and the buttons added before it stay on the toolbar.
            es.printStackTrace();
        }

    }

}
