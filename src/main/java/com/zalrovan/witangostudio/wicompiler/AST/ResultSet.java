package com.zalrovan.witangostudio.wicompiler.AST;

/**
 * Used in class SearchAction 
 */
public class ResultSet {
    public String name;

    /**
     * Holds just a name; SearchAction keeps one in resultSet.
     */
    public ResultSet(String name_, String s1) {
        name = name_;
    }
}
