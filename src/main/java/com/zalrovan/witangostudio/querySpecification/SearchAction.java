/*
 * Models a search specification: select, order and group column lists, criteria, having-criteria
 * and joins, with methods that move them to and from an XML element. The getters return the live
 * lists, so callers that add to them change this object directly. refresh rebuilds the table list
 * from every column. accepts, getNotJoinedTables and getCandidateJoinTableFor compare the tables
 * that columns name against the tables that joins name. saveToXml rebuilds the data dictionary
 * before the superclass writes, then emits the lists; loadFromXml reads them back, resolves
 * positional order columns, derives selectState and fills column types. getSnippetBuffer turns the
 * select columns into snippet cache XML text.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.SearchActionWindow;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ResultVarType;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The superclass receives the type id "srch"; selectState 0, 1 and 2 pick the srch, srch_group and
 * srch_all icons.
 */
public class SearchAction extends DatasourceSpecification {
    private boolean totalRows;

    private boolean distinctRows;

    /**
     * Kept as text, not a number; it defaults to "1" and is written as StartRow only while
     * non-null.
     */
    private String startRowIndex;

    /**
     * Null until set or loaded, and while null no MaxRows element is written.
     */
    private String maxRows;

    private String resultSetName;

    private ZalrovanConstant.ResultVarType resultSetType;

    /**
     * Holds 0, 1 or 2. It is chosen from the constructor argument or derived in loadFromXml, and
     * read by getSpecificationIcon.
     */
    private int selectState;

    private ArrayList selectColumns;

    private ArrayList groupColumns;

    private ArrayList orderColumns;

    private ArrayList groupCriterias;

    private ArrayList criterias;

    private ArrayList joins;

    /**
     * Platform line separator placed between the lines of the snippet header and template.
     */
    private static String lineSeparator = System.getProperty("line.separator");

    /**
     * Opens the Cache and SnippetFolder elements; getSnippetBuffer closes both after appending one
     * snippet per select column.
     */
    public static final String cacheHeaderXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	    + lineSeparator + "<Cache Version=\"0x00000001\" editable=\"true\">"
	    + lineSeparator + "<SnippetFolder>" + lineSeparator
	    + "<SnippetFolderName>Column Snippet</SnippetFolderName>"
	    + lineSeparator;

    /**
     * Both xxx markers are replaced by the same column expression, so it serves as the snippet's
     * name and as its COLUMN argument.
     */
    private static String snippetTemplate = "<Snippet>" + lineSeparator
	    + "<SnippetName>xxx</SnippetName>" + lineSeparator
	    + "<SnippetText><![CDATA[<@COLUMN 'xxx'>]]></SnippetText>"
	    + lineSeparator + "</Snippet>" + lineSeparator;

    /**
     * Rebuilt on every getSnippetBuffer call and set to null when there are no select columns.
     */
    private StringBuffer snippetBuffer;
    private SearchBuilderAction builderAction;

    public SearchAction() {
	super("srch");
	totalRows = false;
	distinctRows = false;
	startRowIndex = "1";
	resultSetName = "ResultSet";
	resultSetType = ResultVarType.Array;
	selectState = 0;
	selectColumns = new ArrayList();
	groupColumns = new ArrayList();
	orderColumns = new ArrayList();
	groupCriterias = new ArrayList();
	criterias = new ArrayList();
	joins = new ArrayList();
	snippetBuffer = null;
	setResultDocumentModes(true, true, true);
    }

    public SearchAction(String s) {
	this();
	// Only "srch_group" is matched case-sensitively; "srch_all" matches in any case, and any other
	// string, e.g. "srch", gives state 0. A null argument throws NullPointerException.
	if (s.equals("srch_group"))
	    selectState = 1;
	else if (s.equalsIgnoreCase("srch_all"))
	    selectState = 2;
	else
	    selectState = 0;
    }

