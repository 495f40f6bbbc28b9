/*
 * Turns the token stream of a TAF or TCF file into AST objects. After init primes the lookahead,
 * parseTaf or parseTcf reads the header and the action tree, where each named action gets a
 * placeholder ActionRef. parseActions then swaps each placeholder for the concrete action it
 * defines, parseDataSource attaches connections to the database actions grouped by alias, and
 * parseOutputMetaAttributes fills the output attributes registered by display name. Meta tag
 * content is parsed by parseMetaTags and its helpers, which share the lookahead, the scanner state
 * and the stacks of open blocks, ifs and loops. Errors stop parsing through fail; reportError only
 * records warnings.
 */
package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.ActionRef;
import com.zalrovan.witangostudio.wicompiler.AST.AssignAction;
import com.zalrovan.witangostudio.wicompiler.AST.AssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.BeginTransactionAction;
import com.zalrovan.witangostudio.wicompiler.AST.BreakAction;
import com.zalrovan.witangostudio.wicompiler.AST.CallMethodAction;
import com.zalrovan.witangostudio.wicompiler.AST.CallParameterItem;
import com.zalrovan.witangostudio.wicompiler.AST.CallParameterValue;
import com.zalrovan.witangostudio.wicompiler.AST.CallParameterVariable;
import com.zalrovan.witangostudio.wicompiler.AST.ClearerrorsMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.Column;
import com.zalrovan.witangostudio.wicompiler.AST.ColumnType;
import com.zalrovan.witangostudio.wicompiler.AST.CommandLineAction;
import com.zalrovan.witangostudio.wicompiler.AST.ContainerAction;
import com.zalrovan.witangostudio.wicompiler.AST.CookieAssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.CreateObjectAction;
import com.zalrovan.witangostudio.wicompiler.AST.CriteriaItem;
import com.zalrovan.witangostudio.wicompiler.AST.DBAction;
import com.zalrovan.witangostudio.wicompiler.AST.DataSource;
import com.zalrovan.witangostudio.wicompiler.AST.DebugMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.DeleteAction;
import com.zalrovan.witangostudio.wicompiler.AST.DeleteFileAction;
import com.zalrovan.witangostudio.wicompiler.AST.DirectDBMSAction;
import com.zalrovan.witangostudio.wicompiler.AST.DominsertMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.DomreplaceMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ElseAction;
import com.zalrovan.witangostudio.wicompiler.AST.ElseIfAction;
import com.zalrovan.witangostudio.wicompiler.AST.ElseMetaTag;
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
import com.zalrovan.witangostudio.wicompiler.AST.LoopFlag;
import com.zalrovan.witangostudio.wicompiler.AST.LoopMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MailAction;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MethodDef;
import com.zalrovan.witangostudio.wicompiler.AST.MethodParameterItem;
import com.zalrovan.witangostudio.wicompiler.AST.MethodResult;
import com.zalrovan.witangostudio.wicompiler.AST.NormalAssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.ObjectInstance;
import com.zalrovan.witangostudio.wicompiler.AST.OrderColumn;
import com.zalrovan.witangostudio.wicompiler.AST.OutputMetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.PresentationAction;
import com.zalrovan.witangostudio.wicompiler.AST.ReadFileAction;
import com.zalrovan.witangostudio.wicompiler.AST.ResultAction;
import com.zalrovan.witangostudio.wicompiler.AST.ResultSet;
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
import com.zalrovan.witangostudio.wicompiler.AST.VariableItem;
import com.zalrovan.witangostudio.wicompiler.AST.WhileAction;
import com.zalrovan.witangostudio.wicompiler.AST.WhileMetaTag;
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
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parser for TAF and TCF files.
 * This class parses .TAF files and produces the data structures that are
 * later used by the compiler.
 * Descent parser over the TafScanner token stream. Each parse method starts with the current token
 * on its element's start and returns with token on the first token after that element's closing
 * token, so callers can switch on token.kind straight away.
 * Recursive-descent parser over TafScanner tokens. The field token always holds the current
 * lookahead. Before each getNextToken the parser sets scanner.state, because that state decides
 * how the scanner splits the next piece of input.
 * Parses elements into actions. Most element methods start by fetching the token after the current
 * start token and leave token on the first token after their closing token. Actions are looked up
 * by display name in actions and replaced in place.
 */
public class TafParser implements WiParser {
	/** Section of the file being parsed, used for error hints. */
	private byte currentState;
	/**
	 * Name of the action or output being parsed, used for error hints.
	 * Overwritten with the kind and name of each action as soon as its name attribute is read.
	 */
	private String statusMessage;
	/**
	 * True only while parseOutputMetaAttributes parses the body of an output registered with the
	 * verb "erroroutput"; parseMetaAttribute clears it. While it is false, the 776 block (built as
	 * an "Errors" loop) and the simple tags 727 and 775 are still parsed but return null, so they
	 * never reach a tag list.
	 */
	private boolean errorsEnabled;

	/**
	 * Shared compile context: supplies the file, package and qualified names, the known TCF files
	 * in typeConverters, the branchMap that branch parsing fills, the report that takes warnings,
	 * and the implementation that new placeholders attach to.
	 */
	private CompileState compileState;
	/**
	 * Token source shared by every parse method; most element parsers return it to state 0 before
	 * reading the token after their closing tag, so the caller sees element-level tokens again.
	 */
	private TafScanner scanner;
	/**
	 * Actions by name.
	 * Maps an action name to an Action. A parsed action is kept only when an entry of the same name
	 * already exists here, and entries are cast to ActionRef.
	 */
	private Hashtable actions;
	/**
	 * Maps a database alias to the Vector of DBActions built for it, in parse order. parseDBAction
	 * adds to it and parseDataSource reads it, so it is complete only after the actions section; a
	 * connection whose name matches no key changes nothing.
	 */
	private Hashtable actionLists;
	/**
	 * Replaced only by assignments from scanner.getNextToken; expectToken and expectTokenOr check
	 * it without advancing, so a failed check still has the offending token here for the message.
	 */
	private Token token;

	/** Open <@IF> blocks; 1 marks a block whose <@ELSE> was already seen. */
	private Stack ifStack;

	/**
	 * Stack of LoopFlag, one per open loop-style block (Cols, Errors, For, Objects, Rows, While).
	 * A Break tag sets active and a Continue tag sets initialized on the innermost flag;
	 * parseBlockMetaTag pops the flag when its block closes and hands it to the built tag. When it
	 * is empty no loop is open, and break or continue tags are dropped.
	 */
	private Stack loopFlags;

	/**
	 * Set by an Exit simple tag; cleared by parseMetaAttribute and before each output body.
	 * parseOutputMetaAttributes copies it into the output's escaped field, so it records whether
	 * that body held an Exit tag anywhere, including inside nested blocks.
	 */
	private boolean exiting;

	/**
	 * Maps an output display name to the OutputMetaAttribute that parseOutputMetaAttribute created
	 * with no tags. parseOutputMetaAttributes later looks bodies up here by the same name; with a
	 * duplicate name the later registration replaces the earlier one, which then never receives
	 * tags.
	 */
	private Hashtable appPaths;

	/**
	 * Holds the expected closing tags of open blocks; parseIfMetaTag2 pushes 908 and checks for it
	 * when its block closes.
	 * Nesting stack; parseScriptMetaTag2 pushes 912 before a script body and expects it on top
	 * afterwards.
	 * Holds Integer block codes. The else-style tags require the top entry to be 908.
	 */
	private Stack stateStack;

