package com.zalrovan.witangostudio.wicompiler.AST;

/**
 * A column to hang the group on
 */
public class GroupColumn extends Column {
    /**
     * Adds nothing to Column; the subclass only marks the column's role.
     */
    public GroupColumn(MetaAttribute name, MetaAttribute type) {
        super(name, type);
    }

}
