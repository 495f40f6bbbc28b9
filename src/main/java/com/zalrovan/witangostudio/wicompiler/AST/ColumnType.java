package com.zalrovan.witangostudio.wicompiler.AST;

/**
 * Data dictionary entry: table name, column name and data type.
 */
public class ColumnType {
    public String name;
    public String type;
    public String kind;

    public ColumnType(String name, String type, String kind) {
        this.name = name;
        this.type = type;
        this.kind = kind;
    }
}
