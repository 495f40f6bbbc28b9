/*
 * Turns a parsed application tree (TafProgram) or class tree (TcfProgram) into the Java source of
 * one class and writes it to the program's compiled file name. A caller first runs prepareTaf or
 * prepareTcf, which marks the actions that are branch targets, and then generate, which fills a
 * single StringBuffer by walking the tree. Each node calls back its matching emit method through
 * emit or accept. Attribute and tag emitters also take a mode that picks one of four forms:
 * name/value pairs, a Java expression, buffered statements, or rebuilt tag markup. Container
 * actions and their children coordinate through each container's isEnabled flag and each action's
 * sequence code, while indentLevel, the if-depth and quote stacks and the loop counters carry the
 * nesting state. After the main body the class gets one method per branch target, an optional
 * reflective run dispatcher and the output methods deferred while the actions were emitted.
 */
package com.zalrovan.witangostudio.wicompiler.emitter;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.ActionRef;
import com.zalrovan.witangostudio.wicompiler.AST.AssignAction;
import com.zalrovan.witangostudio.wicompiler.AST.AssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.BeginTransactionAction;
import com.zalrovan.witangostudio.wicompiler.AST.BlockMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.BreakAction;
import com.zalrovan.witangostudio.wicompiler.AST.CallMethodAction;
import com.zalrovan.witangostudio.wicompiler.AST.CallParameterValue;
import com.zalrovan.witangostudio.wicompiler.AST.CallParameterVariable;
import com.zalrovan.witangostudio.wicompiler.AST.ColumnType;
import com.zalrovan.witangostudio.wicompiler.AST.CommandLineAction;
import com.zalrovan.witangostudio.wicompiler.AST.ContainerAction;
import com.zalrovan.witangostudio.wicompiler.AST.CookieAssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.CreateObjectAction;
import com.zalrovan.witangostudio.wicompiler.AST.CriteriaItem;
import com.zalrovan.witangostudio.wicompiler.AST.DataSource;
import com.zalrovan.witangostudio.wicompiler.AST.DebugMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.DeleteAction;
import com.zalrovan.witangostudio.wicompiler.AST.DeleteFileAction;
import com.zalrovan.witangostudio.wicompiler.AST.DirectDBMSAction;
import com.zalrovan.witangostudio.wicompiler.AST.DominsertMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.DomreplaceMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ElseAction;
import com.zalrovan.witangostudio.wicompiler.AST.ElseIfAction;
import com.zalrovan.witangostudio.wicompiler.AST.ElseifMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ElseifemptyMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ElseifequalMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.EndTransactionAction;
import com.zalrovan.witangostudio.wicompiler.AST.ExcludeMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ExtBranchAction1;
import com.zalrovan.witangostudio.wicompiler.AST.ExtBranchAction2;
import com.zalrovan.witangostudio.wicompiler.AST.ForAction;
import com.zalrovan.witangostudio.wicompiler.AST.GroupAction;
import com.zalrovan.witangostudio.wicompiler.AST.GroupColumn;
import com.zalrovan.witangostudio.wicompiler.AST.If1MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.If2MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.IfAction;
import com.zalrovan.witangostudio.wicompiler.AST.IfemptyMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.IfequalMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.Implementation;
import com.zalrovan.witangostudio.wicompiler.AST.InsertAction;
import com.zalrovan.witangostudio.wicompiler.AST.IntBranchAction;
import com.zalrovan.witangostudio.wicompiler.AST.JoinItem;
import com.zalrovan.witangostudio.wicompiler.AST.LeafAction;
import com.zalrovan.witangostudio.wicompiler.AST.LoopMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MailAction;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MethodDef;
import com.zalrovan.witangostudio.wicompiler.AST.MethodParameterItem;
import com.zalrovan.witangostudio.wicompiler.AST.NormalAssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.OrderColumn;
import com.zalrovan.witangostudio.wicompiler.AST.OutputMetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.PresentationAction;
import com.zalrovan.witangostudio.wicompiler.AST.ReadFileAction;
import com.zalrovan.witangostudio.wicompiler.AST.ResultAction;
import com.zalrovan.witangostudio.wicompiler.AST.ReturnAction;
import com.zalrovan.witangostudio.wicompiler.AST.ScriptAction;
import com.zalrovan.witangostudio.wicompiler.AST.SearchAction;
import com.zalrovan.witangostudio.wicompiler.AST.SearchColumn;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleArrayVarMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleDomVarMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleVarMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.StringMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.TafProgram;
import com.zalrovan.witangostudio.wicompiler.AST.TcfProgram;
import com.zalrovan.witangostudio.wicompiler.AST.UpdateAction;
import com.zalrovan.witangostudio.wicompiler.AST.UserInfo;
import com.zalrovan.witangostudio.wicompiler.AST.ValueItem;
import com.zalrovan.witangostudio.wicompiler.AST.WhileAction;
import com.zalrovan.witangostudio.wicompiler.AST.WhileMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.WriteFileAction;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompilerHelper;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * All emission state lives in instance fields that every emit method reads and updates, so one
 * emitter serves one program at a time. For each program, a prepare call must come before
 * generate, and the AST nodes call back into this object while generate runs.
 */
public class TafEmitter {
    /**
     * The Implementation whose return block is being written; emitReturnBlock reads its type and
     * its methodDef. For application files it is the TafProgram itself. For class files prepareTcf
     * leaves it null, and emitMethod, emitOnCreate and emitOnDestroy each set it to their own body
     * before emitting that body.
     */
    private Implementation currentImplementation = null;

    /**
     * Copied from the program by the prepare call; it decides whether every generated prologue
     * calls rt.turnOnDebug() or rt.turnOffDebug().
     */
    private boolean debugEnabled = false;

    /**
     * Written as a quoted literal into the setCurrentApplicationFile calls of the run method and
     * of public branch methods. For class files prepareTcf gives it the class file name.
     */
    private String applicationFileName = null;

    /**
     * After a prepare call exactly one of tafProgram and tcfProgram is non-null. The non-null one
     * decides the class layout, the qualified names used for branch lookups, the header text and
     * the file that generate writes.
     */
    private TafProgram tafProgram = null;

    /**
     * Set only by prepareTcf; emitInternalBranchAction tests it to choose how an unconditional
     * branch ends the current method.
     */
    private TcfProgram tcfProgram = null;

    /**
     * Written into setCurrentClassFile in every class-file method prologue; it is null for
     * application files, which never emit that call.
     */
    private String classFileName = null;

    /**
     * Actions that markBranchTargets gave sequence 6, 7 or 8, in tree order; emitBranchMethods
     * writes one branch_ method for each of them.
     */
    private Vector branchTargets = null;
    /**
     * Set when any action is a dynamic branch target. It adds the java.lang.reflect.Method import
     * and the run(methodname, ...) dispatcher to the generated class.
     */
    private boolean usesReflection = false;

    /**
     * Maps a type description to the opening of the WiJava call that converts a runtime value to
     * that Java type. The argument expression and one closing parenthesis are appended after it by
     * the call-parameter emitters.
     */
    private Hashtable typeConverters = null;

    /**
     * One entry per If action whose chain is still open. The entry counts the 'else {' wrappers
     * that the chain's ElseIf actions have opened and that the last member of the chain must
     * close.
     */
    private Stack ifDepthStack = null;

    /**
     * Number of tabs appendIndented writes before a line. Emitters raise it when they open a block
     * and lower it when they close one, and several methods set it outright at class-member
     * boundaries.
     */
    private int indentLevel = 0;

    /**
     * Quote strings pushed by getStartQuote and popped by getEndQuote, so that nested attribute
     * values in rebuilt tag markup alternate between escaped double quotes and single quotes.
     */
    private Stack quoteStack = null;

    /**
     * Number of For and While actions currently open around the action being emitted. A Break
     * action becomes a Java break only when this is above zero.
     */
    private int loopDepth = 0;

    /**
     * Suffix for the next anonymous For loop variable. Each For without a named variable uses the
     * current value and gives it back when its loop is closed, so nested loops get distinct names
     * and siblings reuse them.
     */
    private int loopVariableIndex = 0;

    /**
     * True when the If and ElseIf branches seen so far in the current chain have all ended by
     * disabling their container. An Else that also ends that way then disables the chain's
     * container, so the siblings after the chain are not emitted.
     */
    private boolean elseChainOpen = false;

    /**
     * Whether the current generated method saved the caller's application file and debug state in
     * locals. emitReturnBlock restores them only when this is set, and private branch methods
     * clear it because they declare no such locals.
     */
    private boolean emitDebugPrologue = true;

    /**
     * True while emitBranchMethods writes the branch methods. They return boolean in a class file
     * too, so their return block takes the TAF form.
     */
    private boolean emittingBranchMethods = false;

    /**
     * The generated source. generate creates a fresh buffer, every emitter appends to it, and
     * generate writes it to the compiled file at the end.
     */
    private StringBuffer output = null;

    /**
     * Maps an output method name to the attribute whose content that method emits.
     * registerOutputMethod fills it while actions are emitted, and emitOutputMethods turns each
     * entry into a method. Registering a name again keeps only the last attribute.
     */
    private Hashtable deferredOutputMethods = null;

    /**
     * Builds the type table once per emitter. Keys are the descriptions the parser supplies:
     * primitive names, boxed and short class names, 'array of' forms and an 'interface' form for
     * Document. A description missing from the table falls back to a cast around
     * WiJava.witoDefault in the call-parameter emitters.
     */
    public TafEmitter() {
        typeConverters = new Hashtable(41);

        typeConverters.put("boolean", "WiJava.witoboolean(");
        typeConverters.put("java.lang.Boolean", "WiJava.witoBoolean(");

        typeConverters.put("byte", "WiJava.witobyte(");
        typeConverters.put("java.lang.Byte", "WiJava.witoByte(");

        typeConverters.put("char", "WiJava.witochar(");
        typeConverters.put("java.lang.Character", "WiJava.witoChar(");

        typeConverters.put("short", "WiJava.witoshort(");
        typeConverters.put("java.lang.Short", "WiJava.witoShort(");

        typeConverters.put("int", "WiJava.witoint(");
        typeConverters.put("java.lang.Integer", "WiJava.witoInt(");

        typeConverters.put("long", "WiJava.witolong(");
        typeConverters.put("java.lang.Long", "WiJava.witoLong(");

        typeConverters.put("float", "WiJava.witofloat(");
        typeConverters.put("java.lang.Float", "WiJava.witoFloat(");

        typeConverters.put("double", "WiJava.witodouble(");
        typeConverters.put("java.lang.Double", "WiJava.witoDouble(");

        typeConverters.put("String", "WiJava.witoString(");
        typeConverters.put("java.lang.String", "WiJava.witoString(");

        typeConverters.put("array of java.lang.String", "WiJava.witoStringArray(");

        typeConverters.put("array of array of java.lang.String", "WiJava.witoStringArrayArray(");

        typeConverters.put("Object", "WiJava.witoObject(");
        typeConverters.put("java.lang.Object", "WiJava.witoObject(");

        typeConverters.put("array of java.lang.Object", "WiJava.witoObjectArray(");

        typeConverters.put("array of array of java.lang.Object", "WiJava.witoObjectArrayArray(");

        typeConverters.put("java.util.Date", "WiJava.witoDate(");

        typeConverters.put("java.util.Calendar", "WiJava.witoCalendar(");

        typeConverters.put("org.w3c.dom.Document", "WiJava.witoDocument(");
        typeConverters.put("interface org.w3c.dom.Document", "WiJava.witoDocument(");
    }

    /**
     * Reads the top entry of ifDepthStack, adds one when asked, pushes it back and returns it. An
     * empty stack returns -1, which Else and ElseIf read as having no If before them. Example:
     * after an If pushed 0, two ElseIf calls with true return 1 and then 2, and a following Else
     * with false returns 2.
     */
    private int incrementStackTop(boolean increment) {
        int curDepth;

        try {
            curDepth = ((Integer) ifDepthStack.pop()).intValue();
        } catch (EmptyStackException ese) {
            return -1;
        }

        if (increment) {
            curDepth += 1;
        }

        ifDepthStack.push(new Integer(curDepth));
        return curDepth;
    }

    /**
     * Walks the tree from action and resets every sequence to 0, then gives each branch target a
     * code: 8 for a dynamic target, 7 for an external one and 6 for an internal one. actionKinds
     * is looked up first with the lowercased local name, looking for 'dyn', and then with the
     * lowercased qualified class name plus '.' plus the local name, looking for 'ext' or 'int'.
     * ActionRef nodes and everything below them are skipped.
     */
    private void markBranchTargets(Action action, Hashtable actionKinds) throws ZalrovanParseException {
        if (action instanceof ActionRef) {
            return;
        }

        // Zero means the action is not a branch target. The emit methods treat values above 4 as
        // calls to a branch method and values 1 to 4 as a target whose full body is being written.
        action.sequence = 0;

        String localName = null;

        if (action instanceof ContainerAction) {
            localName = ((ContainerAction) action).shortName;
        } else if (action instanceof LeafAction) {
            localName = ((LeafAction) action).simpleName;
        }

        if (localName != null) {
            String kind;

            kind = (String) actionKinds.get(localName.toLowerCase());

            if (kind != null) {
                // A dynamic target counts only when it sits directly under the Implementation.
                // Anywhere else the node keeps 0 and is checked against the qualified key below.
                if (kind.equals("dyn")) {
                    if (action.parent != null && action.parent instanceof Implementation) {
                        action.sequence = 8;
                        branchTargets.add(action);
                        // A dynamic target is entered by a name known only at run time, so the
                        // class needs the reflective run dispatcher and its import.
                        usesReflection = true;
                    }
                }
            }

            String fullName = null;
            String filename = null;

            // Example: class app.Main and action Step1 give the lookup key app.main.step1.
            if (action.sequence == 0) {
                if (tafProgram == null) {
                    fullName = tcfProgram.qualifiedClassName + "." + localName;
                    filename = tcfProgram.sourceFileName;
                } else {
                    fullName = tafProgram.qualifiedClassName + "." + localName;
                    filename = tafProgram.sourceFileName;
                }

                kind = (String) actionKinds.get(fullName.toLowerCase());

                if (kind != null) {
                    if (kind.equals("ext")) {
                        // An external target must sit directly under the Implementation, because
                        // its branch method is public and is entered from another file.
                        if (action.parent == null) {
                            fail("Action " + localName + " in File " + filename
                                    + " is a branch target from an external file. But its parent action is null.");
                        } else {
                            if (action.parent instanceof Implementation) {
                                action.sequence = 7;
                                branchTargets.add(action);
                            } else {
                                fail("Action "
                                        + localName
                                        + " in File "
                                        + filename
                                        + " is a branch target from an external file. But it is not a top level action. Its parent action is of type "
                                        + action.parent.getClass().getName());
                            }
                        }
                    } else if (kind.equals("int")) {
                        // Internal targets may sit at any depth; emitBranchMethods later walks up
                        // from them through each enclosing container.
                        action.sequence = 6;
                        branchTargets.add(action);
                    }
                }
            }
        }

        // Leaf actions have no children, which ends the recursion at them.
        if (action.children == null) {
            return;
        }

        int n = action.children.size();

        for (int i = 0; i < n; i++) {
            markBranchTargets((Action) action.children.elementAt(i), actionKinds);
        }
    }

    /**
     * Writes one static boolean branch_<name> method per marked target. Each method runs the
     * target and then everything that follows it, up to the end of its Implementation, so a branch
     * resumes execution from that point. Internal targets (6) become private methods without a
     * debug prologue. External and dynamic targets become public methods that save the caller's
     * debug state and application file and set their own.
     */
    private void emitBranchMethods() throws ZalrovanParseException {
        if (branchTargets == null) {
            return;
        }

        // The flag is never cleared here, so every return block written from now on takes the
        // boolean form, for class files as well.
        emittingBranchMethods = true;

        int n = branchTargets.size();

        for (int i = 0; i < n; i++) {
            Action action;

            action = (Action) branchTargets.elementAt(i);

            String localName = null;

            if (action instanceof Implementation) {
                fail("The branch target action is an <Implemenation> or <Program> node.");
            }

            if (action instanceof ContainerAction) {
                localName = ((ContainerAction) action).shortName;
            } else if (action instanceof LeafAction) {
                localName = ((LeafAction) action).simpleName;
            } else {
                fail("Branch target is an undefined ActionRef node.");
            }

            // Branch methods are members of the generated class, one tab in.
            indentLevel = 1;

            if (action.sequence == 6) {
                appendIndented("private ");
                emitDebugPrologue = false;
            } else {
                appendIndented("public ");
                emitDebugPrologue = true;
            }

            output.append("static boolean branch_");
            output.append(localName.toLowerCase());
            // Same parameter list as the run method, so the emitted body can use rt, calculator,
            // dbagent, interpreter and bf exactly as the main body does.
            output.append("(WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter, WiBuffer bf) \n");
            appendIndented("\tthrows Exception\n");
            appendIndented("{\n");
            indentLevel++;

            if (emitDebugPrologue) {
                appendIndented("boolean debugOn = rt.getAppfileDebug();\n");

                if (debugEnabled) {
                    appendIndented("rt.turnOnDebug();\n");
                } else {
                    appendIndented("rt.turnOffDebug();\n");
                }

                appendIndented("String caller = rt.getCurrentApplicationFile();\n");

                appendIndented("rt.setCurrentApplicationFile(\"");
                output.append(applicationFileName);
                output.append("\");\n");
            }

            // The branch method has its own Java scope, so it declares again the locals that the
            // target's Implementation uses.
            emitDeclarations(action);

            // Dropping the code from 6, 7 or 8 to 2, 3 or 4 makes the target's emit method write
            // its full body instead of a call to itself. That emit method adds 4 back, so later
            // emissions still treat the action as a target.
            action.sequence -= 4;

            action.emit(this);

            // Walk up the enclosing containers: emit the siblings that follow at each level,
            // re-enable the level and close the method once the top has been passed.
            Action childAction = action;

            ContainerAction cAction = (ContainerAction) action.parent;

            boolean doContinue = false;

            // If the target itself disabled its parent, as a Return or an unconditional branch
            // does, its siblings are skipped and the walk starts one level up.
            if (!cAction.isEnabled) {
                doContinue = false;
            } else {
                doContinue = true;
            }

            // Each pass either emits the siblings after childAction inside cAction (doContinue
            // true) or, at the loop bottom, re-enables cAction and moves one level up. Example: a
            // target inside an If emits its later siblings in the If, then the If's later
            // siblings, and returns false when the Implementation's end is reached.
            while (true) {
                if (doContinue) {
                    // Moving past the Implementation leaves cAction null, meaning the whole rest
                    // of the body has been written, so the method is closed.
                    if (cAction == null) {
                        indentLevel = 1;

                        appendIndented("}\n");

                        emitDebugPrologue = true;
                        break;
                    }

                    int index = cAction.getChildIndex(childAction);

                    // A child that is not found among its container's children ends the walk here.
                    if (index == -1) {
                        break;
                    }

                    int m = cAction.children.size();

                    for (int j = index + 1; j < m; j++) {
                        Action sibling = (Action) cAction.children.elementAt(j);

                        sibling.emit(this);

                        // A sibling that disabled the container ends emission at this level,
                        // because code after it would be unreachable.
                        if (!cAction.isEnabled) {
                            break;
                        }
                    }

                    // An Implementation that is still enabled was reached at its end and needs the
                    // return statement; a disabled one already had its exit written by the child
                    // that disabled it.
                    if ((cAction instanceof Implementation) && cAction.isEnabled) {
                        emitReturnBlock();
                    }

                    doContinue = false;
                    continue;
                }

                // The emit methods leave disabled flags behind them; resetting each level keeps
                // the tree usable for the next target and for any later emission.
                cAction.isEnabled = true;

                childAction = cAction;
                cAction = (ContainerAction) childAction.parent;

                doContinue = true;
            }
        }
    }

