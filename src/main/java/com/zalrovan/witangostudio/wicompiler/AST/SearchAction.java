/*
 * Database query node. It gathers the column vectors for select, search, sort, group, filter, join
 * and output, paging attributes for start and count, order and result attributes, a distinct flag
 * and a ResultSet. The connection-related state from s, s1 and the trailing vector is held in
 * DBAction. The node does no processing itself, and emit hands it whole to
 * TafEmitter.emitSearchAction, which reads these fields.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class SearchAction extends DBAction {
    public Vector selectColumns;

    public Vector searchColumns;

    public Vector sortColumns;

    public Vector groupColumns;

    public Vector filterColumns;

    public Vector joinColumns;

    public Vector outputColumns;

    public MetaAttribute startAttribute;

    public MetaAttribute countAttribute;

    public MetaAttribute resultsOutputAttribute;

    public MetaAttribute orderAttribute;

    public MetaAttribute resultAttribute;

    /**
     * Set from the constructor's boolean, the third argument.
     */
    public boolean distinct;

    public ResultSet resultSet;

    /**
     * The trailing vector1 goes to DBAction together with s and s1. The column vectors and
     * attributes are stored as passed, null included.
     */
    public SearchAction(String s, String s1, boolean flag, Vector selectcolumns,
            Vector searchcolumns, Vector sortcolumns, Vector groupcolumns,
            Vector filtercolumns, Vector joincolumns, Vector outputcolumns,
            MetaAttribute startattribute, MetaAttribute countattribute,
            MetaAttribute resultsoutputattribute, MetaAttribute orderattribute,
            MetaAttribute resultattribute, Vector vector1, ResultSet resultset) {
        super(s, s1, vector1);
        selectColumns = selectcolumns;
        searchColumns = searchcolumns;
        sortColumns = sortcolumns;
        groupColumns = groupcolumns;
        filterColumns = filtercolumns;
        joinColumns = joincolumns;
        outputColumns = outputcolumns;
        startAttribute = startattribute;
        countAttribute = countattribute;
        resultsOutputAttribute = resultsoutputattribute;
        orderAttribute = orderattribute;
        resultAttribute = resultattribute;
        distinct = flag;
        resultSet = resultset;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException {
        e.emitSearchAction(this);
    }
}
