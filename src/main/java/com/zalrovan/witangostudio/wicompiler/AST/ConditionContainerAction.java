/*
 * Container action that also holds a condition attribute, while its short name is trimmed by
 * ContainerAction to the text after the last dot.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public abstract class ConditionContainerAction extends ContainerAction
{
    public MetaAttribute condition;

    public ConditionContainerAction(String shortName, MetaAttribute condition)
    {
        super(shortName);

        this.condition = condition;
    }
}
