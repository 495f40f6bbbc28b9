/*
 * Splits TAF source text into tokens for the parser, one character at a time, under a state number
 * that selects how the next characters are read. getNextToken calls readToken, which drops blanks
 * or declarations for some states, empties the spelling buffer and calls scanToken. scanToken
 * dispatches on state, collects the spelling through advance and returns an integer kind, which
 * readToken wraps in a Token. getNextToken then drops certain tokens and their content by
 * switching to states 12 to 15 and restoring the caller's state afterwards. The one-character
 * lookahead, spelling buffer, bracket depth and mode are shared across calls, and init must run
 * before any token is read.
 */
package com.zalrovan.witangostudio.wicompiler.scanner;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.parser.WiParser;

import java.util.Stack;

/**
 * Scanner that splits a TAF source into tokens.
 */
public class TafScanner {

	/**
	 * Character supplier. saveState and restoreState let lookahead scans rewind, and peekChar(n)
	 * is used as the n-th character after currentChar without consuming anything.
	 */
	private SourceFile source = null;
	/**
	 * Spelling of the token being scanned. Only advance and a few explicit appends add to it, so
	 * characters read with source.getNextChar directly are left out of the spelling: quotes around
	 * values, '=', and blanks before '>'.
	 */
	private StringBuffer text = null;
	/**
	 * One-character lookahead: the next character not yet consumed, primed by init. The scanning
	 * loops treat '\0' as the end of input.
	 */
	private char currentChar;
	/**
	 * Used only to annotate exceptions before they are thrown.
	 */
	private WiParser parser = null;
	/**
	 * Count of open '[' in the current word for states 8, 11, 19 and 20, where blanks inside
	 * brackets do not end the word. It is reset by init, by states 0 and 4 and by the tail shared
	 * by states 3, 5 and 16, but it carries over between calls in the bracket-aware states.
	 */
	private int bracketDepth = 0;
    /**
     * Selects the branch taken by scanToken and readToken. Being public, it can be changed between
     * calls; getNextToken swaps in states 12 to 15 and puts the saved value back.
     */
    public int state = 0;
    /**
     * Set to 19 by enterXpathMode and back to 0 by resetMode and init. In states 6 and 7 it
     * decides whether a closing quote must be followed by ']' or by '>'.
     */
    private int mode = 0;

	/**
	 * Moves currentChar into the spelling and loads the next character. Calling this rather than
	 * source.getNextChar is what decides whether a character appears in the token text.
	 */
	private void advance() {
		text.append(currentChar);
		currentChar = source.getNextChar();
	}

	private void reportSyntaxError(int pos) throws ZalrovanParseException {
		ZalrovanParseException ex = null;
        String errMsg = null;
		switch (pos) {
		case 0:
		case 13:
            errMsg = " found when parsing XML";
            break;
		case 1:
            errMsg = " found when parsing XML attribute name";
            break;
		case 2:
		case 12:
			errMsg = " found when parsing XML attribute value";
            break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			errMsg = " found when parsing mata tag list";
            break;
		case 9:
			errMsg = " found when parsing array variable dimension";
            break;
		case 10:
            errMsg = " found when parsing mata tag attribute name";
            break;
		case 11:
            errMsg = " found when starting to parse mata tag attribute value";
            break;
		case 14:
			errMsg = " found when parsing <@!...>";
            break;
		case 15:
			errMsg = " found when parsing <@COMMENT>...</@COMMENT>";
            break;
		case 19:
            errMsg = " found when starting to parse dom variable xpath/xpointer value";
            break;
        case 20:
			errMsg = " found when parsing dom variable xpath/xpointer value";
            break;
		// An unlisted pos goes to reportError, which throws, so the quoted message below is never
		// built for it.
		default:
			reportError("Logic error. Invalid scanner state: " + state);
			break;
		}
        StringBuffer syntaxErrorMsg = new StringBuffer();
        syntaxErrorMsg.append('"');
        syntaxErrorMsg.append(text.toString());
        syntaxErrorMsg.append(this.currentChar);
        syntaxErrorMsg.append('"');
        syntaxErrorMsg.append(errMsg);

        ex = new ZalrovanParseException(syntaxErrorMsg.toString());
        // Both error paths hand the exception to the parser before throwing, so every scanner
        // error carries the parser's annotation.
        parser.annotateError(ex);
		throw ex;
	}

	/**
	 * Throws a ZalrovanParseException with the plain message after parser annotation. Return
	 * statements that follow a call to this method in scanToken are not reached.
	 */
	private void reportError(String msg) throws ZalrovanParseException {
		ZalrovanParseException ex = new ZalrovanParseException(msg);
        parser.annotateError(ex);
		throw ex;
	}

	/**
	 * Leaves every field unset, so init must be called before a token is requested; otherwise the
	 * first use of source or text fails.
	 */
	public TafScanner() {
	}

    /**
     * Leaves xpath mode, so closing quotes in states 6 and 7 are again checked against '>'.
     */
    public final void resetMode() {
        mode = 0;
    }

	public int getLineNumber() {
		return source.getLineNumber();
	}

