/*
 * Turns the token stream of a custom tag definition file into TagDef objects, with one
 * recursive-descent method per element. A caller builds the parser with a base path, calls
 * startParsing to bind the scanner, file name and TCF table and read the first token, then calls
 * parseTagList. parseTagList walks each packagedef; a packagedef registers its objectdef entries
 * in fObjectDefs and hands its tag lists to parseTagDefs, parseTagDef and parseAttrDef. All
 * methods share fCurrentToken as a one-token lookahead and set fScanner.state before each
 * getNextToken call, because the state decides what the scanner reads next. Errors pass through
 * annotateError, which stamps the file name, the scanner line and the current package id.
 */
package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.custom.AttrDef;
import com.zalrovan.witangostudio.wicompiler.AST.custom.ObjectDef;
import com.zalrovan.witangostudio.wicompiler.AST.custom.TagDef;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;

import java.util.Hashtable;
import java.util.Vector;

public class CustomParser implements WiParser {

    /**
     * One-token lookahead: each parse method starts with it on the token that opened its element
     * and leaves it on the first token past that element's end.
     */
    private Token fCurrentToken;

    /**
     * Id of the packagedef being parsed; cleared by startParsing and at each packagedef, copied
     * into every TagDef, and shown in error block names.
     */
    private String fPackageId;

    private String fFileName;

    /**
     * Caller's table of TCF files, looked up by the lower-cased objectdef name, so its keys must
     * be lower-case to match.
     */
    private Hashtable fTCFFiles;

    /**
     * Maps lower-cased tag names to the file that defined them, so names differing only in case
     * count as duplicates. Kept across startParsing calls, so a tag defined again in another file
     * of the same run is caught.
     */
    private Hashtable fTagFileByName;

    /**
     * Used only in the error message for a missing TCF file.
     */
    private String fBasePath;

    /**
     * Objectdef id to ObjectDef, null until the first objectdef is stored; reset per file but not
     * per packagedef, so a tagdef can use an objectdef from an earlier packagedef of the same
     * file; ids match case-sensitively.
     */
    private Hashtable fObjectDefs;

    private TafScanner fScanner;

    /**
     * The tag-name table is created only here, so duplicate detection spans every file this
     * instance parses.
     */
    public CustomParser(String basePath) {
        this.fTagFileByName = new Hashtable();
        this.fBasePath = basePath;
    }

    @Override
    public final void annotateError(ZalrovanParseException error) {
        // The line number is the scanner's position when the error is raised, i.e. near the
        // current token.
        error.fileName = this.fFileName;
        error.lineNumber = this.fScanner.getLineNumber();
        if (this.fPackageId != null) {
            error.blockName = "In packagedef " + this.fPackageId;
        }
    }

    private void throwParseError(String message) throws ZalrovanParseException {
        ZalrovanParseException error;
        annotateError(error = new ZalrovanParseException(message));
        throw error;
    }

    /**
     * Must run before parseTagList; resets per-file state but keeps fTagFileByName, and primes the
     * lookahead in scanner state 0.
     */
    public final void startParsing(TafScanner scanner, String fileName, Hashtable tcfFiles) throws ZalrovanParseException {
        this.fObjectDefs = null;
        this.fPackageId = null;
        this.fFileName = fileName;
        this.fTCFFiles = tcfFiles;
        this.fScanner = scanner;
        this.fScanner.state = 0;
        this.fCurrentToken = this.fScanner.getNextToken();
    }

    /**
     * Throws with the expected kind's display code and the actual token's spelling; never advances
     * the token.
     */
    private void expectToken(int expected) throws ZalrovanParseException {
        if (this.fCurrentToken.kind != expected) {
            StringBuffer message;
            (message = new StringBuffer("Custom Tag Parser token matching error: expected: [")).append(Token.getDisplayCode(expected)).append("] actual: [");
            message.append(this.fCurrentToken.spelling).append(']');
            ZalrovanParseException error;
            annotateError(error = new ZalrovanParseException(message.toString()));
            throw error;
        }
    }

