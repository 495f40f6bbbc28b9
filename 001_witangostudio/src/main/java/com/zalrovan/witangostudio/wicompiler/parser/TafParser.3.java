package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.ActionRef;
import com.zalrovan.witangostudio.wicompiler.AST.AssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.BeginTransactionAction;
import com.zalrovan.witangostudio.wicompiler.AST.Column;
import com.zalrovan.witangostudio.wicompiler.AST.ColumnType;
import com.zalrovan.witangostudio.wicompiler.AST.CommandLineAction;
import com.zalrovan.witangostudio.wicompiler.AST.CookieAssignItem;
import com.zalrovan.witangostudio.wicompiler.AST.CreateObjectAction;
import com.zalrovan.witangostudio.wicompiler.AST.CriteriaItem;
import com.zalrovan.witangostudio.wicompiler.AST.DBAction;
import com.zalrovan.witangostudio.wicompiler.AST.DeleteAction;
import com.zalrovan.witangostudio.wicompiler.AST.DirectDBMSAction;
import com.zalrovan.witangostudio.wicompiler.AST.GroupColumn;
import com.zalrovan.witangostudio.wicompiler.AST.InsertAction;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.ObjectInstance;
import com.zalrovan.witangostudio.wicompiler.AST.OrderColumn;
import com.zalrovan.witangostudio.wicompiler.AST.OutputMetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.ResultSet;
import com.zalrovan.witangostudio.wicompiler.AST.SearchAction;
import com.zalrovan.witangostudio.wicompiler.AST.SearchColumn;
import com.zalrovan.witangostudio.wicompiler.AST.UpdateAction;
import com.zalrovan.witangostudio.wicompiler.AST.VariableItem;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileState;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Descent parser over the TafScanner token stream. Each parse method starts with the current token
 * on its element's start and returns with token on the first token after that element's closing
 * token, so callers can switch on token.kind straight away.
 */
public class TafParser implements WiParser
{
  private TafScanner scanner;
  /**
   * Current lookahead shared by every parse method. Each method must move it on before returning,
   * or the caller's loop would see the same token again.
   */
  private Token token;
  /**
   * Maps an action name to an Action. A parsed action is kept only when an entry of the same name
   * already exists here, and entries are cast to ActionRef.
   */
  private Hashtable actions;
  /**
   * Maps a database alias to a Vector of DBActions, in the order they were parsed.
   */
  private Hashtable actionLists;
  private Hashtable appPaths;
  private CompileState compileState;
  private Stack stateStack;
  private Stack loopFlags;
  private boolean exiting;
  private Stack ifStack;
  private boolean errorsEnabled;
  private byte currentState;
  /**
   * Overwritten with the kind and name of each action as soon as its name attribute is read.
   */
  private String statusMessage;

  /**
   * Parses one column element whose body ends at stopToken. stopToken also picks the column class:
   * 225 search, 300 order, 267 group. Returns null for a self-closing element or one with no
   * column name, and consumes the element either way.
   */
  private Column parseColumn(int stopToken) throws ZalrovanParseException
  {
    Column col = null;
    MetaAttribute tableOwner = null;
    MetaAttribute tableName = null;
    MetaAttribute columnName = null;
    boolean bDescending = false;
    String desc = null;

    // Only the token after the element name is read in state 12; the body is scanned in state 0.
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
    // A repeated child element overwrites the earlier value, so the last one wins. Unknown tokens
    // are stepped over one at a time.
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

    // Only a trimmed, case-insensitive "True" sets descending; any other value, or none, keeps
    // ascending. The flag and tableOwner are used only by OrderColumn.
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
   * Parses a wrapper holding zero or more column elements that start with tokenKindStart. Always
   * returns a Vector, never null. It is empty for a self-closing wrapper or when every column was
   * dropped.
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
    // parseColumn leaves token after the column's stop token, which lets this loop see the next
    // start token.
    while (token.kind == tokenKindStart)
    {
      col = parseColumn(tokenKindStop);
      // Columns without a name come back null and are left out.
      if (col != null)
        columns.add(col);
    }

    // must be the end token
    expectToken(tokenKindEnd);
    token = scanner.getNextToken();

    return columns;
  }

  /**
   * Reads the type from the attributes and the table and column names from the body. Returns null
   * when self-closing or when either name is missing.
   */
  private ColumnType parseColumnType() throws ZalrovanParseException
  {
    String tableName = null;
    String columnName = null;
    String type = null;

    // Attributes are read in state 1. Each readTextValue must consume one attribute and move token
    // on, or this loop would never end.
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
      token = scanner.getNextToken();
    }