    /**
     * Writes run(methodname, ...), which looks up branch_<methodname> by reflection with the five
     * runtime parameter types and returns its boolean result. This is how dynamic targets are
     * entered by a name known only at run time. getDeclaredMethod matches names exactly and branch
     * method names are lowercased, so methodname must arrive lowercased.
     */
    private void emitRunMethod() {
        indentLevel = 1;

        appendIndented("public boolean run(String methodname, WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter, WiBuffer bf) \n");
        appendIndented("\tthrows Exception\n");
        appendIndented("{\n");
        indentLevel = 2;

        appendIndented("Class cls = ");
        
        if(tafProgram == null){
            output.append(tcfProgram.qualifiedClassName);
            }else{
            output.append(tafProgram.qualifiedClassName);
            }
        output.append(".class;\n");

        appendIndented("Method method = cls.getDeclaredMethod(\"branch_\" + methodname, new Class[]{wiruntime.core.WiRuntime.class, wiruntime.calculator.Calculator.class, wiruntime.database.DBService.class, wiruntime.interpreter.WiInterpreter.class, wiruntime.core.WiBuffer.class});\n");
        // The branch methods are static, so Method.invoke ignores the object passed as its first
        // argument.
        appendIndented("Boolean result = (Boolean)method.invoke(this, new Object[]{rt, calculator, dbagent, interpreter, bf});\n");
        appendIndented("return result.booleanValue();\n");

        indentLevel = 1;
        appendIndented("}\n");
    }

    /**
     * Writes each deferred output attribute as a private static void method taking the
     * buffer-level parameters. The attribute is emitted in statement mode, so each of its tags
     * becomes a bf.add call. Methods come out in Hashtable order, which Java does not depend on.
     */
    private void emitOutputMethods() throws ZalrovanParseException {
        indentLevel = 1;

        for (Enumeration e = deferredOutputMethods.keys(); e.hasMoreElements();) {
            String methodName = (String) e.nextElement();

            OutputMetaAttribute outputAttribute = (OutputMetaAttribute) deferredOutputMethods.get(methodName);

            appendIndented("private static void ");

            output.append(methodName);

            output.append("(WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter, WiBuffer bf)\n");
            appendIndented("\tthrows Exception\n");

            appendIndented("{\n");
            indentLevel++;

            emitOutputAttribute(outputAttribute, 2);

            indentLevel--;

            appendIndented("}\n");
        }
    }

    /**
     * Indentation goes only before str. Any later text appended directly with output.append
     * continues the same line without indentation.
     */
    private void appendIndented(String str) {
        for (int i = 0; i < indentLevel; i++) {
            output.append("\t");
        }

        output.append(str);
    }

    /**
     * Makes text safe to put between double quotes in Java source by escaping backslash, double
     * quote, newline, tab and carriage return; every other character passes through unchanged.
     * Example: a"b followed by a tab and c becomes a\"b\tc.
     */
    static String escapeJavaString(String source) {
        StringBuffer temp;
        char c;
        int len;

        temp = new StringBuffer();

        len = source.length();

        for (int i = 0; i < len; i++) {
            switch (c = source.charAt(i)) {
            case '\\':
                temp.append("\\\\");
                break;

            case '"':
                temp.append("\\\"");
                break;

            case '\n':
                temp.append("\\n");
                break;

            case '\t':
                temp.append("\\t");
                break;

            case '\r':
                temp.append("\\r");
                break;

            default:
                temp.append(c);
                break;
            }
        }

        return (temp.toString());
    }

    /**
     * Every emission error surfaces as ZalrovanParseException with this prefix. Callers write code
     * after fail as if it never returns.
     */
    private static void fail(String message) throws ZalrovanParseException {
        throw new ZalrovanParseException("TafEmitter.java: " + message);
    }

    /**
     * Counts the occurrences of 'array' in the description, one per array dimension. Example:
     * 'array of array of com.x.Foo' gives 2, so the cast in the call-parameter emitters becomes
     * (com.x.Foo[][]).
     */
    private int getArrayDimensionFromDescription(String typeDescription) {
        int n = 0;

        int pos;

        while ((pos = typeDescription.indexOf("array")) >= 0) {
            n += 1;
            // Cutting the text after the matched word keeps the loop from finding the same
            // occurrence again.
            typeDescription = typeDescription.substring(pos + 5);
        }

        return n;
    }

    /**
     * Pops the quote that the matching getStartQuote pushed, so the two calls must pair up around
     * each attribute value in rebuilt markup. An empty stack fails the compilation.
     */
    private String getEndQuote() throws ZalrovanParseException {
        String result = null;

        try {
            result = (String) quoteStack.pop();

            if (result == null) {
                fail("Quote stack is empty when pop() when reconstructing tml.");
            }
        } catch (EmptyStackException ese) {
            if (result == null) {
                fail("Quote stack is empty when pop() when reconstructing tml.");
            }
        }

        return result;
    }

    private String getStartQuote() {
        String result = null;

        try {
            result = (String) quoteStack.peek();

            if (result == null) {
                result = "\\\"";
                quoteStack.push(result);
            } else {
                if (result.equals("\\\"")) {
                    result = "'";
                } else {
                    result = "\\\"";
                }

                quoteStack.push(result);
            }
        } catch (EmptyStackException ese) {
            result = "\\\"";
            quoteStack.push(result);
        }

        return result;
    }

    /**
     * Sets trimmed on each tag directly in the attribute, so those tags are written as Java
     * statements rather than as markup when the attribute is emitted in statement mode. Null
     * attributes and attributes without tags are left alone, and nested tags keep their own flags.
     */
    private static void markTagsResolved(MetaAttribute metaAttribute) {
        if (metaAttribute == null) {
            return;
        }

        if (metaAttribute.tags == null) {
            return;
        }

        int numTags = metaAttribute.tags.size();

        for (int i = 0; i < numTags; i++) {
            MetaTag metaTag = (MetaTag) metaAttribute.tags.elementAt(i);
            metaTag.trimmed = true;
        }
    }

    // Prepare to generate code.

    public final void prepareTaf(TafProgram program, Hashtable actionKinds) throws ZalrovanParseException {
        // Resets the state of the previous program, marks the branch targets over the whole tree
        // and starts an empty deferred-output table; generate must follow.
        currentImplementation = program;

        elseChainOpen = false;

        emittingBranchMethods = false;

        emitDebugPrologue = true;

        tafProgram = program;
        tcfProgram = null;

        // Application files have no class file name; only the class-file prologues write
        // classFileName.
        classFileName = null;

        debugEnabled = program.debugEnabled;

        applicationFileName = program.applicationFileName;

        // The target list is rebuilt for each program, so a reused emitter does not write the
        // previous program's branch methods.
        branchTargets = new Vector();
        usesReflection = false;

        markBranchTargets(program, actionKinds);

        deferredOutputMethods = new Hashtable();
    }

    /**
     * Like prepareTaf, but currentImplementation stays null until a method, on_create or
     * on_destroy is emitted, and each of those sets it to its own body.
     */
    public final void prepareTcf(TcfProgram program, Hashtable actionKinds) throws ZalrovanParseException {
        currentImplementation = null;

        elseChainOpen = false;

        emittingBranchMethods = false;

        emitDebugPrologue = true;

        tafProgram = null;
        tcfProgram = program;

        classFileName = program.classFileName;

        debugEnabled = program.debugEnabled;

        // The branch methods of a class file record the class file name as the current application
        // file.
        applicationFileName = program.classFileName;

        branchTargets = new Vector();
        usesReflection = false;

        // Targets are searched in on_create, on_destroy and each method body separately but
        // collected in one list, so two targets with the same name in different bodies would give
        // two branch_ methods with the same name.
        if (program.onCreate != null) {
            markBranchTargets(program.onCreate, actionKinds);
        }

        if (program.onDestroy != null) {
            markBranchTargets(program.onDestroy, actionKinds);
        }

        if (program.methods != null) {
            for (int i = 0; i < program.methods.length; i++) {
                if (program.methods[i].body != null) {
                    markBranchTargets(program.methods[i].body, actionKinds);
                }
            }
        }

        deferredOutputMethods = new Hashtable();
    }

    /**
     * Ends the innermost open If chain. An empty stack is ignored, so a pop with no open chain
     * does not fail the compilation.
     */
    private void popIfDepth() {
        try {
            ifDepthStack.pop();
        } catch (EmptyStackException ese) {
        }
    }

    /**
     * Writes a block comment naming the source and compiled files with backslashes doubled, the
     * compiler name and version, and the time of compilation. Because of that time, two runs on
     * the same input give different files.
     */
    private void appendHeaderComment() {
        appendIndented("/*\n");

        if (tafProgram == null) {
            output.append(" * TCF Source File Name: ");
            output.append(CompilerHelper.escapeBackslashes(tcfProgram.sourceFileName));

            output.append("\n * Compiled File Name: ");
            output.append(CompilerHelper.escapeBackslashes(tcfProgram.compiledFileName));
        } else {
            output.append(" * TAF Source File Name: ");
            output.append(CompilerHelper.escapeBackslashes(tafProgram.sourceFileName));

            output.append("\n * Compiled File Name: ");
            output.append(CompilerHelper.escapeBackslashes(tafProgram.compiledFileName));
        }

        output.append("\n * Compiled by: ").append(ZalrovanParseException.getCompilerName()).append(" version ").append(
                ZalrovanParseException.getCompilerVersion()).append(" Example Vendor Inc");

        output.append("\n *\n * Home Page: http://www.vendor.example/");

        output.append("\n * CopyRight(c) 2012 All Rights Reserved.");

        output.append("\n * Compilation Date: " + new Date().toString());

        output.append("\n */\n\n");
    }

    /**
     * Passes column metadata to dbagent as one flat array of lowercased triples: name, type and
     * kind for each column. Example: columns Id/INT/A and Name/VARCHAR/B give {"id", "int", "a",
     * "name", "varchar", "b"}. With no columns the generated code resets the dictionary instead,
     * so a previous action's dictionary is not carried over.
     */
    private void appendDataDictionary(Vector dataDictionary) {
        if ((dataDictionary == null) || (dataDictionary.size() == 0)) {
            appendIndented("dbagent.resetDataDictionary();\n");
            return;
        }

        appendIndented("dbagent.setDataDictionary(new String[]{");

        int n = dataDictionary.size();

        for (int i = 0; i < n; i++) {
            if (i > 0) {
                output.append(", ");
            }

            ColumnType columnType = (ColumnType) dataDictionary.elementAt(i);

            output.append("\"" + escapeJavaString(columnType.name.trim().toLowerCase()) + "\", ");
            output.append("\"" + escapeJavaString(columnType.type.trim().toLowerCase()) + "\", ");
            // The kind is lowercased but, unlike name and type, neither trimmed nor escaped.
            output.append("\"" + columnType.kind.toLowerCase() + "\"");
        }

        output.append("});\n");
    }

    /**
     * Writes the same array as appendDataSourceArray and ends it as the statement of the
     * assignment it follows.
     */
    private void appendDataSource(DataSource dataSource) throws ZalrovanParseException {
        appendDataSourceArray(dataSource);
        output.append(";\n");
    }

    /**
     * Writes a String[] with eight entries in a fixed order: driver, url, user, password, catalog,
     * the user-info list flag, the user-info name and the user-info value. Driver and url must
     * exist. Missing user, password and catalog become empty strings, and a missing user info
     * becomes "false", "", "".
     */
    private void appendDataSourceArray(DataSource dataSource) throws ZalrovanParseException {
        output.append("new String[]{");

        dataSource.driverAttribute.accept(this, 1);

        output.append(", ");

        dataSource.urlAttribute.accept(this, 1);

        output.append(", ");

        if (dataSource.userAttribute != null) {
            dataSource.userAttribute.accept(this, 1);
        } else {
            output.append("\"\"");
        }

        output.append(", ");

        if (dataSource.passwordAttribute != null) {
            dataSource.passwordAttribute.accept(this, 1);
        } else {
            output.append("\"\"");
        }

        output.append(", ");

        if (dataSource.catalogAttribute != null) {
            dataSource.catalogAttribute.accept(this, 1);
        } else {
            output.append("\"\"");
        }

        output.append(", ");

        if (dataSource.userInfo != null) {
            UserInfo userInfo = dataSource.userInfo;
            
            if (userInfo.isInList) {
                output.append("\"true\", ");
            } else {
                output.append("\"false\", ");
            }
            
            // The user-info name and value are turned into text and escaped at compile time, so
            // they appear as fixed literals.
            output.append("\"" + escapeJavaString(String.valueOf(userInfo.name)) + "\", \""
                    + escapeJavaString(String.valueOf(userInfo.value)) + "\"");
        } else {
            output.append("\"false\", \"\", \"\"");
        }

        output.append('}');
    }

    /**
     * Completes an assignment with a DBCriteria[] literal, one element per criteria item, or with
     * null when there are none. Each element takes column, operator, value, value2, table,
     * case-sensitive flag and negated flag in that order. Missing values become null, the operator
     * becomes an empty string, and both flags become "false".
     */
    private void appendCriteria(Vector criteria) throws ZalrovanParseException {
        if (criteria == null) {
            output.append("null;\n");
            return;
        }

        int n;

        if ((n = criteria.size()) == 0) {
            output.append("null;\n");
            return;
        }

        output.append("new DBCriteria[]{\n");

        for (int i = 0; i < n; i++) {
            if (i > 0) {
                output.append(",\n");
            }

            CriteriaItem req = (CriteriaItem) criteria.elementAt(i);
            
            appendIndented("new DBCriteria(rt, ");

            if (req.columnAttribute != null) {
                req.columnAttribute.accept(this, 1);
            } else {
                output.append("null");
            }

            output.append(", ");

            if (req.operatorAttribute != null) {
                req.operatorAttribute.accept(this, 1);
            } else {
                output.append("\"\"");
            }

            output.append(", ");

            if (req.valueAttribute != null) {
                req.valueAttribute.accept(this, 1);
            } else {
                output.append("null");
            }

            output.append(", ");

            if (req.value2Attribute != null) {
                req.value2Attribute.accept(this, 1);
            } else {
                output.append("null");
            }

            output.append(", ");

            if (req.tableAttribute != null) {
                req.tableAttribute.accept(this, 1);
            } else {
                output.append("null");
            }

            output.append(", ");

            if (req.caseSensitive != null) {
                req.caseSensitive.accept(this, 1);
            } else {
                output.append("\"false\"");
            }

            output.append(", ");

            if (req.negated != null) {
                req.negated.accept(this, 1);
            } else {
                output.append("\"false\"");
            }

            output.append(", dbagent)");
        }

        output.append("};\n");
    }

    /**
     * Completes an assignment with a DBValue[] literal for the given table, or with null when
     * there are no values. The first value of each item must exist; the second defaults to null
     * and the third and fourth to "false". The table name is placed between quotes without
     * escaping.
     */
    private void appendValues(String table, Vector values) throws ZalrovanParseException {
        if (values == null) {
            output.append("null;\n");
            return;
        }

        int n;

        if ((n = values.size()) == 0) {
            output.append("null;\n");
            return;
        }

        output.append("new DBValue[]{\n");

        for (int i = 0; i < n; i++) {
            if (i > 0) {
                output.append(",\n");
            }

            ValueItem req = (ValueItem) values.elementAt(i);
            
            appendIndented("new DBValue(rt, \"" + table + "\", ");

            req.first.accept(this, 1);

            output.append(", ");

            if (req.second != null) {
                req.second.accept(this, 1);
            } else {
                output.append("null");
            }

            output.append(", ");

            if (req.third != null) {
                req.third.accept(this, 1);
            } else {
                output.append("\"false\"");
            }

            output.append(", ");

            if (req.fourth != null) {
                req.fourth.accept(this, 1);
            } else {
                output.append("\"false\"");
            }

            output.append(", dbagent)");
        }

        output.append("};\n");
    }

    /**
     * Closes the try opened by beginTryBlock and writes a catch that re-enables the buffer,
     * records the exception, clears the loop stack and then emits the handler attribute in
     * statement mode. Only an error tag inside that attribute sets errorCleared, through
     * emitErrorTagBody; otherwise the exception is thrown again. It relies on indentLevel having
     * been raised by beginTryBlock.
     */
    private void appendCatchBlock(MetaAttribute errorMetaAttribute) throws ZalrovanParseException {
        indentLevel--;
        appendIndented("}catch(Exception exception)\n");
        appendIndented("{\n");
        indentLevel++;

        // An exception thrown inside a trimmed exclude block would otherwise leave the buffer
        // disabled, since the bf.enable() written after that block is never reached.
        appendIndented("bf.enable();\n");
        appendIndented("rt.setLastError(exception);\n");
        // Clearing the loop stack drops the entries of loops that the exception left before their
        // stop calls ran.
        appendIndented("rt.getLoopStack().clear();\n");

        appendIndented("boolean errorCleared = false;\n");

        errorMetaAttribute.accept(this, 2);
        
        appendIndented("if(!errorCleared) throw exception;\n");

        indentLevel--;

        appendIndented("}\n");
    }

    /**
     * Opens a try block for an action whose handler attribute has tags; appendCatchBlock must
     * close it at the same nesting.
     */
    private void beginTryBlock() {
        appendIndented("try\n");
        appendIndented("{\n");
        indentLevel++;
    }

    /**
     * Writes a call to a generated static method and records which attribute that method must
     * emit; the method bodies are written later by emitOutputMethods. The name joins the prefix
     * and the action's qualified name with each dot turned into '$', so Results_ and main.find
     * give Results_main$find. Emitting the same action again, as branch methods do, maps the same
     * name to the same attribute.
     */
    private void registerOutputMethod(String actionName, MetaAttribute actionOutput, String baseMethodName) {
        String methodName = baseMethodName + actionName.replace('.', '$');

        appendIndented(methodName);
        output.append("(rt, calculator, dbagent, interpreter, bf);\n");

        deferredOutputMethods.put(methodName, actionOutput);
    }

    /**
     * Undoes the prologue of a class-file method: it restores the caller's class file and debug
     * state, puts back the previous output buffer, and replaces the method scope with the one
     * saved on entry after removing 'this' and destroying the method's own scope. It uses the
     * locals caller, debugOn, oldbf and methodScope that the prologue declared.
     */
    private void emitRestoreScope() {
        appendIndented("rt.setClassCallerFile(caller);\n");
        appendIndented("if(debugOn) rt.turnOnDebug();\n");
        appendIndented("else rt.turnOffDebug();\n\n");

        appendIndented("rt.bf = oldbf;\n\n");

        appendIndented("rt.getMethodScope().remove(\"this\");\n");
        appendIndented("rt.destroyScope(rt.getMethodScope());\n");
        appendIndented("rt.setMethodScope(methodScope);\n\n");
    }

    /**
     * The form depends on what is being compiled. TAF code and branch methods return false, so a
     * caller testing the result continues. It restores the caller's application file and debug
     * state only when the current method declared them (emitDebugPrologue). A TCF body without
     * methodDef restores the scope and returns nothing. An exported method returns the buffered
     * output, and any other method returns the value named by its return attribute.
     */
    private void emitReturnBlock() throws ZalrovanParseException {
        // prepareTcf leaves this null, so a return block requested before any class-file body has
        // been started fails the compilation.
        if (currentImplementation == null) {
            fail("printReturnBlock: currentProgram is null.");
        }

        output.append('\n');

        if (currentImplementation instanceof TafProgram || emittingBranchMethods) {
            if (emitDebugPrologue) {
                appendIndented("rt.setCurrentApplicationFile(caller);\n");
                appendIndented("if(debugOn) rt.turnOnDebug();\n");
                appendIndented("else rt.turnOffDebug();\n\n");
            }

            appendIndented("return false;\n");
            return;
        }

        MethodDef methodDef = currentImplementation.methodDef;

        // Without a methodDef there is no return value to produce, so the scope is restored and
        // the method body simply ends.
        if (methodDef == null) {
            emitRestoreScope();
            return;
        }

        if (methodDef.exported) {
            emitRestoreScope();

            appendIndented("return bf.getResults();\n");
            return;
        }

        // A plain-text return attribute is read with getVariable from the method scope; any other
        // attribute is passed to getImmediate.
        if (methodDef.returnAttribute.isPlainText()) {
            appendIndented("Object returnValue = rt.getVariable(\"method\", ");
        } else {
            appendIndented("Object returnValue = rt.getImmediate(\"method\", ");
        }

        // The value is read before the scope is restored, because emitRestoreScope destroys the
        // method scope that holds it.
        methodDef.returnAttribute.accept(this, 1);
        output.append(");\n\n");

        emitRestoreScope();

        appendIndented("return returnValue;\n");
    }

