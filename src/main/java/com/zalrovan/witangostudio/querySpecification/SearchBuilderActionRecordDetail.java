/*
 * Holds the settings for a search's record detail page: the columns shown, their joins, per-column
 * field settings, the header, footer, delete-response and update-response HTML, the page format
 * and the button titles. fillSearchAction copies the columns and joins into a SearchAction and
 * builds its result HTML from three parts: the header with the page format inserted, a rows body
 * with optional update and delete forms, and the footer. groupUpdateColumnsByTable builds the
 * table-to-columns map, and it must run before hasUpdateColumns, the update form or
 * addUpdateActions can see any update columns. writeXml and readXml save and restore this state,
 * and every path shares the lazily created field settings keyed by table and column name.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.snippetsView.SnippetTree;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchBuilderActionRecordDetail extends SearchBuilderActionRecord
{
    // html input output for page
    private HtmlResult header;
    /**
     * Appended after the rows body by getSearchResultHtmlFooter, or left out when it has no html.
     */
    private HtmlResult footer;
    /**
     * Delete and update response HTML become the result HTML of the ResultAction that
     * addDeleteAction and addUpdateActions add after their actions.
     */
    private HtmlResult deleteResponse;
    private HtmlResult updateResponse;
    
    // PageFormat
    private BuilderActionPageFormat pageFormat;
    
    // update and delete button titles
    private BuilderActionButtonTitle buttonTitle;
    
    // columns to be displayed on page
    private ArrayList selectColumns;
    
    // join columns
    private ArrayList joins;
    
    // updated columns grouped by table
    private HashMap  updateColumnsByTable;
    
    // updateable table for delete
    private String deleteTable;
    
    // display delete button and columns for delete table
    private boolean deleteFromTable;

    // field settings for the displayed columns
    private ArrayList columnFields;
    
    /**
     * Starts with new HTML results, a default page format, button titles built with 2, empty
     * column and join lists and deleting turned off. columnFields and updateColumnsByTable stay
     * null until createColumnField or groupUpdateColumnsByTable first needs them.
     */
    public SearchBuilderActionRecordDetail()
    {
        header = new HtmlResult(); 
        footer = new HtmlResult();
        deleteResponse = new HtmlResult();
        updateResponse = new HtmlResult();
        pageFormat = new BuilderActionPageFormat();
        buttonTitle = new BuilderActionButtonTitle(2);
        
        selectColumns = new ArrayList();
        joins = new ArrayList();
        deleteFromTable = false;
   
        // When no snippet tree is available, the four HTML results keep what their constructors
        // gave them.
        SnippetTree snippetTree = ZalrovanStudioApplication.getSnippetTree();
        if(snippetTree != null)
        {
            // Each default comes from a snippet under the "Builder Snippets" and "Search" groups.
            header.html = snippetTree.getSnippetContent("Builder Snippets", "Search", "Record Detail Header");
            footer.html = snippetTree.getSnippetContent("Builder Snippets", "Search", "Record Detail Footer");
            deleteResponse.html = snippetTree.getSnippetContent("Builder Snippets", "Search", "Delete Response");
            updateResponse.html = snippetTree.getSnippetContent("Builder Snippets", "Search", "Update Response");
        }
    }

    @Override
    public Object clone()
    {
        SearchBuilderActionRecordDetail clone;
        try
        {
            clone = (SearchBuilderActionRecordDetail) super.clone();
        }
        catch (Exception e)
        {
            // If super.clone throws, a fresh instance is used instead, so deleteTable and
            // deleteFromTable then hold constructor defaults rather than this object's values.
            clone = new SearchBuilderActionRecordDetail();
        }
        
        clone.header = (HtmlResult) getHeader().clone(); 
        clone.footer = (HtmlResult) getFooter().clone();
        clone.deleteResponse = (HtmlResult) getDeleteResponse().clone();
        clone.updateResponse = (HtmlResult) updateResponse.clone();
        
        clone.pageFormat = (BuilderActionPageFormat) getPageFormat().clone();
        
        clone.buttonTitle = (BuilderActionButtonTitle) getButtonTitle().clone();
        
        // Each list is rebuilt from cloned items, so adding or removing columns or joins on the
        // clone leaves this object's lists unchanged.
        clone.selectColumns = new ArrayList();
        for (Iterator iter = selectColumns.listIterator(); iter.hasNext();)
        {
            DSColumnAggregate column = (DSColumnAggregate) iter.next();
            clone.getSelectColumns().add((DSColumnAggregate) column.clone());
        }
        
        clone.joins = new ArrayList();
        for (Iterator iter = joins.listIterator(); iter.hasNext();)
        {
            DSColumnJoin join = (DSColumnJoin) iter.next();
            clone.getJoins().add((DSColumnJoin) join.clone());
        }
        
        // The fields are cloned, and the update map is copied into new containers for the clone.
        if (columnFields != null)
        {
            clone.columnFields = new ArrayList();
            for (Iterator iter = columnFields.listIterator(); iter.hasNext();)
                clone.columnFields.add(((BuilderActionRecordDetailField) iter.next()).clone());
        }
        if (updateColumnsByTable != null)
        {
            clone.updateColumnsByTable = new HashMap();
            for (Iterator iter = updateColumnsByTable.keySet().iterator(); iter.hasNext();)
            {
                Object table = iter.next();
                // The per-table lists are new ArrayLists, but they hold the same column objects as
                // this object's lists, not the clones placed in clone.selectColumns.
                clone.updateColumnsByTable.put(table, new ArrayList((ArrayList) updateColumnsByTable.get(table)));
            }
        }
        
        return clone;
    }
    
    /**
     * Appends without a duplicate check, so callers first look for an existing field
     * (getColumnField) or clear the list beforehand (readXml), to avoid two fields for one table
     * and column.
     */
    private BuilderActionRecordDetailField createColumnField(DSColumnAggregate column)
    {
        if (columnFields == null)
            columnFields = new ArrayList();
        
        BuilderActionRecordDetailField field = new BuilderActionRecordDetailField(column);
        
        columnFields.add(field);
        
        return field;
    }
    
    /**
     * The DeleteAction is added before its ResultAction, so the response follows the delete among
     * querySpec's children. The response ID is built from "DeleteResponse" by the root
     * specification, so it stays unique among the existing actions.
     */
    public final void addDeleteAction(DatasourceSpecification dataSource, QuerySpecification querySpec)
    {
        DeleteAction delete = new DeleteAction();
        delete.copyDataSourcesFrom(dataSource);

        // Without primary-key criteria for the delete table, the delete is still added, but with
        // no criteria at all.
        DSColumnCriteria criteria = getPrimaryCriteria(getDeleteTable());
        if (criteria != null)
            delete.addCriteria(criteria);
        
        delete.refresh();
        querySpec.addChild(delete);

        ResultAction resultAction = new ResultAction();
        resultAction.setResultHTML(getDeleteResponseHtml());
        resultAction.setID(querySpec.getRootSpecification().getActionNameForNewChild("DeleteResponse"));
        querySpec.addChild(resultAction);
    }

    /**
     * A null map adds nothing, not even the response. An empty map still adds the UpdateResponse
     * result. For example, {orders:[qty, price], customers:[name]} adds two UpdateActions, one per
     * table in HashMap iteration order, followed by one UpdateResponse ResultAction.
     */
    public final void addUpdateActions(DatasourceSpecification dataSource, QuerySpecification querySpec)
    { 
        if (updateColumnsByTable == null)
            return; 

        for (Iterator iter = updateColumnsByTable.keySet().iterator(); iter.hasNext();)
        {
            String table = (String) iter.next();
            ArrayList columns = (ArrayList) updateColumnsByTable.get(table);

            UpdateAction update = new UpdateAction();
            // The action's default ID is passed through the root specification to get a name that
            // is not yet taken.
            update.setID(querySpec.getRootSpecification().getActionNameForNewChild(update.getID()));
            
            DSColumnCriteria criteria = getPrimaryCriteria(table);
            if (criteria != null)
                update.addCriteria(criteria);

            for (Iterator iterColumns = columns.iterator(); iterColumns.hasNext();)
            {
                DSColumnAggregate aggregate = (DSColumnAggregate) iterColumns.next();
                // getColumnField creates a default field for a column that has none, so every
                // listed column gets a value.
                BuilderActionRecordDetailField columnField = getColumnField(aggregate);

                DSColumnValue dsColumnValue = new DSColumnValue(aggregate);
                dsColumnValue.setValue(columnField.getDBColumnValue());
                update.getValueList().add(dsColumnValue);
            }
            querySpec.addChild(update);
            // Data sources are copied after the action is attached to querySpec, and refresh runs
            // last, once both are in place.
            update.copyDataSourcesFrom(dataSource);
            update.refresh(); 
        }

        ResultAction resultAction = new ResultAction();
        resultAction.setResultHTML(getUpdateResponseHtml());
        resultAction.setID(querySpec.getRootSpecification().getActionNameForNewChild("UpdateResponse"));
        querySpec.addChild(resultAction);
    }
    
    public BuilderActionButtonTitle getButtonTitle()
    {
        return buttonTitle;
    }
    
    /**
     * Looks up the field by table name and column name and creates and stores one on the first
     * request. Later calls for orders.qty therefore return the same field object, whose settings
     * all the other methods read.
     */
    public BuilderActionRecordDetailField  getColumnField(DSColumnAggregate column)
    {
        BuilderActionRecordDetailField field = getExistingColumnField(column.getTableName(), column.getColumnName());
        if(field == null)
            field = createColumnField(column);
        return field;
    }
    
    public HtmlResult getDeleteResponse()
    {
        return deleteResponse;
    }
    
    public String  getDeleteResponseHtml()
    {
        return deleteResponse.getHtml();
    }
    
    public String getDeleteTable()
    {
        return deleteTable;
    }
    
    /**
     * Linear scan that returns the first field whose table and column names both match, or null
     * when none match or no field was ever created.
     */
    private BuilderActionRecordDetailField getExistingColumnField(String tableName, String columnName)
    {
        if (columnFields == null)
            return null;
        for (ListIterator listiterator = columnFields.listIterator(); listiterator.hasNext();)
        {
            BuilderActionRecordDetailField field = (BuilderActionRecordDetailField) listiterator.next();
            if (field.getTableName().equals(tableName) && field.getColumnName().equals(columnName))
                return field;
        }
        return null;
    }
    
    public HtmlResult getFooter()
    {
        return footer;
    }
    
    public String getFooterHtml()
    {
        return footer.getHtml();
    }
    
    public HtmlResult getHeader()
    {
        return header;
    }
    
    public String getHeaderHtml()
    {
        return header.getHtml(); 
    }
    
    public ArrayList getJoins()
    {
        return joins;
    }
    
    public BuilderActionPageFormat getPageFormat()
    {
        return pageFormat;
    }
    
    private String getSearchResultHtmlBody()
    {
        StringBuilder buf = new StringBuilder();
        
        buf.append("<@ROWS>\n");
        // add form tag if we have updateable data
        if (hasUpdateColumns())
        {
            buf.append(this.getUpdateFormHeader());
            buf.append('\n');
        }
        
        buf.append("<table>\n");

        DSColumnAggregate field;
        String html;
        // Columns are emitted in selectColumns order, each through its own field's HTML.
        Iterator it = selectColumns.iterator();
        while (it.hasNext()) 
        {
            // Get customised html for the field
            field = (DSColumnAggregate) it.next();
            html = getColumnField(field).getHtmlString();
            buf.append(html);
        }

        buf.append("\n</table>\n");

        // The form is closed only when hasUpdateColumns opened it above; both checks use the same
        // test, so the opening and closing tags stay paired.
        if (hasUpdateColumns())
        {
            buf.append(buttonTitle.getHtmlString());
            buf.append(BuilderActionBuilder.formEnd());
        }

        // The delete form needs both the flag and a non-empty table name. With the flag set but
        // deleteTable empty or null, no delete form is written.
        if (deleteFromTable && !StringUtil.isEmpty(deleteTable))
        {
            TablePrimaryId primary = getTablePrimaryColumn(deleteTable);
        
            buf.append(BuilderActionBuilder.buildFormTagWithValue("post", null, null));
            buf.append("\n<input type=hidden name=\"_function\" value=\"delete\">\n");
            // When no primary column is found for the table, the delete form posts only the
            // function and user-reference inputs, with no key.
            if(primary != null)
            {
                buf.append("<input type=hidden name=\"");
                buf.append(primary.getTableId());              
                // Each row's delete form posts its own key through a Zalrovan column tag. For table
                // "orders" and column "id" this emits value="<@COLUMN "orders.id">">, so the
                // quotes around the tag nest inside the attribute quotes.
                buf.append("\" value=\"<@COLUMN \"");
                buf.append(primary.getPrimaryColumn().getTableName());
                buf.append('.');
                buf.append(primary.getPrimaryColumn().getColumnName());
                buf.append("\">\">\n");
            }
            buf.append("<input type=hidden name=\"_userReference\" value=\"<@UserReference>\">\n");
            buf.append(buttonTitle.getDeleteButtonHtmlString());
            buf.append(BuilderActionBuilder.formEnd());
        }
            
        buf.append("</@ROWS>\n");
        
        return buf.toString();
    }
    
    private String getSearchResultHtmlFooter()
    {
        String html;
        if (footer.hasHtml())
            html = footer.getHtml();
        else
            html = "";
        
        return html; 
    }

    /**
     * The search for </head> ignores case, and the page format is inserted at that position in the
     * original html. For example, "<html><head><title>X</title></head>" becomes
     * "<html><head><title>X</title>" plus the format plus "</head>". Without header html, or
     * without a </head> tag, only the page format is returned and the header html is dropped.
     */
    private String getSearchResultHtmlHeader()
    {
        // The page format is inserted into the header html before </head>
        if (header.hasHtml())
        {
            StringBuffer htmlBuffer = new StringBuffer(header.getHtml());
            int headEndIndex = header.getHtml().toLowerCase().indexOf("</head>");
            if (headEndIndex != -1)
            {
                htmlBuffer.insert(headEndIndex, pageFormat.getHtmlString());
                return new String(htmlBuffer) + "\n";
            }
        }
        return pageFormat.getHtmlString() + "\n";
    }
    
    public ArrayList getSelectColumns()
    {
        return selectColumns;
    }
    
    /**
     * Returns distinct table names in first-seen order, skipping expressions and columns with an
     * empty table name. For example, orders.id, orders.qty and customers.name give [orders,
     * customers].
     */
    public ArrayList getSelectedTables()
    {
        ArrayList tablesSelected = new ArrayList();
        for (ListIterator listiterator = selectColumns.listIterator(); listiterator.hasNext();)
            
        {
            Object obj = listiterator.next();
            if ((obj instanceof DSColumn))
            {
                DSColumn dsColumn = (DSColumn) obj;
                
                if (!dsColumn.isExpression() && dsColumn.getTableName().length() > 0
                        && !tablesSelected.contains(dsColumn.getTableName()))
                    tablesSelected.add(dsColumn.getTableName());
            }
        }
        return tablesSelected;
    }
    
    /**
     * Adds one argument per update table whose primary-id HTML string is not null, then the
     * user-reference argument last. All of them go into a post form tag for the "update" function.
     */
    private String getUpdateFormHeader()
    {
        if (!hasUpdateColumns())
            return "";
        
        ArrayList arguments = new ArrayList();
        Iterator tablekeyIterator = updateColumnsByTable.keySet().iterator();
        while (tablekeyIterator.hasNext())
        {
            String tableName = (String)tablekeyIterator.next();
            String pkey = getTablePrimaryColumnIdHtmlString(tableName);
            if(pkey!=null)
                arguments.add(pkey);
        }
        
        arguments.add("<@UserReferenceArgument>");
        return BuilderActionBuilder.buildFormTag("post", "update", arguments);
    }
    
    public String getUpdateResponseHtml()
    {
        return updateResponse.getHtml();
    }
    
    /**
     * True only after groupUpdateColumnsByTable has found at least one input-mode field; a null or
     * emptied map both give false.
     */
    public final boolean hasUpdateColumns()
    {
        return (updateColumnsByTable != null && !updateColumnsByTable.isEmpty());
    }
    
    /**
     * Each of the four HTML results is resolved against the same outputs, in a fixed order.
     */
    public final void saveOutputs(Outputs bqoOutputs)
    {
        header.resolveHtml(bqoOutputs);
        footer.resolveHtml(bqoOutputs);
        deleteResponse.resolveHtml(bqoOutputs);
        updateResponse.resolveHtml(bqoOutputs);
    }
    
    public final boolean isDeleteFromTable()
    {
        return deleteFromTable;
    }
    
    /**
     * Writes one DetailsPageColumn per selected column, in list order. JoinCriteria is written
     * only when there are joins, and DeleteFromTable only when deleting is on, with the delete
     * table name as its text.
     */
    protected final void writeXml(Element parent)
    {
        Element columns = XmlUtil.addElement(parent, "DetailsPageColumns");

        for (Iterator iter = selectColumns.listIterator(); iter.hasNext();)
        {
            DSColumnAggregate column = (DSColumnAggregate) iter.next();
            Element columnXML = XmlUtil.addElement(columns, "DetailsPageColumn");
            XmlUtil.setAttributeValue(columnXML, "DataType", column.getDataTypeText());
            XmlUtil.setAttributeValue(columnXML, "Length", Integer.toString(column.getColumnSize()));
            XmlUtil.setBooleanAttribute(columnXML, "PrimaryKey", column.isPrimaryKey());
            // The name is written through getQuotedColumnName, and readXml reads it back through
            // setColumnNameUnquoted.
            XmlUtil.addSafeElement(columnXML, "ColumnName", column.getQuotedColumnName());
            XmlUtil.addSafeElement(columnXML, "TableName", column.getTableName());
            XmlUtil.addSafeElement(columnXML, "TableOwner", column.getTableOwner());
            // getColumnField creates default settings for a column that has none, so every written
            // column carries field settings.
            BuilderActionRecordDetailField field= getColumnField(column);
            field.writeXml(columnXML);
        }
        
        if (joins.size() > 0)
            writeJoinCriteria(XmlUtil.addElement(parent, "JoinCriteria"));
        
        pageFormat.writeToElement(parent);
        
        header.writeRef(parent, "HeaderOutput");
        footer.writeRef(parent, "FooterOutput");
        deleteResponse.writeRef(parent, "DeleteResponse");
        updateResponse.writeRef(parent, "UpdateResponse");
        buttonTitle.writeXml(parent);
        if (deleteFromTable)
            XmlUtil.addTextElement(parent, "DeleteFromTable", deleteTable);
    }
    
    /**
     * The first pass reads columns, joins and the delete table. The page format is read from the
     * parent, a second pass reads the four HTML references, and the button titles are read last.
     * Most element names match without regard to case, but HeaderOutput, FooterOutput and JoinItem
     * must match exactly.
     */
    protected final void readXml(Element parent)
    {
        for (int i = 0; i < parent.getChildNodes().getLength(); i++)
        {
            Node node = parent.getChildNodes().item(i);
            if (!(node instanceof Element))
                continue;
            Element element = (Element) node;
            String elementName = element.getNodeName();
            
            if (elementName.equalsIgnoreCase("DetailsPageColumns"))
            {
                // Both lists are cleared together so that fields stay in step with columns.
                // Otherwise old fields with the same table and column would be found first by
                // getExistingColumnField.
                selectColumns.clear();
                if(columnFields!=null)
                    columnFields.clear();
                NodeList columns = element.getChildNodes();
                for (int ii = 0; ii < columns.getLength(); ii++)
                {
                    Node columnNode = columns.item(ii);
                    if (!(columnNode instanceof Element))
                        continue;
                    Element columnElement = (Element) columnNode;
                    if (columnElement.getNodeName().equalsIgnoreCase("DetailsPageColumn"))
                    {
                        DSColumnAggregate column = new DSColumnAggregate();
                        column.setDataTypeFromText(XmlUtil.getAttributeValue(columnElement, "DataType"));
                        // A Length that is not a decimal integer makes parseInt throw
                        // NumberFormatException, which ends the read partway through.
                        column.setColumnSize(Integer.parseInt(XmlUtil.getAttributeValue(columnElement, "Length")));
                        column.setPrimaryKey(XmlUtil.getAttributeBooleanValue(columnElement, "PrimaryKey"));
                        // Primary-key columns are read back as not selected.
                        if (column.isPrimaryKey())
                        {
                            column.setSelected(false);
                        }
                        
                        Element columnnameElem = XmlUtil.getChildElement("ColumnName", columnElement);
                        String columnName = XmlUtil.getText(columnnameElem);
                        column.setColumnNameUnquoted(columnName);
                        
                        Element tablenameElem = XmlUtil.getChildElement("TableName", columnElement);
                        String tableName = XmlUtil.getText(tablenameElem);
                        column.setTableName(tableName);
                        column.setTableOwner(XmlUtil.getText(XmlUtil.getChildElement("TableOwner", columnElement)));
                        
                        selectColumns.add(column);
                        // createColumnField is called directly because the list was just cleared;
                        // if the XML repeats a table and column, a second field is added but
                        // lookups return the first.
                        BuilderActionRecordDetailField field=  createColumnField(column);
                        field.readXml(columnElement);
                    }
                }
            }
            else if (elementName.equalsIgnoreCase("JoinCriteria"))
            {
                joins.clear();
                NodeList join = element.getChildNodes();
                for (int ii = 0; ii < join.getLength(); ii++)
                {
                    Node joinNode = join.item(ii);
                    if ((joinNode instanceof Element) && ((Element) joinNode).getNodeName().equals("JoinItem"))
                    {
                        Element joinEl = (Element) joinNode;
                        DSColumnJoin dsJoin = new DSColumnJoin();
                        dsJoin.fromXml(joinEl);
                        joins.add(dsJoin);
                    }
                }
            }
            else if (elementName.equalsIgnoreCase("DeleteFromTable"))
            {
                deleteFromTable = true;
                deleteTable = XmlUtil.getText(element);
            }
        }
        
        pageFormat.readFromElement(parent);
        NodeList childList = parent.getChildNodes();
        // Second pass over the same children, this time for the HTML output references.
        for (int i = 0; i < childList.getLength(); i++)
        {
            Node node = childList.item(i);
            if (!(node instanceof Element))
                continue;
            Element element = (Element) node;
            String elementName = element.getNodeName();
            if (elementName.equals("HeaderOutput"))
            {
                header.readRef(element);
            }
            else if (elementName.equals("FooterOutput"))
            {
                footer.readRef(element);
            }
            else if (elementName.equalsIgnoreCase("DeleteResponse"))
            {
                deleteResponse.readRef(element);
            }
            else if (elementName.equalsIgnoreCase("UpdateResponse"))
            {
                updateResponse.readRef(element);
            }
        }
        
        buttonTitle.readXml(parent);
    }
    
    private void writeJoinCriteria(Element elementXML)
    {
        for (Iterator iter = joins.listIterator(); iter.hasNext();)
        {
            DSColumnJoin join = (DSColumnJoin) iter.next();
            join.toXml(elementXML);
        }
    }
    
    public final void setDeleteFromTable(boolean deleteFromTable)
    {
        this.deleteFromTable = deleteFromTable;
    }
    
    /**
     * Columns already held by the search action, as judged by contains, are skipped; the others
     * are added as clones. Joins are appended as clones with no such check, so calling this twice
     * adds every join twice.
     */
    public final void fillSearchAction(SearchAction searchAction)
    {
        for (Iterator iter = selectColumns.listIterator(); iter.hasNext();)
        {
            DSColumnAggregate column = (DSColumnAggregate) iter.next();
            if(!searchAction.getSelectColumns().contains(column))
                searchAction.getSelectColumns().add((DSColumnAggregate) column.clone());
        }
        
        for (Iterator iter = joins.listIterator(); iter.hasNext();)
        {
            DSColumnJoin join = (DSColumnJoin) iter.next();
            searchAction.getJoins().add((DSColumnJoin) join.clone());
        }
        
        // The result HTML is the header, then the rows body, then the footer, in that order.
        String html = getSearchResultHtmlHeader();
        html +=  getSearchResultHtmlBody();
        html +=  getSearchResultHtmlFooter();
        searchAction.setResultHTML(html);
    }
    
    /**
     * The setters assign the html directly and do not resolve it against outputs.
     */
    public final void setDeleteResponseHtml(String html)
    {
        deleteResponse.html = html; 
    }
    
    public final void setDeleteTable(String deleteTable)
    {
        this.deleteTable = deleteTable;
    }
    
    public final void setFooterHtml(String html)
    {
        footer.html = html; 
    }
    
    public final void setHeaderHtml(String html)
    {
        header.html = html; 
    }
     
    /**
     * Rebuilds the map from fields in input mode. For example, orders.qty (input), orders.id (not
     * input) and customers.name (input) give {orders:[qty], customers:[name]}. The map is created,
     * with initial capacity 5, only when the first input field is found. With no input fields, the
     * map stays null, or stays empty after clear.
     */
    public final void groupUpdateColumnsByTable()
    {
        if (updateColumnsByTable != null)
            updateColumnsByTable.clear();
        
        for(ListIterator iter = selectColumns.listIterator(); iter.hasNext();)
        {
            DSColumnAggregate column = (DSColumnAggregate) iter.next();
            BuilderActionRecordDetailField cField = getColumnField(column);
            if (!cField.isInputMode())
                continue;
            
            if (updateColumnsByTable == null)
            {
                int initialCapacity = 5;
                updateColumnsByTable = new HashMap(initialCapacity);
            }
            
            // find the list of columns for the table
            ArrayList tableColumns = (ArrayList) updateColumnsByTable
                    .get(cField.getTableName());
            if (tableColumns == null) // this is the first column for this
                                      // table so make a new list
            {
                tableColumns = new ArrayList();
                tableColumns.add(column);
                updateColumnsByTable.put(column.getTableName(),
                        tableColumns);
            }
            else
            {
                // A column already in the table's list, as judged by contains, is not added twice.
                if (!tableColumns.contains(column))
                    tableColumns.add(column);
            }
        }
    }
    
    public final void setUpdateResponseHtml(String html)
    {
        updateResponse.html = html; 
    }
    
    /**
     * Stores each HTML under the prefix plus a fixed suffix. For example, prefix "Search1" gives
     * "Search1.DetailsHeader", "Search1.DetailsFooter", "Search1.DetailsDelete" and
     * "Search1.DetailsUpdate".
     */
    public final void saveOutputsWithPrefix(String prefix, Outputs bqoOutputs)
    {
        header.storeOutput(prefix+".DetailsHeader", bqoOutputs);
        footer.storeOutput(prefix+".DetailsFooter", bqoOutputs);
        deleteResponse.storeOutput(prefix+".DetailsDelete", bqoOutputs);
        updateResponse.storeOutput(prefix+".DetailsUpdate", bqoOutputs);
    }
}
