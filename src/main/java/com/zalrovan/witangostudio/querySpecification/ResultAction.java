/*
 * Defines an action specification built with the tag "null" that sets its three result document
 * modes to true, false and true, offers no action window, and clones through the superclass.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;

/**
 * @see QuerySpecification
 */
public class ResultAction extends QuerySpecification implements Cloneable {

    public ResultAction() {
        super("null");
        setResultDocumentModes(true, false, true);
    }

    public Object clone() {
        return (ResultAction) super.clone();
    }

    protected final ActionWindow createActionWindow() {
        return null;
    }

}
