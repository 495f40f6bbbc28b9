/*
 * Holds the settings for a generated search form: header and footer HTML, page format, button
 * title, the columns chosen for the search, and one per-column field for each column. Fields are
 * created lazily by getColumnField and keyed by table and column name, so
 * getUserInputColumnFields, writeXml and applyCriterias can all add fields as a side effect.
 * writeXml and readXml round-trip the columns, each column's field, the page format, the header
 * and footer references and the button title. applyCriterias turns each selected column into a
 * criterion on a SearchAction. buildFormHtml assembles the page from the header, form tag, input
 * rows, button and footer.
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

public class SearchBuilderActionSearch
  implements Cloneable
{
  /**
   * The constructor may replace the default header and footer HTML with snippet text; otherwise
   * they keep the default HtmlResult content.
   */
  private HtmlResult header = new HtmlResult();
  private HtmlResult footer = new HtmlResult();
  
  private BuilderActionPageFormat pageFormat = new BuilderActionPageFormat();
  private BuilderActionButtonTitle buttonTitle = new BuilderActionButtonTitle(1);
  
  /**
   * Ordered list of DSColumnAggregate; its order drives the order of XML columns, criteria and
   * form rows.
   */
  private ArrayList selectColumns = new ArrayList();
  /**
   * Stays null until the first field is created, and holds BuilderActionColumnField entries
   * matched by table and column name.
   */
  private ArrayList columnFields = null;
  
  public SearchBuilderActionSearch()
  {
    this.selectColumns = new ArrayList();
    SnippetTree tree = ZalrovanStudioApplication.getSnippetTree();
    // Without a snippet tree, the header and footer are left with their default HTML.
    if (tree != null)
    {
      this.header.html = tree.getSnippetContent("Builder Snippets", "Search", "Form Header");
      this.footer.html = tree.getSnippetContent("Builder Snippets", "Search", "Form Footer");
    }
  }
  
  @Override
  public Object clone()
  {
    SearchBuilderActionSearch action;
    try
    {
      // super.clone gives a shallow copy; the statements below replace every shared mutable
      // member.
      action = (SearchBuilderActionSearch)super.clone();
    }
    catch (Exception e)
    {
      // The fallback instance loads snippet text in its constructor, but the header and footer are
      // overwritten right after.
      action = new SearchBuilderActionSearch();
    }
    // Header, footer, page format, button title, each select column and each field are cloned, so
    // editing them on the copy leaves this object unchanged.
    action.header = ((HtmlResult)getHeader().clone());
    action.footer = ((HtmlResult)getFooter().clone());
    action.pageFormat = ((BuilderActionPageFormat)getPageFormat().clone());
    action.buttonTitle = ((BuilderActionButtonTitle)getButtonTitle().clone());
    action.selectColumns = new ArrayList();
    ListIterator iterator = this.selectColumns.listIterator();
    while (iterator.hasNext())
    {
      DSColumnAggregate column = (DSColumnAggregate)iterator.next();
      action.getSelectColumns().add((DSColumnAggregate)column.clone());
    }
    // A null field list stays null on the copy, so fields are still created lazily there.
    if (this.columnFields != null)
    {
      action.columnFields = new ArrayList();
      for (iterator = this.columnFields.listIterator(); iterator.hasNext();) {
        action.columnFields.add(((BuilderActionColumnField)iterator.next()).clone());
      }
    }
    return action;
  }
  
  /**
   * Appends a new field that is included and not required, without checking for an existing match,
   * so callers must look up first or start from a cleared list.
   */
  private BuilderActionColumnField addColumnField(DSColumnAggregate column)
  {
    if (this.columnFields == null) {
      this.columnFields = new ArrayList();
    }
    BuilderActionColumnField columnField = new BuilderActionColumnField(column);
    columnField.setIncluded(true);
    columnField.setRequired(false);
    this.columnFields.add(columnField);
    return columnField;
  }
  
  public BuilderActionButtonTitle getButtonTitle()
  {
    return this.buttonTitle;
  }
  
  /**
   * A getter that can mutate state: it returns the matching field, or creates and stores a default
   * one when none matches.
   */
  public BuilderActionColumnField getColumnField(DSColumnAggregate column)
  {
    BuilderActionColumnField result = getExistingColumnField(column.getTableName(), column.getColumnName());
    if (result == null) {
      result = addColumnField(column);
    }
    return result;
  }
  
  private BuilderActionColumnField getExistingColumnField(String tableName, String columnName)
  {
    if (this.columnFields == null) {
      return null;
    }
    ListIterator iterator = this.columnFields.listIterator();
    while (iterator.hasNext())
    {
      BuilderActionColumnField field = (BuilderActionColumnField)iterator.next();
      // Both names must match exactly, with case counting, and the first match in list order wins.
      if ((field.getTableName().equals(tableName)) && (field.getColumnName().equals(columnName))) {
        return field;
      }
    }
    return null;
  }
  
  public HtmlResult getFooter()
  {
    return this.footer;
  }
  
  public String getFooterHtml()
  {
    return this.footer.getHtml();
  }
  
  /**
   * Wraps the footer in newlines, so the footer "</body>" becomes "\n</body>\n"; an empty footer
   * yields just "\n".
   */
  private String getFormFooterHtml()
  {
    String html;
    if (this.footer.hasHtml())
    {
      StringBuilder buffer = new StringBuilder("\n");
      buffer.append(this.footer.getHtml());
      buffer.append("\n");
      html = buffer.toString();
    }
    else
    {
      html = "\n";
    }
    return html;
  }
  
  /**
   * The page format is placed into the header only when the header contains a closing head tag,
   * found case-insensitively.
   */
  private String getFormHeaderHtml()
  {
    if (this.header.hasHtml())
    {
      StringBuffer buffer = new StringBuffer(this.header.getHtml());
      int headIndex = this.header.getHtml().toLowerCase().indexOf("</head>");
      if (headIndex != -1)
      {
        // page format goes just before the closing head tag
        buffer.insert(headIndex, this.pageFormat.getHtmlString());
        buffer.append("\n");
        return new String(buffer);
      }
    }
    // When there is no header HTML, or no closing head tag, the header text is dropped and only
    // the page format plus a newline is returned.
    StringBuilder buffer = new StringBuilder(String.valueOf(this.pageFormat.getHtmlString()));
    buffer.append("\n");
    return buffer.toString();
  }
  
  /**
   * The form posts to actionName with two parameters, the user reference argument and _start=1.
   */
  private String getFormTagHtml(String actionName)
  {
    ArrayList params = new ArrayList();
    params.add("<@UserReferenceArgument>");
    params.add("_start=1");
    
    String method = "post";
    return BuilderActionBuilder.buildFormTag(method, actionName, params);
  }
  
  public HtmlResult getHeader()
  {
    return this.header;
  }
  
  public String getHeaderHtml()
  {
    return this.header.getHtml();
  }
  
  public BuilderActionPageFormat getPageFormat()
  {
    return this.pageFormat;
  }
  
  public ArrayList getSelectColumns()
  {
    return this.selectColumns;
  }
  
  /**
   * Returns null rather than an empty list when no selected column has an input field; the order
   * follows selectColumns, and missing fields are created along the way.
   */
  public ArrayList getUserInputColumnFields()
  {
    ArrayList result = null;
    ListIterator iterator = this.selectColumns.listIterator();
    while (iterator.hasNext())
    {
      DSColumnAggregate column = (DSColumnAggregate)iterator.next();
      BuilderActionColumnField field = getColumnField(column);
      if (field.isInput())
      {
        if (result == null) {
          result = new ArrayList();
        }
        result.add(field);
      }
    }
    return result;
  }
  
  /**
   * Resolves the header and footer HTML against the given outputs.
   */
  public final void writeOutputs(Outputs outputs)
  {
    this.header.resolveHtml(outputs);
    this.footer.resolveHtml(outputs);
  }
  
  /**
   * Writes one SearchPageColumn per selected column, then the page format, the header and footer
   * references and the button title, which is the order readXml reads them in.
   */
  protected final void writeXml(Element parent)
  {
    Element columnsElement = XmlUtil.addElement(parent, "SearchPageColumns");
    ListIterator iterator = this.selectColumns.listIterator();
    while (iterator.hasNext())
    {
      DSColumnAggregate column = (DSColumnAggregate)iterator.next();
      
      Element columnElement = XmlUtil.addElement(columnsElement, "SearchPageColumn");
      XmlUtil.setAttributeValue(columnElement, "DataType", column.getDataTypeText());
      // Length is written as a decimal string, for example "40", which readXml parses back with
      // Integer.parseInt.
      XmlUtil.setAttributeValue(columnElement, "Length", new StringBuilder().append(column.getColumnSize()).toString());
      XmlUtil.setBooleanAttribute(columnElement, "PrimaryKey", column.isPrimaryKey());
      XmlUtil.addSafeElement(columnElement, "ColumnName", column.getQuotedColumnName());
      XmlUtil.addSafeElement(columnElement, "TableName", column.getTableName());
      XmlUtil.addSafeElement(columnElement, "TableOwner", column.getTableOwner());
      
      // This creates a default field for any column that lacks one, so every written column
      // carries field data.
      BuilderActionColumnField field = getColumnField(column);
      XmlUtil.setAttributeValue(columnElement, "Operator", field.getOperatorText());
      field.saveToXml(columnElement);
    }
    this.pageFormat.writeToElement(parent);
    this.header.writeRef(parent, "HeaderOutput");
    this.footer.writeRef(parent, "FooterOutput");
    
    this.buttonTitle.writeXml(parent);
  }
  
  /**
   * Both lists are cleared first, so the addColumnField calls below cannot leave duplicates. A
   * Length value that is not an integer throws NumberFormatException part way through the read.
   */
  protected final void readXml(Element parent)
  {
    this.selectColumns.clear();
    if (this.columnFields != null) {
      this.columnFields.clear();
    }
    Element columnsElement = XmlUtil.getChildElement("SearchPageColumns", parent);
    if (columnsElement != null)
    {
      NodeList nodeList = columnsElement.getChildNodes();
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        Node node = nodeList.item(i);
        // The SearchPageColumn name is matched ignoring case, while HeaderOutput and FooterOutput
        // below need exact case.
        if (((node instanceof Element)) && (node.getNodeName().equalsIgnoreCase("SearchPageColumn")))
        {
          Element columnElement = (Element)node;
          
          DSColumnAggregate column = new DSColumnAggregate();
          column.setDataTypeFromText(XmlUtil.getAttributeValue(columnElement, "DataType"));
          column.setColumnSize(Integer.parseInt(XmlUtil.getAttributeValue(columnElement, "Length")));
          column.setPrimaryKey(XmlUtil.getAttributeBooleanValue(columnElement, "PrimaryKey"));
          // Primary key columns are always marked unselected on load.
          if (column.isPrimaryKey()) {
            column.setSelected(false);
          }
          // writeXml stores the quoted column name, and it is read back through the unquoted
          // setter.
          column.setColumnNameUnquoted(XmlUtil.getText(XmlUtil.getChildElement("ColumnName", columnElement)));
          
          column.setTableName(XmlUtil.getText(XmlUtil.getChildElement("TableName", columnElement)));
          column.setTableOwner(XmlUtil.getText(XmlUtil.getChildElement("TableOwner", columnElement)));
          this.selectColumns.add(column);
          
          BuilderActionColumnField field = addColumnField(column);
          field.setOperatorText(XmlUtil.getAttributeValue(columnElement, "Operator"));
          field.loadFromXml(columnElement);
        }
      }
    }
    this.pageFormat.readFromElement(parent);
    
    // Only direct children of parent are scanned for the header and footer references.
    NodeList nodeList = parent.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      Node node = nodeList.item(i);
      if ((node instanceof Element))
      {
        Element element = (Element)node;
        String nodeName = element.getNodeName();
        if (nodeName.equals("HeaderOutput"))
        {
          this.header.readRef(element);
        }
        else if (nodeName.equals("FooterOutput"))
        {
          this.footer.readRef(element);
        }
      }
    }
    this.buttonTitle.readXml(parent);
  }
  
  /**
   * Adds one criterion per selected column, in list order. The value is either the field's
   * database value or a reference to the result of a separate SQL action added to the query.
   */
  public final void applyCriterias(QuerySpecification query, SearchAction action)
  {
    ListIterator iterator = this.selectColumns.listIterator();
    while (iterator.hasNext())
    {
      DSColumnAggregate column = (DSColumnAggregate)iterator.next();
      
      DSColumnCriteria criteria = new DSColumnCriteria(column);
      
      BuilderActionColumnField field = getColumnField(column);
      
      // a fixed value of type 2 is fetched by a separate SQL action
      DirectDBMSAction sqlAction = null;
      // A separate SQL action is built only for a field that is not an input and whose fixed value
      // is 2.
      if ((!field.isInput()) && (field.getFixedValue() == 2))
      {
        sqlAction = new DirectDBMSAction();
        // The name requested for the child is the column name plus "_SQL"; for column "price" the
        // request is "price_SQL".
        sqlAction.setID(query.getRootSpecification().getActionNameForNewChild(new StringBuilder(String.valueOf(field.getColumnName())).append("_SQL").toString()));
        sqlAction.setSqlText(field.getValueForFixedValue());
        sqlAction.setSearchAction(action);
        query.addChild(sqlAction);
      }
      if (sqlAction == null)
      {
        criteria.setValue(field.getDBColumnValue());
      }
      else
      {
        // With an action ID of "price_SQL", the value becomes "<@ACTIONRESULT price_SQL 1>".
        criteria.setValue(new StringBuilder("<@ACTIONRESULT ").append(sqlAction.getID()).append(" 1>").toString());
      }
      criteria.setOperator(field.getDBOperatorDescript());
      // A required field's criterion is kept even when its value is empty.
      criteria.setIncludeIfEmpty(field.isRequired());
      action.getCriterias().add(criteria);
    }
  }
  
  /**
   * Concatenates, in order, the header with the page format, the form tag, a table of input rows,
   * the button, the closing form tag and the footer, and stores the result on the action.
   */
  public final void buildFormHtml(ResultAction action, String actionName)
  {
    String html = getFormHeaderHtml();
    
    html = html + getFormTagHtml(actionName);
    html = html + "\n<table>";
    
    ArrayList fields = getUserInputColumnFields();
    // With no input fields, the table is emitted empty, as "<table>" followed by "</table>".
    if (fields != null)
    {
      ListIterator iterator = fields.listIterator();
      while (iterator.hasNext())
      {
        BuilderActionColumnField field = (BuilderActionColumnField)iterator.next();
        html = html + "\n" + field.getHtmlString();
      }
    }
    html = html + "\n</table>";
    
    html = html + "\n" + this.buttonTitle.getHtmlString();
    html = html + "\n</form>";
    html = html + getFormFooterHtml();
    
    action.setResultHTML(html);
  }
  
  public final void setFooterHtml(String footer)
  {
    this.footer.html = footer;
  }
  
  public final void setHeaderHtml(String header)
  {
    this.header.html = header;
  }
  
  /**
   * Stores the header and footer under prefixed output names; the prefix "Search1" gives
   * "Search1.SearchHeader" and "Search1.SearchFooter".
   */
  public final void writeOutputsWithPrefix(String prefix, Outputs outputs)
  {
    this.header.storeOutput(new StringBuilder(String.valueOf(prefix)).append(".SearchHeader").toString(), outputs);
    this.footer.storeOutput(new StringBuilder(String.valueOf(prefix)).append(".SearchFooter").toString(), outputs);
  }
}
