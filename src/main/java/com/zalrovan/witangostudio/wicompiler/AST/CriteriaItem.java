package com.zalrovan.witangostudio.wicompiler.AST;

/**
 * One criterion of a database action; the parts are stored in the order the parser passes them
 * (conjunction, table, column, operator, value, quote value, include if empty).
 */
public class CriteriaItem {
    public MetaAttribute value2Attribute;
    public MetaAttribute tableAttribute;
    public MetaAttribute columnAttribute;
    public MetaAttribute operatorAttribute;
    public MetaAttribute valueAttribute;
    public MetaAttribute caseSensitive;
    public MetaAttribute negated;

    public CriteriaItem(MetaAttribute value2Attribute, MetaAttribute tableAttribute, MetaAttribute columnAttribute,
            MetaAttribute operatorAttribute, MetaAttribute valueAttribute, MetaAttribute caseSensitive, MetaAttribute negated) {
        this.value2Attribute = value2Attribute;
        this.tableAttribute = tableAttribute;
        this.columnAttribute = columnAttribute;
        this.operatorAttribute = operatorAttribute;
        this.valueAttribute = valueAttribute;
        this.caseSensitive = caseSensitive;
        this.negated = negated;
    }
}