    @Override
    public final void collectNames(ArrayList arraylist) {
	if (selectColumns != null) {
	    ListIterator listiterator = selectColumns.listIterator();
	    while (listiterator.hasNext()) {
		DSColumnAggregate dscolumnaggregate = (DSColumnAggregate) listiterator.next();
		if (dscolumnaggregate.isExpression())
		    arraylist.add(dscolumnaggregate.getColumnName());
	    }
	}
	if (orderColumns != null) {
	    ListIterator listiterator = orderColumns.listIterator();
	    while (listiterator.hasNext()) {
		DSColumnAggregate dscolumnaggregate = (DSColumnAggregate) listiterator.next();
		if (dscolumnaggregate.isExpression())
		    arraylist.add(dscolumnaggregate.getColumnName());
	    }
	}
	if (groupColumns != null) {
	    ListIterator listiterator = groupColumns.listIterator();
	    while (listiterator.hasNext()) {
		DSColumnAggregate dscolumnaggregate = (DSColumnAggregate) listiterator.next();
		if (dscolumnaggregate.isExpression())
		    arraylist.add(dscolumnaggregate.getColumnName());
	    }
	}
	if (groupCriterias != null) {
	    ListIterator listiterator = groupCriterias.listIterator();
	    while (listiterator.hasNext()) {
		DSColumnCriteria dscolumncriteria = (DSColumnCriteria) listiterator.next();
		if (dscolumncriteria.isExpression())
		    arraylist.add(dscolumncriteria.getColumnName());
		arraylist.add(dscolumncriteria.getValue());
	    }

	}
	if (criterias != null) {
	    ListIterator listiterator = criterias.listIterator();
	    while (listiterator.hasNext()) {
		DSColumnCriteria dscolumncriteria = (DSColumnCriteria) listiterator.next();
		if (dscolumncriteria.isExpression())
		    arraylist.add(dscolumncriteria.getColumnName());
		arraylist.add(dscolumncriteria.getValue());
	    }

	}
    }

    @Override
    public final boolean addTable(String s, String s1) {
	if (tableList.size() == 0)
	    return true;
	return ((DSTable) tableList.get(0)).getTableOwner().equals(s);
    }

    /**
     * Reports true exactly when at least one join exists; the joins are left untouched.
     */
    public final boolean clearDataSources() {
	if (joins.size() > 0)
	    return true;
	else
	    return false;
    }

    public final boolean hasSelectColumns() {
	if (selectColumns.size() > 0)
	    return true;
	else
	    return false;
    }

    @Override
    public Object clone() {
	SearchAction searchaction = (SearchAction) super.clone();
	searchaction.selectColumns = new ArrayList();
	// Each element is cloned and added in the for-update clause, which is why these loop bodies
	// are empty statements.
	for (ListIterator listiterator = selectColumns.listIterator(); listiterator
		.hasNext(); searchaction.getSelectColumns()
		.add(
			(DSColumnAggregate) ((DSColumnAggregate) listiterator
				.next()).clone()))
	    ;
	searchaction.groupColumns = new ArrayList();
	for (ListIterator listiterator1 = groupColumns.listIterator(); listiterator1
		.hasNext(); searchaction.getGroupColumns()
		.add(
			(DSColumnAggregate) ((DSColumnAggregate) listiterator1
				.next()).clone()))
	    ;
	searchaction.orderColumns = new ArrayList();
	for (ListIterator listiterator2 = orderColumns.listIterator(); listiterator2
		.hasNext(); searchaction.getOrderColumns()
		.add(
			(DSColumnAggregate) ((DSColumnAggregate) listiterator2
				.next()).clone()))
	    ;
	searchaction.groupCriterias = new ArrayList();
	for (ListIterator listiterator3 = groupCriterias.listIterator(); listiterator3
		.hasNext(); searchaction.getGroupCriterias()
		.add(
			(DSColumnCriteria) ((DSColumnCriteria) listiterator3
				.next()).clone()))
	    ;
	searchaction.criterias = new ArrayList();
	for (ListIterator listiterator4 = criterias.listIterator(); listiterator4
		.hasNext(); searchaction.getCriterias().add(
		(DSColumnCriteria) ((DSColumnCriteria) listiterator4.next())
			.clone()))
	    ;
	searchaction.joins = new ArrayList();
	for (ListIterator listiterator5 = joins.listIterator(); listiterator5
		.hasNext(); searchaction.getJoins().add(
		(DSColumnJoin) ((DSColumnJoin) listiterator5.next()).clone()))
	    ;
	return searchaction;
    }

