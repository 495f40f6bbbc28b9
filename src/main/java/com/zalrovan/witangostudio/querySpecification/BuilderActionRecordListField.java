/*
 * Describes one column in a record list: its table and column names, an editable title, and a
 * BuilderActionRecordField holding its display settings. The column is always passed to the record
 * field qualified as "table.column". XML storage covers only the title and a DisplayOptions
 * element, and BuilderActionRecordDetailField overrides both XML methods to add input options.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.ZalrovanTextSearchUnit;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.regex.Matcher;

import org.w3c.dom.Element;

/**
 * Represents a field to be put into a record list.  Instances of this class contain information such as the
 * table and column name, the field title and the display formatting of the field.
 */
public class BuilderActionRecordListField implements Cloneable {
	private String tableName;
	private String columnName;
	protected String fieldTitle;  
	/**
	 * Owned by this object. clone replaces it with a separate copy so display edits on a copy do
	 * not reach the original.
	 */
	protected BuilderActionRecordField recordField = new BuilderActionRecordField();
	
	public BuilderActionRecordListField() {
		super();
	}
		
	public BuilderActionRecordListField(DSColumnAggregate cp) {
		this();
		this.tableName = cp.getTableName();
		this.columnName = cp.getColumnName();
		// The default title is derived from the column name by BuilderActionColumnField.
		this.fieldTitle = BuilderActionColumnField.getDefaultTitleFromColumnName(this.columnName);
	}
		
	public final void setDetailLinkDisplay() {
		this.recordField.setDetailLinkIfNormal();
	}
	
	public final boolean isDetailLink() {
		return this.recordField.isDetailLink();
	}
	/**
	 * The record field is cloned separately, while the String fields stay shared because they are
	 * immutable.
	 */
	public Object clone() {
		try {
			BuilderActionRecordListField copy = (BuilderActionRecordListField) super.clone();
			copy.recordField = (BuilderActionRecordField) recordField.clone();
			return copy;
		} catch(Exception e) {
			return new BuilderActionRecordField(); 
		}
	}
	
	/**
	 * For example, table "emp" and column "name" pass "emp.name" to the record field.
	 */
	public String getColumnHtml() {
		return this.recordField.getFieldColumnString(this.tableName + "." + this.columnName);
	}

	String getColumnHtmlForDetailReference(String dbFieldList){
	    return this.recordField.getFieldColumnStringForDetailReference(this.tableName + "."+ this.columnName, dbFieldList);
	}
	
	public String getColumnName() {
		return this.columnName;
	}
	
	/**
	 * Joins with an underscore, for example "emp_name". The detail field uses this as its input
	 * and argument name.
	 */
	public String getFieldName() {
		return this.tableName + "_" + this.columnName;
	}
	
	public String getFieldTitle(){
		return this.fieldTitle;
	}

	String getFieldTitleHtml() {
		return "<b>" + this.fieldTitle + "</b>";
	}
		
	public BuilderActionRecordField getRecordField() {
		return this.recordField;
	}
	
	public String getTableName() {
		return this.tableName;
	}
	
	public void writeXml(Element parent) {
		XmlUtil.addTextElement(parent, "FieldTitle", this.fieldTitle);
		this.recordField.writeXml(
			XmlUtil.addElement(parent, "DisplayOptions")
		);
	}

	/**
	 * Runs a replace-all over a copy of the title held in a search unit. The title is changed only
	 * when at least one match was replaced, and the number of replacements is returned.
	 */
	public final int highlightTitleMatches(Matcher pattern, String replacement) {
		ZalrovanTextSearchUnit titleSearchUnit = new ZalrovanTextSearchUnit();
		titleSearchUnit.setText2(getFieldTitle());
		int nummatches = titleSearchUnit.replaceAll(pattern, replacement);
		if(nummatches>0) {
			this.fieldTitle = titleSearchUnit.getText();
		}
		return nummatches;
	}

	public final void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}
	
	/**
	 * The title is always reassigned from the FieldTitle text. Display settings change only when a
	 * DisplayOptions child exists; otherwise the current record field is kept.
	 */
	public void readXml(Element parent){
		this.fieldTitle = XmlUtil.getText(
			XmlUtil.getChildElement("FieldTitle", parent)
		);
		Element recordFieldElement = XmlUtil.getChildElement("DisplayOptions", parent);
		if (recordFieldElement!= null) {
			this.recordField.readXml(recordFieldElement);
		}
	}
}
