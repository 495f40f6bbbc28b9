/*
 * Parses one custom tag definition file by reading it through a SourceFile, tokenizing it with a
 * TafScanner and parsing it with a CustomParser built from the constructor argument, returning the
 * vector from parseTagList.
 */
package com.zalrovan.witangostudio.wicompiler.compiler;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.parser.CustomParser;
import com.zalrovan.witangostudio.wicompiler.scanner.SourceFile;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;

import java.util.Hashtable;
import java.util.Vector;

//custom tag compiler: scan & parse
public class CustomCompiler
{

    private TafScanner scanner = null;
    private SourceFile sourceFile = null;
    private CustomParser parser = null;

    protected CustomCompiler(String s)
    {
        sourceFile = new SourceFile();
        scanner = new TafScanner();
        parser = new CustomParser(s);
    }

    protected final Vector compile(String taffilename, Hashtable customtaglist)
        throws ZalrovanParseException
    {
        sourceFile.openFile(taffilename);
        // The file must be open and the scanner bound to it and to the parser before parsing
        // starts.
        scanner.init(sourceFile, parser);
        parser.startParsing(scanner, taffilename, customtaglist);
        Vector v = parser.parseTagList();
        return v;

    }
}