    @Override
    protected final ActionWindow createActionWindow() {
	return new SearchActionWindow("Search", this);
    }

    /**
     * Collects both table names of every join, each name once, in first-seen order; e.g. joins A-B
     * and B-C give [A, B, C].
     */
    private ArrayList getAllJoinedTables() {
	ArrayList arraylist = new ArrayList();
	ListIterator listiterator = joins.listIterator();
	while (listiterator.hasNext()) {
	    DSColumnJoin dscolumnjoin = (DSColumnJoin) listiterator.next();
	    if (!arraylist.contains(dscolumnjoin.getFirstTableName()))
		arraylist.add(dscolumnjoin.getFirstTableName());
	    if (!arraylist.contains(dscolumnjoin.getSecondTableName()))
		arraylist.add(dscolumnjoin.getSecondTableName());
	}
	return arraylist;
    }

    /**
     * Merges the five column lists in select, order, group, criteria, having order. It keeps each
     * distinct non-empty table name of the non-expression columns; e.g. select A.x, criteria B.y
     * and an expression column give [A, B].
     */
    private ArrayList getAllSelectTables() {
	ArrayList arraylist = new ArrayList();
	ArrayList arraylist1 = new ArrayList();
	arraylist1.addAll(selectColumns);
	arraylist1.addAll(orderColumns);
	arraylist1.addAll(groupColumns);
	arraylist1.addAll(criterias);
	arraylist1.addAll(groupCriterias);
	ListIterator listiterator = arraylist1.listIterator();
	while (listiterator.hasNext()) {
	    Object obj = listiterator.next();
	    // Only DSColumn instances are inspected; other entries are skipped.
	    if (obj instanceof DSColumn) {
		DSColumn dscolumn = (DSColumn) obj;
		if (!dscolumn.isExpression()
			&& dscolumn.getTableName().length() > 0
			&& !arraylist.contains(dscolumn.getTableName()))
		    arraylist.add(dscolumn.getTableName());
	    }
	}
	return arraylist;
    }

    /**
     * Returns the first table, in getAllSelectTables order, whose name differs from s; e.g. tables
     * [A, B] with s = A give B, and a lone table A gives null.
     */
    public String getCandidateJoinTableFor(String s) {
	ArrayList arraylist = getAllSelectTables();
	for (ListIterator listiterator = arraylist.listIterator(); listiterator
		.hasNext();) {
	    String s1 = (String) listiterator.next();
	    if (!s1.equals(s))
		return s1;
	}

	return null;
    }

    public ArrayList getCriterias() {
	return criterias;
    }

    public ArrayList getGroupColumns() {
	return groupColumns;
    }

    public ArrayList getGroupCriterias() {
	return groupCriterias;
    }

    public ArrayList getJoins() {
	return joins;
    }

    public String getMaxRows() {
	return maxRows;
    }

    /**
     * Returns null when fewer than two tables are used; otherwise it returns the used tables that
     * appear in no join. E.g. tables A, B, C with join A-B give [C], and an empty list means every
     * table is joined.
     */
    public ArrayList getNotJoinedTables() {
	ArrayList arraylist = getAllSelectTables();
	if (arraylist.size() < 2)
	    return null;
	// removeAll works on the fresh list built by getAllSelectTables, so no stored list is changed.
	arraylist.removeAll(getAllJoinedTables());
	return arraylist;
    }

