/*
 * Describes one row of a record detail page. The row shows its column either as read-only
 * formatted output, through the inherited record field, or in input mode as an editable control
 * built by a BuilderActionUpdateField. The inputMode flag decides which of the two settings
 * objects drives getHtmlString, getDBColumnValue and writeXml. In readXml, the flag is set from
 * whichever options element is found.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

public class BuilderActionRecordDetailField extends BuilderActionRecordListField {
	
	/**
	 * Used only when inputMode is true. Display-only rows ignore it, apart from the column
	 * initialisation done in the constructor.
	 */
	private BuilderActionUpdateField updateField = new BuilderActionUpdateField();
	private boolean inputMode = false;
	
	public BuilderActionRecordDetailField() {
		super();
	}
	
	public BuilderActionRecordDetailField(DSColumnAggregate cp) {
		super(cp);
		// Initialises the input settings from the same column, so switching to input mode later
		// starts from the column's properties.
		updateField.getFieldProperty().initFromColumn(cp);
	}
	
	public String getDBColumnValue() {
		if (this.inputMode) {
			return "<@ARG "+ this.getFieldName() +">";
		}
		else {
			return "";
		}
	}
	
	public String getHtmlString() {
		String e = "<tr>\n\t<td>"+this.fieldTitle+":</td>\n\t<td>";
		if (this.inputMode) {
			// When the update field's type is 0, its value is overwritten on every render with the
			// column tag, for example <@COLUMN "emp.name">. This pre-fills the control with the
			// record's current value.
			if (this.updateField.getFieldType() == 0) {
				updateField.getFieldProperty().setValue(
					"<@COLUMN \"" + this.getTableName() + "." + this.getColumnName() + "\">"
				);
			}
			e += updateField.getHtmlString(
				this.getFieldName(),
				this.fieldTitle
			);
		}
		else {
			e += super.getColumnHtml();
		}
		e += "</td>\n</tr>";		
		return e;
	}
	
	public BuilderActionUpdateField getUpdateField() {
		return this.updateField;
	}
	
	public final boolean isInputMode() {
		return this.inputMode;
	}
	
	/**
	 * Only the settings for the current mode are written. Whatever is held in the other settings
	 * object is not saved.
	 */
	@Override
	public final void writeXml(Element parent) {
		XmlUtil.addTextElement(parent, "FieldTitle", this.fieldTitle);
		if (this.inputMode) {
			this.updateField.writeXml(XmlUtil.addElement(parent, "InputOptions"));
		}
		else {
			this.recordField.writeXml(XmlUtil.addElement(parent, "DisplayOptions"));
		}
	}
	
	public final void setInputMode(boolean inputMode) {
		this.inputMode = inputMode;
	}
	
	/**
	 * DisplayOptions is checked first, so if both elements are present the row loads as
	 * display-only. If neither is present, inputMode and both settings objects keep their current
	 * state.
	 */
	@Override
	public final void readXml(Element parent){
		Element e = null;
		this.fieldTitle = XmlUtil.getText(XmlUtil.getChildElement("FieldTitle", parent));

		e = XmlUtil.getChildElement("DisplayOptions", parent);
		if (e!= null) {
			this.inputMode = false;
			this.recordField.readXml(e);
		}
		else {
			e = XmlUtil.getChildElement("InputOptions", parent);
			if (e!= null) {
				this.inputMode = true;
				this.updateField.readXml(e);
			}
		}
	}	
}
