/*
 * Keeps the list-page settings of a search action: select, order and join columns, one display
 * field per selected column, the header, footer and no-result outputs, the page format and the
 * row-limit flags. It turns these settings into XML, into result HTML and into settings on a
 * SearchAction. The constructor fills the three outputs and the paging button from the snippet
 * tree when one is available. readXml and writeXml round-trip the state, and readSelectColumns
 * rebuilds columnFields alongside selectColumns. Field lookups go through getColumnField, which
 * creates a missing field on first request.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.snippetsView.SnippetTree;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the record list settings (columns, ordering, joins, header, footer and
 * no-result output) used to build the result page of a Zalrovan search action.
 */
public class SearchBuilderActionRecordList extends SearchBuilderActionRecord {
	//////////////////////////////////////////////////////////////////////////////////////////////
	// Instance variables
	//////////////////////////////////////////////////////////////////////////////////////////////

	private HtmlResult header;
	private HtmlResult footer;
	private HtmlResult noResult;
	private String nextButton;
	private BuilderActionPageFormat pageFormat;
	/**
	 * Lists of DSColumnAggregate (select and order), DSColumnJoin (joins) and
	 * BuilderActionRecordListField (fields); columnFields stays null until the first field is
	 * created.
	 */
	private ArrayList selectColumns;
	private ArrayList orderColumns;
	private ArrayList joins;
	private ArrayList columnFields;
	/**
	 * When maxRowsEnabled is false, writeXml stores MaxRows as "0" and MultiPage as false, and
	 * readXml treats a stored "0" as disabled.
	 */
	private boolean maxRowsEnabled = true;
	private boolean multiPage = true;
	private String maxRows = "100";

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Construction
	//////////////////////////////////////////////////////////////////////////////////////////////

	public SearchBuilderActionRecordList() {
		super();
		this.header = new HtmlResult();
		this.footer = new HtmlResult();
		this.noResult = new HtmlResult();
		this.pageFormat = new BuilderActionPageFormat();
		this.selectColumns = new ArrayList();
		this.orderColumns = new ArrayList();
		this.joins = new ArrayList();

		// Without a snippet tree the outputs keep their default html and nextButton stays null,
		// which getNextButtonHtml turns into a bare newline.
		SnippetTree snippetTree = ZalrovanStudioApplication.getSnippetTree();
		if (snippetTree != null) {
			this.header.html = snippetTree.getSnippetContent("Builder Snippets", "Search", "Record List Header");
			this.footer.html = snippetTree.getSnippetContent("Builder Snippets", "Search", "Record List Footer");
			this.noResult.html = snippetTree.getSnippetContent("Builder Snippets", "Search", "No Matches");

			this.nextButton = (snippetTree.getSnippetContent("Builder Snippets", "Search", "Next_Previous Buttons"));
		}
	}

