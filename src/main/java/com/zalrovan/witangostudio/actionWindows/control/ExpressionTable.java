package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ConjunctionOperator;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.IfOperator;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;

/**
 * A table used for creating and displaying expression information.
 * 
 */
public class ExpressionTable extends DNDTable {

	/**
	 * Headers for ExpressionTable columns
	 */
	private static final String[] headers = { " ", ZalrovanStudioApplication.getString("Value"),
			ZalrovanStudioApplication.getString("Operator"), ZalrovanStudioApplication.getString("Value")

	};

	/**
	 * The ExpressionTable constructs an ExpressionTable.
	 */
	public ExpressionTable() {
		// headers is static so it exists before the superclass constructor runs. Columns are
		// conjunction, value, operator, value.
		super(new ExpressionTableModel(headers));

		// Column 0 offers only And and Or, with no free text.
		ZalrovanComboBox conjunctionCombo = new ZalrovanComboBox(new ConjunctionOperator[] {
				ConjunctionOperator.And, ConjunctionOperator.Or });
		conjunctionCombo.setEditable(false);
		TableDefaultEditor conjunctionEditor = new TableDefaultEditor(conjunctionCombo);
		this.registerEditor(conjunctionEditor);
		this.getColumnModel().getColumn(0).setCellEditor(conjunctionEditor);
		// Integer division of the table's preferred width. Example: 600 wide gives 10 here and 60
		// for the operator column.
		this.getColumnModel().getColumn(0).setPreferredWidth((int) this.getPreferredSize().getWidth() / 60);

		ZalrovanComboBox operatorCombo = new ZalrovanComboBox(IfOperator.values());

		operatorCombo.setEditable(false);
		TableDefaultEditor operatorEditor = new TableDefaultEditor(operatorCombo);
		this.registerEditor(operatorEditor);
		this.getColumnModel().getColumn(2).setCellEditor(operatorEditor);
		this.getColumnModel().getColumn(2).setPreferredWidth((int) this.getPreferredSize().getWidth() / 10);

		// Columns without their own editor, the two value columns, use the text editor.
		this.setDefaultEditor(Object.class, this.createTextEditor());

		this.setRowSelectionAllowed(true);
		this.setColumnSelectionAllowed(true);

	}

	/**
	 * Returns the index of the column that is edited by default.
	 * @return the default edit column index
	 */

	@Override
	protected int getDefaultEditColumnIndex() {
		// Column 1 is the first value column.
		return 1;
	}

	/**
	 * Determines if the cell at row and column is editable; only the two value columns are.
	 * @param row
	 *            the row
	 * @param col
	 *            the column
	 * @return true if the cell at row and column are editable
	 */

	@Override
	protected final boolean isEditableCell(int row, int col) {
		// Only the two value columns are editable here, whatever editors the other columns have.
		if (col == 1 || col == 3) {
			return true;
		} else {
			return false;
		}
	}
}
