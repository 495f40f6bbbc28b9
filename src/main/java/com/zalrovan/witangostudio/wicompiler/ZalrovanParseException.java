/*
 * Exception for compiler parse errors that keeps its own message plus public location fields
 * (file, block, tag, source text, line and column), which the constructors leave at null or zero.
 */
package com.zalrovan.witangostudio.wicompiler;

public class ZalrovanParseException extends java.lang.Exception
{
    private String message;

    public String fileName = null;
    public String blockName = null;
    public String tagName = null;
    public String sourceText = null;
    public int lineNumber = 0;
    public int columnNumber = 0;


    public static String getCompilerName()
    {
        return "TeraScribe Compiler for Java";
    }

    public static String getCompilerVersion()
    {
        return "2.0.50";
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public final String toString()
    {
        // The result is a fixed class-name prefix followed by the message; the location fields are
        // not included.
        return "com.zalrovan.witangostudio.wicompiler.compiler.ZalrovanParseException: " + message;
    }

    public ZalrovanParseException()
    {
        // The no-argument form sets an empty message, so getMessage returns "" rather than null.
        message = "";
    }

    public ZalrovanParseException(String s)
    {
        // The message is stored as given, so passing null makes getMessage return null.
        message = s;
    }
}
