package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

/**
 * Keeps both names so undo and redo can switch the same specification back and forth.
 */
class ActionTableUndoRedoManager$ActionTableRenameUndoableEdit
    extends ActionTableUndoRedoManager$ActionTableUndoableEdit
{

    @Override
    public String getPresentationName()
    {
        return "RenameActions";
    }

    @Override
    public void redo()
    {
        super.redo();
        table.renameSpecification(specification, newName);
    }

    @Override
    public void undo()
    {
        super.undo();
        table.renameSpecification(specification, oldName);
    }

    QuerySpecification specification;
    String oldName;
    String newName;

    ActionTableUndoRedoManager$ActionTableRenameUndoableEdit(ActionTableUndoRedoManager manager)
    {
        super(manager);
    }
}