	/**
	 * Resolves a file path against the path stack into a dotted name.
	 * "Taf" or "Tcf" is appended for files with those extensions.
	 */
	private static String resolveFilePath(String fileName, Stack appPathStack) {
		// Splits on slash, backslash and colon and walks the trimmed segments over appPathStack:
		// "." is ignored, ".." drops the top entry when there is one, and any other non-blank
		// segment is pushed. The caller's stack is changed in place, and at least one entry must
		// remain afterwards. Example: "../shop/Cart.TAF" over [app, orders] leaves [app, shop,
		// Cart.TAF] and yields "app.shop.cartTaf".
		StringTokenizer st = new StringTokenizer(fileName, "/\\:");
		String token = null;
		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			if (token.equals(".")) {
				continue;
			}
			if (token.equals("..")) {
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
		// Every entry but the last becomes a lower-case segment followed by a dot; the last entry
		// is the file name and is handled below.
		int length = appPathStack.size();
		for (int i = 0; i < length - 1; i++) {
			String element = (String) (appPathStack.elementAt(i));
			String fragment = element.toLowerCase();
			file.append(new StringBuilder().append(fragment).append(".").toString());
		}
		// The extension starts at the last dot: "a.b.tcf" gives base "a.b" and suffix "Tcf". Any
		// other extension, as in "notes.txt", is dropped with no suffix, giving "notes"; a name
		// without a dot is only lower-cased.
		int extensionCP = ((String) (appPathStack.elementAt(length - 1))).lastIndexOf(".");
		if (extensionCP < 0) {
			file.append(((String) (appPathStack.elementAt(length - 1))).toLowerCase());
			return file.toString();
		}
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
		// Seeds the path stack with the non-blank dot-separated parts of className, so ".."
		// segments in filePath climb out of that package. Example: className "shop.orders" with
		// filePath "../util/Tax.taf" gives the stack [shop, util, Tax.taf] and the result
		// "shop.util.taxTaf". An empty className starts from an empty stack, the same as
		// resolveFilePath with a new Stack.
		Stack filePathStack = new Stack();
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
		// Works in place on attr.tags: every maximal run of tags that are not StringMetaTag gets a
		// QT SimpleMetaTag before it and after it. Example: [string a, var x, var y, string b]
		// becomes [a, QT, x, y, QT, b]; a run that reaches the end is closed by the append after
		// the loop. A null tag list is left unchanged.
		if (attr.tags == null) {
			return;
		}

		int size = attr.tags.size();
		boolean needQueryTag = false;
		for (int i = 0; i < size; i++) {
			MetaTag tag = (MetaTag) (attr.tags.elementAt(i));
			if (tag instanceof StringMetaTag) {
				if (needQueryTag) {
					// close the quoted run before the string
					attr.tags.add(i, new SimpleMetaTag(false, "QT", null));
					// After inserting at i the current tag has shifted to i+1; stepping i onto it
					// keeps the loop from inserting before the same tag again.
					i++;
					size++; // the vector grew by one
					needQueryTag = false;
				}

			} else // simple meta tag
			{
				if (!needQueryTag) { // open a quoted run
					// A run starts at this first non-string tag, so QT goes in front of it;
					// needQueryTag then stays true until a string tag or the end closes the run.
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
	public final void annotateError(ZalrovanParseException e) {
		// Fills the exception with the file name, a hint chosen by currentState and the scanner's
		// current line; fail and reportError both call it, so warnings carry the same location
		// data. parseTaf and parseTcf move currentState through the sections, and statusMessage
		// holds the last action or output name read.
		e.fileName = compileState.fileName;
		switch (currentState) {
			case 0:
				e.blockName = "In general XML structure. XML structure could be damaged. Open and resave the file in TeraScribe may repair XML structure.";
				break;
			case 1:
				e.blockName = "In TAF Program definition part. XML structure could be damaged. Open and resave the file in TeraScribe may repair XML structure.";
				break;
			case 2:
				if (statusMessage != null) {
					e.blockName = "In action definition part. Open the action icon in TeraScribe and check action or action parameters syntax carefully.";
					e.tagName = statusMessage;
					break;
				}
				e.blockName = "In action definition part but can not locate the action name. XML structure could be damaged. Open and resave the file in TeraScribe may repaire XML structure.";
				break;
			case 3:
				e.blockName = "In Datasource definition part. XML structure could be damaged. Open and resave the file in TeraScribe may repair XML structure.";
				break;
			case 4:
				if (statusMessage != null) {
					// In the output section statusMessage holds the output's display name. A known
					// suffix is cut off to leave the action name and names the HTML part:
					// "Search1.NoResults" gives tagName "Search1" and sourceText "No Results
					// HTML". The trimmed value is written back into the field.
					statusMessage = statusMessage.trim();
					if (statusMessage.endsWith(".Results")) {
						e.tagName = statusMessage.substring(0, statusMessage.length() - 8);
						e.sourceText = "Results HTML";
					} else if (statusMessage.endsWith(".NoResults")) {
						e.tagName = statusMessage.substring(0, statusMessage.length() - 10);
						e.sourceText = "No Results HTML";
					} else if (statusMessage.endsWith(".Error")) {
						e.tagName = statusMessage.substring(0, statusMessage.length() - 6);
						e.sourceText = "Error HTML";
					}
					// Any display name reaches this point, with or without a known suffix, so the
					// column comes from the scanner's output line even when tagName stays unset.
					e.columnNumber = scanner.getOutputLineNumber();
					e.blockName = "Open the corresponding output icon in TeraScribe and check syntax carefully.";
					break;
				}
				e.blockName = "In output part but can not locate the action name. XML structure could be damaged. Open and resave the file in TeraScribe may repaire XML structure.";
				break;
			case 5:
				e.blockName = "In TCF Class and Methods definition part. Please read above exception message. If XML structure is damaged, open and resave the file in TeraScribe may repair it.";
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
		// Reads the top of ifStack: 0 means the innermost if block has had no else yet, 1 means it
		// has. An empty stack or an entry of 1 fails, and fail never returns. Only kind 768 marks
		// the block, by replacing the top with 1, so any number of elseif-style tags may come
		// before one else but none after it. Callers first check that the nesting stack top is
		// 908.
		int elseSeen = 0;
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
			if (!compileState.typeConverters.containsKey(object.toLowerCase())) {
				fail(new StringBuilder("The TCF file ").append(object).append(" in CreateObjectAction or CallMethodAction ")
						.append(actionName).append(" can not be found under source directory ").append(compileState.baseDir).toString());
			}
			return CompilerHelper.getTcfClassName(object);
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
		// fail never returns normally, so the null below is not reached.
		fail(new StringBuilder("Object instance ").append(objectInstance).append(" not yet supported at the moment.").toString());
		return null;
	}

	private void fail(String message) {
		// The throw always completes abruptly, so fail never returns normally and callers rely on
		// it to stop parsing. annotateError runs first so the exception carries the file, the
		// location hint and the line number.
		try {
			ZalrovanParseException e = new ZalrovanParseException(message);
			annotateError(e);
			throw e;
		} catch (Throwable thrown) {
			// The catch receives the exception just thrown, or anything annotateError itself
			// throws, and passes it on unchanged through rethrow's unchecked cast, so callers see
			// the original exception type.
			throw rethrow(thrown);
		}
	}

	/** Throws the given exception unchecked, so fail needs no throws clause. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Returns the first attribute whose text equals name exactly, case included; null entries are
	 * skipped and a null vector gives null. Names come from the attribute token's spelling, so
	 * "Value" does not match "value".
	 */
	private static MetaAttribute findAttribute(Vector attributes, String name) {
		if (attributes == null) {
			return null;
		}
		int size = attributes.size();
		for (int i = 0; i < size; i++) {
			MetaAttribute attribute;
			if ((attribute = (MetaAttribute) attributes.elementAt(i)) != null && name.equals(attribute.text)) {
				return attribute;
			}
		}
		return null;
	}

	/**
	 * Moves the first attribute of source, renamed to name, into target.
	 */
	private void getDefault(Vector target, Vector source, String name) {
		// Unnamed attributes are consumed front to back, so successive calls for different names
		// hand out positional values in order. Example: for code 800 with unnamed values "abc" and
		// 2, the first call makes "abc" the "str" attribute and the second makes 2 "numchars". The
		// attribute object itself is renamed and moved; with no unnamed values left nothing is
		// added.
		if (source.size() > 0) {
			MetaAttribute attribute = (MetaAttribute) source.remove(0);
			attribute.text = name;
			target.add(attribute);
		}
	}

	/**
	 * Must run before parseTaf or parseTcf: it clears every stack and map, resets the flags and
	 * the section state, and reads the first token in scanner state 0, which those methods expect
	 * to be the root element. Parsing another file needs another init call.
	 */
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
		token = this.scanner.getNextToken();
	}

	/**
	 * Use to determine the flag has value or not
	 * @param kind
	 * @return
	 */
	private static boolean isValueToken(int kind) {
		// Every code that parseBlockMetaTag, parseIfMetaTag2 and parseScriptMetaTag2 push on
		// stateStack (901 and 903 to 913) lies in 900 to 913, so parseMetaTags stops on any of
		// them and leaves the owning block method to check that the closer matches.
		return (kind >= 900 && kind <= 913);
	}

	/**
	 * Use to determine the meta tag is a simple tag with a specific name
	 * @param tag	MetaTag	only run on SimpleMetaTag
	 * @return
	 */
	private static boolean isSimpleTagNamed(MetaTag tag, String tagName) {
		// Exact, case-sensitive match on tagName; any other MetaTag type gives false.
		if (!(tag instanceof SimpleMetaTag)) {
			return false;
		}
		SimpleMetaTag t = (SimpleMetaTag) tag;
		if (t.tagName.equals(tagName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does not advance. On a mismatch the message names the expected code through
	 * Token.getDisplayCode and the actual token's spelling, then fail throws.
	 */
	private void expectToken(int kind) {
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
		// Callers pass 1210 as the first argument, so the fixed test against 1210 matches what
		// they ask for; the token is not advanced.
		if (token.kind != 1210 && token.kind != kFlag) {
			StringBuffer eMsg = new StringBuffer("Taf Parser token matching error:");
			eMsg.append(" expected: [").append(Token.getDisplayCode(1210));
			eMsg.append("] or [").append(Token.getDisplayCode(kFlag));
			eMsg.append("] actual: [").append(token.spelling);
			eMsg.append("]");
			fail(eMsg.toString());
		}
	}

	/**
	 * Precondition: token is kind 2. Builds the placeholder tree that the definition parsers fill
	 * later: each ActionRef records the implementation current in compileState, the value of
	 * attribute 427 names it in actions, and nested kind-2 elements become children with parent
	 * links. A duplicate name replaces the earlier map entry, so only the last placeholder of that
	 * name can be swapped; an unnamed action is never registered and keeps its ActionRef.
	 */
	private Action parseAction() throws ZalrovanParseException {
		ActionRef newAction = new ActionRef();
		newAction.implementation = compileState.implementation;
		Vector childVector = new Vector();

		expectToken(2);
		String actionName = null;
		// Attributes are read in state 1; readTextValue steps from value to value and stops on
		// 1206 or 1208 without consuming them.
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
		// Back to state 0 so the token after the start tag is read as element content.
		scanner.state = 0;

		if (token.kind != 1208) {
			expectToken(1206);
			token = scanner.getNextToken();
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

		if (actionName != null) {
			actions.put(actionName, newAction);
		}
		return newAction;
	}

	/**
	 * This method is called to parse and load the actions section.
	 */
	private void parseActions() throws ZalrovanParseException {
		// Precondition: token is kind 3. Each definition element is dispatched on its kind to a
		// parser that consumes it completely and replaces the placeholder of the same name, if one
		// exists. A kind with no case fails and stops the whole parse.
		expectToken(3);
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
			// 203 ends the action list; the token after it is read in state 0 and left for the
			// data source section.
			if (token.kind == 203) {
				scanner.state = 0;
				token = scanner.getNextToken();
				return;
			}

			// Kinds 9, 44, 46, 77, 126 and 143 go to parseDBAction with closing codes 209, 244,
			// 246, 276, 324 and 341; 12, 52, 54, 67, 117 and 120 to parseResultElseReturnAction;
			// 53, 72 and 156 to parseBlockAction; 93 and 127 to parseBuilderAction. The closing
			// code passed also selects the class built.
			switch (token.kind) {
				case 5: {
					// assign action, attached to the named action it belongs to
					String actionName = null;
					String flagValue = null;
					OutputMetaAttribute errorOutput = null;
					// Attribute 417 gives the action name, also kept in statusMessage for error
					// hints, and 426 the flag that sets bindingResolved; other attribute values
					// are read and dropped.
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
					// A self-closing assign element has no items, so nothing is built and the
					// outer loop resumes on the next token.
					if (token.kind == 1208) {
						token = scanner.getNextToken();
						continue;
					}
					expectToken(1206);
					token = scanner.getNextToken();
					Vector items = new Vector<>();
					// Item loop: kind 6 gives a NormalAssignItem, 31 a CookieAssignItem and 56
					// registers the error output; null items are dropped and unknown tokens are
					// skipped one at a time. The only exit is the closing 205, which jumps back to
					// the outer loop, so this case never falls into the next one.
					while (true) {
						if (token.kind == 205) {
							scanner.state = 0;
							token = scanner.getNextToken();
							Action target;
							// Replacement needs a name, at least one item and a placeholder of
							// that name; otherwise the parsed content is discarded. The flag
							// counts only as "True", trimmed and in any case.
							if (actionName != null && items.size() > 0 && (target = (Action) actions.get(actionName)) != null) {
								AssignAction assignAction = new AssignAction(actionName, items, errorOutput);
								if (flagValue != null && flagValue.trim().equalsIgnoreCase("True")) {
									assignAction.bindingResolved = true;
								}
								Action.replaceAction(target, assignAction);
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
								if ((item = parseCookieAssignItem()) != null) {
									items.add(item);
								}
								continue;
							}
							case 56:
								errorOutput = parseOutputMetaAttribute("erroroutput");
								continue;
							default:
								token = scanner.getNextToken();
								continue;
						}
					}
				}
				case 9:
					parseDBAction(209);
					continue;
				case 11:
					parseBranchAction();
					continue;
				case 12:
					parseResultElseReturnAction(212);
					continue;
				case 13:
					parseCallMethodAction();
					continue;
				case 27:
					parseCommandLineAction();
					continue;
				case 33:
					parseCreateObjectAction();
					continue;
				case 44:
					parseDBAction(244);
					continue;
				case 46:
					parseDBAction(246);
					continue;
				case 52:
					parseResultElseReturnAction(252);
					continue;
				case 53:
					parseBlockAction(253, "ElseIfAction");
					continue;
				case 54:
					parseResultElseReturnAction(254);
					continue;
				case 60:
					parseFileAction();
					continue;
				case 64:
					parseForAction();
					continue;
				case 67:
					parseResultElseReturnAction(266);
					continue;
				case 72:
					parseBlockAction(271, "IfAction");
					continue;
				case 77:
					parseDBAction(276);
					continue;
				case 85:
					parseMailAction();
					continue;
				case 93:
					parseBuilderAction(292);
					continue;
				case 112:
					parsePresentationAction();
					continue;
				case 117:
					parseResultElseReturnAction(315);
					continue;
				case 120:
					parseResultElseReturnAction(317);
					continue;
				case 125:
					parseScriptAction();
					continue;
				case 126:
					parseDBAction(324);
					continue;
				case 127:
					parseBuilderAction(325);
					continue;
				case 143:
					parseDBAction(341);
					continue;
				case 156:
					parseBlockAction(354, "WhileAction");
					continue;
				default:
					// The report names the element's spelling; fail throws, so the continue after
					// it is not reached.
					fail(new StringBuilder("The TeraScribe Action is not yet supported: ").append(token.spelling).toString());
					continue;
			}
		}
	}

	/**
	 * Parses a block meta tag whose body runs to a matching closing tag. insClosingTag goes into
	 * the built tag, callerState is the scanner state of the surrounding content and is reused for
	 * the body, and nestedClosingTags is the flag given to the body's tags. Example: a 837 tag
	 * pushes 911 and a LoopFlag, its body stops at the next value token, that token must be 911,
	 * and the result is a "Rows" LoopMetaTag.
	 */
	private MetaTag parseBlockMetaTag(boolean insClosingTag, int callerState, int tagName,
			boolean nestedClosingTags) throws ZalrovanParseException {
		Vector attrs = new Vector<>();
		Vector no_name_attrs = new Vector<>();
		Vector tags = null;
		// State 10 reads the opening tag's attributes: 1000 is named by its spelling, 1001 is
		// unnamed. parseAttributeValue leaves the next attribute or the 1206 tag end as the token.
		scanner.state = 10;
		token = scanner.getNextToken();
		// attributes of the opening tag
		while (token.kind != 1206) {
			switch (token.kind) {
			case 1000: {
				String attr_name = token.spelling;
				tags = parseAttributeValue();
				attrs.add(new MetaAttribute(attr_name, tags));
				break;
			}
			case 1001:
				tags = parseAttributeValue();
				no_name_attrs.add(new MetaAttribute("no_name", tags));
				break;
			default:
				fail("In parseBlockMetaTag(): unexpected TML ATTR token found: " + token.kind);
				break;
			}
		}
		// Reading the first body token in the caller's state lets the body be split the same way
		// as the content around the block.
		scanner.state = callerState;
		token = scanner.getNextToken();
		// Pushes the closing code this block must end with; loop blocks also push a LoopFlag for
		// break and continue tags in the body, and if-style blocks push 0 on ifStack for else
		// placement checks.
		switch (tagName) {
		case 729:
			stateStack.push(new Integer(901));
			loopFlags.push(new LoopFlag());
			break;
		case 748:
			stateStack.push(new Integer(903));
			break;
		case 756:
			stateStack.push(new Integer(904));
			break;
		case 757:
			stateStack.push(new Integer(905));
			break;
		case 776:
			stateStack.push(new Integer(906));
			loopFlags.push(new LoopFlag());
			break;
		case 778:
			stateStack.push(new Integer(907));
			break;
		case 781:
			stateStack.push(new Integer(909));
			loopFlags.push(new LoopFlag());
			break;
		case 787:
		case 788:
		case 789:
			stateStack.push(new Integer(908));
			ifStack.push(new Integer(0));
			break;
		case 820:
			stateStack.push(new Integer(910));
			loopFlags.push(new LoopFlag());
			break;
		case 837:
			stateStack.push(new Integer(911));
			loopFlags.push(new LoopFlag());
			break;
		case 885:
			stateStack.push(new Integer(913));
			loopFlags.push(new LoopFlag());
			break;
		default:
			fail("Unexpected tag name token in parseBlockMetaTag: " + tagName);
			break;
		}

		// Only these caller states are accepted; any other fails before the body is read.
		switch (callerState) {
		case 4:
			tags = parseMetaTags(nestedClosingTags, 4);
			break;
		case 6:
			tags = parseMetaTags(nestedClosingTags, 6);
			break;
		case 7:
			tags = parseMetaTags(nestedClosingTags, 7);
			break;
		case 8:
			tags = parseMetaTags(nestedClosingTags, 8);
			break;
		case 9:
			tags = parseMetaTags(nestedClosingTags, 9);
			break;
		case 20:
			tags = parseMetaTags(nestedClosingTags, 20);
			break;
		default:
			fail("Invalid caller state in parseBlockMetaTag: " + callerState);
			break;
		}

		// The pop removes this block's own code, which parseMetaTags leaves on top because nested
		// blocks pop theirs. An empty stack yields -1 for expectToken, which then fails on the
		// current token. A body that stopped on another block's closer also fails here.
		int state;
		try {
			state = ((Integer) stateStack.pop()).intValue();
		} catch (EmptyStackException ex) {
			state = -1;
		}
		expectToken(state);

		scanner.state = callerState;
		token = scanner.getNextToken();

		// Loop blocks pop their LoopFlag before building, even when the tag is then dropped, so
		// the flag stack stays in step with the nesting stack.
		switch (tagName) {
		case 729: {
			LoopFlag cols_flag = popLoopFlag();
			return new LoopMetaTag(cols_flag, attrs, tags, "Cols", insClosingTag);
		}
		case 748:
			return new DebugMetaTag(tags, insClosingTag);
		case 756:
			if (findAttribute(attrs, "object") == null)
				getDefault(attrs, no_name_attrs, "object");
			return new DominsertMetaTag(attrs, tags, insClosingTag);
		case 757:
			if (findAttribute(attrs, "object") == null)
				getDefault(attrs, no_name_attrs, "object");
			return new DomreplaceMetaTag(attrs, tags, insClosingTag);
		case 776: {
			// The Errors loop is parsed and its flag popped in every case, but the tag is kept
			// only inside an error output body, where errorsEnabled is true.
			LoopFlag err_flag = popLoopFlag();
			if (!errorsEnabled)
				return null;
			return new LoopMetaTag(err_flag, attrs, tags, "Errors", insClosingTag);
		}
		case 778:
			return new ExcludeMetaTag(attrs, tags, insClosingTag);
		case 781: {
			LoopFlag for_flag = popLoopFlag();
			return new LoopMetaTag(for_flag, attrs, tags, "For", insClosingTag);
		}
		case 787:
		case 789: {
			// popScope removes the ifStack entry pushed on entry. The tested value is the named
			// "value" attribute, else the first unnamed one renamed, else an empty "value"
			// attribute; code 787 passes true where 789 passes false.
			popScope();
			MetaAttribute attr_value;
			if ((attr_value = findAttribute(attrs, "value")) == null) {
				if (no_name_attrs.size() > 0) {
					attr_value = (MetaAttribute) no_name_attrs.remove(0);
					attr_value.text = "value";
				} else
					attr_value = new MetaAttribute("value", null);
			}
			if (tagName == 787)
				return new IfemptyMetaTag(attr_value, tags, insClosingTag, true);
			return new IfemptyMetaTag(attr_value, tags, insClosingTag, false);
		}
		case 788: {
			popScope();
			MetaAttribute attr_value1;
			// value1 and value2 each take the named attribute first, then the next unnamed one in
			// order: unnamed values a then b give value1 a and value2 b. A missing value becomes
			// an empty attribute.
			if ((attr_value1 = findAttribute(attrs, "value1")) == null) {
				if (no_name_attrs.size() > 0) {
					attr_value1 = (MetaAttribute) no_name_attrs.remove(0);
					attr_value1.text = "value1";
				} else
					attr_value1 = new MetaAttribute("value1", null);
			}
			MetaAttribute attr_value2;
			if ((attr_value2 = findAttribute(attrs, "value2")) == null) {
				if (no_name_attrs.size() > 0) {
					attr_value2 = (MetaAttribute) no_name_attrs.remove(0);
					attr_value2.text = "value2";
				} else
					attr_value2 = new MetaAttribute("value2", null);
			}
			return new IfequalMetaTag(attr_value1, attr_value2, tags, insClosingTag);
		}
		case 820: {
			LoopFlag obj_flag = popLoopFlag();
			// Named attributes win; unnamed ones fill "object" and then "itemvar", in that order.
			if (findAttribute(attrs, "object") == null)
				getDefault(attrs, no_name_attrs, "object");
			if (findAttribute(attrs, "itemvar") == null)
				getDefault(attrs, no_name_attrs, "itemvar");
			return new LoopMetaTag(obj_flag, attrs, tags, "Objects", insClosingTag);
		}
		case 837: {
			LoopFlag rows_flag = popLoopFlag();
			return new LoopMetaTag(rows_flag, attrs, tags, "Rows", insClosingTag);
		}
		case 885: {
			LoopFlag while_flag = popLoopFlag();
			MetaAttribute attr_expr;
			// The expression is the named "expr" attribute or else the first unnamed value;
			// getDefault renames it, so a second lookup finds it. QT tags are inserted around its
			// computed runs, and with no expression an empty one is used.
			if ((attr_expr = findAttribute(attrs, "expr")) == null) {
				getDefault(attrs, no_name_attrs, "expr");
				attr_expr = findAttribute(attrs, "expr");
			}
			if (attr_expr != null)
				insertQuoteTags(attr_expr);
			else
				attr_expr = new MetaAttribute("expr", null);
			return new WhileMetaTag(while_flag, attr_expr, tags, insClosingTag);
		}
		default:
			fail("Unexpected tag name token in parseBlockMetaTag: " + tagName);
			return null;
		}
	}

	/**
	 * Reads attribute 417 as the action name, 418 as the flag passed to the branch constructor
	 * (true only for trimmed, case-insensitive "true") and 426 as the bindingResolved flag. In the
	 * content, kind 1 gives the target name as text and 48 the document; 56 and 66 are skipped.
	 * With no document the branch is internal; otherwise the document's tags choose a fixed
	 * external branch or one whose document is computed at run time.
	 */
	private void parseBranchAction() throws ZalrovanParseException {
		String flagValue = null;
		String actionName = null;
		String disabledValue = null;
		String targetName = null;
		boolean flag = false;
		MetaAttribute documentAttr = null;
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1208 && token.kind != 1206) {
			switch (token.kind) {
			case 417:
				actionName = readTextValue();
				statusMessage = "Branch Action: " + actionName;
				break;
			case 418:
				flagValue = readTextValue();
				break;
			case 426:
				disabledValue = readTextValue();
				break;
			default:
				readTextValue();
				break;
			}
		}
		scanner.state = 0;
		if (token.kind != 1208) {
			expectToken(1206);
			token = scanner.getNextToken();
			while (token.kind != 211) {
				switch (token.kind) {
				case 1:
					targetName = readAttributeValue(201);
					break;
				case 48:
					documentAttr = parseMetaAttribute("documentname", 248);
					break;
				case 56:
					skipUntil(320);
					break;
				case 66:
					skipUntil(265);
					break;
				default:
					token = scanner.getNextToken();
					break;
				}
			}
		}
		// This one read consumes either the self-closing end or the closing 211, whichever ended
		// the element.
		token = scanner.getNextToken();
		if (actionName == null)
			return;
		if (flagValue != null && flagValue.trim().toLowerCase().equals("true"))
			flag = true;
		// A branch with neither a target nor a document, or without a placeholder of that name, is
		// dropped after being consumed.
		if (targetName == null && documentAttr == null)
			return;
		Action action;
		if ((action = (Action) actions.get(actionName)) == null)
			return;
		if (documentAttr == null) {
			// branch within the current file
			String key = (String.valueOf(compileState.qualifiedName) + "." + targetName).toLowerCase();
			if (!compileState.branchMap.containsKey(key))
				compileState.branchMap.put(key, "int");
			IntBranchAction branch = new IntBranchAction(actionName, targetName, flag);
			if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
				branch.bindingResolved = true;
			Action.replaceAction(action, branch);
			return;
		}
		((ActionRef) action).implementation.hasBranchTarget = true;
		// A document exists from here on, and parseMetaAttribute only returns attributes with at
		// least one tag, so size is at least 1. hasBranchTarget is already set on the
		// placeholder's implementation before it is known whether a branch is built.
		int size = documentAttr.tags.size();
		boolean appRelative = false;
		MetaTag tag = null;
		// An Appfilepath tag anywhere marks the path as relative to the application package. The
		// first tag that is neither a string nor Cgipath means the document is known only at run
		// time: the target is recorded as "dyn" under its bare lower-case name and an
		// ExtBranchAction2 keeps the whole attribute.
		for (int n = 0; n < size; n++) {
			if (isSimpleTagNamed(tag = (MetaTag) documentAttr.tags.elementAt(n), "Appfilepath")) {
				appRelative = true;
			} else if (!(tag instanceof StringMetaTag) && !isSimpleTagNamed(tag, "Cgipath")) {
				// document name only known at run time
				if (targetName != null)
					compileState.branchMap.put(targetName.toLowerCase(), "dyn");
				ExtBranchAction2 branch = new ExtBranchAction2(actionName, targetName, documentAttr, flag);
				if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
					branch.bindingResolved = true;
				Action.replaceAction(action, branch);
				return;
			}
		}
		// Otherwise the last tag decides: only a string gives a static document, while a blank
		// string or a trailing Cgipath tag builds no branch. Example: "../common/Login.taf"
		// without Appfilepath resolves from an empty stack to "common.loginTaf", and target
		// "Start" is recorded as "common.logintaf.start" with value "ext".
		if (tag instanceof StringMetaTag) {
			String path;
			if ((path = ((StringMetaTag) tag).text.trim()).length() == 0)
				return;
			String resolvedPath;
			if (appRelative)
				resolvedPath = resolveClassName(compileState.packageName, path);
			else
				resolvedPath = resolveFilePath(path, new Stack());
			if (targetName != null) {
				String key = (String.valueOf(resolvedPath) + "." + targetName).toLowerCase();
				compileState.branchMap.put(key, "ext");
			}
			ExtBranchAction1 branch = new ExtBranchAction1(actionName, targetName, resolvedPath, flag);
			if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
				branch.bindingResolved = true;
			Action.replaceAction(action, branch);
		}
	}

	/**
	 * Handles the two builder kinds, told apart by stopToken 292 or 325, which also picks the
	 * status message. The content is not parsed: after the opening tag every token is skipped in
	 * state 13 up to stopToken. A named placeholder is replaced by a GroupAction built with false,
	 * and 426 "True" sets isExecuted on it.
	 */
	private void parseBuilderAction(int stopToken) throws ZalrovanParseException {
		GroupAction groupAction = null;
		String actionName = null;
		String disabledValue = null;
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1208 && token.kind != 1206) {
			switch (token.kind) {
			case 417:
				actionName = readTextValue();
				switch (stopToken) {
				case 292:
					statusMessage = "New Record Builder Action: " + actionName;
					break;
				case 325:
					statusMessage = "Search Builder Action: " + actionName;
					break;
				default:
					break;
				}
				break;
			case 426:
				disabledValue = readTextValue();
				break;
			default:
				readTextValue();
				break;
			}
		}
		if (token.kind != 1208) {
			expectToken(1206);
			scanner.state = 13;
			// the builder's content is skipped
			while (token.kind != stopToken)
				token = scanner.getNextToken();
		}
		// Consumes the self-closing end or the stop token in state 0.
		scanner.state = 0;
		token = scanner.getNextToken();
		if (actionName == null)
			return;
		Action action;
		if ((action = (Action) actions.get(actionName)) == null)
			return;
		switch (stopToken) {
		case 292:
			groupAction = new GroupAction(actionName, false);
			break;
		case 325:
			groupAction = new GroupAction(actionName, false);
			break;
		default:
			fail("Incorrect stop token in parseBuilderAction: stop token: " + stopToken);
			break;
		}
		if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
			groupAction.isExecuted = true;
		Action.replaceAction(action, groupAction);
	}

	/**
	 * Attribute 417 names the action, 422 the method and 426 the bindingResolved flag. Content up
	 * to 218: kind 15 gives parameters, 96 the object path text, 97 the object instance, 90 the
	 * method result, 119 and 56 the results and error outputs; 94 and 98 are skipped. A
	 * self-closing element, or one missing the name, method, path or instance, builds nothing.
	 */
	private void parseCallMethodAction() throws ZalrovanParseException {
		String methodName = null;
		String actionName = null;
		String objectPath = null;
		String disabledValue = null;
		ObjectInstance instance = null;
		MethodResult result = null;
		CallParameterItem[] items = null;
		OutputMetaAttribute resultsOutput = null;
		OutputMetaAttribute errorOutput = null;
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1208 && token.kind != 1206) {
			switch (token.kind) {
			case 417:
				actionName = readTextValue();
				statusMessage = "Call Method Action: " + actionName;
				break;
			case 422:
				methodName = readTextValue();
				break;
			case 426:
				disabledValue = readTextValue();
				break;
			default:
				readTextValue();
				break;
			}
		}
		scanner.state = 0;
		if (token.kind == 1208) {
			token = scanner.getNextToken();
			return;
		}
		expectToken(1206);
		token = scanner.getNextToken();
		while (token.kind != 218) {
			switch (token.kind) {
			case 15:
				items = parseCallParameters();
				break;
			case 56:
				errorOutput = parseOutputMetaAttribute("erroroutput");
				break;
			case 90:
				result = (MethodResult) parseObjectOrMethodResult(289);
				break;
			case 94:
				skipUntil(320);
				break;
			case 96:
				objectPath = readAttributeValue(294);
				break;
			case 97:
				instance = (ObjectInstance) parseObjectOrMethodResult(295);
				break;
			case 98:
				skipUntil(296);
				break;
			case 119:
				resultsOutput = parseOutputMetaAttribute("resultsoutput");
				break;
			default:
				token = scanner.getNextToken();
				break;
			}
		}
		scanner.state = 0;
		token = scanner.getNextToken();
		// All four parts are checked before the lookup; only an existing placeholder gets
		// hasCallObject and the new action, and only then is the object path resolved, so an
		// unknown TCF file fails only for an action present in the structure.
		if (actionName == null || methodName == null || objectPath == null || instance == null)
			return;
		Action action;
		if ((action = (Action) actions.get(actionName)) == null)
			return;
		((ActionRef) action).implementation.hasCallObject = true;
		boolean tcfObject = objectPath.startsWith("TCF://");
		CallMethodAction callAction = new CallMethodAction(actionName, methodName,
				resolveObjectInstance(objectPath, actionName), instance, result, items, resultsOutput, errorOutput,
				tcfObject);
		if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
			callAction.bindingResolved = true;
		Action.replaceAction(action, callAction);
	}

	/**
	 * Attributes 409, 424 and 432 give the type, kind and id strings. Content up to 213: 16 wraps
	 * a value, 17 a variable reference, 47 the direction text and 92 the parameter name. The
	 * result is null without a name, or with neither value nor variable; the direction defaults to
	 * "InBound"; a variable wins over a value when both appear.
	 */
	private CallParameterItem parseCallParameter() throws ZalrovanParseException {
		String paramId = null;
		String paramType = null;
		String paramKind = null;
		MetaAttribute nameAttr = null;
		String direction = null;
		MetaAttribute valueAttr = null;
		MetaAttribute[] variableAttrs = null;
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1208 && token.kind != 1206) {
			switch (token.kind) {
			case 409:
				paramType = readTextValue();
				break;
			case 424:
				paramKind = readTextValue();
				break;
			case 432:
				paramId = readTextValue();
				break;
			default:
				readTextValue();
				break;
			}
		}
		scanner.state = 0;
		if (token.kind == 1208) {
			token = scanner.getNextToken();
			return null;
		}
		expectToken(1206);
		token = scanner.getNextToken();
		while (token.kind != 213) {
			switch (token.kind) {
			case 16: {
				// parameter value: only the first value element is kept
				MetaAttribute value = null;
				// The value wrapper can hold kind 147 or 154; either becomes an attribute named
				// "value", and any later one is skipped whole. A self-closing wrapper leaves the
				// value null.
				scanner.state = 12;
				token = scanner.getNextToken();
				scanner.state = 0;
				if (token.kind != 1208) {
					expectToken(1206);
					token = scanner.getNextToken();
					while (token.kind != 215) {
						switch (token.kind) {
						case 147:
							if (value == null)
								value = parseMetaAttribute("value", 345);
							else
								skipUntil(345);
							break;
						case 154:
							if (value == null)
								value = parseMetaAttribute("value", 352);
							else
								skipUntil(352);
							break;
						default:
							token = scanner.getNextToken();
							break;
						}
					}
					scanner.state = 0;
					token = scanner.getNextToken();
				} else {
					token = scanner.getNextToken();
				}
				valueAttr = value;
				break;
			}
			case 17:
				variableAttrs = (MetaAttribute[]) parseObjectOrMethodResult(216);
				break;
			case 47:
				direction = readAttributeValue(247);
				break;
			case 92:
				nameAttr = parseMetaAttribute("name", 291);
				break;
			default:
				token = scanner.getNextToken();
				break;
			}
		}
		scanner.state = 0;
		token = scanner.getNextToken();
		if (nameAttr == null)
			return null;
		if (direction == null)
			direction = "InBound";
		if (valueAttr == null && variableAttrs == null)
			return null;
		// parseObjectOrMethodResult(216) returns [name, scope attribute], so index 0 is the
		// variable name and index 1 may be null.
		if (variableAttrs != null)
			return new CallParameterVariable(paramId, paramType, paramKind, nameAttr, direction, variableAttrs[0],
					variableAttrs[1]);
		return new CallParameterValue(paramId, paramType, paramKind, nameAttr, direction, valueAttr);
	}

	/**
	 * Collects the kind-14 children up to 214 in document order, dropping null items. Returns null
	 * both for a self-closing list and when every item came back null, so callers never receive an
	 * empty array.
	 */
	private CallParameterItem[] parseCallParameters() throws ZalrovanParseException {
		Vector params = new Vector<>();
		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;
		if (token.kind == 1208) {
			token = scanner.getNextToken();
			return null;
		}
		expectToken(1206);
		token = scanner.getNextToken();
		while (token.kind != 214) {
			switch (token.kind) {
			case 14: {
				CallParameterItem item;
				if ((item = parseCallParameter()) != null)
					params.addElement(item);
				break;
			}
			default:
				token = scanner.getNextToken();
				break;
			}
		}
		scanner.state = 0;
		token = scanner.getNextToken();
		if (params.size() == 0)
			return null;
		CallParameterItem[] items = new CallParameterItem[params.size()];
		params.copyInto(items);
		return items;
	}

  /**
   * Reads one column element up to stopToken, which also selects the type built: 225 SearchColumn,
   * 300 OrderColumn, 267 GroupColumn, and a named column with any other code fails. Kind 4 is read
   * as text; 137, 138 and 24 as meta attributes; 23 is skipped. A self-closing column gives null.
   */
  private Column parseColumn(int stopToken) throws ZalrovanParseException
  {
    Column col = null;
    MetaAttribute tableOwner = null;
    MetaAttribute tableName = null;
    MetaAttribute columnName = null;
    boolean bDescending = false;
    String desc = null;

    scanner.state = 12;
    token = scanner.getNextToken();
    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return col;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();
    while (token.kind != stopToken)
    {
      switch (token.kind)
      {
        case 4:
          desc = readAttributeValue(204);
          break;
        case 137:
          tableName = parseMetaAttribute("tablename", 335);
          break;
        case 138:
          tableOwner = parseMetaAttribute("tableowner", 336);
          break;
        case 24:
          columnName = parseMetaAttribute("columnname", 224);
          break;
        case 23:
          skipUntil(223);
          break;
        default :
          token = scanner.getNextToken();
          break;
      }
    }

    // advance the token
    token = scanner.getNextToken();

    // Only a trimmed, case-insensitive "True" in <Ascending> sets the flag (the studio writes the
    // element for ascending columns only), which OrderColumn takes as ascending. The flag and
    // tableOwner are used only by OrderColumn.
    if (desc != null && desc.trim().equalsIgnoreCase("True"))
      bDescending = true;

    // a column without a column name is left out
    if (columnName == null)
      return null;

    switch (stopToken)
    {
      case 225 :
        col = new SearchColumn(tableName, columnName);
        break;
      case 300 :
        col = new OrderColumn(bDescending, tableOwner, tableName, columnName);
        break;
      case 267 :
        col = new GroupColumn(tableName, columnName);
        break;
      default :
        fail("Incorrect col stop token in parseColumn: Col stop token: " + stopToken);
        break;
    }

    return col;
  }

  /**
   * Parses columns while the token is tokenKindStart; the first other token must be tokenKindEnd.
   * Callers pass (25, 225, 326) for search columns, (102, 300, 301) for order columns and (68,
   * 267, 268) for group columns. Null columns are dropped, and a self-closing list gives an empty
   * vector rather than null.
   */
  private Vector parseColumns(
    int tokenKindStart,
    int tokenKindStop,
    int tokenKindEnd)
    throws ZalrovanParseException
  {
    Vector columns = new Vector();
    Column col = null;

    scanner.state = 12;
    token = scanner.getNextToken();
    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return columns;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();
    while (token.kind == tokenKindStart)
    {
      col = parseColumn(tokenKindStop);
      if (col != null)
        columns.add(col);
    }

    // must be the end token
    expectToken(tokenKindEnd);
    token = scanner.getNextToken();

    return columns;
  }

  /**
   * Attribute 406 gives the type; content up to 222 reads 137 as table name and 24 as column name,
   * both as plain text. A missing or empty type becomes "vcha"; a missing table or column, or a
   * self-closing element, gives null.
   */
  private ColumnType parseColumnType() throws ZalrovanParseException
  {
    String tableName = null;
    String columnName = null;
    String type = null;

    scanner.state = 1;
    token = scanner.getNextToken();

    while (true)
    {
      if (token.kind == 1208)
        break;

      if (token.kind == 1206)
        break;

      switch (token.kind)
      {
        case 406:
          type = readTextValue();
          break;
        default :
          // skip the value of any other attribute
          readTextValue();
          break;
      }
    }

    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return null;
    }
    else
    {
      // Any token other than 1208 is taken as the end of the opening tag and passed over without a
      // check.
      token = scanner.getNextToken();
    }

    while (true)
    {
      if (token.kind == 222)
      {
        scanner.state = 0;
        token = scanner.getNextToken();

        if (type == null || type.length() == 0)
          type = "vcha";

        if (tableName == null || columnName == null)
          return null;
        else
          return new ColumnType(tableName, columnName, type);
      }
      switch (token.kind)
      {
        case 137:
          tableName = readAttributeValue(335);
          break;
        case 24:
          columnName = readAttributeValue(224);
          break;
        default :
          token = scanner.getNextToken();
          break;
      }
    }
  }

  /**
   * Attribute 417 names the action and 426 sets bindingResolved. Content up to 227: 26 is the
   * command, 119, 94 and 56 the results, no-results and error outputs, 153 the variable items. A
   * named action without a command fails even when no placeholder exists, because the check comes
   * before the lookup; a placeholder that is found gets hasResult.
   */
  private void parseCommandLineAction() throws ZalrovanParseException
  {
    MetaAttribute command = null;
    OutputMetaAttribute resultsOutput = null;
    OutputMetaAttribute noResultsOutput = null;
    OutputMetaAttribute errorOutput = null;
    VariableItem[] variableItems = null;

    String actionName = null;
    Action action = null;
    String temp = null;

    scanner.state = 1;
    token = scanner.getNextToken();

    while (true)
    {
      if (token.kind == 1208)
        break;

      if (token.kind == 1206)
        break;

      switch (token.kind)
      {
        case 417:
          actionName = readTextValue();
          statusMessage = "Command Line Action: " + actionName;
          break;
        case 426:
          temp = readTextValue();
          break;
        default :
          // skip the value of any other attribute
          readTextValue();
          break;
      }
    }

    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();
    while (true)
    {
      if (token.kind == 227)
      {
        scanner.state = 0;
        token = scanner.getNextToken();

        if (actionName == null)
          return;

        if (command == null)
          fail("CommandLineAction without Command.");

        action = (Action) actions.get(actionName);

        if (action == null)
          return;

        ((ActionRef) action).implementation.hasResult = true;

        CommandLineAction actionAST =
          new CommandLineAction(
            actionName,
            command,
            variableItems,
            resultsOutput,
            noResultsOutput,
            errorOutput);

        if (temp != null && temp.trim().equalsIgnoreCase("True"))
          actionAST.bindingResolved = true;

        Action.replaceAction(action, actionAST);

        return;
      }
      switch (token.kind)
      {
        case 26:
          command = parseMetaAttribute("command", 226);
          break;
        case 56:
          errorOutput = parseOutputMetaAttribute("erroroutput");
          break;
        case 119:
          resultsOutput = parseOutputMetaAttribute("resultsoutput");
          break;
        case 94:
          noResultsOutput = parseOutputMetaAttribute("noresultsoutput");
          break;
        case 153:
          variableItems = parseVariableItems();
          break;
        default :
          token = scanner.getNextToken();
          break;
      }
    }
  }

  /**
   * Attribute 430 "True" (trimmed, any case) makes the cookie secure. Content up to 231 gives
   * name, value, expiry, path and domain as meta attributes; the constructor takes domain before
   * path. A self-closing element or a missing name gives null, which parseActions drops.
   */
  private AssignItem parseCookieAssignItem() throws ZalrovanParseException
  {
    MetaAttribute name = null;
    MetaAttribute value = null;
    MetaAttribute expiry = null;
    MetaAttribute path = null;
    MetaAttribute domain = null;
    String secure = null;
    boolean bSecure = false;

    scanner.state = 1;
    token = scanner.getNextToken();

    while (true)
    {
      if (token.kind == 1208)
        break;

      if (token.kind == 1206)
        break;

      switch (token.kind)
      {
        case 430:
          secure = readTextValue();
          break;
        default :
          // skip the value of any other attribute
          readTextValue();
          break;
      }
    }

    if (secure != null && secure.trim().equalsIgnoreCase("True"))
      bSecure = true;

    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return null;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();
    while (true)
    {
      if (token.kind == 231)
      {
        token = scanner.getNextToken();

        if (name == null)
          return null;
        else
          return new CookieAssignItem(
            bSecure,
            name,
            value,
            expiry,
            domain,
            path);
      }
      switch (token.kind)
      {
        case 92:
          name = parseMetaAttribute("name", 291);
          break;
        case 147:
          value = parseMetaAttribute("value", 345);
          break;
        case 57:
          expiry = parseMetaAttribute("expiry", 256);
          break;
        case 110:
          path = parseMetaAttribute("path", 308);
          break;
        case 49:
          domain = parseMetaAttribute("domain", 249);
          break;
        default :
          token = scanner.getNextToken();
          break;
      }
    }
  }

  private void parseCreateObjectAction() throws ZalrovanParseException
  {
    String objectLocation = null;
    String temp = null;
    String objectName = null;
    OutputMetaAttribute resultsOutput = null;
    OutputMetaAttribute errorOutput = null;
    ObjectInstance objectInstance = null;

    scanner.state = 1;
    token = scanner.getNextToken();

    while (true)
    {
      if (token.kind == 1208)
        break;

      if (token.kind == 1206)
        break;

      switch (token.kind)
      {
        case 417:
          objectName = readTextValue();
          statusMessage = "Create Object Action: " + objectName;
          break;
        case 426:
          temp = readTextValue();
          break;
        default :
          // skip the value of any other attribute
          readTextValue();
          break;
      }
    }
    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();
    while (true)
    {
      if (token.kind == 233)
      {
        scanner.state = 0;
        token = scanner.getNextToken();

        if (objectName == null
          || objectLocation == null
          || objectInstance == null)
          return;

        Action action = (Action) actions.get(objectName);

        if (action == null)
          return;

        ((ActionRef) action).implementation.hasCreateObject = true;

        boolean persistent = objectLocation.startsWith("TCF://");

        CreateObjectAction createAction =
          new CreateObjectAction(
            objectName,
            resolveObjectInstance(objectLocation, objectName),
            objectInstance,
            resultsOutput,
            errorOutput,
            persistent);

        if (temp != null && temp.trim().equalsIgnoreCase("True"))
          createAction.bindingResolved = true;

        // try replace action
        Action.replaceAction(action, createAction);

        return;
      }
      switch (token.kind)
      {
        case 96:
          objectLocation = readAttributeValue(294);
          break;
        case 97:
          objectInstance =
              (ObjectInstance) parseObjectOrMethodResult(295);
          break;
        case 81:
          skipUntil(280);
          break;
        case 94:
          skipUntil(320);
          break;
        case 98:
          skipUntil(296);
          break;
        case 56:
          errorOutput = parseOutputMetaAttribute("erroroutput");
          break;
        case 119:
          resultsOutput = parseOutputMetaAttribute("resultsoutput");
          break;
        case 145:
          skipUntil(343);
          break;
        default :
          token = scanner.getNextToken();
          break;
      }
    }
  }

  /**
   * Same shape as parseColumns: repeated kind-35 items, then tokenKindEnd, which parseDBAction
   * passes as 234 for the criteria list and 269 for the having list. A self-closing list gives an
   * empty vector.
   */
  private Vector parseCriteriaItems(int tokenKindEnd)
    throws ZalrovanParseException
  {
    Vector criteriaItems = new Vector();
    CriteriaItem ci = null;

    scanner.state = 12;
    token = scanner.getNextToken();
    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return criteriaItems;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();
    while (token.kind == 35)
    {
      ci = parseCriteriaItem();

      if (ci != null)
        criteriaItems.add(ci);
    }

    // must be the end token
    expectToken(tokenKindEnd);
    token = scanner.getNextToken();

    return criteriaItems;
  }

  /**
   * Content up to 235 gives conjunction, table, column, operator, value, quote flag and
   * include-if-empty as meta attributes; 95 is skipped. An item is built even when every part is
   * missing; only a self-closing element gives null.
   */
  private CriteriaItem parseCriteriaItem() throws ZalrovanParseException
  {
    MetaAttribute conjunction = null;
    MetaAttribute tableName = null;
    MetaAttribute columnName = null;
    MetaAttribute operator = null;
    MetaAttribute value = null;
    MetaAttribute quoteGiven = null;
    MetaAttribute includeIfEmpty = null;

    scanner.state = 12;
    token = scanner.getNextToken();
    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return null;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();
    while (true)
    {
      if (token.kind == 235)
      {
        token = scanner.getNextToken();

        return new CriteriaItem(
          conjunction,
          tableName,
          columnName,
          operator,
          value,
          quoteGiven,
          includeIfEmpty);
      }
      switch (token.kind)
      {
        case 29:
          conjunction = parseMetaAttribute("conjunction", 229);
          break;
        case 137:
          tableName = parseMetaAttribute("tablename", 335);
          break;
        case 24:
          columnName = parseMetaAttribute("columnname", 224);
          break;
        case 101:
          operator = parseMetaAttribute("operator", 299);
          break;
        case 147:
          value = parseMetaAttribute("value", 345);
          break;
        case 114:
          quoteGiven = parseMetaAttribute("quotevalue", 312);
          break;
        case 74:
          includeIfEmpty = parseMetaAttribute("includeifempty", 273);
          break;
        case 95:
          skipUntil(293);
          break;
        default :
          token = scanner.getNextToken();
          break;
      }
    }
  }

  /**
   * Parses all six database action kinds; endTokenNumber is the closing code and picks status
   * message, validation and class: 209 begin transaction, 244 delete, 246 direct DBMS, 276 insert,
   * 324 search, 341 update. Attributes give the name (417), enablement (403, off only for
   * "False"), cache (411, on only for "True"), bindingResolved (426), the alias (412), a pool flag
   * (433) and 408.
   */
  private void parseDBAction(int endTokenNumber) throws ZalrovanParseException
  {
    String databaseAlias = null;
    String actionName = null;
    String enabled = null;
    String temp = null;
    String cache = null;
    String pool = null;
    String dbm = null;
    boolean bEnabled = true;
    boolean bCache = false;

    scanner.state = 1;
    token = scanner.getNextToken();

    while (true)
    {
      if (token.kind == 1208)
        break;

      if (token.kind == 1206)
        break;

      switch (token.kind)
      {
        case 403:
          enabled = readTextValue();
          break;
        case 412:
          databaseAlias = readTextValue();
          break;
        case 417:
          actionName = readTextValue();
          switch (endTokenNumber)
          {
            case 209 :
              statusMessage =
                  "Begin Transaction Action: " + actionName;
              break;
            case 244 :
              statusMessage =
                  "Delete Action: " + actionName;
              break;
            case 246 :
              statusMessage =
                  "Direct DBMS Action: " + actionName;
              break;
            case 276 :
              statusMessage =
              "Insert Action: " + actionName;
              break;
            case 324 :
              statusMessage =
                "Search Action: " + actionName;
                break;
            case 341 :
              statusMessage =
                "Update Action: " + actionName;
                break;
          }
          break;
        case 426:
          temp = readTextValue();
          break;
        case 411:
          cache = readTextValue();
          break;
        case 433:
          pool = readTextValue();
          break;
        case 408:
          dbm = readTextValue();
          break;
        default :
          // skip the value of any other attribute
          readTextValue();
          break;
      }
    }

    if (enabled != null && enabled.trim().equalsIgnoreCase("False"))
      bEnabled = false;

    if (cache != null && cache.trim().equalsIgnoreCase("True"))
      bCache = true;

    // The 412 alias is kept only when 433 is "TRUE" (trimmed, any case); otherwise the 408 value
    // replaces it, even when that value is null. Example: 412 "Main" with no 433 and 408 "Alt"
    // gives alias "Alt".
    if (pool == null || !pool.trim().equalsIgnoreCase("TRUE"))
      databaseAlias = dbm;

    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();

    Vector tableNames = null;
    String mainTableName = null;
    Vector searchColumns = null;
    Vector orderColumns = null;
    Vector groupColumns = null;
    Vector criteriaItems = null;
    Vector havingCriteriaItems = null;
    Vector joinItems = null;
    Vector valueItems = null;
    MetaAttribute startRow = null;
    MetaAttribute maxRows = null;
    MetaAttribute customSQL = null;
    OutputMetaAttribute resultsOutput = null;
    OutputMetaAttribute noResultsOutput = null;
    OutputMetaAttribute errorOutput = null;
    Vector columnTypes = null;
    String isolation = null;
    ResultSet definedResultSet = null;

    // Content loop: each known sub element is parsed into its own local until the closing code;
    // unknown tokens are skipped one at a time, and a repeated sub element replaces the earlier
    // value.
    while (true)
    {
      if (token.kind == endTokenNumber)
      {
        scanner.state = 0;
        token = scanner.getNextToken();

        // A missing alias or name drops the action quietly; the required-part checks below run
        // before the placeholder lookup, so they apply even to actions absent from the structure.
        if (databaseAlias == null || actionName == null)
          return;

        boolean autocommit = true;

        // Required parts by kind: begin transaction needs an isolation, delete a table, direct
        // DBMS a custom statement, insert and update a table and at least one value item, search a
        // table and at least one search column. fail throws, so the first missing part ends the
        // parse.
        switch (endTokenNumber)
        {
          case 209 :
            if (isolation == null)
              fail("Missing <Isolation> in <BeginTransactionAction> " + actionName);

            // isolation is non-null here because fail throws. Only "uncommitted" (trimmed, any
            // case) turns autocommit off.
            if (isolation.trim().toLowerCase().equals("uncommitted"))
              autocommit = false;
            break;
          case 244 :
            if (mainTableName == null)
              fail("Missing <TableName> in <DeleteAction> " + actionName);
            break;
          case 246 :
            if (customSQL == null)
              fail("Missing <Custom> in <DirectDBMSAction> " + actionName);
            break;
          case 276 :
          case 341 :
            if (mainTableName == null)
            {
              if (endTokenNumber == 276)
                fail("Missing <TableName> in <InsertAction> " + actionName);
              else
                fail("Missing <TableName> in <UpdateAction> " + actionName);
            }
            if (valueItems == null || valueItems.size() <= 0)
            {
              if (endTokenNumber == 276)
                fail("Missing <ValueItem> in <InsertAction> " + actionName);
              else
                fail("Missing <ValueItem> in <UpdateAction> " + actionName);
            }
            break;
          case 324 :
            if (mainTableName == null)
              fail("Missing <TableName> in <SearchAction> " + actionName);
            if (searchColumns == null || searchColumns.size() <= 0)
              fail("Missing <SearchColumns> in <SearchAction> " + actionName);
            break;
        }

        Action action = (Action) actions.get(actionName);

        if (action == null)
          return;

        DBAction dbAction = null;

        // Every kind except begin transaction also sets its flag on the implementation that owns
        // the placeholder.
        switch (endTokenNumber)
        {
          case 209 :
            dbAction = new BeginTransactionAction(
                actionName,
                databaseAlias,
                autocommit,
                resultsOutput,
                errorOutput);
            break;
          case 244 :
            ((ActionRef) action).implementation.hasDelete = true;
            dbAction = new DeleteAction(
                actionName,
                databaseAlias,
                bEnabled,
                mainTableName,
                criteriaItems,
                resultsOutput,
                errorOutput,
                columnTypes);
            break;
          case 246 :
            ((ActionRef) action).implementation.usesDirectDbms = true;
            dbAction = new DirectDBMSAction(
                actionName,
                databaseAlias,
                customSQL,
                startRow,
                maxRows,
                resultsOutput,
                errorOutput,
                definedResultSet);
            break;
          case 276 :
            ((ActionRef) action).implementation.hasInsert = true;
            dbAction = new InsertAction(
                actionName,
                databaseAlias,
                bEnabled,
                mainTableName,
                resultsOutput,
                errorOutput,
                valueItems,
                columnTypes);
            break;
          case 324 :
            ((ActionRef) action).implementation.hasSearch = true;
            dbAction = new SearchAction(
                actionName,
                databaseAlias,
                bCache,
                tableNames,
                searchColumns,
                orderColumns,
                groupColumns,
                criteriaItems,
                havingCriteriaItems,
                joinItems,
                startRow,
                maxRows,
                resultsOutput,
                noResultsOutput,
                errorOutput,
                columnTypes,
                definedResultSet);
            break;
          case 341 :
            ((ActionRef) action).implementation.hasUpdate = true;
            dbAction = new UpdateAction(
                actionName,
                databaseAlias,
                bEnabled,
                mainTableName,
                criteriaItems,
                resultsOutput,
                errorOutput,
                valueItems,
                columnTypes);
            break;
          default :
          return;
        }

        if (temp != null && temp.trim().equalsIgnoreCase("True"))
          dbAction.bindingResolved = true;

        // try replace action
        Action.replaceAction(action, dbAction);

        // add to the actions of this database
        Vector v = (Vector) actionLists.get(databaseAlias);
        // Actions are grouped under the resolved alias in parse order; parseDataSource later gives
        // every action of a group the same DataSource.
        if (v == null)
        {
          v = new Vector();
        }

        v.add(dbAction);
        actionLists.put(databaseAlias, v);

        return;
      }
      switch (token.kind)
      {
        case 139 :
          // parseNameList has already removed any prefix up to the first dot from each name.
          tableNames = parseNameList();
          if (tableNames != null && tableNames.size() > 0)
          {
            // the first table name is the main table
            mainTableName = (String) tableNames.elementAt(0);
          }
          break;
        case 128 :
          searchColumns = parseColumns(
            25,
            225,
            326);
          break;
        case 103 :
          orderColumns = parseColumns(
            102,
            300,
            301);
          break;
        case 69 :
          groupColumns = parseColumns(
            68,
            267,
            268);
          break;
        case 34 :
          criteriaItems = parseCriteriaItems(234);
          break;
        case 70 :
          havingCriteriaItems = parseCriteriaItems(269);
          break;
        case 79 :
          joinItems = parseJoins();
          break;
        case 149 :
          valueItems = parseValueItems();
          break;
        case 40 :
          columnTypes = parseColumnTypes();
          break;
        case 134 :
          startRow = parseMetaAttribute("startrow", 332);
          break;
        case 86 :
          maxRows = parseMetaAttribute("maxrows", 285);
          break;
        case 36 :
          customSQL = parseMetaAttribute("custom", 236);
          break;
        case 78 :
          isolation = readAttributeValue(277);
          break;
        case 119 :
          resultsOutput = parseOutputMetaAttribute("resultsoutput");
          break;
        case 94 :
          noResultsOutput = parseOutputMetaAttribute("noresultsoutput");
          break;
        case 56 :
          errorOutput = parseOutputMetaAttribute("erroroutput");
          break;
        case 118:
          definedResultSet = parseResultSet();
          break;
        default :
          token = scanner.getNextToken();
          break;
      }
    }
  }

  /**
   * Repeated kind-22 elements up to 240; null column types are dropped and a self-closing list
   * gives an empty vector.
   */
  private Vector parseColumnTypes() throws ZalrovanParseException
  {
    Vector columnTypes = new Vector();
    ColumnType ct = null;

    scanner.state = 12;
    token = scanner.getNextToken();
    scanner.state = 0;

    if (token.kind == 1208)
    {
      // self-closing tag - just get the next token and go on
      token = scanner.getNextToken();
      return columnTypes;
    }
    else
    {
      expectToken(1206);
    }

    token = scanner.getNextToken();
    while (token.kind == 22)
    {
      ct = parseColumnType();

      if (ct != null)
        columnTypes.add(ct);
    }

    // must be the end token
    expectToken(240);
    token = scanner.getNextToken();

    return columnTypes;
  }

    //-------------------------------------------------------------------------
    // Database related parsing
    //-------------------------------------------------------------------------

    private void parseDataSource() throws ZalrovanParseException {
        // Reads each connection (kind 41) in the data source section up to 242. Attribute 417 is
        // the connection name; sub elements give database, dbms, dsn, dstype, host and user info.
        // A connection matters only if actionLists holds actions under that exact name.
        scanner.state = 12;
        token = scanner.getNextToken();
        scanner.state = 0;

        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return;
        }
        expectToken(1206);                             //get >
        token = scanner.getNextToken();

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
                        // Attribute 413 "True" sets isTrusted; a missing user name or password
                        // becomes an empty string, and a self-closing element gives null user
                        // info.
                        if (trusted != null && trusted.trim().equalsIgnoreCase("True"))
                            isTrusted = true;

                        scanner.state = 0;
                        UserInfo info;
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

            // A connection without a name or a dsn is consumed and ignored. A missing dstype
            // defaults to a single string tag "ODBC".
            if (name != null && dsn != null) {
                // Set a default in case dstype is missing
                if (dstype == null) {
                    Vector tagArray = new Vector();
                    tagArray.addElement(new StringMetaTag("ODBC", false));
                    dstype = new MetaAttribute("dstype", tagArray);
                }

                // attach the data source to every action that uses it
                Vector tempV = (Vector) actionLists.get(name);
                if (tempV != null) {
                    // One DataSource object is shared by the whole group; a later connection with
                    // the same name assigns its own over it.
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

    /**
     * Parses a file action: 417 names it and 426 sets bindingResolved, compared here as exactly
     * "True" after trimming. Content up to 259: 45 a delete, 116 a read and 158 a write operation,
     * a later one replacing an earlier; 56 is the error output. The operation object itself
     * becomes the action, taking the name and, in recursiveAttribute, the error output.
     */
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
                    // ReadFileAction and WriteFileAction are also assigned to fa, so both are
                    // DeleteFileAction subtypes.
                    fa = parseFileAction(245);
                    break;
                case 56:
                    errorOutput = parseOutputMetaAttribute("erroroutput");
                    break;
                case 116:
                    fa = parseFileAction(314);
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

        if (actionName == null) return;

        if (fa == null) return;

        fa.simpleName = actionName;
        fa.recursiveAttribute = errorOutput;

        // Save the file action to the actions list
        Action oldAction = (Action) actions.get(actionName);
        if (oldAction == null) return;
        if (uv != null && uv.trim().equals("True")) {
            fa.bindingResolved = true;
        }
        Action.replaceAction(oldAction, fa);
    }

    /**
     * Attribute 410 gives the direction (false only for "Down", trimmed, any case), 417 the name
     * and 426 sets isExecuted. Content up to 263: increment, loop variable, start and stop as meta
     * attributes; 56 is skipped. Start, stop and increment are required and checked before the
     * placeholder lookup; the loop variable may be null.
     */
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
                    skipUntil(320);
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

        if (actionName == null) return;

        if (s == null) fail("ForAction without Start.");
        if (t == null) fail("ForAction without Stop.");
        if (inc == null) fail("ForAction without Increment.");

        // Save the for action to the actions list
        Action oldAction = (Action) actions.get(actionName);
        if (oldAction == null) return;

        boolean dir1 = true;
        if (dir != null && dir.trim().equalsIgnoreCase("Down")) dir1 = false;

        ForAction temp = new ForAction(actionName, dir1, lv, s, t, inc);
        if (uv != null && uv.trim().equalsIgnoreCase("True")) {
            temp.isExecuted = true;
        }
        Action.replaceAction(oldAction, temp);
    }

    /**
     * Shared by if, elseif and while definitions; type is both the closing code and the selector
     * (271 IfAction, 253 ElseIfAction, 354 WhileAction). Kind 58 is the expression, named "expr";
     * 56 and 59 are skipped. A named action needs an expression even when no placeholder exists;
     * QT tags are inserted into it before the action is built, and 426 "True" sets isExecuted.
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
                    skipUntil(320);
                    break;
                case 58:                               // <expression>
                    expression = parseMetaAttribute("expr", 257);
                    break;
                case 59:
                    skipUntil(258);
                    break;
                default:
                    token = scanner.getNextToken();
            }
        }
        //this code is executed after </...>
        scanner.state = 0;
        token = scanner.getNextToken();

        if (actionName == null) return;

        // parseMetaAttribute never returns an attribute with no tags, so this check in effect
        // catches a missing or empty expression element.
        if (expression == null || expression.tags == null || expression.tags.size() <= 0)
            fail("No <Expression> is defined in " + actionType + " " + actionName);

        // Save the if/else/while action to the actions list
        Action oldAction = (Action) actions.get(actionName);
        if (oldAction == null) return;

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

    /**
     * Handles both if forms. A named "true" or "false" attribute makes it a single tag: an
     * If1MetaTag is built at once and no nesting state changes. Otherwise the body is parsed in
     * the caller's state with 908 on stateStack and 0 on ifStack, so else-style tags inside see
     * this block, and the body must stop on 908. In both forms the condition is the named "expr",
     * else the first unnamed value, else empty, with QT tags inserted.
     */
    private MetaTag parseIfMetaTag2(boolean addQuotes, int caller) throws ZalrovanParseException {
        Vector nonSysAttributes = new Vector();
        Vector systemAttributes = new Vector();
        Vector body = null;

        scanner.state = 10;
        token = scanner.getNextToken();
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
        scanner.state = caller;
        token = scanner.getNextToken();

        // a true or false attribute makes this a single-tag if
        MetaAttribute trueAttr = findAttribute(nonSysAttributes, "true");
        MetaAttribute falseAttr = findAttribute(nonSysAttributes, "false");

        if (trueAttr != null || falseAttr != null) {
            MetaAttribute ifAttr = findAttribute(nonSysAttributes, "expr");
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

        switch (caller) {
            case 4:
                body = parseMetaTags(addQuotes, 4);
                break;
            case 6:
                body = parseMetaTags(addQuotes, 6);
                break;
            case 7:
                body = parseMetaTags(addQuotes, 7);
                break;
            case 8:
                body = parseMetaTags(addQuotes, 8);
                break;
            case 9:
                body = parseMetaTags(addQuotes, 9);
                break;
            case 20:
                body = parseMetaTags(addQuotes, 20);
                break;
            default:
                fail("Invalid caller state in parseIfMetaTag: " + caller);
                break;
        }
        // Checked before the pop: a body that stopped on another block's closer fails here, and
        // the pop check after it catches a nesting stack out of step.
        expectToken(908);

        //Compare the states in stack and read.
        //This is the only place we can check whether the tags are in pair correctly.
        int s;
        try {
            s = ((Integer) stateStack.pop()).intValue();
        } catch (EmptyStackException e) {
            s = -1;
        }
        if (s != 908) fail("Nesting stack top is not </@IF> when finish parsing <@IF> block");
        // popScope drops this block's ifStack entry, including the mark left by an else.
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
        // Starts a fresh Implementation: the nesting stacks and the exit flag are reset, and
        // compileState.implementation points at the new object before any child is read, so every
        // placeholder built below refers to it and flags such as hasSearch set later land on it. A
        // self-closing element returns null but leaves compileState.implementation pointing at the
        // new object.
        Implementation temp;

        Action action;
        stateStack = new Stack();
        loopFlags = new Stack();
        exiting = false;

        temp = new Implementation();
        compileState.implementation = temp;
        Vector tempL = new Vector();

        scanner.state = 12;
        token = scanner.getNextToken();
        scanner.state = 0;

        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return null;
        }
        expectToken(1206);                             //get >
        token = scanner.getNextToken();

        while (token.kind == 2) {
            action = parseAction();
            tempL.add(action);
            action.parent = temp;
        }

        expectToken(272);
        //This code is executed after </Imp...>
        temp.children = tempL;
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
        // Repeated kind-80 join items up to 278; incomplete items are dropped and a self-closing
        // list gives an empty vector.
        Vector joins = new Vector();
        JoinItem joinItem;

        scanner.state = 12;
        token = scanner.getNextToken();
        scanner.state = 0;

        if (token.kind == 1208) {                      //get </...>
            token = scanner.getNextToken();
            return joins;
        }
        expectToken(1206);                             //get >
        token = scanner.getNextToken();
        while (token.kind == 80) {
            joinItem = parseJoinItem();
            if (joinItem != null) joins.add(joinItem);
        }
        expectToken(278);
        token = scanner.getNextToken();
        return joins;
    }

    /**
     * Attribute 419 gives the join type, defaulting to "LeftOuter". Content up to 279 reads 63
     * into sName, 62 into sAttr, 129 into targetName and 130 into targetAttr, all as plain text;
     * any of the four missing gives null. The constructor takes targetAttr before targetName.
     */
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

        if (sName == null) return null;
        if (sAttr == null) return null;
        if (targetAttr == null) return null;
        if (targetName == null) return null;

        return new JoinItem(type, sName, sAttr, targetAttr, targetName);
    }

    /**
     * Reads the text of a simple element up to endToken and leaves the token after it, read in
     * state 0. After the opening tag, state 16 tells CDATA (read in state 17 up to 1211), plain
     * text and an immediately closed element apart; any other token fails. Self-closing, empty
     * CDATA, empty content and an empty string all give null. The text is not trimmed.
     */
    private String readAttributeValue(int endToken) throws ZalrovanParseException {
        String result = null;
        scanner.state = 12;
        token = scanner.getNextToken();
        if (token.kind == 1208) {
            scanner.state = 0;
            token = scanner.getNextToken();
            return null;
        }
        expectToken(1206);
        scanner.state = 16;
        token = scanner.getNextToken();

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

        if (result != null && result.length() == 0) result = null;
        return result;
    }

  /**
   * Parses meta tags until the token that ends the given caller state is met.
   * @return vector of MetaTag objects.
   */
  private Vector parseMetaTags(boolean enclosingTestIsIf, int callerState)
    throws ZalrovanParseException
  {
    // Collects meta tags until a token that ends the current context, then returns the list with
    // legacy file tags renamed; the stop token is left unconsumed for the caller to check.
    // enclosingTestIsIf is passed to every tag built; it is true only on the path from output
    // bodies, while attribute values, element attributes and script bodies pass false.
    MetaTag tag = null;
    Vector tags = new Vector();

    while (true)
    {
      int kind = token.kind;
      boolean stop = false;
      // each caller state has its own set of tokens that end the tag list
      switch (callerState)
      {
        // State 4 is used for CDATA content, which parseMetaBlock then closes with 1211. State 5
        // stops on any code from 200 to 356, the range holding every element closing code this
        // parser waits for. States 6 and 7 end at the 1202 or 1209 that also opened the value, as
        // parseAttributeValue and the DOM variable reader expect.
        case 4 :
          stop = kind == 1211 || isValueToken(kind);
          break;
        case 5 :
          stop = kind >= 200 && kind <= 356;
          break;
        case 6 :
          stop = kind == 1202 || isValueToken(kind);
          break;
        case 7 :
          stop = kind == 1209 || isValueToken(kind);
          break;
        case 8 :
          // State 8 reads an undelimited attribute value, ended by 1210 or the tag end 1206.
          // States 9 and 20 serve the indexed and DOM variable readers, which stop at 1207, and in
          // state 9 also at the 1200 between the two parts. Every state except 5 also stops on a
          // block closer.
          stop = kind == 1210 || kind == 1206 || isValueToken(kind);
          break;
        case 9 :
          stop = kind == 1210 || kind == 1200 || kind == 1207 || isValueToken(kind);
          break;
        case 20 :
          stop = kind == 1210 || kind == 1207 || isValueToken(kind);
          break;
        default :
          fail("Invalid caller state met in keepGo: caller state = " + callerState);
          break;
      }
      if (stop)
      {
        // Renaming runs on each finished list, so nested lists are handled when their own call
        // returns.
        renameLegacyFileTags(tags);
        return tags;
      }

      switch (token.kind)
      {
        // The warning goes to the report and parsing continues, building these codes like any
        // other simple tag.
        case 832 :
        case 833 :
          reportError("The meta tag " + this.token.spelling
            + "> is not implemented.");
          // falls through: parsed like a simple meta tag
        case 701 :
        case 702 :
        case 703 :
        case 704 :
        case 705 :
        case 706 :
        case 707 :
        case 708 :
        case 709 :
        case 710 :
        case 711 :
        case 712 :
        case 713 :
        case 714 :
        case 715 :
        case 716 :
        case 717 :
        case 718 :
        case 719 :
        case 720 :
        case 721 :
        case 722 :
        case 723 :
        case 724 :
        case 725 :
        case 726 :
        case 727 :
        case 728 :
        case 730 :
        case 732 :
        case 733 :
        case 734 :
        case 735 :
        case 736 :
        case 737 :
        case 738 :
        case 739 :
        case 740 :
        case 741 :
        case 742 :
        case 743 :
        case 744 :
        case 745 :
        case 746 :
        case 747 :
        case 749 :
        case 750 :
        case 751 :
        case 752 :
        case 753 :
        case 754 :
        case 755 :
        case 758 :
        case 759 :
        case 760 :
        case 761 :
        case 762 :
        case 763 :
        case 764 :
        case 765 :
        case 766 :
        case 767 :
        case 768 :
        case 769 :
        case 770 :
        case 771 :
        case 772 :
        case 773 :
        case 774 :
        case 775 :
        case 779 :
        case 782 :
        case 783 :
        case 784 :
        case 785 :
        case 790 :
        case 791 :
        case 792 :
        case 793 :
        case 794 :
        case 795 :
        case 796 :
        case 797 :
        case 798 :
        case 799 :
        case 800 :
        case 801 :
        case 803 :
        case 804 :
        case 805 :
        case 806 :
        case 807 :
        case 809 :
        case 810 :
        case 811 :
        case 812 :
        case 813 :
        case 814 :
        case 815 :
        case 816 :
        case 817 :
        case 818 :
        case 819 :
        case 821 :
        case 822 :
        case 823 :
        case 824 :
        case 825 :
        case 826 :
        case 827 :
        case 828 :
        case 829 :
        case 830 :
        case 831 :
        case 834 :
        case 835 :
        case 836 :
        case 838 :
        case 840 :
        case 841 :
        case 842 :
        case 843 :
        case 844 :
        case 845 :
        case 846 :
        case 847 :
        case 848 :
        case 849 :
        case 854 :
        case 855 :
        case 856 :
        case 857 :
        case 859 :
        case 860 :
        case 861 :
        case 862 :
        case 863 :
        case 864 :
        case 865 :
        case 866 :
        case 867 :
        case 868 :
        case 869 :
        case 870 :
        case 871 :
        case 872 :
        case 873 :
        case 874 :
        case 875 :
        case 876 :
        case 877 :
        case 878 :
        case 879 :
        case 880 :
        case 881 :
        case 882 :
        case 883 :
        case 884 :
        case 886 :
          tag = parseSimpleMetaTag2(enclosingTestIsIf, callerState, token.kind);
          break;

        // Block tags get the flag both as their own and for their body; codes 756 and 757 below
        // pass false for the body instead.
        case 729 :
        case 748 :
        case 776 :
        case 778 :
        case 781 :
        case 787 :
        case 788 :
        case 789 :
        case 820 :
        case 837 :
        case 885 :
          tag = parseBlockMetaTag(enclosingTestIsIf, callerState, token.kind, enclosingTestIsIf);
          break;

        case 756 :
        case 757 :
          tag = parseBlockMetaTag(enclosingTestIsIf, callerState, token.kind, false);
          break;

        // Filter, Literal and Map read some values as plain strings; see parseLiteralMetaTag2.
        case 780 :
        case 802 :
        case 808 :
          tag = parseLiteralMetaTag2(enclosingTestIsIf, callerState, token.kind);
          break;

        case 786 :
          tag = parseIfMetaTag2(enclosingTestIsIf, callerState);
          break;

        case 839 :
          tag = parseScriptMetaTag2(enclosingTestIsIf, callerState);
          break;

        // A plain variable reference: the token's spelling is the whole reference and only one
        // token is read; a blank spelling gives no tag.
        case 850 :
        {
          String type = token.spelling;
          token = scanner.getNextToken();
          tag = (type.trim().length() == 0) ? null :
            new SimpleVarMetaTag(type, enclosingTestIsIf);
          break;
        }
        // Indexed variable: two tag lists parsed in state 9, each optionally wrapped in 1210,
        // separated by 1200 and closed by 1207; the first is kept as array and the second as
        // insert. The token after 1207 is read in the caller's state. A blank spelling still
        // consumes the whole construct but gives no tag.
        case 851 :
        {
          String indexTypeName = this.token.spelling;
          scanner.state = 9;
          token = scanner.getNextToken();
          if (token.kind == 1210)
          {
            token = scanner.getNextToken();
          }
          Vector array = parseMetaTags(false, 9);
          if (token.kind == 1210)
          {
            token = scanner.getNextToken();
          }
          expectToken(1200);
          token = scanner.getNextToken();
          if (token.kind == 1210)
          {
            token = scanner.getNextToken();
          }
          Vector insert = parseMetaTags(false, 9);
          if (token.kind == 1210)
          {
            token = scanner.getNextToken();
          }
          expectToken(1207);

          scanner.state = callerState;
          token = scanner.getNextToken();

          tag = (indexTypeName.trim().length() == 0) ? null :
            new SimpleArrayVarMetaTag(indexTypeName, array, insert, enclosingTestIsIf);
          break;
        }
        // DOM variable: the content after the name is wrapped in 1202 or 1209 and parsed in state
        // 6 or 7 between enterXpathMode(19) and resetMode, absent when 1207 follows at once or
        // after a lone 1210, or unwrapped and parsed in state 20. An empty wrapped value gives
        // null content. Code 852 passes true as the third constructor argument.
        case 852 :
        case 853 :
        {
          int indexTypeToken = this.token.kind;
          String indexTypeName = this.token.spelling;
          Vector contentMetaTags = null;

          scanner.state = 19;
          token = scanner.getNextToken();

          switch (token.kind)
          {
            case 1202 :
              scanner.enterXpathMode(19);
              scanner.state = 6;
              token = scanner.getNextToken();
              if (token.kind == 1202)
              {
                contentMetaTags = null;
              }
              else
              {
                contentMetaTags = parseMetaTags(false, 6);
                expectToken(1202);
              }
              scanner.state = 19;
              scanner.resetMode();
              token = scanner.getNextToken();
              if (token.kind == 1210)
              {
                token = scanner.getNextToken();
              }
              expectToken(1207);
              break;

            case 1207 :
              break;

            case 1209 :
              scanner.enterXpathMode(19);
              scanner.state = 7;
              token = scanner.getNextToken();
              if (token.kind == 1209)
              {
                contentMetaTags = null;
              }
              else
              {
                contentMetaTags = parseMetaTags(false, 7);
                expectToken(1209);
              }
              scanner.state = 19;
              scanner.resetMode();
              token = scanner.getNextToken();
              if (token.kind == 1210)
              {
                token = scanner.getNextToken();
              }
              expectToken(1207);
              break;

            case 1210 :
              token = scanner.getNextToken();
              expectToken(1207);
              break;

            default :
              scanner.state = 20;
              contentMetaTags = parseMetaTags(false, 20);
              // Unwrapped content must stop on 1210 or 1207; after a 1210 the 1207 must follow.
              expectTokenOr(1210, 1207);
              scanner.state = 19;
              if (token.kind == 1210)
              {
                token = scanner.getNextToken();
                expectToken(1207);
              }
              break;
          }

          scanner.state = callerState;
          token = scanner.getNextToken();

          tag = (indexTypeName.trim().length() == 0) ? null :
            new SimpleDomVarMetaTag(indexTypeName, contentMetaTags,
            (indexTypeToken == 852),
            enclosingTestIsIf);
          break;
        }
        // Literal text between tags becomes a StringMetaTag carrying the flag; the text is kept
        // even when blank.
        case 858 :
        {
          String type = token.spelling;
          token = scanner.getNextToken();
          tag = new StringMetaTag(type, enclosingTestIsIf);
          break;
        }

        default :
          // unknown tokens are taken as custom meta tags
          reportError("The meta tag " + token.spelling
            + " is not an internal meta tag. It is assumed a custom meta tag. Make sure its definition XML file is under "
            + compileState.getCustomPathInfo()
            + ". If definition file is missing, it will cause either compilation error OR runtime error.");
          // The warning names the custom tag path from compileState; parseSimpleMetaTag2 then
          // builds the tag through its default branch.
          tag = parseSimpleMetaTag2(enclosingTestIsIf, callerState, token.kind);
          break;
      }

      // A null from a parser means the tag was dropped, so the list holds only built tags.
      if (tag != null)
      {
        tags.addElement(tag);
      }
    }
  }

  /**
   * Parses a block of meta tags, either enclosed in an opener/closer pair or
   * running up to the next end tag.
   */
  private Vector parseMetaBlock(boolean enclosingTestIsIf)
    throws ZalrovanParseException
  {
    // Called with the token right after an element's opening tag, read in state 3. CDATA content
    // (1212) is parsed in state 4 up to 1211, which is consumed so the closing element tag becomes
    // current; other content is parsed in state 5 and stops on the closing tag without reading
    // past it. Either way the caller gets the closing element token to check.
    Vector metaTags;

    scanner.flushSource();

    if (token.kind == 1212)
    {
      scanner.state = 4;
      token = scanner.getNextToken();
      metaTags = parseMetaTags(enclosingTestIsIf, 4);
      expectToken(1211);
      scanner.state = 0;
      token = scanner.getNextToken();
    }
    else
    {
      scanner.state = 5;
      metaTags = parseMetaTags(enclosingTestIsIf, 5);
      scanner.state = 0;
    }
    return metaTags;
  }

  /**
   * Parser for the Filter, Literal and Map meta tags.
   */
  private MetaTag parseLiteralMetaTag2(boolean enclosingTestIsIf, int callerState, int tokenKind)
    throws ZalrovanParseException
  {
    // Builds Filter (780), Literal (802) or Map (808) simple tags. The value of "value" for Map
    // and Literal, of "expr" for Filter, and every unnamed value are read by
    // parseStringAttributeValue as one string tag; other named values go through
    // parseAttributeValue. Missing named attributes are filled from unnamed ones: array then expr
    // for Filter, value for Literal, array then value for Map.
    Vector namedAttrs = new Vector();
    Vector unnamedAttrs = new Vector();

    scanner.state = 10;
    token = scanner.getNextToken();

    while (true)
    {
      if (token.kind == 1206)
      {
        scanner.state = callerState;
        token = scanner.getNextToken();

        switch (tokenKind)
        {
          case 780 :
          {
            if (findAttribute(namedAttrs, "array") == null)
            {
              getDefault(namedAttrs, unnamedAttrs, "array");
            }
            if (findAttribute(namedAttrs, "expr") == null)
            {
              getDefault(namedAttrs, unnamedAttrs, "expr");
            }
            return new SimpleMetaTag(enclosingTestIsIf, "Filter", namedAttrs);
          }
          case 802 :
          {
            if (findAttribute(namedAttrs, "value") == null)
            {
              getDefault(namedAttrs, unnamedAttrs, "value");
            }
            return new SimpleMetaTag(enclosingTestIsIf, "Literal", namedAttrs);
          }
          case 808 :
          {
            if (findAttribute(namedAttrs, "array") == null)
            {
              getDefault(namedAttrs, unnamedAttrs, "array");
            }
            if (findAttribute(namedAttrs, "value") == null)
            {
              getDefault(namedAttrs, unnamedAttrs, "value");
            }
            return new SimpleMetaTag(enclosingTestIsIf, "Map", namedAttrs);
          }
          default :
            return null;
        }
      }

      switch (token.kind)
      {
        case 1000 :
        {
          String attrName = token.spelling;
          Vector value;

          if (attrName.equals("value") && (tokenKind == 808 || tokenKind == 802))
          {
            value = parseStringAttributeValue();
          }
          else if (attrName.equals("expr") && tokenKind == 780)
          {
            value = parseStringAttributeValue();
          }
          else
          {
            value = parseAttributeValue();
          }
          namedAttrs.addElement(new MetaAttribute(attrName, value));
          break;
        }
        case 1001 :
        {
          Vector value = parseStringAttributeValue();
          unnamedAttrs.addElement(new MetaAttribute("no_name", value));
          break;
        }
        default :
          fail("In parseLiteralMetaTag(): unexpected TML ATTR token found: " + token.kind);
          break;
      }
    }
  }

  /**
   * Attribute 417 names the action and 426 sets bindingResolved. Content up to 284 reads to, from,
   * cc, bcc, subject, body, content type, character set, custom header, priority, parameters and
   * the two outputs. To is required and checked before the placeholder lookup; a name without a
   * placeholder is dropped.
   */
  private void parseMailAction()
    throws ZalrovanParseException
  {
    MetaAttribute from = null;
    MetaAttribute to = null;
    MetaAttribute cc = null;
    MetaAttribute bcc = null;
    MetaAttribute subject = null;
    MetaAttribute body = null;
    MetaAttribute contentType = null;
    MetaAttribute charset = null;
    MetaAttribute customHeader = null;

    int priority = -1;
    MetaAttribute[] params = null;
    OutputMetaAttribute resultsOutput = null;
    OutputMetaAttribute errorOutput = null;
    String name = null;
    String bindingResolved = null;

    String tmp;
    scanner.state = 1;
    token = scanner.getNextToken();
    while (token.kind != 1208 && token.kind != 1206)
    {
      switch (token.kind)
      {
        case 417 :
          name = readTextValue();
          statusMessage = "Mail Action: " + name;
          break;

        case 426 :
          bindingResolved = readTextValue();
          break;

        default :
          readTextValue();
          break;
      }
    }

    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();
      return;
    }

    // parse rest of inputs
    expectToken(1206);
    token = scanner.getNextToken();
    while (true)
    {
      if (token.kind == 284)
      {
        scanner.state = 0;

        // got to end:
        token = scanner.getNextToken();
        break;
      }

      switch (token.kind)
      {
        case 142 :
          to = parseMetaAttribute("to", 340);
          break;
        case 65 :
          from = parseMetaAttribute("from", 264);
          break;
        case 8 :
          bcc = parseMetaAttribute("bcc", 208);
          break;
        case 18 :
          cc = parseMetaAttribute("cc", 217);
          break;
        case 136 :
          subject = parseMetaAttribute("subject", 334);
          break;
        case 10 :
          body = parseMetaAttribute("body", 210);
          break;
        case 30 :
          contentType = parseMetaAttribute("contenttype", 230);
          break;
        case 19 :
          charset = parseMetaAttribute("characterset", 219);
          break;
        case 157 :
          // Priority becomes an int: " 3 " gives 3, while a missing, empty or non-numeric value
          // such as "high" gives -1.
          tmp = readAttributeValue(355);
          if (tmp == null)
          {
            priority = -1;
          }
          else
          {
            try
            {
              priority = Integer.parseInt(tmp.trim());
            }
            catch (NumberFormatException e)
            {
              priority = -1;
            }
          }

          break;
        case 108 :
          params = parseMethodParameters();
          break;
        case 119 :
          resultsOutput = parseOutputMetaAttribute("resultsoutput");
          break;
        case 56 :
          errorOutput = parseOutputMetaAttribute("erroroutput");
          break;
        case 37 :
          customHeader = parseMetaAttribute("customheader", 237);
          break;
        default :
          token = scanner.getNextToken();
          break;
      }
    }

    if (name == null)
    {
      return;
    }

    if (to == null)
    {
      fail("MailAction without To.");
    }

    Action oldAction;
    if ((oldAction = (Action)actions.get(name)) == null)
    {
      return;
    }

    MailAction newAction = new MailAction(
      name,
      to,
      cc,
      bcc,
      from,
      subject,
      body,
      contentType,
      charset,
      priority,
      customHeader,
      params,
      resultsOutput,
      errorOutput);

    if (bindingResolved != null && bindingResolved.trim().equalsIgnoreCase("True"))
    {
      newAction.bindingResolved = true;
    }

    Action.replaceAction(oldAction, newAction);
  }

  /**
   * Parses an element whose content is a meta tag block, closed by the given end token.
   * @return the attribute, or null if the element is empty.
   */
  private MetaAttribute parseMetaAttribute(String name, int endToken)
    throws ZalrovanParseException
  {
    // Reads the content of an element closed by endToken as meta tags and names the attribute.
    // exiting and errorsEnabled are cleared first, so an Exit tag here does not reach an output's
    // escaped flag and error-only tags are dropped. Returns null for a self-closing element and
    // for content that yields no tags, so a non-null result has at least one tag.
    Vector metaTags;
    MetaAttribute val = null;

    scanner.state = 12;
    token = scanner.getNextToken();
    if (token.kind != 1208)
    {
      expectToken(1206);
      scanner.state = 3;
      token = scanner.getNextToken();
      exiting = false;
      errorsEnabled = false;

      metaTags = parseMetaBlock(false);

      expectToken(endToken);

      if (metaTags != null && metaTags.size() > 0)
      {
        val = new MetaAttribute(name, metaTags);
      }
    }
    scanner.state = 0;
    token = scanner.getNextToken();
    return val;
  }

  /**
   * Parser for attribute values (used by parseLiteralMetaTag).
   */
  private Vector parseAttributeValue()
    throws ZalrovanParseException
  {
    // Entry token is the attribute token just read in state 10, or 1206. The value is read in
    // state 11: one wrapped in 1202 is parsed in state 6, one wrapped in 1209 in state 7, an empty
    // wrapped value or a lone 1210 gives null, and anything else is parsed in state 8 until 1210
    // or 1206. It leaves state 10 with the next attribute current, or leaves 1206 current so the
    // caller's attribute loop ends.
    Vector metaTags;
    if (token.kind == 1206)
    {
      return null;
    }
    scanner.state = 11;
    token = scanner.getNextToken();

    switch (token.kind)
    {
      case 1202 :
        scanner.state = 6;
        token = scanner.getNextToken();
        if (token.kind == 1202)
        {
          metaTags = null;
        }
        else
        {
          metaTags = parseMetaTags(false, 6);
          expectToken(1202);
        }

        scanner.state = 10;
        token = scanner.getNextToken();
        return metaTags;

      case 1206 :
        return null;

      case 1209 :
        scanner.state = 7;
        token = scanner.getNextToken();
        if (token.kind == 1209)
        {
          metaTags = null;
        }
        else
        {
          metaTags = parseMetaTags(false, 7);
          expectToken(1209);
        }

        scanner.state = 10;
        token = scanner.getNextToken();
        return metaTags;

      case 1210 :
        scanner.state = 10;
        token = scanner.getNextToken();
        return null;

      default :
        scanner.state = 8;
        metaTags = parseMetaTags(false, 8);

        expectTokenOr(1210, 1206);

        if (token.kind == 1210)
        {
          scanner.state = 10;
          token = scanner.getNextToken();
        }
        return metaTags;
    }
  }

  /**
   * Parser for plain string attribute values (used by parseLiteralMetaTag).
   */
  private Vector parseStringAttributeValue()
    throws ZalrovanParseException
  {
    // Reads one value in state 18 as a single string token (858) and wraps it as a one-element
    // list holding a StringMetaTag; 1206 gives null and stays current, 1210 gives null and is
    // consumed, anything else fails.
    if (token.kind == 1206)
    {
      return null;
    }
    scanner.state = 18;
    token = scanner.getNextToken();

    switch (token.kind)
    {
      case 858 :
      {
        StringMetaTag tag = new StringMetaTag(token.spelling, false);
        Vector strings = new Vector();
        strings.addElement(tag);
        scanner.state = 10;
        token = scanner.getNextToken();
        return strings;
      }
      case 1206 :
        return null;
      case 1210 :
        scanner.state = 10;
        token = scanner.getNextToken();
        return null;
      default :
        fail("parseMetaAttributeAsString: unexpected token: " + token);
        return null;
    }
  }

  /**
   * Reads one method definition up to 286: 92 the name text, 144 the export text (true only for
   * trimmed, case-insensitive "true"), 89 the parameter list, 73 the implementation and 121 the
   * return value name; 122 is skipped. A missing name gives null. The implementation gets a back
   * link to the new MethodDef.
   */
  private MethodDef parseMethodDef()
    throws ZalrovanParseException
  {
    scanner.state = 12;
    token = scanner.getNextToken();

    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();
      return null;
    }
    else
    {
      expectToken(1206);
      token = scanner.getNextToken();
    }

    String name = null;
    String exportAttr = null;
    MethodParameterItem[] params = null;
    Implementation implementation = null;
    MetaAttribute returnValueName = null;

    while (true)
    {
      if (token.kind == 286)
      {
        scanner.state = 0;

        // got to end:
        token = scanner.getNextToken();
        break;
      }

      switch (token.kind)
      {
        case 92 :
          name = readAttributeValue(291);
          break;

        case 144 :
          exportAttr = readAttributeValue(342);
          break;

        case 89 :
          scanner.state = 12;
          token = scanner.getNextToken();
          scanner.state = 0;
          if (token.kind != 1208)
          {
            expectToken(1206);
            token = scanner.getNextToken();
            // A present parameter list always yields an array, empty when no item is valid; only a
            // self-closing list leaves params null.
            Vector methodParams = new Vector();
            MethodParameterItem methodParam = null;
            while (token.kind == 88)
            {
              methodParam = parseMethodParameterItem();
              if (methodParam != null)
              {
                methodParams.addElement(methodParam);
              }
            }
            expectToken(288);
            scanner.state = 0;
            token = scanner.getNextToken();
            methodParams.copyInto(params = new MethodParameterItem[methodParams.size()]);
          }
          else
          {
            token = scanner.getNextToken();
            params = null;
          }

          break;

        case 73 :
          implementation = parseImplementation();
          break;

        case 121 :
          returnValueName = parseMetaAttribute("returnValueName", 318);
          break;

        case 122 :
          skipUntil(319);
          break;

        default :
          token = scanner.getNextToken();
          break;
      }
    }
    if (name == null)
    {
      return null;
    }
    boolean export = false;
    if (exportAttr != null && exportAttr.trim().toLowerCase().equals("true"))
    {
      export = true;
    }
    MethodDef methodDef = new MethodDef(name, params, implementation, returnValueName, export);
    if (implementation != null)
    {
      implementation.methodDef = methodDef;
    }
    return methodDef;
  }