    /**
     * Parses one attrdef element into an AttrDef: name comes from kind 423, required from kind
     * 2202, and the default value from a 2003 child element.
     */
    private AttrDef parseAttrDef() throws ZalrovanParseException {
        String name = null;
        String required = null;
        String defaultValue = null;
        // State 1 is used while the attribute list is read; the loop stops at kind 1206 or 1208.
        this.fScanner.state = 1;
        this.fCurrentToken = this.fScanner.getNextToken();

        // each readAttrValue() call advances past one attribute
        while (this.fCurrentToken.kind != 1206 && this.fCurrentToken.kind != 1208) {
            switch (this.fCurrentToken.kind) {
                case 423:
                    name = this.readAttrValue();
                    break;
                case 2202:
                    required = this.readAttrValue();
                    break;
                default:
                    this.readAttrValue();
            }
        }

        this.fScanner.state = 0;
        // Only when the attribute list ends with 1206 are child elements read, up to the 2100
        // token; with 1208 there is no body and defaultValue stays null.
        if (this.fCurrentToken.kind != 1208) {
            if (name == null) {
                this.throwParseError("Missing name attribute in <attrdef> element.");
            }

            // The name is checked before any child is read, so the error points at the attribute
            // list.
            this.fCurrentToken = this.fScanner.getNextToken();

            while (this.fCurrentToken.kind != 2100) {
                switch (this.fCurrentToken.kind) {
                    case 2001:
                        this.skipElement(2101);
                        break;
                    case 2003:
                        defaultValue = this.readElementValue(2103);
                        break;
                    case 2014:
                        this.skipElement(2114);
                        break;
                    default:
                        // Unrecognised tokens are stepped over one at a time.
                        this.fCurrentToken = this.fScanner.getNextToken();
                }
            }

            this.fScanner.state = 0;
            // Moves past the 2100 token so the caller sees the next element.
            this.fCurrentToken = this.fScanner.getNextToken();
        } else {
            this.fCurrentToken = this.fScanner.getNextToken();
            if (name == null) {
                this.throwParseError("Missing name attribute in <attrdef> element.");
            }
        }

        boolean isRequired = false;
        // Required only when the trimmed, lower-cased text equals "true": " TRUE " gives true,
        // "yes" or a missing attribute gives false.
        if (required != null && required.trim().toLowerCase().equals("true")) {
            isRequired = true;
        }

        return new AttrDef(name, isRequired, defaultValue);
    }

    /**
     * Returns null when the current token is not 2012, or when the token after it is not 1206
     * (that token is then already consumed); otherwise returns the TagDefs of all packagedefs in
     * order and leaves fCurrentToken on the 1203 token without passing it.
     */
    public final Vector parseTagList() throws ZalrovanParseException {
        Vector tagDefs = new Vector();
        if (this.fCurrentToken.kind != 2012) {
            return null;
        } else {
            this.fScanner.state = 12;
            this.fCurrentToken = this.fScanner.getNextToken();
            if (this.fCurrentToken.kind != 1206) {
                return null;
            } else {
                this.fScanner.state = 0;
                this.fCurrentToken = this.fScanner.getNextToken();

                Vector packageTagDefs;
                while (this.fCurrentToken.kind == 2008) {
                    // A packagedef returning null or an empty list adds nothing.
                    if ((packageTagDefs = this.parsePackageDef()) != null && packageTagDefs.size() > 0) {
                        tagDefs.addAll(packageTagDefs);
                    }
                }

                this.expectToken(2112);
                this.fScanner.state = 0;
                this.fCurrentToken = this.fScanner.getNextToken();
                this.expectToken(1203);
                return tagDefs;
            }
        }
    }

