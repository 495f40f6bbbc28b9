/*
 * Undo manager for the actions table: every undoable edit reported to it is stored, and then the
 * action states are refreshed. The inner edit classes keep a table reference and replay adding,
 * removing or renaming specifications through the table's restore, discard and rename methods.
 * Their constructors set nothing, so the code that creates an edit must fill in its fields before
 * the edit is undone or redone.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanUndoRedoManager;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.AbstractUndoableEdit;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

public class ActionTableUndoRedoManager extends ZalrovanUndoRedoManager {

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
        //Remember the edit and update the actions.
        addEdit(e.getEdit());
        // Runs after addEdit so the refreshed actions already see the new edit.
        updateActions();
    }

    /**
     * canUndo and canRedo always return true, so the checks in AbstractUndoableEdit's undo and
     * redo never throw, and an edit can be replayed in either direction whatever its current
     * state.
     */
    class ActionTableUndoableEdit
        extends AbstractUndoableEdit
    {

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

        ActionsTable table;
        int index;

        public ActionTableUndoableEdit()
        {
        }
    }

    /**
     * Records actions added under target at index. Undo detaches them and redo puts them back at the
     * same position. target, index and specifications must be set before use.
     */
    class ActionTableAddUndoableEdit
        extends ActionTableUndoableEdit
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
            table.restoreSpecifications(target, index, specifications);
        }

        @Override
        public void undo()
        {
            super.undo();
            // Discards the same array that redo restores, so the identical specification objects
            // come back.
            table.discardSpecifications(specifications);
        }

        QuerySpecification target;
        QuerySpecification specifications[];

        ActionTableAddUndoableEdit()
        {
        }
    }

    /**
     * Single-action counterpart of the add edit. Redo detaches the action. Undo puts it back under
     * target at index, so index must be recorded before the removal.
     */
    class ActionTableRemoveUndoableEdit
        extends ActionTableUndoableEdit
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
            table.discardSpecifications(new QuerySpecification[] {
                specification
            });
        }

        @Override
        public void undo()
        {
            super.undo();
            table.restoreSpecifications(target, index, new QuerySpecification[] {
                specification
            });
        }

        QuerySpecification target;
        QuerySpecification specification;

        ActionTableRemoveUndoableEdit()
        {
        }
    }

    /**
     * Redo applies newName and undo applies oldName, so oldName must be captured before the
     * rename.
     */
    class ActionTableRenameUndoableEdit
        extends ActionTableUndoableEdit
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
            // Renames through the table, not the model, so the same table path runs for both
            // directions.
            table.renameSpecification(target, newName);
        }

        @Override
        public void undo()
        {
            super.undo();
            table.renameSpecification(target, oldName);
        }

        QuerySpecification target;
        String oldName;
        String newName;

        ActionTableRenameUndoableEdit()
        {
        }
    }
}
