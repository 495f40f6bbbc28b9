package com.zalrovan.witangostudio.wicompiler.AST;

/**
 * A column used by a search
 */
public class SearchColumn extends Column {

    /**
     * Adds nothing to Column; the subclass marks its use in a search.
     */
    public SearchColumn(MetaAttribute name, MetaAttribute type) {
        super(name, type);
    }

}
