/*
 * Generates a search page action from three parts: search criteria (search), a record list
 * (recordList) and a record detail (recordDetail). buildSpecification clears this action's
 * children and collects the tables and primary ids it needs through collectTables. It hands each
 * part its primary-id list, then adds an if/else-if chain keyed on the "<@ARG _function>"
 * argument, with branches for "sform", "list", "detail", "update" and "delete", then an else error
 * branch and a return. XML save and load go through one named child element per part, and refresh
 * rebuilds tableList from every column list and join of the three parts. The join helpers compare
 * the tables used by selected columns with the tables that joins already cover.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.SearchBuilderActionWindow;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchBuilderAction extends DatasourceSpecification
{

	/**
	 * The three parts are held as fields; clone replaces each with the result of its own clone()
	 * so a copy does not keep the original's field references.
	 */
	private SearchBuilderActionSearch search = new SearchBuilderActionSearch();
	private SearchBuilderActionRecordList  recordList = new SearchBuilderActionRecordList();
	private SearchBuilderActionRecordDetail recordDetail = new SearchBuilderActionRecordDetail();
		
	public SearchBuilderAction()
	{
		super("sgrp");
	
		setResultDocumentModes(false, false, false);
	}

	/**
	 * Records a column's table in the list and/or detail table lists, with no duplicates, and
	 * registers a primary id the first time a primary-key column of that table is seen. Ids are
	 * numbered by map size: with two tables already mapped, a key column of table "orders" gives
	 * "orders_uid3". The map is keyed by table name, so the first key column seen for a table
	 * wins.
	 */
	private static void collectColumnTables(DSColumn column, HashMap htPrimaryIds, ArrayList htListTables, ArrayList htDetailTables,
				boolean bList, boolean bDetail)
	{
		String tableName = column.getTableName();
		if(column.isPrimaryKey()&& htPrimaryIds.containsKey(tableName) == false)	//create primary id for table
		{
			String primaryIdStr = column.getTableName()+ "_uid" + (htPrimaryIds.size()+1);

			TablePrimaryId primId = new TablePrimaryId(primaryIdStr, column);
			htPrimaryIds.put(column.getTableName(), primId);
		}
		if(bList == true && htListTables.contains(column.getTableName()) == false)
			htListTables.add( column.getTableName() );
		if(bDetail == true && htDetailTables.contains(column.getTableName()) == false)
			htDetailTables.add( column.getTableName() );
	}

	/**
	 * Returns the record list's first column field only when list and detail columns both exist
	 * and the list has no detail reference columns; otherwise null.
	 */
	public final BuilderActionRecordListField getListField()
	{
		if(hasListColumns() && hasDetailColumns())
		{
			if(recordList.hasDetailReferenceColumns() == false)
				return recordList.getFirstColumnField();
		}
		return null;
	}
	private static void addFormCondition(IfAction ifAction, String formName, boolean bAddEmptyTest)
	{
		ifAction.clearExpressions();
		ExpressionInfo exp = new ExpressionInfo();
		exp.setExpLeft("<@ARG _function>");
		exp.setExpRight(formName);
		ifAction.addExpression( exp );
		if(bAddEmptyTest)
		{
			exp = new ExpressionInfo();
			exp.setExpLeft("<@ARG _function>");
			exp.setConjunction(ZalrovanConstant.ConjunctionOperator.Or);
			exp.setOperator( ZalrovanConstant.IfOperator.Empty );
			ifAction.addExpression(exp);
		}
	}
	/**
	 * Adds a table's primary id to primaryIds unless that list already has one for the table. It
	 * reuses an id from htPrimaryIds, or else looks up the table's primary column in the data
	 * source and registers a new id with the same "_uid" numbering. A table with no primary column
	 * found is skipped without error.
	 */
	private void addPrimaryIdForTable(String tableName, HashMap htPrimaryIds, ArrayList primaryIds)
	{
		Iterator it;
		// Check if the primary key of this table is already in list
		it = primaryIds.iterator();
		TablePrimaryId primaryId;
		while(it.hasNext())
		{
			primaryId = (TablePrimaryId)it.next();
			if(primaryId.getPrimaryColumn().getTableName().equals(tableName))
				return;
		}

		//
		// now add in the proper primary key for this table
		//
		if(htPrimaryIds.containsKey(tableName))
		{
			primaryIds.add( htPrimaryIds.get(tableName) );
		}
		else
		{
			DSColumn column;

			column = BuilderActionBuilder.getPrimaryColumn(getDevelopeDataSource(), tableName);
			if(column != null)
			{
				String primaryIdStr = column.getTableName()+ "_uid" + (htPrimaryIds.size()+1);

				primaryId = new TablePrimaryId(primaryIdStr, column);
				htPrimaryIds.put(tableName, primaryId);
				primaryIds.add( primaryId );
			}
		}
	}
	/**
	 * Appends the part texts in a fixed order: search field values, then search header and footer,
	 * list field titles, list header, footer and no-result text, and finally detail field titles,
	 * header, footer, delete and update responses.
	 */
	@Override
	public final void collectNames(ArrayList lsHtmlLines)
	{
		//get the information for the search areas from search
		{
			SearchBuilderActionSearch fsa = this.getSearch();
			// add the values of the column fields
			{
				ArrayList lsColumns = fsa.getSelectColumns();
				BuilderActionColumnField colField;
				
				for(int i=0; i<lsColumns.size(); i++)
				{
					// Every select column is cast to DSColumnAggregate, so any other element type
					// throws ClassCastException.
					colField = fsa.getColumnField((DSColumnAggregate)lsColumns.get(i));
					colField.addValuesTo( lsHtmlLines );
				}
			}
			lsHtmlLines.add(fsa.getHeaderHtml());
			lsHtmlLines.add(fsa.getFooterHtml());
		}

		//get the information for the record list area from recordList
		{
			SearchBuilderActionRecordList recListInfo = this.getRecordList();
			{
				ArrayList lsColumns = recListInfo.getSelectColumns();
				for(int i=0; i<lsColumns.size(); i++)
				{
					lsHtmlLines.add(( recListInfo.getColumnField((DSColumnAggregate)lsColumns.get(i))).getFieldTitle());
				}
			}
			lsHtmlLines.add(recListInfo.getHeaderHtml());
			lsHtmlLines.add(recListInfo.getFooterHtml());
			lsHtmlLines.add(recListInfo.getNoResultHtml());
		}

		//getting information for the record detail area from recordDetail
		{
			SearchBuilderActionRecordDetail recDetailInfo = this.getRecordDetail();
			{
				ArrayList lsColumns = recDetailInfo.getSelectColumns();
				for(int i=0; i<lsColumns.size(); i++)
				{
					lsHtmlLines.add(( recDetailInfo.getColumnField((DSColumnAggregate)lsColumns.get(i))).getFieldTitle());
				}
			}
			lsHtmlLines.add(recDetailInfo.getHeaderHtml());
			lsHtmlLines.add(recDetailInfo.getFooterHtml());
			lsHtmlLines.add(recDetailInfo.getDeleteResponseHtml());
			lsHtmlLines.add(recDetailInfo.getUpdateResponseHtml());
		}
	}
	public final void buildSpecification()
	{
		boolean bHasForm;
		boolean bHasList;
		boolean bHasDetail;
		// Clearing first lets a rebuild replace the previous branches instead of appending
		// duplicates.
		clearChildren();

		SearchBuilderAction sbaSearchBuilderAction;
		QuerySpecification spec;
		spec = this;
		sbaSearchBuilderAction = this;
		HashMap htPrimaryIds = new HashMap();
		ArrayList lsRecListPrimaryIds = new ArrayList();
		ArrayList lsRecDetailPrimaryIds = new ArrayList();
		// collectTables fills the shared id map and both id lists; these must be set on the parts
		// before addPrimaryColumns and addPrimaryCriterias run below.
		sbaSearchBuilderAction.collectTables(htPrimaryIds, lsRecListPrimaryIds, lsRecDetailPrimaryIds);

		sbaSearchBuilderAction.getRecordList().setPrimaryIds( lsRecListPrimaryIds );
		sbaSearchBuilderAction.getRecordDetail().setPrimaryIds( lsRecDetailPrimaryIds );
		
		sbaSearchBuilderAction.getRecordDetail().groupUpdateColumnsByTable();
		
		//build the FORM check
		{
			spec = this;
			sbaSearchBuilderAction = this;
			SearchBuilderActionSearch sa = sbaSearchBuilderAction.getSearch();
			ArrayList userInputFields = sa.getUserInputColumnFields();
			// A null or empty list of user input fields means no form branch is built.
			bHasForm = userInputFields !=null && userInputFields.size() > 0;
			if(bHasForm)												//check if there are Form values set 
			{

				IfAction ifAction = new IfAction(0);	// if

				ifAction.setID(spec.getRootSpecification().getActionNameForNewChild("IfForm"));
				addFormCondition(ifAction, "sform", true);
				spec.addChild(ifAction);

				spec = ifAction;
				ResultAction actionResult = new ResultAction();

				actionResult.setID(spec.getRootSpecification().getActionNameForNewChild("Form"));

				// Passes "list" when the record list has select columns, otherwise "detail"; these
				// match the function names tested by the branches below.
				sbaSearchBuilderAction.getSearch().buildFormHtml(actionResult,
										(sbaSearchBuilderAction.getRecordList().hasSelectColumns())?"list":"detail");

				spec.addChild( actionResult );
			}
		}

		//build the List Records Action
		{
			spec = this;
			sbaSearchBuilderAction = this;
			SearchBuilderActionRecordList rla = sbaSearchBuilderAction.getRecordList();
			bHasList = rla.hasSelectColumns();
			if(bHasList)
			{
				// The list branch is an else-if (type 1) after a form branch, otherwise the
				// opening if (type 0). Only an opening branch gets the Empty test. For example,
				// with no form, a call with no _function shows the list.
				int type = (bHasForm)? 1 : 0;	// else if : if
				String actionName = (bHasForm)? "ElseIfList": "IfList";

				IfAction ifAction_list = new IfAction(type);

				ifAction_list.setID(sbaSearchBuilderAction.getRootSpecification().getActionNameForNewChild(actionName));

				addFormCondition(ifAction_list, "list", !bHasForm);
				spec.addChild( ifAction_list );

				spec = ifAction_list;
				SearchAction searchAction = new SearchAction();

				searchAction.setID(spec.getRootSpecification().getActionNameForNewChild("RecordList"));
				searchAction.setBuilderAction(sbaSearchBuilderAction);

				// The search criteria are applied first, then each table's primary key is added as
				// a selected column, then the list's own settings are applied before refresh.
				sbaSearchBuilderAction.getSearch().applyCriterias(spec, searchAction);
				sbaSearchBuilderAction.getRecordList().addPrimaryColumns(searchAction);
				sbaSearchBuilderAction.getRecordList().applyToAction(searchAction);

				searchAction.refresh();

				spec.addChild( searchAction );
			}
		}

		//build the Record Detail Action
		{
			spec = this;
			sbaSearchBuilderAction = this;
			SearchBuilderActionRecordDetail rda = sbaSearchBuilderAction.getRecordDetail();

			int numDetailColumns = rda.getSelectColumns().size();
			
			bHasDetail = numDetailColumns != 0;

			if(bHasDetail)
			{
				// The detail branch is an else-if when a form or list branch precedes it,
				// otherwise it is the opening if and also matches an empty _function.
				int type = (bHasForm || bHasList)? 1 : 0;	// else if : if
				String actionName = (bHasForm || bHasList)? "ElseIfDetail": "IfDetail";

				IfAction ifAction_detail = new IfAction(type);

				ifAction_detail.setID(sbaSearchBuilderAction.getRootSpecification().getActionNameForNewChild(actionName));

				addFormCondition(ifAction_detail, "detail", !(bHasForm || bHasList));
				spec.addChild( ifAction_detail );

				spec = ifAction_detail;
				SearchAction searchAction = new SearchAction();

				searchAction.setID(spec.getRootSpecification().getActionNameForNewChild("RecordDetail"));
				searchAction.setBuilderAction(sbaSearchBuilderAction);

				sbaSearchBuilderAction.getRecordDetail().addPrimaryColumns(searchAction);
				sbaSearchBuilderAction.getRecordDetail().fillSearchAction(searchAction);
				
				// With no list, the detail search filters on the search form's criteria. With a
				// list, it filters on one criterion per table primary key, each bound to that
				// key's "<@ARG id>" argument.
				if(bHasList == false)
					sbaSearchBuilderAction.getSearch().applyCriterias(spec, searchAction);
				else
					sbaSearchBuilderAction.getRecordList().addPrimaryCriterias(searchAction);

				searchAction.refresh();

				spec.addChild( searchAction );
			}
		}

		//build the DetailUpdate Action
		if(getRecordDetail().hasUpdateColumns())
		{
			IfAction ifAction;

			spec = this;
			sbaSearchBuilderAction = this;
			// Update and delete branches are type 1 with no Empty test, so only an explicit
			// "update" or "delete" function value reaches them.
			ifAction = new IfAction(1);	// else if
			addFormCondition(ifAction, "update", false);
			ifAction.setID(sbaSearchBuilderAction.getRootSpecification().getActionNameForNewChild("ElseIfUpdate"));
			spec.addChild(ifAction);
			sbaSearchBuilderAction.getRecordDetail().addUpdateActions(sbaSearchBuilderAction, ifAction );
		}

		//build the DetailDelete Action
		if(getRecordDetail().isDeleteFromTable())
		{
			IfAction ifAction;

			spec = this;
			sbaSearchBuilderAction = this;
			ifAction = new IfAction(1);	// else if
			addFormCondition(ifAction, "delete", false);
			ifAction.setID(sbaSearchBuilderAction.getRootSpecification().getActionNameForNewChild("ElseIfDelete"));
			spec.addChild(ifAction);
			sbaSearchBuilderAction.getRecordDetail().addDeleteAction(sbaSearchBuilderAction, ifAction);
		}

		//build the function check
		{
			spec = this;
			sbaSearchBuilderAction = this;
			// Type 2 is the else branch: any _function value not matched above gets the
			// invalid-function message.
			IfAction ifAction = new IfAction(2);	// else

			ifAction.setID(sbaSearchBuilderAction.getRootSpecification().getActionNameForNewChild("ElseError"));
			spec.addChild( ifAction );

			spec = ifAction;
			ResultAction actionResult = new ResultAction();

			actionResult.setID(sbaSearchBuilderAction.getRootSpecification().getActionNameForNewChild("InvalidFunction"));
			actionResult.setResultHTML("<b>Error: Invalid function value specified in CGI call.</b>");

			spec.addChild( actionResult );
		}
		//build the Return statement
		{
			spec = this;
			ReturnAction retAction = new ReturnAction();

			// The return action's default ID is passed through the root's naming so it does not
			// clash with existing child names.
			retAction.setID(this.getRootSpecification().getActionNameForNewChild(retAction.getID()));

			spec.addChild(retAction);
		}
	}

	
	@Override
	public Object clone()
	{
		SearchBuilderAction obj = (SearchBuilderAction) super.clone();
		obj.search = (SearchBuilderActionSearch) search.clone();
		obj.recordList = (SearchBuilderActionRecordList) recordList.clone();
		obj.recordDetail = (SearchBuilderActionRecordDetail) recordDetail.clone();
		return obj;
	}

	@Override
	protected final ActionWindow createActionWindow()
	{
		return new SearchBuilderActionWindow("Search_Builder", this);
	}


	/**
	 * Returns the first selected table (from search and detail columns) that differs from
	 * firstTableName, or null. For example, tables [a, b] and "a" give "b"; tables [a] and "a"
	 * give null.
	 */
	public String getCandidateJoinTableForRecordDetail(String firstTableName) {
		ArrayList tables = getSelectedTablesForRecordDetail();
		
		ListIterator li = tables.listIterator();
		while (li.hasNext()) {
			String secondTableName = (String)li.next();
			if (secondTableName.equals(firstTableName)) {
				continue;
			}
			
			return secondTableName;
		}
		
		return null;
	}
	
	/**
	 * Same as the detail version, but tables come from search, list select and list order columns.
	 */
	public String getCandidateJoinTableForRecordList(String firstTableName) {
		ArrayList tables = getSelectedTablesForRecordList();
		ListIterator li = tables.listIterator();
		while (li.hasNext()) {
			String secondTableName = (String)li.next();
			if (secondTableName.equals(firstTableName)) {
				continue;
			}
			
			return secondTableName;
		}
		
		return null;
	}
	
	/**
	 * Distinct table names from both sides of every detail join, in first-seen order.
	 */
	private ArrayList getJoinedTablesForRecordDetail() {
		ArrayList tables = new ArrayList();
		
		ListIterator li = recordDetail.getJoins().listIterator();
		while (li.hasNext()) {
			DSColumnJoin join = (DSColumnJoin)li.next();
			if (!tables.contains(join.getFirstTableName())) {
				tables.add(join.getFirstTableName());
			}
			if (!tables.contains(join.getSecondTableName())) {
				tables.add(join.getSecondTableName());
			}			
		}
		return tables;
	}
	
	private ArrayList getJoinedTablesForRecordList() {
		ArrayList tables = new ArrayList();
		
		ListIterator li = recordList.getJoins().listIterator();
		while (li.hasNext()) {
			DSColumnJoin join = (DSColumnJoin)li.next();
			if (!tables.contains(join.getFirstTableName())) {
				tables.add(join.getFirstTableName());
			}
			if (!tables.contains(join.getSecondTableName())) {
				tables.add(join.getSecondTableName());
			}			
		}
		return tables;
	}
	
	/**
	 * Keeps those record-list detail reference tables for which needsDetailJoin is true.
	 */
	public ArrayList getNotJoinedTableForDetailReferences() {
		ArrayList tables = new ArrayList();
				
		ListIterator li = recordList.getRecordDetailReferenceTables().listIterator();
		while (li.hasNext()) {
			String tableName = (String)li.next();
			if (needsDetailJoin(tableName)) {
				tables.add(tableName);
			}			
		}
		
		return tables;		
	}
	
	/**
	 * Null when fewer than two tables are selected; otherwise selected tables minus joined ones.
	 * For example, selected [a, b, c] with join a–b gives [c]. removeAll works on a freshly built
	 * list, so no part's data changes.
	 */
	public ArrayList getNotJoinedTableForRecordDetail() {
		ArrayList tables = getSelectedTablesForRecordDetail();
		if (tables.size() < 2) {
			return null;
		}
		
		ArrayList joinTables = getJoinedTablesForRecordDetail();
		tables.removeAll(joinTables);
		return tables;
	}
	
	public ArrayList getNotJoinedTableForRecordList() {
		ArrayList tables = getSelectedTablesForRecordList();
		if (tables.size() < 2) {
			return null;
		}

		ArrayList joinTables = getJoinedTablesForRecordList();		
		tables.removeAll(joinTables);		
		return tables;
	}

	public SearchBuilderActionRecordDetail getRecordDetail() {
		return recordDetail;
	}
	
	public SearchBuilderActionRecordList getRecordList() {
		return recordList;
	}
	
	public SearchBuilderActionSearch getSearch() {
		return search;
	}
	
	/**
	 * Skips non-DSColumn entries, expression columns and empty table names; keeps the remaining
	 * table names once each, in first-seen order.
	 */
	private ArrayList getSelectedTablesForRecordDetail() {
		ArrayList tables = new ArrayList();
		ArrayList columns = new ArrayList();
		columns.addAll(search.getSelectColumns());
		columns.addAll(recordDetail.getSelectColumns());
		
		ListIterator li = columns.listIterator();
		while (li.hasNext()) {
			Object obj = li.next();
			if (obj instanceof DSColumn == false) {
				continue;
			}
			
			DSColumn col = (DSColumn)obj;
			if (col.isExpression()) {
				continue;
			}
			
			if (col.getTableName().length() <= 0) {
				continue;
			}
			
			if (!tables.contains(col.getTableName())) {
				tables.add(col.getTableName());
			}
		}
		
		return tables;
	}
	
	/**
	 * Like the detail version, but it also reads the record list's order columns.
	 */
	private ArrayList getSelectedTablesForRecordList() {
		ArrayList tables = new ArrayList();
		ArrayList columns = new ArrayList();
		columns.addAll(search.getSelectColumns());
		columns.addAll(recordList.getSelectColumns());
		columns.addAll(recordList.getOrderColumns());
		
		ListIterator li = columns.listIterator();
		while (li.hasNext()) {
			Object obj = li.next();
			if (obj instanceof DSColumn == false) {
				continue;
			}
			
			DSColumn col = (DSColumn)obj;
			if (col.isExpression()) {
				continue;
			}
			
			if (col.getTableName().length() <= 0) {
				continue;
			}
			
			if (!tables.contains(col.getTableName())) {
				tables.add(col.getTableName());
			}
		}
		
		return tables;
	}
	
	public final boolean hasJoins() {		
		if (recordList.getJoins().size() > 0 || recordDetail.getJoins().size() > 0) {
			return true;
		}
		
		return false;
	}

	public final boolean hasDetailColumns() {
		if (recordDetail.getSelectColumns().size() > 0) {
			return true;
		}
		
		return false;
	}
	public final boolean hasListColumns() {
		if (recordList.getSelectColumns().size() > 0) {
			return true;
		}
		
		return false;
	}
	/**
	 * Each part adds its outputs in turn: search, then list, then detail.
	 */
	@Override
	public final void resolveOutputs(Outputs outputs)
	{
		search.writeOutputs(outputs);
		recordList.collectOutputs(outputs);
		recordDetail.saveOutputs(outputs);
	}

	/**
	 * Search columns count for both list and detail tables. List select, order and join columns
	 * count only for the list, and detail columns and joins only for the detail. Then each
	 * collected table gets a primary id in the matching list. Because htPrimaryIds is shared, a
	 * table used by both gets the same id object in both lists. Id numbers follow this scan order.
	 */
	private void collectTables(HashMap htPrimaryIds, ArrayList lsRecList, ArrayList lsRecDetail)
	{
		DSColumnAggregate column;
		DSColumnJoin join;
		ArrayList	htListTables = new ArrayList(), 
					htDetailTables = new ArrayList();
		Iterator<DSColumnAggregate> it1;
		Iterator<DSColumnJoin> it2;
		
		it1 = search.getSelectColumns().iterator();
		while(it1.hasNext())
		{
			column = (DSColumnAggregate)it1.next();
			collectColumnTables(column, htPrimaryIds, htListTables, htDetailTables, true, true);
		}
		it1 = recordList.getSelectColumns().iterator();
		while(it1.hasNext())
		{
			column = (DSColumnAggregate)it1.next();
			collectColumnTables(column, htPrimaryIds, htListTables, htDetailTables, true, false);
		}
		it1 = recordList.getOrderColumns().iterator();
		while(it1.hasNext())
		{
			column = (DSColumnAggregate)it1.next();
			collectColumnTables(column, htPrimaryIds, htListTables, htDetailTables, true, false);
		}
		{
			it2 = recordList.getJoins().iterator();
			while(it2.hasNext())
			{
				join = (DSColumnJoin)it2.next();
				collectColumnTables(join.getFirstColumn(), htPrimaryIds, htListTables, htDetailTables, true, false);
				collectColumnTables(join.getSecondColumn(), htPrimaryIds, htListTables, htDetailTables, true, false);
			}
		}
		it1 = recordDetail.getSelectColumns().iterator();
		while(it1.hasNext())
		{
			column = (DSColumnAggregate)it1.next();
			collectColumnTables(column, htPrimaryIds, htListTables, htDetailTables, false, true);
		}
		{
			it2 = recordDetail.getJoins().iterator();
			while(it2.hasNext())
			{
				join = (DSColumnJoin)it2.next();
				collectColumnTables(join.getFirstColumn(), htPrimaryIds, htListTables, htDetailTables, false, true);
				collectColumnTables(join.getSecondColumn(), htPrimaryIds, htListTables, htDetailTables, false, true);
			}
		}

		//******* now we have a list of tables, we now need to add the primary key if the table does
		//******* not have the primary key in the selected column, join, or secondary filter parameters.
		{
			Iterator it;
			it = htListTables.iterator();
			while(it.hasNext())
			{
				String tableName = (String)it.next();
				addPrimaryIdForTable(tableName, htPrimaryIds, lsRecList);
			}
		}
		{
			Iterator it;
			it = htDetailTables.iterator();
			while(it.hasNext())
			{
				String tableName = (String)it.next();
				addPrimaryIdForTable(tableName, htPrimaryIds, lsRecDetail);
			}
		}
	}
	/**
	 * Each part is written under its own child element after the base action's data.
	 */
	@Override
	protected final void saveToXml(Element node)
	{
		super.saveToXml(node);

		Element childNode;

		childNode = XmlUtil.addElement(node, "SearchPageInfo");
		search.writeXml(childNode);
		childNode = XmlUtil.addElement(node, "ListPageInfo");
		recordList.writeXml(childNode);
		childNode = XmlUtil.addElement(node, "DetailsPageInfo");
		recordDetail.writeXml(childNode);
	}
	@Override
	protected final void loadFromXml(Element node)
	{
		super.loadFromXml(node);

		Element childNode;
		NodeList lsChildNodes;
		Node subNode;
		String strNodeName;

		lsChildNodes = node.getChildNodes();
		// Element names match case-insensitively and unknown children are ignored; a missing
		// element leaves that part as it was.
		for(int i=0; i<lsChildNodes.getLength(); i++)
		{
			subNode = lsChildNodes.item(i);
			if(subNode instanceof Element)
			{
				childNode = (Element)subNode;
				strNodeName = subNode.getNodeName();
				if(strNodeName.equalsIgnoreCase("SearchPageInfo") == true)
				{
					search.readXml(childNode);
				}
				else if(strNodeName.equalsIgnoreCase("ListPageInfo") == true)
				{
					recordList.readXml(childNode);
				}
				else if(strNodeName.equalsIgnoreCase("DetailsPageInfo") == true)
				{
					recordDetail.readXml(childNode);
				}
			}
		}

		//since all of the tables are calculated, once the xml is loaded we need
		//to perform a refresh.
		this.refresh();
	}

	/**
	 * This and the three overrides below are empty, so this action reads and writes no
	 * data-dictionary or table elements of its own.
	 */
	@Override
	protected final void readDataDictionary(Element node)
	{
	}

	@Override
	protected final void writeDataDictionary(Element node)
	{
	}

	@Override
	protected final void readTables(Element node)
	{
	}

	@Override
	protected final void writeTables(Element node)
	{
	}

	/**
	 * False when no tables are selected, when the only selected table is this one, or when the
	 * table already appears in a detail join; true otherwise. For example, selected [a, b] with no
	 * joins gives true for "a". A table not selected at all and not joined also gives true.
	 */
	public final boolean needsDetailJoin(String tableName)
	{
		ArrayList tables = getSelectedTablesForRecordDetail();

		//if zero tables then no need for join
		if (tables.size() == 0) {
			return false;
		}

		//if one table and this is the table then no need for join
		if (tables.size() == 1 && tables.contains(tableName)) {
			return false;
		}

		//check if there is a detail join
		ArrayList joinTables = getJoinedTablesForRecordDetail();	

		//table is not in list then need to join
		if (joinTables.contains(tableName)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same rules as needsDetailJoin, applied to the list's selected tables and list joins.
	 */
	public final boolean needsListJoin(String tableName)
	{
		ArrayList tables = getSelectedTablesForRecordList();
		//if zero tables then no need for join
		if (tables.size() == 0) {
			return false;
		}

		//if one table and this is the table then no need for join
		if (tables.size() == 1 && tables.contains(tableName)) {
			return false;
		}

		//check if there is a list join
		ArrayList joinTables = getJoinedTablesForRecordList();	

		//table is not in list then need to join
		if (joinTables.contains(tableName)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns true if the record list references detail columns but no detail columns are selected
	 */
	public final boolean isListOnly() {
		if (recordList.hasDetailReferenceColumns() && !hasDetailColumns()) {
			return true;
		}
		
		return false;
	}
	@Override
	public final void registerOutputs(Outputs outputs)
	{
		// Prefixing with this action's reference gives the same section order as resolveOutputs.
		search.writeOutputsWithPrefix(this.getActionRef(), outputs);
		recordList.collectPrefixedOutputs(this.getActionRef(), outputs);
		recordDetail.saveOutputsWithPrefix(this.getActionRef(), outputs);
	}
	//***** OPERATIONS
	@Override
	public final void refresh()
	{
		// tableList is emptied and refilled from every column list and join of the three parts
		// before the base refresh runs.
		tableList.clear();

		addTablesFromColumns(search.getSelectColumns());
		addTablesFromColumns(recordList.getSelectColumns());
		addTablesFromColumns(recordList.getOrderColumns());
		addTablesFromColumns(recordList.getJoins());
		addTablesFromColumns(recordDetail.getSelectColumns());
		addTablesFromColumns(recordDetail.getJoins());

		super.refresh();
	}

}
