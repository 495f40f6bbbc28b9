package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.ScriptActionWindow;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see QuerySpecification
 */
public class ScriptAction extends QuerySpecification {

    /**
     * Index 0, "Default", is the implied scope. It is left out on write and restored on read.
     */
    public static final String[] SCOPE_VALUES = { "Default", "Immediate", "Request", "User", "Application" };

    public ScriptAction() {
        super("scrp");

        setResultDocumentModes(true, true, true);
    }

    public final void collectNames(ArrayList list) {
        // Appends two entries, scope first and then script; the list is not cleared first.
        list.add(getScope());
        list.add(getScript());
    }

    /**
     * See {@link Object#clone()}.
     * 
     * @see com.zalrovan.witangostudio.querySpecification.QuerySpecification#clone()
     */
    public Object clone() {
        // use super class to do the cloning
        ScriptAction clone = (ScriptAction) super.clone();
        return clone;
    }

    /**
     * Creates and returns a window for configuring script action .
     * 
     * @see QuerySpecification#createActionWindow()
     */
    protected final ActionWindow createActionWindow() {
        ScriptActionWindow window = new ScriptActionWindow("Script", this);
        return window;
    }

    /**
     * Returns the scope as the detail of this action.
     * 
     * @see com.zalrovan.witangostudio.querySpecification.QuerySpecification#getDetail()
     */
    public String getDetail() {
        // The scope serves as the detail text shown for this action.
        return this.scope;
    }

    /**
     * @return Returns the scope.
     */
    public String getScope() {
        return scope;
    }

    /**
     * @return Returns the script.
     */
    public String getScript() {
        return script;
    }

    /**
     * Writes specific to this object values to an xml file.
     * 
     * @param obj Element in an XML file to write to.
     */
    protected final void writeXml(Element obj) {
        super.writeXml(obj);

        // Always written as JavaScript; readXml does not read this attribute back.
        obj.setAttribute("Type", "JavaScript");
        XmlUtil.addSafeElement(obj, "Script", getScript());
        // The default scope is passed as null instead of its name. On read, an empty Scope or no
        // Scope at all both give Default again.
        XmlUtil.addSafeElement(obj, "Scope", (getScope().equals(SCOPE_VALUES[0])) ? null : getScope());
    }

    /**
     * Reads the script and scope from an xml file.
     * 
     * @param obj Element in an XML file to read from.
     */
    protected final void readXml(Element obj) {
        super.readXml(obj);

        NodeList list = obj.getChildNodes();
        if (list != null) {
            int length = list.getLength();
            // Only direct child elements are read, and text nodes are skipped. If a tag repeats,
            // the last one wins.
            for (int loop = 0; loop < length; ++loop) {
                Node item = list.item(loop);
                if (item instanceof Element) {
                    Element el = (Element) item;
                    String nodeName = el.getNodeName();
                    String data = XmlUtil.getText(el);

                    if (nodeName.equals("Script")) {
                        scr_setScript(data);
                    } else if (nodeName.equals("Scope")) {
                        // An empty Scope element maps to the default scope instead of an empty
                        // one.
                        if (data == null || data.length() == 0)
                            data = SCOPE_VALUES[0];
                        scr_setScope(data);
                    }
                }
            }
        }
    }

    /**
     * @param scope The scope to set.
     */
    public final void scr_setScope(String scope) {
        this.scope = scope;
    }

    /**
     * @param script The script to set.
     */
    public final void scr_setScript(String script) {
        this.script = script;
    }

    /**
     * Starts at Default, so a file with no Scope element reads back as Default.
     */
    private String scope = SCOPE_VALUES[0];

    private String script;

}