    public ArrayList getOrderColumns() {
	return orderColumns;
    }

    public String getResultSetName() {
	return resultSetName;
    }

    public ZalrovanConstant.ResultVarType getResultSetType() {
	return resultSetType;
    }

    public ArrayList getSelectColumns() {
	return selectColumns;
    }

    public int getSelectState() {
	return selectState;
    }

    @Override
    public ImageIcon getSpecificationIcon() {
	// Any state other than 1 or 2 falls through to the plain "srch" icon.
	switch (selectState) {
	case 1:
	    return getSpecificationIcon("srch_group");
	case 2:
	    return getSpecificationIcon("srch_all");
	}
	return getSpecificationIcon("srch");
    }

    public String getStartRowIndex() {
	return startRowIndex;
    }

    public final boolean isDistinctRows() {
	return distinctRows;
    }

    public final boolean isTotalRows() {
	return totalRows;
    }

    @Override
    protected final void saveToXml(Element element) {
	// The dictionary is cleared and refilled from every column and from both sides of each join
	// before super.saveToXml runs, so entries from removed columns do not survive.
	dataDictionary.clear();
	fillDictionaryFromColumns(selectColumns);
	fillDictionaryFromColumns(orderColumns);
	fillDictionaryFromColumns(groupColumns);
	fillDictionaryFromColumns(criterias);
	fillDictionaryFromColumns(groupCriterias);
	ListIterator listiterator = joins.listIterator();
	while (listiterator.hasNext()) {
	    DSColumnJoin dscolumnjoin = (DSColumnJoin) listiterator.next();
	    addToDataDictionary(dscolumnjoin.getFirstColumn());
	    addToDataDictionary(dscolumnjoin.getSecondColumn());
	}

	super.saveToXml(element);
	// Both flags are written only when true, so a false flag leaves no attribute behind.
	if (totalRows)
	    XmlUtil.setBooleanAttribute(element, "TotalRows", totalRows);
	if (distinctRows)
	    XmlUtil.setBooleanAttribute(element, "DistinctRows", distinctRows);
	// SearchColumns, OrderColumns and GroupColumns are always added, even when empty; Criteria,
	// HavingCriteria and JoinCriteria appear only when their lists are non-empty.
	Element element1 = XmlUtil.addElement(element, "SearchColumns");
	if (selectColumns.size() > 0) {
	    ListIterator listiterator1 = selectColumns.listIterator();
	    while (listiterator1.hasNext()) {
		DSColumnAggregate dscolumnaggregate = (DSColumnAggregate) listiterator1
			.next();
		dscolumnaggregate.saveToXml(XmlUtil.addElement(element1,
			"ColumnReference"), false, true);
	    }
	}
	Element element2 = XmlUtil.addElement(element, "OrderColumns");
	if (orderColumns.size() > 0) {
	    ListIterator listiterator2 = orderColumns.listIterator();
	    while (listiterator2.hasNext()) {
		DSColumnAggregate dscolumnaggregate = (DSColumnAggregate) listiterator2
			.next();
		Element element3 = XmlUtil
			.addElement(element2, "OrderColumn");
		// Ascending is written for any value other than the exact text "false".
		if (!dscolumnaggregate.getAscendingOrder().equals(
			Boolean.FALSE.toString()))
		    XmlUtil.addCDataElement(element3, "Ascending",
			    dscolumnaggregate.getAscendingOrder());
		int i;
		// An order column that is also selected is written as its 1-based select position
		if ((i = selectColumns.indexOf(dscolumnaggregate)) != -1) {
		    // indexOf compares with the aggregate's equals. E.g. an order column equal to the
		    // second select column is written as a fresh aggregate named "2", which loadFromXml
		    // maps back to that select column.
		    DSColumnAggregate dscolumnaggregate1;
		    (dscolumnaggregate1 = new DSColumnAggregate())
			    .setColumnName(new StringBuilder().append(i + 1)
				    .toString());
		    dscolumnaggregate1.saveToXml(element3, true, true);
		} else {
		    dscolumnaggregate.saveToXml(element3, true, true);
		}
	    }

	}
	Element element4 = XmlUtil.addElement(element, "GroupColumns");
	if (groupColumns.size() > 0)
	    writeGroupColumns(element4);
	if (criterias.size() > 0) {
	    Element element5 = XmlUtil.addElement(element, "Criteria");
	    writeCriterias(element5, criterias);
	}
	if (groupCriterias.size() > 0) {
	    Element element6 = XmlUtil.addElement(element, "HavingCriteria");
	    writeCriterias(element6, groupCriterias);
	}
	if (joins.size() > 0) {
	    Element element7 = XmlUtil.addElement(element, "JoinCriteria");
	    writeJoinCriteria(element7);
	}
	// StartRow and MaxRows are skipped when their values are null.
	if (getStartRowIndex() != null)
	    XmlUtil.addSafeElement(element, "StartRow", getStartRowIndex());
	if (getMaxRows() != null)
	    XmlUtil.addSafeElement(element, "MaxRows", getMaxRows());
	// ResultSet is always written, with the name and the enum's toString as Type.
	Element element8 = XmlUtil.addElement(element, "ResultSet");
	XmlUtil.setAttributeValue(element8, "Name", getResultSetName());
	XmlUtil.setAttributeValue(element8, "Type", getResultSetType()
		.toString());
    }