    /**
     * Reads the text of a simple element and consumes it through closeToken; with 1208 after the
     * opening token it returns null at once.
     */
    private String readElementValue(int closeToken) throws ZalrovanParseException {
        String value = null;
        this.fScanner.state = 12;
        this.fCurrentToken = this.fScanner.getNextToken();
        if (this.fCurrentToken.kind == 1208) {
            this.fScanner.state = 0;
            this.fCurrentToken = this.fScanner.getNextToken();
            return null;
        } else {
            // After 1206 the content takes one of three shapes: 1212 with optional text and a 1211
            // token, closeToken directly (no content), or a 1213 text token.
            this.expectToken(1206);
            this.fScanner.state = 16;
            this.fCurrentToken = this.fScanner.getNextToken();
            if (this.fCurrentToken.kind == 1212) {
                this.fScanner.state = 17;
                this.fCurrentToken = this.fScanner.getNextToken();
                if (this.fCurrentToken.kind != 1211) {
                    value = this.fCurrentToken.spelling;
                    this.fCurrentToken = this.fScanner.getNextToken();
                    this.expectToken(1211);
                } else {
                    value = null;
                }

                this.fScanner.state = 0;
                this.fCurrentToken = this.fScanner.getNextToken();
            } else if (this.fCurrentToken.kind == closeToken) {
                // fCurrentToken is already closeToken here, so the check below passes and the next
                // read moves past it.
                value = null;
                this.fScanner.state = 0;
            } else if (this.fCurrentToken.kind == 1213) {
                value = this.fCurrentToken.spelling;
                this.fScanner.state = 0;
                this.fCurrentToken = this.fScanner.getNextToken();
            } else {
                // Any other token after 1206 is rejected.
                this.throwParseError("The custom tag definition file has a corrupted XML structure.");
            }

            this.expectToken(closeToken);
            this.fCurrentToken = this.fScanner.getNextToken();
            // Empty text becomes null, so callers cannot tell an empty element from an absent one.
            if (value != null && value.length() == 0) {
                value = null;
            }

            return value;
        }
    }

    /**
     * Parses one packagedef: the id comes from kind 417, and the body runs until the 2108 token;
     * returns null when the attribute list ends with 1208.
     */
    private Vector parsePackageDef() throws ZalrovanParseException {
        this.fPackageId = null;
        this.fScanner.state = 1;
        this.fCurrentToken = this.fScanner.getNextToken();

        while (this.fCurrentToken.kind != 1206 && this.fCurrentToken.kind != 1208) {
            switch (this.fCurrentToken.kind) {
                case 417:
                    this.fPackageId = this.readAttrValue();
                    break;
                default:
                    this.readAttrValue();
            }
        }

        this.fScanner.state = 0;
        if (this.fCurrentToken.kind == 1208) {
            this.fCurrentToken = this.fScanner.getNextToken();
            return null;
        }

        // A packagedef with a body must have an id, because every TagDef built inside copies it.
        if (this.fPackageId == null) {
            this.throwParseError("No id attribute for <packagedef> element.");
        }

        // Each 2013 list assigns this variable again, so only the last tag list in a packagedef is
        // returned.
        Vector tagDefs = null;
        this.fCurrentToken = this.fScanner.getNextToken();

        while (this.fCurrentToken.kind != 2108) {
            String objectId;
            String objectType;
            String objectName;
            String objectScope;
            String objectDoc;
            switch (this.fCurrentToken.kind) {
                case 32:
                    this.skipElement(232);
                    break;
                case 2002:
                    this.skipElement(2102);
                    break;
                case 2007:
                    // Peeks at the token after the opening 2007 token; if it is not 1206 the list
                    // has no body and the following token is read.
                    this.fScanner.state = 12;
                    this.fCurrentToken = this.fScanner.getNextToken();
                    this.fScanner.state = 0;
                    if (this.fCurrentToken.kind != 1206) {
                        this.fCurrentToken = this.fScanner.getNextToken();
                        break;
                    }

                    this.fCurrentToken = this.fScanner.getNextToken();

                    // Each 2006 token starts one objectdef; one whose attributes end with 1208
                    // registers nothing and the loop continues.
                    while (this.fCurrentToken.kind == 2006) {
                        objectId = null;
                        objectType = null;
                        this.fScanner.state = 1;
                        this.fCurrentToken = this.fScanner.getNextToken();

                        while (this.fCurrentToken.kind != 1206 && this.fCurrentToken.kind != 1208) {
                            switch (this.fCurrentToken.kind) {
                                case 417:
                                    objectId = this.readAttrValue();
                                    break;
                                case 432:
                                    objectType = this.readAttrValue();
                                    break;
                                default:
                                    this.readAttrValue();
                            }
                        }

                        this.fScanner.state = 0;
                        if (this.fCurrentToken.kind == 1208) {
                            this.fCurrentToken = this.fScanner.getNextToken();
                            continue;
                        }

                        if (objectId == null || objectType == null) {
                            this.throwParseError("Missing id or type attribute in <objectdef> element.");
                        }

                        this.fCurrentToken = this.fScanner.getNextToken();
                        objectName = null;
                        objectScope = null;
                        objectDoc = null;

                        // Child elements are read until 2106; name and scope are required, doc is
                        // optional, and children of kind 76 are skipped.
                        while (true) {
                            if (this.fCurrentToken.kind == 2106) {
                                this.fScanner.state = 0;
                                this.fCurrentToken = this.fScanner.getNextToken();
                                if (objectName == null || objectScope == null) {
                                    this.throwParseError("Missing <name> or <scope> element in <objectdef> element.");
                                }

                                // The name is lower-cased for lookup, so "Orders.tcf" matches the
                                // key "orders.tcf".
                                if (!this.fTCFFiles.containsKey(objectName.toLowerCase())) {
                                    this.throwParseError("The TCF file " + objectName + " can not be found under " + this.fBasePath + " when parsing custom meta tag file.");
                                }

                                ObjectDef objectDef = new ObjectDef(objectType, objectName, objectDoc, objectScope);
                                if (this.fObjectDefs == null) {
                                    this.fObjectDefs = new Hashtable();
                                }

                                // A later objectdef with the same id replaces the earlier one.
                                this.fObjectDefs.put(objectId, objectDef);
                                break;
                            }

                            switch (this.fCurrentToken.kind) {
                                case 76:
                                    this.skipElement(275);
                                    break;
                                case 92:
                                    objectName = this.readElementValue(291);
                                    break;
                                case 123:
                                    objectScope = this.readElementValue(321);
                                    break;
                                case 2015:
                                    objectDoc = this.readElementValue(2115);
                                    break;
                                default:
                                    this.fCurrentToken = this.fScanner.getNextToken();
                            }
                        }
                    }

                    // After the last 2006 entry the list must close with 2107.
                    this.expectToken(2107);
                    this.fScanner.state = 0;
                    this.fCurrentToken = this.fScanner.getNextToken();
                    break;
                case 2009:
                    this.skipElement(2109);
                    break;
                case 2013:
                    // Tag lists are parsed as they appear, so they can use only objectdefs
                    // registered before them.
                    tagDefs = this.parseTagDefs();
                    break;
                case 2016:
                    this.skipElement(2116);
                    break;
                default:
                    this.fCurrentToken = this.fScanner.getNextToken();
                    break;
            }
        }

        this.fScanner.state = 0;
        this.fCurrentToken = this.fScanner.getNextToken();
        return tagDefs;
    }

