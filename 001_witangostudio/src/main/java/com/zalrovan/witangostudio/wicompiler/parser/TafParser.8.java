package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.Implementation;
import com.zalrovan.witangostudio.wicompiler.AST.LoopFlag;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MethodDef;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.TafProgram;
import com.zalrovan.witangostudio.wicompiler.AST.TcfProgram;
import com.zalrovan.witangostudio.wicompiler.AST.ValueItem;
import com.zalrovan.witangostudio.wicompiler.AST.VariableItem;
import com.zalrovan.witangostudio.wicompiler.AST.WriteFileAction;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileState;
import com.zalrovan.witangostudio.wicompiler.compiler.CompilerHelper;
import com.zalrovan.witangostudio.wicompiler.compiler.ReportDetail;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;

import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class TafParser implements WiParser {
	private TafScanner scanner; // The scanner to get token.
	private Token token; // The current token.

	private Hashtable actions;
	private Hashtable actionLists;
	private Hashtable appPaths;
	private CompileState compileState;
	private Stack stateStack;
	private Stack loopFlags;
	private boolean exiting;
	private Stack ifStack;

	private byte currentState;
	private String statusMessage;

	/*
	 * Parse a bracketed list of names, dropping any prefix up to the first '.'.
	 * 
	 * <b>Token flow</b> : calling <code>getNextToken</code>, in the end, the next
	 * token to be processed should be returned.
	 */
	private Vector parseNameList() throws ZalrovanParseException {
		Vector services = new Vector();
		String name = null;

		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;

		if (token.kind == 1208) {
			// Parse nothing.
			token = scanner.getNextToken();
			return services;
		} else {
			expectToken(1206);
			token = scanner.getNextToken();

			while (token.kind == 137) {
				name = readAttributeValue(335);
				// A null value from readAttributeValue is skipped, so the returned vector never
				// holds null.
				if (name != null) {
					// remove prefix
					int index = name.indexOf('.');
					if (index >= 0) {
						// skip the '.'
						name = name.substring(index + 1);
					}
					services.add(name);
				}
			}

			expectToken(337);
		}
		token = scanner.getNextToken();

		return services;
	}

	/*
	 * Parse a TAF program: the header attributes, the action list and the
	 * following sections, then copy the collected compile state into the program.
	 */
	public final TafProgram parseTaf() throws ZalrovanParseException {
		expectToken(140);
		boolean flagged = false;
		String flagValue = null;

		// header attributes up to the opening bracket
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1206) {
			if (token.kind == 407) {
				flagValue = readTextValue();
			} else {
				readTextValue();
			}
		}
		// A later 407 attribute overwrites an earlier one, and only a trimmed, case-insensitive
		// "True" sets the flag. For example, " true " is flagged, but "yes" is not.
		if (flagValue != null && flagValue.trim().equalsIgnoreCase("True")) {
			flagged = true;
		}

		scanner.state = 0;
		token = scanner.getNextToken();
		// Kind 32 and 7 blocks before the action list are skipped whole, in any order and number.
		while (token.kind == 32 || token.kind == 7) {
			if (token.kind == 32) {
				skipUntil(232);
			} else {
				skipUntil(207);
			}
		}

		currentState = 1;
		TafProgram program = new TafProgram();
		// The program is registered in the compile state before any action is parsed, so the
		// action parsing and later sections run with it already in place.
		compileState.program = program;
		Vector actionList = new Vector();
		expectToken(113);
		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;
		if (token.kind != 1208) {
			expectToken(1206);
			token = scanner.getNextToken();
			while (token.kind == 2) {
				Action action = parseAction();
				actionList.add(action);
				action.program = program;
			}
			expectToken(311);
		}
		program.actions = actionList;
		scanner.state = 0;
		token = scanner.getNextToken();
		program.parent = null;
		program.flagged = flagged;

		currentState = 2;
		parseActions();
		currentState = 3;
		// The status message is cleared before the data source section is parsed, so a value left
		// over from the actions section is not carried into it.
		statusMessage = null;
		parseDataSource();
		currentState = 4;
		parseOutputMetaAttributes();
		currentState = 0;

		expectToken(338);
		scanner.state = 0;
		token = scanner.getNextToken();
		expectToken(1203);

		// These are copied only after every section is parsed, so the program receives everything
		// the sections collected.
		program.symbols = compileState.symbols;
		program.references = compileState.references;
		program.dependencies = compileState.dependencies;
		program.bindings = compileState.bindings;
		program.declarations = compileState.declarations;
		program.entries = CompilerHelper.convertEntries(compileState.entries);
		return program;
	}

	/*
	 * Parse a TCF program: the header attributes, the single class definition with
	 * its method definitions and implementations, and the following sections.
	 */
	public final TcfProgram parseTcf() throws ZalrovanParseException {
		expectToken(141);
		boolean flagged = false;
		String flagValue = null;

		// header attributes up to the opening bracket
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1206) {
			if (token.kind == 407) {
				flagValue = readTextValue();
			} else {
				readTextValue();
			}
		}
		if (flagValue != null && flagValue.trim().equalsIgnoreCase("True")) {
			flagged = true;
		}

		scanner.state = 0;
		token = scanner.getNextToken();
		while (token.kind == 32 || token.kind == 7) {
			if (token.kind == 32) {
				skipUntil(232);
			} else {
				skipUntil(207);
			}
		}

		currentState = 5;
		expectToken(21);
		scanner.state = 12;
		token = scanner.getNextToken();
		// An empty 1208 form is rejected for both the class list and the class definition, because
		// a TCF file needs one class body.
		if (token.kind == 1208) {
			fail("<Classes /> found when parsing TCF file.");
		}
		expectToken(1206);
		scanner.state = 0;
		token = scanner.getNextToken();

		expectToken(20);
		scanner.state = 12;
		token = scanner.getNextToken();
		if (token.kind == 1208) {
			fail("<ClassDef /> found when parsing TCF file.");
		}
		expectToken(1206);
		scanner.state = 0;
		token = scanner.getNextToken();

		Implementation implementation = null;
		Implementation otherImplementation = null;
		MethodDef[] methodDefs = null;
		// Unknown tokens are stepped over one at a time until 220. If an implementation kind
		// appears more than once, the later one replaces the earlier one.
		while (token.kind != 220) {
			switch (token.kind) {
			case 91: {
				scanner.state = 12;
				token = scanner.getNextToken();
				scanner.state = 0;
				if (token.kind != 1208) {
					expectToken(1206);
					token = scanner.getNextToken();
					Vector defs = new Vector();
					while (token.kind == 87) {
						MethodDef def = parseMethodDef();
						if (def != null) {
							defs.addElement(def);
						}
					}
					expectToken(290);
					scanner.state = 0;
					token = scanner.getNextToken();
					// A bracketed list always yields an array, possibly of length 0, while the
					// empty form yields null.
					methodDefs = new MethodDef[defs.size()];
					defs.copyInto(methodDefs);
				} else {
					token = scanner.getNextToken();
					methodDefs = null;
				}
				break;
			}
			case 92:
				skipUntil(291);
				break;
			case 99:
				implementation = parseImplementation(297);
				break;
			case 100:
				otherImplementation = parseImplementation(298);
				break;
			case 155:
				skipUntil(353);
				break;
			default:
				token = scanner.getNextToken();
			}
		}

		// This consumes the 220 token that ended the loop, so that 221 can be checked next.
		token = scanner.getNextToken();
		expectToken(221);
		token = scanner.getNextToken();

		currentState = 2;
		parseActions();
		currentState = 3;
		statusMessage = null;
		parseDataSource();
		currentState = 4;
		parseOutputMetaAttributes();
		currentState = 0;

		expectToken(339);
		scanner.state = 0;
		token = scanner.getNextToken();
		expectToken(1203);

		TcfProgram program = new TcfProgram(implementation, otherImplementation, methodDefs);
		program.symbols = compileState.symbols;
		program.references = compileState.references;
		program.dependencies = compileState.dependencies;
		program.bindings = compileState.bindings;
		program.declarations = compileState.declarations;
		program.entries = CompilerHelper.convertEntries(compileState.entries);
		program.flagged = flagged;
		return program;
	}

	/*
	 * Parse a single value item. Returns null when it has no name.
	 * 
	 * <b>Token flow</b> : calling <code>getNextToken</code>, in the end, the next
	 * token to be processed should be returned.
	 */
	private ValueItem parseValueItem() throws ZalrovanParseException {
		MetaAttribute name = null;
		MetaAttribute value = null;
		MetaAttribute quoteValue = null;
		MetaAttribute includeIfEmpty = null;

		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;
		if (token.kind == 1208) {
			// Parse nothing.
			token = scanner.getNextToken();
			return null;
		} else {
			expectToken(1206);
		}

		token = scanner.getNextToken();
		while (true) {
			switch (token.kind) {
			case 346:
				// end
				scanner.state = 0;
				token = scanner.getNextToken();

				// Attributes may come in any order, and a repeated attribute keeps its last value.
				// An item with no name is discarded.
				if (name != null) {
					return new ValueItem(name, value, quoteValue, includeIfEmpty);
				} else {
					return null;
				}
			case 92:
				name = parseMetaAttribute("name", 291);
				break;
			case 147:
				value = parseMetaAttribute("value", 345);
				break;
			case 114:
				quoteValue = parseMetaAttribute("quotevalue", 312);
				break;
			case 74:
				includeIfEmpty = parseMetaAttribute("includeifempty", 273);
				break;
			case 95:
				skipUntil(293);
				break;
			default:
				// unknown token
				token = scanner.getNextToken();
				break;
			}
		}
	}

	/*
	 * Parse a bracketed list of value items.
	 * 
	 * <b>Token flow</b> : calling <code>getNextToken</code>, in the end, the next
	 * token to be processed should be returned.
	 */
	private Vector parseValueItems() throws ZalrovanParseException {
		Vector items = new Vector();
		ValueItem item = null;

		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;

		if (token.kind == 1208) {
			// Parse nothing.
			token = scanner.getNextToken();
			return items;
		} else {
			expectToken(1206);
		}
		token = scanner.getNextToken();

		while (token.kind == 148) {
			item = parseValueItem();
			// Items parsed without a name come back as null and are left out of the list.
			if (item != null) {
				items.add(item);
			}
		}

		expectToken(347);
		scanner.state = 0;
		token = scanner.getNextToken();

		return items;
	}

	/*
	 * Parse a single variable item. Returns null unless both name and value are
	 * present.
	 */
	private VariableItem parseVariableItem() throws ZalrovanParseException {
		MetaAttribute name = null;
		MetaAttribute value = null;

		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;
		if (token.kind == 1208) {
			// Parse nothing.
			token = scanner.getNextToken();
			return null;
		} else {
			expectToken(1206);
		}
		token = scanner.getNextToken();

		while (true) {
			if (token.kind == 350) {
				// end
				scanner.state = 0;
				token = scanner.getNextToken();
				break;
			} else {
				switch (token.kind) {
				case 92:
					name = parseMetaAttribute("name", 291);
					break;
				case 147:
					value = parseMetaAttribute("value", 345);
					break;
				default:
					// unknown token
					token = scanner.getNextToken();
				}
			}
		}

		// Both name and value must be present. Otherwise the item is discarded, though its tokens
		// are still consumed.
		if (name != null && value != null) {
			return new VariableItem(name, value);
		} else {
			return null;
		}
	}

	/*
	 * Parse a bracketed list of variable items. Returns null when none is found.
	 */
	private VariableItem[] parseVariableItems() throws ZalrovanParseException {
		Vector items = new Vector();

		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;
		if (token.kind == 1208) {
			// Parse nothing.
			token = scanner.getNextToken();
			return null;
		} else {
			expectToken(1206);
		}
		token = scanner.getNextToken();

		VariableItem item = null;
		while (true) {
			if (token.kind == 351) {
				// end
				scanner.state = 0;
				token = scanner.getNextToken();
				break;
			} else {
				switch (token.kind) {
				case 152:
					item = parseVariableItem();
					if (item != null) {
						items.addElement(item);
					}
					break;
				default:
					// unknown token
					token = scanner.getNextToken();
				}
			}
		}

		// Callers get null rather than an empty array, both for the empty form and when no item
		// was complete.
		if (items.size() == 0) {
			return null;
		} else {
			VariableItem variables[] = new VariableItem[items.size()];
			items.copyInto(variables);
			return variables;
		}
	}

	private WriteFileAction parseWriteFileAction() throws ZalrovanParseException {
		// scan FileExistsRule value
		String ruleString = null;
		MetaAttribute name = null;
		MetaAttribute data = null;
		MetaAttribute fileNameVariable = null;
		// The rule defaults to 1 and is only replaced once a rule string has been matched.
		int rule = 1;

		scanner.state = 1;
		token = scanner.getNextToken();
		while (true) {
			if (token.kind == 1208 || token.kind == 1206) {
				// end
				break;
			} else if (token.kind == 416) {
				ruleString = readTextValue();
			} else {
				// unknown token
				readTextValue();
			}
		}

		scanner.state = 0;
		if (token.kind == 1208) {
			// Error, missing the <WriteFile... />
			token = scanner.getNextToken();
			return null;
		} else {
			expectToken(1206);
		}

		// parse attributes
		token = scanner.getNextToken();
		while (true) {
			if (token.kind == 356) {
				// end
				token = scanner.getNextToken();
				break;
			} else {
				switch (token.kind) {
				case 92:
					name = parseMetaAttribute("name", 291);
					break;
				case 38:
					data = parseMetaAttribute("data", 238);
					break;
				case 61:
					fileNameVariable = parseMetaAttribute("filenamevariable", 260);
					break;
				case 83:
					skipUntil(282);
					break;
				case 84:
					skipUntil(283);
					break;
				default:
					// unknown token
					token = scanner.getNextToken();
				}
			}
		}

		// A WriteFile element without a name is dropped here, before the FileExistsRule checks, so
		// a missing or unknown rule is only reported when a name is present.
		if (name == null) {
			return null;
		}

		if (ruleString == null) {
			fail("In FileAction WriteFile element. The FileExistsRule attribute is not seen.");
		}

		// Matching ignores case and surrounding spaces: " Overwrite " gives 2, "APPEND" gives 1
		// and "error" gives 3.
		ruleString = ruleString.trim().toLowerCase();
		if (ruleString.equals("append")) {
			rule = 1;
		} else if (ruleString.equals("overwrite")) {
			rule = 2;
		} else if (ruleString.equals("error")) {
			rule = 3;
		} else {
			fail("In FileAction WriteFile element. FileExistsRule attribute should be Append or Overwrite or Error. Unknown FileExistsRule attribute: "
					+ ruleString);
		}

		// parsed successfully.
		WriteFileAction action = new WriteFileAction(null, name, data, fileNameVariable, rule, null);
		return action;
	}

	/*
	 * Returns the text value of the current header attribute, or an empty string
	 * when the header has already ended.
	 * 
	 * <b>Token flow</b> : in the end, the next token to be processed should be
	 * returned.
	 */
	private String readTextValue() throws ZalrovanParseException {

		// Precondition: the current token is a header attribute read in scanner state 1. The value
		// is read in state 2, and kind 601 gives an empty value. The scanner is put back in state
		// 1 so the next attribute or the header end can be read. When the header has already
		// ended, the token is left unconsumed.
		String value = "";

		if (token.kind != 1208 && token.kind != 1206) {

			scanner.state = 2;
			token = scanner.getNextToken();

			if (token.kind == 601) {
				value = "";
			} else {
				value = token.spelling;
			}

			scanner.state = 1;
			token = scanner.getNextToken();
		}

		return value;
	}

	private void popScope() {

		// Popping an empty stack is ignored, so an extra scope pop leaves the if stack empty
		// instead of failing.
		try {
			ifStack.pop();
		} catch (EmptyStackException ex) {
		}
	}

	// Pops the top loop flag, or hands back a fresh one when the stack is empty.
	private LoopFlag popLoopFlag() {
		try {
			return (LoopFlag) loopFlags.pop();
		} catch (EmptyStackException ex) {
			// An empty stack gives a new LoopFlag(true) instead of an exception.
			return new LoopFlag(true);
		}
	}

	// Appends "2" to an Appfile/Appfilepath/Classfile/Classfilepath tag that
	// directly follows a Webroot tag.
	private static void renameLegacyFileTags(Vector tags) {
		// Only the tag directly after a Webroot tag is renamed, because any other tag, including a
		// non-simple one, clears the flag. For example, [Webroot, Appfile, Classfile] gives
		// [Webroot, Appfile2, Classfile], while [Webroot, Webroot, Appfile] still renames Appfile,
		// since the second Webroot sets the flag again.
		int size = tags.size();
		boolean fileTags = false;
		for (int n = 0; n < size; n++) {
			MetaTag tag = (MetaTag) tags.elementAt(n);
			if (tag instanceof SimpleMetaTag) {
				SimpleMetaTag myTag = (SimpleMetaTag) tag;
				if (myTag.name.equals("Webroot")) {
					fileTags = true;
					continue;
				}
				if (!fileTags) {
					continue;
				}
				if (myTag.name.equals("Appfile") || myTag.name.equals("Appfilepath") || myTag.name.equals("Classfile")
						|| myTag.name.equals("Classfilepath")) {
					// Concatenating the int 2 onto the String appends the character "2", so
					// "Appfile" becomes "Appfile2".
					myTag.name += 2;
				}
			}
			fileTags = false;
		}
	}

	// Appends "2" to every Appfile/Appfilepath/Classfile/Classfilepath tag of the
	// attribute.
	private void renameLegacyFileTagsIn(MetaAttribute attribute) {
		if (attribute == null) {
			return;
		}
		Vector tags = attribute.tags;
		int size = tags.size();
		for (int n = 0; n < size; n++) {
			MetaTag tag = (MetaTag) tags.elementAt(n);
			if (tag instanceof SimpleMetaTag) {
				SimpleMetaTag myTag = (SimpleMetaTag) tag;
				if (myTag.name.equals("Appfile") || myTag.name.equals("Appfilepath") || myTag.name.equals("Classfile")
						|| myTag.name.equals("Classfilepath")) {
					myTag.name += 2;
				}
			}
		}
	}

	// Skip all tokens until finding the specified token and move on.
	private void skipUntil(int tokenKind) throws ZalrovanParseException {
		// The scanner state must be set before each getNextToken call, since it decides how that
		// token is read. State 12 reads the token that tells a 1208 form from a 1206 form, and
		// state 13 reads raw tokens until the wanted kind. The closing token is consumed too, so
		// the caller gets the token after it.
		scanner.state = 12;
		token = scanner.getNextToken();
		if (token.kind != 1208) {
			expectToken(1206);
			scanner.state = 13;
			while (token.kind != tokenKind) {
				token = scanner.getNextToken();
			}
		}
		scanner.state = 0;
		token = scanner.getNextToken();
	}

	private void reportError(String text) {
		// This is reported as a warning and not thrown, so parsing goes on after it.
		ZalrovanParseException e = new ZalrovanParseException(text);
		annotateError(e);
		compileState.reporter.report(ReportDetail.TYPE_WARNING, e);
	}
}