    @Override
    protected final void loadFromXml(Element element) {
	// The superclass reads its part first; the two flags then come from attributes on the same
	// element.
	super.loadFromXml(element);
	totalRows = XmlUtil.getAttributeBooleanValue(element, "TotalRows");
	distinctRows = XmlUtil.getAttributeBooleanValue(element,
		"DistinctRows");
	// Children are matched by node name, and unknown names are ignored. Select, order and group
	// columns are appended to the existing lists, whereas readCriterias and the join branch clear
	// their lists before filling.
	for (int i = 0; i < element.getChildNodes().getLength(); i++) {
	    Node obj;
	    if ((obj = element.getChildNodes().item(i)) instanceof Element) {
		Element element1 = (Element) obj;
		String s;
		if ((s = element1.getNodeName()).equals("SearchColumns")) {
		    for (int k = 0; k < element1.getChildNodes().getLength(); k++)
			if (element1.getChildNodes().item(k) instanceof Element) {
			    Element element2 = (Element) element1
				    .getChildNodes().item(k);
			    if (element2.getNodeName().equals(
				    "ColumnReference")) {
				DSColumnAggregate dscolumnaggregate = new DSColumnAggregate();
				dscolumnaggregate.loadFromXml(element2, false,
					true);
				selectColumns.add(dscolumnaggregate);
			    }
			}

		} else if (s.equals("OrderColumns")) {
		    for (int l = 0; l < element1.getChildNodes().getLength(); l++)
			if (element1.getChildNodes().item(l) instanceof Element) {
			    Element element3 = (Element) element1
				    .getChildNodes().item(l);
			    if (element3.getNodeName().equals("OrderColumn")) {
				DSColumnAggregate dscolumnaggregate1 = new DSColumnAggregate();
				// The Ascending text is read from its child element and set before the aggregate
				// loads the rest of the order column.
				Element element4 = XmlUtil
					.getChildElement("Ascending",
						element3);
				dscolumnaggregate1.setAscendingOrder(XmlUtil
					.getText(element4));
				dscolumnaggregate1.loadFromXml(element3, true,
					true);
				orderColumns.add(dscolumnaggregate1);
			    }
			}

		} else if (s.equals("GroupColumns")) {
		    for (int i1 = 0; i1 < element1.getChildNodes().getLength(); i1++)
			if (element1.getChildNodes().item(i1) instanceof Element) {
			    Element element5 = (Element) element1
				    .getChildNodes().item(i1);
			    if (element5.getNodeName().equals("GroupColumn")) {
				DSColumnAggregate dscolumnaggregate2 = new DSColumnAggregate();
				dscolumnaggregate2.loadFromXml(element5, false,
					true);
				groupColumns.add(dscolumnaggregate2);
			    }
			}

		} else if (s.equals("Criteria"))
		    readCriterias(element1, getCriterias());
		else if (s.equals("HavingCriteria"))
		    readCriterias(element1, getGroupCriterias());
		else if (s.equals("JoinCriteria")) {
		    // Joins are cleared before filling, so only JoinItem children of this element remain.
		    joins.clear();
		    for (int j1 = 0; j1 < element1.getChildNodes().getLength(); j1++)
			if (element1.getChildNodes().item(j1) instanceof Element) {
			    Element element6 = (Element) element1
				    .getChildNodes().item(j1);
			    if (element6.getNodeName().equals("JoinItem")) {
				DSColumnJoin dscolumnjoin = new DSColumnJoin();
				dscolumnjoin.fromXml(element6);
				joins.add(dscolumnjoin);
			    }
			}

		} else if (s.equals("StartRow"))
		    startRowIndex = XmlUtil.getText(element1);
		else if (s.equals("MaxRows"))
		    maxRows = XmlUtil.getText(element1);
		else if (s.equals("ResultSet")) {
		    // Type is compared case-insensitively against Array and DOM; any other value leaves
		    // resultSetType unchanged, which is Array on a fresh instance.
		    resultSetName = XmlUtil.getAttributeValue(element1, "Name");
		    String s1;
		    if ((s1 = XmlUtil.getAttributeValue(element1, "Type"))
			    .equalsIgnoreCase(ResultVarType.Array.toString()))
			resultSetType = ResultVarType.Array;
		    else if (s1.equalsIgnoreCase(ResultVarType.DOM.toString()))
			resultSetType = ResultVarType.DOM;
		}
	    }
	}

	// Order columns stored as a 1-based select position take over that select column
	ListIterator listiterator = orderColumns.listIterator();
	// E.g. with three select columns, an order column named "2" copies table, name and function
	// from the second one; "0", "4" or a name like "price" stays as loaded.
	while (listiterator.hasNext()) {
	    DSColumnAggregate dscolumnaggregate3 = (DSColumnAggregate) listiterator.next();
	    String s2 = dscolumnaggregate3.getColumnName();
	    try {
		int j;
		if ((j = Integer.parseInt(s2)) > 0
			&& j <= selectColumns.size()) {
		    DSColumnAggregate dscolumnaggregate4 = (DSColumnAggregate) selectColumns
			    .get(j - 1);
		    dscolumnaggregate3.setTableName(dscolumnaggregate4
			    .getTableName());
		    dscolumnaggregate3.setColumnName(dscolumnaggregate4
			    .getColumnName());
		    dscolumnaggregate3.setColumnFunction(dscolumnaggregate4
			    .getColumnFunction());
		}
	    } catch (Exception exception) {
		// not a positional reference
	    }
	}

	// Any grouping column or having criteria gives 1. Otherwise an aggregate select column gives 2
	// without order columns and 1 with them, and plain selects give 0. E.g. SUM(x) with no
	// grouping and no order columns gives 2.
	if (groupColumns.size() > 0 || groupCriterias.size() > 0)
	    selectState = 1;
	else {
	    boolean flag = false;
	    ListIterator listiterator1 = selectColumns.listIterator();
	    while (listiterator1.hasNext()) {
		DSColumnAggregate dscolumnaggregate5 = (DSColumnAggregate) listiterator1
			.next();
		// flag becomes true at the first aggregate and stays true; the loop still visits every
		// column.
		if (dscolumnaggregate5.isAggregate() && !flag)
		    flag = true;
	    }
	    if (flag)
		if (orderColumns.size() == 0)
		    selectState = 2;
		else
		    selectState = 1;
	    else
		selectState = 0;
	}
	// Runs after the positional order columns were resolved, so it sees their copied table and
	// column names.
	fillColumnTypes(selectColumns);
	fillColumnTypes(orderColumns);
	fillColumnTypes(groupColumns);
	fillColumnTypes(criterias);
	fillColumnTypes(groupCriterias);
	ListIterator listiterator2 = joins.listIterator();
	while (listiterator2.hasNext()) {
	    DSColumnJoin dscolumnjoin1 = (DSColumnJoin) listiterator2.next();
	    fillColumnFromDictionary(dscolumnjoin1.getFirstColumn());
	    fillColumnFromDictionary(dscolumnjoin1.getSecondColumn());
	}

    }

