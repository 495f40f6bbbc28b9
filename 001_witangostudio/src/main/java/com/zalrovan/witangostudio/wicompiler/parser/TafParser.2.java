package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.ActionRef;
import com.zalrovan.witangostudio.wicompiler.AST.CallMethodAction;
import com.zalrovan.witangostudio.wicompiler.AST.CallParameterItem;
import com.zalrovan.witangostudio.wicompiler.AST.CallParameterValue;
import com.zalrovan.witangostudio.wicompiler.AST.CallParameterVariable;
import com.zalrovan.witangostudio.wicompiler.AST.DebugMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.DominsertMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.DomreplaceMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ExcludeMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ExtBranchAction1;
import com.zalrovan.witangostudio.wicompiler.AST.ExtBranchAction2;
import com.zalrovan.witangostudio.wicompiler.AST.GroupAction;
import com.zalrovan.witangostudio.wicompiler.AST.IfemptyMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.IfequalMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.IntBranchAction;
import com.zalrovan.witangostudio.wicompiler.AST.LoopFlag;
import com.zalrovan.witangostudio.wicompiler.AST.LoopMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MethodResult;
import com.zalrovan.witangostudio.wicompiler.AST.ObjectInstance;
import com.zalrovan.witangostudio.wicompiler.AST.OutputMetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.StringMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.WhileMetaTag;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileState;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;

