package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.ContainerAction;
import com.zalrovan.witangostudio.wicompiler.AST.DBAction;
import com.zalrovan.witangostudio.wicompiler.AST.DataSource;
import com.zalrovan.witangostudio.wicompiler.AST.DeleteFileAction;
import com.zalrovan.witangostudio.wicompiler.AST.ElseIfAction;
import com.zalrovan.witangostudio.wicompiler.AST.ForAction;
import com.zalrovan.witangostudio.wicompiler.AST.If1MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.If2MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.IfAction;
import com.zalrovan.witangostudio.wicompiler.AST.Implementation;
import com.zalrovan.witangostudio.wicompiler.AST.JoinItem;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.OutputMetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.StringMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.UserInfo;
import com.zalrovan.witangostudio.wicompiler.AST.WhileAction;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileState;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;

import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * This class parses .TAF files and produces the data structures that are
 * later used by the compiler.
 */
public class TafParser implements WiParser {
    private Hashtable actions;
    private Token token;
    private CompileState compileState;
    private Hashtable actionLists;
    private TafScanner scanner;

    /**
     * Holds the expected closing tags of open blocks; parseIfMetaTag2 pushes 908 and checks for it
     * when its block closes.
     */
    private Stack stateStack;
    private Stack loopFlags;
    private boolean exiting;
    private Stack ifStack;

    private boolean errorsEnabled;
    private String statusMessage;

    //-------------------------------------------------------------------------
    // Database related parsing
    //-------------------------------------------------------------------------

    private void parseDataSource() throws ZalrovanParseException {
        // State 12 reads only the end of the opening tag, either the bodiless form (1208) or >;
        // state 0 is restored before anything else is read.
        scanner.state = 12;
        token = scanner.getNextToken();
        scanner.state = 0;

        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return;
        }
        expectToken(1206);                             //get >
        token = scanner.getNextToken();

        // Connections are handled in turn. The loop ends at the first token that does not open
        // another connection, and that token must be the closing tag checked below.
        while (token.kind == 41) {                     //get new <connection>
            String name = null;
            MetaAttribute dstype = null;
            MetaAttribute dsn = null;
            MetaAttribute dbms = null;
            MetaAttribute host = null;
            MetaAttribute database = null;
            UserInfo userinfo = null;

            // parse the attributes of the connection element
            scanner.state = 1;
            token = scanner.getNextToken();
            while (token.kind != 1208 && token.kind != 1206) {
                switch (token.kind) {
                    case 417:                          // name
                        name = readTextValue();
                        break;
                    default:
                        // Unknown attributes still have their value read, so the token stream
                        // moves past them.
                        readTextValue();
                }
            }
            scanner.state = 0;

            if (token.kind == 1208) {                  //get </...>
                token = scanner.getNextToken();
                continue;
            }
            expectToken(1206);                         //get >

            // parse the sub elements until the connection ends
            token = scanner.getNextToken();
            // Unrecognised tokens inside a connection are skipped one at a time until its closing
            // tag.
            while (token.kind != 241) {
                switch (token.kind) {
                    case 39:                           // <database>
                        database = parseMetaAttribute("database", 239);
                        break;
                    case 43:                           // <dbms>
                        dbms = parseMetaAttribute("dbms", 243);
                        break;
                    case 50:                           // <dsn>
                        dsn = parseMetaAttribute("dsn", 250);
                        break;
                    case 51:                           // <dstype>
                        dstype = parseMetaAttribute("dstype", 251);
                        break;
                    case 71:                           // <host>
                        host = parseMetaAttribute("host", 270);
                        break;
                    case 145: {                        // <userinfo>
                        boolean isTrusted = false;
                        String trusted = null;
                        String userName = null;
                        String password = null;

                        scanner.state = 1;
                        token = scanner.getNextToken();
                        while (token.kind != 1208 && token.kind != 1206) {
                            switch (token.kind) {
                                case 413:              // trusted
                                    trusted = readTextValue();
                                    break;
                                default:
                                    readTextValue();
                            }
                        }
                        // Trusted is set only by the text True, ignoring case and surrounding
                        // spaces. Any other value, or none, leaves it false.
                        if (trusted != null && trusted.trim().equalsIgnoreCase("True"))
                            isTrusted = true;

                        scanner.state = 0;
                        UserInfo info;
                        // A bodiless userinfo sets userinfo to null, discarding any earlier one in
                        // this connection.
                        if (token.kind != 1208) {
                            expectToken(1206);         //get >
                            token = scanner.getNextToken();
                            while (token.kind != 343) {
                                switch (token.kind) {
                                    case 109:          // password
                                        password = readAttributeValue(307);
                                        break;
                                    case 146:          // user name
                                        userName = readAttributeValue(344);
                                        break;
                                    default:
                                        token = scanner.getNextToken();
                                }
                            }
                            token = scanner.getNextToken();
                            // Missing credentials become empty strings, so this UserInfo gets ""
                            // rather than null.
                            if (userName == null) userName = "";
                            if (password == null) password = "";
                            info = new UserInfo(isTrusted, userName, password);
                        } else {
                            token = scanner.getNextToken();
                            info = null;
                        }
                        userinfo = info;
                        break;
                    }
                    default:
                        token = scanner.getNextToken();
                }
            }
            //This code is executed after </..> of the connection
            token = scanner.getNextToken();

            // Connections lacking a name or a dsn are parsed fully and then discarded.
            if (name != null && dsn != null) {
                // Set a default in case dstype is missing
                if (dstype == null) {
                    Vector tagArray = new Vector();
                    tagArray.addElement(new StringMetaTag("ODBC", false));
                    dstype = new MetaAttribute("dstype", tagArray);
                }

                // attach the data source to every action that uses it
                Vector tempV = (Vector) actionLists.get(name);
                // One DataSource object is shared by every action listed under this name. A later
                // connection with the same name overwrites it on those actions. Names with no
                // actions are ignored.
                if (tempV != null) {
                    DataSource ds = new DataSource(name, dstype, dsn, dbms, host, database, userinfo);
                    int n = tempV.size();
                    for (int i = 0; i < n; i++) {
                        DBAction tempA = (DBAction) tempV.elementAt(i);
                        tempA.dataSource = ds;
                    }
                }
            }
        }