    private static void writeCriterias(Element element, ArrayList arraylist) {
	// Separators are updated across the whole list before writing; each criteria then becomes one
	// CriteriaItem, in list order.
	DatasourceSpecification.updateSeparators(arraylist);
	for (int i = 0; i < arraylist.size(); i++)
	    ((DSColumnCriteria) arraylist.get(i)).toXml(XmlUtil.addElement(
		    element, "CriteriaItem"));

    }

    /**
     * Each group column becomes a GroupColumn element written with the same false, true arguments
     * that loadFromXml passes when reading it.
     */
    private void writeGroupColumns(Element element) {
	ListIterator listiterator = groupColumns.listIterator();
	while (listiterator.hasNext()) {
	    DSColumnAggregate dscolumnaggregate = (DSColumnAggregate) listiterator
		    .next();
	    dscolumnaggregate.saveToXml(XmlUtil.addElement(element,
		    "GroupColumn"), false, true);
	}
    }

    /**
     * Each join writes itself straight into the JoinCriteria element; loadFromXml reads JoinItem
     * children from there.
     */
    private void writeJoinCriteria(Element element) {
	ListIterator listiterator = joins.listIterator();
	while (listiterator.hasNext()) {
	    DSColumnJoin dscolumnjoin = (DSColumnJoin) listiterator.next();
	    dscolumnjoin.toXml(element);
	}
    }

