/*
 * Makes a JTable a search unit that walks its editable cells and can find and replace text in
 * them, and also adds editing conveniences. The search state is a cursor (currentRow,
 * currentColumn) that moves row by row, left to right, skipping cells that isEditableCell rejects,
 * together with the offsets of the last match within the current cell; -1 in the cursor means the
 * search is exhausted. beginSearch moves the cursor back to the first editable cell, findNext and
 * replaceAll move it forward, and replaceCurrent relies on the offsets set by the preceding
 * findNext. Setup adjusts the font and row height, wraps the Tab and Shift-Tab actions so they
 * move into editable cells, and stops editing when columns are resized.
 */
package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class ZalrovanNavigatableTable extends JTable implements
        ZalrovanSearchUnit
{
    /**
     * A value of -1 in either field means no current cell: the search has run past the last cell
     * or no cell is editable.
     */
    private int currentRow = -1;
    private int currentColumn = -1;
    /**
     * Character offsets of the last match within the current cell's text. moveToEditableCell
     * resets both to 0 when it settles on a cell.
     */
    private int matchStart = -1;
    private int matchEnd = -1;
    /**
     * True when the last match was empty, so the next findNext starts one character later instead
     * of finding the same empty match again.
     */
    private boolean emptyMatch = false;

    public ZalrovanNavigatableTable()
    {
        super();
        setUpTable();
    }

    public ZalrovanNavigatableTable(TableModel model)
    {
        super(model);
        setUpTable();
    }

    @Override
    public final void beginSearch(Matcher matcher)
    {
        // Any open edit is committed first, so the search reads the edited value from the model.
        if (this.isEditing())
        {
            final TableCellEditor editor = this.getCellEditor(this
                    .getEditingRow(), this.getEditingColumn());
            editor.stopCellEditing();
        }
        // go back to the starting position
        currentRow = 0;
        currentColumn = 0;
        // If no cell is editable, the cursor ends at -1 and findNext returns false at once.
        moveToEditableCell();
    }

    @Override
    public final void deselectAll()
    {
        clearSelection();
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e)
    {
        // A null event means a programmatic start, such as JTable.editCellAt(row, column) from the
        // Tab action, so the text is selected immediately. Edits started by an input event select
        // the text later through invokeLater, after that event has been processed.
        boolean value = super.editCellAt(row, column, e);

        // Automaticly select the entire text of a text component 
        Component editor = this.getEditorComponent();
        if (editor != null && editor instanceof JTextComponent)
        {
            if (e == null) {
                ((JTextComponent)editor).selectAll();
            }
            else {
            	SwingUtilities.invokeLater(new ZalrovanNavigatableTableSelectAll(this, editor));
            }
        }
        
        return value;
    }

    @Override
    public final boolean findNext(Matcher matcher)
    {
        boolean found = false;

        // Matching runs on the whole cell from matchEnd on (one further after an empty match).
        // For example, in the cell "abcabc" with matchEnd 3, finding "abc" gives matchStart 3 and
        // matchEnd 6.
        while (!found && isPositionValid())
        {
            // For an empty match, such as "x*" matching at 0 in "ab", from becomes 1 on the next
            // call.
            int from = emptyMatch ? matchEnd + 1 : matchEnd;
            // toString lets non-String cell values be searched by their text.
            String cell = this.getValueAt(currentRow, currentColumn).toString();
            matcher.reset(cell);
            // The from <= length check is needed because Matcher.find(int) throws when the start
            // lies past the end, which can happen after an empty match at the end of a cell.
            found = from <= cell.length() && matcher.find(from);
            if (!found)
            {
                // No further match in this cell: move to the next editable cell, where the offsets
                // restart at 0.
                this.advanceCell();
                this.moveToEditableCell();
            }
            else
            {
                matchStart = matcher.start();
                matchEnd = matcher.end();
                emptyMatch = matchStart == matchEnd;
            }
        }

        return found;
    }

    @Override
    public final boolean isSearchable()
    {
        // addUnit in ZalrovanSearchTask drops a table that is disabled or has no rows.
        if (this.isEnabled() && this.getRowCount() > 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public final void onActivate()
    {
        // Nothing
    }

    @Override
    public final void onDeactivate()
    {
        // Nothing
    }

    @Override
    public final void replaceCurrent(String replacement)
    {
        // Does nothing once the search is exhausted.
        if (!isPositionValid()) {
            return;
        }
        
        // The value is cast to String here, whereas findNext uses toString.
        String originalString = (String)this
        .getValueAt(currentRow, currentColumn);
        String newString = originalString.substring(0, matchStart)
                + replacement + originalString.substring(matchEnd);
        setValueAt(newString, currentRow, currentColumn);

        // Both offsets shift by the length change, so matchEnd ends up right after the inserted
        // text and the next findNext continues from there. For example, replacing "abc" at 0..3 in
        // "abcabc" with "x" gives "xabc", and matchEnd becomes 1, which finds the remaining "abc"
        // at 1.
        matchStart += newString.length() - originalString.length();
        matchEnd += newString.length() - originalString.length();

        ((AbstractTableModel) this.getModel()).fireTableCellUpdated(
                currentRow, currentColumn);
    }

    /**
     * Rewrites every match from the current cell to the last cell. Each cell is scanned from its
     * start, and the replacement is inserted literally, as in replaceCurrent. The count is the
     * number of matches.
     */
    @Override
    public final int replaceAll(Matcher matcher, String replacement)
    {
        boolean found;
        int count = 0;
        while (isPositionValid())
        {
            matcher.reset((String) this.getValueAt(currentRow, currentColumn));
            found = matcher.find();
            if (found)
            {
                StringBuffer sb = new StringBuffer();
                do
                {
                    count++;
                    // quoteReplacement makes '$' and '\' in the replacement literal rather than
                    // group references.
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
                    found = matcher.find();
                }
                while (found);
                matcher.appendTail(sb);
                setValueAt(sb.toString(), currentRow,
                        currentColumn);
                ((AbstractTableModel) this.getModel())
                        .fireTableCellUpdated(currentRow, currentColumn);
            }
            // The cursor advances after every cell, matched or not, until it reaches -1.
            this.advanceCell();
            this.moveToEditableCell();
        }

        return count;
    }

    @Override
    public final void selectMatch()
    {
        // Selects the whole cell; the matched substring itself is not highlighted.
        this.setRowSelectionInterval(currentRow, currentRow);
        this.setColumnSelectionInterval(currentColumn, currentColumn);
    }

    /**
     * Moves the cursor row by row, left to right. In a table of 3 rows and 2 columns, (0,1) goes
     * to (1,0), and (2,1) goes to (-1,-1), which ends the search.
     */
    private void advanceCell()
    {
        if (currentColumn + 1 == this.getColumnCount())
        {
            if (currentRow + 1 == this.getRowCount())
            {
                currentRow = -1;
                currentColumn = -1;
            }
            else
            {
                currentRow++;
                currentColumn = 0;
            }
        }
        else
        {
            currentColumn++;
        }
    }

    private boolean isPositionValid()
    {
        if (currentRow == -1 || currentColumn == -1)
        {
            return false;
        }
        return true;
    }

    /**
     * Checks the current cell first and then moves forward. It stops on the first cell
     * isEditableCell accepts and resets the offsets there, or else leaves the cursor at -1.
     */
    private void moveToEditableCell()
    {
        if (!isPositionValid()) {
            return;
        }
        
        do
        {
            if (isEditableCell(currentRow, currentColumn))
            {
                matchStart = 0;
                matchEnd = 0;
                emptyMatch = false;
                return;
            }
            this.advanceCell();
        }
        while (isPositionValid());
    }
    
    private void setUpTable() {
		// On macOS the table uses Arial plain 12.
		if (ZalrovanStudioApplication.macOs)
		{
			this.setFont(new Font("Arial", Font.PLAIN, 12));
		}
		// The row height follows the font size, for example 12 + 11 = 23 pixels.
		this.setRowHeight(this.getFont().getSize() + 11);
		SwingUtilities.updateComponentTreeUI(this);
		
		// Handle Tab and Shift-Tab entry into table editors
		KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
		// Looks up the action key already bound to Tab and replaces its action with a wrapper that
		// holds the old one. The wrapper commits the edit, runs the old action, then moves to the
		// next editable cell and starts editing it.
		Object tabActionMapKey = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
		        .get(tab);
		this.getActionMap().put(
		        tabActionMapKey,
		        new ZalrovanNavigatableTableTabAction(this, this
		                .getActionMap().get(tabActionMapKey)));
		KeyStroke shTab = KeyStroke
		        .getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK,
		                false);
		Object shTabActionMapKey = this.getInputMap(
		        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(shTab);
		this.getActionMap().put(
		        shTabActionMapKey,
		        new ZalrovanNavigatableTableTabAction(this, this
		                .getActionMap().get(shTabActionMapKey)));
		
		// Stop cell editing when a column is resized
		this.getColumnModel().addColumnModelListener(new ZalrovanNavigatableTableColumnListener(this, this));
	}
    
    /**
     * Decides which cells the search visits; by default these are the cells that isCellEditable
     * accepts.
     */
    protected boolean isEditableCell(int row, int column) {
		return this.isCellEditable(row, column);
	}
}