    while (true)
    {
      if (token.kind == 222)
      {
        scanner.state = 0;
        token = scanner.getNextToken();

        // A missing or empty type falls back to "vcha".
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
   * Replaces the registered action of the same name with a CommandLineAction. Nothing is produced
   * when the element is self-closing, has no name, or has no registered action under that name.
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

        // The name is checked before the command, so a nameless element without a command returns
        // quietly instead of failing.
        if (actionName == null)
          return;

        if (command == null)
          fail("CommandLineAction without Command.");

        // The lookup happens only after the whole body is read, so the body is consumed even when
        // the action is then dropped.
        action = (Action) actions.get(actionName);

        // The cast below assumes every entry in actions is an ActionRef; any other Action type
        // throws ClassCastException.
        if (action == null)
          return;

        ((ActionRef) action).implementation.hasCommandLineAction = true;

        CommandLineAction actionAST =
          new CommandLineAction(
            actionName,
            command,
            variableItems,
            resultsOutput,
            noResultsOutput,
            errorOutput);

        // Deferred only when the attribute read under 426 is a trimmed, case-insensitive "True".
        if (temp != null && temp.trim().equalsIgnoreCase("True"))
          actionAST.deferred = true;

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
   * Returns null when self-closing or when there is no name element; value, expiry, path and
   * domain may stay null. Secure is set only by a trimmed, case-insensitive "True".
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

  /**
   * Replaces the registered action named by the name attribute with a CreateObjectAction. The
   * location, instance, name and a registered action are all required.
   */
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

        // If any of the three is absent, the element is consumed and nothing is registered.
        if (objectName == null
          || objectLocation == null
          || objectInstance == null)
          return;

        Action action = (Action) actions.get(objectName);

        if (action == null)
          return;

        ((ActionRef) action).implementation.hasCreateObjectAction = true;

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
          createAction.deferred = true;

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
        // These child elements are consumed and discarded.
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
   * Same wrapper pattern as parseColumns, with a fixed item start of 35. tokenKindEnd differs by
   * caller: 234 for criteria, 269 for having criteria. Always returns a Vector, never null.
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
   * Every part is optional. An item is returned even if all seven parts stay null, so a
   * non-self-closing criteria element always adds an entry.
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
   * endTokenNumber both closes the element and picks the action class: 209 begin transaction, 244
   * delete, 246 direct DBMS, 276 insert, 324 search, 341 update. Any other value consumes the
   * element and registers nothing.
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
    // The action stays enabled unless the attribute reads "False"; caching is on only when its
    // attribute reads "True".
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

    // Unless pool reads "TRUE" (trimmed, any case), the alias attribute is discarded and dbm is
    // used instead. Example: pool "true", alias "A", dbm "B" gives "A"; pool missing gives "B".
    // With no pool and no dbm the alias is null and the action is dropped below.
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

    while (true)
    {
      if (token.kind == endTokenNumber)
      {
        scanner.state = 0;
        token = scanner.getNextToken();

        // Returns silently here, before any of the required-element checks.
        if (databaseAlias == null || actionName == null)
          return;

        boolean autocommit = true;

        // Required elements are checked before the action lookup, so a malformed element fails
        // even when no action of that name is registered.
        switch (endTokenNumber)
        {
          case 209 :
            if (isolation == null)
              fail("Missing <Isolation> in <BeginTransactionAction> " + actionName);

            // Only an isolation of "uncommitted" (trimmed, any case) turns autocommit off; every
            // other value keeps it on.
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
            // Insert and update need a table and at least one value item; an empty value list
            // counts as missing.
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

        switch (endTokenNumber)
        {
          // Begin transaction sets no has-flag on the implementation and takes no table, criteria
          // or columns.
          case 209 :
            dbAction = new BeginTransactionAction(
                actionName,
                databaseAlias,
                autocommit,
                resultsOutput,
                errorOutput);
            break;
          case 244 :
            ((ActionRef) action).implementation.hasDeleteAction = true;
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
            ((ActionRef) action).implementation.hasDirectDBMSAction = true;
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
            ((ActionRef) action).implementation.hasInsertAction = true;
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
            ((ActionRef) action).implementation.hasSearchAction = true;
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
            ((ActionRef) action).implementation.hasUpdateAction = true;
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
          dbAction.deferred = true;

        // try replace action
        Action.replaceAction(action, dbAction);

        // add to the actions of this database
        Vector v = (Vector) actionLists.get(databaseAlias);
        // Lists are keyed by the alias after the pool substitution, so actions that share a dbm
        // share one list. The put below also stores a newly created list.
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
        // Only search actions receive the full table list; the others use just its first entry as
        // the main table. An empty list leaves mainTableName null, and the required check then
        // fails.
        case 139 :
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
   * Same wrapper pattern, with a fixed item start of 22 and a fixed end of 240. Self-closing or
   * nameless column types are left out, so the Vector may be empty but is never null.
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

}