    @Override
    public final boolean accepts(String s) {
	ArrayList arraylist = getAllSelectTables();
	if (arraylist.size() == 0 || arraylist.contains(s))
	    return false;
	ArrayList arraylist1 = getAllJoinedTables();
	if (arraylist1.contains(s))
	    return false;
	else
	    return true;
    }

    /**
     * The search builder that generated this search.
     */
    public final void setBuilderAction(SearchBuilderAction action) {
	builderAction = action;
    }

    public final void setDistinctRows(boolean flag) {
	distinctRows = flag;
    }

    public final void setTotalRows(boolean flag) {
	totalRows = flag;
    }

    public final void setMaxRows(String s) {
	maxRows = s;
    }

    public final void setResultSetName(String s) {
	resultSetName = s;
    }

    public final void setResultSetType(ResultVarType resultvartype) {
	resultSetType = resultvartype;
    }

    public final void setSelectState(int i) {
	selectState = i;
    }

    public final void setStartRowIndex(String s) {
	startRowIndex = s;
    }

    private static void readCriterias(Element element, ArrayList arraylist) {
	// Clears the target list first, then adds one criteria per CriteriaItem child in document
	// order; other children are ignored.
	arraylist.clear();
	for (int i = 0; i < element.getChildNodes().getLength(); i++) {
	    Node obj;
	    if ((obj = element.getChildNodes().item(i)) instanceof Element) {
		Element element1 = (Element) obj;
		if (element1.getNodeName().equals("CriteriaItem")) {
		    DSColumnCriteria dscolumncriteria = new DSColumnCriteria();
		    dscolumncriteria.fromXml(element1);
		    arraylist.add(dscolumncriteria);
		}
	    }
	}

    }

    /**
     * getSnippetBuffer returns null when there are no select columns, and that null is passed on
     * to setCurrentSnippetBuffer.
     */
    public final void exportSnippet() {
	setCurrentSnippetBuffer(getSnippetBuffer());
    }

