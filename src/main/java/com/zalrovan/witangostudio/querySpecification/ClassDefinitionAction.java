/*
 * Represents a class definition node in the query specification tree, with the class name serving
 * as its ID. create builds one with two child method definitions, On_Create with method type 0 and
 * then On_Destroy with method type 1. The icon for the tree node is shared by all instances, and
 * the attributes icon comes from the root specification.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.UtilTools;

import javax.swing.ImageIcon;

public class ClassDefinitionAction extends QuerySpecification {
    /**
     * Loaded once and shared by all instances.
     */
    private static ImageIcon objectsIcon = UtilTools
        .getObjectViewImageIcon("objects.png");

    private String className;

    public static ClassDefinitionAction create(String className) {
        ClassDefinitionAction newAct = new ClassDefinitionAction();
        newAct.className = className;

        MethodDefinitionAction methodDefinition;
        methodDefinition = new MethodDefinitionAction();
        methodDefinition.setMethodName("On_Create");
        methodDefinition.setMethodType(0);
        newAct.addChild(methodDefinition);
        
        methodDefinition = new MethodDefinitionAction();
        methodDefinition.setMethodName("On_Destroy");
        methodDefinition.setMethodType(1);
        newAct.addChild(methodDefinition);

        return newAct;
    }

    public ClassDefinitionAction() {
        super("clsd");
    }

    /**
     * Class definitions report themselves as not copyable.
     */
    @Override
    public final boolean isCopyable() {
        return false;
    }

    @Override
    public final boolean isReadOnly(){
		return false;
	}

    @Override
    public Object clone() {
        // The only own field is an immutable String, so the shallow copy from super.clone is
        // enough for it.
        return (ClassDefinitionAction) super.clone();
    }

    /**
     * Needs the action to be placed under a root specification, since the root is asked for the
     * icon.
     */
    @Override
    public ImageIcon getAttributesIcon() {
        return getRootSpecification().getAttributesIcon();
    }

    public String getClassName() {
        return className;
    }

    /**
     * getID and setID both use className, so changing the ID renames the class.
     */
    @Override
    public String getID() {
        return getClassName();
    }

    @Override
    public ImageIcon getSpecificationIcon() {
        return objectsIcon;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    @Override
    public final void setID(String text) {
        className = text;
    }
}
