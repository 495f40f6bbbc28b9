/*
 * Pairs a table name with its primary key column; both are set once by the constructor and are
 * only read afterwards.
 */
package com.zalrovan.witangostudio.querySpecification;

//数据表的表名及其主键列
class TablePrimaryId
{
    private String tableId;//表名
    private DSColumn primaryColumn; //主键

    public TablePrimaryId(String tableId, DSColumn primaryColumn)
    {
        super();
        this.tableId = tableId;
        this.primaryColumn = primaryColumn;
    }

    public DSColumn getPrimaryColumn()
    {
        return primaryColumn;
    }

    public String getTableId()
    {
        return tableId;
    }
}