	/**
	 * Deep copy. The outputs, page format and every select, order, join and field entry are cloned,
	 * so editing the copy leaves this instance unchanged.
	 */
	public Object clone() {
		SearchBuilderActionRecordList copy;
		try {
			// super.clone copies fields shallowly, so the outputs, page format and lists would
			// still be shared; the lines below replace each of them.
			copy = (SearchBuilderActionRecordList) super.clone();
		}

		catch (Exception ex) {
			// On failure a new instance is built, and only the fields reassigned below are then
			// taken from this one.
			copy = new SearchBuilderActionRecordList();
		}

		copy.header = (HtmlResult) this.getHeader().clone();
		copy.footer = (HtmlResult) this.getFooter().clone();
		copy.noResult = (HtmlResult) this.getNoResult().clone();
		copy.pageFormat = (BuilderActionPageFormat) this.getPageFormat().clone();

		// Setup the copy.
		copy.selectColumns = new ArrayList();
		// Clone the objects in each ArrayList Array.
		for (ListIterator columnsIter = this.selectColumns.listIterator(); columnsIter.hasNext();) {
			copy.getSelectColumns().add((DSColumnAggregate) ((DSColumnAggregate) columnsIter.next()).clone());
		}

		// Setup the copy.
		copy.orderColumns = new ArrayList();
		// Clone the objects in each ArrayList Array.
		for (ListIterator columnsIter = this.orderColumns.listIterator(); columnsIter.hasNext();) {
			copy.getOrderColumns().add((DSColumnAggregate) ((DSColumnAggregate) columnsIter.next()).clone());
		}

		// Setup the copy.
		copy.joins = new ArrayList();
		// Clone the objects in each ArrayList Array.
		for (ListIterator joinsIter = this.joins.listIterator(); joinsIter.hasNext();) {
			copy.getJoins().add((DSColumnJoin) ((DSColumnJoin) joinsIter.next()).clone());
		}

		// A null columnFields stays null in the copy, because the lazy creation in
		// createColumnField handles it later.
		if (this.columnFields != null) {
			copy.columnFields = new ArrayList();
			for (ListIterator fieldsIter = this.columnFields.listIterator(); fieldsIter.hasNext();) {
				copy.columnFields.add(((BuilderActionRecordListField) fieldsIter.next()).clone());
			}
		}

		return copy;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Column methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	private BuilderActionRecordListField createColumnField(DSColumnAggregate col) {
		// Created lazily; getExistingColumnField treats null as "no fields yet".
		if (this.columnFields == null) {
			this.columnFields = new ArrayList();
		}
		BuilderActionRecordListField field = new BuilderActionRecordListField(col);
		// Appended without a duplicate check: getColumnField checks first, and readSelectColumns
		// calls this only after clearing the list.
		this.columnFields.add(field);
		return field;
	}

	public BuilderActionRecordListField getColumnField(DSColumnAggregate col) {
		// Matching uses the table and column names, not the aggregate object, so two aggregates
		// naming the same table column share one field.
		BuilderActionRecordListField field = getExistingColumnField(col.getTableName(), col.getColumnName());
		if (field == null) {
			field = createColumnField(col);
		}
		return field;
	}

	private BuilderActionRecordListField getExistingColumnField(String tableName, String columnName) {
		if (this.columnFields == null) {
			return null;
		}
		ListIterator fieldsIter = this.columnFields.listIterator();
		while (fieldsIter.hasNext()) {
			BuilderActionRecordListField field = (BuilderActionRecordListField) fieldsIter.next();
			if (field.getTableName().equals(tableName) && field.getColumnName().equals(columnName)) {
				return field;
			}
		}
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Get methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	public HtmlResult getFooter() {
		return this.footer;
	}

	public String getFooterHtml() {
		return this.footer.getHtml();
	}

	private String getFormFooterHtml() {
		// Even with no footer html the block still ends with a newline, so the concatenation in
		// getFormResultHtml keeps its line breaks.
		if (this.footer.hasHtml()) {
			return this.footer.getHtml() + "\n";
		}
		return "\n";
	}

	private String getFormHeaderHtml() {

		if (this.header.hasHtml()) {
			StringBuffer html = new StringBuffer(this.header.getHtml());
			// The search runs on a lower-cased copy, so "</HEAD>" also matches. For a header
			// "<html><HEAD></HEAD>", i is 12 and the page format is inserted right before the
			// closing tag.
			int i = this.header.getHtml().toLowerCase().indexOf("</head>");
			if (i != -1) {
				html.insert(i, this.pageFormat.getHtmlString());
				return new String(html) + "\n";
			}
		}
		// Reached when the header is empty or has no closing head tag; in both cases only the page
		// format html is emitted, without the header text.
		return this.pageFormat.getHtmlString() + "\n";
	}

	private String getFormNoResultHtml() {
		return getNoResultHtml() + "\n";
	}

	private String getFormResultHtml() {
		String html = getFormHeaderHtml();
		html += getTableHtmlForColumns();
		// The paging button is added only when the limit and multi-page are both on, which is the
		// same condition under which applyToAction enables total rows and the start index.
		if (maxRowsEnabled && multiPage) {
			html += getNextButtonHtml();
		}
		html += getFormFooterHtml();
		return html;
	}

	public HtmlResult getHeader() {
		return this.header;
	}

	public String getHeaderHtml() {
		return this.header.getHtml();
	}

	public ArrayList getJoins() {
		return this.joins;
	}

	public String getLimitValue() {
		return this.maxRows;
	}

	private String getNextButtonHtml() {
		if (this.nextButton != null) {
			return this.nextButton + "\n";
		}
		return "\n";
	}

	public HtmlResult getNoResult() {
		return this.noResult;
	}

	public String getNoResultHtml() {
		return this.noResult.getHtml();
	}

	public ArrayList getOrderColumns() {
		return this.orderColumns;
	}

	public BuilderActionPageFormat getPageFormat() {
		return this.pageFormat;
	}

	/**
	 * Collects the distinct table names of detail-link columns in first-seen order; as a side
	 * effect, getColumnField creates fields for columns that lack one.
	 */
	public ArrayList getRecordDetailReferenceTables() {
		ArrayList referenceTables = new ArrayList();
		for (ListIterator iter = this.selectColumns.listIterator(); iter.hasNext();) {
			BuilderActionRecordListField field = getColumnField((DSColumnAggregate) iter.next());
			if (field.isDetailLink() && !referenceTables.contains(field.getTableName())) {
				referenceTables.add(field.getTableName());
			}
		}
		return referenceTables;
	}

	public ArrayList getSelectColumns() {
		return this.selectColumns;
	}

	private String getTableHtmlForColumns() {
		String tableHeading = "<tr>\n";
		String table = "<@ROWS>\n<tr>\n";

		String tableRowAllColumns = null;

		for (ListIterator iter = this.selectColumns.listIterator(); iter.hasNext();) {
			BuilderActionRecordListField field = getColumnField((DSColumnAggregate) iter.next());

			tableHeading += "	<td>\n		";
			tableHeading += field.getFieldTitleHtml();
			tableHeading += "\n	</td>\n";

			if (field.isDetailLink()) {
				// The primary-column id string is computed at most once, at the first detail-link
				// column, and reused for any later detail-link columns.
				if (tableRowAllColumns == null) {
					tableRowAllColumns = getTablePrimaryColumnIdsHtmlString();
				}

				table += "	<td>\n		";
				table += field.getColumnHtmlForDetailReference(tableRowAllColumns);
				table += "\n	</td>\n";
			} else {
				table += "	<td>\n		";
				table += field.getColumnHtml();
				table += "\n	</td>\n";
			}
		}
		tableHeading += "</tr>\n";
		table += "</tr>\n</@ROWS>\n";

		return "<table>\n" + tableHeading + table + "</table>\n";
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Other methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	public final boolean hasDetailReferenceColumns() {
		// Like the other column scans, this creates fields for columns that have none yet.
		for (ListIterator iter = this.selectColumns.listIterator(); iter.hasNext();) {
			BuilderActionRecordListField field = getColumnField((DSColumnAggregate) iter.next());
			if (field.isDetailLink()) {
				return true;
			}
		}
		return false;
	}

	public final void collectOutputs(Outputs result) {
		// Resolves each output against result, in the order header, footer, no-result.
		this.header.resolveHtml(result);
		this.footer.resolveHtml(result);
		this.noResult.resolveHtml(result);
	}

	public final boolean getMaxRowsEnabled() {
		return maxRowsEnabled;
	}

	public final boolean getMultiPage() {
		return multiPage;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// XML Methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	protected final void writeXml(Element actionNode) {
		//Limit is 0 if limit is not selected
		String maxRowsValue = this.maxRows;
		boolean multiPageValue = this.multiPage;
		if (!maxRowsEnabled) {
			maxRowsValue = "0";
			multiPageValue = false;
		}
		XmlUtil.setAttributeValue(actionNode, "MaxRows", maxRowsValue);
		XmlUtil.setBooleanAttribute(actionNode, "MultiPage", multiPageValue);

		Element elem = XmlUtil.addElement(actionNode, "ListPageColumns");
		for (ListIterator iter = this.selectColumns.listIterator(); iter.hasNext();) {
			DSColumnAggregate col = (DSColumnAggregate) iter.next();
			Element columnNode = XmlUtil.addElement(elem, "ListPageColumn");
			XmlUtil.setAttributeValue(columnNode, "DataType", col.getDataTypeText());
			// Length is written as text and parsed back with Integer.parseInt in
			// readSelectColumns.
			XmlUtil.setAttributeValue(columnNode, "Length", "" + col.getColumnSize());
			XmlUtil.setBooleanAttribute(columnNode, "PrimaryKey", col.isPrimaryKey());
			XmlUtil.addSafeElement(columnNode, "ColumnName", col.getQuotedColumnName());
			XmlUtil.addSafeElement(columnNode, "TableName", col.getTableName());
			XmlUtil.addSafeElement(columnNode, "TableOwner", col.getTableOwner());
			// The field writes into the column's own node, so readSelectColumns can hand that same
			// node to field.readXml.
			BuilderActionRecordListField field = getColumnField(col);
			field.writeXml(columnNode);
		}
		// Empty lists write no element. On read, a missing element leaves the target list
		// untouched, because only readOrderColumns and readJoins clear their lists.
		if (this.orderColumns.size() > 0) {
			writeOrderColumns(XmlUtil.addElement(actionNode, "OrderColumns"));
		}
		if (this.joins.size() > 0) {
			writeJoins(XmlUtil.addElement(actionNode, "JoinCriteria"));
		}

		this.pageFormat.writeToElement(actionNode);

		this.header.writeRef(actionNode, "HeaderOutput");
		this.footer.writeRef(actionNode, "FooterOutput");
		this.noResult.writeRef(actionNode, "NoResultsOutput");
	}

	protected final void readXml(Element actionNode) {
		this.maxRows = XmlUtil.getAttributeValue(actionNode, "MaxRows");

		// Only "0" disables the limit; any other value leaves maxRowsEnabled unchanged, so a
		// reused instance is not switched back to enabled.
		if (this.maxRows.equalsIgnoreCase("0")) {
			this.maxRowsEnabled = false;
		}
		this.multiPage = XmlUtil.getAttributeBooleanValue(actionNode, "MultiPage");

		// Column, order and join elements are matched by name case-insensitively here, while the
		// output references in the second loop are matched exactly.
		for (int i = 0; i < actionNode.getChildNodes().getLength(); i++) {
			Node node = actionNode.getChildNodes().item(i);

			// Only deal with the Element nodes.
			if (node instanceof Element) {
				Element elem = (Element) node;
				String nodeName = elem.getNodeName();
				if (nodeName.equalsIgnoreCase("ListPageColumns")) {
					readSelectColumns(elem);
				} else if (nodeName.equalsIgnoreCase("OrderColumns")) {
					readOrderColumns(elem);
				} else if (nodeName.equalsIgnoreCase("JoinCriteria")) {
					readJoins(elem);
				}
			}
		}

		// The page format reads its own settings from the whole action node.
		this.pageFormat.readFromElement(actionNode);

		NodeList childNodes = actionNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			// Only deal with the Element nodes.
			if (node instanceof Element) {
				Element elem = (Element) node;
				String nodeName = elem.getNodeName();
				if (nodeName.equals("HeaderOutput")) {
					this.header.readRef(elem);
				} else if (nodeName.equals("FooterOutput")) {
					this.footer.readRef(elem);
				} else if (nodeName.equals("NoResultsOutput")) {
					this.noResult.readRef(elem);
				}
			}
		}

	}

	private void readSelectColumns(Element elem) {
		// Fields are cleared together with the columns so that stale fields from an earlier read
		// cannot match the new columns by table and column name.
		this.selectColumns.clear();
		if (this.columnFields != null) {
			this.columnFields.clear();
		}
		for (int i = 0; i < elem.getChildNodes().getLength(); i++) {
			Node node = elem.getChildNodes().item(i);
			// Only deal with the Element nodes.
			if (node instanceof Element && node.getNodeName().equalsIgnoreCase("ListPageColumn")) {
				Element columnNode = (Element) node;
				DSColumnAggregate col = new DSColumnAggregate();
				col.setDataTypeFromText(XmlUtil.getAttributeValue(columnNode, "DataType"));
				col.setColumnSize(Integer.parseInt(XmlUtil.getAttributeValue(columnNode, "Length")));
				col.setPrimaryKey(XmlUtil.getAttributeBooleanValue(columnNode, "PrimaryKey"));
				// Primary-key columns are marked unselected as they are loaded.
				if (col.isPrimaryKey()) {
					col.setSelected(false);
				}
				// The name is written quoted by writeXml and restored here through the unquoting
				// setter.
				col.setColumnNameUnquoted(XmlUtil.getText(XmlUtil.getChildElement("ColumnName", columnNode)));
				col.setTableName(XmlUtil.getText(XmlUtil.getChildElement("TableName", columnNode)));
				col.setTableOwner(XmlUtil.getText(XmlUtil.getChildElement("TableOwner", columnNode)));
				this.selectColumns.add(col);
				// Safe to create directly, because columnFields was cleared above and each
				// ListPageColumn gets exactly one new field.
				BuilderActionRecordListField field = createColumnField(col);
				field.readXml(columnNode);
			}
		}
	}

	private void readOrderColumns(Element orderColumnsNode) {
		// Clear the orderColumns before the read.
		this.orderColumns.clear();
		for (int i = 0; i < orderColumnsNode.getChildNodes().getLength(); i++) {
			Node node = orderColumnsNode.getChildNodes().item(i);
			// Only deal with the Element nodes.
			if (node instanceof Element) {
				Element elem = (Element) node;
				if (elem.getNodeName().equals("OrderColumn")) {
					DSColumnAggregate col = new DSColumnAggregate();
					// writeXml omits Ascending when the value is "false", so a missing attribute
					// must map to that default in setAscendingOrder.
					col.setAscendingOrder(XmlUtil.getAttributeValue(elem, "Ascending"));
					col.loadFromXml(elem, true, true);
					this.orderColumns.add(col);
				}
			}
		}
	}

	private void readJoins(Element joinCriteriaNode) {
		// Clear the joins.
		this.joins.clear();
		for (int i = 0; i < joinCriteriaNode.getChildNodes().getLength(); i++) {
			Node node = joinCriteriaNode.getChildNodes().item(i);
			// Only deal with the Element nodes.
			if (node instanceof Element) {
				Element joinItemElem = (Element) node;
				if (joinItemElem.getNodeName().equals("JoinItem")) {
					DSColumnJoin columnJoin = new DSColumnJoin();
					columnJoin.fromXml(joinItemElem);
					this.joins.add(columnJoin);
				}
			}
		}
	}

	/**
	 * Each join appends its own JoinItem child, which readJoins reads back.
	 */
	private void writeJoins(Element joinCriteriaNode) {
		for (ListIterator iter = this.joins.listIterator(); iter.hasNext();) {
			DSColumnJoin columnJoin = (DSColumnJoin) iter.next();
			columnJoin.toXml(joinCriteriaNode);
		}
	}

	private void writeOrderColumns(Element orderColumnsNode) {
		for (ListIterator iter = this.orderColumns.listIterator(); iter.hasNext();) {
			// The order column's table and column data are saved after the Ascending attribute,
			// into the same OrderColumn node.
			DSColumnAggregate col = (DSColumnAggregate) iter.next();
			Element orderColumnNode = XmlUtil.addElement(orderColumnsNode, "OrderColumn");

			// only set the ascending value if the value is not the default
			// value of false.
			if (!col.getAscendingOrder().equals(Boolean.FALSE.toString())) {
				XmlUtil.setAttributeValue(orderColumnNode, "Ascending", col.getAscendingOrder());
			}
			col.saveToXml(orderColumnNode, true, true);
		}
	}

	public final boolean hasSelectColumns() {
		if (this.selectColumns.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public final void applyToAction(SearchAction action) {
		// Adding select columns not already in the action
		for (ListIterator iter = this.selectColumns.listIterator(); iter.hasNext();) {
			DSColumnAggregate col = (DSColumnAggregate) iter.next();
			// Select columns already present in the action (by DSColumnAggregate equality) are
			// skipped. Order columns and joins are appended on every call, so a second call adds
			// them again.
			if (!action.getSelectColumns().contains(col)) {
				action.getSelectColumns().add((DSColumnAggregate) col.clone());
			}
		}

		// Adding order colums
		for (ListIterator iter = this.orderColumns.listIterator(); iter.hasNext();) {
			DSColumnAggregate col = (DSColumnAggregate) iter.next();
			action.getOrderColumns().add((DSColumnAggregate) col.clone());
		}

		// Adding joins
		for (ListIterator iter = this.joins.listIterator(); iter.hasNext();) {
			DSColumnJoin join = (DSColumnJoin) iter.next();
			action.getJoins().add((DSColumnJoin) join.clone());
		}

		// Result html is header, generated table, optional paging button and footer; the no-result
		// html is the no-result output plus a newline.
		action.setResultHTML(getFormResultHtml());
		action.setNoResultHTML(getFormNoResultHtml());
		// Multi-page takes effect only with the limit on; the start row is taken from the "_start"
		// argument placeholder.
		if (maxRowsEnabled) {
			action.setMaxRows(getLimitValue());
			if (this.multiPage) {
				action.setTotalRows(true);
				action.setStartRowIndex("<@ARG _start>");
			}
		}
	}

	public final BuilderActionRecordListField getFirstColumnField() {
		if (this.selectColumns.size() > 0) {
			DSColumnAggregate col = (DSColumnAggregate) this.selectColumns.get(0);
			BuilderActionRecordListField field;
			field = getColumnField(col);
			// This getter also switches the first column's field to detail-link display; it
			// returns null when there are no select columns.
			field.setDetailLinkDisplay();
			return field;
		} else {
			return null;
		}
	}

	public final void setFooterHtml(String html) {
		// The setters assign html directly on the shared HtmlResult, which getFooter and getHeader
		// also return.
		this.footer.html = html;
	}

	public final void setMaxRowsEnabled(boolean maxRowsEnabled) {
		this.maxRowsEnabled = maxRowsEnabled;
	}

	public final void setHeaderHtml(String html) {
		this.header.html = html;
	}

	public final void setMaxRows(String maxRows) {
		this.maxRows = maxRows;
	}

	public final void setNoResultHtml(String html) {
		this.noResult.html = html;
	}

	public final void setMultiPage(boolean multiPage) {
		this.multiPage = multiPage;
	}

	public final void collectPrefixedOutputs(String prefix, Outputs result) {
		// Output keys get fixed suffixes; for example, prefix "P" stores the header under
		// "P.ListHeader".
		this.header.storeOutput(prefix + ".ListHeader", result);
		this.footer.storeOutput(prefix + ".ListFooter", result);
		this.noResult.storeOutput(prefix + ".ListNoResults", result);
	}
}
