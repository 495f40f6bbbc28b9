package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.AssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.BreakAction;
import com.zalrovan.witangostudio.wicompiler.AST.ContainerAction;
import com.zalrovan.witangostudio.wicompiler.AST.DeleteFileAction;
import com.zalrovan.witangostudio.wicompiler.AST.ElseAction;
import com.zalrovan.witangostudio.wicompiler.AST.EndTransactionAction;
import com.zalrovan.witangostudio.wicompiler.AST.GroupAction;
import com.zalrovan.witangostudio.wicompiler.AST.Implementation;
import com.zalrovan.witangostudio.wicompiler.AST.LeafAction;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MethodParameterItem;
import com.zalrovan.witangostudio.wicompiler.AST.MethodResult;
import com.zalrovan.witangostudio.wicompiler.AST.NormalAssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.ObjectInstance;
import com.zalrovan.witangostudio.wicompiler.AST.OutputMetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.PresentationAction;
import com.zalrovan.witangostudio.wicompiler.AST.ReadFileAction;
import com.zalrovan.witangostudio.wicompiler.AST.ResultAction;
import com.zalrovan.witangostudio.wicompiler.AST.ResultSet;
import com.zalrovan.witangostudio.wicompiler.AST.ReturnAction;
import com.zalrovan.witangostudio.wicompiler.AST.ScriptAction;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleMetaTag;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;

import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Parses elements into actions. Most element methods start by fetching the token after the current
 * start token and leave token on the first token after their closing token. Actions are looked up
 * by display name in actions and replaced in place.
 */
