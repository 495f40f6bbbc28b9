package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.NewRecordBuilderActionWindow;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ConjunctionOperator;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.IfOperator;
import com.zalrovan.witangostudio.snippetsView.SnippetTree;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewRecordBuilderAction extends DatasourceSpecification {

	// The chosen select columns
	private ArrayList selectColumns = new ArrayList();
	// The container for the HTML for the form's HEADER section
	private HtmlResult headerResult = new HtmlResult();
	// The container for the HTML for the form's FOOTER section
	private HtmlResult footerResult = new HtmlResult();
	// The container for the HTML results page
	private HtmlResult responseResult = new HtmlResult();
	// The page format settings
	private BuilderActionPageFormat pageFormat = new BuilderActionPageFormat();
	// The HTML for the button submitting the form
	private BuilderActionButtonTitle buttonTitle = new BuilderActionButtonTitle(0);
	// The HTML definition for each Form Item in the results page
	private ArrayList columnFields;
	
	public NewRecordBuilderAction() {
		super("igrp");
		
		setResultDocumentModes(false, false, false);

		// Augment default Header and Footer with template snippets:
		SnippetTree snippetTree;
		// With no snippet tree, the header, footer and response keep the HtmlResult defaults.
		if ((snippetTree = ZalrovanStudioApplication.getSnippetTree()) != null) {
			HtmlResult header = headerResult;
			header.html = snippetTree.getSnippetContent("Builder Snippets", "New Record", "Form Header Snippet");
			HtmlResult footer = footerResult;
			footer.html = snippetTree.getSnippetContent("Builder Snippets", "New Record", "Form Footer Snippet");
			// Select page template
			HtmlResult response = responseResult;
			response.html = snippetTree.getSnippetContent("Builder Snippets", "New Record", "New Record Response");
		}
	}

	@Override
	public final void collectNames(ArrayList list) {
		BuilderActionColumnField field;
		// getColumnField creates any missing field, so collecting HTML parts can add to
		// columnFields.
		for (int i = 0, I=getSelectColumns().size(); i < I; i++) {
			field = getColumnField((DSColumnAggregate) getSelectColumns().get(i));
			field.addValuesTo(list);
		}
		list.add(getHeaderHtml());
		list.add(getFooterHtml());
		list.add(getResponseHtml());
	}
	
	/**
	 * Builds the child actions that make up this builder: the form, the insert
	 * (with a check for missing required fields), an error branch and a return.
	 */
	public final void buildActions() {
		clearChildren();

		boolean doCheckRequiredFields = false;
		
		ArrayList fields;
		// getUserInputColumnFields returns null rather than an empty list when no field is an
		// input, so both checks are needed.
		if (((fields = getUserInputColumnFields()) != null) && (fields.size() != 0)) {
			// Data inputs exist for this newRecord Action.
			// Check if the function macro parameter specifies we are to display the form.
			IfAction formIf = new IfAction(0);
			addChild(formIf);
			formIf.setID(getRootSpecification().getActionNameForNewChild("IfForm"));
			formIf.clearExpressions();
			
				// Add clause: function parameter is nrform
				ExpressionInfo expression;
				expression = new ExpressionInfo();
				expression.setExpLeft("<@ARG _function>");
				expression.setExpRight("nrform");
				formIf.addExpression(expression);
	
				// Or function parameter is empty
				expression = new ExpressionInfo();
				expression.setExpLeft("<@ARG _function>");
				expression.setConjunction(ConjunctionOperator.Or);
				expression.setOperator(IfOperator.Empty);
				formIf.addExpression(expression);
				
			// Store the form HTML in a result action:
			ResultAction formResult;
			formResult = new ResultAction();
			formResult.setID(getRootSpecification().getActionNameForNewChild("Form"));
			formResult.setResultHTML(getFormResultHtml(fields));
			formIf.addChild(formResult);
			doCheckRequiredFields = true;
		}
		
		// Push past the Form If branch to insert data:
		IfAction insertIf = new IfAction(doCheckRequiredFields ? 1 : 0);
		insertIf.setID(getRootSpecification().getActionNameForNewChild(doCheckRequiredFields ? "ElseIfInsert" : "IfInsert"));
		insertIf.clearExpressions();
			// Add clause: function parameter is insert
			ExpressionInfo expression;
			expression = new ExpressionInfo();
			expression.setExpLeft("<@ARG _function>");
			expression.setExpRight("insert");
			insertIf.addExpression(expression);
		addChild(insertIf);
	
		// Required fields are checked only when the form branch exists, since they are a subset of
		// the input fields.
		if (doCheckRequiredFields) {
			// Check if there are any required fields
			if (((fields = getInputRequiredColumnFields()) != null) && (fields.size() != 0)) {
				// Required fields exist for this action
				IfAction missingIf = new IfAction(0);
				missingIf.setID(getRootSpecification().getActionNameForNewChild("IfMissingRequiredField"));
				missingIf.clearExpressions();
					// Only now do we check for the required fields that are missing
					for (int i = 0; i < fields.size(); i++) {
						// or they are empty
						expression = new ExpressionInfo();
						expression.setExpLeft(((BuilderActionColumnField) fields.get(i)).getDBColumnValue());
						// The first clause has no conjunction and each later one is joined with
						// Or, so any single empty field triggers the message. For fields A, B and
						// C this gives: A empty, Or B empty, Or C empty.
						if (i > 0)
							expression.setConjunction(ConjunctionOperator.Or);
						expression.setOperator(IfOperator.Empty);
						missingIf.addExpression(expression);
					}
				insertIf.addChild(missingIf);
	
				// Add a result here informing that record could not be added because fields missing
					ResultAction missingResult = new ResultAction();
					missingResult.setID(getRootSpecification().getActionNameForNewChild("MissingFieldsMessage"));
					missingResult.setResultHTML(getMissingFieldsResultHtml(fields));
					missingIf.addChild(missingResult);

				// Now the Else branch
				IfAction elseIf;
				elseIf = new IfAction(2);
				elseIf.setID(getRootSpecification().getActionNameForNewChild("ElseDoInsert"));
				insertIf.addChild(elseIf);
				// Continue inserting the record by calling insert after the required fields check
				insertIf = elseIf;
			}
		}
			
			// Using DirectDBMS Actions execute the SQL for the fixed values
			InsertAction insertAction = new InsertAction();
			insertAction.setID(getRootSpecification().getActionNameForNewChild(insertAction.getID()));
			for (ListIterator i = selectColumns.listIterator(); i.hasNext();) {
				DSColumnAggregate aggregate = (DSColumnAggregate) i.next();
				DSColumnValue columnValue = new DSColumnValue(aggregate);
				
				BuilderActionColumnField columnField = getColumnField(aggregate);
				DirectDBMSAction dl = null;
				if (!columnField.isInput()) {
					// Only a non-input field whose fixed value is 2 gets its own DirectDBMS action
					// running its SQL. Every other field inserts its getDBColumnValue directly.
					if (columnField.getFixedValue() == 2) {
						dl = new DirectDBMSAction();
						dl.setID(getRootSpecification().getActionNameForNewChild(aggregate.getColumnName()+"_SQL"));
						dl.setSqlText(columnField.getValueForFixedValue());
						// Add the same data sources as this newRecordBuilderAction
						dl.copyDataSourcesFrom(this);
						insertIf.addChild(dl);
					}
				}
				
				// ColumnValue takes either the field value (from the form/function parameter) or an action ref to the Dl result
				if (dl == null) {
					columnValue.setValue(getColumnField(aggregate).getDBColumnValue());
				} else {
					// This points at the first result of the field's SQL action, e.g.
					// "<@ACTIONRESULT Price_SQL 1>" for an action named Price_SQL.
					columnValue.setValue("<@ACTIONRESULT "+dl.getID()+" 1>");
				}
				insertAction.addValue(columnValue);
			}
			insertAction.copyDataSourcesFrom(this);
			insertAction.setTableList(getTableList());
			insertIf.addChild(insertAction);

			ResultAction responseAction = new ResultAction();
			responseAction.setID(getRootSpecification().getActionNameForNewChild("InsertResponse"));
			responseAction.setResultHTML(getResponseHtml());
			insertIf.addChild(responseAction);
		
		// This else follows the insert If, so any other _function value ends here.
		IfAction errorIf = new IfAction(2);
		errorIf.setID(getRootSpecification().getActionNameForNewChild("ElseError"));
		addChild(errorIf);

			ResultAction errorResult = new ResultAction();
			errorResult.setID(getRootSpecification().getActionNameForNewChild("InvalidFunction"));
			errorResult.setResultHTML("<b>Error: Invalid function call specified.</b>");
			errorIf.addChild(errorResult);
			
		// The return is appended last so that it follows the whole If chain.
		ReturnAction ra = new ReturnAction();
		ra.setID(getRootSpecification().getActionNameForNewChild(ra.getID()));
		addChild(ra);
	}

	@Override
	public Object clone() {
		// The select columns, column fields, page format and button title are cloned, so editing
		// them on the copy leaves this action unchanged.
		NewRecordBuilderAction s = (NewRecordBuilderAction) super.clone();
		s.headerResult = new HtmlResult();
		s.footerResult = new HtmlResult();
		s.responseResult = new HtmlResult();
		if (columnFields != null) {
			s.columnFields = new ArrayList();
			for (ListIterator f = columnFields.listIterator(); f.hasNext();)
				s.columnFields.add(((BuilderActionColumnField) f.next()).clone());
		}
		s.setHeaderHtml(getHeaderHtml());
		s.setFooterHtml(getFooterHtml());
		s.setResponseHtml(getResponseHtml());
		s.pageFormat = (BuilderActionPageFormat) getPageFormat().clone();
		s.buttonTitle = (BuilderActionButtonTitle) getButtonTitle().clone();
		s.selectColumns = new ArrayList();
		ListIterator i = selectColumns.listIterator();
		while (i.hasNext()) {
			DSColumnAggregate aggregate = (DSColumnAggregate) i.next();
			s.getSelectColumns().add(aggregate.clone());
		}
		return s;
	}

	@Override
	protected final ActionWindow createActionWindow() {
		return new NewRecordBuilderActionWindow("New_Record_Builder", this);
	}

	/**
	 * This always appends without checking for duplicates. getColumnField looks for an existing
	 * field first, and loadFromXml calls it only after clearing the list.
	 */
	private BuilderActionColumnField createColumnField(DSColumnAggregate aggregate) {
		if (columnFields == null) {
			columnFields = new ArrayList();
		}
		BuilderActionColumnField f = new BuilderActionColumnField(aggregate);
		columnFields.add(f);
		return f;
	}

	public BuilderActionButtonTitle getButtonTitle() {
		return buttonTitle;
	}

	/**
	 * The lookup matches on table and column name, and the first match wins. A column without a
	 * field gets one created and kept.
	 */
	public BuilderActionColumnField getColumnField(DSColumnAggregate aggregate) {
		BuilderActionColumnField f;
		f = getExistingColumnField(aggregate.getTableName(), aggregate.getColumnName());
		if (f == null) {
			f = createColumnField(aggregate);
		}
		return f;
	}

	private BuilderActionColumnField getExistingColumnField(String tableName, String columnName) {
		if (columnFields == null) {
			return null;
		}
		BuilderActionColumnField f;
		ListIterator i = columnFields.listIterator();

		while (i.hasNext()) {
			f = (BuilderActionColumnField) i.next();
			if (f.getTableName().equals(tableName)) {
				if (f.getColumnName().equals(columnName)) {
					return f;
				}
			}
		}
		return null;
	}

	public String getFooterHtml() {
		return footerResult.getHtml();
	}

	/**
	 * The footer is never empty: it is at least "\n", and when footer HTML is present it is
	 * surrounded by newlines.
	 */
	private String getFormFooterHtml() {
		// Returns the HTML entered in the Footer tab
		String s = "\n";
		// If the footer contains HTML, add the carriage return/line feed
		if (footerResult.hasHtml()) {
			s = '\n' + footerResult.getHtml() + '\n';
		}
		return s;
	}

	/**
	 * The page format HTML goes just before the first "</head>", found case-insensitively. For
	 * "<html><head></head>" that is index 12. If the header is empty or has no "</head>", only the
	 * page format HTML is returned.
	 */
	private String getFormHeaderHtml() {
		// Returns the HTML entered in the Header tab
		if (headerResult.hasHtml()) {
			int i;
			StringBuffer s = new StringBuffer(headerResult.getHtml());
			if ((i = headerResult.getHtml().toLowerCase().indexOf("</head>")) != -1) {
				s.insert(i, pageFormat.getHtmlString());
				return new String(s);
			}
		}
		// Create a default header using the page format properties and default page format HTML set above
		return pageFormat.getHtmlString();
	}

	private String getFormResultHtml(ArrayList list) {
		StringBuilder st = new StringBuilder();
		
		BuilderActionColumnField f;
		st.append(getFormHeaderHtml());
		st.append(BuilderActionBuilder.buildFormTagWithValue("post", "insert", BuilderActionBuilder.userReferenceArgument));
		st.append("\n<table>");
		for (Iterator i = list.iterator(); i.hasNext();) {
			f = (BuilderActionColumnField) i.next();
			st.append('\n');
			st.append(f.getHtmlString());
		}
		st.append("\n</table>");
		st.append('\n');
		st.append(buttonTitle.getHtmlString());
		st.append('\n');
		st.append(BuilderActionBuilder.formEnd());
		st.append(getFormFooterHtml());

		
		return new String(st);
	}

	public String getHeaderHtml() {
		return headerResult.getHtml();
	}

	/**
	 * This returns null, not an empty list, when no field is both an input and required.
	 */
	private ArrayList getInputRequiredColumnFields() {
		// Get the set of required data input fields for this action
		BuilderActionColumnField f;
		ArrayList list = null;
		for (ListIterator i = selectColumns.listIterator(); i.hasNext();) {
			f = getColumnField((DSColumnAggregate) i.next());
			if (f.isInput() && f.isRequired()) {
				if (list == null) {
					list = new ArrayList();
				}
				list.add(f);
			}
		}
		return list;
	}

	private String getMissingFieldsResultHtml(ArrayList list) {
		String s = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/REC-html40/strict.dtd\">\n"
			+ "<html>\n"
			+ "<head>\n"
			+ "\t<meta name=\"Security\" content=\"public\" />\n"
			+ "\t<meta name=\"generator\" content=\"Sample Dev Studio\" />\n"
			+ "\t<meta name=\"author\" content=\"Sample Search Builder\" />\n"
			+ "\n"
			+ "\t<meta name=\"abstract\" content=\"\" />\n"
			+ "\t<meta name=\"description\" content=\"\" />\n"
			+ "\t<meta name=\"keywords\" content=\"\" />\n"
			+ "\t<meta name=\"Robots\" content=\"index,follow\" />\n"
			+ "\n"
			+ "\t<link rel=\"Shortcut icon\" href=\"http://developer.example/developer.ico\">\n"
			+ "\n"
			+ "\t<title>Error: Missing Required Fields</title>\n"
			+ "</head>\n"
			+ "<body>\n"
			+ "<h2>Error: Missing Required Fields</h2>\n"
			+ "<p>The record could not be added because the following required fields were left empty:</p>\n";
		// Show a bullet item for each field that was left empty:
		s += "<ul>\n";
		// Each bullet is wrapped in an IFEMPTY test on the field's value, so at run time only the
		// fields actually left empty are listed.
		for (int i = 0; i < list.size(); i++) {
			s += "<@IFEMPTY \""+((BuilderActionColumnField) list.get(i)).getDBColumnValue()+"\">";
			s += "<li>"+((BuilderActionColumnField) list.get(i)).getFieldTitle()+"</li>";
			s += "</@IF>\n";
		}
		s += "</ul>\n";
		s += "<p>Please go back and enter values for these fields.</p>\n"
			+ "</body>\n"
			+ "</html>";
		return s;
	}

	public BuilderActionPageFormat getPageFormat() {
		return pageFormat;
	}

	public String getResponseHtml() {
		return responseResult.getHtml();
	}

	public ArrayList getSelectColumns() {
		return selectColumns;
	}

	/**
	 * This returns null, not an empty list, when no field is an input.
	 */
	private ArrayList getUserInputColumnFields() {
		// Get the set of data input fields for this action
		BuilderActionColumnField f;
		ArrayList list = null;
		for (ListIterator i = selectColumns.listIterator(); i.hasNext();) {
			f = getColumnField((DSColumnAggregate) i.next());
			if (f.isInput()) {
				if (list == null) {
					list = new ArrayList();
				}
				list.add(f);
			}
		}
		return list;
	}
	
	@Override
	public final void resolveOutputs(Outputs outputs) {
		// Resolve all HTML content
		headerResult.resolveHtml(outputs);
		footerResult.resolveHtml(outputs);
		responseResult.resolveHtml(outputs);
	}

	@Override
	protected final void saveToXml(Element root) {
		super.saveToXml(root);

		// Write out the insert columns
		if (selectColumns.size() > 0) {
			Element columnsElement = XmlUtil.addElement(root, "InsertColumns");
			Element columnElement;
			for (ListIterator i = selectColumns.listIterator(); i.hasNext();) {
				DSColumnAggregate aggregate = (DSColumnAggregate) i.next();
				columnElement = XmlUtil.addElement(columnsElement, "InsertColumn");
				XmlUtil.setAttributeValue(columnElement, "DataType", aggregate.getDataTypeText());
				XmlUtil.setAttributeValue(columnElement, "Length", aggregate.getColumnSize() + "");
				XmlUtil.setBooleanAttribute(columnElement, "PrimaryKey", aggregate.isPrimaryKey());
				XmlUtil.addSafeElement(columnElement, "ColumnName", aggregate.getQuotedColumnName());
				XmlUtil.addSafeElement(columnElement, "TableName", aggregate.getTableName());
				XmlUtil.addSafeElement(columnElement, "TableOwner", aggregate.getTableOwner());

				BuilderActionColumnField f = getColumnField(aggregate);
				f.saveToXml(columnElement);
			}
		}
		// Write out the button title and page format
		buttonTitle.writeXml(root);
		pageFormat.writeToElement(root);
	}

	@Override
	protected final void loadFromXml(Element root) {
		super.loadFromXml(root);

		DSColumnAggregate aggregate;
		// Both lists are cleared first so that loading into an existing action does not duplicate
		// columns or fields.
		selectColumns.clear();
		if (columnFields != null) {
			columnFields.clear();
		}
		Element columnsElement = XmlUtil.getChildElement("InsertColumns", root);
		if (columnsElement != null) {
			NodeList childNodes = columnsElement.getChildNodes();
			Node node;
			Element columnElement;
			for (int i = 0; i < childNodes.getLength(); i++) {
				node = childNodes.item(i);
				if (node instanceof Element) {
					if (node.getNodeName().equalsIgnoreCase("InsertColumn")) {
						columnElement = (Element) node;
						aggregate = new DSColumnAggregate();
						aggregate.setDataTypeFromText(XmlUtil.getAttributeValue(columnElement, "DataType"));
						// Integer.parseInt throws NumberFormatException if Length is absent or not
						// numeric.
						aggregate.setColumnSize(Integer.parseInt(XmlUtil.getAttributeValue(columnElement, "Length")));
						aggregate.setPrimaryKey(XmlUtil.getAttributeBooleanValue(columnElement, "PrimaryKey"));
						// A primary key column is loaded as not selected.
						if (aggregate.isPrimaryKey()) {
							aggregate.setSelected(false); 
						}
						aggregate.setColumnNameUnquoted(XmlUtil.getText(XmlUtil.getChildElement("ColumnName", columnElement)));
						aggregate.setTableName(XmlUtil.getText(XmlUtil.getChildElement("TableName", columnElement)));
						aggregate.setTableOwner(XmlUtil.getText(XmlUtil.getChildElement("TableOwner", columnElement)));
						selectColumns.add(aggregate);
						// A table shared by several columns is added to tableList only once.
						if (!tableList.contains(aggregate.getTable())) {
							tableList.add(aggregate.getTable());
						}
						BuilderActionColumnField f = createColumnField(aggregate);
						f.loadFromXml(columnElement);
					}
				}
			}
		}
		// Read the button title and page format
		buttonTitle.readXml(root);
		pageFormat.readFromElement(root);
	}

	@Override
	protected final void writeDataDictionary(Element root) {
	}

	@Override
	protected final void writeOutputRefs(Element root) {
		headerResult.writeRef(root, "HeaderOutput");
		footerResult.writeRef(root, "FooterOutput");
		responseResult.writeRef(root, "InsertResponse");
	}

	@Override
	protected final void writeTables(Element root) {
	}

	public final void setFooterHtml(String newFooterHtml) {
		footerResult.html = newFooterHtml;
	}

	public final void setHeaderHtml(String newHeaderHtml) {
		headerResult.html = newHeaderHtml;
	}

	public final void setResponseHtml(String content) {
		responseResult.html = content;
	}

	@Override
	protected final void readDataDictionary(Element e) {
	}

	@Override
	protected final void readOutputRefs(Element root) {
		NodeList l = root.getChildNodes();
		Element e;
		Node n;
		String name;
		// Child names are matched exactly and case-sensitively, and unknown children are ignored.
		for (int i = 0; i < l.getLength(); i++) {
			n = l.item(i);
			if (n instanceof Element) {
				e = (Element) n;
				name = e.getNodeName();
				if (name.equals("HeaderOutput")) {
					headerResult.readRef(e);
				} else if (name.equals("FooterOutput")) {
					footerResult.readRef(e);
				} else if (name.equals("InsertResponse")) {
					responseResult.readRef(e);
				}
			}
		}
	}

	@Override
	protected final void readTables(Element root) {
	}

	@Override
	public final void registerOutputs(Outputs outputs) {
		// Each output is keyed by this action's ref plus a suffix, e.g. ref + ".Header".
		headerResult.storeOutput(getActionRef() + ".Header", outputs);
		footerResult.storeOutput(getActionRef() + ".Footer", outputs);
		responseResult.storeOutput(getActionRef() + ".Response", outputs);
	}

	@Override
	public final void refresh() {
		// If selectColumns is empty then tables should also be emptied
		if (selectColumns.size() == 0) {
			tableList.clear();
		}
		super.refresh();
	}

}