	/**
	 * Get the next token, skipping comments and dummy meta tags.
	 * @return the Token got from source file
	 * @throws ZalrovanParseException if any error detected during parsing
	 */
	public Token getNextToken() throws ZalrovanParseException {
		// Reads one token, then loops. A token that opens something to skip is consumed together
		// with its content, and the following token is examined in its place, so several skipped
		// items in a row are all dropped.
		Token rtn = readToken();
        while (true) {
            if (rtn.kind == 28) {
                // Skip a <COMMENTS> element
                int iSavedState = state;
                // State 12 scans the rest of the start tag and returns 1208 for a closing "/>" or
                // 1206 for '>'. A 1208 result means there is no content to skip.
                state = 12;
                Token next = readToken();
                if (next.kind != 1208) {
                    if (next.kind == 1206) {
                        // State 13 consumes the element's content without recording it and returns
                        // once an end tag is complete.
                        state = 13;
                        while (next.kind != 228) {
                            next = readToken();
                        }
                    }
                    else {
                        // A start tag that ends in neither "/>" nor '>' is an error.
                        reportError("Can not find > or /> after <COMMENTS");
                    }
                }
                // The caller's state is restored before the next token is read, so that token is
                // scanned as if the skipped element were absent.
                state = iSavedState;
                rtn = readToken();
            }
            else if (rtn.kind == 777) {
                // Skip everything until the closing '>' of <@!...>
                int iSavedState = state;
                // In state 14, each readToken call returns 1206 at the first '>' outside double
                // quotes, or raises an error at end of input.
                state = 14;
                while (rtn.kind != 1206) {
                    rtn = readToken();
                }
                state = iSavedState;
                rtn = readToken();
            }
            else if (rtn.kind == 731) {
                // Skip a <@COMMENT>...</@COMMENT> block
                int iSavedState = state;
                state = 15;
                // The rest of the start tag, up to its '>', is discarded character by character
                // without touching the spelling buffer; only after that does state 15 scan the
                // body.
                while (currentChar != '>' && currentChar != '\0') {
                    currentChar = source.getNextChar();
                }
                currentChar = source.getNextChar();
                // State 15 returns on a "</@...>" end tag or on a "]]>" that
                // source.matchCdataPrefix rejects. Tokens of any other kind are discarded until
                // kind 902 or 1211 appears.
                while (rtn.kind != 902 && rtn.kind != 1211) {
                    rtn = readToken();
                }
                state = iSavedState;
                if (rtn.kind == 902) {
                    rtn = readToken();
                }
                else {
                    // A 1211 token found inside the skipped block is handed to the caller instead
                    // of being dropped, with the caller's state already restored.
                    return rtn;
                }
            }
            else if (rtn.kind == 850 && rtn.spelling == null) {
                // Tokens of kind 850 without a spelling are dropped, and the next token is read in
                // their place.
                rtn = readToken();
            }
            else {
                return rtn;
            }
        }
	}

	/**
	 * Delegates to the SourceFile's output line count.
	 */
	public int getOutputLineNumber() {
		return source.getOutputLineNumber();
	}

    /**
     * Binds the scanner to a source and a parser and resets state, mode and bracket depth. It then
     * primes currentChar with the first character, so every scan starts with one character of
     * lookahead; calling it again reuses the scanner on a new source.
     */
    public final void init(SourceFile inSourceFile, WiParser parser) {
        source = inSourceFile;
        text = new StringBuffer("");
        this.parser = parser;
        source.getFilename();
        state = 0;
        mode = 0;
        bracketDepth = 0;
        currentChar = source.getNextChar();
    }