import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class TafParser implements WiParser {

	private TafScanner scanner;
	private Token token;
	private Hashtable actions;
	private Hashtable appPaths;
	private Hashtable actionLists;
	private CompileState compileState;
	private Stack stateStack;
	private Stack loopFlags;
	private boolean exiting;
	private Stack ifStack;
	private boolean errorsEnabled;
	private String statusMessage;

	/**
	 * Parses a block tag's opening attributes, its body and its closing tag. For each tag kind it
	 * pushes one entry on stateStack, and for looping kinds one LoopFlag. Both are popped before
	 * returning, so the stacks are balanced again for the caller, even when the result is null.
	 */
	private MetaTag parseBlockMetaTag(boolean insClosingTag, int callerState, int tagName,
			boolean nestedClosingTags) throws ZalrovanParseException {
		Vector attrs = new Vector<>();
		Vector no_name_attrs = new Vector<>();
		Vector tags = null;
		// State 10 reads the opening tag as attributes. Named attributes keep their name; unnamed
		// ones are kept in order under "no_name" for the positional fallbacks below.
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
		// The caller's state is restored before reading the first body token.
		scanner.state = callerState;
		token = scanner.getNextToken();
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

		int state;
		try {
			// Nested block tags pop their own entries first, so the top entry is the one pushed
			// above. It names the closing token kind expected here. An empty stack gives -1.
			state = ((Integer) stateStack.pop()).intValue();
		} catch (EmptyStackException ex) {
			state = -1;
		}
		expectToken(state);

		// The closing tag was read in the body's state; the caller's state is set again before
		// reading past it.
		scanner.state = callerState;
		token = scanner.getNextToken();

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
			LoopFlag err_flag = popLoopFlag();
			// The Errors loop body is still parsed and its flag popped, but the tag is dropped
			// when errors are disabled.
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
			// Balances the ifStack push made for the three if kinds.
			popIfStack();
			MetaAttribute attr_value;
			if ((attr_value = findAttribute(attrs, "value")) == null) {
				if (no_name_attrs.size() > 0) {
					attr_value = (MetaAttribute) no_name_attrs.remove(0);
					attr_value.name = "value";
				} else
					attr_value = new MetaAttribute("value", null);
			}
			if (tagName == 787)
				return new IfemptyMetaTag(attr_value, tags, insClosingTag, true);
			return new IfemptyMetaTag(attr_value, tags, insClosingTag, false);
		}
		case 788: {
			popIfStack();
			MetaAttribute attr_value1;
			// Positional fallback. A named value1 or value2 wins; otherwise each takes the next
			// unnamed attribute in order. With two unnamed attributes, value1 gets the first and
			// value2 the second. If value1 is named, value2 gets the first unnamed one. A missing
			// value becomes an attribute with null tags.
			if ((attr_value1 = findAttribute(attrs, "value1")) == null) {
				if (no_name_attrs.size() > 0) {
					attr_value1 = (MetaAttribute) no_name_attrs.remove(0);
					attr_value1.name = "value1";
				} else
					attr_value1 = new MetaAttribute("value1", null);
			}
			MetaAttribute attr_value2;
			if ((attr_value2 = findAttribute(attrs, "value2")) == null) {
				if (no_name_attrs.size() > 0) {
					attr_value2 = (MetaAttribute) no_name_attrs.remove(0);
					attr_value2.name = "value2";
				} else
					attr_value2 = new MetaAttribute("value2", null);
			}
			return new IfequalMetaTag(attr_value1, attr_value2, tags, insClosingTag);
		}
		case 820: {
			LoopFlag obj_flag = popLoopFlag();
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
			if ((attr_expr = findAttribute(attrs, "expr")) == null) {
				getDefault(attrs, no_name_attrs, "expr");
				// Looked up again so an attribute that getDefault may have added is used.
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

	private void parseBranchAction() throws ZalrovanParseException {
		String flagValue = null;
		String actionName = null;
		String disabledValue = null;
		String targetName = null;
		boolean flag = false;
		MetaAttribute documentAttr = null;
		// Attributes run until 1208, which has no body, or 1206, which has a body ending at 211.
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1208 && token.kind != 1206) {
			switch (token.kind) {
			case 417:
				actionName = readAttribute();
				statusMessage = "Branch Action: " + actionName;
				break;
			case 418:
				flagValue = readAttribute();
				break;
			case 426:
				disabledValue = readAttribute();
				break;
			default:
				readAttribute();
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
					targetName = readElementText(201);
					break;
				case 48:
					documentAttr = parseElementAttribute("documentname", 248);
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
		// Steps past the last token in both forms, so the next element starts clean.
		token = scanner.getNextToken();
		// Without a name, a target or document, or a registered action, the element is consumed
		// and nothing is replaced.
		if (actionName == null)
			return;
		// Only "true", ignoring case and surrounding blanks, sets the flag.
		if (flagValue != null && flagValue.trim().toLowerCase().equals("true"))
			flag = true;
		if (targetName == null && documentAttr == null)
			return;
		Action action;
		if ((action = (Action) actions.get(actionName)) == null)
			return;
		if (documentAttr == null) {
			// branch within the current file
			String key = (String.valueOf(compileState.currentPath) + "." + targetName).toLowerCase();
			if (!compileState.branchTypes.containsKey(key))
				compileState.branchTypes.put(key, "int");
			IntBranchAction branch = new IntBranchAction(actionName, targetName, flag);
			if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
				branch.disabled = true;
			Action.replace(action, branch);
			return;
		}
		((ActionRef) action).owner.hasExternalBranch = true;
		int size = documentAttr.tags.size();
		boolean appRelative = false;
		MetaTag tag = null;
		// Appfilepath only marks the path as app-relative. Any part that is neither a string nor
		// Cgipath makes the document name known only at run time. After the loop, tag is the last
		// part; only a string there gives a static target, and an empty tag list replaces nothing.
		for (int n = 0; n < size; n++) {
			if (isSimpleTagNamed(tag = (MetaTag) documentAttr.tags.elementAt(n), "Appfilepath")) {
				appRelative = true;
			} else if (!(tag instanceof StringMetaTag) && !isSimpleTagNamed(tag, "Cgipath")) {
				// document name only known at run time
				if (targetName != null)
					compileState.branchTypes.put(targetName.toLowerCase(), "dyn");
				ExtBranchAction2 branch = new ExtBranchAction2(actionName, targetName, documentAttr, flag);
				if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
					branch.disabled = true;
				Action.replace(action, branch);
				return;
			}
		}
		if (tag instanceof StringMetaTag) {
			String path;
			// A blank path replaces nothing.
			if ((path = ((StringMetaTag) tag).text.trim()).length() == 0)
				return;
			String resolvedPath;
			if (appRelative)
				resolvedPath = resolveAppPath(compileState.appFilePath, path);
			else
				resolvedPath = normalizePath(path, new Stack());
			if (targetName != null) {
				String key = (String.valueOf(resolvedPath) + "." + targetName).toLowerCase();
				compileState.branchTypes.put(key, "ext");
			}
			ExtBranchAction1 branch = new ExtBranchAction1(actionName, targetName, resolvedPath, flag);
			if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
				branch.disabled = true;
			Action.replace(action, branch);
		}
	}

	private void parseBuilderAction(int stopToken) throws ZalrovanParseException {
		GroupAction groupAction = null;
		String actionName = null;
		String disabledValue = null;
		scanner.state = 1;
		token = scanner.getNextToken();
		while (token.kind != 1208 && token.kind != 1206) {
			switch (token.kind) {
			case 417:
				actionName = readAttribute();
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
				disabledValue = readAttribute();
				break;
			default:
				readAttribute();
				break;
			}
		}
		if (token.kind != 1208) {
			expectToken(1206);
			// State 13 skips the builder body token by token up to stopToken.
			scanner.state = 13;
			// the builder's content is skipped
			while (token.kind != stopToken)
				token = scanner.getNextToken();
		}
		scanner.state = 0;
		token = scanner.getNextToken();
		if (actionName == null)
			return;
		Action action;
		if ((action = (Action) actions.get(actionName)) == null)
			return;
		// Both builder kinds become the same non-disabled GroupAction.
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
			groupAction.groupDisabled = true;
		Action.replace(action, groupAction);
	}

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
				actionName = readAttribute();
				statusMessage = "Call Method Action: " + actionName;
				break;
			case 422:
				methodName = readAttribute();
				break;
			case 426:
				disabledValue = readAttribute();
				break;
			default:
				readAttribute();
				break;
			}
		}
		scanner.state = 0;
		// The form without a body never yields an action.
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
				objectPath = readElementText(294);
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
		// All four parts are required, or the placeholder action stays as it is.
		if (actionName == null || methodName == null || objectPath == null || instance == null)
			return;
		Action action;
		if ((action = (Action) actions.get(actionName)) == null)
			return;
		((ActionRef) action).owner.hasCallMethod = true;
		// The prefix check is case-sensitive.
		boolean tcfObject = objectPath.startsWith("TCF://");
		CallMethodAction callAction = new CallMethodAction(actionName, methodName,
				resolveObjectInstance(objectPath, actionName), instance, result, items, resultsOutput, errorOutput,
				tcfObject);
		if (disabledValue != null && disabledValue.trim().equalsIgnoreCase("True"))
			callAction.disabled = true;
		Action.replace(action, callAction);
	}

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
				paramType = readAttribute();
				break;
			case 424:
				paramKind = readAttribute();
				break;
			case 432:
				paramId = readAttribute();
				break;
			default:
				readAttribute();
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
				// State 12 reads only to the end of the opening tag; its attributes are not used.
				scanner.state = 12;
				token = scanner.getNextToken();
				scanner.state = 0;
				if (token.kind != 1208) {
					expectToken(1206);
					token = scanner.getNextToken();
					while (token.kind != 215) {
						switch (token.kind) {
						case 147:
							// Only the first value element of either kind is kept; later ones are
							// skipped whole.
							if (value == null)
								value = parseElementAttribute("value", 345);
							else
								skipUntil(345);
							break;
						case 154:
							if (value == null)
								value = parseElementAttribute("value", 352);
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
				// Index 0 and 1 are read below, so this result needs at least two entries.
				variableAttrs = (MetaAttribute[]) parseObjectOrMethodResult(216);
				break;
			case 47:
				direction = readElementText(247);
				break;
			case 92:
				nameAttr = parseElementAttribute("name", 291);
				break;
			default:
				token = scanner.getNextToken();
				break;
			}
		}
		scanner.state = 0;
		token = scanner.getNextToken();
		// Without a name the parameter is dropped, and the caller then skips it.
		if (nameAttr == null)
			return null;
		if (direction == null)
			direction = "InBound";
		if (valueAttr == null && variableAttrs == null)
			return null;
		// When both are present, the variable form wins over the value form.
		if (variableAttrs != null)
			return new CallParameterVariable(paramId, paramType, paramKind, nameAttr, direction, variableAttrs[0],
					variableAttrs[1]);
		return new CallParameterValue(paramId, paramType, paramKind, nameAttr, direction, valueAttr);
	}

	/**
	 * Returns null, never an empty array, for the form without a body or when no parameter parsed.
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

}
