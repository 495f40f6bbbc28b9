/*
 * Base for leaf actions that branch, recording whether the branch is conditional along with its
 * short name.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public abstract class BranchAction extends LeafAction
{
    public boolean isConditional;

    public BranchAction(String shortName, boolean isConditional)
    {
        super(shortName);
        this.isConditional = isConditional;
    }
}
