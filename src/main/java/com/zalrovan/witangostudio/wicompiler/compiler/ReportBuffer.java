/*
 * Collects compiler report lines as an ordered list of ReportDetail records and counts errors.
 * Headline records from addError, addWarning, addInfo and addNote carry a type prefix and icon.
 * Detail lines from exceptions and javac output are stored raw beneath their headline. getRecords
 * returns the list itself, so later additions and clear are visible to whoever holds it.
 */
package com.zalrovan.witangostudio.wicompiler.compiler;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;

import java.util.ArrayList;
import java.util.ListIterator;

//stats collect
public class ReportBuffer
{

    private ArrayList records;
    /**
     * Counts only addError calls, not raw detail lines, so addJavacErrors adds exactly one however
     * many messages it lists.
     */
    int errorCount;

    ReportBuffer()
    {
        records = new ArrayList();
        errorCount = 0;
    }

    public final void addException(int type, ZalrovanParseException ex)
    {
        // Errors use the exception's toString and warnings its message; other types add no
        // headline but still get the detail lines below.
        if (type == ReportDetail.TYPE_ERROR)
            addError(ex.toString());
        else if (type == ReportDetail.TYPE_WARNING)
            addWarning(ex.getMessage());

        // Without a file name, no location details are added at all.
        if (ex.fileName == null)
            return;

        addRecord(type, "FILE: " +  ex.fileName);
        if (ex.tagName != null)
            addRecord(type, "ACTION: " + ex.tagName);
        if (ex.sourceText != null) //display the tag
        {
            addRecord(type, "OUTPUT: " + ex.sourceText);
            // The line number is shown only together with the source text, and only when it is
            // positive.
            if (ex.lineNumber > 0)
                addRecord(type, "LINE1: " + ex.lineNumber);
        }

        // display the attribute
        if (ex.blockName != null)
            addRecord(type, "POSITION: " + ex.blockName);

        if (ex.columnNumber > 0)
            addRecord(type, "LINE2: " + ex.columnNumber);
    }

    public final void clear()
    {
        records.clear();
        errorCount = 0;
    }

    private void addRecord(int type, String record)
    {
        records.add(new ReportDetail(type, record, true));
    }

    public final void addError(String record)
    {
        errorCount++;
        records.add(new ReportDetail(ReportDetail.TYPE_ERROR, record));
    }

    public ArrayList getRecords()
    {
        return records;
    }

    public final void addInfo(String record)
    {
        records.add(new ReportDetail(ReportDetail.TYPE_INFO, record));
    }

    public final void addJavacErrors(ArrayList errors)
    {
        addError("Javac Compiler Error");
        for (ListIterator iter = errors.listIterator(); iter.hasNext();)
        {
            String elem = (String)iter.next();
            addRecord(ReportDetail.TYPE_ERROR, elem);
        }
    }

    public final void addJavacInfo(ArrayList infos)
    {
        addInfo("Javac Compiler Information");
        for (ListIterator iter = infos.listIterator(); iter.hasNext();)
        {
            String elem = (String)iter.next();
            addRecord(ReportDetail.TYPE_INFO, elem);
        }
    }

    public final void addNote(String record)
    {
        records.add(new ReportDetail(ReportDetail.TYPE_NOTE, record));
    }

    public final void addWarning(String record)
    {
        records.add(new ReportDetail(ReportDetail.TYPE_WARNING, record));
    }
}
