package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.DirectDBMSAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Window of a direct DBMS action: the SQL text, the rows to retrieve and the result set that
 * takes the rows.
 */
public class DBMSActionWindow extends DatasourceActionWindow implements ItemListener {

	private ZalrovanEditPane sqlPane = new ZalrovanEditPane();
	private JCheckBox encodeCheckBox = new JCheckBox();
	private ZalrovanEditField startRowField = new ZalrovanEditField();
	private ZalrovanEditField maxRowsField = new ZalrovanEditField();
	private JRadioButton allRowsRadio = new JRadioButton();
	private JRadioButton maxRowsRadio = new JRadioButton();
	private ZalrovanEditField resultSetNameField = new ZalrovanEditField();
	private JRadioButton arrayResultRadio = new JRadioButton(ZalrovanConstant.ResultVarType.Array.toString());
	private JRadioButton domResultRadio = new JRadioButton(ZalrovanConstant.ResultVarType.DOM.toString());
	private JTabbedPane tabbedPane = new JTabbedPane();
	private JPanel sqlPanel = new JPanel(new BorderLayout());
	private JPanel resultPanel;
	private JPanel outputPanel;

	public DBMSActionWindow(String title, QuerySpecification specification) {
		super(title, specification);
		try {
			encodeCheckBox.setText(ZalrovanStudioApplication.getString("EncodeSQL"));
			sqlPanel.add(new ZalrovanScrollPane(sqlPane), BorderLayout.CENTER);
			sqlPanel.add(encodeCheckBox, BorderLayout.SOUTH);
			// The search result panel also offers distinct and total rows, which free SQL does not
			// have: those two check boxes stay hidden.
			JCheckBox distinctCheckBox = new JCheckBox();
			JCheckBox totalCheckBox = new JCheckBox();
			resultPanel = new SearchResultPanel(startRowField, distinctCheckBox, totalCheckBox,
					maxRowsField, allRowsRadio, maxRowsRadio);
			distinctCheckBox.setVisible(false);
			totalCheckBox.setVisible(false);
			outputPanel = new SearchOutputPanel(resultSetNameField, arrayResultRadio, domResultRadio);

			sqlPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			resultPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			outputPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			tabbedPane.add(sqlPanel, "SQL");
			tabbedPane.add(resultPanel, ZalrovanStudioApplication.getString("Results"));
			tabbedPane.add(outputPanel, ZalrovanStudioApplication.getString("Output"));
			getContentPane().add(tabbedPane);
			setSize(new Dimension(500, 400));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// The max rows field is usable only while "limit to" is chosen.
		if (evt.getStateChange() == ItemEvent.SELECTED)
			maxRowsField.setEnabled(evt.getSource() == maxRowsRadio);
	}

	@Override
	protected final void prepareSearch() {
		addSearchUnit(sqlPane);
		addSearchUnit(maxRowsField);
		addSearchUnit(startRowField);
		addSearchUnit(resultSetNameField);
	}

	@Override
	public final void prepareUnit(ZalrovanSearchUnit unit) {
		if (unit == sqlPane)
			tabbedPane.setSelectedComponent(sqlPanel);
		else if (unit == maxRowsField || unit == startRowField)
			tabbedPane.setSelectedComponent(resultPanel);
		else if (unit == resultSetNameField)
			tabbedPane.setSelectedComponent(outputPanel);
	}

	@Override
	protected final void onPostLoad() {
		trackComponent(sqlPane);
		trackComponent(encodeCheckBox);
		trackComponent(allRowsRadio);
		trackComponent(maxRowsRadio);
		trackComponent(maxRowsField);
		trackComponent(startRowField);
		trackComponent(resultSetNameField);
		trackComponent(arrayResultRadio);
		trackComponent(domResultRadio);
	}

	@Override
	protected final void loadSpecification() {
		DirectDBMSAction action = (DirectDBMSAction) specification;
		sqlPane.setText(action.getSQLText());
		encodeCheckBox.setSelected(action.getSqlEncodingStatus());
		allRowsRadio.removeItemListener(this);
		maxRowsRadio.removeItemListener(this);
		// A null max rows value means all rows.
		String value = action.getMaxRows();
		if (value == null || value.length() == 0) {
			allRowsRadio.setSelected(true);
			maxRowsField.setEnabled(false);
		} else {
			maxRowsRadio.setSelected(true);
			maxRowsField.setEnabled(true);
			maxRowsField.setText(value);
		}
		allRowsRadio.addItemListener(this);
		maxRowsRadio.addItemListener(this);
		startRowField.setText(action.getStartRow());
		resultSetNameField.setText(action.getResultSet().getName());
		if (action.getResultSet().getType() == ZalrovanConstant.ResultVarType.DOM)
			domResultRadio.setSelected(true);
		else
			arrayResultRadio.setSelected(true);
	}

	@Override
	protected final void refreshContent2() {
		DirectDBMSAction action = (DirectDBMSAction) specification;
		action.setSqlText(sqlPane.getText());
		action.setSqlEncodingStatus(encodeCheckBox.isSelected());
		action.setMaxRows(allRowsRadio.isSelected() ? null : maxRowsField.getText());
		action.setStartRow(startRowField.getText());
		action.getResultSet().setName(resultSetNameField.getText());
		action.getResultSet().setType(arrayResultRadio.isSelected() ? ZalrovanConstant.ResultVarType.Array
				: ZalrovanConstant.ResultVarType.DOM);
	}
}