        expectToken(242);
        token = scanner.getNextToken();
    }

    private void parseFileAction() throws ZalrovanParseException {
        DeleteFileAction fa = null;
        String actionName = null;
        String uv = null;
        OutputMetaAttribute errorOutput = null;

        scanner.state = 1;
        token = scanner.getNextToken();
        while (token.kind != 1208 && token.kind != 1206) {
            switch (token.kind) {
                case 417:
                    actionName = readTextValue();
                    statusMessage = "File Action: " + actionName;
                    break;
                case 426:
                    uv = readTextValue();
                    break;
                default:
                    readTextValue();
            }
        }
        scanner.state = 0;

        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return;
        }
        expectToken(1206);                             //get >

        token = scanner.getNextToken();
        while (token.kind != 259) {
            switch (token.kind) {
                case 45:
                    // Both delete forms share one parser but close on different tokens. If several
                    // file elements appear, the last one parsed is kept.
                    fa = parseDeleteFileAction(245);
                    break;
                case 56:
                    errorOutput = parseOutputMetaAttribute("erroroutput");
                    break;
                case 116:
                    fa = parseDeleteFileAction(314);
                    break;
                case 158:
                    fa = parseWriteFileAction();
                    break;
                default:
                    token = scanner.getNextToken();
            }
        }
        scanner.state = 0;
        token = scanner.getNextToken();

        // A nameless action, or one with no recognised file element, is dropped after its whole
        // element has been consumed.
        if (actionName == null) return;

        if (fa == null) return;

        fa.simpleName = actionName;
        fa.recursiveAttribute = errorOutput;

        // Save the file action to the actions list
        Action oldAction = (Action) actions.get(actionName);
        // Only an action already registered under this name is replaced. For an unknown name the
        // parsed file action is dropped.
        if (oldAction == null) return;
        // This match is case-sensitive: only the exact text True sets bindingResolved, whereas the
        // other actions accept any case.
        if (uv != null && uv.trim().equals("True")) {
            fa.bindingResolved = true;
        }
        Action.replaceAction(oldAction, fa);
    }

    private void parseForAction() throws ZalrovanParseException {
        MetaAttribute s = null;
        MetaAttribute t = null;
        MetaAttribute inc = null;
        MetaAttribute lv = null;
        String actionName = null;
        String dir = null;
        String uv = null;

        scanner.state = 1;
        token = scanner.getNextToken();
        while (token.kind != 1208 && token.kind != 1206) {
            switch (token.kind) {
                case 410:
                    dir = readTextValue();
                    break;
                case 417:
                    actionName = readTextValue();
                    statusMessage = "For Action: " + actionName;
                    break;
                case 426:
                    uv = readTextValue();
                    break;
                default:
                    readTextValue();
            }
        }
        scanner.state = 0;

        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return;
        }
        expectToken(1206);                             //get >

        token = scanner.getNextToken();
        while (token.kind != 263) {
            switch (token.kind) {
                case 56:
                    // The error output element (56, parsed in file actions) is skipped here.
                    skipElement(320);
                    break;
                case 75:                               // <increment>
                    inc = parseMetaAttribute("increment", 274);
                    break;
                case 82:                               // <loopvariable>
                    lv = parseMetaAttribute("loopvariable", 281);
                    break;
                case 133:                              // <start>
                    s = parseMetaAttribute("start", 331);
                    break;
                case 135:                              // <stop>
                    t = parseMetaAttribute("stop", 333);
                    break;
                default:
                    token = scanner.getNextToken();
            }
        }
        //This code is executed after </..>
        scanner.state = 0;
        token = scanner.getNextToken();

        // A nameless action returns before the required-part checks, so it never fails them.
        if (actionName == null) return;

        // Start, stop and increment are required, but the loop variable may stay null.
        if (s == null) fail("ForAction without Start.");
        if (t == null) fail("ForAction without Stop.");
        if (inc == null) fail("ForAction without Increment.");

        // Save the for action to the actions list
        Action oldAction = (Action) actions.get(actionName);
        if (oldAction == null) return;

        // Direction counts up unless the attribute says Down, in any case and with surrounding
        // spaces.
        boolean dir1 = true;
        if (dir != null && dir.trim().equalsIgnoreCase("Down")) dir1 = false;

        ForAction temp = new ForAction(actionName, dir1, s, t, inc, lv);
        if (uv != null && uv.trim().equalsIgnoreCase("True")) {
            temp.isExecuted = true;
        }
        Action.replaceAction(oldAction, temp);
    }

    /**
     * Parses an ElseIf, If or While action. type is both the token that closes the element and the
     * selector for which action is built, so it must be 253, 271 or 354.
     */
    private void parseBlockAction(int type, String actionType) throws ZalrovanParseException {
        ContainerAction temp = null;
        String actionName = null;
        String uv = null;
        MetaAttribute expression = null;

        scanner.state = 1;
        token = scanner.getNextToken();
        while (token.kind != 1208 && token.kind != 1206) {
            switch (token.kind) {
                case 417:
                    actionName = readTextValue();
                    switch (type) {
                        case 253:
                            statusMessage = "ElseIf Action: " + actionName;
                            break;
                        case 271:
                            statusMessage = "If Action: " + actionName;
                            break;
                        case 354:
                            statusMessage = "While Action: " + actionName;
                            break;
                        default:
                            break;
                    }
                    break;
                case 426:
                    uv = readTextValue();
                    break;
                default:
                    readTextValue();
            }
        }
        scanner.state = 0;

        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return;
        }
        expectToken(1206);                             //get >

        token = scanner.getNextToken();
        while (token.kind != type) {
            switch (token.kind) {
                case 56:
                    skipElement(320);
                    break;
                case 58:                               // <expression>
                    expression = parseMetaAttribute("expr", 257);
                    break;
                case 59:
                    skipElement(258);
                    break;
                default:
                    token = scanner.getNextToken();
            }
        }
        //this code is executed after </...>
        scanner.state = 0;
        token = scanner.getNextToken();

        if (actionName == null) return;

        // A missing expression, or one with no tags, fails even when the name is not registered as
        // an action.
        if (expression == null || expression.tags == null || expression.tags.size() <= 0)
            fail("No <Expression> is defined in " + actionType + " " + actionName);

        // Save the if/else/while action to the actions list
        Action oldAction = (Action) actions.get(actionName);
        if (oldAction == null) return;

        // Quote tags are inserted only after the action is known to be registered.
        insertQuoteTags(expression);

        switch (type) {
            case 253:
                temp = new ElseIfAction(actionName, expression);
                break;
            case 271:
                temp = new IfAction(actionName, expression);
                break;
            case 354:
                temp = new WhileAction(actionName, expression);
                break;
            default:
                fail("Incorrect stop token in parseIfElseIfWhileAction: Stop token: " + type);
                break;
        }
        if (uv != null && uv.trim().equalsIgnoreCase("True")) {
            temp.isExecuted = true;
        }

        Action.replaceAction(oldAction, temp);
    }

    private MetaTag parseIfMetaTag2(boolean addQuotes, int caller) throws ZalrovanParseException {
        Vector nonSysAttributes = new Vector();
        Vector systemAttributes = new Vector();
        Vector body = null;

        scanner.state = 10;
        token = scanner.getNextToken();
        // Attributes are read up to the tag's >. Kind 1000 carries its name in the token spelling,
        // kind 1001 has none and is stored as no_name, and any other kind fails.
        while (token.kind != 1206) {
            switch (token.kind) {
                case 1000: {
                    String name = token.spelling;
                    body = parseAttributeValue();
                    nonSysAttributes.add(new MetaAttribute(name, body));
                    break;
                }
                case 1001:
                    body = parseAttributeValue();
                    systemAttributes.add(new MetaAttribute("no_name", body));
                    break;
                default:
                    fail("In parseIfMetaTag(): unexpected TML ATTR token found: " + token.kind);
                    break;
            }
        }
        // Restoring the caller's scanner state before the next read makes the token after the tag
        // scan in the surrounding context.
        scanner.state = caller;
        token = scanner.getNextToken();

        // a true or false attribute makes this a single-tag if
        MetaAttribute trueAttr = findAttribute(nonSysAttributes, "true");
        MetaAttribute falseAttr = findAttribute(nonSysAttributes, "false");

        // A true or false attribute makes this the single-tag form. It has no body and no closing
        // tag to consume, because the scanner already sits on the token after the tag.
        if (trueAttr != null || falseAttr != null) {
            MetaAttribute ifAttr = findAttribute(nonSysAttributes, "expr");
            // The expression comes from a named expr attribute. Failing that, it is the first
            // unnamed attribute, removed from the list and renamed to expr. With neither, an expr
            // with a null value is built.
            if (ifAttr == null) {
                if (systemAttributes.size() > 0) {
                    ifAttr = (MetaAttribute) systemAttributes.remove(0);
                    ifAttr.text = "expr";  //not quite correct (retains position in tml) but ok
                } else {
                    ifAttr = new MetaAttribute("expr", null);
                }
            }
            insertQuoteTags(ifAttr);
            return new If1MetaTag(ifAttr, trueAttr, falseAttr, addQuotes);
        }

        // block if: parse the body up to the closing tag
        stateStack.push(new Integer(908));
        ifStack.push(new Integer(0));

        // Only these six caller states are accepted, and each is passed on unchanged to the body
        // parse.
        switch (caller) {
            case 4:
                body = parseTagAction2(addQuotes, 4);
                break;
            case 6:
                body = parseTagAction2(addQuotes, 6);
                break;
            case 7:
                body = parseTagAction2(addQuotes, 7);
                break;
            case 8:
                body = parseTagAction2(addQuotes, 8);
                break;
            case 9:
                body = parseTagAction2(addQuotes, 9);
                break;
            case 20:
                body = parseTagAction2(addQuotes, 20);
                break;
            default:
                fail("Invalid caller state in parseIfMetaTag: " + caller);
                break;
        }
        expectToken(908);

        //Compare the states in stack and read.
        //This is the only place we can check whether the tags are in pair correctly.
        int s;
        // An empty stack counts as a mismatch: -1 never equals 908, so both cases report the same
        // nesting error.
        try {
            s = ((Integer) stateStack.pop()).intValue();
        } catch (EmptyStackException e) {
            s = -1;
        }
        if (s != 908) fail("Nesting stack top is not </@IF> when finish parsing <@IF> block");
        popScope();
        scanner.state = caller;
        token = scanner.getNextToken();

        MetaAttribute if2Attr = findAttribute(nonSysAttributes, "expr");

        if (if2Attr == null) {
            if (systemAttributes.size() > 0) {
                if2Attr = (MetaAttribute) systemAttributes.remove(0);
                if2Attr.text = "expr";  //not quite correct (retains position in tml) but ok
            } else {
                if2Attr = new MetaAttribute("expr", null);
            }
        }
        insertQuoteTags(if2Attr);

        return new If2MetaTag(if2Attr, body, addQuotes);
    }

    /**
     * parse attributes and create implementation object.
     */
    private Implementation parseImplementation() throws ZalrovanParseException {
        Implementation temp;

        Action action;
        // Nesting and loop state are reset for each implementation, so nothing carries over from
        // an earlier parse.
        stateStack = new Stack();
        loopFlags = new Stack();
        exiting = false;

        temp = new Implementation();
        // This is set before any action is parsed, so it already refers to this implementation
        // while the actions are parsed.
        compileState.implementation = temp;
        Vector tempL = new Vector();

        scanner.state = 12;
        token = scanner.getNextToken();
        scanner.state = 0;

        // An empty implementation returns null rather than an empty Implementation, and callers
        // must handle that.
        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return null;
        }
        expectToken(1206);                             //get >
        token = scanner.getNextToken();

        // Each top-level action gets this implementation as parent only after it has been fully
        // parsed.
        while (token.kind == 2) {
            action = parseAction();
            tempL.add(action);
            action.parent = temp;
        }

        expectToken(272);
        //This code is executed after </Imp...>
        temp.actions = tempL;
        temp.parent = null;

        scanner.state = 0;
        token = scanner.getNextToken();
        return temp;
    }

    /**
     * Parse the a TAF input stream and produce a Vector of JoinItems.
     * @return Vector of JoinItem objects
     */
    private Vector parseJoins() throws ZalrovanParseException {
        Vector joins = new Vector();
        JoinItem joinItem;

        scanner.state = 12;
        token = scanner.getNextToken();
        scanner.state = 0;

        // An empty joins element yields an empty Vector, not null.
        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return joins;
        }
        expectToken(1206);                             //get >
        token = scanner.getNextToken();
        while (token.kind == 80) {
            joinItem = parseJoinItem();
            // Incomplete or bodiless join items come back null and are left out.
            if (joinItem != null) joins.add(joinItem);
        }
        expectToken(278);
        token = scanner.getNextToken();
        return joins;
    }

    private JoinItem parseJoinItem() throws ZalrovanParseException {
        String sName = null;
        String sAttr = null;
        String targetAttr = null;
        String targetName = null;
        String type = null;

        scanner.state = 1;
        token = scanner.getNextToken();

        while (token.kind != 1208 && token.kind != 1206) {
            switch (token.kind) {
                case 419:                              // join type
                    type = readTextValue();
                    break;
                default:
                    readTextValue();
            }
        }
        // Without a type attribute the join defaults to LeftOuter.
        if (type == null) type = "LeftOuter";

        scanner.state = 0;

        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return null;
        }
        expectToken(1206);                             //get >
        token = scanner.getNextToken();
        while (token.kind != 279) {
            switch (token.kind) {
                case 62:
                    sAttr = readAttributeValue(261);
                    break;
                case 63:
                    sName = readAttributeValue(262);
                    break;
                case 129:
                    targetName = readAttributeValue(327);
                    break;
                case 130:
                    targetAttr = readAttributeValue(328);
                    break;
                default:
                    token = scanner.getNextToken();
            }
        }
        token = scanner.getNextToken();

        // All four values are required. The element is already consumed, so returning null here
        // leaves the scanner in step.
        if (sName == null) return null;
        if (sAttr == null) return null;
        if (targetAttr == null) return null;
        if (targetName == null) return null;

        return new JoinItem(type, sName, sAttr, targetAttr, targetName);
    }

    private String readAttributeValue(int endToken) throws ZalrovanParseException {
        String result = null;
        scanner.state = 12;
        token = scanner.getNextToken();
        // Bodiless element: there is no content and no closing tag to read.
        if (token.kind == 1208) {
            scanner.state = 0;
            token = scanner.getNextToken();
            return null;
        }
        expectToken(1206);
        // State 16 scans element content, which may open a CDATA section, be plain text or be the
        // closing tag itself.
        scanner.state = 16;
        token = scanner.getNextToken();

        // CDATA text is read in state 17. A section that closes at once (1211) yields null.
        if (token.kind == 1212) {                      // CDATA section
            scanner.state = 17;
            token = scanner.getNextToken();

            if (token.kind != 1211) {
                result = token.spelling;
                token = scanner.getNextToken();
                expectToken(1211);
            } else {
                result = null;
            }
            scanner.state = 0;
            token = scanner.getNextToken();
        } else if (token.kind == endToken) {
            result = null;
            scanner.state = 0;
        } else if (token.kind == 1213) {               // plain text
            result = token.spelling;
            scanner.state = 0;
            token = scanner.getNextToken();
        } else {
            fail("The TAF file has a corrupted XML structure.");
        }

        expectToken(endToken);                         //get </...>
        token = scanner.getNextToken();

        // Empty text becomes null, so an empty CDATA, an empty element and empty text all look the
        // same to callers.
        if (result != null && result.length() == 0) result = null;
        return result;
    }

}
