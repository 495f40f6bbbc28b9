/*
 * Holds a delete action's list of column criteria and keeps the inherited table list and data
 * dictionary in step with it. On save, the dictionary is rebuilt from the criteria, the base data
 * is written, then the separator flags are recomputed and each criterion is written under a
 * Criteria element. On load, the criteria are read after the base data, so the data dictionary is
 * already present when their column and data types are filled from it.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.DeleteActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeleteAction extends DatasourceSpecification  implements Cloneable
{
	private ArrayList			criteriaList	= new ArrayList();
	static
	{
		// load the action icon
		UtilTools.getActionsImageIcon("db_delete.png");
	}

	/**
	 * Default Constructor
	 */
	public DeleteAction()
	{
		super("dele");
		setResultDocumentModes(true, false, true);
	}
	
	public final void addCriteria(DSColumnCriteria criteria)
	{
		criteriaList.add(criteria);
	}
	
	/**
	 * Collect the parameters of the delete action
	 */
	@Override
	public final void collectNames(ArrayList result)
	{
		if (criteriaList != null)
		{
			Iterator lit=criteriaList.iterator();
			while (lit.hasNext()) {
				DSColumnCriteria criteria=(DSColumnCriteria)lit.next();
				// Expression criteria add their column name as well as their value; every other
				// criterion adds only its value.
				if (criteria.isExpression()) {
					result.add(criteria.getColumnName());
				}
				result.add(criteria.getValue());
			}
		}
	}
	
	@Override
	public Object clone()
	{
		DeleteAction obj = (DeleteAction)super.clone();
		// clone the criteria
		obj.criteriaList = new ArrayList();
		ListIterator lit = criteriaList.listIterator();
		while (lit.hasNext())
		{
			DSColumnCriteria c = (DSColumnCriteria)lit.next();
			// Each criterion is cloned, so editing the copy's criteria leaves this action's list
			// untouched.
			obj.addCriteria((DSColumnCriteria)c.clone());
		}
		return obj;
	}

	@Override
	protected final ActionWindow createActionWindow() 
	{
		return new DeleteActionWindow("delete", this);
	}
	
	public ArrayList getCriteriaList()
	{
		return criteriaList;
	}

	@Override
	protected final void saveToXml(Element node)
	{
		// The dictionary is rebuilt from the current criteria, so only the columns they use get
		// written. The base save then calls writeTables, which runs this class's refresh and
		// derives the tables from the criteria.
		dataDictionary.clear();
		fillDictionaryFromColumns(criteriaList);
		super.saveToXml(node);
		if (criteriaList == null || criteriaList.size() == 0)
			return;
		// For [A, AND, B], A gets no conjunction, AND gets one, and B gets none because it follows
		// a separator. For [A, B], only B gets one.
		DatasourceSpecification.updateSeparators(criteriaList);
		// write the criteria
		Element elmc = XmlUtil.addElement(node, "Criteria");
		Iterator lit = criteriaList.listIterator();
		while (lit.hasNext())
		{
			DSColumnCriteria col = (DSColumnCriteria)lit.next();
			col.toXml(XmlUtil.addElement(elmc, "CriteriaItem"));
		}
		
	}
	
	@Override
	protected final void loadFromXml(Element node)
	{
		super.loadFromXml(node);
		criteriaList.clear();
		Element elmCriteria=null;
		if ((elmCriteria=XmlUtil.getChildElement("Criteria", node))!=null)
		{
			// read each criteria item
			NodeList items = elmCriteria.getChildNodes();
			for (int i = 0; i < items.getLength(); i++)
			{
				Node n = items.item(i);
				if (n instanceof Element)
				{
					String name = n.getNodeName();
					if (name.equalsIgnoreCase("CriteriaItem"))
					{
						DSColumnCriteria criteria = new DSColumnCriteria();
						criteria.fromXml((Element)n);
						addCriteria(criteria);
					}
				}
			}
		}
		fillColumnTypes(criteriaList);
	}

	@Override
	public final void refresh()
	{
    	// Existing tables are kept while any criteria remain; tables are derived from the criteria
    	// only when the table list is empty.
    	if (criteriaList.size() == 0) {
    		tableList.clear();
    	} else  if (tableList.size() == 0) {
    		addTablesFromColumns(criteriaList);
    	}
	}


}
