package com.zalrovan.witangostudio.fileView;

import javax.swing.undo.AbstractUndoableEdit;

class ActionTableUndoRedoManager$ActionTableUndoableEdit extends AbstractUndoableEdit
{

    /**
     * canUndo and canRedo always return true, so AbstractUndoableEdit's undo and redo never throw
     * and never block repeated calls.
     */
    @Override
    public boolean canRedo()
    {
        return true;
    }

    @Override
    public boolean canUndo()
    {
        return true;
    }

    /**
     * table and index are filled in by the creator after construction.
     */
    ActionsTable table;
    int index;

    public ActionTableUndoRedoManager$ActionTableUndoableEdit(ActionTableUndoRedoManager manager)
    {
    }
}