    /**
     * Scan the source to get a token.
     * @return the Kind of the next token
     */
    private int scanToken() throws ZalrovanParseException {
        // These locals are shared by several states: saveChar together with source.saveState backs
        // up a lookahead, quoteState tracks double quotes, lookahead classifies what a peek found,
        // and stack tracks quote and tag nesting in state 18.
        char ch;
        char saveChar;
        int quoteState;
        int lookahead;
        Stack stack;

        // Each state reads from currentChar onward, leaves the spelling in text and returns a
        // kind. States 5, 3 and 16 break out of the switch into the shared tail that follows it.
        switch (state) {
        case 0:    // XML
            // Entering XML clears any bracket count left over from the bracket-aware states.
            bracketDepth = 0;
            switch (currentChar) {
            // End of input in XML yields kind 1203 with an empty spelling.
            case '\0':
                return 1203;
            case '"':
                advance();
                return 1202;
            // A '/' that is not followed by '>' stays in the spelling, and the text loop below
            // continues the word from the next character.
            case '/':
                advance();
                if (currentChar == '>') {
                    advance();
                    return 1208;
                }
                break;
            case '<':
                advance();
                // An end tag keeps '/' and the name's letters and underscores, while blanks before
                // '>' are dropped. For example, "</TAF >" yields kind 200 with spelling "</TAF>".
                // Any character other than '>' after the name is a syntax error.
                if (currentChar == '/') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            currentChar == '_');
                    while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                        currentChar = source.getNextChar();
                    }
                    if (currentChar == '>') {
                        advance();
                    }
                    else {
                        reportSyntaxError(0);
                    }
                    return 200;
                }
                // A start tag name of letters and underscores yields kind 0. For example, "<Name
                // attr" gives "<Name", and scanning stops at the blank.
                if ((currentChar >= 'a' && currentChar <= 'z') ||
                        (currentChar >= 'A' && currentChar <= 'Z') ||
                        currentChar == '_') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            currentChar == '_');
                    return 0;
                }
                // Any other character after '<', such as a digit, is a syntax error. In state 0,
                // readToken has already skipped the "<?" and "<!" constructs.
                reportSyntaxError(0);
                break;
            case '=':
                advance();
                return 1204;
            case '>':
                advance();
                return 1206;
            default:
                break;
            }
            // Character data runs until one of = " > / < or end of input and is returned as kind
            // 1213, keeping its inner blanks. readToken has already removed the leading blanks.
            while (currentChar != '=' && currentChar != '"' && currentChar != '>' && currentChar != '/'
                    && currentChar != '<' && currentChar != '\0') {
                advance();
            }
            return 1213;
        case 1:    // XML attribute name
            // The attribute-name state also recognises the end of the tag, returning 1208 for "/>"
            // and 1206 for '>'.
            if (currentChar == '/') {
                advance();
                if (currentChar == '>') {
                    advance();
                    return 1208;
                }
                reportSyntaxError(1);
            }
            else if (currentChar == '>') {
                advance();
                return 1206;
            }
            // The name is everything up to '=', so blanks before '=' stay in it: "id =" gives kind
            // 400 with spelling "id ".
            while (currentChar != '=' && currentChar != '\0') {
                advance();
            }
            return 400;
        case 2:    // XML attribute value
            // Neither '=' nor the quotes enter the spelling, which holds only the value. For
            // example, ="abc" gives kind 600 "abc", and ="" gives kind 601 with an empty spelling.
            if (currentChar == '=') {
                currentChar = source.getNextChar();
                if (currentChar == '"') {
                    currentChar = source.getNextChar();
                    if (currentChar == '"') {
                        // ...attr=""
                        currentChar = source.getNextChar();
                        return 601;
                    }
                    // Reaching end of input before the closing quote still returns 600, with the
                    // characters read so far.
                    while (currentChar != '"' && currentChar != '\0') {
                        advance();
                    }
                    if (currentChar == '"') {
                        currentChar = source.getNextChar();
                    }
                    return 600;
                }
                // No blank is accepted between '=' and the opening quote.
                reportError("Can not find opening \" at the beginning of xml attribute value.");
                return 1205;
            }
            reportError("Can not find = at the beginning of xml attribute value.");
            return 1205;
        case 3:
        case 16:
            {
                // In states 3 and 16, a non-blank start goes straight to the shared tail; a blank
                // start triggers a lookahead first.
                if (currentChar != ' ' && currentChar != '\t' && currentChar != '\r' && currentChar != '\n') {
                    break;
                }
                // Look ahead past the blanks, then restore the position
                saveChar = currentChar;
                source.saveState();
                while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                    currentChar = source.getNextChar();
                }
                // After the blanks, lookahead becomes 2 only for "<!", 3 for '<' followed by
                // anything other than '/' or '!', and 1 for "</" or for any character other than
                // '<'.
                if (currentChar == '<') {
                    currentChar = source.getNextChar();
                    if (currentChar != '/') {
                        if (currentChar == '!') {
                            lookahead = 2;
                        }
                        else {
                            lookahead = 3;
                        }
                    }
                    else {
                        lookahead = 1;
                    }
                }
                else {
                    lookahead = 1;
                }
                source.restoreState();
                // After the rewind, currentChar is the first blank again. Only lookahead 2 acts:
                // for 1 and 3 the blanks stay and the tail scans them as the start of a text
                // token.
                currentChar = saveChar;
                // Blanks before '<!' are skipped
                if (lookahead == 2) {
                    while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                        currentChar = source.getNextChar();
                    }
                }
                break;
            }
        case 4:
            // State 4 scans content in which meta tags and variables are recognised, starting with
            // a cleared bracket count.
            bracketDepth = 0;
            switch (currentChar) {
            case '<':
                advance();
                // "</@" plus letters, optional blanks and '>' form an end meta tag of kind 900,
                // whose spelling drops the blanks. "</" followed by anything else is kept as text.
                if (currentChar == '/') {
                    advance();
                    if (currentChar == '@') {
                        do {
                            advance();
                        } while ((currentChar >= 'a' && currentChar <= 'z') ||
                                (currentChar >= 'A' && currentChar <= 'Z'));
                        while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                            currentChar = source.getNextChar();
                        }
                        if (currentChar == '>') {
                            advance();
                        }
                        else {
                            reportSyntaxError(4);
                        }
                        return 900;
                    }
                    break;
                }
                // "<@" followed by letters, digits, '!' and '_' starts a meta tag of kind 700. If
                // nothing valid follows "<@", the spelling has length 2 and an error is raised;
                // for example, "<@ " reports Incorrect meta tag syntax: <@ .
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            currentChar == '!' ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '_');
                    if (text.length() == 2) {
                        reportError("Incorrect meta tag syntax: " + text.toString() + currentChar);
                    }
                    return 700;
                }
                break;
            case '@':
                // "@@" followed by letters, digits, '$' and '_' is a variable of kind 850. A
                // single '@' has already been appended and stays in the text.
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '$' || currentChar == '_');
                    if (currentChar == '[') { // Dom Variable
                        // source.readXptKind supplies the kind, and currentChar is reloaded
                        // afterwards. The '[' is never appended, so the spelling stays "@@name".
                        int rtnKind = source.readXptKind();
                        currentChar = source.getNextChar();
                        return rtnKind;
                    }
                    return 850;
                }
                break;
            case ']':
                // A "]]>" at the start of the token is appended in full. It is returned alone as
                // kind 1211 unless another ']' follows and source.matchCdata accepts; in that case
                // the ']' is dropped and scanning continues as text. A lone ']' is appended by the
                // advance below.
                if (source.peekChar(1) == ']' && source.peekChar(2) == '>') {
                    advance();
                    advance();
                    advance();
                    if (currentChar != ']' || !source.matchCdata()) {
                        return 1211;
                    }
                    currentChar = source.getNextChar();
                }
                advance();
                break;
            default:
                break;
            }
            // The text run stops before "<@", "</@" and "@@" so that they start the next token,
            // and the run is returned as kind 858.
            while (true) {
                if (currentChar == '<') {
                    ch = source.peekChar(1);
                    if (ch == '@' || (ch == '/' && source.peekChar(2) == '@')) {
                        return 858;
                    }
                }
                else if (currentChar == '@') {
                    if (source.peekChar(1) == '@') {
                        return 858;
                    }
                }
                else if (currentChar == ']' && source.peekChar(1) == ']' && source.peekChar(2) == '>') {
                    // A "]]>" accepted by source.matchCdataPrefix is kept as literal text: the
                    // three characters are appended and currentChar is reloaded from the source
                    // without advance. A rejected one ends the run before it.
                    if (source.matchCdataPrefix()) {
                        text.append("]]>");
                        currentChar = source.getNextChar();
                        continue;
                    }
                    return 858;
                }
                advance();
            }
        case 5:
            // State 5 does no blank lookahead and goes directly to the shared tail.
            break;
        case 6:
        case 7:    // meta tag attribute value in double (6) or single (7) quotes
            // Only the quote that opened the value closes it: the double quote in state 6 returns
            // 1202, and the single quote in state 7 returns 1209. The other kind of quote is
            // ordinary text.
            switch (currentChar) {
            case '"':
                if (state == 6) {
                    advance();
                    return 1202;
                }
                break;
            case '\'':
                if (state == 7) {
                    advance();
                    return 1209;
                }
                break;
            case '<':
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            currentChar == '!' ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '_');
                    if (text.length() == 2) {
                        reportError("Incorrect meta tag syntax: " + text.toString() + currentChar);
                    }
                    return 700;
                }
                if (currentChar == '/') {
                    advance();
                    if (currentChar == '@') {
                        do {
                            advance();
                        } while ((currentChar >= 'a' && currentChar <= 'z') ||
                                (currentChar >= 'A' && currentChar <= 'Z'));
                        while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                            currentChar = source.getNextChar();
                        }
                        if (currentChar == '>') {
                            advance();
                        }
                        else {
                            reportSyntaxError(6);
                        }
                        return 900;
                    }
                }
                break;
            case '@':
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '$' || currentChar == '_');
                    if (currentChar == '[') { // Dom Variable
                        int rtnKind = source.readXptKind();
                        currentChar = source.getNextChar();
                        return rtnKind;
                    }
                    return 850;
                }
                break;
            default:
                break;
            }
            // The position is saved before the value text, so that an unclosed quote is reported
            // from the start of the run instead of from end of input.
            saveChar = currentChar;
            source.saveState();
            while (true) {
                if (currentChar == '<') {
                    ch = source.peekChar(1);
                    if (ch == '@' || (ch == '/' && source.peekChar(2) == '@')) {
                        return 858;
                    }
                }
                else if (currentChar == '"' && state == 6) {
                    ch = source.peekChar(1);
                    if (Character.isWhitespace(ch)) {
                        return 858;
                    }
                    if (mode == 19) {
                        if (ch == ']') {
                            return 858;
                        }
                        reportError("\" has ambiguous meaning. If it is a closing \" for an xpath/xpointer expression, its next character should be ']' or white space followed by ']'. If it is part of an xpath/xpointer expression, use <@DQ> instead.");
                    }
                    else {
                        if (ch == '>') {
                            return 858;
                        }
                        reportError("\" has ambiguous meaning. If it is a closing \" for a meta tag attribute value, its next character should be '>' or white space followed by '>'. If it is part of a meta tag attribute value, use <@DQ> instead.");
                    }
                }
                else if (currentChar == '\'' && state == 7) {
                    ch = source.peekChar(1);
                    if (Character.isWhitespace(ch)) {
                        return 858;
                    }
                    if (mode == 19) {
                        if (ch == ']') {
                            return 858;
                        }
                        reportError("' has ambiguous meaning. If it is a closing ' for an xpath/xpointer expression, its next character should be ']' or white space followed by ']'. If it is part of an xpath/xpointer expression, use <@SQ> instead.");
                    }
                    else {
                        if (ch == '>') {
                            return 858;
                        }
                        reportError("' has ambiguous meaning. If it is a closing ' for a meta tag attribute value, its next character should be '>' or white space followed by '>'. If it is part of a meta tag attribute value, use <@SQ> instead.");
                    }
                }
                else if (currentChar == '@') {
                    if (source.peekChar(1) == '@') {
                        return 858;
                    }
                }
                else if (currentChar == '\0') {
                    currentChar = saveChar;
                    source.restoreState();
                    reportError("Unclosed \" or ' when parsing meta tag attribute value.");
                    return 858;
                }
                advance();
            }
        case 8:
        case 11:    // meta tag list / start of meta tag attribute value
            switch (currentChar) {
            case '\t':
            case '\n':
            case '\r':
            case ' ':
                // Blanks outside brackets form one separator token 1210 covering the whole run;
                // inside brackets they fall through to the text loop and belong to the word.
                if (bracketDepth <= 0) {
                    do {
                        advance();
                    } while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n');
                    return 1210;
                }
                break;
            case '"':
                // Only state 11 opens quoted values; in state 8 quotes are ordinary text.
                if (state == 11) {
                    advance();
                    return 1202;
                }
                break;
            case '\'':
                if (state == 11) {
                    advance();
                    return 1209;
                }
                break;
            case '<':
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            currentChar == '!' ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '_');
                    if (text.length() == 2) {
                        reportError("Incorrect meta tag syntax: " + text.toString() + currentChar);
                    }
                    return 700;
                }
                if (currentChar == '/') {
                    advance();
                    if (currentChar == '@') {
                        do {
                            advance();
                        } while ((currentChar >= 'a' && currentChar <= 'z') ||
                                (currentChar >= 'A' && currentChar <= 'Z'));
                        while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                            currentChar = source.getNextChar();
                        }
                        if (currentChar == '>') {
                            advance();
                        }
                        else {
                            reportSyntaxError(8);
                        }
                        return 900;
                    }
                }
                break;
            // '>' ends the meta tag's list with kind 1206.
            case '>':
                advance();
                return 1206;
            case '@':
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '$' || currentChar == '_');
                    if (currentChar == '[') { // Dom Variable
                        int rtnKind = source.readXptKind();
                        currentChar = source.getNextChar();
                        return rtnKind;
                    }
                    return 850;
                }
                break;
            default:
                break;
            }
            // A word ends before '>', "<@", "</@", "@@" or a blank outside brackets. For example,
            // "a[1 2] b" yields "a[1 2]" and stops at the second blank. '>' ends the word even
            // while a bracket is open, and the count stays in the field for the next call.
            while (true) {
                if (currentChar == '<') {
                    ch = source.peekChar(1);
                    if (ch == '@' || (ch == '/' && source.peekChar(2) == '@')) {
                        return 858;
                    }
                }
                else {
                    if (currentChar == '>') {
                        return 858;
                    }
                    if (currentChar == '[') {
                        bracketDepth++;
                    }
                    else if (currentChar == ']') {
                        bracketDepth--;
                    }
                    else if (currentChar == ' ' || currentChar == '\t' ||
                            currentChar == '\r' || currentChar == '\n') {
                        // Blank characters are only allowed inside [ ]
                        if (bracketDepth <= 0) {
                            return 858;
                        }
                    }
                    else if (currentChar == '@' && source.peekChar(1) == '@') {
                        return 858;
                    }
                }
                advance();
            }
        case 9:    // array variable dimension
            // In array dimensions, a run of blanks gives 1210, ',' gives 1200 and ']' gives 1207,
            // each consuming the characters it reports.
            switch (currentChar) {
            case '\t':
            case '\n':
            case '\r':
            case ' ':
                do {
                    advance();
                } while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n');
                return 1210;
            case ',':
                advance();
                return 1200;
            case '<':
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            currentChar == '!' ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '_');
                    if (text.length() == 2) {
                        reportError("Incorrect meta tag syntax: " + text.toString() + currentChar);
                    }
                    return 700;
                }
                if (currentChar == '/') {
                    advance();
                    if (currentChar == '@') {
                        do {
                            advance();
                        } while ((currentChar >= 'a' && currentChar <= 'z') ||
                                (currentChar >= 'A' && currentChar <= 'Z'));
                        while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                            currentChar = source.getNextChar();
                        }
                        if (currentChar == '>') {
                            advance();
                        }
                        else {
                            reportSyntaxError(9);
                        }
                        return 900;
                    }
                }
                break;
            case '@':
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '$' || currentChar == '_');
                    if (currentChar == '[') { // Dom Variable
                        int rtnKind = source.readXptKind();
                        currentChar = source.getNextChar();
                        return rtnKind;
                    }
                    return 850;
                }
                break;
            case ']':
                advance();
                return 1207;
            default:
                break;
            }
            // A dimension word stops before '<', ',', ']', a blank or "@@" and is returned as 858;
            // a lone '@' stays in the word.
            while (currentChar != '<' && currentChar != ',' && currentChar != ']' && currentChar != ' '
                    && currentChar != '\t' && currentChar != '\r' && currentChar != '\n'
                    && (currentChar != '@' || source.peekChar(1) != '@')) {
                advance();
            }
            return 858;
        case 10:    // meta tag attribute name
            // '>' ends the meta tag. Otherwise, a name is consumed only when '=' follows it
            // immediately.
            if (currentChar == '>') {
                advance();
                return 1206;
            }
            if ((currentChar >= 'a' && currentChar <= 'z') ||
                    (currentChar >= 'A' && currentChar <= 'Z') ||
                    currentChar == '_') {
                // Look ahead for '=' after the name, then restore the position
                saveChar = currentChar;
                // The lookahead runs over letters, digits and '_' to see whether '=' comes right
                // after the name, then rewinds. lookahead 1 means a name followed by '=', 2 means
                // a name without '=' or a character that cannot start a name, and 3 means a bare
                // '='.
                source.saveState();
                while ((currentChar >= 'a' && currentChar <= 'z') ||
                        (currentChar >= 'A' && currentChar <= 'Z') ||
                        (currentChar >= '0' && currentChar <= '9') ||
                        currentChar == '_') {
                    currentChar = source.getNextChar();
                }
                if (currentChar == '=') {
                    lookahead = 1;
                }
                else {
                    lookahead = 2;
                }
                source.restoreState();
                currentChar = saveChar;
            }
            else if (currentChar == '=') {
                lookahead = 3;
            }
            else {
                lookahead = 2;
            }
            // Kind 1001 has an empty spelling and consumes nothing, except that a bare '=' is
            // dropped: "=x" leaves currentChar at 'x'.
            if (lookahead == 2) {
                return 1001;
            }
            if (lookahead == 3) {
                currentChar = source.getNextChar();
                return 1001;
            }
            // The name goes into the spelling and the '=' is dropped, so "id=x" yields 1000 "id"
            // with currentChar at 'x'. "id =x" yields 1001 instead, because the blank fails the
            // lookahead.
            while ((currentChar >= 'a' && currentChar <= 'z') ||
                    (currentChar >= 'A' && currentChar <= 'Z') ||
                    (currentChar >= '0' && currentChar <= '9') ||
                    currentChar == '_') {
                advance();
            }
            currentChar = source.getNextChar();
            return 1000;
        case 12:    // after <COMMENTS: look for '/>' or '>' outside quotes
            // State 12 reads the rest of a start tag and flips quoteState at each double quote, so
            // "/>" and '>' inside quotes are ignored. Only the closing characters are appended,
            // and end of input gives 1203.
            quoteState = 0;
            while (true) {
                if (currentChar == '/' && quoteState == 0) {
                    if (source.peekChar(1) == '>') {
                        advance();
                        advance();
                        return 1208;
                    }
                }
                else if (currentChar == '"') {
                    quoteState = (quoteState != 0) ? 0 : 1;
                }
                else {
                    if (currentChar == '>' && quoteState == 0) {
                        advance();
                        return 1206;
                    }
                    if (currentChar == '\0') {
                        return 1203;
                    }
                }
                currentChar = source.getNextChar();
            }
        case 13:    // inside <COMMENTS>: look for the closing tag
            // State 13 consumes content without recording it. The first "</" outside double quotes
            // is taken as the end tag whatever its name, and its spelling "</name>" is returned as
            // kind 200 after blanks before '>' are dropped.
            quoteState = 0;
            while (true) {
                if (currentChar == '<' && quoteState == 0) {
                    if (source.peekChar(1) == '/') {
                        advance();
                        do {
                            advance();
                        } while ((currentChar >= 'a' && currentChar <= 'z') ||
                                (currentChar >= 'A' && currentChar <= 'Z'));
                        while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                            currentChar = source.getNextChar();
                        }
                        if (currentChar == '>') {
                            advance();
                        }
                        else {
                            reportSyntaxError(13);
                        }
                        return 200;
                    }
                }
                else if (currentChar == '"') {
                    quoteState = (quoteState != 0) ? 0 : 1;
                }
                else if (currentChar == '\0') {
                    reportError("End of file is met before seeing the end tag of a skipped element");
                    return 1203;
                }
                currentChar = source.getNextChar();
            }
        case 14:    // inside <@!...>
            // Quoted '>' characters are passed over by flipping quoteState at each double quote.
            // Nothing is appended, so the 1206 token has an empty spelling.
            quoteState = 0;
            while (currentChar != '\0') {
                if (currentChar == '>' && quoteState == 0) {
                    currentChar = source.getNextChar();
                    return 1206;
                }
                if (currentChar == '"') {
                    quoteState = (quoteState != 0) ? 0 : 1;
                }
                currentChar = source.getNextChar();
            }
            reportError("End of file is met before seeing '>' when parsing inside <@! ");
            return 1205;
        case 15:    // inside <@COMMENT>...</@COMMENT>
            // State 15 records nothing until it meets "</@" and letters, which returns 900 with
            // that end tag as spelling, for any meta tag name. It also stops at a "]]>" that
            // source.matchCdataPrefix rejects, which returns 1211.
            while (true) {
                if (currentChar == '<') {
                    if (source.peekChar(1) == '/' && source.peekChar(2) == '@') {
                        // skip the element end tag
                        advance();
                        advance();
                        do {
                            advance();
                        } while ((currentChar >= 'a' && currentChar <= 'z') ||
                                (currentChar >= 'A' && currentChar <= 'Z'));
                        while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                            currentChar = source.getNextChar();
                        }
                        if (currentChar == '>') {
                            advance();
                        }
                        else {
                            reportSyntaxError(15);
                        }
                        return 900;
                    }
                }
                else if (currentChar == ']' && source.peekChar(1) == ']' && source.peekChar(2) == '>'
                        && !source.matchCdataPrefix()) {
                    // consume all three chars
                    advance();
                    advance();
                    advance();
                    return 1211;
                }
                else if (currentChar == '\0') {
                    reportError("End of file is met before seeing </@COMMENT> when parsing inside <@COMMENT>");
                    return 1205;
                }
                currentChar = source.getNextChar();
            }
        case 17:    // CDATA content
            // State 17 first treats a "]]>" at the current position the same way state 4 does. A
            // lone ']' or a "]]" without '>' stays in the text.
            if (currentChar == ']') {
                advance();
                if (currentChar == ']') {
                    advance();
                    if (currentChar == '>') {
                        advance();
                        if (currentChar != ']' || !source.matchCdata()) {
                            return 1211;
                        }
                        currentChar = source.getNextChar();
                    }
                }
            }
            // CDATA text runs up to a "]]>" that source.matchCdataPrefix rejects and is returned
            // as kind 1213, with the delimiter left unread; accepted delimiters are copied into
            // the text.
            while (true) {
                if (currentChar == ']' && source.peekChar(1) == ']' && source.peekChar(2) == '>') {
                    if (source.matchCdataPrefix()) {
                        text.append("]]>");
                        currentChar = source.getNextChar();
                        continue;
                    }
                    return 1213;
                }
                advance();
            }
        case 18:    // VALUE attribute of @MAP or @LITERAL or EXPR attribute of @FILTER
            switch (currentChar) {
            case '\t':
            case '\n':
            case '\r':
            case ' ':
                // A run of blanks is returned as a single separator, kind 1210.
                do {
                    advance();
                } while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n');
                return 1210;
            case '"':
            case '\'':
                // A quoted value keeps a stack of open quote characters: a quote different from
                // the top is pushed, a matching one pops, and the token ends when the opening
                // quote is closed. The outer quotes are not recorded but inner ones are, so
                // 'a"b"c' yields 858 with spelling a"b"c.
                saveChar = currentChar;
                source.saveState();
                stack = new Stack();
                stack.push(new Character(currentChar));
                currentChar = source.getNextChar();
                while (true) {
                    if (currentChar != '"' && currentChar != '\'') {
                        if (currentChar == '\0') {
                            // At end of input, the source is rewound to the opening quote before
                            // the error is raised.
                            currentChar = saveChar;
                            source.restoreState();
                            reportError("Unclosed \" or ' when parsing VALUE attribute of @MAP or @LITERAL or EXPR attribute of @FILTER.");
                            currentChar = source.getNextChar();
                            return 858;
                        }
                    }
                    else {
                        ch = ((Character) stack.peek()).charValue();
                        if (currentChar != ch) {
                            stack.push(new Character(currentChar));
                        }
                        else {
                            stack.pop();
                            if (stack.empty()) {
                                currentChar = source.getNextChar();
                                return 858;
                            }
                        }
                    }
                    advance();
                }
            // A '>' here ends the tag with 1206.
            case '>':
                advance();
                return 1206;
            default:
                // An unquoted value ends at a blank or '>' only while the stack is empty. "<@"
                // pushes the marker 'a', and a '>' with 'a' on top pops it, so a meta tag inside
                // the value keeps its blanks and '>': x<@VAR y>z w gives spelling x<@VAR y>z.
                saveChar = currentChar;
                source.saveState();
                stack = new Stack();
                while (true) {
                    switch (currentChar) {
                    case '\0':
                        currentChar = saveChar;
                        source.restoreState();
                        reportError("Unclosed \" or ' when parsing VALUE attribute of @MAP or @LITERAL or EXPR attribute of @FILTER.");
                        break;
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                        if (stack.empty()) {
                            return 858;
                        }
                        break;
                    case '"':
                    case '\'':
                        if (stack.empty()) {
                            stack.push(new Character(currentChar));
                            break;
                        }
                        if (((Character) stack.peek()).charValue() == currentChar) {
                            stack.pop();
                            break;
                        }
                        stack.push(new Character(currentChar));
                        break;
                    case '<':
                        advance();
                        if (currentChar == '@') {
                            // marks an open meta tag
                            stack.push(new Character('a'));
                            break;
                        }
                        // A '<' without '@' has already been appended, so the loop continues
                        // without another advance.
                        continue;
                    case '>':
                        if (stack.empty()) {
                            return 858;
                        }
                        if (((Character) stack.peek()).charValue() == 'a') {
                            stack.pop();
                        }
                        break;
                    default:
                        break;
                    }
                    advance();
                }
            }
        case 19:
        case 20:    // dom variable xpath/xpointer value
            // These states work like 8 and 11, with quotes opening a value only in state 19. A ']'
            // at depth zero closes the expression as 1207, and '>' is plain text.
            switch (currentChar) {
            case '\t':
            case '\n':
            case '\r':
            case ' ':
                if (bracketDepth <= 0) {
                    do {
                        advance();
                    } while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n');
                    return 1210;
                }
                break;
            case '"':
                if (state == 19) {
                    advance();
                    return 1202;
                }
                break;
            case '\'':
                if (state == 19) {
                    advance();
                    return 1209;
                }
                break;
            case '<':
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            currentChar == '!' ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '_');
                    if (text.length() == 2) {
                        reportError("Incorrect meta tag syntax: " + text.toString() + currentChar);
                    }
                    return 700;
                }
                if (currentChar == '/') {
                    advance();
                    if (currentChar == '@') {
                        do {
                            advance();
                        } while ((currentChar >= 'a' && currentChar <= 'z') ||
                                (currentChar >= 'A' && currentChar <= 'Z'));
                        while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                            currentChar = source.getNextChar();
                        }
                        if (currentChar == '>') {
                            advance();
                        }
                        else {
                            reportSyntaxError(20);
                        }
                        return 900;
                    }
                }
                break;
            case '@':
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '$' || currentChar == '_');
                    if (currentChar == '[') { // Dom Variable
                        int rtnKind = source.readXptKind();
                        currentChar = source.getNextChar();
                        return rtnKind;
                    }
                    return 850;
                }
                break;
            case ']':
                if (bracketDepth <= 0) {
                    advance();
                    return 1207;
                }
                break;
            default:
                break;
            }
            // Inside the word, '[' raises bracketDepth and ']' lowers it, while a ']' at depth
            // zero ends the word unread. For example, "a[b c]]" yields "a[b c]" and leaves the
            // last ']' for a 1207 token on the next call.
            while (true) {
                if (currentChar == '<') {
                    ch = source.peekChar(1);
                    if (ch == '@' || (ch == '/' && source.peekChar(2) == '@')) {
                        return 858;
                    }
                }
                else if (currentChar == '[') {
                    bracketDepth++;
                }
                else if (currentChar == ']') {
                    if (bracketDepth <= 0) {
                        return 858;
                    }
                    bracketDepth--;
                }
                else if (currentChar == ' ' || currentChar == '\t' ||
                        currentChar == '\r' || currentChar == '\n') {
                    // Blank characters are only allowed inside [ ] for xpath expression
                    if (bracketDepth <= 0) {
                        return 858;
                    }
                }
                else if (currentChar == '@' && source.peekChar(1) == '@') {
                    return 858;
                }
                advance();
            }
        default:
            // An unknown state is an internal error, and reportError throws.
            reportError("Logic error. Invalid scanner state: " + state);
            return 1205;
        }

        // states 3, 5 and 16
        bracketDepth = 0;
        // The shared tail clears the bracket count. A '<' here must start an end tag (kind 200) or
        // a CDATA opener; any other '<' is a syntax error reported with pos 5.
        if (currentChar == '<') {
            advance();
            if (currentChar == '/') {
                // End tag names here take letters only, and blanks before '>' are dropped from the
                // spelling.
                do {
                    advance();
                } while ((currentChar >= 'a' && currentChar <= 'z') ||
                        (currentChar >= 'A' && currentChar <= 'Z'));
                while (currentChar == ' ' || currentChar == '\t' || currentChar == '\r' || currentChar == '\n') {
                    currentChar = source.getNextChar();
                }
                if (currentChar == '>') {
                    advance();
                }
                else {
                    reportSyntaxError(5);
                }
                return 200;
            }
            if (currentChar == '!') {
                // expect '<![CDATA['
                advance();
                // Each expected character is checked in order and the first mismatch throws, so
                // success leaves the spelling "<![CDATA[" and returns 1212.
                if (currentChar == '[') {
                    advance();
                }
                else {
                    reportSyntaxError(3);
                }
                if (currentChar == 'C') {
                    advance();
                }
                else {
                    reportSyntaxError(3);
                }
                if (currentChar == 'D') {
                    advance();
                }
                else {
                    reportSyntaxError(3);
                }
                if (currentChar == 'A') {
                    advance();
                }
                else {
                    reportSyntaxError(3);
                }
                if (currentChar == 'T') {
                    advance();
                }
                else {
                    reportSyntaxError(3);
                }
                if (currentChar == 'A') {
                    advance();
                }
                else {
                    reportSyntaxError(3);
                }
                if (currentChar == '[') {
                    advance();
                }
                else {
                    reportSyntaxError(3);
                }
                return 1212;
            }
            reportSyntaxError(5);
        }
        else {
            // In state 16, text runs to the next "</" or to end of input and is returned as 1213,
            // so a '<' starting anything else, even "<@", is plain text.
            if (state == 16) {
                while (true) {
                    if (currentChar == '<') {
                        if (source.peekChar(1) == '/') {
                            return 1213;
                        }
                    }
                    else if (currentChar == '\0') {
                        return 1213;
                    }
                    advance();
                }
            }
            // States 3 and 5 recognise "@@" variables as the other states do. A single '@' has
            // already been appended and continues the text.
            if (currentChar == '@') {
                advance();
                if (currentChar == '@') {
                    do {
                        advance();
                    } while ((currentChar >= 'a' && currentChar <= 'z') ||
                            (currentChar >= 'A' && currentChar <= 'Z') ||
                            (currentChar >= '0' && currentChar <= '9') ||
                            currentChar == '$' || currentChar == '_');
                    if (currentChar == '[') { // Dom Variable
                        int rtnKind = source.readXptKind();
                        currentChar = source.getNextChar();
                        return rtnKind;
                    }
                    return 850;
                }
            }
        }
        // Text ends before any '<' or "@@" and is returned as 858.
        while (currentChar != '<' && (currentChar != '@' || source.peekChar(1) != '@')) {
            advance();
        }
        return 858;
    }

    /**
     * Drops input that no token includes before each scan: in state 0, blanks and whole "<?...>"
     * or "<!...>" constructs; in states 1 and 10, blanks. Other states scan from the current
     * character.
     */
    private Token readToken() throws ZalrovanParseException {
        scan:
        switch (state) {
        case 0:
            // Skip blank characters and <?...> / <!...> declarations
            skipBlanks:
            while (true) {
                switch (currentChar) {
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    currentChar = source.getNextChar();
                    continue;
                case '<':
                    {
                        // A '<' followed by anything other than '?' or '!' ends the skipping and
                        // is scanned normally.
                        char ch = source.peekChar(1);
                        if (ch != '?' && ch != '!') {
                            break scan;
                        }
                        // The construct is skipped up to the first '>' outside double quotes, with
                        // tmpState flipping at each quote, and then the outer loop skips further
                        // blanks and constructs. End of input stops the skipping, and scanToken
                        // then returns kind 1203.
                        int tmpState = 0;
                        while (true) {
                            if (currentChar == '>' && tmpState == 0) {
                                currentChar = source.getNextChar();
                                continue skipBlanks;
                            }
                            currentChar = source.getNextChar();
                            if (currentChar == '\0') {
                                break scan;
                            }
                            if (currentChar == '"') {
                                tmpState = (tmpState != 0) ? 0 : 1;
                            }
                        }
                    }
                default:
                    break scan;
                }
            }
        case 1:
        case 10:
            // Skip blank characters
            while (currentChar == ' ' || currentChar == '\t' || currentChar == '\n' || currentChar == '\r') {
                currentChar = source.getNextChar();
            }
            break;
        default:
            break;
        }
        // The spelling buffer is emptied before each scan, so the token text holds only what
        // scanToken appends.
        text.setLength(0);
        int kind = scanToken();
        // The Token pairs the returned kind with the collected spelling.
        Token tk = new Token(kind, text.toString());
        return tk;
    }

    /**
     * Makes states 6 and 7 accept a closing quote only before whitespace or ']', until resetMode
     * or init clears the mode.
     */
    public final void enterXpathMode(int scanningState) {
        mode = 19;
    }

	/**
	 * Asks the source to mark its line base; no scanner field is changed.
	 */
	public final void flushSource() {
		source.markLineBase();
	}
}
