/*
 * Describes a database update as two lists: DSColumnValue entries for the columns to set and
 * DSColumnCriteria entries for the conditions. saveToXml and loadFromXml persist both lists around
 * the inherited data-source fields. refresh rebuilds the inherited table list from the columns in
 * both lists, and collectNames gathers the names and values they reference. clone gives the copy
 * its own list objects holding cloned entries.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.UpdateActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateAction extends DatasourceSpecification
{
    /**
     * Ordered DSColumnCriteria conditions, written as CriteriaItem elements under Criteria.
     */
    private ArrayList criteriaList;
    /**
     * Ordered DSColumnValue assignments, written as ValueItem elements under ValueList.
     */
    private ArrayList valueList;

    static
    {
        UtilTools.getActionsImageIcon("db_update.png");
    }

    public UpdateAction()
    {
        super("updt");
        criteriaList = new ArrayList();
        valueList = new ArrayList();
        setResultDocumentModes(true, false, true);
    }

    public final void addCriteria(DSColumnCriteria criteria)
    {
        criteriaList.add(criteria);
    }

    @Override
    public final void collectNames(ArrayList results)
    {
        // For each value entry and then each criterion, the value text is always added, and the
        // column name is added first only when the entry is an expression.
        if (valueList != null)
        {
            for (Iterator iterator = valueList.iterator(); iterator.hasNext();)
            {
                DSColumnValue colVal = (DSColumnValue) iterator.next();
                if (colVal.isExpression())
                    results.add(colVal.getColumnName());
                results.add(colVal.getValue());
            }

        }
        if (criteriaList != null)
        {
            for (Iterator iterator1 = criteriaList.iterator(); iterator1.hasNext();)
            {
                DSColumnCriteria criteria = (DSColumnCriteria) iterator1.next();
                if (criteria.isExpression())
                    results.add(criteria.getColumnName());
                results.add(criteria.getValue());
            }

        }
    }

    private void addValue(DSColumnValue dsColVal)
    {
        valueList.add(dsColVal);
    }

    @Override
    public Object clone()
    {
        UpdateAction action = (UpdateAction) super.clone();
        action.criteriaList = new ArrayList();
        // The loop body sits in the update clause: each original entry is cloned and appended to
        // the copy's fresh list, so copy and original share no list objects.
        for (ListIterator i = criteriaList.listIterator(); i.hasNext(); action.addCriteria((DSColumnCriteria) ((DSColumnCriteria) i.next()).clone()));
        action.valueList = new ArrayList();
        for (ListIterator i = valueList.listIterator(); i.hasNext(); action.addValue((DSColumnValue) ((DSColumnValue) i.next()).clone()));
        return action;
    }

    @Override
    protected final ActionWindow createActionWindow()
    {
        return new UpdateActionWindow("delete", this);
    }

    public ArrayList getCriteriaList()
    {
        return criteriaList;
    }

    public ArrayList getValueList()
    {
        return valueList;
    }

    @Override
    protected final void saveToXml(Element el)
    {
        // The dictionary is rebuilt from the current criteria and value columns before the
        // inherited save runs, so it matches the lists being written.
        dataDictionary.clear();
        fillDictionaryFromColumns(criteriaList);
        fillDictionaryFromColumns(valueList);
        super.saveToXml(el);

        // An empty list writes no Criteria or ValueList element, and loadFromXml then leaves that
        // list empty. Separators are updated just before the criteria are written.
        if (criteriaList != null && criteriaList.size() != 0)
        {
            updateSeparators(criteriaList);
            Element criteriaElement = XmlUtil.addElement(el, "Criteria");
            for (Iterator iterator = criteriaList.iterator(); iterator.hasNext();)
            {
                DSColumnCriteria criteria = (DSColumnCriteria) iterator.next();
                criteria.toXml(XmlUtil.addElement(criteriaElement, "CriteriaItem"));
            }

        }
        if (valueList.size() != 0)
        {
            Element valueListEl = XmlUtil.addElement(el, "ValueList");
            for (Iterator iterator1 = valueList.iterator(); iterator1.hasNext();)
            {
                DSColumnValue dsColVal = (DSColumnValue) iterator1.next();
                dsColVal.toXml(XmlUtil.addElement(valueListEl, "ValueItem"));
            }

        }
    }

    @Override
    protected final void loadFromXml(Element el)
    {
        super.loadFromXml(el);
        // Both lists are cleared before reading, so loading into an existing action replaces its
        // entries instead of appending to them. Child names match without regard to case, and
        // other nodes are skipped.
        criteriaList.clear();
        Element criteriaEl = XmlUtil.getChildElement("Criteria", el);
        if (criteriaEl != null)
        {
            NodeList nl = criteriaEl.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++)
            {
                Node n = nl.item(i);
                if (n instanceof Element && n.getNodeName().equalsIgnoreCase("CriteriaItem"))
                {
                    DSColumnCriteria dsColCri = new DSColumnCriteria();
                    dsColCri.fromXml((Element) n);
                    addCriteria(dsColCri);
                }
            }

        }
        valueList.clear();
        Element valueEl = XmlUtil.getChildElement("ValueList", el);
        if (valueEl != null)
        {
            NodeList nl = valueEl.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++)
            {
                Node n = nl.item(i);
                if (n instanceof Element && n.getNodeName().equalsIgnoreCase("ValueItem"))
                {
                    DSColumnValue dsColVal = new DSColumnValue();
                    dsColVal.fromXml((Element) n);
                    addValue(dsColVal);
                }
            }

        }
        // Column types are filled only after both lists are complete.
        fillColumnTypes(criteriaList);
        fillColumnTypes(valueList);
    }

    /**
     * Drops what no longer matches the edited values and criteria: the table list is rebuilt and
     * the data sources are cleared when no table is left.
     */
    public final void clearErrors()
    {
        refresh();
    }

    @Override
    public final void refresh()
    {
        // Tables are collected from the value columns first and then the criteria columns, into a
        // freshly cleared list, before the inherited refresh runs.
        tableList.clear();
        if (valueList.size() > 0)
            addTablesFromColumns(valueList);
        if (criteriaList.size() > 0)
            addTablesFromColumns(criteriaList);
        super.refresh();
    }

}
