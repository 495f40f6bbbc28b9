/*
 * Defines a stop action specification built with the tag "stop" that has no action window. Its XML
 * reading and writing only delegate to the superclass, so its serialized form matches the base
 * specification.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;

import org.w3c.dom.Element;

/**
 * @see QuerySpecification
 */
public class ReturnAction extends QuerySpecification {

    public ReturnAction() {
        super("stop");
    }

    public Object clone() {
        return (ReturnAction) super.clone();
    }

    protected final ActionWindow createActionWindow() {
        return null;
    }

    protected final void writeXml(Element el) {
        super.writeXml(el);
    }

    protected final void readXml(Element el) {
        super.readXml(el);
    }

    /**
     * Requests the return-action icon once, when the class is initialised.
     */
    static
    {
        UtilTools.getActionsImageIcon("logic_return.png");
    }

}