public class TafParser
  implements WiParser
{
  private TafScanner scanner;
  private Token token;
  /**
   * Nesting stack; parseScriptMetaTag2 pushes 912 before a script body and expects it on top
   * afterwards.
   */
  private Stack stateStack;
  private byte currentState;
  private Stack ifStack;
  /**
   * Output attributes by display name, filled by parseOutputMetaAttribute and completed by
   * parseOutputMetaAttributes.
   */
  private Hashtable appPaths;
  private Hashtable actions;
  private Stack loopFlags;
  private boolean exiting;
  private boolean errorsEnabled;
  private String statusMessage;
  
  /**
   * Returns null for an element without a body or without a name; type and direction come from
   * attributes, all others are read and dropped.
   */
  private MethodParameterItem parseMethodParameterItem()
    throws ZalrovanParseException
  {
    MetaAttribute name = null;
    String type = null;
    String direction = null;
    
    // The scanner state must be set before getNextToken, since the next token is scanned in the
    // current state; it goes back to 0 before the body is read.
    scanner.state = 1;
    
    token = scanner.getNextToken();
    // The loop ends only because each readTextValue call moves token past the attribute it reads.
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
        // Fails when the name holds meta tags instead of plain text.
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
   * The closing token kind picks the result: 289 gives a MethodResult, 295 an ObjectInstance, 216
   * a two-element array of name and interface name, anything else null. A missing name or the text
   * "(null)" also gives null.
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
          // Only "true", trimmed and in any case, marks the instance internal.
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
      // These child elements are skipped whole, up to their closing tokens.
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
   * Returns null when the body has no name element; value and scope stay null when absent.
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
   * If several 73 children appear, only the last one is returned; null when there is none.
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
    // Each 104 child is matched to a registered output by its display name.
    while (token.kind == 104)
    {
      String displayName = null;
      scanner.state = 1;
      
      token = scanner.getNextToken();
      while ((token.kind != 1208) && (token.kind != 1206)) {
        switch (token.kind)
        {
        case 417: 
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
        // Errors are enabled only when the display name matches an output registered with the verb
        // "erroroutput".
        if ((displayName != null) && ((output = (OutputMetaAttribute)appPaths.get(displayName)) != null) && (output.text.equals("erroroutput"))) {
          errorsEnabled = true;
        } else {
          errorsEnabled = false;
        }
        // Cleared before each block; whatever value it holds after parseMetaBlock is stored as
        // output.escaped.
        exiting = false;
        Vector meta = parseMetaBlock(true);
        
        expectToken(302);
        
        token = scanner.getNextToken();
        
        // Reset after every block so the flag never carries over to the next output.
        errorsEnabled = false;
        // An empty or missing block leaves the registered output's tags and escaped flag as they
        // were.
        if ((displayName != null) && (output != null) && (meta != null) && (meta.size() > 0))
        {
          output.escaped = exiting;
          output.tags = meta;
        }
      }
    }
    // After the last child the current token must be 303.
    expectToken(303);
    
    token = scanner.getNextToken();
  }
  
  /**
   * Returns null rather than an empty array when no item is found.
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
   * Builds a presentation action and puts it in place of the one with the same display name;
   * nothing changes when the display name, page path or existing action is missing.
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
        // The server path is kept only when attribute 434 is "true" in any case; unlike the
        // plain-text flag it is not trimmed.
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
        renameLegacyFileTagsIn(serverPath);
        break;
      default: 
        token = scanner.getNextToken();
      }
    }
  }
  
  /**
   * Closing kind 245 gives a DeleteFileAction with the name only, 314 a ReadFileAction with
   * variable and range; any other kind returns null.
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
   * The caller's closing token kind decides which action replaces the existing one with the same
   * display name.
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
    // A 1208 means no body, so the shared token step below consumes it directly.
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
      // A result action always gets an output, even when the element names none.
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
      if (endType == null) {
        fail("Missing <EndType> in <EndTransactionAction> " + displayName);
      }
      // Only "rollback", trimmed and in any case, gives a rollback; any other end type commits.
      if (endType.trim().toLowerCase().equals("rollback")) {
        toCommitBool = false;
      }
      tmp = new EndTransactionAction(displayName, toCommitBool, resultsOutput, errorOutput);
      
      break;
    default: 
      fail("Incorrect stop token in parseResultElseReturnAction: stop token: " + caller);
    }
    // LeafAction gets bindingResolved; every other action is cast to ContainerAction, so each
    // action built above must be one of the two.
    if ((plainTextOnly != null) && (plainTextOnly.trim().equalsIgnoreCase("True"))) {
      if ((tmp instanceof LeafAction)) {
        ((LeafAction)tmp).bindingResolved = true;
      } else {
        ((ContainerAction)tmp).isExecuted = true;
      }
    }
    Action.replaceAction(old, tmp);
  }
  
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
      // The body is skipped token by token up to 316.
      for (token = scanner.getNextToken(); token.kind != 316; token = scanner.getNextToken()) {}
      token = scanner.getNextToken();
    }
    else
    {
      token = scanner.getNextToken();
    }
    // Missing or empty values fall back to "ResultSet" and "Array".
    if ((displayName == null) || (displayName.length() == 0)) {
      displayName = "ResultSet";
    }
    if ((type == null) || (type.length() == 0)) {
      type = "Array";
    }
    return new ResultSet(displayName, type);
  }
  
  /**
   * Registers a placeholder output under its display name; returns null and registers nothing when
   * the name is missing.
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
      // The body is skipped in state 13 up to the closing token 320.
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
    // A later output with the same display name replaces the earlier one here, so only the last
    // one registered receives tags in parseOutputMetaAttributes.
    appPaths.put(displayName, output = new OutputMetaAttribute(verb, null));
    return output;
  }
  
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
        // The type check runs before the lookup, so a non-JavaScript script fails even when no
        // action of that name exists.
        if (!scope.trim().toLowerCase().equals("javascript")) {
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
   * The script body is parsed up to 912 and stored as an expr attribute.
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
      // A value without a name is read but not kept; only named attributes reach the tag.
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
    // The caller is the scanner state to resume in; the body form accepts only states 4, 6, 7, 20,
    // 8 and 9.
    scanner.state = caller;
    token = scanner.getNextToken();
    // With an expr attribute the tag is complete and no closing tag is expected.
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
    expectToken(912);
    
    // Starting from -1 turns an empty stack into the nesting failure below instead of an
    // EmptyStackException.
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
}
