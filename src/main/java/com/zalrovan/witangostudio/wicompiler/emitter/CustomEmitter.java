/*
 * Generates the Java source of a runtime custom tag class from a parsed TagDef and writes it to
 * the tag's javaFileName. writeTagSource clears the shared output buffer, writes a header comment,
 * then calls generateClassBody. That method appends a class extending wiruntime.tags.CustomTag
 * whose static evaluate maps name/value argument pairs onto the declared attributes, creates the
 * backing TCF or JavaBean object and invokes the configured method through CustomTagService. Both
 * methods share the output buffer and indentLevel, so generateClassBody called directly appends to
 * whatever is already buffered.
 */
package com.zalrovan.witangostudio.wicompiler.emitter;

import com.zalrovan.witangostudio.wicompiler.AST.custom.AttrDef;
import com.zalrovan.witangostudio.wicompiler.AST.custom.TagDef;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompilerHelper;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;

//custom tag source writer
public class CustomEmitter
{

    public CustomEmitter()
    {
        output = new StringBuffer();
        indentLevel = 0;
    }

    /**
     * Writes indentLevel tabs and then str without adding a newline, so callers either end str
     * with "\n" or finish the line through output.append.
     */
    private void appendLine(String str)
    {
        for (int i = 0; i < indentLevel; i++)
            output.append('\t');

        output.append(str);
    }

    public final void writeTagSource(TagDef tag)
        throws ZalrovanParseException
    {
        // Resetting both fields lets one emitter be reused for several tags without carrying text
        // or indentation over.
        indentLevel = 0;
        output.setLength(0);
        output.append("/*");
        output.append("\n");
        output.append(" * Custom Tag Source File Name: ");
        output.append(CompilerHelper.escapeBackslashes(tag.sourceFileName));
        output.append("\n");
        output.append(" * Compiled File Name: ");
        output.append(CompilerHelper.escapeBackslashes(tag.javaFileName));
        output.append("\n");
        output.append(" * Compiled by: ").append(ZalrovanParseException.getCompilerName()).append(
                " version ").append(ZalrovanParseException.getCompilerVersion()).append(
                " Sample Vendor Inc");
        output.append("\n *\n");
        output.append(" * Home Page: http://www.vendor.example/");
        output.append("\n * CopyRight(c) 2013 All Rights Reserved.");
        output.append("\n * Compilation Date: " + new Date().toString());
        output.append("\n */");
        output.append("\n\n");
        generateClassBody(tag);
        PrintWriter writer = null;

        try
        {
            // Overwrites any existing file. Any failure becomes a ZalrovanParseException carrying
            // only the message.
            writer = new PrintWriter(new FileOutputStream(tag.javaFileName, false));
            writer.print(output.toString());
            writer.flush();
            writer.close();
        } catch (Exception e)
        {
            throw new ZalrovanParseException(e.getMessage());
        }
    }