  /**
   * Attribute 406 gives the type and 410 the direction. Content up to 287 reads 92 as the
   * parameter name; a missing name gives null, and a name holding anything but plain text fails,
   * showing type or direction as "undefined" when absent.
   */
  private MethodParameterItem parseMethodParameterItem()
    throws ZalrovanParseException
  {
    MetaAttribute name = null;
    String type = null;
    String direction = null;
    
    scanner.state = 1;
    
    token = scanner.getNextToken();
    while ((token.kind != 1206) && (token.kind != 1208)) {
      switch (token.kind)
      {
      case 406: 
        type = readTextValue();
        break;
      case 410: 
        direction = readTextValue();
        break;
      default: 
        readTextValue();
      }
    }
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();return null;
    }
    // There is no check for 1206; any token other than 1208 is passed over as the end of the
    // opening tag.
    token = scanner.getNextToken();
    for (;;)
    {
      if (token.kind == 287)
      {
        scanner.state = 0;
        token = scanner.getNextToken();
        if (name == null) {
          return null;
        }
        if (!name.isPlainText()) {
          fail("Formal parameter name of TCF method parameter (type:" + (type == null ? "undefined" : type) + ", direction:" + (direction == null ? "undefined" : direction) + ") contains TeraScribe Meta Tag. Formal parameter name should be a simple string.");
        }
        return new MethodParameterItem(name, type, direction);
      }
      switch (token.kind)
      {
      case 92: 
        name = parseMetaAttribute("name", 291);
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
  }
  
  /**
   * One reader for three elements, chosen by the closing code: 289 yields a MethodResult, 295 an
   * ObjectInstance and 216 a two-element MetaAttribute array, so callers cast by the code they
   * pass. Attributes 432, 409, 424 and 405 give type, test1, test2 and scope; content gives 92 as
   * the name and 123 as the attribute named "scope"; 76 and 57 are skipped. A missing name, or one
   * whose level-1 text is exactly "(null)", gives null.
   */
  private Object parseObjectOrMethodResult(int caller)
    throws ZalrovanParseException
  {
    MetaAttribute name = null;
    MetaAttribute interfaceName = null;
    String scope = null;
    String type = null;
    String test1 = null;
    String test2 = null;
    boolean isInternal = false;
    
    scanner.state = 1;
    
    token = scanner.getNextToken();
    while ((token.kind != 1208) && (token.kind != 1206)) {
      switch (token.kind)
      {
      case 432: 
        type = readTextValue();
        break;
      case 409: 
        test1 = readTextValue();
        break;
      case 405: 
        scope = readTextValue();
        break;
      case 424: 
        test2 = readTextValue();
        break;
      default: 
        readTextValue();
      }
    }
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();return null;
    }
    expectToken(1206);
    token = scanner.getNextToken();
    for (;;)
    {
      if (token.kind == caller)
      {
        scanner.state = 0;
        token = scanner.getNextToken();
        if (name == null) {
          return null;
        }
        String txt = name.getLevel1Text();
        if ((txt != null) && (txt.equals("(null)"))) {
          return null;
        }
        switch (caller)
        {
        case 289: 
          return new MethodResult(type, test1, test2, name, interfaceName);
        case 295: 
          // isInternal comes from attribute 405, true only for trimmed, case-insensitive "true".
          if ((scope != null) && (scope.trim().toLowerCase().equals("true"))) {
            isInternal = true;
          }
          return new ObjectInstance(isInternal, name, interfaceName);
        case 216: 
          MetaAttribute[] s = new MetaAttribute[2];
          s[0] = name;
          s[1] = interfaceName;
          return s;
        }
        return null;
      }
      switch (token.kind)
      {
      case 76: 
        skipUntil(275);
        break;
      case 57: 
        skipUntil(256);
        break;
      case 123: 
        interfaceName = parseMetaAttribute("scope", 321);
        break;
      case 92: 
        name = parseMetaAttribute("name", 291);
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
  }
  
  /**
   * Content up to 206: 92 the name, 147 the value, 123 the scope; only the name is required, and a
   * self-closing item gives null.
   */
  private AssignItem parseAssignItem()
    throws ZalrovanParseException
  {
    MetaAttribute declare = null;
    MetaAttribute assign = null;
    MetaAttribute interfaceName = null;
    
    scanner.state = 12;
    
    token = scanner.getNextToken();
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();return null;
    }
    expectToken(1206);
    token = scanner.getNextToken();
    for (;;)
    {
      if (token.kind == 206)
      {
        token = scanner.getNextToken();
        if (declare == null) {
          return null;
        }
        return new NormalAssignItem(declare, assign, interfaceName);
      }
      switch (token.kind)
      {
      case 92: 
        declare = parseMetaAttribute("name", 291);
        break;
      case 147: 
        assign = parseMetaAttribute("value", 345);
        break;
      case 123: 
        interfaceName = parseMetaAttribute("scope", 321);
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
  }
  
  /**
   * Reads a wrapper element up to caller (297 or 298) and returns the implementation inside; with
   * several the last wins, and with none or a self-closing wrapper the result is null.
   */
  private Implementation parseImplementationBlock(int caller)
    throws ZalrovanParseException
  {
    Implementation impl = null;
    
    scanner.state = 12;
    
    token = scanner.getNextToken();
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();return null;
    }
    expectToken(1206);
    
    token = scanner.getNextToken();
    while (token.kind != caller)
    {
      switch (token.kind)
      {
      case 73: 
        impl = parseImplementation();
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
    scanner.state = 0;
    token = scanner.getNextToken();
    
    return impl;
  }
  
  // Fills the output attributes registered earlier by parseOutputMetaAttribute with their meta tags.
  private void parseOutputMetaAttributes()
    throws ZalrovanParseException
  {
    // Runs after the actions section, once parseOutputMetaAttribute has registered every output
    // reference. Each kind-104 element up to 303 has its display name (417) looked up in appPaths;
    // only an output registered with the verb "erroroutput" enables error tags while its body is
    // parsed. Bodies whose name matches nothing are parsed but their tags are discarded.
    scanner.flushSource();
    
    scanner.state = 12;
    
    token = scanner.getNextToken();
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();
      return;
    }
    expectToken(1206);
    
    token = scanner.getNextToken();
    while (token.kind == 104)
    {
      String displayName = null;
      scanner.state = 1;
      
      token = scanner.getNextToken();
      while ((token.kind != 1208) && (token.kind != 1206)) {
        switch (token.kind)
        {
        case 417: 
          // The display name doubles as statusMessage, which annotateError splits into action name
          // and output part.
          statusMessage = (displayName = readTextValue());
          
          break;
        default: 
          readTextValue();
        }
      }
      if (token.kind == 1208)
      {
        scanner.state = 0;
        
        token = scanner.getNextToken();
      }
      else
      {
        expectToken(1206);
        scanner.state = 3;
        token = scanner.getNextToken();
        
        OutputMetaAttribute output = null;
        if ((displayName != null) && ((output = (OutputMetaAttribute)appPaths.get(displayName)) != null) && (output.text.equals("erroroutput"))) {
          errorsEnabled = true;
        } else {
          errorsEnabled = false;
        }
        exiting = false;
        // The body is parsed with true, the only entry that gives built tags that flag.
        Vector meta = parseMetaBlock(true);
        
        expectToken(302);
        
        token = scanner.getNextToken();
        
        errorsEnabled = false;
        // Tags are stored only for a registered output with a non-empty body; escaped records
        // whether an Exit tag appeared in it.
        if ((displayName != null) && (output != null) && (meta != null) && (meta.size() > 0))
        {
          output.escaped = exiting;
          output.tags = meta;
        }
      }
    }
    expectToken(303);
    
    token = scanner.getNextToken();
  }
  
  /**
   * Used by mail actions: kind-107 items up to 306, each read as an attribute named
   * "parameteritem"; empty items are dropped and null is returned when none is left.
   */
  private MetaAttribute[] parseMethodParameters()
    throws ZalrovanParseException
  {
    Vector tmp = new Vector();
    
    scanner.state = 12;
    
    token = scanner.getNextToken();
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();return null;
    }
    expectToken(1206);
    token = scanner.getNextToken();
    for (;;)
    {
      if (token.kind == 306)
      {
        token = scanner.getNextToken();
        break;
      }
      switch (token.kind)
      {
      case 107: 
        MetaAttribute item;
        if ((item = parseMetaAttribute("parameteritem", 305)) != null) {
          tmp.addElement(item);
        }
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
    if (tmp.size() == 0) {
      return null;
    }
    MetaAttribute[] items = new MetaAttribute[tmp.size()];
    tmp.copyInto(items);
    
    return items;
  }
  
  /**
   * Attribute 417 names the action, 434 decides whether the server path is used and 426 sets
   * bindingResolved. Content up to 310: 106 the page path, 132 the server path, 56 the error
   * output. A page path is required; the server path is passed only when 434 is "true" in any case
   * (not trimmed), else null.
   */
  private void parsePresentationAction()
    throws ZalrovanParseException
  {
    String displayName = null;
    OutputMetaAttribute escapedOutput = null;
    MetaAttribute pagePath = null;
    MetaAttribute serverPath = null;
    String stborPath = null;
    String plainTextOnly = null;
    
    scanner.state = 1;
    
    token = scanner.getNextToken();
    while ((token.kind != 1208) && (token.kind != 1206)) {
      switch (token.kind)
      {
      case 417: 
        displayName = readTextValue();
        statusMessage = ("Presentation Action: " + displayName);
        break;
      case 434: 
        stborPath = readTextValue();
        break;
      case 426: 
        plainTextOnly = readTextValue();
        break;
      default: 
        readTextValue();
      }
    }
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();return;
    }
    expectToken(1206);
    token = scanner.getNextToken();
    for (;;)
    {
      if (token.kind == 310)
      {
        scanner.state = 0;
        token = scanner.getNextToken();
        if (displayName == null) {
          return;
        }
        if (pagePath == null) {
          return;
        }
        Action old;
        if ((old = (Action)actions.get(displayName)) == null) {
          return;
        }
        PresentationAction a;
        if ((serverPath != null) && (stborPath != null) && (stborPath.toLowerCase().equals("true"))) {
          a = new PresentationAction(displayName, pagePath, serverPath, escapedOutput);
        } else {
          a = new PresentationAction(displayName, pagePath, null, escapedOutput);
        }
        if ((plainTextOnly != null) && (plainTextOnly.trim().equalsIgnoreCase("True"))) {
          a.bindingResolved = true;
        }
        Action.replaceAction(old, a);
        return;
      }
      switch (token.kind)
      {
      case 56: 
        escapedOutput = parseOutputMetaAttribute("erroroutput");
        break;
      case 106: 
        pagePath = parseMetaAttribute("pagepath", 304);
        break;
      case 132: 
        serverPath = parseMetaAttribute("serverpath", 330);
        // Every file tag in the server path gets the suffix 2, with no Webroot tag needed.
        renameLegacyFileTagsIn(serverPath);
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
  }
  
  /**
   * Reads one file operation up to caller: 245 builds a DeleteFileAction with the name only, 314 a
   * ReadFileAction with name, variable and range. Content gives 92 name, 115 range and 150
   * variable; a missing name or a self-closing element gives null. The action name stays null here
   * and is set by the caller.
   */
  private DeleteFileAction parseFileAction(int caller)
    throws ZalrovanParseException
  {
    DeleteFileAction ret = null;
    MetaAttribute name = null;
    MetaAttribute range = null;
    MetaAttribute variable = null;
    
    scanner.state = 12;
    
    token = scanner.getNextToken();
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();return null;
    }
    expectToken(1206);
    token = scanner.getNextToken();
    for (;;)
    {
      if (token.kind == caller)
      {
        token = scanner.getNextToken();
        if (name == null) {
          return null;
        }
        switch (caller)
        {
        case 245: 
          ret = new DeleteFileAction(null, name, null);
          break;
        case 314: 
          ret = new ReadFileAction(null, name, variable, range, null);
          break;
        }
        break;
      }
      switch (token.kind)
      {
      case 92: 
        name = parseMetaAttribute("name", 291);
        break;
      case 115: 
        range = parseMetaAttribute("range", 313);
        break;
      case 150: 
        variable = parseMetaAttribute("variable", 348);
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
    return ret;
  }
  
  /**
   * Shared by six simple action kinds, caller being both the closing code and the selector: 315
   * result, 317 return, 252 else, 266 group, 212 break, 254 end transaction. Attribute 420 goes to
   * BreakAction; content gives 55 the end type and 119 and 56 the outputs. A result without a
   * results output gets an empty one.
   */
  private void parseResultElseReturnAction(int caller)
    throws ZalrovanParseException
  {
    Action tmp = null;
    Action old = null;
    String displayName = null;
    String plainTextOnly = null;
    String stborPath = null;
    OutputMetaAttribute resultsOutput = null;
    OutputMetaAttribute errorOutput = null;
    String endType = null;
    
    scanner.state = 1;
    
    token = scanner.getNextToken();
    while ((token.kind != 1208) && (token.kind != 1206)) {
      switch (token.kind)
      {
      case 417: 
        displayName = readTextValue();
        switch (caller)
        {
        case 315: 
          statusMessage = ("Result Action: " + displayName);
          break;
        case 317: 
          statusMessage = ("Return Action: " + displayName);
          break;
        case 252: 
          statusMessage = ("Else Action: " + displayName);
          break;
        case 266: 
          statusMessage = ("Group Action: " + displayName);
          break;
        case 212: 
          statusMessage = ("Break Action: " + displayName);
          break;
        case 254: 
          statusMessage = ("End Transaction Action: " + displayName);
        }
        break;
      case 420: 
        stborPath = readTextValue();
        break;
      case 426: 
        plainTextOnly = readTextValue();
        break;
      default: 
        readTextValue();
      }
    }
    scanner.state = 0;
    if (token.kind != 1208)
    {
      expectToken(1206);
      
      token = scanner.getNextToken();
      while (token.kind != caller)
      {
        switch (token.kind)
        {
        case 55: 
          endType = readAttributeValue(255);
          break;
        case 56: 
          errorOutput = parseOutputMetaAttribute("erroroutput");
          break;
        case 119: 
          resultsOutput = parseOutputMetaAttribute("resultsoutput");
          break;
        default: 
          token = scanner.getNextToken();
        }
      }
    }
    scanner.state = 0;
    token = scanner.getNextToken();
    if (displayName == null) {
      return;
    }
    if ((old = (Action)actions.get(displayName)) == null) {
      return;
    }
    boolean toCommitBool = true;
    switch (caller)
    {
    case 315: 
      if (resultsOutput == null) {
        resultsOutput = new OutputMetaAttribute("resultsoutput", null);
      }
      tmp = new ResultAction(displayName, resultsOutput, errorOutput);
      
      break;
    case 317: 
      tmp = new ReturnAction(displayName);
      break;
    case 252: 
      tmp = new ElseAction(displayName);
      break;
    case 266: 
      tmp = new GroupAction(displayName, true);
      break;
    case 212: 
      tmp = new BreakAction(displayName, stborPath);
      break;
    case 254: 
      // End transaction needs an end type; only "rollback" (trimmed, any case) makes it roll back
      // instead of commit. This check runs only for an action with a placeholder.
      if (endType == null) {
        fail("Missing <EndType> in <EndTransactionAction> " + displayName);
      }
      if (endType.trim().toLowerCase().equals("rollback")) {
        toCommitBool = false;
      }
      tmp = new EndTransactionAction(displayName, toCommitBool, resultsOutput, errorOutput);
      
      break;
    default: 
      fail("Incorrect stop token in parseResultElseReturnAction: stop token: " + caller);
    }
    // 426 "True" sets bindingResolved on a LeafAction and otherwise isExecuted, casting the action
    // to ContainerAction.
    if ((plainTextOnly != null) && (plainTextOnly.trim().equalsIgnoreCase("True"))) {
      if ((tmp instanceof LeafAction)) {
        ((LeafAction)tmp).bindingResolved = true;
      } else {
        ((ContainerAction)tmp).isExecuted = true;
      }
    }
    Action.replaceAction(old, tmp);
  }
  
  /**
   * Attribute 432 gives the type and 423 the name; the content is skipped in state 0 up to 316.
   * Defaults are "ResultSet" for the name and "Array" for the type.
   */
  private ResultSet parseResultSet()
    throws ZalrovanParseException
  {
    String displayName = null;
    String type = null;
    
    scanner.state = 1;
    
    token = scanner.getNextToken();
    while ((token.kind != 1208) && (token.kind != 1206)) {
      switch (token.kind)
      {
      case 432: 
        type = readTextValue();
        break;
      case 423: 
        displayName = readTextValue();
        break;
      default: 
        readTextValue();
      }
    }
    scanner.state = 0;
    if (token.kind != 1208)
    {
      for (token = scanner.getNextToken(); token.kind != 316; token = scanner.getNextToken()) {}
      token = scanner.getNextToken();
    }
    else
    {
      token = scanner.getNextToken();
    }
    if ((displayName == null) || (displayName.length() == 0)) {
      displayName = "ResultSet";
    }
    if ((type == null) || (type.length() == 0)) {
      type = "Array";
    }
    return new ResultSet(displayName, type);
  }
  
  /**
   * Registers an output reference found inside an action: 427 gives its display name, the content
   * is skipped in state 13 up to 320, and a new OutputMetaAttribute with text verb and no tags is
   * stored in appPaths for parseOutputMetaAttributes to fill. Without a display name nothing is
   * registered and null is returned. References that callers skip with skipUntil(320) are never
   * registered, so their bodies are discarded later.
   */
  private OutputMetaAttribute parseOutputMetaAttribute(String verb)
    throws ZalrovanParseException
  {
    String displayName = null;
    
    scanner.state = 1;
    
    token = scanner.getNextToken();
    while ((token.kind != 1208) && (token.kind != 1206)) {
      switch (token.kind)
      {
      case 427: 
        displayName = readTextValue();
        break;
      default: 
        readTextValue();
      }
    }
    if (token.kind == 1206)
    {
      scanner.state = 13;
      while (token.kind != 320) {
        token = scanner.getNextToken();
      }
    }
    scanner.state = 0;
    token = scanner.getNextToken();
    if (displayName == null) {
      return null;
    }
    OutputMetaAttribute output;
    appPaths.put(displayName, output = new OutputMetaAttribute(verb, null));
    return output;
  }
  
  /**
   * Attribute 417 names the action, 432 must be "javascript" (trimmed, any case; missing also
   * fails) and 426 sets bindingResolved. Content up to 323: 124 the script, 123 the attribute
   * named "scope" passed as scriptType, 119, 94 and 56 the outputs. The type check runs before the
   * placeholder lookup.
   */
  private void parseScriptAction()
    throws ZalrovanParseException
  {
    MetaAttribute scriptString = null;
    MetaAttribute scriptType = null;
    OutputMetaAttribute output = null;
    OutputMetaAttribute emptyOutput = null;
    OutputMetaAttribute escapedOutput = null;
    String displayName = null;
    String scope = null;
    String isInternal = null;
    
    scanner.state = 1;
    
    token = scanner.getNextToken();
    while ((token.kind != 1208) && (token.kind != 1206)) {
      switch (token.kind)
      {
      case 417: 
        displayName = readTextValue();
        statusMessage = ("Script Action: " + displayName);
        break;
      case 432: 
        scope = readTextValue();
        break;
      case 426: 
        isInternal = readTextValue();
        break;
      default: 
        readTextValue();
      }
    }
    scanner.state = 0;
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();return;
    }
    expectToken(1206);
    token = scanner.getNextToken();
    for (;;)
    {
      if (token.kind == 323)
      {
        scanner.state = 0;
        token = scanner.getNextToken();
        if (displayName == null) {
          return;
        }
        if (scope == null || !scope.trim().toLowerCase().equals("javascript")) {
          fail("The type of ScriptAction " + displayName + " is not JavaScript.");
        }
        Action old;
        if ((old = (Action)actions.get(displayName)) == null) {
          return;
        }
        ScriptAction action = new ScriptAction(displayName, scriptString, scriptType, output, emptyOutput, escapedOutput);
        if ((isInternal != null) && (isInternal.trim().equalsIgnoreCase("True"))) {
          action.bindingResolved = true;
        }
        Action.replaceAction(old, action);
        return;
      }
      switch (token.kind)
      {
      case 124: 
        scriptString = parseMetaAttribute("script", 322);
        break;
      case 123: 
        scriptType = parseMetaAttribute("scope", 321);
        break;
      case 119: 
        output = parseOutputMetaAttribute("resultsoutput");
        break;
      case 94: 
        emptyOutput = parseOutputMetaAttribute("noresultsoutput");
        break;
      case 56: 
        escapedOutput = parseOutputMetaAttribute("erroroutput");
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
  }
  
  /**
   * With a named "expr" attribute the script is a single tag holding the named attributes.
   * Otherwise the body up to 912 becomes the expression: 912 is pushed first so nested else-style
   * tags see a non-if block, the body is parsed with false, and both the closer and the stack top
   * are checked.
   */
  private MetaTag parseScriptMetaTag2(boolean isSimple, int caller)
    throws ZalrovanParseException
  {
    Vector exprValue = null;
    MetaAttribute exprAttr = null;
    Vector attributes = new Vector();
    
    scanner.state = 10;
    
    token = scanner.getNextToken();
    while (token.kind != 1206)
    {
      switch (token.kind)
      {
      case 1001: 
        exprValue = parseAttributeValue();
        break;
      case 1000: 
        String name = token.spelling;
        exprValue = parseAttributeValue();
        attributes.add(new MetaAttribute(name, exprValue));
        break;
      default: 
        fail("In parseScriptMetaTag(): unexpected TML ATTR token found: " + token.kind);
      }
    }
    scanner.state = caller;
    token = scanner.getNextToken();
    if ((exprAttr = findAttribute(attributes, "expr")) != null) {
      return new SimpleMetaTag(isSimple, "Script", attributes);
    }
    // Without an expr attribute the script body runs up to the closing </@SCRIPT> tag.
    stateStack.push(new Integer(912));
    switch (caller)
    {
    case 4: 
      exprValue = parseMetaTags(false, 4);
      break;
    case 6: 
      exprValue = parseMetaTags(false, 6);
      break;
    case 7: 
      exprValue = parseMetaTags(false, 7);
      break;
    case 20: 
      exprValue = parseMetaTags(false, 20);
      break;
    case 8: 
      exprValue = parseMetaTags(false, 8);
      break;
    case 9: 
      exprValue = parseMetaTags(false, 9);
      break;
    default: 
      fail("Invalid caller state in parseScriptMetaTag: " + caller);
    }
    // Checked before the pop, so a body ending on another block's closer fails here; the pop then
    // confirms that this script's 912 is on top.
    expectToken(912);
    
    int top = -1;
    try
    {
      top = ((Integer)stateStack.pop()).intValue();
    }
    catch (EmptyStackException e) {}
    if (top != 912) {
      fail("Nesting stack top is not </@SCRIPT> when finish parsing <@SCRIPT> block");
    }
    scanner.state = caller;
    
    token = scanner.getNextToken();
    
    attributes.addElement(new MetaAttribute("expr", exprValue));
    return new SimpleMetaTag(isSimple, "Script", attributes);
  }

    /**
     * Builds a simple tag: named (1000) and unnamed (1001) attributes are read in state 10, the
     * next token in returnState, and tagCode picks the tag name and which attributes unnamed
     * values fill, in order. Some codes return null to drop the tag: break and continue outside
     * loops, 727 and 775 outside error outputs, and 735, 814 and 881 when closing is true.
     */
    private MetaTag parseSimpleMetaTag2(boolean closing, int returnState, int tagCode) throws ZalrovanParseException {
        MetaTag tag = null;
        Vector attributes = new Vector();
        Vector noNameAttributes = new Vector();

        // The spelling is kept now because the token is replaced by the attribute reads; only
        // custom tags use it.
        String tagType = this.token.spelling;
        this.scanner.state = 10;
        this.token = this.scanner.getNextToken();

        MetaAttribute attr;
        // collect named (1000) and unnamed (1001) attributes until the tag end token (1206)
        while (this.token.kind != 1206) {
            switch (this.token.kind) {
                case 1000:
                    String name = this.token.spelling;
                    Vector value = parseAttributeValue();
                    attributes.add(new MetaAttribute(name, value));

                    continue;

                case 1001:
                    value = parseAttributeValue();
                    noNameAttributes.add(new MetaAttribute("no_name", value));
                    continue;

                default:
                    fail("In parseSimpleMetaTag(): unexpected TML ATTR token found: " +
                            this.token.kind);

                    continue;
            }
        }


        // The token after the tag end is read in the caller's state, so the surrounding content is
        // split as before.
        this.scanner.state = returnState;
        this.token = this.scanner.getNextToken();

        // build the node for the tag code; codes without a case become custom tags
        switch (tagCode) {
            case 701:
                tag = new SimpleMetaTag(closing, "Absrow", attributes);

                break;
            case 702:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }

                attr = findAttribute(attributes, "num");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "num");
                }
                tag = new SimpleMetaTag(closing, "Actionresult", attributes);
                break;

            case 703:
                attr = findAttribute(attributes, "array");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array");
                }

                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }
                tag = new SimpleMetaTag(closing, "Addrows", attributes);
                break;

            case 704:
                tag = new SimpleMetaTag(closing, "Appfile", attributes);

                break;

            case 705:
                tag = new SimpleMetaTag(closing, "Appfilename", attributes);

                break;

            case 706:
                tag = new SimpleMetaTag(closing, "Appfilepath", attributes);

                break;

            case 707:
                tag = new SimpleMetaTag(closing, "Appkey", attributes);

                break;

            case 708:
                tag = new SimpleMetaTag(closing, "Appname", attributes);

                break;

            case 709:
                tag = new SimpleMetaTag(closing, "Apppath", attributes);

                break;

            case 710:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Arg", attributes);
                break;

            case 711:
                tag = new SimpleMetaTag(closing, "Argnames", attributes);

                break;

            case 712:
                tag = new SimpleMetaTag(closing, "Array", attributes);

                break;

            case 713:
                attr = findAttribute(attributes, "char");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "char");
                }
                tag = new SimpleMetaTag(closing, "Ascii", attributes);
                break;

            case 714:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }

                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }
                tag = new SimpleMetaTag(closing, "Assign", attributes);
                break;