    /**
     * Returns the alias when the text has more than two whitespace-separated tokens and the second
     * is AS in any case. E.g. "SUM(price) AS total" gives "total", while "price total" and "a b c"
     * are returned unchanged.
     */
    public static String getColNameInUse(String s) {
	StringTokenizer stringtokenizer;
	if ((stringtokenizer = new StringTokenizer(s)).countTokens() > 2) {
	    stringtokenizer.nextToken();
	    String s1;
	    if ((s1 = stringtokenizer.nextToken()).equalsIgnoreCase("AS"))
		s = stringtokenizer.nextToken();
	}
	return s;
    }

    @Override
    public final void refresh() {
	// tableList is cleared and rebuilt from every column list and from both sides of each join
	// before super.refresh runs, so tables that are no longer referenced drop out.
	tableList.clear();
	addTablesFromColumns(selectColumns);
	addTablesFromColumns(orderColumns);
	addTablesFromColumns(groupColumns);
	addTablesFromColumns(criterias);
	addTablesFromColumns(groupCriterias);
	ListIterator listiterator = joins.listIterator();
	while (listiterator.hasNext()) {
	    DSColumnJoin dscolumnjoin = (DSColumnJoin) listiterator.next();
	    addTableFromColumn(dscolumnjoin.getFirstColumn());
	    addTableFromColumn(dscolumnjoin.getSecondColumn());
	}
	super.refresh();
    }

    public StringBuffer getSnippetBuffer() {
	// Null or empty selectColumns set snippetBuffer to null and return null.
	if (selectColumns != null && selectColumns.size() > 0) {
	    snippetBuffer = new StringBuffer(cacheHeaderXml);
	    StringBuilder s;
	    DSColumnAggregate dscolumnaggregate;
	    // The append sits in the for-update clause, so it runs after the body has built s for that
	    // column; quoteReplacement keeps any $ or backslash in the expression literal.
	    for (ListIterator listiterator = selectColumns.listIterator(); listiterator
		    .hasNext(); snippetBuffer
		    .append(snippetTemplate.replaceAll("xxx", Matcher
			    .quoteReplacement(s.toString())))) {
		s = new StringBuilder();
		// Uses the alias from getColNameInUse, prefixed with the table name when that is
		// non-empty; e.g. table T and "SUM(p) AS s" give "T.s".
		String s1 = getColNameInUse((dscolumnaggregate = (DSColumnAggregate) listiterator
			.next()).getColumnName());
		if (dscolumnaggregate.getTableName() != null
			&& dscolumnaggregate.getTableName().length() > 0)
		    s1 = new StringBuilder(String.valueOf(dscolumnaggregate
			    .getTableName())).append(".").append(s1).toString();
		// Function 6 emits the name bare. Function 5 builds COUNT(DISTINCT table.column) from the
		// raw column name rather than the alias. Any other value wraps the name in
		// getColumnFunctionText, e.g. text SUM with T.p gives "SUM(T.p)".
		if (dscolumnaggregate.getColumnFunction() != 6) {
		    if (dscolumnaggregate.getColumnFunction() == 5)
			s
				.append(new StringBuilder("COUNT(DISTINCT ")
					.append(dscolumnaggregate.getTableName())
					.append(".").append(
						dscolumnaggregate.getColumnName())
					.append(")").toString());
		    else
			s
				.append(new StringBuilder(String
					.valueOf(dscolumnaggregate
						.getColumnFunctionText()))
					.append("(").append(s1).append(")")
					.toString());
		} else {
		    s.append(s1);
		}
	    }

	    // The closing tags are appended with no line separators between them.
	    if (snippetBuffer != null)
		snippetBuffer.append("</SnippetFolder></Cache>");
	} else {
	    snippetBuffer = null;
	}
	// The buffer is stored in the field and returned, so the next call replaces it.
	return snippetBuffer;
    }

}
