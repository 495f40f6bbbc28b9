package com.zalrovan.witangostudio.wicompiler.AST;

public class JoinItem {
    public String joinType;
    public String leftTable;
    public String leftColumn;
    public String rightTable;
    public String rightColumn;

    public JoinItem(String joinType, String leftTable, String leftColumn, String rightTable, String rightColumn) {
        this.joinType = joinType;
        this.leftTable = leftTable;
        this.leftColumn = leftColumn;
        this.rightTable = rightTable;
        this.rightColumn = rightColumn;
    }
}