            case 715:
                attr = findAttribute(attributes, "name");
                if (attr == null)
                    getDefault(attributes, noNameAttributes, "name");
                tag = new SimpleMetaTag(closing, "Bind", attributes);
                break;

            case 716:

                // Break needs an open loop: it marks the innermost LoopFlag active, and outside
                // any loop it is dropped.
                if (this.loopFlags.empty()) {
                    return null;
                }
                LoopFlag loopFlag = (LoopFlag) this.loopFlags.peek();
                loopFlag.active = true;
                tag = new SimpleMetaTag(closing, "Break", attributes);
                break;

            case 717:
                // Calc's expression, named or the first unnamed value, gets QT tags around its
                // computed runs.
                attr = findAttribute(attributes, "expr");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "expr");
                    attr = findAttribute(attributes, "expr");
                }
                if (attr != null) insertQuoteTags(attr);
                tag = new SimpleMetaTag(closing, "Calc", attributes);
                break;

            case 718:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }

                attr = findAttribute(attributes, "method");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "method");
                }
                tag = new SimpleMetaTag(closing, "Callmethod", attributes);
                break;

            case 719:
                tag = new SimpleMetaTag(closing, "Cgi", attributes);

                break;

            case 720:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Cgiparam", attributes);
                break;

            case 721:
                tag = new SimpleMetaTag(closing, "Cgipath", attributes);

                break;

            case 722:
                attr = findAttribute(attributes, "code");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "code");
                }
                tag = new SimpleMetaTag(closing, "Char", attributes);
                break;

            case 723:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Choicelist", attributes);
                break;

            case 724:
                attr = findAttribute(attributes, "action");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "action");
                }

                attr = findAttribute(attributes, "type");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "type");
                }

                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Cipher", attributes);
                break;

            case 725:
                tag = new SimpleMetaTag(closing, "Classfile", attributes);

                break;

            case 726:
                tag = new SimpleMetaTag(closing, "Classfilepath", attributes);

                break;

            case 727:
                if (!(this.errorsEnabled)) {
                    return null;
                }
                tag = new ClearerrorsMetaTag(closing);
                break;

            case 728:
                attr = findAttribute(attributes, "num");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "num");
                }
                tag = new SimpleMetaTag(closing, "Col", attributes);
                break;

            case 730:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Column", attributes);
                break;

            case 732:
                tag = new SimpleMetaTag(closing, "Configpath", attributes);

                break;

            case 733:
                tag = new SimpleMetaTag(closing, "Connections", attributes);

                break;

            case 734:

                if (this.loopFlags.empty()) {
                    return null;
                }

                // Continue marks the innermost LoopFlag initialized; outside any loop it is
                // dropped.
                LoopFlag loopFlag1 = (LoopFlag) this.loopFlags.peek();
                loopFlag1.initialized = true;
                tag = new SimpleMetaTag(closing, "Continue", attributes);
                break;

            case 735:
                if (closing) {
                    return null;
                }
                attr = findAttribute(attributes, "type");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "type");
                }

                attr = findAttribute(attributes, "objectid");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "objectid");
                }
                // When objectid's level-1 text ends in ".tcf" after trimming and lower-casing,
                // that name must be a known TCF file; "Cart.TCF" is looked up as "cart.tcf".
                attr = findAttribute(attributes, "objectid");
                if (attr != null) {
                    String objectid = attr.getLevel1Text();
                    if (objectid != null) {
                        String tcfKey = objectid.trim().toLowerCase();
                        if (tcfKey.endsWith(".tcf") && !compileState.typeConverters.containsKey(tcfKey))
                            fail("TCF file " + objectid + " can not be found which is used by <@CREATEOBJECT> meta tag.");
                    }
                }

                tag = new SimpleMetaTag(closing, "Createobject", attributes);
                break;

            case 736:
                tag = new SimpleMetaTag(closing, "Crlf", attributes);

                break;

            case 737:
                tag = new SimpleMetaTag(closing, "Curcol", attributes);

                break;

            case 738:
                tag = new SimpleMetaTag(closing, "Currentaction", attributes);

                break;

            case 739:
                tag = new SimpleMetaTag(closing, "Currentdate", attributes);

                break;

            case 740:
                tag = new SimpleMetaTag(closing, "Currenttime", attributes);

                break;

            case 741:
                tag = new SimpleMetaTag(closing, "Currenttimestamp", attributes);

                break;

            case 742:
                tag = new SimpleMetaTag(closing, "Currow", attributes);

                break;

            case 743:
                tag = new SimpleMetaTag(closing, "Customtags", attributes);
                break;

            case 744:
                tag = new SimpleMetaTag(closing, "Datasourcestatus", attributes);

                break;

            case 745:
                attr = findAttribute(attributes, "date1");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "date1");
                }

                attr = findAttribute(attributes, "date2");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "date2");
                }
                tag = new SimpleMetaTag(closing, "Datediff", attributes);
                break;

            case 746:
                attr = findAttribute(attributes, "date");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "date");
                }
                tag = new SimpleMetaTag(closing, "Datetosecs", attributes);
                break;

            case 747:
                attr = findAttribute(attributes, "date");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "date");
                }

                attr = findAttribute(attributes, "days");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "days");
                }
                tag = new SimpleMetaTag(closing, "Days", attributes);
                break;

            case 749:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }

                attr = findAttribute(attributes, "type");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "type");
                }
                tag = new SimpleMetaTag(closing, "Define", attributes);
                break;

            case 750:
                attr = findAttribute(attributes, "array");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array");
                }
                tag = new SimpleMetaTag(closing, "Delrows", attributes);
                break;

            case 751:
                attr = findAttribute(attributes, "array");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array");
                }
                tag = new SimpleMetaTag(closing, "Distinct", attributes);
                break;

            case 752:
                tag = new SimpleMetaTag(closing, "Docs", attributes);

                break;

            case 753:
                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }
                tag = new SimpleMetaTag(closing, "Dom", attributes);
                break;

            case 754:
                tag = new SimpleMetaTag(closing, "Domain", attributes);

                break;

            case 755:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }
                tag = new SimpleMetaTag(closing, "Domdelete", attributes);
                break;


            case 758:
                tag = new SimpleMetaTag(closing, "Dq", attributes);

                break;

            case 759:
                attr = findAttribute(attributes, "date");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "date");
                }
                tag = new SimpleMetaTag(closing, "Dsdate", attributes);
                break;

            case 760:
                attr = findAttribute(attributes, "num");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "num");
                }
                tag = new SimpleMetaTag(closing, "Dsnum", attributes);
                break;

            case 761:
                attr = findAttribute(attributes, "time");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "time");
                }
                tag = new SimpleMetaTag(closing, "Dstime", attributes);
                break;

            case 762:
                attr = findAttribute(attributes, "ts");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "ts");
                }
                tag = new SimpleMetaTag(closing, "Dstimestamp", attributes);
                break;

            case 763:
                tag = new SimpleMetaTag(closing, "Dstype", attributes);

                break;

            case 764:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }

                attr = findAttribute(attributes, "attribute");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "attribute");
                }
                tag = new SimpleMetaTag(closing, "Elementattribute", attributes);
                break;

            case 765:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }
                tag = new SimpleMetaTag(closing, "Elementattributes", attributes);
                break;

            case 766:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }
                tag = new SimpleMetaTag(closing, "Elementname", attributes);
                break;

            case 767:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }
                tag = new SimpleMetaTag(closing, "Elementvalue", attributes);
                break;

            case 768:

                // An else is valid only directly inside an if body, where the nesting top is 908.
                // An else inside a loop block within an if sees the loop's code on top and fails.
                int tos = -1;
                try {
                    tos = ((Integer) this.stateStack.peek()).intValue();
                } catch (EmptyStackException ese) {
                }

                if (tos != 908) {
                    fail("<@ELSE> tag without open <@IF>");
                }

                checkElsePlacement(768);
                tag = new ElseMetaTag(closing);
                break;

            case 769:

                tos = -1;
                try {
                    tos = ((Integer) this.stateStack.peek()).intValue();
                } catch (EmptyStackException ese) {
                }

                if (tos != 908) {
                    fail("<@ELSEIF> tag without open <@IF>");
                }

                // As with else, but checkElsePlacement only checks that no else came before; the
                // condition is taken like an if's and gets QT tags.
                checkElsePlacement(769);

                attr = findAttribute(attributes, "expr");
                if (attr == null) {
                    if (noNameAttributes.size() > 0) {
                        attr = (MetaAttribute) noNameAttributes.remove(0);
                        attr.text = "expr";
                    } else {
                        attr = new MetaAttribute("expr", null);
                    }
                }


                insertQuoteTags(attr);

                tag = new ElseifMetaTag(attr, closing);
                break;

            case 770:

            case 772:


                tos = -1;
                try {
                    tos = ((Integer) this.stateStack.peek()).intValue();
                } catch (EmptyStackException ese) {
                }

                if (tos != 908) {
                    fail("<@ELSEIFEMPTY> tag without open <@IF>");
                }

                // Both codes are checked as elseif-style tags; 770 passes true and 772 false to
                // the constructor.
                checkElsePlacement(770);

                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    if (noNameAttributes.size() > 0) {
                        attr = (MetaAttribute) noNameAttributes.remove(0);
                        attr.text = "value";
                    } else {
                        attr = new MetaAttribute("value", null);
                    }
                }


                if (tagCode == 770) {
                    tag = new ElseifemptyMetaTag(attr, closing, true);
                } else {
                    tag = new ElseifemptyMetaTag(attr, closing, false);
                }
                break;

            case 771:

                tos = -1;
                try {
                    tos = ((Integer) this.stateStack.peek()).intValue();
                } catch (EmptyStackException ese) {
                }

                if (tos != 908) {
                    fail("<@ELSEIFEQUAL> tag without open <@IF>");
                }

                checkElsePlacement(771);

                attr = findAttribute(attributes, "value1");
                if (attr == null) {
                    if (noNameAttributes.size() > 0) {
                        attr = (MetaAttribute) noNameAttributes.remove(0);
                        attr.text = "value1";
                    } else {
                        attr = new MetaAttribute("value1", null);
                    }
                }


                // value2 follows the same named-then-positional order as value1.
                MetaAttribute value2 = findAttribute(attributes, "value2");
                if (value2 == null) {
                    if (noNameAttributes.size() > 0) {
                        value2 = (MetaAttribute) noNameAttributes.remove(0);
                        value2.text = "value2";
                    } else {
                        value2 = new MetaAttribute("value2", null);
                    }
                }


                tag = new ElseifequalMetaTag(attr, value2, closing);
                break;

            case 773:
                attr = findAttribute(attributes, "command");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "command");
                }
                tag = new SimpleMetaTag(closing, "Email", attributes);
                break;

            case 774:
                attr = findAttribute(attributes, "command");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "command");
                }
                tag = new SimpleMetaTag(closing, "Emailsession", attributes);
                break;

            case 775:
                if (!(this.errorsEnabled)) {
                    return null;
                }
                attr = findAttribute(attributes, "part");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "part");
                }
                tag = new SimpleMetaTag(closing, "Error", attributes);
                break;

            case 779:
                // Records the Exit for the body being parsed; see the exiting field.
                this.exiting = true;
                tag = new SimpleMetaTag(closing, "Exit", attributes);
                break;

            case 782:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Format", attributes);
                break;

            case 783:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Getparam", attributes);
                break;

            case 784:
                tag = new SimpleMetaTag(closing, "Httpreasonphrase", attributes);

                break;

            case 785:
                tag = new SimpleMetaTag(closing, "Httpstatuscode", attributes);

                break;

            case 790:
                attr = findAttribute(attributes, "file");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "file");
                }
                // Every file tag inside the include path gets the suffix 2.
                renameLegacyFileTagsIn(findAttribute(attributes, "file"));
                tag = new SimpleMetaTag(closing, "Include", attributes);
                break;

            case 791:
                attr = findAttribute(attributes, "array1");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array1");
                }

                attr = findAttribute(attributes, "array2");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array2");
                }
                tag = new SimpleMetaTag(closing, "Intersect", attributes);
                break;

            case 792:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Isalpha", attributes);
                break;

            case 793:
                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }
                tag = new SimpleMetaTag(closing, "Isdate", attributes);
                break;

            case 794:
                tag = new SimpleMetaTag(closing, "Ismetastacktrace", attributes);

                break;

            case 795:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }
                tag = new SimpleMetaTag(closing, "Isnullobject", attributes);
                break;

            case 796:
                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }
                tag = new SimpleMetaTag(closing, "Isnum", attributes);
                break;

            case 797:
                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }
                tag = new SimpleMetaTag(closing, "Istime", attributes);
                break;

            case 798:
                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }
                tag = new SimpleMetaTag(closing, "Istimestamp", attributes);
                break;

            case 799:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "chars");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "chars");
                }
                tag = new SimpleMetaTag(closing, "Keep", attributes);
                break;

            case 800:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "numchars");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "numchars");
                }
                tag = new SimpleMetaTag(closing, "Left", attributes);
                break;

            case 801:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Length", attributes);
                break;

            case 803:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "findstr");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "findstr");
                }
                tag = new SimpleMetaTag(closing, "Locate", attributes);
                break;

            case 804:
                attr = findAttribute(attributes, "message");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "message");
                }
                tag = new SimpleMetaTag(closing, "Logmessage", attributes);
                break;

            case 805:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Lower", attributes);
                break;

            case 806:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Ltrim", attributes);
                break;

            case 807:
                attr = findAttribute(attributes, "path1");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "path1");
                }

                attr = findAttribute(attributes, "path2");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "path2");
                }
                MetaAttribute path1 = findAttribute(attributes, "path1");
                MetaAttribute path2 = findAttribute(attributes, "path2");
                // path2's file tags are renamed only when path1 contains a Webroot tag.
                if (path1 != null && path1.hasSimpleTag("Webroot")) {
                    renameLegacyFileTagsIn(path2);
                }
                tag = new SimpleMetaTag(closing, "Makepath", attributes);
                break;

            case 809:
                tag = new SimpleMetaTag(closing, "Maxrows", attributes);

                break;

            case 810:
                tag = new SimpleMetaTag(closing, "Metaobjecthandlers", attributes);

                break;

            case 811:
                tag = new SimpleMetaTag(closing, "Metastacktrace", attributes);

                break;

            case 812:
                tag = new SimpleMetaTag(closing, "Mimeboundary", attributes);

                break;

            case 813:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }

                attr = findAttribute(attributes, "step");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "step");
                }
                tag = new SimpleMetaTag(closing, "Nextval", attributes);
                break;

            case 814:
                if (closing) {
                    return null;
                }
                tag = new SimpleMetaTag(closing, "Nullobject", attributes);
                break;

            case 815:
                tag = new SimpleMetaTag(closing, "Numaffected", attributes);

                break;

            case 816:
                tag = new SimpleMetaTag(closing, "Numcols", attributes);

                break;

            case 817:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }
                tag = new SimpleMetaTag(closing, "Numobjects", attributes);
                break;

            case 818:
                tag = new SimpleMetaTag(closing, "Numrows", attributes);

                break;

            case 819:
                attr = findAttribute(attributes, "object");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "object");
                }

                attr = findAttribute(attributes, "num");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "num");
                }
                tag = new SimpleMetaTag(closing, "Objectat", attributes);
                break;

            case 821:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "chars");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "chars");
                }
                tag = new SimpleMetaTag(closing, "Omit", attributes);
                break;

            case 822:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "numchars");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "numchars");
                }
                tag = new SimpleMetaTag(closing, "Pad", attributes);
                break;

            case 823:
                tag = new SimpleMetaTag(closing, "Platform", attributes);

                break;

            case 824:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Postarg", attributes);
                break;

            case 825:
                tag = new SimpleMetaTag(closing, "Postargnames", attributes);

                break;

            case 826:
                tag = new SimpleMetaTag(closing, "Product", attributes);

                break;

            case 827:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }

                attr = findAttribute(attributes, "scope");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "scope");
                }
                tag = new SimpleMetaTag(closing, "Purge", attributes);
                break;

            case 828:
                tag = new SimpleMetaTag(closing, "Purgecache", attributes);

                break;

            case 829:
                tag = new SimpleMetaTag(closing, "Purgeresults", attributes);

                break;

            case 830:
                attr = findAttribute(attributes, "high");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "high");
                }

                attr = findAttribute(attributes, "low");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "low");
                }
                tag = new SimpleMetaTag(closing, "Random", attributes);
                break;

            case 831:
                attr = findAttribute(attributes, "expr");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "expr");
                }

                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "type");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "type");
                }
                tag = new SimpleMetaTag(closing, "Regex", attributes);
                break;

            case 832:
                tag = new SimpleMetaTag(closing, "Reloadconfig", attributes);

                break;

            case 833:
                tag = new SimpleMetaTag(closing, "Reloadcustomtags", attributes);

                break;

            case 834:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "findstr");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "findstr");
                }

                attr = findAttribute(attributes, "replacestr");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "replacestr");
                }
                tag = new SimpleMetaTag(closing, "Replace", attributes);
                break;

            case 835:
                tag = new SimpleMetaTag(closing, "Results", attributes);

                break;

            case 836:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "numchars");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "numchars");
                }
                tag = new SimpleMetaTag(closing, "Right", attributes);
                break;

            case 838:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Rtrim", attributes);
                break;

            case 840:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Searcharg", attributes);
                break;

            case 841:
                tag = new SimpleMetaTag(closing, "Searchargnames", attributes);

                break;

            case 842:
                attr = findAttribute(attributes, "secs");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "secs");
                }
                tag = new SimpleMetaTag(closing, "Secstodate", attributes);
                break;

            case 843:
                attr = findAttribute(attributes, "secs");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "secs");
                }
                tag = new SimpleMetaTag(closing, "Secstotime", attributes);
                break;

            case 844:
                attr = findAttribute(attributes, "secs");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "secs");
                }
                tag = new SimpleMetaTag(closing, "Secstots", attributes);
                break;

            case 845:
                tag = new SimpleMetaTag(closing, "Servername", attributes);

                break;

            case 846:
                tag = new SimpleMetaTag(closing, "Serverstatus", attributes);

                break;

            case 847:
                tag = new SimpleMetaTag(closing, "Sessionid", attributes);

                break;

            case 848:
                tag = new SimpleMetaTag(closing, "Setcookies", attributes);

                break;

            case 849:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }

                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }
                tag = new SimpleMetaTag(closing, "Setparam", attributes);
                break;

            case 854:
                attr = findAttribute(attributes, "array");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array");
                }
                tag = new SimpleMetaTag(closing, "Sort", attributes);
                break;

            case 855:
                tag = new SimpleMetaTag(closing, "Sq", attributes);

                break;

            case 856:
                tag = new SimpleMetaTag(closing, "Sql", attributes);

                break;

            case 857:
                tag = new SimpleMetaTag(closing, "Startrow", attributes);

                break;

            case 859:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }

                attr = findAttribute(attributes, "start");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "start");
                }

                attr = findAttribute(attributes, "numchars");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "numchars");
                }
                tag = new SimpleMetaTag(closing, "Substring", attributes);
                break;

            case 860:
                tag = new SimpleMetaTag(closing, "Throwerror", attributes);

                break;

            case 861:
                tag = new SimpleMetaTag(closing, "Timer", attributes);

                break;

            case 862:
                attr = findAttribute(attributes, "time");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "time");
                }
                tag = new SimpleMetaTag(closing, "Timetosecs", attributes);
                break;

            case 863:
                tag = new SimpleMetaTag(closing, "Tmpfilename", attributes);

                break;

            case 864:
                attr = findAttribute(attributes, "ts");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "ts");
                }
                tag = new SimpleMetaTag(closing, "Togmt", attributes);
                break;

            case 865:
                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "value");
                }

                attr = findAttribute(attributes, "chars");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "chars");
                }
                tag = new SimpleMetaTag(closing, "Tokenize", attributes);
                break;

            case 866:
                tag = new SimpleMetaTag(closing, "Totalrows", attributes);

                break;

            case 867:
                attr = findAttribute(attributes, "array");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array");
                }
                tag = new SimpleMetaTag(closing, "Transpose", attributes);
                break;

            case 868:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Trim", attributes);
                break;

            case 869:
                attr = findAttribute(attributes, "ts");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "ts");
                }
                tag = new SimpleMetaTag(closing, "Tstosecs", attributes);
                break;

            case 870:
                attr = findAttribute(attributes, "array1");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array1");
                }

                attr = findAttribute(attributes, "array2");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "array2");
                }
                tag = new SimpleMetaTag(closing, "Union", attributes);
                break;

            case 871:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Upper", attributes);
                break;

            case 872:
                attr = findAttribute(attributes, "location");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "location");
                }
                tag = new SimpleMetaTag(closing, "Url", attributes);
                break;

            case 873:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Urldecode", attributes);
                break;

            case 874:
                attr = findAttribute(attributes, "str");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "str");
                }
                tag = new SimpleMetaTag(closing, "Urlencode", attributes);
                break;

            case 875:
                tag = new SimpleMetaTag(closing, "Userreference", attributes);

                break;

            case 876:
                tag = new SimpleMetaTag(closing, "Userreferenceargument", attributes);

                break;

            case 877:
                tag = new SimpleMetaTag(closing, "Userreferencecookie", attributes);

                break;

            case 878:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Var", attributes);
                break;

            case 879:
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }

                attr = findAttribute(attributes, "attribute");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "attribute");
                }
                tag = new SimpleMetaTag(closing, "Varinfo", attributes);
                break;

            case 880:
                attr = findAttribute(attributes, "scope");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "scope");
                }
                tag = new SimpleMetaTag(closing, "Varnames", attributes);
                break;

            case 881:
                if (closing) {
                    return null;
                }
                attr = findAttribute(attributes, "name");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "name");
                }
                tag = new SimpleMetaTag(closing, "Varparam", attributes);
                break;

            case 882:
                tag = new SimpleMetaTag(closing, "Version", attributes);

                break;

            case 883:
                tag = new SimpleMetaTag(closing, "Visitorid", attributes);

                break;

            case 884:
                tag = new SimpleMetaTag(closing, "Webroot", attributes);

                break;

            case 886:
                tag = new SimpleMetaTag(closing, "Xslt", attributes);

                break;

            default:

                // Custom tag: a leading "<@" is cut from the spelling and the rest lower-cased, so
                // "<@MyTag" gives "mytag"; this is the only construction with a fourth argument,
                // true.
                if (tagType.startsWith("<@")) {
                    tagType = tagType.substring(2);
                }

                return new SimpleMetaTag(closing, tagType.toLowerCase(), attributes, true);
        }


        return tag;
    }

	/*
	 * Parse a bracketed list of names, dropping any prefix up to the first '.'.
	 * 
	 * <b>Token flow</b> : calling <code>getNextToken</code>, in the end, the next
	 * token to be processed should be returned.
	 */
	private Vector parseNameList() throws ZalrovanParseException {
		// Each kind-137 element's text loses any prefix up to and including the first dot, so
		// "dbo.Orders" gives "Orders" and "a.b.c" gives "b.c". Empty values are skipped; the list
		// ends at 337, and a self-closing list gives an empty vector.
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
		// Entry point for a TAF file after init, with token on the root kind 140. Attribute 407
		// "True" sets debugEnabled; kind 113 holds the action tree, built with the program as the
		// current implementation. Then actions, data sources and outputs are parsed in that order,
		// each under its own currentState for error hints, and the file must end with 338 then
		// 1203.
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
		if (flagValue != null && flagValue.trim().equalsIgnoreCase("True")) {
			flagged = true;
		}

		scanner.state = 0;
		token = scanner.getNextToken();
		// Elements of kind 32 and 7 before the structure are skipped whole, in any order and
		// number.
		while (token.kind == 32 || token.kind == 7) {
			if (token.kind == 32) {
				skipUntil(232);
			} else {
				skipUntil(207);
			}
		}

		// compileState.implementation must be the program before parseAction runs, so the
		// top-level placeholders and their flags belong to it.
		currentState = 1;
		TafProgram program = new TafProgram();
		compileState.implementation = program;
		Vector actionList = new Vector();
		expectToken(113);
		scanner.state = 12;
		token = scanner.getNextToken();
		scanner.state = 0;
		// A self-closing structure leaves the program without children, and parseActions then
		// finds no placeholders to replace.
		if (token.kind != 1208) {
			expectToken(1206);
			token = scanner.getNextToken();
			while (token.kind == 2) {
				Action action = parseAction();
				actionList.add(action);
				action.parent = program;
			}
			expectToken(311);
		}
		program.children = actionList;
		scanner.state = 0;
		token = scanner.getNextToken();
		program.parent = null;
		program.debugEnabled = flagged;

		// statusMessage keeps the last action name through the actions section; it is cleared
		// before the data source section so hints there name no action.
		currentState = 2;
		parseActions();
		currentState = 3;
		statusMessage = null;
		parseDataSource();
		currentState = 4;
		parseOutputMetaAttributes();
		currentState = 0;

		expectToken(338);
		scanner.state = 0;
		token = scanner.getNextToken();
		expectToken(1203);

		// The file, class and package names come from the compile state (CompileState.resolve).
		program.sourceFileName = compileState.fileName;
		program.compiledFileName = compileState.javaPath;
		program.packageName = compileState.packageName;
		program.className = compileState.className;
		program.qualifiedClassName = compileState.qualifiedName;
		program.applicationFileName = CompilerHelper.toUnixStylePath(compileState.relativePath);
		return program;
	}

	/*
	 * Parse a TCF program: the header attributes, the single class definition with
	 * its method definitions and implementations, and the following sections.
	 */
	public final TcfProgram parseTcf() throws ZalrovanParseException {
		// Entry point for a TCF file after init, with token on kind 141. After the same header
		// handling it requires a non-empty 21 element holding a non-empty 20 class definition;
		// inside, up to 220, come method definitions (91 with kind-87 children), two
		// implementation wrappers (99, 100) and skipped parts (92, 155). Actions of all methods
		// share one name map, so a name repeated across methods leaves only the last placeholder
		// reachable.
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
		// A self-closing element fails here, so a class definition is always required.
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
					// A present list always becomes an array, empty when no method has a name.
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
				implementation = parseImplementationBlock(297);
				break;
			case 100:
				otherImplementation = parseImplementationBlock(298);
				break;
			case 155:
				skipUntil(353);
				break;
			default:
				token = scanner.getNextToken();
			}
		}

		// Only one class definition is read: the token after 220 must be 221.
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
		program.sourceFileName = compileState.fileName;
		program.compiledFileName = compileState.javaPath;
		program.packageName = compileState.packageName;
		program.className = compileState.className;
		program.qualifiedClassName = compileState.qualifiedName;
		program.classFileName = CompilerHelper.toUnixStylePath(compileState.relativePath);
		program.debugEnabled = flagged;
		return program;
	}

	/*
	 * Parse a single value item. Returns null when it has no name.
	 * 
	 * <b>Token flow</b> : calling <code>getNextToken</code>, in the end, the next
	 * token to be processed should be returned.
	 */
	private ValueItem parseValueItem() throws ZalrovanParseException {
		// Content up to 346 gives 92 name, 147 value, 114 quote value and 74 include-if-empty as
		// meta attributes; 95 is skipped. Only the name is required.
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
		// Repeated kind-148 items up to 347; nulls are dropped and a self-closing list gives an
		// empty vector, which parseDBAction rejects for insert and update.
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
		// Content up to 350: 92 name and 147 value; both must be present for an item.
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
		// Kind-152 items up to 351; returns null for a self-closing list or when no item has both
		// parts.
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

		if (items.size() == 0) {
			return null;
		} else {
			VariableItem variables[] = new VariableItem[items.size()];
			items.copyInto(variables);
			return variables;
		}
	}

	/**
	 * Attribute 416 gives the file-exists rule. Content up to 356: 92 name, 38 data, 61 file name
	 * variable; 83 and 84 are skipped. A missing name gives null before the rule is checked;
	 * otherwise the rule must be present and, trimmed and lower-cased, maps "append" to 1,
	 * "overwrite" to 2 and "error" to 3, so " Overwrite " gives 2; anything else fails.
	 */
	private WriteFileAction parseWriteFileAction() throws ZalrovanParseException {
		// scan FileExistsRule value
		String ruleString = null;
		MetaAttribute name = null;
		MetaAttribute data = null;
		MetaAttribute fileNameVariable = null;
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

		if (name == null) {
			return null;
		}

		if (ruleString == null) {
			fail("In FileAction WriteFile element. The FileExistsRule attribute is not seen.");
		}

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

		// Precondition: state 1 with the token on an attribute name. The value is read in state 2,
		// where 601 means an empty value, and state 1 is restored to read the next attribute or
		// the tag end. On 1206 or 1208 it reads nothing and returns "", so attribute loops test
		// for those first; a missing and an empty attribute look the same to callers.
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

	/**
	 * Removes the innermost ifStack entry when an if block closes; an empty stack is ignored.
	 */
	private void popScope() {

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
			return new LoopFlag(true);
		}
	}

	// Appends "2" to an Appfile/Appfilepath/Classfile/Classfilepath tag that
	// directly follows a Webroot tag.
	private static void renameLegacyFileTags(Vector tags) {
		// Example: [Webroot, Appfile, Appfile] becomes [Webroot, Appfile2, Appfile], because the
		// flag is cleared after every tag that is not Webroot, string tags included, so [Webroot,
		// " ", Appfile] stays as is. Adding the int 2 to the name appends the character "2".
		int size = tags.size();
		boolean fileTags = false;
		for (int n = 0; n < size; n++) {
			MetaTag tag = (MetaTag) tags.elementAt(n);
			if (tag instanceof SimpleMetaTag) {
				SimpleMetaTag myTag = (SimpleMetaTag) tag;
				if (myTag.tagName.equals("Webroot")) {
					fileTags = true;
					continue;
				}
				if (!fileTags) {
					continue;
				}
				if (myTag.tagName.equals("Appfile") || myTag.tagName.equals("Appfilepath") || myTag.tagName.equals("Classfile")
						|| myTag.tagName.equals("Classfilepath")) {
					myTag.tagName += 2;
				}
			}
			fileTags = false;
		}
	}

	// Appends "2" to every Appfile/Appfilepath/Classfile/Classfilepath tag of the
	// attribute.
	private void renameLegacyFileTagsIn(MetaAttribute attribute) {
		// Unlike renameLegacyFileTags no Webroot tag is needed; callers decide when it applies. A
		// null attribute is ignored.
		if (attribute == null) {
			return;
		}
		Vector tags = attribute.tags;
		int size = tags.size();
		for (int n = 0; n < size; n++) {
			MetaTag tag = (MetaTag) tags.elementAt(n);
			if (tag instanceof SimpleMetaTag) {
				SimpleMetaTag myTag = (SimpleMetaTag) tag;
				if (myTag.tagName.equals("Appfile") || myTag.tagName.equals("Appfilepath") || myTag.tagName.equals("Classfile")
						|| myTag.tagName.equals("Classfilepath")) {
					myTag.tagName += 2;
				}
			}
		}
	}

	// Skip all tokens until finding the specified token and move on.
	private void skipUntil(int tokenKind) throws ZalrovanParseException {
		// Consumes an element without parsing it. After a non-self-closing opening tag every token
		// is read in state 13 until tokenKind; the token after it, or after the self-closing end,
		// is read in state 0 and left current.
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

	/**
	 * Records a warning in compileState.report with the same location data as fail and returns, so
	 * parsing goes on.
	 */
	private void reportError(String text) {
		ZalrovanParseException e = new ZalrovanParseException(text);
		annotateError(e);
		compileState.report.addException(ReportDetail.TYPE_WARNING, e);
	}

}