    /**
     * Climbs from action to its enclosing Implementation and declares the locals that the
     * generated code of that implementation assigns, guided by flags such as hasSearch and
     * hasInsert. Without these declarations the generated assignments would not compile. When no
     * Implementation encloses the action, nothing is declared.
     */
    private void emitDeclarations(Action action) {
        while (true) {
            if (action == null) {
                return;
            }

            if (action instanceof Implementation) {
                break;
            }

            action = action.parent;
        }

        Implementation implementation = (Implementation) action;

        if (implementation.usesDirectDbms) {
            appendIndented("String custom = null;\n");
            appendIndented("String customStartrow = null;\n");
            appendIndented("String customMaxrows = null;\n");
            appendIndented("String[] customDS = null;\n");
        }

        if (implementation.hasDelete) {
            appendIndented("String deleteTableName = null;\n");
            appendIndented("DBCriteria[] deleteCriteria = null;\n");
            appendIndented("String[] deleteDS = null;\n");
        }

        if (implementation.hasInsert) {
            appendIndented("String insertTableName = null;\n");
            appendIndented("DBValue[] insertValues = null;\n");
            appendIndented("String[] insertDS = null;\n");
        }

        if (implementation.hasSearch) {
            appendIndented("String[] tableNames = null;\n");
            appendIndented("String[] searchColumns = null;\n");
            appendIndented("String[] orderColumns = null;\n");
            appendIndented("String[] groupColumns = null;\n");
            appendIndented("DBCriteria[] searchCriteria = null;\n");
            appendIndented("DBCriteria[] havingCriteria = null;\n");
            appendIndented("JoinCriteria[] joinCriteria = null;\n");
            appendIndented("String searchStartrow = null;\n");
            appendIndented("String searchMaxrows = null;\n");
            appendIndented("String[] searchDS = null;\n");
            // hasResult is assigned by search and command-line actions and tested by their
            // if(hasResult) branches.
            appendIndented("boolean hasResult;\n");
        }

        if (implementation.hasUpdate) {
            appendIndented("String updateTableName = null;\n");
            appendIndented("DBCriteria[] updateCriteria = null;\n");
            appendIndented("DBValue[] updateValues = null;\n");
            appendIndented("String[] updateDS = null;\n");
        }

        if (implementation.hasBranchTarget) {
            appendIndented("Taf branchTargetTaf = null;\n");
        }

        // A search already declares hasResult, and declaring it a second time in the same method
        // would not compile.
        if (implementation.hasResult) {
            if (!implementation.hasSearch) {
                appendIndented("boolean hasResult;\n");
            }
        }

        if (implementation.hasCreateObject) {
            appendIndented("Object createObject = null;\n");
        }

        if (implementation.hasCallObject) {
            appendIndented("Object callObject = null;\n");
        }
    }

    /**
     * Requires prepareTaf or prepareTcf first. It resets the per-run state, builds the whole class
     * in memory and only then writes it, replacing any existing file. Any failure, I/O included,
     * is rethrown as ZalrovanParseException carrying only the message.
     */
    public final void generate() throws ZalrovanParseException {
        // Resetting the nesting state here lets one emitter generate several programs one after
        // another, each after its own prepare call.
        indentLevel = 0;

        quoteStack = new Stack();
        ifDepthStack = new Stack();

        loopVariableIndex = 0;
        loopDepth = 0;

        output = new StringBuffer();

        appendHeaderComment();

        if (tafProgram != null) {
            emitTafProgram(tafProgram);
        } else if (tcfProgram != null) {
            emitTcfProgram(tcfProgram);
        } else {
            fail("Both TAF root node and TCF root node are null object!");
        }

        PrintWriter writer = null;

        try {
            if (tafProgram != null) {
                // Opening with append set to false replaces any earlier compiled file with the new
                // text.
                writer = new PrintWriter(new FileOutputStream(tafProgram.compiledFileName, false));
            } else if (tcfProgram != null) {
                writer = new PrintWriter(new FileOutputStream(tcfProgram.compiledFileName, false));
            } else {
                fail("Both TAF root node and TCF root node are null object!");
            }

            writer.print(output.toString());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            throw new ZalrovanParseException(e.getMessage());
        }
    }