    /**
     * Parses one tagdef: name from 423, alias from 2200, objectid from 2201; returns null when the
     * attribute list ends with 1208.
     */
    private TagDef parseTagDef() throws ZalrovanParseException {
        String name = null;
        String objectId = null;
        String alias = null;
        this.fScanner.state = 1;
        this.fCurrentToken = this.fScanner.getNextToken();

        while (this.fCurrentToken.kind != 1206 && this.fCurrentToken.kind != 1208) {
            switch (this.fCurrentToken.kind) {
                case 423:
                    name = this.readAttrValue();
                    String definingFile;
                    // The name is claimed as soon as it is read, case-insensitively ("MyTag" and
                    // "mytag" collide), and stays claimed even if this tagdef later returns null
                    // or fails.
                    if ((definingFile = (String)this.fTagFileByName.get(name.toLowerCase())) != null) {
                       this.throwParseError("Custom tag " + name + " has been already defined in file " + definingFile + ". It is redefined in file " + this.fFileName + ". This is ambiguous.");
                    } else {
                       this.fTagFileByName.put(name.toLowerCase(), this.fFileName);
                    }
                    break;
                case 2200:
                    alias = this.readAttrValue();
                    break;
                case 2201:
                    objectId = this.readAttrValue();
                    break;
                default:
                    this.readAttrValue();
            }
        }

        this.fScanner.state = 0;
        if (this.fCurrentToken.kind == 1208) {
            this.fCurrentToken = this.fScanner.getNextToken();
            return null;
        }

        // Checked only for the form with a body, after the whole attribute list has been read.
        if (name == null || objectId == null) {
            this.throwParseError("Missing name or objectid attribute in <tagdef> element.");
        }

        this.fCurrentToken = this.fScanner.getNextToken();
        String method = null;
        String returnType = null;
        Vector attrDefs = null;

        // Child elements are read until 2110: attrdefs are collected, method and return type are
        // read as text, and kind 2011 is skipped.
        while (true) {
            if (this.fCurrentToken.kind == 2110) {
                this.fScanner.state = 0;
                this.fCurrentToken = this.fScanner.getNextToken();
                // The object reference is resolved only at the closing token, against objectdefs
                // already seen in this file.
                if (this.fObjectDefs == null) {
                    this.throwParseError("No <objectdef> element before <tagdef> element.");
                }

                ObjectDef objectDef;
                if ((objectDef = (ObjectDef)this.fObjectDefs.get(objectId)) == null) {
                    this.throwParseError("Can not find <objectdef> with id " + objectId + " to match the <tagdef> element.");
                }

                if (method == null) {
                    this.throwParseError("Missing <method> element in <tagdef> element.");
                }

                if (this.fPackageId == null) {
                    this.throwParseError("Current package id is missing while parsing <tagdef> element.");
                }

                // Return type and attrDefs may be null; attrDefs stays null when no attrdef child
                // was read.
                return new TagDef(name, objectDef, alias, method, returnType, attrDefs, this.fPackageId);
            }

            AttrDef attrDef;
            switch (this.fCurrentToken.kind) {
                case 2000:
                    if ((attrDef = this.parseAttrDef()) != null) {
                        if (attrDefs == null) {
                            attrDefs = new Vector();
                        }

                        attrDefs.add(attrDef);
                    }
                    break;
                case 2005:
                    method = this.readElementValue(2105);
                    break;
                case 2004:
                    returnType = this.readElementValue(2104);
                    break;
                case 2011:
                    this.skipElement(2111);
                    break;
                default:
                    this.fCurrentToken = this.fScanner.getNextToken();
            }
        }
    }

