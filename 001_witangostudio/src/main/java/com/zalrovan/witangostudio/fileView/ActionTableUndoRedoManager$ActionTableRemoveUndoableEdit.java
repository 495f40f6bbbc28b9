package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

/**
 * Single-action counterpart of the add edit. Redo detaches the action. Undo puts it back under
 * parent at index, so index must be recorded before the removal.
 */
class ActionTableUndoRedoManager$ActionTableRemoveUndoableEdit
    extends ActionTableUndoRedoManager$ActionTableUndoableEdit
{

    @Override
    public String getPresentationName()
    {
        return "RemoveActions";
    }

    @Override
    public void redo()
    {
        super.redo();
        table.detachSpecifications(new QuerySpecification[] {
            removedSpecification
        });
    }

    @Override
    public void undo()
    {
        super.undo();
        table.insertSpecificationsAt(parent, index, new QuerySpecification[] {
            removedSpecification
        });
    }

    QuerySpecification parent;
    QuerySpecification removedSpecification;

    ActionTableUndoRedoManager$ActionTableRemoveUndoableEdit(ActionTableUndoRedoManager manager)
    {
        super(manager);
    }
}