    public final void emitAssignAction(AssignAction assignAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Assign Action: " + assignAction.simpleName + "\n");

        // Every action emitter starts with the same branch-target handling. With a sequence above
        // 4 the action is only called through its branch method, followed by the return block, and
        // the parent is disabled so the remaining siblings are left to that method. With a
        // sequence of 1 to 4, set by emitBranchMethods, the full body is written and 4 is added
        // back for later emissions.
        if (assignAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(assignAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(assignAction.parent instanceof ContainerAction)) {
                fail("The parent action of Assign Action " + assignAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) assignAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (assignAction.sequence != 0) {
            assignAction.sequence += 4;
        }

        // setCurrentAction reports the action to the runtime before its work runs; bindingResolved
        // is written as a literal.
        appendIndented("rt.setCurrentAction(\"Assign Action\", \"" + assignAction.simpleName + "\", " + (assignAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        // Here the value attribute acts as the error handler: only when it has tags is the work
        // wrapped in try/catch, with that attribute emitted in the catch.
        if ((assignAction.value != null) && (assignAction.value.tags != null)
                && (assignAction.value.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        if (assignAction.variables != null) {
            int n = assignAction.variables.size();
            
            for (int i = 0; i < n; i++) {
                AssignItem assignItem = (AssignItem) assignAction.variables.elementAt(i);
                // Each item emits itself back through emitNormalAssignItem or
                // emitCookieAssignItem, one statement per item.
                assignItem.emit(this);
            }
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(assignAction.value);
        }
    }

    public final void emitBeginTransactionAction(BeginTransactionAction beginTransactionAction)
            throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// BeginTransaction Action: " + beginTransactionAction.simpleName + "\n");

        // A called branch method returns true only when it ended with an unconditional branch;
        // that result is passed up at once, and otherwise control falls into the return block
        // written next.
        if (beginTransactionAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(beginTransactionAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(beginTransactionAction.parent instanceof ContainerAction)) {
                fail("The parent action of BeginTransactionAction " + beginTransactionAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) beginTransactionAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (beginTransactionAction.sequence != 0) {
            beginTransactionAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Open Transaction\", \"" + beginTransactionAction.simpleName + "\", " + (beginTransactionAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        if ((beginTransactionAction.commitName != null) && (beginTransactionAction.commitName.tags != null)
                && (beginTransactionAction.commitName.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        // The read-only flag and the data source go straight into the call; emitDeclarations
        // declares no locals for transactions.
        appendIndented("rt.beginTransaction(");

        if (beginTransactionAction.readOnly) {
            output.append("true, ");
        } else {
            output.append("false, ");
        }

        // A transaction cannot be opened without a data source, so its absence fails the
        // compilation.
        if (beginTransactionAction.dataSource == null) {
            fail("BeginTransaction Action " + beginTransactionAction.simpleName
                    + " has no datasource defined.");
        }

        appendDataSourceArray(beginTransactionAction.dataSource);

        output.append(");\n");

        // The connectionName attribute supplies this action's output, written later as a Results_
        // method.
        if (beginTransactionAction.connectionName != null) {
            registerOutputMethod(beginTransactionAction.qualifiedName, beginTransactionAction.connectionName, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(beginTransactionAction.commitName);
        }
    }

    public final void emitBreakAction(BreakAction breakAction) throws ZalrovanParseException {
        output.append("\n");

        // A Break may not be a branch target; every other action type in this emitter except Else
        // and ElseIf accepts that role.
        if (breakAction.sequence != 0) {
            fail("Break Action " + breakAction.simpleName
                    + " is a branch target which is not allowed. Put Break directly instead of Branch to a Break.");
        }

        appendIndented("// Break Action: " + breakAction.simpleName);

        // Outside a For or While only a comment is written, because a labelled break needs an
        // enclosing labelled loop in Java.
        if (loopDepth == 0) {
            output.append(" is ignored because of outside For or While Loop actions.\n");
        } else {
            output.append("\n");
            appendIndented("rt.setCurrentAction(\"Break Action\", \"" + breakAction.simpleName + " " + breakAction.label + "\", " + (breakAction.bindingResolved ? "true" : "false") + ");\n");

            appendIndented("break " + breakAction.label + ";\n");
        }

        if (!(breakAction.parent instanceof ContainerAction)) {
            fail("The parent action of Break Action " + breakAction.simpleName
                    + " is not a container action.");
        }

        // Java code after a break would be unreachable and fail to compile, so the parent stops
        // emitting its remaining children. This happens even when the break itself was ignored.
        ContainerAction parentAction = (ContainerAction) breakAction.parent;
        parentAction.isEnabled = false;
    }

    public final void emitCallMethodAction(CallMethodAction callMethodAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// CallMethod Action: " + callMethodAction.simpleName + "\n");

        // Same branch-target handling as the other actions; the call replaces the action's body in
        // the main flow.
        if (callMethodAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(callMethodAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(callMethodAction.parent instanceof ContainerAction)) {
                fail("The parent action of CallMethod Action " + callMethodAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) callMethodAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (callMethodAction.sequence != 0) {
            callMethodAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"CallMethod Action\", \"" + callMethodAction.simpleName + "\", " + (callMethodAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        if ((callMethodAction.bodyAttribute != null) && (callMethodAction.bodyAttribute.tags != null)
                && (callMethodAction.bodyAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        // log method invocation.
        appendIndented("rt.getLogger().log(3, \"Query\", \"method invocation of method " + callMethodAction.methodName + " of object " + callMethodAction.objectName + ":\" + ");
        // The log line shows the object reference as scope$key. A missing scope takes the
        // runtime's defaultscope variable, and parts that are not plain text are resolved to
        // strings first.
        if (callMethodAction.objectRef.scopeAttribute == null) {
            output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
        } else if (callMethodAction.objectRef.scopeAttribute.isPlainText()) {
            callMethodAction.objectRef.scopeAttribute.accept(this, 1);
        } else {
            output.append("TagHelper.resolveObjectsToString(rt, null, null, ");
            callMethodAction.objectRef.scopeAttribute.accept(this, 1);
            output.append(")");
        }
        output.append(" + \"$\" + ");
        if (callMethodAction.objectRef.keyAttribute == null) {
            output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
        } else if (callMethodAction.objectRef.keyAttribute.isPlainText()) {
            callMethodAction.objectRef.keyAttribute.accept(this, 1);
        } else {
            output.append("TagHelper.resolveObjectsToString(rt, null, null, ");
            callMethodAction.objectRef.keyAttribute.accept(this, 1);
            output.append(")");
        }
        output.append(");\n");

        // With a result reference, the call's value goes into callObject. A static call's Java
        // result is first passed through WiJava.javaToZalrovan, whose closing parenthesis is
        // written after the argument list.
        if (callMethodAction.resultRef != null) {
            // With a result reference the call's value goes into the declared local callObject,
            // which the setVariable or setImmediate below stores.
            appendIndented("callObject = ");
            if (!callMethodAction.isInstance) {
                output.append("WiJava.javaToZalrovan(rt, ");
            }
            output.append("((");
        } else {
            appendIndented("((");
        }
        output.append(callMethodAction.objectName);

        // A reference whose scope and key are both plain text is read by name with getVariable;
        // any computed part sends it through getImmediate instead.
        if (((callMethodAction.objectRef.scopeAttribute == null) || callMethodAction.objectRef.scopeAttribute.isPlainText())
                && callMethodAction.objectRef.keyAttribute.isPlainText()) {
            output.append(")rt.getVariable(");
        } else {
            output.append(")rt.getImmediate(");
        }

        if (callMethodAction.objectRef.scopeAttribute == null) {
            output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
        } else {
            callMethodAction.objectRef.scopeAttribute.accept(this, 1);
        }

        output.append(", ");

        callMethodAction.objectRef.keyAttribute.accept(this, 1);

        output.append(")).");

        // Instance calls pass the lowercased method name and every parameter twice: first the name
        // attributes as a String[], then CallParameter or value objects built with variableRefExpr
        // true. With no parameters both arrays are null.
        if (callMethodAction.isInstance) {
            output.append(callMethodAction.methodName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, ");

            if ((callMethodAction.parameters != null) && (callMethodAction.parameters.length > 0)) {
                output.append("new String[]{");

                for (int i = 0; i < callMethodAction.parameters.length; i++) {
                    if (i > 0) {
                        output.append(", ");
                    }

                    callMethodAction.parameters[i].nameAttribute.accept(this, 1);
                }

                output.append("}, new Object[]{");

                for (int i = 0; i < callMethodAction.parameters.length; i++) {
                    if (i > 0) {
                        output.append(", ");
                    }

                    callMethodAction.parameters[i].emit(this, true);
                }

                output.append("});\n");
            } else {
                output.append("null, null);\n");
            }
        } else {
            // Other calls take the Java method name between the first and last colon of
            // methodName, so a:b:c gives b, and each argument is converted to its declared Java
            // type.
            output.append(callMethodAction.methodName.substring(callMethodAction.methodName.indexOf(':') + 1, callMethodAction.methodName.lastIndexOf(':')));

            output.append("(");

            if ((callMethodAction.parameters != null) && (callMethodAction.parameters.length > 0)) {
                for (int i = 0; i < callMethodAction.parameters.length; i++) {
                    if (i > 0) {
                        output.append(", ");
                    }

                    callMethodAction.parameters[i].emit(this, false);
                }
            }

            // The extra parenthesis closes the javaToZalrovan call opened before the object
            // expression.
            if (callMethodAction.resultRef != null) {
                output.append("));\n");
            } else {
                output.append(");\n");
            }
        }

        if (callMethodAction.resultRef != null) {
            // The result reference follows the same plain-text rule as the object reference, and
            // the trailing true goes to the setter with callObject.
            if (((callMethodAction.resultRef.scopeAttribute == null) || callMethodAction.resultRef.scopeAttribute.isPlainText())
                    && callMethodAction.resultRef.keyAttribute.isPlainText()) {
                appendIndented("rt.setVariable(");
            } else {
                appendIndented("rt.setImmediate(");
            }

            if (callMethodAction.resultRef.scopeAttribute == null) {
                output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
            } else {
                callMethodAction.resultRef.scopeAttribute.accept(this, 1);
            }

            output.append(", ");

            callMethodAction.resultRef.keyAttribute.accept(this, 1);

            output.append(", callObject, true);\n");
        }

        // resultAttribute holds this action's output; bodyAttribute is its error handler.
        if (callMethodAction.resultAttribute != null) {
            registerOutputMethod(callMethodAction.qualifiedName, callMethodAction.resultAttribute, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(callMethodAction.bodyAttribute);
        }
    }

    /**
     * With variableRefExpr false the value is wrapped in a conversion to the parameter's Java
     * type; with true it is passed unconverted. Plain text is written as its literal, and anything
     * else goes through TagHelper.resolveStringToObject.
     */
    public final void emitCallParameterValue(CallParameterValue callParameterValue, boolean variableRefExpr)
            throws ZalrovanParseException {
        if (!variableRefExpr) {
            String converter;

            // Example: description int gives WiJava.witoint(value). An unlisted type such as
            // com.x.Foo described as 'array of com.x.Foo' gives
            // (com.x.Foo[])WiJava.witoDefault(value).
            if ((converter = (String) typeConverters.get(callParameterValue.typeDescription)) == null) {
                output.append("(");
                output.append(callParameterValue.typeName);

                int arrayDimension;
                if ((arrayDimension = getArrayDimensionFromDescription(callParameterValue.typeDescription)) > 0) {
                    for (int i = 0; i < arrayDimension; i++) {
                        output.append("[]");
                    }
                }

                output.append(")WiJava.witoDefault(");
            } else {
                output.append(converter);
            }
        }

        if (callParameterValue.valueAttribute.isPlainText()) {
            callParameterValue.valueAttribute.accept(this, 1);
        } else {
            output.append("TagHelper.resolveStringToObject(rt, ");
            callParameterValue.valueAttribute.accept(this, 1);
            output.append(")");
        }

        // Closes the converter or witoDefault call opened above.
        if (!variableRefExpr) {
            output.append(")");
        }
    }

    /**
     * Reads a variable as a call argument. For converted calls it wraps rt.getVariable or
     * rt.getImmediate in a type conversion. For instance calls it writes a CallParameter holding
     * the scope, the variable and the parameter name. defaultAttribute is used as the scope; when
     * it is missing, the runtime's defaultscope variable supplies the scope.
     */
    public final void emitCallParameterVariable(CallParameterVariable callParameterVariable, boolean variableRefExpr)
            throws ZalrovanParseException {
        if (!variableRefExpr) {
            String converter;

            if ((converter = (String) typeConverters.get(callParameterVariable.typeDescription)) == null) {
                output.append("(");
                output.append(callParameterVariable.typeName);

                int arrayDimension;
                if ((arrayDimension = getArrayDimensionFromDescription(callParameterVariable.typeDescription)) > 0) {
                    for (int i = 0; i < arrayDimension; i++) {
                        output.append("[]");
                    }
                }

                output.append(")WiJava.witoDefault(");
            } else {
                output.append(converter);
            }

            // Both parts plain text means a lookup by name; otherwise the computed values go to
            // getImmediate.
            if (((callParameterVariable.defaultAttribute == null) || callParameterVariable.defaultAttribute.isPlainText())
                    && callParameterVariable.variableAttribute.isPlainText()) {
                output.append("rt.getVariable(");
            } else {
                output.append("rt.getImmediate(");
            }

            if (callParameterVariable.defaultAttribute == null) {
                output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
            } else {
                callParameterVariable.defaultAttribute.accept(this, 1);
            }

            output.append(", ");

            callParameterVariable.variableAttribute.accept(this, 1);

            // One parenthesis closes the lookup and one closes the converter.
            output.append("))");

            return;
        }

        output.append("new wiruntime.core.CallParameter(rt, ");

        if (callParameterVariable.defaultAttribute == null) {
            output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
        } else {
            callParameterVariable.defaultAttribute.accept(this, 1);
        }

        output.append(", ");

        callParameterVariable.variableAttribute.accept(this, 1);
        output.append(", \"");
        output.append(callParameterVariable.name);
        output.append("\")");

        return;
    }

    /**
     * Called while a catch handler's attribute is emitted in statement mode. It ends the pending
     * bf.add, marks the error handled so appendCatchBlock's rethrow is skipped, logs and clears
     * the last error, and reopens bf.add for the tags that follow. Other modes write nothing.
     */
    public final void emitErrorTagBody(int mode) {
        switch (mode) {
        case 2:
            output.append(");\n");
            appendIndented("errorCleared = true;\n");
            appendIndented("rt.getLogger().log(3, \"Error\", rt.getLastError().getMessage());\n");
            appendIndented("rt.setLastError(null);\n");
            appendIndented("bf.add(");
            break;
        }
    }

    public final void emitCommandLineAction(CommandLineAction commandLineAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// CommandLine Action: " + commandLineAction.simpleName + "\n");

        // Branch targets are handled first, before anything of the command itself is written.
        if (commandLineAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(commandLineAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(commandLineAction.parent instanceof ContainerAction)) {
                fail("The parent action of CommandLineAction " + commandLineAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) commandLineAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (commandLineAction.sequence != 0) {
            commandLineAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"CommandLine Action\", \"" + commandLineAction.simpleName + "\", " + (commandLineAction.bindingResolved ? "true" : "false") + ");\n");

        // A noResultAttribute with tags means the generated code must choose between the results
        // and no-results outputs.
        boolean hasNoResultTags = false;

        if ((commandLineAction.noResultAttribute != null) && (commandLineAction.noResultAttribute.tags != null)
                && (commandLineAction.noResultAttribute.tags.size() > 0)) {
            hasNoResultTags = true;
        }

        boolean isCatchBlockRequired = false;

        if ((commandLineAction.bodyAttribute != null) && (commandLineAction.bodyAttribute.tags != null)
                && (commandLineAction.bodyAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        // hasResult receives the command's outcome; the implementation's hasResult or hasSearch
        // flag declares it.
        appendIndented("hasResult = ExternalService.commandLine(rt, ");

        commandLineAction.commandAttribute.accept(this, 1);

        output.append(", ");

        // Arguments become VarItem name/value pairs, or null when there are none.
        if ((commandLineAction.arguments == null) || (commandLineAction.arguments.length == 0)) {
            output.append("null");
        } else {
            output.append("new VarItem[]{");

            for (int i = 0; i < commandLineAction.arguments.length; i++) {
                if (i > 0) {
                    output.append(", ");
                }

                output.append("new VarItem(");

                commandLineAction.arguments[i].name.accept(this, 1);
                output.append(", ");
                commandLineAction.arguments[i].value.accept(this, 1);
                output.append(')');
            }

            output.append('}');
        }

        output.append(");\n");

        if (hasNoResultTags) {
            if (commandLineAction.resultAttribute != null) {
                appendIndented("if(hasResult)\n");
            } else {
                // With no results output, the empty statement after if(hasResult) still gives the
                // else below an if to attach to. Example: if(hasResult); else NoResults_x(...);
                appendIndented("if(hasResult);\n");
            }

            // The next call is indented one level as the body of the if.
            indentLevel++;
        }

        if (commandLineAction.resultAttribute != null) {
            registerOutputMethod(commandLineAction.qualifiedName, commandLineAction.resultAttribute, "Results_");
        }

        if (hasNoResultTags) {
            indentLevel--;
            appendIndented("else\n");
            indentLevel++;

            registerOutputMethod(commandLineAction.qualifiedName, commandLineAction.noResultAttribute, "NoResults_");

            indentLevel--;
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(commandLineAction.bodyAttribute);
        }
    }

    /**
     * Writes the assignment as name/value pairs for Assign.evaluate with the scope fixed to
     * cookie. Path, domain and expires are added only when given, each in mode 0 so that it brings
     * its own name; secure adds "secure", "true".
     */
    public final void emitCookieAssignItem(CookieAssignItem cookieAssignItem) throws ZalrovanParseException {
        appendIndented("wiruntime.tags.Assign.evaluate(rt, true, new Object[]{");

        cookieAssignItem.name.accept(this, 0);

        output.append(", ");

        if (cookieAssignItem.valueAttribute == null) {
            output.append("\"\"");
        } else {
            cookieAssignItem.valueAttribute.accept(this, 0);
        }

        output.append(", \"scope\", \"cookie\"");

        if (cookieAssignItem.pathAttribute != null) {
            output.append(", ");
            cookieAssignItem.pathAttribute.accept(this, 0);
        }

        if (cookieAssignItem.domainAttribute != null) {
            output.append(", ");
            cookieAssignItem.domainAttribute.accept(this, 0);
        }

        if (cookieAssignItem.expiresAttribute != null) {
            output.append(", ");
            cookieAssignItem.expiresAttribute.accept(this, 0);
        }

        if (cookieAssignItem.secure) {
            output.append(", \"secure\", \"true\"");
        }

        output.append("});\n");
    }

    public final void emitCreateObjectAction(CreateObjectAction createObjectAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// CreateObject Action: " + createObjectAction.simpleName + "\n");

        // A target CreateObject is built only inside its branch method.
        if (createObjectAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(createObjectAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(createObjectAction.parent instanceof ContainerAction)) {
                fail("The parent action of CreateObject Action " + createObjectAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) createObjectAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (createObjectAction.sequence != 0) {
            createObjectAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"CreateObject Action\", \"" + createObjectAction.simpleName + "\", " + (createObjectAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        if ((createObjectAction.bodyAttribute != null) && (createObjectAction.bodyAttribute.tags != null)
                && (createObjectAction.bodyAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        // log object creation.
        appendIndented("rt.getLogger().log(3, \"Query\", \"object creation of object " + createObjectAction.className + ":\" + ");
        // The log line names the class and shows the reference as scope$key, resolving parts that
        // are not plain text to strings.
        if (createObjectAction.objectRef.scopeAttribute == null) {
            output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
        } else if (createObjectAction.objectRef.scopeAttribute.isPlainText()) {
            createObjectAction.objectRef.scopeAttribute.accept(this, 1);
        } else {
            output.append("TagHelper.resolveObjectsToString(rt, null, null, ");
            createObjectAction.objectRef.scopeAttribute.accept(this, 1);
            output.append(")");
        }
        output.append(" + \"$\" + ");
        if (createObjectAction.objectRef.keyAttribute == null) {
            output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
        } else if (createObjectAction.objectRef.keyAttribute.isPlainText()) {
            createObjectAction.objectRef.keyAttribute.accept(this, 1);
        } else {
            output.append("TagHelper.resolveObjectsToString(rt, null, null, ");
            createObjectAction.objectRef.keyAttribute.accept(this, 1);
            output.append(")");
        }
        output.append(");\n");

        // The object is built with its no-argument constructor and, when onCreate is set, receives
        // on_create before it is stored, so the stored object has already run on_create.
        appendIndented("createObject = new ");

        output.append(createObjectAction.className);

        output.append("();\n");

        if (createObjectAction.onCreate) {
            appendIndented("((");

            output.append(createObjectAction.className);

            output.append(")createObject).on_create(rt, calculator, dbagent, interpreter);\n");
        }

        // Storing uses setVariable when scope and key are plain text and setImmediate otherwise.
        if (((createObjectAction.objectRef.scopeAttribute == null) || createObjectAction.objectRef.scopeAttribute.isPlainText())
                && createObjectAction.objectRef.keyAttribute.isPlainText()) {
            appendIndented("rt.setVariable(");
        } else {
            appendIndented("rt.setImmediate(");
        }

        if (createObjectAction.objectRef.scopeAttribute == null) {
            output.append("(String)rt.getVariable(null, \"defaultscope\", \"user\")");
        } else {
            createObjectAction.objectRef.scopeAttribute.accept(this, 1);
        }

        output.append(", ");

        createObjectAction.objectRef.keyAttribute.accept(this, 1);

        output.append(", createObject);\n");

        // resultAttribute holds the output and bodyAttribute the error handler.
        if (createObjectAction.resultAttribute != null) {
            registerOutputMethod(createObjectAction.qualifiedName, createObjectAction.resultAttribute, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(createObjectAction.bodyAttribute);
        }
    }

    public final void emitDebugTag(DebugMetaTag debugTag, int mode) throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (debugTag.trimmed) {
            output.append(");\n");
            appendIndented("if(rt.getAppfileDebug())");

            if ((debugTag.children != null) && (debugTag.children.size() > 0)) {
                output.append("\n");
                appendIndented("{\n");
                indentLevel++;

                int length = debugTag.children.size();

                for (int i = 0; i < length; i++) {
                    appendIndented("bf.add(");
                    metaTag = (MetaTag) debugTag.children.elementAt(i);
                    metaTag.accept(this, 2);
                    output.append(");\n");
                }

                indentLevel--;
                appendIndented("}\n");
            } else {
                // An empty body still gets {} so the if has a statement.
                output.append("{}\n");
            }

            // The reopened bf.add is closed by the caller's ');'.
            appendIndented("bf.add(");
            return;
        }

        if (mode != 3) {
            output.append("interpreter.interpret(rt, false, \"");
        }

        output.append("<@DEBUG>");

        if ((debugTag.children != null) && (debugTag.children.size() > 0)) {
            int length = debugTag.children.size();

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) debugTag.children.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        output.append("</@DEBUG>");

        if (mode != 3) {
            output.append("\")");
        }
    }

    public final void emitDeleteAction(DeleteAction deleteAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Delete Action: " + deleteAction.simpleName + "\n");

        if (deleteAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(deleteAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(deleteAction.parent instanceof ContainerAction)) {
                fail("The parent action of DeleteAction " + deleteAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) deleteAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (deleteAction.sequence != 0) {
            deleteAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Delete Action\", \"" + deleteAction.simpleName + "\", " + (deleteAction.bindingResolved ? "true" : "false") + ");\n");

        // The dictionary, table, criteria and data source are set before the try block opens, so
        // only the delete call and its output run under the error handler.
        appendDataDictionary(deleteAction.parameters);

        // The table name is placed between quotes without escaping.
        appendIndented("deleteTableName = \"" + deleteAction.tableName + "\";\n");

        appendIndented("deleteCriteria = ");

        appendCriteria(deleteAction.columns);

        appendIndented("deleteDS = ");

        if (deleteAction.dataSource == null) {
            fail("Delete Action " + deleteAction.simpleName + " has no datasource defined.");
        }

        appendDataSource(deleteAction.dataSource);

        boolean isCatchBlockRequired = false;

        if ((deleteAction.limitAttribute != null) && (deleteAction.limitAttribute.tags != null)
                && (deleteAction.limitAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        appendIndented("dbagent.delete(rt, deleteDS, deleteTableName, deleteCriteria, ");

        // isAll is passed as a literal flag in the last argument.
        if (deleteAction.isAll) {
            output.append("true");
        } else {
            output.append("false");
        }

        output.append(");\n");

        // whereAttribute supplies the output and limitAttribute the error handler.
        if (deleteAction.whereAttribute != null) {
            registerOutputMethod(deleteAction.qualifiedName, deleteAction.whereAttribute, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(deleteAction.limitAttribute);
        }
    }

    public final void emitDeleteFileAction(DeleteFileAction deleteFileAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// (Delete) File Action: " + deleteFileAction.simpleName + "\n");

        if (deleteFileAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(deleteFileAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(deleteFileAction.parent instanceof ContainerAction)) {
                fail("The parent action of File Action " + deleteFileAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) deleteFileAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (deleteFileAction.sequence != 0) {
            deleteFileAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"File Action\", \"" + deleteFileAction.simpleName + "\", " + (deleteFileAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        // recursiveAttribute acts as the error handler; the call itself only takes the path.
        if ((deleteFileAction.recursiveAttribute != null) && (deleteFileAction.recursiveAttribute.tags != null)
                && (deleteFileAction.recursiveAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        appendIndented("FileService.deleteFile(rt, ");

        deleteFileAction.pathAttribute.accept(this, 1);

        output.append(");\n");

        if (isCatchBlockRequired) {
            appendCatchBlock(deleteFileAction.recursiveAttribute);
        }
    }

    public final void emitDirectDBMSAction(DirectDBMSAction directDBMSAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// DirectDBMS Action: " + directDBMSAction.simpleName + "\n");

        if (directDBMSAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(directDBMSAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(directDBMSAction.parent instanceof ContainerAction)) {
                fail("The parent action of DirectDBMSAction " + directDBMSAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) directDBMSAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (directDBMSAction.sequence != 0) {
            directDBMSAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"DirectDBMS Action\", \"" + directDBMSAction.simpleName + "\", " + (directDBMSAction.bindingResolved ? "true" : "false") + ");\n");

        // The dictionary and the SQL settings are assigned to the declared custom locals before
        // the call.
        appendDataDictionary(directDBMSAction.parameters);

        appendIndented("custom = ");

        directDBMSAction.sqlAttribute.accept(this, 1);

        output.append(";\n");

        // argumentsAttribute fills customStartrow and optionsAttribute fills customMaxrows; a
        // missing one becomes null.
        appendIndented("customStartrow = ");

        if (directDBMSAction.argumentsAttribute != null) {
            directDBMSAction.argumentsAttribute.accept(this, 1);
        } else {
            output.append("null");
        }

        output.append(";\n");

        appendIndented("customMaxrows = ");

        if (directDBMSAction.optionsAttribute != null) {
            directDBMSAction.optionsAttribute.accept(this, 1);
        } else {
            output.append("null");
        }

        output.append(";\n");

        appendIndented("customDS = ");

        if (directDBMSAction.dataSource == null) {
            fail("DirectDBMS Action " + directDBMSAction.simpleName + " has no datasource defined.");
        }

        appendDataSource(directDBMSAction.dataSource);

        boolean isCatchBlockRequired = false;

        if ((directDBMSAction.countAttribute != null) && (directDBMSAction.countAttribute.tags != null)
                && (directDBMSAction.countAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        // The call passes the SQL, the row limits and the data source held in the custom locals.
        appendIndented("dbagent.custom(rt, customDS, custom, customStartrow, customMaxrows, true, ");

        // A result set name, when present, is passed as a quoted literal; otherwise null.
        if (directDBMSAction.resultSet == null) {
            output.append("null");
        } else {
            output.append('"').append(directDBMSAction.resultSet.name).append("\"");
        }

        output.append(");\n");

        // startAttribute supplies the output and countAttribute the error handler.
        if (directDBMSAction.startAttribute != null) {
            registerOutputMethod(directDBMSAction.qualifiedName, directDBMSAction.startAttribute, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(directDBMSAction.countAttribute);
        }
    }

    /**
     * Handles the DOM insert and replace block tags. Outside markup mode it writes an evaluate
     * call whose Object[] holds the attributes as name/value pairs, followed by "body" and the
     * children joined with +. In markup mode it rebuilds the opening tag, the children and the
     * closing tag.
     */
    public final void emitBlockTag(BlockMetaTag blockTag, int mode) throws ZalrovanParseException {
        String tagPrefix = null;
        String markupSuffix = null;
        String markupPrefix = null;

        if (blockTag instanceof DominsertMetaTag) {
            tagPrefix = "wiruntime.tags.Dominsert.evaluate(rt, ";
            markupPrefix = "<@DOMINSERT";
            markupSuffix = "</@DOMINSERT>";
        } else if (blockTag instanceof DomreplaceMetaTag) {
            tagPrefix = "wiruntime.tags.Domreplace.evaluate(rt, ";
            markupPrefix = "<@DOMREPLACE";
            markupSuffix = "</@DOMREPLACE>";
        }

        if (mode != 3) {
            output.append(tagPrefix);

            if (blockTag.trimmed) {
                output.append("true, ");
            } else {
                output.append("false, ");
            }

            output.append("new Object[]{");

            boolean firstParameter = true;

            if (blockTag.attributes != null) {
                for (int i = 0; i < blockTag.attributes.length; i++) {
                    if (!firstParameter) {
                        output.append(", ");
                    }

                    blockTag.attributes[i].accept(this, 0);

                    firstParameter = false;
                }
            }

            // Children are emitted as expressions and concatenated, so the body reaches the tag as
            // one value. Example: children "a" and a var give "body", "a" +
            // wiruntime.tags.Var.evaluate(...).
            if ((blockTag.children != null) && (blockTag.children.size() > 0)) {
                output.append(", \"body\", ");

                boolean constantOnly = true;

                int length = blockTag.children.size();

                for (int i = 0; i < length; i++) {
                    if (!constantOnly) {
                        output.append(" + ");
                    }

                    MetaTag metaTag = (MetaTag) blockTag.children.elementAt(i);
                    metaTag.accept(this, 1);
                    constantOnly = false;
                }
            }

            output.append("})");
            return;
        }

        output.append(markupPrefix);

        if (blockTag.attributes != null) {
            for (int i = 0; i < blockTag.attributes.length; i++) {
                // Attribute names are written as parsed and each value sits between quotes from
                // the quote stack.
                output.append(" " + blockTag.attributes[i].text + "=");
                output.append(getStartQuote());
                blockTag.attributes[i].accept(this, 3);
                output.append(getEndQuote());
            }
        }

        output.append(">");

        if ((blockTag.children != null) && (blockTag.children.size() > 0)) {
            int length = blockTag.children.size();

            for (int i = 0; i < length; i++) {
                MetaTag metaTag = (MetaTag) blockTag.children.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        output.append(markupSuffix);
    }

    public final void emitElseAction(ElseAction elseAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Else Action: " + elseAction.shortName + "\n");

        // Else may not be a branch target, because it is only meaningful right after its If or
        // ElseIf.
        if (elseAction.sequence != 0) {
            fail("Else Action " + elseAction.shortName
                    + " is a branch target action which is not allowed.");
        }

        int ifDepth;

        // The returned depth is the number of 'else {' wrappers opened by the chain's ElseIf
        // actions, which this Else must close.
        if ((ifDepth = incrementStackTop(false)) == -1) {
            // An Else with no open chain writes only this note, and its children are dropped.
            appendIndented("// This action and all its children actions have been deleted due to no If Action.\n");
            return;
        }

        appendIndented("else\n");

        appendIndented("{ rt.setCurrentAction(\"Else Action\", \"" + elseAction.shortName + "\", " + (elseAction.isExecuted ? "true" : "false") + ");\n");

        indentLevel++;

        // The flag is read before the children, because nested If chains inside the Else overwrite
        // it.
        boolean chainOpen = elseChainOpen;

        if (elseAction.children != null) {
            int length = elseAction.children.size();

            for (int i = 0; i < length; i++) {
                Action childAction = (Action) elseAction.children.elementAt(i);

                childAction.emit(this);

                if (!elseAction.isEnabled) {
                    break;
                }
            }

            // When every earlier branch of the chain ended by disabling its container and this
            // Else did too, no path continues past the chain, so the parent stops emitting.
            if (!elseAction.isEnabled) {
                if (chainOpen) {
                    if (!(elseAction.parent instanceof ContainerAction)) {
                        fail("The parent action of Else Action " + elseAction.shortName
                                + " is not a container action.");
                    }

                    ContainerAction cAction = (ContainerAction) elseAction.parent;
                    cAction.isEnabled = false;
                }
            }

            // Reset so the Else can be emitted again, for example in a branch method.
            elseAction.isEnabled = true;
        }

        indentLevel--;

        appendIndented("}");

        // Example: If, ElseIf, ElseIf, Else gives depth 2, so two braces follow the Else's own and
        // close the two 'else {' wrappers.
        for (int i = 0; i < ifDepth; i++) {
            output.append("}");
        }

        output.append("\n");

        popIfDepth();
    }

    public final void emitElseIfAction(ElseIfAction elseIfAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// ElseIf Action: " + elseIfAction.shortName + "\n");

        if (elseIfAction.sequence != 0) {
            fail("ElseIf Action " + elseIfAction.shortName
                    + " is a branch target which is not allowed.");
        }

        int ifDepth;

        // Each ElseIf raises the chain depth because it opens an 'else {' that stays open until
        // the chain ends.
        if ((ifDepth = incrementStackTop(true)) == -1) {
            appendIndented("// This action and all its children actions have been deleted due to no If Action.\n");
            return;
        }

        // The ElseIf becomes a nested if inside an else block: else { if(condition) { ... }.
        appendIndented("else { rt.setCurrentAction(\"ElseIf Action\", \"" + elseIfAction.shortName + "\", " + (elseIfAction.isExecuted ? "true" : "false") + ");\n");

        appendIndented("if(calculator.calculate(rt, ");

        elseIfAction.condition.accept(this, 1);

        output.append(").booleanValue())\n");

        appendIndented("{");

        indentLevel++;

        boolean chainOpen = elseChainOpen;
        // Cleared so nested chains inside this ElseIf start without the outer chain's state; with
        // no children it stays cleared.
        elseChainOpen = false;

        if (elseIfAction.children != null) {
            int length = elseIfAction.children.size();

            for (int i = 0; i < length; i++) {
                Action childAction = (Action) elseIfAction.children.elementAt(i);

                childAction.emit(this);

                if (!elseIfAction.isEnabled) {
                    break;
                }
            }

            // The chain stays open only when all earlier branches and this one ended by disabling
            // their container.
            elseChainOpen = chainOpen && !elseIfAction.isEnabled;

            elseIfAction.isEnabled = true;
        }

        indentLevel--;

        appendIndented("}");

        Action sibAction = elseIfAction.getNextSibling();

        // A following ElseIf or Else continues the chain and will close the wrappers, so the
        // braces and the pop are left to it.
        if (sibAction != null
                && (sibAction instanceof ElseIfAction || sibAction instanceof ElseAction)) {
            output.append("\n");
            return;
        }

        for (int i = 0; i < ifDepth; i++) {
            output.append("}");
        }

        output.append("\n");

        popIfDepth();
    }

    public final void emitElseIfEmptyTag(ElseifemptyMetaTag elseifemptyTag, int mode)
            throws ZalrovanParseException {
        int state = mode;

        if (state == 2) {
            output.append(");\n");
            indentLevel--;
            appendIndented("}\n");

            if (elseifemptyTag.negate) {
                appendIndented("else if(TagHelper.resolveObjectsToString(rt, \"@ELSEIFEMPTY\", \"VALUE\", ");
                elseifemptyTag.testAttribute.accept(this, 1);
                output.append(").length() == 0)\n");
            } else {
                appendIndented("else if(TagHelper.resolveObjectsToString(rt, \"@ELSEIFNOTEMPTY\", \"VALUE\", ");
                elseifemptyTag.testAttribute.accept(this, 1);
                output.append(").length() > 0)\n");
            }

            appendIndented("{\n");
            indentLevel++;

            appendIndented("bf.add(");

            return;
        }

        if (state == 3) {
            if (elseifemptyTag.negate) {
                output.append("<@ELSEIFEMPTY value=");
            } else {
                output.append("<@ELSEIFNOTEMPTY value=");
            }

            output.append(getStartQuote());
            elseifemptyTag.testAttribute.accept(this, 3);
            output.append(getEndQuote());
            output.append(">");
            return;
        }

        fail("Current state in ElseifemptyMetaTag is: " + state);
    }

    /**
     * Same structure as the empty test, but the branch compares the two values with
     * calculator.compareOperands.
     */
    public final void emitElseIfEqualTag(ElseifequalMetaTag elseifequalTag, int mode)
            throws ZalrovanParseException {
        int state = mode;

        if (state == 2) {
            output.append(");\n");
            indentLevel--;
            appendIndented("}\n");

            appendIndented("else if(calculator.compareOperands(rt, ");
            elseifequalTag.leftAttribute.accept(this, 1);
            output.append(", ");
            elseifequalTag.rightAttribute.accept(this, 1);
            output.append("))\n");

            appendIndented("{\n");
            indentLevel++;

            appendIndented("bf.add(");
            return;
        }

        if (state == 3) {
            output.append("<@ELSEIFEQUAL value1=");
            output.append(getStartQuote());
            elseifequalTag.leftAttribute.accept(this, 3);
            output.append(getEndQuote());
            output.append(" value2=");
            output.append(getStartQuote());
            elseifequalTag.rightAttribute.accept(this, 3);
            output.append(getEndQuote());
            output.append(">");
            return;
        }

        fail("Current state in ElseifequalMetaTag is: " + state);
    }

    /**
     * Same structure again, evaluating the condition attribute with calculator.calculate.
     */
    public final void emitElseIfTag(ElseifMetaTag elseifTag, int mode) throws ZalrovanParseException {
        int state = mode;

        if (state == 2) {
            output.append(");\n");
            indentLevel--;
            appendIndented("}\n");

            appendIndented("else if(calculator.calculate(rt, ");

            elseifTag.conditionAttribute.accept(this, 1);

            output.append(").booleanValue())\n");

            appendIndented("{\n");
            indentLevel++;

            appendIndented("bf.add(");
            return;
        }

        if (state == 3) {
            output.append("<@ELSEIF expr=");
            output.append(getStartQuote());
            elseifTag.conditionAttribute.accept(this, 3);
            output.append(getEndQuote());
            output.append(">");
            return;
        }

        fail("Current state in ElseifMetaTag is: " + state);
    }

    public final void emitElseTag(int mode) throws ZalrovanParseException {
        int state = mode;

        if (state == 2) {
            output.append(");\n");
            indentLevel--;
            appendIndented("}\n");

            appendIndented("else\n");

            appendIndented("{\n");
            indentLevel++;

            appendIndented("bf.add(");
            return;
        }

        if (state == 3) {
            output.append("<@ELSE>");
            return;
        }

        fail("Current state in ElseMetaTag is: " + state);
    }

    public final void emitEndTransactionAction(EndTransactionAction endTransactionAction)
            throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// EndTransaction Action: " + endTransactionAction.simpleName + "\n");

        if (endTransactionAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(endTransactionAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(endTransactionAction.parent instanceof ContainerAction)) {
                fail("The parent action of EndTransactionAction " + endTransactionAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) endTransactionAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (endTransactionAction.sequence != 0) {
            endTransactionAction.sequence += 4;
        }

        // The action report says whether the transaction ends with commit or rollback, and the
        // same flag goes to endTransaction as true or false.
        appendIndented("rt.setCurrentAction(\"Close Transaction\", \"" + endTransactionAction.simpleName + " with ");
        if (endTransactionAction.commit) {
            output.append("commit\", " + (endTransactionAction.bindingResolved ? "true" : "false") + ");\n");
        } else {
            output.append("rollback\", " + (endTransactionAction.bindingResolved ? "true" : "false") + ");\n");
        }

        boolean isCatchBlockRequired = false;

        if ((endTransactionAction.transactionName != null)
                && (endTransactionAction.transactionName.tags != null)
                && (endTransactionAction.transactionName.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        appendIndented("rt.endTransaction(");

        if (endTransactionAction.commit) {
            output.append("true);\n");
        } else {
            output.append("false);\n");
        }

        // The dataSource attribute supplies the output here and transactionName the error handler.
        if (endTransactionAction.dataSource != null) {
            registerOutputMethod(endTransactionAction.qualifiedName, endTransactionAction.dataSource, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(endTransactionAction.transactionName);
        }
    }

    public final void emitExcludeTag(ExcludeMetaTag excludeTag, int mode) throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (excludeTag.trimmed) {
            output.append(");\n");
            appendIndented("bf.disable();\n");

            if ((excludeTag.children != null) && (excludeTag.children.size() > 0)) {
                int length = excludeTag.children.size();

                for (int i = 0; i < length; i++) {
                    appendIndented("bf.add(");
                    metaTag = (MetaTag) excludeTag.children.elementAt(i);
                    metaTag.accept(this, 2);
                    output.append(");\n");
                }
            }

            appendIndented("bf.enable();\n");
            appendIndented("bf.add(");
            return;
        }

        if (mode != 3) {
            output.append("interpreter.interpret(rt, false, \"");
        }

        output.append("<@EXCLUDE>");

        if ((excludeTag.children != null) && (excludeTag.children.size() > 0)) {
            int length = excludeTag.children.size();

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) excludeTag.children.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        output.append("</@EXCLUDE>");

        if (mode != 3) {
            output.append("\")");
        }
    }

    public final void emitBranchAction(ExtBranchAction1 branchAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Branch Action: " + branchAction.simpleName + "\n");

        if (branchAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(branchAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(branchAction.parent instanceof ContainerAction)) {
                fail("The parent action of BranchAction " + branchAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) branchAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (branchAction.sequence != 0) {
            branchAction.sequence += 4;
        }

        // Without a target action name the branch starts another generated class from its
        // beginning: the class named by targetParams is instantiated and its run method called.
        // With a name it calls that class's static branch_<name> method directly.
        if (branchAction.targetName == null) {
            appendIndented("rt.setCurrentAction(\"Branch Action\", \"" + branchAction.simpleName + " to the beginning of  " + branchAction.targetParams + (branchAction.isConditional ? " with " : " without ") + "return\", " + (branchAction.bindingResolved ? "true" : "false") + ");\n");
            appendIndented("branchTargetTaf = new ");
            output.append(branchAction.targetParams);
            output.append("();\n");
            // When the target finished with true, this method returns true at once as well.
            appendIndented("if(branchTargetTaf.run(rt, calculator, dbagent, interpreter, bf)) return true;\n");
        } else {
            appendIndented("rt.setCurrentAction(\"Branch Action\", \"" + branchAction.simpleName + " to " + branchAction.targetName + " at " + branchAction.targetParams + (branchAction.isConditional ? " with " : " without ") + "return\", " + (branchAction.bindingResolved ? "true" : "false") + ");\n");
            appendIndented("if(");

            output.append(branchAction.targetParams);
            output.append(".branch_");
            output.append(branchAction.targetName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");
        }

        // A branch without return ends the current method with true, which each caller's 'if(...)
        // return true;' passes on; the parent stops emitting because code after the return would
        // be unreachable.
        if (!branchAction.isConditional) {
            appendIndented("return true;\n");

            if (!(branchAction.parent instanceof ContainerAction)) {
                fail("The parent action of Branch Action " + branchAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) branchAction.parent;
            cAction.isEnabled = false;
        }
    }

    /**
     * Here the target file is named by an attribute evaluated at run time, so the target object
     * comes from ResourcePool.getTaf and is given back with ResourcePool.returnTaf on every exit
     * path the generated code has.
     */
    public final void emitFileBranchAction(ExtBranchAction2 branchAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Branch Action: " + branchAction.simpleName + "\n");

        if (branchAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(branchAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(branchAction.parent instanceof ContainerAction)) {
                fail("The parent action of BranchAction " + branchAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) branchAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (branchAction.sequence != 0) {
            branchAction.sequence += 4;
        }

        if (branchAction.targetName == null) {
            appendIndented("rt.setCurrentAction(\"Branch Action\", \"" + branchAction.simpleName + " to the beginning of another file " + (branchAction.isConditional ? "with" : "without") + " return" + "\", " + (branchAction.bindingResolved ? "true" : "false") + ");\n");
        } else {
            appendIndented("rt.setCurrentAction(\"Branch Action\", \"" + branchAction.simpleName + " to " + branchAction.targetName + " at another file " + (branchAction.isConditional ? "with" : "without") + " return" + "\", " + (branchAction.bindingResolved ? "true" : "false") + ");\n");
        }

        appendIndented("branchTargetTaf = ResourcePool.getTaf(");

        branchAction.targetAttribute.accept(this, 1);

        output.append(");\n");

        appendIndented("if(branchTargetTaf.run(");

        // Without an action name the target runs from its start; with one, the lowercased name
        // goes to the run(methodname, ...) form, which reaches a dynamic branch method.
        if (branchAction.targetName == null) {
            output.append("rt, calculator, dbagent, interpreter, bf))\n");
            appendIndented("{\n");
            indentLevel++;

            appendIndented("ResourcePool.returnTaf(branchTargetTaf);\n");
            appendIndented("return true;\n");

            indentLevel--;
            appendIndented("}\n");
        } else {
            output.append("\"");
            output.append(branchAction.targetName.toLowerCase());
            output.append("\", rt, calculator, dbagent, interpreter, bf))\n");

            appendIndented("{\n");
            indentLevel++;

            appendIndented("ResourcePool.returnTaf(branchTargetTaf);\n");
            appendIndented("return true;\n");

            indentLevel--;
            appendIndented("}\n");
        }

        // On the path that falls through, the object is returned to the pool before any final
        // return.
        appendIndented("ResourcePool.returnTaf(branchTargetTaf);\n");

        if (!branchAction.isConditional) {
            appendIndented("return true;\n");

            if (!(branchAction.parent instanceof ContainerAction)) {
                fail("The parent action of Branch Action " + branchAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) branchAction.parent;
            cAction.isEnabled = false;
        }
    }

    public final void emitForAction(ForAction forAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// For Action: " + forAction.shortName + "\n");

        if (forAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(forAction.shortName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(forAction.parent instanceof ContainerAction)) {
                fail("The parent action of ForAction " + forAction.shortName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) forAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (forAction.sequence != 0) {
            forAction.sequence += 4;
        }

        // The loop is labelled with the action's short name so a Break action can leave it by
        // label.
        appendIndented(forAction.shortName);
        output.append(": for( ");

        output.append("rt.setCurrentAction(\"For Loop Action\", \"");
        output.append(forAction.shortName);
        output.append("\", " + (forAction.isExecuted ? "true" : "false") + "), rt.setVariable(\"local\", ");

        // Example: with no variable and loopVariableIndex 0 the loop counts in the local variable
        // _loop_variable0_; a nested anonymous For then gets _loop_variable1_.
        String localVariable = "\"_loop_variable" + loopVariableIndex + "_\"";

        if (forAction.variable == null) {
            output.append(localVariable);
            loopVariableIndex++;
        } else {
            forAction.variable.accept(this, 1);
        }

        output.append(", ");

        forAction.startAttribute.accept(this, 1);

        output.append("); \n");

        appendIndented("\tActionHelper.objectToInt(rt.getVariable(\"local\", ");

        if (forAction.variable == null) {
            output.append(localVariable);
        } else {
            forAction.variable.accept(this, 1);
        }

        output.append(")) ");

        // inclusive selects an ascending loop (<= end, adding step); otherwise the loop descends
        // (>= end, subtracting step). Example: start 1, end 3, step 1 with inclusive runs the body
        // for 1, 2 and 3.
        if (forAction.inclusive) {
            output.append('<');
        } else {
            output.append('>');
        }

        output.append("= ActionHelper.objectToInt(");

        forAction.endAttribute.accept(this, 1);

        output.append("); \n");

        // The update part reports the action again on each pass and stores the next value, as a
        // string, in the local scope.
        appendIndented("\trt.setCurrentAction(\"For Loop Action\", \"");

        output.append(forAction.shortName);
        output.append("\", " + (forAction.isExecuted ? "true" : "false") + "), rt.setVariable(\"local\", ");

        if (forAction.variable == null) {
            output.append(localVariable);
        } else {
            forAction.variable.accept(this, 1);
        }

        output.append(", Integer.toString(ActionHelper.objectToInt(rt.getVariable(\"local\", ");

        if (forAction.variable == null) {
            output.append(localVariable);
        } else {
            forAction.variable.accept(this, 1);
        }

        output.append(")) ");

        if (forAction.inclusive) {
            output.append('+');
        } else {
            output.append('-');
        }

        output.append(" ActionHelper.objectToInt(");

        forAction.stepAttribute.accept(this, 1);

        output.append("))))\n");

        appendIndented("{");

        indentLevel++;
        // Raising loopDepth lets Break actions in the body write real breaks.
        loopDepth++;
        
        if (forAction.children != null) {
            int length = forAction.children.size();

            for (int i = 0; i < length; i++) {
                Action childAction = (Action) forAction.children.elementAt(i);

                childAction.emit(this);

                if (!forAction.isEnabled) {
                    break;
                }
            }

            // The flag is reset without disabling the parent: the loop may run zero times, so Java
            // treats code after it as reachable.
            forAction.isEnabled = true;
        }

        loopDepth--;
        indentLevel--;

        appendIndented("}\n");

        if (forAction.variable == null) {
            // Giving the index back lets the next sibling For reuse the same variable name.
            loopVariableIndex--;
        }
    }

    public final void emitGroupAction(GroupAction groupAction) throws ZalrovanParseException {
        output.append("\n");

        // descending true gives a Group, emitted inside its own block; false gives a Builder,
        // whose children are emitted inline in the parent.
        if (groupAction.descending) {
            appendIndented("// Group Action: " + groupAction.shortName + "\n");
        } else {
            appendIndented("// Builder Action: " + groupAction.shortName + "\n");
        }

        if (groupAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(groupAction.shortName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(groupAction.parent instanceof ContainerAction)) {
                fail("The parent action of " + (groupAction.descending ? "Group Action" : "Builder Action")
                        + " " + groupAction.shortName + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) groupAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (groupAction.sequence != 0) {
            groupAction.sequence += 4;
        }

        if (groupAction.descending) {
            appendIndented("rt.setCurrentAction(\"Group Action\", \"" + groupAction.shortName + "\", " + (groupAction.isExecuted ? "true" : "false") + ");\n");

            // Java treats the statements after an if(true) block as reachable even when the block
            // ends with return or break, so the Group never has to disable its parent.
            appendIndented("if(true)\n");

            appendIndented("{");

            indentLevel++;
        }

        if (groupAction.children != null) {
            int length = groupAction.children.size();

            for (int i = 0; i < length; i++) {
                Action childAction = (Action) groupAction.children.elementAt(i);

                childAction.emit(this);

                if (!groupAction.isEnabled) {
                    break;
                }
            }

            if (!groupAction.isEnabled) {
                // An inline Builder whose children stopped emission leaves the rest of the parent
                // unreachable too, so the parent is disabled.
                if (!groupAction.descending) {
                    ContainerAction cAction = (ContainerAction) groupAction.parent;
                    cAction.isEnabled = false;
                }
            }

            groupAction.isEnabled = true;
        }

        if (groupAction.descending) {
            indentLevel--;
            appendIndented("}\n");
        }
    }

    public final void emitIf1Tag(If1MetaTag ifTag, int mode) throws ZalrovanParseException {
        if (ifTag.trimmed) {
            output.append(");\n");
            appendIndented("if(calculator.calculate(rt, ");

            ifTag.conditionAttribute.accept(this, 1);

            output.append(").booleanValue())");

            if (ifTag.thenAttribute != null) {
                output.append("\n");
                appendIndented("{\n");
                indentLevel++;

                markTagsResolved(ifTag.thenAttribute);
                ifTag.thenAttribute.accept(this, 2);

                indentLevel--;
                appendIndented("}\n");
            } else {
                // An empty true part becomes {} so a following else still has its if.
                output.append("{}\n");
            }

            if (ifTag.elseAttribute != null) {
                appendIndented("else\n");
                appendIndented("{\n");
                indentLevel++;

                markTagsResolved(ifTag.elseAttribute);
                ifTag.elseAttribute.accept(this, 2);

                indentLevel--;
                appendIndented("}\n");
            }

            // Reopens bf.add for the caller, whose closing ');' ends it.
            appendIndented("bf.add(");
            return;
        }

        if (mode != 3) {
            output.append("interpreter.interpret(rt, false, \"");
        }

        output.append("<@IF expr=");
        output.append(getStartQuote());
        ifTag.conditionAttribute.accept(this, 3);
        output.append(getEndQuote());

        if (ifTag.thenAttribute != null) {
            output.append(" true=");
            output.append(getStartQuote());
            ifTag.thenAttribute.accept(this, 3);
            output.append(getEndQuote());
        }

        if (ifTag.elseAttribute != null) {
            output.append(" false=");
            output.append(getStartQuote());
            ifTag.elseAttribute.accept(this, 3);
            output.append(getEndQuote());
        }

        output.append(">");

        if (mode != 3) {
            output.append("\")");
        }
    }

    public final void emitIf2Tag(If2MetaTag ifTag, int mode) throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (ifTag.trimmed) {
            output.append(");\n");
            appendIndented("if(calculator.calculate(rt, ");

            ifTag.conditionAttribute.accept(this, 1);

            output.append(").booleanValue())");

            if ((ifTag.thenTags != null) && (ifTag.thenTags.size() > 0)) {
                output.append("\n");
                appendIndented("{\n");
                indentLevel++;

                int length = ifTag.thenTags.size();

                for (int i = 0; i < length; i++) {
                    appendIndented("bf.add(");
                    metaTag = (MetaTag) ifTag.thenTags.elementAt(i);
                    metaTag.accept(this, 2);
                    output.append(");\n");
                }

                indentLevel--;
                appendIndented("}\n");
            } else {
                output.append("{}\n");
            }

            appendIndented("bf.add(");
            return;
        }

        if (mode != 3) {
            output.append("interpreter.interpret(rt, false, \"");
        }

        output.append("<@IF expr=");
        output.append(getStartQuote());
        ifTag.conditionAttribute.accept(this, 3);
        output.append(getEndQuote());
        output.append(">");

        if ((ifTag.thenTags != null) && (ifTag.thenTags.size() > 0)) {
            int length = ifTag.thenTags.size();

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) ifTag.thenTags.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        output.append("</@IF>");

        if (mode != 3) {
            output.append("\")");
        }
    }

    public final void emitIfAction(IfAction ifAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// If Action: " + ifAction.shortName + "\n");

        // An If that is a branch target is entered only through its branch method, so no chain
        // entry is pushed for it here.
        if (ifAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(ifAction.shortName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(ifAction.parent instanceof ContainerAction)) {
                fail("The parent action of If Action " + ifAction.shortName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) ifAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (ifAction.sequence != 0) {
            ifAction.sequence += 4;
        }

        // Starts a new chain at depth 0; ElseIf actions raise it and the chain's last member
        // closes the braces.
        ifDepthStack.push(new Integer(0));

        appendIndented("rt.setCurrentAction(\"If Action\", \"" + ifAction.shortName + "\", " + (ifAction.isExecuted ? "true" : "false") + ");\n");

        appendIndented("if(calculator.calculate(rt, ");

        ifAction.condition.accept(this, 1);

        output.append(").booleanValue())\n");

        appendIndented("{");

        indentLevel++;

        // Cleared before the children so a nested chain does not inherit this one's state; it is
        // set again after them.
        elseChainOpen = false;

        if (ifAction.children != null) {
            int length = ifAction.children.size();

            for (int i = 0; i < length; i++) {
                Action childAction = (Action) ifAction.children.elementAt(i);

                childAction.emit(this);

                if (!ifAction.isEnabled) {
                    break;
                }
            }

            // Records whether the If body ended by disabling its container, for any Else or ElseIf
            // that follows.
            if (ifAction.isEnabled) {
                elseChainOpen = false;
            } else {
                elseChainOpen = true;
            }
            ifAction.isEnabled = true;
        }

        indentLevel--;
        appendIndented("}\n");

        // The chain stays on ifDepthStack while an ElseIf or Else follows; otherwise it ends here.
        Action sibAction = ifAction.getNextSibling();

        if (sibAction != null
                && (sibAction instanceof ElseIfAction || sibAction instanceof ElseAction)) {
            return;
        }

        popIfDepth();
    }

    public final void emitIfEmptyTag(IfemptyMetaTag ifTag, int mode) throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (ifTag.trimmed) {
            output.append(");\n");

            if (ifTag.negate) {
                appendIndented("if(TagHelper.resolveObjectsToString(rt, \"@IFEMPTY\", \"VALUE\", ");
                ifTag.testAttribute.accept(this, 1);
                output.append(").length() == 0)");
            } else {
                appendIndented("if(TagHelper.resolveObjectsToString(rt, \"@IFNOTEMPTY\", \"VALUE\", ");
                ifTag.testAttribute.accept(this, 1);
                output.append(").length() > 0)");
            }

            if ((ifTag.bodyTags != null) && (ifTag.bodyTags.size() > 0)) {
                output.append("\n");
                appendIndented("{\n");
                indentLevel++;

                int length = ifTag.bodyTags.size();

                for (int i = 0; i < length; i++) {
                    appendIndented("bf.add(");
                    metaTag = (MetaTag) ifTag.bodyTags.elementAt(i);
                    metaTag.accept(this, 2);
                    output.append(");\n");
                }

                indentLevel--;
                appendIndented("}\n");
            } else {
                output.append("{}\n");
            }

            appendIndented("bf.add(");
            return;
        }

        if (mode != 3) {
            output.append("interpreter.interpret(rt, false, \"");
        }

        if (ifTag.negate) {
            output.append("<@IFEMPTY value=");
        } else {
            output.append("<@IFNOTEMPTY value=");
        }

        output.append(getStartQuote());
        ifTag.testAttribute.accept(this, 3);
        output.append(getEndQuote());
        output.append(">");

        if ((ifTag.bodyTags != null) && (ifTag.bodyTags.size() > 0)) {
            int length = ifTag.bodyTags.size();

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) ifTag.bodyTags.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        output.append("</@IF>");

        if (mode != 3) {
            output.append("\")");
        }
    }

    /**
     * Compares two values with calculator.compareOperands and guards the body tags; the markup
     * form carries them as value1 and value2.
     */
    public final void emitIfEqualTag(IfequalMetaTag ifTag, int mode) throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (ifTag.trimmed) {
            output.append(");\n");
            appendIndented("if(calculator.compareOperands(rt, ");

            ifTag.leftAttribute.accept(this, 1);

            output.append(", ");

            ifTag.rightAttribute.accept(this, 1);

            output.append("))");

            if ((ifTag.bodyTags != null) && (ifTag.bodyTags.size() > 0)) {
                output.append("\n");
                appendIndented("{\n");
                indentLevel++;

                int length = ifTag.bodyTags.size();

                for (int i = 0; i < length; i++) {
                    appendIndented("bf.add(");
                    metaTag = (MetaTag) ifTag.bodyTags.elementAt(i);
                    metaTag.accept(this, 2);
                    output.append(");\n");
                }

                indentLevel--;
                appendIndented("}\n");
            } else {
                output.append("{}\n");
            }

            appendIndented("bf.add(");
            return;
        }

        if (mode != 3) {
            output.append("interpreter.interpret(rt, false, \"");
        }

        output.append("<@IFEQUAL value1=");
        output.append(getStartQuote());
        ifTag.leftAttribute.accept(this, 3);
        output.append(getEndQuote());
        output.append(" value2=");
        output.append(getStartQuote());
        ifTag.rightAttribute.accept(this, 3);
        output.append(getEndQuote());
        output.append(">");

        if ((ifTag.bodyTags != null) && (ifTag.bodyTags.size() > 0)) {
            int length = ifTag.bodyTags.size();

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) ifTag.bodyTags.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        output.append("</@IF>");

        if (mode != 3) {
            output.append("\")");
        }
    }

    /**
     * Declares the implementation's locals, emits its children until one disables it, and writes
     * the return block only when the end was reached normally; otherwise the disabling child
     * already wrote the exit. The flag is reset afterwards so the tree can be emitted again.
     */
    public final void emitImplementation(Implementation implementation) throws ZalrovanParseException {
        emitDeclarations(implementation);

        if (implementation.children != null) {
            int length = implementation.children.size();

            for (int i = 0; i < length; i++) {
                Action childAction = (Action) implementation.children.elementAt(i);

                childAction.emit(this);

                if (!implementation.isEnabled) {
                    break;
                }
            }
        }

        if (implementation.isEnabled) {
            emitReturnBlock();
        }

        implementation.isEnabled = true;
    }

    public final void emitInsertAction(InsertAction insertAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Insert Action: " + insertAction.simpleName + "\n");

        if (insertAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(insertAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(insertAction.parent instanceof ContainerAction)) {
                fail("The parent action of InsertAction " + insertAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) insertAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (insertAction.sequence != 0) {
            insertAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Insert Action\", \"" + insertAction.simpleName + "\", " + (insertAction.bindingResolved ? "true" : "false") + ");\n");

        appendDataDictionary(insertAction.parameters);

        appendIndented("insertTableName = \"" + insertAction.tableName + "\";\n");

        appendIndented("insertValues = ");

        // The values are built for the insert table from columnNames and assigned to insertValues.
        appendValues(insertAction.tableName, insertAction.columnNames);

        appendIndented("insertDS = ");

        if (insertAction.dataSource == null) {
            fail("Insert Action " + insertAction.simpleName + " has no datasource defined.");
        }

        appendDataSource(insertAction.dataSource);

        boolean isCatchBlockRequired = false;

        if ((insertAction.valuesAttribute != null) && (insertAction.valuesAttribute.tags != null)
                && (insertAction.valuesAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        appendIndented("dbagent.insert(rt, insertDS, insertTableName, insertValues, ");
        // autoCommit goes into the call as a literal flag.
        if (insertAction.autoCommit) {
            output.append("true");
        } else {
            output.append("false");
        }

        output.append(");\n");

        // columnsAttribute supplies the output and valuesAttribute the error handler.
        if (insertAction.columnsAttribute != null) {
            registerOutputMethod(insertAction.qualifiedName, insertAction.columnsAttribute, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(insertAction.valuesAttribute);
        }
    }

    public final void emitInternalBranchAction(IntBranchAction branchAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Branch Action: " + branchAction.simpleName + "\n");

        if (branchAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(branchAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(branchAction.parent instanceof ContainerAction)) {
                fail("The parent action of Branch Action " + branchAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) branchAction.parent;
            cAction.isEnabled = false;
            return;
        }

        if (branchAction.sequence != 0) {
            branchAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Branch Action\", \"" + branchAction.simpleName + " to " + branchAction.targetName + (branchAction.isConditional ? " with " : " without ") + "return\", " + (branchAction.bindingResolved ? "true" : "false") + ");\n");

        // Internal targets live in this class, so the call goes to the local branch_<target>
        // method with the lowercased name.
        appendIndented("if(branch_");
        output.append(branchAction.targetName.toLowerCase());

        output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

        if (!branchAction.isConditional) {
            // A class file's method returns its value through its return block, and a branch
            // method there returns false, so the method's own return block then runs.
            if (tcfProgram != null) {
                emitReturnBlock();
            } else {
                appendIndented("return true;\n");
            }

            if (!(branchAction.parent instanceof ContainerAction)) {
                fail("The parent action of Branch Action " + branchAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) branchAction.parent;
            cAction.isEnabled = false;
        }
    }

    /**
     * Writes one JoinCriteria from left table and column, right table and column and the join
     * type, all as quoted strings without escaping. emitSearchAction places these elements in the
     * joinCriteria array.
     */
    public final void emitJoinItem(JoinItem joinItem) {
        appendIndented("new JoinCriteria(\"");

        output.append(joinItem.leftTable);
        output.append("\", \"");
        output.append(joinItem.leftColumn);
        output.append("\", \"");
        output.append(joinItem.rightTable);
        output.append("\", \"");
        output.append(joinItem.rightColumn);
        output.append("\", \"");
        output.append(joinItem.joinType);
        output.append("\", dbagent)");
    }

    public final void emitLoopTag(LoopMetaTag loopTag, int mode) throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (loopTag.trimmed) {
            output.append(");\n");
            // loopVariable completes the loop-stack method names, so X gives startX, nextX and
            // stopX. The start call receives the attributes as name/value pairs, and the body runs
            // only when it returns true.
            appendIndented("if(rt.getLoopStack().start");
            output.append(loopTag.loopVariable);

            output.append("(new Object[]{");

            boolean firstParameter = true;

            if (loopTag.attributes != null) {
                for (int i = 0; i < loopTag.attributes.length; i++) {
                    if (!firstParameter) {
                        output.append(", ");
                    }

                    loopTag.attributes[i].accept(this, 0);

                    firstParameter = false;
                }
            }

            output.append("}))\n");

            appendIndented("{\n");
            indentLevel++;

            appendIndented("try { while(rt.getLoopStack().next");
            output.append(loopTag.loopVariable);
            output.append("())");

            // flag.initialized adds an inner try on each pass so a ContinueException moves on to
            // the next pass; flag.active adds a catch for BreakException that leaves the loop.
            if (loopTag.flag.initialized) {
                output.append("{ try\n");
            } else {
                output.append("\n");
            }

            appendIndented("{\n");

            if ((loopTag.children != null) && (loopTag.children.size() > 0)) {
                indentLevel++;

                int length = loopTag.children.size();

                for (int i = 0; i < length; i++) {
                    appendIndented("bf.add(");
                    metaTag = (MetaTag) loopTag.children.elementAt(i);
                    metaTag.accept(this, 2);
                    output.append(");\n");
                }

                indentLevel--;
            }

            if (loopTag.flag.initialized) {
                appendIndented("} " + "catch(" + "wiruntime.tags.ContinueException ce){}");
                output.append("\n");
            }

            // Closes the while body and the outer try block that the catch and finally attach to.
            appendIndented("}}");

            if (loopTag.flag.active) {
                output.append(" catch(" + "wiruntime.tags.BreakException be){}");
            }

            // finally calls the stop method even when an exception leaves the loop, keeping each
            // start paired with a stop on the loop stack.
            output.append(" finally { rt.getLoopStack().stop");
            output.append(loopTag.loopVariable);
            output.append("();");
            output.append("}\n");

            indentLevel--;

            appendIndented("}\n");

            appendIndented("bf.add(");
            return;
        }

        if (mode != 3) {
            output.append("interpreter.interpret(rt, false, \"");
        }

        output.append("<@");
        output.append(loopTag.loopVariable.toUpperCase());

        if (loopTag.attributes != null) {
            for (int i = 0; i < loopTag.attributes.length; i++) {
                output.append(" " + loopTag.attributes[i].text + "=");
                output.append(getStartQuote());
                loopTag.attributes[i].accept(this, 3);
                output.append(getEndQuote());
            }
        }

        output.append(">");

        if ((loopTag.children != null) && (loopTag.children.size() > 0)) {
            int length = loopTag.children.size();

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) loopTag.children.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        // The closing markup repeats the uppercased loop name.
        output.append("</@");
        output.append(loopTag.loopVariable.toUpperCase());
        output.append(">");

        if (mode != 3) {
            output.append("\")");
        }
    }

    public final void emitMailAction(MailAction mailAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Mail Action: " + mailAction.simpleName + "\n");

        if (mailAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(mailAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(mailAction.parent instanceof ContainerAction)) {
                fail("The parent action of MailAction " + mailAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) mailAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (mailAction.sequence != 0) {
            mailAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Mail Action\", \"" + mailAction.simpleName + "\", " + (mailAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        if ((mailAction.portAttribute != null) && (mailAction.portAttribute.tags != null)
                && (mailAction.portAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        appendIndented("MailService.sendMail(rt, ");

        // Without a from attribute the runtime variable maildefaultfrom supplies the sender.
        if (mailAction.fromAttribute == null) {
            output.append("rt.getVariable(null, \"maildefaultfrom\")");
        } else {
            mailAction.fromAttribute.accept(this, 1);
        }

        output.append(", ");

        mailAction.toAttribute.accept(this, 1);

        output.append(", ");

        if (mailAction.ccAttribute == null) {
            output.append("null");
        } else {
            mailAction.ccAttribute.accept(this, 1);
        }

        output.append(", ");

        if (mailAction.bccAttribute == null) {
            output.append("null");
        } else {
            mailAction.bccAttribute.accept(this, 1);
        }

        output.append(", ");

        if (mailAction.subjectAttribute == null) {
            output.append("\"\"");
        } else {
            mailAction.subjectAttribute.accept(this, 1);
        }

        output.append(", ");

        if (mailAction.bodyAttribute == null) {
            output.append("\"\"");
        } else {
            mailAction.bodyAttribute.accept(this, 1);
        }

        output.append(", ");

        if (mailAction.attachmentAttribute == null) {
            output.append("null");
        } else {
            mailAction.attachmentAttribute.accept(this, 1);
        }

        output.append(", ");

        if (mailAction.replyAttribute == null) {
            output.append("null");
        } else {
            mailAction.replyAttribute.accept(this, 1);
        }

        output.append(", ");
        // priority is written as a literal number.
        output.append("" + mailAction.priority + "");

        output.append(", ");

        if (mailAction.charsetAttribute == null) {
            output.append("null");
        } else {
            mailAction.charsetAttribute.accept(this, 1);
        }

        output.append(", ");

        // Extra headers are passed as an Object[] of attribute values, or null when there are
        // none.
        if (mailAction.headerAttributes == null) {
            output.append("null");
        } else {
            output.append("new Object[]{");

            for (int i = 0; i < mailAction.headerAttributes.length; i++) {
                if (i > 0) {
                    output.append(", ");
                }

                mailAction.headerAttributes[i].accept(this, 1);
            }

            output.append('}');
        }

        output.append(");\n");

        // serverAttribute supplies the output and portAttribute the error handler.
        if (mailAction.serverAttribute != null) {
            registerOutputMethod(mailAction.qualifiedName, mailAction.serverAttribute, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(mailAction.portAttribute);
        }
    }

    public final void emitMetaAttribute(MetaAttribute metaAttribute, int mode) throws ZalrovanParseException {
        int length = 0;
        MetaTag metaTag = null;
        boolean firstTag = true;

        switch (mode) {
        case 0:
            // The attribute name is written without escaping.
            output.append("\"" + metaAttribute.text + "\", ");
            // the value follows the name, emitted as in mode 1

        case 1:
            if (metaAttribute.tags == null) {
                output.append("\"\"");
                return;
            }

            if ((length = metaAttribute.tags.size()) == 0) {
                output.append("\"\"");
                return;
            }

            firstTag = true;

            for (int i = 0; i < length; i++) {
                if (!firstTag) {
                    output.append(" + ");
                }

                metaTag = (MetaTag) metaAttribute.tags.elementAt(i);

                // Each tag is passed the same mode, so mode 0 tags emit as expressions like mode
                // 1.
                metaTag.accept(this, mode);

                firstTag = false;
            }

            break;

        case 2:
            if (metaAttribute.tags == null) {
                return;
            }

            if ((length = metaAttribute.tags.size()) == 0) {
                return;
            }

            for (int i = 0; i < length; i++) {
                appendIndented("bf.add(");

                metaTag = (MetaTag) metaAttribute.tags.elementAt(i);

                metaTag.accept(this, mode);

                output.append(");\n");
            }

            break;

        case 3:
            if (metaAttribute.tags == null) {
                return;
            }

            if ((length = metaAttribute.tags.size()) == 0) {
                return;
            }

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) metaAttribute.tags.elementAt(i);

                metaTag.accept(this, mode);
            }
            break;
        }
    }

    /**
     * Generates one public method of the class file. A method without a body, or a non-exported
     * one without a return attribute, returns an empty string. Otherwise the prologue saves the
     * caller's class file, method scope, buffer and debug state in locals that emitRestoreScope
     * later restores, copies the named parameters into the method scope and then emits the body.
     */
    public final void emitMethod(MethodDef methodDef) throws ZalrovanParseException {
        indentLevel = 1;

        appendIndented("public Object ");
        output.append(methodDef.name);
        output.append("(WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter, String[] paramNames, Object[] paramValues) throws Exception\n");
        appendIndented("{\n");
        indentLevel++;

        if (methodDef.body == null) {
            appendIndented("// Empty Implementation Found\n");
            appendIndented("return \"\";\n");
        } else {
            if (!methodDef.exported && (methodDef.returnAttribute == null)) {
                appendIndented("// Empty ReturnValueName Found\n");
                appendIndented("return \"\";\n");
            } else {
                appendIndented("String caller = rt.getClassCallerFile();\n");
                appendIndented("Hashtable methodScope = rt.getMethodScope();\n");
                appendIndented("rt.setMethodScope(new Hashtable());\n");
                appendIndented("rt.getMethodScope().put(\"this\", this);\n\n");

                appendIndented("WiBuffer bf = new WiBuffer();\n");
                appendIndented("bf.setRuntime(rt);\n");
                appendIndented("WiBuffer oldbf = rt.bf;\n");
                appendIndented("rt.bf = bf;\n\n");

                // Parameters are copied pairwise up to the shorter array; pairs with a null name
                // or value are skipped.
                appendIndented("if(paramNames != null && paramValues != null)\n");
                appendIndented("\tfor(int i=0; i<paramNames.length && i<paramValues.length; i++)\n");
                appendIndented("\t\tif(paramNames[i] != null && paramValues[i] != null)\n");
                appendIndented("\t\t\trt.setVariable(\"method\", paramNames[i], paramValues[i]);\n");
                appendIndented("rt.getLogger().logScope(3, \"Query Vars\", rt.getMethodScope());\n\n");

                appendIndented("boolean debugOn = rt.getAppfileDebug();\n");

                if (debugEnabled) {
                    appendIndented("rt.turnOnDebug();\n");
                } else {
                    appendIndented("rt.turnOffDebug();\n");
                }

                appendIndented("rt.setCurrentClassFile(\"" + classFileName + "\");\n");

                // emitReturnBlock reads the method definition through currentImplementation, so it
                // must point at this body before the body is emitted.
                currentImplementation = methodDef.body;

                methodDef.body.emit(this);
            }
        }

        indentLevel--;
        appendIndented("}\n");
    }

    /**
     * Writes Assign.evaluate with the name and the value as name/value pairs. A missing value
     * becomes an empty string, and valueAttribute2 adds one further pair.
     */
    public final void emitNormalAssignItem(NormalAssignItem assignItem) throws ZalrovanParseException {
        appendIndented("wiruntime.tags.Assign.evaluate(rt, true, new Object[]{");

        assignItem.name.accept(this, 0);

        output.append(", ");

        if (assignItem.valueAttribute == null) {
            output.append("\"\"");
        } else {
            assignItem.valueAttribute.accept(this, 0);
        }

        if (assignItem.valueAttribute2 != null) {
            output.append(", ");
            assignItem.valueAttribute2.accept(this, 0);
        }

        output.append("});\n");
    }

    /**
     * An escaped attribute is wrapped in try/catch of ExitException, so that exception ends this
     * attribute's output without leaving the enclosing method.
     */
    public final void emitOutputAttribute(OutputMetaAttribute metaAttribute, int mode) throws ZalrovanParseException {
        if (metaAttribute.escaped) {
            appendIndented("try\n");
            appendIndented("{\n");
            indentLevel++;
        }

        MetaAttribute metaAttribute2 = (MetaAttribute) metaAttribute;

        emitMetaAttribute(metaAttribute2, mode);

        if (metaAttribute.escaped) {
            indentLevel--;
            appendIndented("} catch(wiruntime.tags.ExitException ee){}\n");
        }
    }

    public final void emitPresentationAction(PresentationAction presentationAction)
            throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Presentation Action: " + presentationAction.simpleName + '\n');

        if (presentationAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(presentationAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(presentationAction.parent instanceof ContainerAction)) {
                fail("The parent action of Presentation Action " + presentationAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) presentationAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (presentationAction.sequence != 0) {
            presentationAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Presentation Action\", \"" + presentationAction.simpleName + "\", " + (presentationAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        if ((presentationAction.styleAttribute != null)
                && (presentationAction.styleAttribute.tags != null)
                && (presentationAction.styleAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        // The included page's result is added to the buffer. The template is optional and becomes
        // null when absent.
        appendIndented("bf.add(FileService.includeFile(rt, true, ");

        presentationAction.pageAttribute.accept(this, 1);

        output.append(", ");

        if (presentationAction.templateAttribute == null) {
            output.append("null");
        } else {
            presentationAction.templateAttribute.accept(this, 1);
        }

        output.append(", false));\n");

        if (isCatchBlockRequired) {
            appendCatchBlock(presentationAction.styleAttribute);
        }
    }

    public final void emitReadFileAction(ReadFileAction readFileAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// (Read) File Action: " + readFileAction.simpleName + "\n");

        if (readFileAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(readFileAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(readFileAction.parent instanceof ContainerAction)) {
                fail("The parent action of File Action " + readFileAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) readFileAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (readFileAction.sequence != 0) {
            readFileAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"File Action\", \"" + readFileAction.simpleName + "\", " + (readFileAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        if ((readFileAction.recursiveAttribute != null) && (readFileAction.recursiveAttribute.tags != null)
                && (readFileAction.recursiveAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        appendIndented("FileService.readFile(rt, ");

        readFileAction.pathAttribute.accept(this, 1);

        output.append(", ");

        // The charset becomes an empty string and the target null when absent.
        if (readFileAction.charsetAttribute == null) {
            output.append("\"\"");
        } else {
            readFileAction.charsetAttribute.accept(this, 1);
        }

        output.append(", ");

        if (readFileAction.targetAttribute == null) {
            output.append("null");
        } else {
            readFileAction.targetAttribute.accept(this, 1);
        }

        output.append(");\n");

        if (isCatchBlockRequired) {
            appendCatchBlock(readFileAction.recursiveAttribute);
        }
    }

    public final void emitResultAction(ResultAction resultAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Result Action: " + resultAction.simpleName + "\n");

        if (resultAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(resultAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(resultAction.parent instanceof ContainerAction)) {
                fail("The parent action of Result Action " + resultAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) resultAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (resultAction.sequence != 0) {
            resultAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Result Action\", \"" + resultAction.simpleName + "\", " + (resultAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        if ((resultAction.valueAttribute != null) && (resultAction.valueAttribute.tags != null)
                && (resultAction.valueAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        // The only work is the call to its Results_ method: nameAttribute holds the output and
        // valueAttribute is the error handler.
        registerOutputMethod(resultAction.qualifiedName, resultAction.nameAttribute, "Results_");

        if (isCatchBlockRequired) {
            appendCatchBlock(resultAction.valueAttribute);
        }
    }

    public final void emitReturnAction(ReturnAction returnAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Return Action: " + returnAction.simpleName + "\n");

        if (returnAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(returnAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(returnAction.parent instanceof ContainerAction)) {
                fail("The parent action of Return Action " + returnAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) returnAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (returnAction.sequence != 0) {
            returnAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Return Action\", \"" + returnAction.simpleName + "\", " + (returnAction.bindingResolved ? "true" : "false") + ");\n");

        // Writes the return block where the action sits and stops the parent, since Java code
        // after a return would not compile.
        emitReturnBlock();

        if (!(returnAction.parent instanceof ContainerAction)) {
            fail("The parent action of Return Action " + returnAction.simpleName
                    + " is not a container action.");
        }

        ContainerAction cAction = (ContainerAction) returnAction.parent;
        cAction.isEnabled = false;
    }

    public final void emitScriptAction(ScriptAction scriptAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Script Action: " + scriptAction.simpleName + "\n");

        if (scriptAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(scriptAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(scriptAction.parent instanceof ContainerAction)) {
                fail("The parent action of ScriptAction " + scriptAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) scriptAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (scriptAction.sequence != 0) {
            scriptAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Script Action\", \"" + scriptAction.simpleName + "\", " + (scriptAction.bindingResolved ? "true" : "false") + ");\n");

        boolean hasNoResultTags = false;

        if ((scriptAction.noResultAttribute != null) && (scriptAction.noResultAttribute.tags != null)
                && (scriptAction.noResultAttribute.tags.size() > 0)) {
            hasNoResultTags = true;
        }

        boolean isCatchBlockRequired = false;

        if ((scriptAction.bodyAttribute != null) && (scriptAction.bodyAttribute.tags != null)
                && (scriptAction.bodyAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        // With no script, only the no-results output runs; otherwise the script runs through
        // doJavaScript and its results output follows.
        if ((scriptAction.scriptAttribute == null) || (scriptAction.scriptAttribute.tags == null)
                || (scriptAction.scriptAttribute.tags.size() == 0)) {
            if (hasNoResultTags) {
                registerOutputMethod(scriptAction.qualifiedName, scriptAction.noResultAttribute, "NoResults_");
            }
        } else {
            appendIndented("ScriptService.doJavaScript(rt, ");

            scriptAction.scriptAttribute.accept(this, 1);

            output.append(", ");

            if ((scriptAction.argumentAttribute == null) || (scriptAction.argumentAttribute.tags == null)
                    || (scriptAction.argumentAttribute.tags.size() == 0)) {
                // Without arguments the runtime's local default-scope variable is passed in their
                // place.
                output.append("rt.getVariable(\"system\", \"defaultscope\", \"local\"), true);\n");
            } else {
                scriptAction.argumentAttribute.accept(this, 1);
                output.append(", true);\n");
            }

            if (scriptAction.resultAttribute != null) {
                registerOutputMethod(scriptAction.qualifiedName, scriptAction.resultAttribute, "Results_");
            }
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(scriptAction.bodyAttribute);
        }
    }

    public final void emitSearchAction(SearchAction searchAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Search Action: " + searchAction.simpleName + "\n");

        if (searchAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(searchAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(searchAction.parent instanceof ContainerAction)) {
                fail("The parent action of SearchAction " + searchAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) searchAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (searchAction.sequence != 0) {
            searchAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Search Action\", \"" + searchAction.simpleName + "\", " + (searchAction.bindingResolved ? "true" : "false") + ");\n");

        appendDataDictionary(searchAction.parameters);

        // selectColumns holds the table names, written as quoted strings without escaping.
        appendIndented("tableNames = new String[]{");

        int length = searchAction.selectColumns.size();

        boolean firstParameter = true;

        for (int i = 0; i < length; i++) {
            if (!firstParameter) {
                output.append(", ");
            }

            String tableName = (String) searchAction.selectColumns.elementAt(i);

            output.append("\"" + tableName + "\"");

            firstParameter = false;
        }

        output.append("};\n");

        // searchColumns become a flat array of name/type pairs, and a missing name gives an empty
        // string.
        appendIndented("searchColumns = new String[]{");

        length = searchAction.searchColumns.size();

        firstParameter = true;

        for (int i = 0; i < length; i++) {
            if (!firstParameter) {
                output.append(", ");
            }

            SearchColumn searchColumn = (SearchColumn) searchAction.searchColumns.elementAt(i);

            if (searchColumn.name != null) {
                searchColumn.name.accept(this, 1);
            } else {
                output.append("\"\"");
            }

            output.append(", ");

            searchColumn.type.accept(this, 1);

            firstParameter = false;
        }

        output.append("};\n");

        // Each order column adds four entries: ascending flag, order attribute, name and type.
        // None at all gives null.
        appendIndented("orderColumns = ");

        if (searchAction.sortColumns == null) {
            output.append("null;\n");
        } else {
            if ((length = searchAction.sortColumns.size()) == 0) {
                output.append("null;\n");
            } else {
                output.append("new String[]{");

                firstParameter = true;

                for (int i = 0; i < length; i++) {
                    if (!firstParameter) {
                        output.append(", ");
                    }

                    OrderColumn orderColumn = (OrderColumn) searchAction.sortColumns.elementAt(i);

                    if (orderColumn.ascending) {
                        output.append("\"true\", ");
                    } else {
                        output.append("\"false\", ");
                    }

                    if (orderColumn.orderAttribute != null) {
                        orderColumn.orderAttribute.accept(this, 1);
                    } else {
                        output.append("\"\"");
                    }

                    output.append(", ");

                    if (orderColumn.name != null) {
                        orderColumn.name.accept(this, 1);
                    } else {
                        output.append("\"\"");
                    }

                    output.append(", ");

                    orderColumn.type.accept(this, 1);

                    firstParameter = false;
                }

                output.append("};\n");
            }
        }

        // Group columns add name/type pairs like searchColumns.
        appendIndented("groupColumns = ");

        if (searchAction.groupColumns == null) {
            output.append("null;\n");
        } else {
            if ((length = searchAction.groupColumns.size()) == 0) {
                output.append("null;\n");
            } else {
                output.append("new String[]{");

                firstParameter = true;

                for (int i = 0; i < length; i++) {
                    if (!firstParameter) {
                        output.append(", ");
                    }

                    GroupColumn groupColumn = (GroupColumn) searchAction.groupColumns.elementAt(i);

                    if (groupColumn.name != null) {
                        groupColumn.name.accept(this, 1);
                    } else {
                        output.append("\"\"");
                    }

                    output.append(", ");

                    groupColumn.type.accept(this, 1);

                    firstParameter = false;
                }

                output.append("};\n");
            }
        }

        // filterColumns feed searchCriteria and joinColumns feed havingCriteria; both go through
        // the same DBCriteria builder.
        appendIndented("searchCriteria = ");

        appendCriteria(searchAction.filterColumns);

        appendIndented("havingCriteria = ");

        appendCriteria(searchAction.joinColumns);

        // outputColumns hold JoinItem entries for joinCriteria.
        appendIndented("joinCriteria = ");

        if (searchAction.outputColumns == null) {
            output.append("null;\n");
        } else {
            if ((length = searchAction.outputColumns.size()) == 0) {
                output.append("null;\n");
            } else {
                output.append("new JoinCriteria[]{\n");

                firstParameter = true;

                for (int i = 0; i < length; i++) {
                    if (!firstParameter) {
                        output.append(",\n");
                    }

                    JoinItem joinItem = (JoinItem) searchAction.outputColumns.elementAt(i);

                    emitJoinItem(joinItem);

                    firstParameter = false;
                }

                output.append("};\n");
            }
        }

        appendIndented("searchStartrow = ");
        if (searchAction.startAttribute != null) {
            searchAction.startAttribute.accept(this, 1);
        } else {
            output.append("null");
        }
        output.append(";\n");

        appendIndented("searchMaxrows = ");
        if (searchAction.countAttribute != null) {
            searchAction.countAttribute.accept(this, 1);
        } else {
            output.append("null");
        }
        output.append(";\n");

        appendIndented("searchDS = ");

        if (searchAction.dataSource == null) {
            fail("Search Action " + searchAction.simpleName + " has no datasource defined.");
        }

        appendDataSource(searchAction.dataSource);

        boolean hasNoResultsTags = false;
        boolean isCatchBlockRequired = false;

        // The resultAttribute tags act as the error handler and the orderAttribute tags as the
        // no-results output; each switches on its own part of the generated code.
        if ((searchAction.resultAttribute != null) && (searchAction.resultAttribute.tags != null)
                && (searchAction.resultAttribute.tags.size() > 0)) {
            hasNoResultsTags = true;
        }

        if ((searchAction.orderAttribute != null) && (searchAction.orderAttribute.tags != null)
                && (searchAction.orderAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (hasNoResultsTags) {
            beginTryBlock();
        }

        appendIndented("hasResult = dbagent.search(rt, searchDS, tableNames, searchColumns, searchCriteria, joinCriteria, groupColumns, havingCriteria, orderColumns, searchStartrow, searchMaxrows, true, ");
        if (searchAction.distinct) {
            output.append("true, ");
        } else {
            output.append("false, ");
        }

        if (searchAction.resultSet == null) {
            output.append("null");
        } else {
            output.append("\"").append(searchAction.resultSet.name).append("\"");
        }

        output.append(");\n");

        // As in the command-line action, the empty statement keeps the else attached when there is
        // no results output.
        if (isCatchBlockRequired) {
            if (searchAction.resultsOutputAttribute != null) {
                appendIndented("if(hasResult)\n");
            } else {
                appendIndented("if(hasResult);\n");
            }

            indentLevel++;
        }

        if (searchAction.resultsOutputAttribute != null) {
            registerOutputMethod(searchAction.qualifiedName, searchAction.resultsOutputAttribute, "Results_");
        }

        if (isCatchBlockRequired) {
            indentLevel--;
            appendIndented("else\n");
            indentLevel++;

            registerOutputMethod(searchAction.qualifiedName, searchAction.orderAttribute, "NoResults_");

            indentLevel--;
        }

        if (hasNoResultsTags) {
            appendCatchBlock(searchAction.resultAttribute);
        }
    }

    public final void emitSimpleArrayVarTag(SimpleArrayVarMetaTag varTag, int mode)
            throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (mode != 3) {
            output.append("wiruntime.tags.Var.evaluate(rt, ");

            if (varTag.trimmed) {
                output.append("true, ");
            } else {
                output.append("false, ");
            }

            output.append("new Object[]{\"name\", \"");
            output.append(varTag.name + "[\"");

            int length = varTag.indexTags.size();

            for (int i = 0; i < length; i++) {
                output.append(" + ");
                metaTag = (MetaTag) varTag.indexTags.elementAt(i);
                metaTag.accept(this, 1);
            }

            output.append(" + \", \"");

            length = varTag.valueTags.size();

            for (int i = 0; i < length; i++) {
                output.append(" + ");
                metaTag = (MetaTag) varTag.valueTags.elementAt(i);
                metaTag.accept(this, 1);
            }

            output.append(" + \"]\"})");

            return;
        }

        output.append("<@VAR name=");
        output.append(getStartQuote());
        output.append(varTag.name + "[");

        int length = varTag.indexTags.size();

        for (int i = 0; i < length; i++) {
            metaTag = (MetaTag) varTag.indexTags.elementAt(i);
            metaTag.accept(this, 3);
        }

        output.append(", ");

        length = varTag.valueTags.size();

        for (int i = 0; i < length; i++) {
            metaTag = (MetaTag) varTag.valueTags.elementAt(i);
            metaTag.accept(this, 3);
        }

        output.append("]");
        output.append(getEndQuote());
        output.append(">");
    }

    /**
     * Adds an xpath or xpointer pair to the Var.evaluate arguments, with the body tags
     * concatenated as its value, or an empty string when there are none.
     */
    public final void emitSimpleDomVarTag(SimpleDomVarMetaTag varTag, int mode)
            throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (mode != 3) {
            output.append("wiruntime.tags.Var.evaluate(rt, ");

            if (varTag.trimmed) {
                output.append("true, ");
            } else {
                output.append("false, ");
            }

            output.append("new Object[]{\"name\", \"");
            output.append(varTag.name);
            if (varTag.useXPath) {
                output.append("\", \"xpath\", ");
            } else {
                output.append("\", \"xpointer\", ");
            }

            if (varTag.bodyTags != null) {
                int length = varTag.bodyTags.size();

                for (int i = 0; i < length; i++) {
                    if (i > 0) {
                        output.append(" + ");
                    }

                    metaTag = (MetaTag) varTag.bodyTags.elementAt(i);
                    metaTag.accept(this, 1);
                }
            } else {
                output.append("\"\"");
            }

            output.append("})");
            return;
        }

        output.append("<@VAR name=");
        // The name's quotes are taken and released before the value's, so the value uses the same
        // outer quote.
        output.append(getStartQuote()).append(varTag.name).append(getEndQuote());
        if (varTag.useXPath) {
            output.append(" xpath=");
        } else {
            output.append(" xpointer=");
        }
        output.append(getStartQuote());

        if (varTag.bodyTags != null) {
            int length = varTag.bodyTags.size();

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) varTag.bodyTags.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        output.append(getEndQuote());
        output.append(">");
    }

    /**
     * flag picks the package Wicustomtags over wiruntime.tags. The class named by tagName receives
     * the trimmed flag and the attributes as name/value pairs.
     */
    public final void emitSimpleTag(SimpleMetaTag simpleTag, int mode) throws ZalrovanParseException {
        if (mode != 3) {
            if (simpleTag.flag) {
                output.append("Wicustomtags.");
            } else {
                output.append("wiruntime.tags.");
            }

            output.append(simpleTag.tagName);
            output.append(".evaluate(rt, ");

            if (simpleTag.trimmed) {
                output.append("true, ");
            } else {
                output.append("false, ");
            }

            output.append("new Object[]{");

            boolean firstParameter = true;

            if (simpleTag.attributes != null) {
                for (int i = 0; i < simpleTag.attributes.length; i++) {
                    if (!firstParameter) {
                        output.append(", ");
                    }

                    simpleTag.attributes[i].accept(this, 0);

                    firstParameter = false;
                }
            }

            output.append("})");
            return;
        }

        /* ignore <@QT> and </@QT> tag. */
        if (!simpleTag.tagName.equals("QT")) {
            output.append("<@");
            output.append(simpleTag.tagName.toUpperCase());

            if (simpleTag.attributes != null) {
                for (int i = 0; i < simpleTag.attributes.length; i++) {
                    output.append(" " + simpleTag.attributes[i].text + "=");
                    output.append(getStartQuote());
                    simpleTag.attributes[i].accept(this, 3);
                    output.append(getEndQuote());
                }
            }

            output.append(">");
        }
    }

    /**
     * A plain variable becomes Var.evaluate with a fixed name pair; the name is written without
     * escaping.
     */
    public final void emitSimpleVarTag(SimpleVarMetaTag varTag, int mode) throws ZalrovanParseException {
        if (mode != 3) {
            output.append("wiruntime.tags.Var.evaluate(rt, ");

            if (varTag.trimmed) {
                output.append("true, ");
            } else {
                output.append("false, ");
            }

            output.append("new Object[]{\"name\", \"" + varTag.name + "\"})");
            return;
        }

        output.append("<@VAR name=");
        output.append(getStartQuote());
        output.append(varTag.name);
        output.append(getEndQuote());
        output.append(">");
    }

    /**
     * The text is escaped in both modes, because in markup mode it still ends up inside the
     * interpreter's Java string literal.
     */
    public final void emitStringTag(StringMetaTag stringTag, int mode) {
        if (mode != 3) {
            output.append("\"" + escapeJavaString(stringTag.text) + "\"");
            return;
        }

        output.append(escapeJavaString(stringTag.text));
    }

    /**
     * Writes the application-file class: package and imports, a Taf subclass whose run method
     * holds the program body, then the branch methods, the reflective dispatcher when needed and
     * the deferred output methods. The body is emitted before those members because emitting it
     * fills deferredOutputMethods.
     */
    public final void emitTafProgram(TafProgram program) throws ZalrovanParseException {
        if (program.packageName != null && program.packageName.length() > 0)
            appendIndented("package " + program.packageName + ";\n\n");

        appendIndented("import wiruntime.*;\n");
        appendIndented("import wiruntime.core.*;\n");
        appendIndented("import wiruntime.database.*;\n");
        appendIndented("import wiruntime.calculator.*;\n");
        appendIndented("import wiruntime.tags.*;\n");
        appendIndented("import wiruntime.interpreter.*;\n");

        if(usesReflection)
        {
            appendIndented("import java.lang.reflect.Method;\n");
        }
        
        output.append("\n");

        appendIndented("public class " + program.className + " extends Taf\n");
        appendIndented("{\n");
        indentLevel++;

        appendIndented("public " + program.className + "(){}\n\n");

        appendIndented("public boolean run(WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter, WiBuffer bf) \n");
        appendIndented("\tthrows Exception\n");
        appendIndented("{\n");
        indentLevel++;

        // The run prologue keeps the caller's debug state and application file in locals that
        // emitReturnBlock restores.
        appendIndented("boolean debugOn = rt.getAppfileDebug();\n");

        if (debugEnabled) {
            appendIndented("rt.turnOnDebug();\n");
        } else {
            appendIndented("rt.turnOffDebug();\n");
        }

        appendIndented("String caller = rt.getCurrentApplicationFile();\n");

        appendIndented("rt.setCurrentApplicationFile(\"");
        output.append(applicationFileName);
        output.append("\");\n");

        emitDeclarations(program);

        if (program.children != null) {
            int length = program.children.size();

            for (int i = 0; i < length; i++) {
                Action childAction = (Action) program.children.elementAt(i);

                childAction.emit(this);

                if (!program.isEnabled) {
                    break;
                }
            }
        }

        // If the body ended with a disabling action, that action wrote its own exit, and a second
        // return would be unreachable.
        if (program.isEnabled) {
            emitReturnBlock();
        }

        program.isEnabled = true;

        // Back at member level for closing run and for the methods that follow.
        indentLevel = 1;

        appendIndented("}\n");

        emitBranchMethods();

        if(usesReflection)
        {
            emitRunMethod();
        }

        emitOutputMethods();

        indentLevel = 0;

        appendIndented("}\n");
    }

    /**
     * Writes on_create with the same prologue as a class method but no parameters; the body's
     * return block restores the scope.
     */
    private void emitOnCreate(TcfProgram program) throws ZalrovanParseException {
        if (program.onCreate == null) {
            return;
        }

        appendIndented("public void on_create(WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter) throws Exception\n");
        appendIndented("{\n");
        indentLevel++;

        appendIndented("String caller = rt.getClassCallerFile();\n");
        appendIndented("Hashtable methodScope = rt.getMethodScope();\n");
        appendIndented("rt.setMethodScope(new Hashtable());\n");
        appendIndented("rt.getMethodScope().put(\"this\", this);\n\n");
        appendIndented("WiBuffer bf = new WiBuffer();\n");
        appendIndented("bf.setRuntime(rt);\n");
        appendIndented("WiBuffer oldbf = rt.bf;\n");
        appendIndented("rt.bf = bf;\n\n");

        appendIndented("boolean debugOn = rt.getAppfileDebug();\n");

        if (debugEnabled) {
            appendIndented("rt.turnOnDebug();\n");
        } else {
            appendIndented("rt.turnOffDebug();\n");
        }

        appendIndented("rt.setCurrentClassFile(\"" + classFileName + "\");\n");

        currentImplementation = program.onCreate;

        program.onCreate.emit(this);

        indentLevel--;

        appendIndented("}\n");
    }

    /**
     * Same as on_create for on_destroy, with the body taken from program.onDestroy.
     */
    private void emitOnDestroy(TcfProgram program) throws ZalrovanParseException {
        if (program.onDestroy == null) {
            return;
        }

        appendIndented("public void on_destroy(WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter) throws Exception\n");
        appendIndented("{\n");
        indentLevel++;

        appendIndented("String caller = rt.getClassCallerFile();\n");
        appendIndented("Hashtable methodScope = rt.getMethodScope();\n");
        appendIndented("rt.setMethodScope(new Hashtable());\n");
        appendIndented("rt.getMethodScope().put(\"this\", this);\n\n");
        appendIndented("WiBuffer bf = new WiBuffer();\n");
        appendIndented("bf.setRuntime(rt);\n");
        appendIndented("WiBuffer oldbf = rt.bf;\n");
        appendIndented("rt.bf = bf;\n\n");

        appendIndented("boolean debugOn = rt.getAppfileDebug();\n");

        if (debugEnabled) {
            appendIndented("rt.turnOnDebug();\n");
        } else {
            appendIndented("rt.turnOffDebug();\n");
        }

        appendIndented("rt.setCurrentClassFile(\"" + classFileName + "\");\n");

        currentImplementation = program.onDestroy;

        program.onDestroy.emit(this);

        indentLevel--;

        appendIndented("}\n");
    }

    /**
     * Writes a lookup that lowercases the requested method name and, for each method, returns its
     * parameters' default attributes as a String[]. An unknown name returns null, and a method
     * without parameters returns an empty array.
     */
    private void emitMethodParameterNames(TcfProgram program) throws ZalrovanParseException {
        appendIndented("public String[] methodParameterNames(String method)\n");
        appendIndented("{\n");
        indentLevel++;

        appendIndented("method = method.toLowerCase();\n");

        if (program.methods != null) {
            for (int i = 0; i < program.methods.length; i++) {
                appendIndented("if(method.equals(\"");
                output.append(program.methods[i].name);
                output.append("\"))\n");
                indentLevel++;

                appendIndented("return new String[]{");

                MethodParameterItem[] parameters;
                if ((parameters = program.methods[i].parameters) != null) {
                    for (int j = 0; j < parameters.length; j++) {
                        if (j > 0) {
                            output.append(", ");
                        }

                        parameters[j].defaultAttribute.accept(this, 1);
                    }
                }

                output.append("};\n");

                indentLevel--;
            }
        }

        appendIndented("return null;\n");
        indentLevel--;
        appendIndented("}\n");
    }

    /**
     * Maps each parameter type to a Class: text to String, array to WiArray, document to WiDom,
     * anything else to Object.
     */
    private void emitMethodParameterTypes(TcfProgram program) {
        appendIndented("public Class[] methodParameterTypes(String method)\n");
        appendIndented("{\n");
        indentLevel++;

        appendIndented("method = method.toLowerCase();\n");

        if (program.methods != null) {
            for (int i = 0; i < program.methods.length; i++) {
                appendIndented("if(method.equals(\"");
                output.append(program.methods[i].name);
                output.append("\"))\n");
                indentLevel++;

                appendIndented("return new Class[]{");

                MethodParameterItem[] parameters;
                if ((parameters = program.methods[i].parameters) != null) {
                    for (int j = 0; j < parameters.length; j++) {
                        if (j > 0) {
                            output.append(", ");
                        }

                        if (parameters[j].type.equals("text")) {
                            output.append("java.lang.String.class");
                        } else if (parameters[j].type.equals("array")) {
                            output.append("wiruntime.core.WiArray.class");
                        } else if (parameters[j].type.equals("document")) {
                            output.append("wiruntime.core.WiDom.class");
                        } else {
                            output.append("java.lang.Object.class");
                        }
                    }
                }

                output.append("};\n");

                indentLevel--;
            }
        }

        appendIndented("return null;\n");
        indentLevel--;
        appendIndented("}\n");
    }

    /**
     * Encodes each direction as 1 for in, 2 for out only and 3 for both. Example: inout gives 3,
     * out gives 2, and in, or any string without out, gives 1.
     */
    private void emitMethodParameterDirections(TcfProgram program) throws ZalrovanParseException {
        appendIndented("public int[] methodParameterDirections(String method)\n");
        appendIndented("{\n");
        indentLevel++;

        appendIndented("method = method.toLowerCase();\n");

        if (program.methods != null) {
            for (int i = 0; i < program.methods.length; i++) {
                appendIndented("if(method.equals(\"");
                output.append(program.methods[i].name);
                output.append("\"))\n");
                indentLevel++;

                appendIndented("return new int[]{");

                MethodParameterItem[] parameters;
                if ((parameters = program.methods[i].parameters) != null) {
                    for (int j = 0; j < parameters.length; j++) {
                        if (j > 0) {
                            output.append(", ");
                        }

                        String direction;

                        direction = parameters[j].direction;

                        if (direction.indexOf("out") >= 0) {
                            if (direction.indexOf("in") >= 0) {
                                output.append(3);
                            } else {
                                output.append(2);
                            }
                        } else {
                            output.append(1);
                        }
                    }
                }

                output.append("};\n");

                indentLevel--;
            }
        }

        appendIndented("return null;\n");
        indentLevel--;
        appendIndented("}\n");

        // This method also finishes the class: branch methods, dispatcher and output methods
        // follow the lookups and the class brace is closed here, so it must be the last member
        // emitted.
        emitBranchMethods();
        
        if(usesReflection)
        {
            emitRunMethod();
        }

        emitOutputMethods();

        indentLevel = 0;

        appendIndented("}\n");
    }

    public final void emitTcfProgram(TcfProgram program) throws ZalrovanParseException {
        if (program.packageName != null && program.packageName.length() > 0)
            appendIndented("package " + program.packageName + ";\n\n");

        appendIndented("import wiruntime.*;\n");
        appendIndented("import wiruntime.core.*;\n");
        appendIndented("import wiruntime.database.*;\n");
        appendIndented("import wiruntime.calculator.*;\n");
        appendIndented("import wiruntime.tags.*;\n");
        appendIndented("import wiruntime.interpreter.*;\n");

        appendIndented("import java.util.Hashtable;\n");

        if(usesReflection)
        {
            appendIndented("import java.lang.reflect.Method;\n");
        }

        // The annotation applies to the generated class declared below it.
        appendIndented("@SuppressWarnings(value = \"unchecked\")\n");

        output.append("\n");

        appendIndented("public class " + program.className + " extends Tcf\n");
        appendIndented("{\n");
        indentLevel++;

        appendIndented("public " + program.className + "()\n");
        appendIndented("{\n");
        indentLevel++;

        appendIndented("super();\n");

        indentLevel--;

        appendIndented("}\n");

        // Lifecycle methods come first, then one Java method per MethodDef, then the lookups, the
        // last of which closes the class.
        emitOnCreate(program);

        emitOnDestroy(program);

        // <Methods/> gives null, as in the other readers of program.methods
        MethodDef[] methods = program.methods != null ? program.methods : new MethodDef[0];

        for (int i = 0, length = methods.length; i < length; i++) {
            MethodDef methodDef = methods[i];
            if (methodDef == null) {
                continue;
            }

            emitMethod(methodDef);
        }

        // The lookups are class members, one tab in.
        indentLevel = 1;

        emitMethodParameterNames(program);

        emitMethodParameterTypes(program);

        emitMethodParameterDirections(program);
    }

    public final void emitUpdateAction(UpdateAction updateAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// Update Action: " + updateAction.simpleName + "\n");

        if (updateAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(updateAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(updateAction.parent instanceof ContainerAction)) {
                fail("The parent action of UpdateAction " + updateAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) updateAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (updateAction.sequence != 0) {
            updateAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"Update Action\", \"" + updateAction.simpleName + "\", " + (updateAction.bindingResolved ? "true" : "false") + ");\n");

        appendDataDictionary(updateAction.parameters);

        // Criteria come from columns and values from values for the update table; the table name
        // is written without escaping.
        appendIndented("updateTableName = \"" + updateAction.tableName + "\";\n");

        appendIndented("updateCriteria = ");

        appendCriteria(updateAction.columns);

        appendIndented("updateValues = ");

        appendValues(updateAction.tableName, updateAction.values);

        appendIndented("updateDS = ");

        if (updateAction.dataSource == null) {
            fail("Update Action " + updateAction.simpleName + " has no datasource defined.");
        }

        appendDataSource(updateAction.dataSource);

        boolean isCatchBlockRequired = false;

        if ((updateAction.valueAttribute != null) && (updateAction.valueAttribute.tags != null)
                && (updateAction.valueAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        appendIndented("dbagent.update(rt, updateDS, updateTableName, updateCriteria, updateValues, ");

        // flag goes into the call as a literal.
        if (updateAction.flag) {
            output.append("true");
        } else {
            output.append("false");
        }

        output.append(");\n");

        // keyAttribute supplies the output and valueAttribute the error handler.
        if (updateAction.keyAttribute != null) {
            registerOutputMethod(updateAction.qualifiedName, updateAction.keyAttribute, "Results_");
        }

        if (isCatchBlockRequired) {
            appendCatchBlock(updateAction.valueAttribute);
        }
    }

    public final void emitWhileAction(WhileAction whileAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// While Action: " + whileAction.shortName + "\n");

        if (whileAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(whileAction.shortName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(whileAction.parent instanceof ContainerAction)) {
                fail("The parent action of WhileAction " + whileAction.shortName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) whileAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (whileAction.sequence != 0) {
            whileAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"While Loop Action\", \"" + whileAction.shortName + "\", " + (whileAction.isExecuted ? "true" : "false") + ");\n");

        // Labelled with its short name, like For, so a Break can leave it by label.
        appendIndented(whileAction.shortName + ": while(calculator.calculate(rt, ");

        whileAction.condition.accept(this, 1);

        output.append(").booleanValue())\n");

        appendIndented("{");

        indentLevel++;
        loopDepth++;

        boolean bodyCompletes = true;

        if (whileAction.children != null) {
            int length = whileAction.children.size();

            for (int i = 0; i < length; i++) {
                Action childAction = (Action) whileAction.children.elementAt(i);

                childAction.emit(this);

                if (!whileAction.isEnabled) {
                    break;
                }
            }

            // bodyCompletes records whether the body ran to its end; only then is the closing
            // report added, since a statement after a break or return would be unreachable.
            bodyCompletes = whileAction.isEnabled;
            whileAction.isEnabled = true;
        }

        if (bodyCompletes) {
            appendIndented("rt.setCurrentAction(\"While Loop Action\", \"" + whileAction.shortName + "\", " + (whileAction.isExecuted ? "true" : "false") + ");\n");
        }

        loopDepth--;
        indentLevel--;
        appendIndented("}\n");
    }

    public final void emitWhileTag(WhileMetaTag whileTag, int mode) throws ZalrovanParseException {
        MetaTag metaTag = null;

        if (whileTag.trimmed) {
            output.append(");\n");
            appendIndented("rt.getLoopStack().startWhile();\n");
            appendIndented("try { while(calculator.calculate(rt, ");
            whileTag.condition.accept(this, 1);
            output.append(").booleanValue() && rt.getLoopStack().nextWhile())");

            if (whileTag.flag.initialized) {
                output.append(" { try\n");
            } else {
                output.append("\n");
            }

            appendIndented("{\n");

            if ((whileTag.children != null) && (whileTag.children.size() > 0)) {
                indentLevel++;

                int length = whileTag.children.size();

                for (int i = 0; i < length; i++) {
                    appendIndented("bf.add(");
                    metaTag = (MetaTag) whileTag.children.elementAt(i);
                    metaTag.accept(this, 2);
                    output.append(");\n");
                }

                indentLevel--;
            }

            if (whileTag.flag.initialized) {
                appendIndented("} " + "catch(" + "wiruntime.tags.ContinueException ce){}");
                output.append("\n");
            }

            appendIndented("}}");

            if (whileTag.flag.active) {
                output.append(" catch(" + "wiruntime.tags.BreakException be){}");
            }

            // The stop call sits in finally so the loop-stack entry is removed on every exit.
            output.append(" finally { rt.getLoopStack().stopWhile();");
            output.append("}\n");

            appendIndented("bf.add(");
            return;
        }

        if (mode != 3) {
            output.append("interpreter.interpret(rt, false, \"");
        }

        output.append("<@WHILE expr=");
        output.append(getStartQuote());
        whileTag.condition.accept(this, 3);
        output.append(getEndQuote());
        output.append(">");

        if ((whileTag.children != null) && (whileTag.children.size() > 0)) {
            int length = whileTag.children.size();

            for (int i = 0; i < length; i++) {
                metaTag = (MetaTag) whileTag.children.elementAt(i);
                metaTag.accept(this, 3);
            }
        }

        output.append("</@WHILE>");

        if (mode != 3) {
            output.append("\")");
        }
    }

    public final void emitWriteFileAction(WriteFileAction writeFileAction) throws ZalrovanParseException {
        output.append("\n");
        appendIndented("// (Write) File Action: " + writeFileAction.simpleName + "\n");

        if (writeFileAction.sequence > 4) {
            appendIndented("if(branch_");
            output.append(writeFileAction.simpleName.toLowerCase());
            output.append("(rt, calculator, dbagent, interpreter, bf)) return true;\n");

            emitReturnBlock();

            if (!(writeFileAction.parent instanceof ContainerAction)) {
                fail("The parent action of File Action " + writeFileAction.simpleName
                        + " is not a container action.");
            }

            ContainerAction cAction = (ContainerAction) writeFileAction.parent;
            cAction.isEnabled = false;
            return;
        } else if (writeFileAction.sequence != 0) {
            writeFileAction.sequence += 4;
        }

        appendIndented("rt.setCurrentAction(\"File Action\", \"" + writeFileAction.simpleName + "\", " + (writeFileAction.bindingResolved ? "true" : "false") + ");\n");

        boolean isCatchBlockRequired = false;

        if ((writeFileAction.recursiveAttribute != null) && (writeFileAction.recursiveAttribute.tags != null)
                && (writeFileAction.recursiveAttribute.tags.size() > 0)) {
            isCatchBlockRequired = true;
        }

        if (isCatchBlockRequired) {
            beginTryBlock();
        }

        appendIndented("FileService.writeFile(rt, ");

        writeFileAction.pathAttribute.accept(this, 1);

        output.append(", ");

        // Contents default to an empty string and append to null; mode is written as a literal.
        if (writeFileAction.contents == null) {
            output.append("\"\"");
        } else {
            writeFileAction.contents.accept(this, 1);
        }

        output.append(", ");

        if (writeFileAction.append == null) {
            output.append("null");
        } else {
            writeFileAction.append.accept(this, 1);
        }

        output.append(", " + writeFileAction.mode + ");\n");

        if (isCatchBlockRequired) {
            appendCatchBlock(writeFileAction.recursiveAttribute);
        }
    }
}