    /**
     * Peeks at the token after the opening 2013 token; without 1206 the list has no body and null
     * is returned after the next token is read.
     */
    private Vector parseTagDefs() throws ZalrovanParseException {
        this.fScanner.state = 12;
        this.fCurrentToken = this.fScanner.getNextToken();
        this.fScanner.state = 0;
        if (this.fCurrentToken.kind != 1206) {
            this.fCurrentToken = this.fScanner.getNextToken();
            return null;
        } else {
            this.fCurrentToken = this.fScanner.getNextToken();
            Vector tagDefs = new Vector();

            TagDef tagDef;
            while (this.fCurrentToken.kind == 2010) {
                // Tagdefs returning null are dropped; each kept one is stamped with the current
                // file name.
                if ((tagDef = this.parseTagDef()) != null) {
                    tagDef.sourceFileName = this.fFileName;
                    tagDefs.addElement(tagDef);
                }
            }

            // The list must end with 2113, which is then passed.
            this.expectToken(2113);
            this.fScanner.state = 0;
            this.fCurrentToken = this.fScanner.getNextToken();

            return tagDefs;
        }
    }

    /**
     * Called with the current token on an attribute name; reads its value in state 2 (kind 601
     * yields an empty string), then returns to state 1 and reads the next attribute token; at 1206
     * or 1208 returns an empty string without advancing.
     */
    private String readAttrValue() throws ZalrovanParseException {
        String value;
        if (this.fCurrentToken.kind != 1208 && this.fCurrentToken.kind != 1206) {
            this.fScanner.state = 2;
            this.fCurrentToken = this.fScanner.getNextToken();
            if (this.fCurrentToken.kind == 601) {
                value = "";
            } else {
                value = this.fCurrentToken.spelling;
            }

            this.fScanner.state = 1;
            this.fCurrentToken = this.fScanner.getNextToken();
        } else {
            value = "";
        }

        return value;
    }

    /**
     * Discards an element whose opening token is current: with 1208 next nothing else is consumed;
     * otherwise tokens are read in state 13 until closeToken, and then the token after it is read
     * in state 0.
     */
    private void skipElement(int closeToken) throws ZalrovanParseException {
        this.fScanner.state = 12;
        this.fCurrentToken = this.fScanner.getNextToken();
        if (this.fCurrentToken.kind != 1208) {
            this.expectToken(1206);
            this.fScanner.state = 13;

            while (this.fCurrentToken.kind != closeToken) {
                this.fCurrentToken = this.fScanner.getNextToken();
            }
        }

        this.fScanner.state = 0;
        this.fCurrentToken = this.fScanner.getNextToken();
    }
}
