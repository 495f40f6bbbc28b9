/*
 * Describes an insert made of DSColumnValue column and value pairs, plus an auto-commit flag. The
 * table list from the superclass is derived from these values in refresh, but only when that list
 * is empty. saveToXml rebuilds the data dictionary from the values before the superclass runs,
 * then adds AutoCommit and the ValueList elements. loadFromXml reads them back and then fills the
 * column types.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.InsertActionWindow;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Insert Action describes the insertion of values into database tables.
 * 
 */
public class InsertAction extends DatasourceSpecification implements Cloneable
{
  private boolean   autoCommit = true;
  /**
   * Holds only DSColumnValue items, which are cast back from the untyped list when used.
   */
  private ArrayList valueList  = new ArrayList();

  public InsertAction()
  {
    super("insr");
    setResultDocumentModes(true, false, true);
  }

  @Override
  public final void collectNames(ArrayList paramList)
  {
    // For an expression value, the column name is collected before the value; otherwise only the
    // value is collected.
    if (valueList != null)
    {
      Iterator paramsIt = valueList.iterator();
      while (paramsIt.hasNext())
      {
        DSColumnValue value = (DSColumnValue) paramsIt.next();
        if (value.isExpression())
          paramList.add(value.getColumnName());
        paramList.add(value.getValue());
      }
    }
  }

  /**
   * Rebuilds the table list from the value list after the values were edited.
   */
  public final void syncValueList()
  {
    // refresh only derives tables when the list is empty, so clearing it first makes the tables be
    // rebuilt from the edited values.
    tableList.clear();
    refresh();
  }

  public final void addValue(DSColumnValue value)
  {
    valueList.add(value);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object clone()
  {
    InsertAction qspec = (InsertAction) super.clone();

    // Each value is cloned into a new list, so editing the copy's values leaves the original's
    // list and items alone.
    if (qspec.valueList != null)
    {
      qspec.valueList = new ArrayList();
      ListIterator it = valueList.listIterator();
      while (it.hasNext())
      {
        DSColumnValue value = (DSColumnValue) ((DSColumnValue) it.next()).clone();
        qspec.addValue(value);
      }
    }

    return qspec;
  }

  @Override
  protected final ActionWindow createActionWindow()
  {
    return new InsertActionWindow("insert", this);
  }

  public boolean getAutoCommit()
  {
    return autoCommit;
  }

  public ArrayList getValueList()
  {
    return valueList;
  }

  @Override
  protected final void saveToXml(Element e)
  {
    // Cleared and refilled before super.saveToXml, so the superclass sees a dictionary built only
    // from the current values.
    dataDictionary.clear();
    fillDictionaryFromColumns(valueList);

    super.saveToXml(e);

    // And the value list info:
    XmlUtil.setBooleanAttribute(e, "AutoCommit", getAutoCommit());

    // An empty list writes no ValueList element, and loadFromXml then leaves the list empty.
    if (valueList.size() != 0)
    {
      Element componentNode = XmlUtil.addElement(e, "ValueList");
      Iterator iter = valueList.iterator();
      while (iter.hasNext())
      {
        DSColumnValue value = (DSColumnValue) iter.next();
        Element componentElement = XmlUtil.addElement(componentNode, "ValueItem");
        value.toXml(componentElement);
      }
    }
  }

  @Override
  protected final void loadFromXml(Element e)
  {
    super.loadFromXml(e);
    
    // A missing attribute replaces the true default with whatever the XmlUtil helper returns.
    autoCommit = XmlUtil.getAttributeBooleanValue(e, "AutoCommit");
    // Cleared so that loading replaces the current values instead of appending to them.
    valueList.clear();
    Element componentNode = XmlUtil.getChildElement("ValueList", e);
    if (componentNode != null)
    {
      // Read in all of the valueItems.
      NodeList nl = componentNode.getChildNodes();
      int i;
      for (i = 0; i < nl.getLength(); i++)
      {
        Node node = nl.item(i);
        if (node instanceof Element)
        {
          Element fle = (Element) node;
          String tagName = fle.getNodeName();
          if (tagName.equalsIgnoreCase("ValueItem"))
          {
            DSColumnValue value = new DSColumnValue();
            value.fromXml(fle);
            addValue(value);
          }
        }
      }
    }
    // Runs after every ValueItem is added, so all loaded values get their column types.
    fillColumnTypes(valueList);
  }

  @Override
  public final void refresh()
  {
    // Clear the tables when there are no values, else fill them from the values if empty
    if (valueList.size() == 0)
      tableList.clear();
    else if (tableList.size() == 0)
      addTablesFromColumns(valueList);

    super.refresh();
  }
}
