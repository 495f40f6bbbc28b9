package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.ActionRef;
import com.zalrovan.witangostudio.wicompiler.AST.AssignAction;
import com.zalrovan.witangostudio.wicompiler.AST.AssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.OutputMetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.StringMetaTag;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileState;
import com.zalrovan.witangostudio.wicompiler.compiler.CompilerHelper;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;

import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parser for TAF and TCF files.
 */
public class TafParser implements WiParser {
	/** Section of the file being parsed, used for error hints. */
	private byte currentState;
	/** Name of the action or output being parsed, used for error hints. */
	private String statusMessage;
	private boolean errorsEnabled;

	private CompileState compileState;
	private TafScanner scanner;
	/** Actions by name. */
	private Hashtable actions;
	private Hashtable actionLists;
	private Token token;

	/** Open <@IF> blocks; 1 marks a block whose <@ELSE> was already seen. */
	private Stack ifStack;

	private Stack loopFlags;

	private boolean exiting;

	private Hashtable appPaths;

	private Stack stateStack;

	/**
	 * Resolves a file path against the path stack into a dotted name.
	 * "Taf" or "Tcf" is appended for files with those extensions.
	 */
	private static String resolveFilePath(String fileName, Stack appPathStack) {
		// The given stack is modified in place and is left holding the resolved segments. Both
		// slash styles and ':' split the path, so "C:\a/b.taf" yields "C", "a" and "b.taf".
		StringTokenizer st = new StringTokenizer(fileName, "/\\:");
		String token = null;
		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			if (token.equals(".")) {
				continue;
			}
			if (token.equals("..")) {
				// A ".." above the root is ignored rather than failing, so "../../x.taf" from a
				// one-element stack resolves to "xTaf".
				if (!appPathStack.empty()) {
					try {
						appPathStack.pop();
					} catch (EmptyStackException e) {
						// should never occur
					}
				}
				continue;
			}
			if (token.length() > 0) {
				appPathStack.push(token);
			}
		}
		// now that the path stack has been adjusted, read out the result
		StringBuffer file = new StringBuffer();
		// Directory segments are lowercased and joined by dots. Example: stack ["App"] with
		// "../Lib/Util.taf" gives "lib.utilTaf".
		int length = appPathStack.size();
		for (int i = 0; i < length - 1; i++) {
			String element = (String) (appPathStack.elementAt(i));
			String fragment = element.toLowerCase();
			file.append(new StringBuilder().append(fragment).append(".").toString());
		}
		// The extension is cut at the last dot. Any extension other than taf or tcf is dropped
		// with no suffix, so "page.htm" gives "page".
		int extensionCP = ((String) (appPathStack.elementAt(length - 1))).lastIndexOf(".");
		file.append(((String) (appPathStack.elementAt(length - 1))).substring(0, extensionCP).toLowerCase());
		if (((String) (appPathStack.elementAt(length - 1))).substring(extensionCP + 1).equalsIgnoreCase("taf")) {
			file.append("Taf");
		} else {
			if (((String) (appPathStack.elementAt(length - 1))).substring(extensionCP + 1).equalsIgnoreCase("tcf")) {
				file.append("Tcf");
			}
		}
		return file.toString();
	}

	/**
	 * Like resolveFilePath, but starts from the dotted path given in className.
	 * @param className dotted path the file path is resolved against
	 * @param filePath file path to resolve
	 * @return the resolved dotted name
	 */
	private static String resolveClassName(String className, String filePath) {
		Stack filePathStack = new Stack();
		// An empty className starts from an empty stack. Example: "app.sub" with "../y.taf" gives
		// "app.yTaf".
		if (className.length() > 0) {
			StringTokenizer st = new StringTokenizer(className, ".");
			String token = null;
			while (st.hasMoreTokens()) {
				token = st.nextToken().trim();
				if (token.length() > 0) {
					filePathStack.push(token);
				}
			}

		}
		return resolveFilePath(filePath, filePathStack);
	}

	/**
	 * Surrounds each run of non-string tags with QT tags.
	 */
	private static void insertQuoteTags(MetaAttribute attr) {
		if (attr.tags == null) {
			return;
		}

		// Example: [string, a, b, string] becomes [string, QT, a, b, QT, string]. A run still open
		// at the end is closed after the loop.
		int size = attr.tags.size();
		boolean needQueryTag = false;
		for (int i = 0; i < size; i++) {
			MetaTag tag = (MetaTag) (attr.tags.elementAt(i));
			if (tag instanceof StringMetaTag) {
				if (needQueryTag) {
					// close the quoted run before the string
					attr.tags.add(i, new SimpleMetaTag(false, "QT", null));
					// Steps onto the tag shifted right so it is not examined again. size++ keeps
					// the bound covering the last original tag.
					i++;
					size++; // the vector grew by one
					needQueryTag = false;
				}

			} else // simple meta tag
			{
				if (!needQueryTag) { // open a quoted run
					attr.tags.add(i, new SimpleMetaTag(false, "QT", null));
					i++;
					size++; // the vector grew by one
				}
				needQueryTag = true;
			}
		}
		if (needQueryTag) {
			attr.tags.add(new SimpleMetaTag(false, "QT", null));
		}
	}

	@Override
	public final void setErrorContext(ZalrovanParseException e) {
		e.fileName = compileState.fileName;
		switch (currentState) {
			case 0:
				e.location = "In general XML structure. XML structure could be damaged. Open and resave the file in TeraScribe may repair XML structure.";
				break;
			case 1:
				e.location = "In TAF Program definition part. XML structure could be damaged. Open and resave the file in TeraScribe may repair XML structure.";
				break;
			case 2:
				if (statusMessage != null) {
					e.location = "In action definition part. Open the action icon in TeraScribe and check action or action parameters syntax carefully.";
					e.actionName = statusMessage;
					break;
				}
				e.location = "In action definition part but can not locate the action name. XML structure could be damaged. Open and resave the file in TeraScribe may repaire XML structure.";
				break;
			case 3:
				e.location = "In Datasource definition part. XML structure could be damaged. Open and resave the file in TeraScribe may repair XML structure.";
				break;
			case 4:
				if (statusMessage != null) {
					// This trims the field itself, so later hints see the trimmed name.
					statusMessage = statusMessage.trim();
					// The cut lengths match the suffixes: ".Results" is 8 characters, ".NoResults"
					// 10 and ".Error" 6, so "Search.Results" yields action "Search". Any other
					// suffix leaves actionName and outputSection unset.
					if (statusMessage.endsWith(".Results")) {
						e.actionName = statusMessage.substring(0, statusMessage.length() - 8);
						e.outputSection = "Results HTML";
					} else if (statusMessage.endsWith(".NoResults")) {
						e.actionName = statusMessage.substring(0, statusMessage.length() - 10);
						e.outputSection = "No Results HTML";
					} else if (statusMessage.endsWith(".Error")) {
						e.actionName = statusMessage.substring(0, statusMessage.length() - 6);
						e.outputSection = "Error HTML";
					}
					e.outputLineNumber = scanner.getOutputLineNumber();
					e.location = "Open the corresponding output icon in TeraScribe and check syntax carefully.";
					break;
				}
				e.location = "In output part but can not locate the action name. XML structure could be damaged. Open and resave the file in TeraScribe may repaire XML structure.";
				break;
			case 5:
				e.location = "In TCF Class and Methods definition part. Please read above exception message. If XML structure is damaged, open and resave the file in TeraScribe may repair it.";
				break;
			default:
				break;
		}
		e.lineNumber = scanner.getLineNumber();
	}

	/**
	 * Checks that an <@ELSE> (768) or <@ELSEIF> tag belongs to an open <@IF> block.
	 */
	private void checkElsePlacement(int tagKind) {
		int elseSeen = 0;
		// fail always throws, so an empty stack never reaches the checks below.
		try {
			elseSeen = (Integer) ifStack.peek();
		} catch (EmptyStackException e) {
			if (tagKind == 768) {
				fail("<@ELSE> tag found without <@IF...> tag.");
			} else {
				fail("<@ELSEIF...> tag found without <@IF...> tag.");
			}
		}
		if (elseSeen == 1) {
			if (tagKind == 768) {
				fail("Two <@ELSE> tags found in same <@IF...> block.");
			} else {
				fail("<@ELSEIF...> tag found after <@ELSE> in same <@IF...> block.");
			}
		}
		// Only <@ELSE> marks the block. <@ELSEIF> leaves the top entry unchanged, so any number of
		// them may come before the <@ELSE>.
		if (tagKind == 768) {
			ifStack.pop();
			ifStack.push(new Integer(1));
		}
	}

	/**
	 * Resolves the class named by an object instance of a CreateObjectAction or CallMethodAction.
	 */
	private String resolveObjectInstance(String objectInstance, String actionName) throws ZalrovanParseException {
		if (objectInstance.startsWith("TCF://")) {
			String object;
			int indexOf;
			if ((indexOf = (object = objectInstance.substring(6)).indexOf("?Class=")) >= 0) {
				object = object.substring(0, indexOf);
			}
			if (object.trim().length() == 0) {
				fail("No object specified in <ObjectInstance> after TCF://");
			}
			if (!compileState.tcfFiles.containsKey(object.toLowerCase())) {
				fail(new StringBuilder("The TCF file ").append(object).append(" in CreateObjectAction or CallMethodAction ")
						.append(actionName).append(" can not be found under source directory ").append(compileState.sourceDirectory).toString());
			}
			return CompilerHelper.toTcfClassName(object);
		}
		if (objectInstance.startsWith("JAVABEAN://")) {
			String object;
			int indexOf;
			if ((indexOf = (object = objectInstance.substring(11)).indexOf("?Class=")) >= 0) {
				object = object.substring(0, indexOf);
			}
			if (object.trim().length() == 0) {
				fail("No object specified in <ObjectInstance> after JAVABEAN://");
			}
			return object;
		}
		fail(new StringBuilder("Object instance ").append(objectInstance).append(" not yet supported at the moment.").toString());
		// Never reached, because fail always throws.
		return null;
	}

	private void fail(String message) {
		// The throw always completes abruptly, so fail never returns normally and callers rely on
		// it to stop parsing. setErrorContext runs first so the exception carries the file, the
		// location hint and the line number.
		try {
			ZalrovanParseException e = new ZalrovanParseException(message);
			setErrorContext(e);
			throw e;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Null entries are skipped. The first attribute whose name equals name exactly,
	 * case-sensitive, wins.
	 */
	private static MetaAttribute findAttribute(Vector attributes, String name) {
		if (attributes == null) {
			return null;
		}
		int size = attributes.size();
		for (int i = 0; i < size; i++) {
			MetaAttribute attribute;
			if ((attribute = (MetaAttribute) attributes.elementAt(i)) != null && name.equals(attribute.name)) {
				return attribute;
			}
		}
		return null;
	}

	/**
	 * Moves the first attribute of source, renamed to name, into target.
	 */
	private void getDefault(Vector target, Vector source, String name) {
		// This removes from source, so repeated calls hand out successive attributes. An empty
		// source adds nothing.
		if (source.size() > 0) {
			MetaAttribute attribute = (MetaAttribute) source.remove(0);
			attribute.name = name;
			target.add(attribute);
		}
	}

	public final void init(TafScanner scanner, CompileState compileState) throws ZalrovanParseException {
		actions = new Hashtable<>();
		actionLists = new Hashtable<>();
		appPaths = new Hashtable<>();
		loopFlags = new Stack<>();
		stateStack = new Stack<>();
		errorsEnabled = false;
		exiting = false;
		ifStack = new Stack<>();
		this.scanner = scanner;
		this.compileState = compileState;
		currentState = 0;
		statusMessage = null;
		this.scanner.state = 0;
		// Primes the one-token lookahead that every parse method expects to find in token.
		token = this.scanner.getNextToken();
	}

	/**
	 * Use to determine the flag has value or not
	 * @param kind
	 * @return
	 */
	private static boolean isValueToken(int kind) {
		// The range is inclusive at both ends.
		return (kind >= 900 && kind <= 913);
	}

	/**
	 * Use to determine the meta tag is a simple tag with a specific name
	 * @param tag	MetaTag	only run on SimpleMetaTag
	 * @return
	 */
	private static boolean isSimpleTagNamed(MetaTag tag, String tagName) {
		if (!(tag instanceof SimpleMetaTag)) {
			return false;
		}
		SimpleMetaTag t = (SimpleMetaTag) tag;
		if (t.name.equals(tagName)) {
			return true;
		} else {
			return false;
		}
	}

	private void expectToken(int kind) {
		// This only checks; the caller advances token after a match.
		if (token.kind != kind) {
			StringBuffer eMsg = new StringBuffer("Taf Parser token matching error:");
			eMsg.append(" expected: [").append(Token.getDisplayCode(kind));
			eMsg.append("] actual: [").append(token.spelling);
			eMsg.append("]");
			fail(eMsg.toString());
		}
	}

	/**
	 * Expects token 1210 or kFlag; kIdentifyFlag is not consulted.
	 */
	private void expectTokenOr(int kIdentifyFlag, int kFlag) {
		if (token.kind != 1210 && token.kind != kFlag) {
			StringBuffer eMsg = new StringBuffer("Taf Parser token matching error:");
			eMsg.append(" expected: [").append(Token.getDisplayCode(1210));
			eMsg.append("] or [").append(Token.getDisplayCode(kFlag));
			eMsg.append("] actual: [").append(token.spelling);
			eMsg.append("]");
			fail(eMsg.toString());
		}
	}

	private Action parseAction() throws ZalrovanParseException {
		ActionRef newAction = new ActionRef();
		newAction.implementation = compileState.implementation;
		Vector childVector = new Vector();

		expectToken(2);
		String actionName = null;
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1206 && token.kind != 1208) {
			switch (token.kind) {
				case 427:
					actionName = readTextValue();
					break;
				default:
					readTextValue();
			}
		}
		scanner.state = 0;

		if (token.kind != 1208) {
			expectToken(1206);
			token = scanner.getNextToken();
			// Nested actions are parsed recursively and linked both ways, through children and
			// parent.
			while (token.kind == 2) {
				Action childAction = parseAction();
				childVector.add(childAction);
				childAction.parent = newAction;
			}
			expectToken(202);
			token = scanner.getNextToken();
			newAction.children = childVector;
		} else {
			// empty element, no children
			token = scanner.getNextToken();
			newAction.children = childVector;
		}

		// Only named actions are registered. A later action with the same name replaces the
		// earlier entry.
		if (actionName != null) {
			actions.put(actionName, newAction);
		}
		return newAction;
	}

	/**
	 * This method is called to parse and load the actions section.
	 */
	private void parseActions() throws ZalrovanParseException {
		expectToken(3);
		// Only the first token after the opening tag is read in state 12; scanning returns to
		// state 0 straight after.
		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;

		if (token.kind == 1208) {
			token = scanner.getNextToken(); // read next tag
			return; // no actions
		}
		expectToken(1206);
		token = scanner.getNextToken();

		// Loop until the end of the action list is met.
		actionLoop: while (true) {
			if (token.kind == 203) {
				scanner.state = 0;
				token = scanner.getNextToken();
				return;
			}

			switch (token.kind) {
				case 5: {
					// assign action, attached to the named action it belongs to
					String actionName = null;
					String flagValue = null;
					OutputMetaAttribute errorOutput = null;
					scanner.state = 1;
					token = scanner.getNextToken();
					while (token.kind != 1208 && token.kind != 1206) {
						switch (token.kind) {
							case 417:
								actionName = readTextValue();
								statusMessage = new StringBuilder("Assign Action: ").append(actionName).toString();
								continue;
							case 426:
								flagValue = readTextValue();
								continue;
							default:
								readTextValue();
								continue;
						}
					}
					scanner.state = 0;
					if (token.kind == 1208) {
						token = scanner.getNextToken();
						// An empty assign element has no items and is skipped. This continue
						// resumes the outer action loop.
						continue;
					}
					expectToken(1206);
					token = scanner.getNextToken();
					Vector items = new Vector<>();
					while (true) {
						if (token.kind == 205) {
							scanner.state = 0;
							token = scanner.getNextToken();
							Action target;
							// An assign action is attached only when it has a name, at least one
							// item and a matching action already registered by parseAction.
							// Otherwise it is dropped without error. The name lookup is
							// case-sensitive.
							if (actionName != null && items.size() > 0 && (target = (Action) actions.get(actionName)) != null) {
								AssignAction assignAction = new AssignAction(actionName, items, errorOutput);
								// Any value other than "True", trimmed and in any case, leaves
								// flag false.
								if (flagValue != null && flagValue.trim().equalsIgnoreCase("True")) {
									assignAction.flag = true;
								}
								Action.attach(target, assignAction);
							}
							continue actionLoop;
						}
						switch (token.kind) {
							case 6: {
								AssignItem item;
								if ((item = parseAssignItem()) != null) {
									items.add(item);
								}
								continue;
							}
							case 31: {
								AssignItem item;
								if ((item = parseCookieItem()) != null) {
									items.add(item);
								}
								continue;
							}
							case 56:
								errorOutput = parseOutputAttribute("erroroutput");
								continue;
							// Unrecognised tokens inside an assign element are skipped one at a
							// time.
							default:
								token = scanner.getNextToken();
								continue;
						}
					}
				}
				case 9:
					parseDatabaseAction(209);
					continue;
				case 11:
					parseBranchAction();
					continue;
				case 12:
					parseSimpleAction(212);
					continue;
				case 13:
					parseCallMethodAction();
					continue;
				case 27:
					parseCreateObjectAction();
					continue;
				case 33:
					parseDeleteAction();
					continue;
				case 44:
					parseDatabaseAction(244);
					continue;
				case 46:
					parseDatabaseAction(246);
					continue;
				case 52:
					parseSimpleAction(252);
					continue;
				case 53:
					parseConditionalAction(253, "ElseIfAction");
					continue;
				case 54:
					parseSimpleAction(254);
					continue;
				case 60:
					parseExternalAction();
					continue;
				case 64:
					parseFileAction();
					continue;
				case 67:
					parseSimpleAction(266);
					continue;
				case 72:
					parseConditionalAction(271, "IfAction");
					continue;
				case 77:
					parseDatabaseAction(276);
					continue;
				case 85:
					parseMailAction();
					continue;
				case 93:
					parseOutputAction(292);
					continue;
				case 112:
					parseResultAction();
					continue;
				case 117:
					parseSimpleAction(315);
					continue;
				case 120:
					parseSimpleAction(317);
					continue;
				case 125:
					parseScriptAction();
					continue;
				case 126:
					parseDatabaseAction(324);
					continue;
				case 127:
					parseOutputAction(325);
					continue;
				case 143:
					parseDatabaseAction(341);
					continue;
				case 156:
					parseConditionalAction(354, "WhileAction");
					continue;
				default:
					// An unknown action kind stops the parse. fail throws, so the continue is
					// never reached.
					fail(new StringBuilder("The TeraScribe Action is not yet supported: ").append(token.spelling).toString());
					continue;
			}
		}
	}

}
