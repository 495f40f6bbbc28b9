package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

/**
 * Records actions added under parent at index. Undo detaches them and redo puts them back at the
 * same position. parent, index and addedSpecifications must be set before use.
 */
class ActionTableUndoRedoManager$ActionTableAddUndoableEdit
    extends ActionTableUndoRedoManager$ActionTableUndoableEdit
{

    @Override
    public String getPresentationName()
    {
        return "AddActions";
    }

    @Override
    public void redo()
    {
        super.redo();
        table.insertSpecificationsAt(parent, index, addedSpecifications);
    }

    @Override
    public void undo()
    {
        super.undo();
        table.detachSpecifications(addedSpecifications);
    }

    QuerySpecification parent;
    QuerySpecification addedSpecifications[];

    ActionTableUndoRedoManager$ActionTableAddUndoableEdit(ActionTableUndoRedoManager manager)
    {
        super(manager);
    }
}
