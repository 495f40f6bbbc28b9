/*
 * Leaf action that describes a file deletion, keeping the path attribute and the recursive
 * attribute for emitDeleteFileAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class DeleteFileAction extends LeafAction
{
    public MetaAttribute pathAttribute;
    public MetaAttribute recursiveAttribute;

    public DeleteFileAction(String name, MetaAttribute pathAttribute, MetaAttribute recursiveAttribute)
    {
        super(name);
        this.pathAttribute = pathAttribute;
        this.recursiveAttribute = recursiveAttribute;
    }

    /**
     * Unlike most emit overrides in these classes, this one is not final, so a subclass can
     * replace it.
     */
    @Override
    public void emit(TafEmitter e) throws ZalrovanParseException
    {
        e.emitDeleteFileAction(this);
    }
}