    public final void generateClassBody(TagDef tag)
        throws ZalrovanParseException
    {
        // The class name is the lowercased tag name, while getTagName below returns the name in
        // its original case.
        output.append("package Wicustomtags;\n\n");
        output.append("import wiruntime.*;\n");
        output.append("import wiruntime.interpreter.*;\n");
        output.append("import wiruntime.core.*;\n");
        output.append("import wiruntime.calculator.*;\n");
        output.append("import wiruntime.database.*;\n");
        output.append("import wiruntime.tags.TagHelper;\n");
        output.append("import java.util.*;\n\n");
        output.append("@SuppressWarnings(value = \"unchecked\")\n\n");
        output.append("public class ").append(tag.name.toLowerCase()).append(
                " extends wiruntime.tags.CustomTag\n{\n");
        indentLevel++;
        appendLine("public ");
        output.append(tag.name.toLowerCase()).append("(){}\n");
        appendLine("public ");
        output.append(tag.name.toLowerCase()).append(
                "(boolean htmlEncode, Vector metaAttributeList)\n");
        appendLine("{\n");
        indentLevel++;
        appendLine("super(htmlEncode, metaAttributeList);\n");
        indentLevel--;
        appendLine("}\n");
        // The generated eval only forwards to the public static evaluate, so the same logic can
        // also be called without a tag instance.
        appendLine("protected String eval(WiRuntime rt, boolean flag, Object[] args)\n");
        indentLevel++;
        indentLevel++;
        appendLine("throws Exception {");
        indentLevel--;
        appendLine("return evaluate(rt, flag, args);\n");
        indentLevel--;
        appendLine("}\n");
        appendLine("public String getPackageName()\n");
        appendLine("{\n");
        appendLine("\treturn \"");
        output.append(tag.packageName).append("\";\n");
        appendLine("}\n");
        appendLine("public String getTagName()\n");
        appendLine("{\n");
        appendLine("\treturn \"");
        output.append(tag.name).append("\";\n");
        appendLine("}\n");
        // The generated interpret returns an empty string when the interpreter state says to skip
        // the tag; otherwise it evaluates metaAttributeList and passes the values to eval with
        // htmlEncode.
        appendLine("public String interpret(WiRuntime rt, WiInterpreter interpreter) throws Exception {\n");
        indentLevel++;
        appendLine("if (interpreter.state.shouldProcessTag() == false)\n");
        appendLine("return \"\";\n");
        appendLine("Object[] attrs = TagHelper.evalAttributes(metaAttributeList, rt, interpreter);\n");
        appendLine("return eval(rt, htmlEncode, attrs);\n");
        indentLevel--;
        appendLine("}\n");
        appendLine("public static String evaluate(WiRuntime rt, boolean flag, Object[] args) throws ZalrovanRuntimeException\n");
        appendLine("{\n");
        indentLevel++;
        // The generated loop reads args as name, value pairs with trimmed, lowercased names; with
        // five args it reads the pairs at 0 and 2 and ignores args[4].
        appendLine("Hashtable table = new Hashtable();\n");
        appendLine("for(int i=0; i<(args.length - 1); i+=2)\n");
        appendLine("{\n");
        indentLevel++;
        appendLine("Object value = TagHelper.resolveStringToObject(rt, (String)args[i+1]);\n");
        appendLine("table.put(((String)args[i]).trim().toLowerCase(), value);\n");
        indentLevel--;
        appendLine("}\n");
        // There is one parameter slot per declared attribute and zero when the tag declares none,
        // so the generated arrays may be empty.
        int numofmethod = 0;
        if (tag.attributes != null)
            numofmethod = tag.attributes.size();
        appendLine("String[] paramNames = new String[");
        output.append(numofmethod).append("];\n");
        appendLine("Object[] paramValues = new Object[");
        output.append(numofmethod).append("];\n");
        for (int i = 0; i < numofmethod; i++)
        {
            AttrDef attx = (AttrDef)tag.attributes.elementAt(i);
            appendLine("paramNames[");
            // Names are lowercased here just as the generated loop lowercases the keys, so
            // attribute lookup ignores case.
            output.append(i).append("] = \"").append(attx.name.toLowerCase()).append("\";\n");
            appendLine("paramValues[");
            output.append(i).append("] = table.get(\"").append(
                    attx.name.toLowerCase()).append("\");\n");
            // A required attribute throws at runtime when absent, and any default it has is not
            // emitted. An optional one falls back to its default as an escaped string literal, or
            // else stays null.
            if (attx.required == true)
            {
                appendLine("if(paramValues[");
                output.append(i).append("] == null)\n");
                appendLine("\tthrow new ZalrovanRuntimeException(\"Required attribute ");
                output.append(attx.name.toUpperCase()).append(" missing in tag @").append(
                        tag.name.toUpperCase()).append("\");\n");
            } else
            if (attx.defaultValue != null)
            {
                appendLine("if(paramValues[");
                output.append(i).append("] == null)\n");
                appendLine("\tparamValues[");
                output.append(i).append("] = \"").append(TafEmitter.escapeJavaString(attx.defaultValue)).append("\";\n");
            }
        }

        appendLine("table = null;\n\n");
        // The object type is compared case-sensitively; only "tcf" and "javabean" produce code,
        // and anything else aborts generation with a ZalrovanParseException.
        boolean isTcf = tag.objectDef.type.equals("tcf");
        if (isTcf)
        {
            // Throws ZalrovanParseException when the TCF name has no dot after its first
            // character, for example "Order" instead of "Order.tcf".
            String implClassName = CompilerHelper.getTcfClassName(tag.objectDef.name);
            appendLine("wiruntime.calculator.Calculator calc = new wiruntime.calculator.Calculator();\n");
            appendLine("wiruntime.database.DBService agent = new wiruntime.database.DBService();\n");
            appendLine("wiruntime.interpreter.WiInterpreter inter = new wiruntime.interpreter.WiInterpreter();\n");
            appendLine(implClassName);
            output.append(" tcf = new ").append(implClassName).append("();\n");
            // The loop frame covers only on_create and is popped in finally even when on_create
            // fails. That failure is rethrown as ZalrovanRuntimeException.
            appendLine("rt.getLoopStack().pushFrame();\n");
            appendLine("try\n");
            appendLine("{\n");
            appendLine("\ttcf.on_create(rt, calc, agent, inter);\n");
            appendLine("}catch(Exception e)\n");
            appendLine("{\n");
            appendLine("\tthrow new ZalrovanRuntimeException(e.toString());\n");
            appendLine("}\n");
            appendLine("finally\n");
            appendLine("{\n");
            indentLevel++;
            appendLine("rt.getLoopStack().popFrame();\n");
            indentLevel--;
            appendLine("}\n");
        } else
        if (tag.objectDef.type.equals("javabean"))
        {
            // The JavaBean class name is emitted verbatim and created with new, so it needs an
            // accessible no-argument constructor.
            appendLine(tag.objectDef.name);
            output.append(" bean = new ").append(tag.objectDef.name).append("();\n");
        } else
        {
            String msg = "<name> element in <objectdef> is " + tag.objectDef.name + " which can not be processed at this time. Only TCF and JAVABEAN are allowed.";
            String error = "CustomEmitter: " + msg;
            throw new ZalrovanParseException(error);
        }
        // When a variable name is given, the created object is stored under that scope and name
        // before the method call.
        if (tag.objectDef.variableName != null)
        {
            appendLine("rt.setVariable(\"");
            output.append(tag.objectDef.scope).append("\", \"").append(tag.objectDef.variableName).append("\", ");
            if (isTcf)
                output.append("tcf);\n");
            else
                output.append("bean);\n");
        }
        output.append('\n');
        // The tag is identified to callMethod as @ plus the uppercased tag name, for example
        // @TOTAL.
        appendLine("Object ret = CustomTagService.callMethod(rt, ");
        if (isTcf)
            output.append("tcf");
        else
            output.append("bean");
        output.append(", \"@").append(tag.name.toUpperCase());
        output.append("\", \"");
        String methodname = tag.methodName;
        // The get and set method types prefix the method name, so methodName Total with type get
        // calls getTotal; any other type uses the name unchanged.
        if (tag.methodType.equals("get"))
            methodname = "get" + methodname;
        else
        if (tag.methodType.equals("set"))
            methodname = "set" + methodname;
        output.append(methodname).append("\", paramNames, paramValues);\n");
        appendLine("return CustomTagService.processCallResult(rt, ret, ");
        // A missing result type is passed as the literal null rather than as a string.
        if (tag.resultType == null)
            output.append("null");
        else
            output.append('"').append(tag.resultType).append('"');
        output.append(", flag);\n");
        // Forcing indentLevel to 1 closes evaluate at member depth whatever the earlier nesting
        // was, and then 0 closes the class.
        indentLevel = 1;
        appendLine("}\n");
        indentLevel--;
        appendLine("}\n");
    }

    /**
     * Generated source builds up here between writeTagSource calls; indentLevel is the number of
     * tabs appendLine writes.
     */
    private StringBuffer output;
    private int indentLevel;
}
