package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.Action;
import com.zalrovan.witangostudio.wicompiler.AST.Implementation;
import com.zalrovan.witangostudio.wicompiler.AST.MailAction;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.MethodDef;
import com.zalrovan.witangostudio.wicompiler.AST.MethodParameterItem;
import com.zalrovan.witangostudio.wicompiler.AST.OutputMetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleArrayVarMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleDomVarMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleVarMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.StringMetaTag;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileState;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Recursive-descent parser over TafScanner tokens. The field token always holds the current
 * lookahead. Before each getNextToken the parser sets scanner.state, because that state decides
 * how the scanner splits the next piece of input.
 */
public class TafParser implements WiParser
{

  private TafScanner scanner;
  private Token token;
  private CompileState compileState;
  private Stack loopFlags;
  private String statusMessage;
  private boolean exiting = false;

  private boolean errorsEnabled = false;
  private Hashtable actions = null;

  /**
   * Parses meta tags until the token that ends the given caller state is met.
   * @return vector of MetaTag objects.
   */
  private Vector parseMetaTags(boolean enclosingTestIsIf, int callerState)
    throws ZalrovanParseException
  {
    MetaTag tag = null;
    Vector tags = new Vector();

    // This loop ends only by returning on a stop token for the caller state. Every branch below
    // must advance the token, or the loop repeats on the same token.
    while (true)
    {
      int kind = token.kind;
      boolean stop = false;
      // each caller state has its own set of tokens that end the tag list
      switch (callerState)
      {
        case 4 :
          stop = kind == 1211 || isValueToken(kind);
          break;
        case 5 :
          // Caller state 5 has no closing delimiter of its own. Any kind from 200 to 356 inclusive
          // ends the list, and that token is left for the caller.
          stop = kind >= 200 && kind <= 356;
          break;
        case 6 :
          stop = kind == 1202 || isValueToken(kind);
          break;
        case 7 :
          stop = kind == 1209 || isValueToken(kind);
          break;
        case 8 :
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
        // The stop token is not consumed. It stays in token so the caller can check it with
        // expectToken and then advance in its own scanner state.
        finishTags(tags);
        return tags;
      }

      switch (token.kind)
      {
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
          tag = parseBlockMetaTag2(enclosingTestIsIf, callerState, token.kind, enclosingTestIsIf);
          break;

        case 756 :
        case 757 :
          // Unlike the block tags above, these two kinds always pass false as the last argument,
          // whatever the enclosing test is.
          tag = parseBlockMetaTag2(enclosingTestIsIf, callerState, token.kind, false);
          break;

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

        case 850 :
        {
          String type = token.spelling;
          token = scanner.getNextToken();
          // A blank spelling still consumes the token but yields null, so nothing is added to the
          // list.
          tag = (type.trim().length() == 0) ? null :
            new SimpleVarMetaTag(type, enclosingTestIsIf);
          break;
        }
        case 851 :
        {
          String indexTypeName = this.token.spelling;
          // Both index parts are scanned in state 9. Each may be wrapped in optional 1210 tokens,
          // they are separated by 1200, and the whole is closed by 1207.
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

          // The caller's state must be restored before reading past 1207, so the following token
          // is scanned in the caller's mode.
          scanner.state = callerState;
          token = scanner.getNextToken();

          tag = (indexTypeName.trim().length() == 0) ? null :
            new SimpleArrayVarMetaTag(indexTypeName, array, insert, enclosingTestIsIf);
          break;
        }
        case 852 :
        case 853 :
        {
          // 852 and 853 share one parser and differ only in the boolean passed to
          // SimpleDomVarMetaTag.
          int indexTypeToken = this.token.kind;
          String indexTypeName = this.token.spelling;
          Vector contentMetaTags = null;

          scanner.state = 19;
          token = scanner.getNextToken();

          switch (token.kind)
          {
            case 1202 :
              // The XPath mode is entered for the delimited content and reset before reading past
              // the closing delimiter. An opener followed at once by its closer gives null
              // content, not an empty vector.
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

            // The closer 1207 is already current. It is consumed below, after the caller state is
            // restored.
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
              // Undelimited content is parsed in state 20 and ends at 1210 or 1207.
              scanner.state = 20;
              contentMetaTags = parseMetaTags(false, 20);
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
          tag = parseSimpleMetaTag2(enclosingTestIsIf, callerState, token.kind);
          break;
      }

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
    Vector metaTags;

    scanner.flushSource();

    // 1212 opens an explicitly closed block that ends at 1211. Without it, the block runs up to
    // the enclosing end tag, which is left current for the caller.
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
    Vector namedAttrs = new Vector();
    Vector unnamedAttrs = new Vector();

    // Attributes are read in state 10 until 1206. The caller state is restored before 1206 is
    // consumed.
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
            // getDefault is called only when the named form of the attribute is absent. The
            // unnamed values are passed along with it.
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
          // This is reached only for kinds other than the three handled here. The null result adds
          // no tag in parseMetaTags.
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

          // Literal and Map "value" and Filter "expr" are read as plain strings. Every other
          // attribute is parsed as meta tag content.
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
          // Unnamed attributes are all kept under the fixed name "no_name".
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
   * Replaces an existing action of the same name with a MailAction built from the element. Without
   * a name, or when no action is registered under that name, nothing is replaced.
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
    // Header attributes are read in state 1 until 1208 or 1206. Only the name and the binding flag
    // are kept.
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
    // With 1208 the element has no body, so there is nothing to build.
    if (token.kind == 1208)
    {
      token = scanner.getNextToken();
      return;
    }

    // parse rest of inputs
    expectToken(1206);
    token = scanner.getNextToken();
    // Each handler consumes its whole child element. Unknown tokens are skipped one at a time
    // until 284.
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
          tmp = readAttributeValue(355);
          // A missing or non-numeric priority becomes -1. The value is trimmed first, so " 3 "
          // gives 3.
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

    // The To element is required once a name is present.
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
      from,
      to,
      cc,
      bcc,
      subject,
      body,
      contentType,
      charset,
      priority,
      customHeader,
      params,
      resultsOutput,
      errorOutput);

    // The flag is set only for "True" in any case after trimming. Otherwise the MailAction's own
    // default stands.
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
    Vector metaTags;
    MetaAttribute val = null;

    scanner.state = 12;
    token = scanner.getNextToken();
    if (token.kind != 1208)
    {
      expectToken(1206);
      scanner.state = 3;
      token = scanner.getNextToken();
      // These two flags are cleared before every block so state from an earlier attribute does not
      // carry over.
      exiting = false;
      errorsEnabled = false;

      metaTags = parseMetaBlock(false);

      expectToken(endToken);

      // A null or empty block gives a null attribute, not an attribute with no tags.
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
    Vector metaTags;
    // On 1206 the tag end is not consumed, so the attribute loop in parseLiteralMetaTag2 can see
    // it.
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
        // An empty quoted value gives null.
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

        // An unquoted value ends at 1210 or 1206. Only 1210 is consumed, and 1206 is left for the
        // attribute loop.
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
    if (token.kind == 1206)
    {
      return null;
    }
    scanner.state = 18;
    token = scanner.getNextToken();

    // Only a single 858 token is accepted, wrapped in a one-element vector. Any other token goes
    // to fail.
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

  private MethodDef parseMethodDef()
    throws ZalrovanParseException
  {
    scanner.state = 12;
    token = scanner.getNextToken();

    scanner.state = 0;
    // An empty element gives no definition.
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
          // An empty parameter element leaves params null. An element with no 88 items gives a
          // zero-length array instead.
          if (token.kind != 1208)
          {
            expectToken(1206);
            token = scanner.getNextToken();
            Vector methodParams = new Vector();
            MethodParameterItem methodParam = null;
            // Each call to parseMethodParameterItem must advance past its item, or this loop does
            // not end. Null items are dropped.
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
          skipElement(319);
          break;

        default :
          token = scanner.getNextToken();
          break;
      }
    }
    // Without a name the definition is discarded, even if other parts were parsed.
    if (name == null)
    {
      return null;
    }
    boolean export = false;
    // Export is on only for "true" after trimming, in any case.
    if (exportAttr != null && exportAttr.trim().toLowerCase().equals("true"))
    {
      export = true;
    }
    MethodDef methodDef = new MethodDef(name, params, implementation, returnValueName, export);
    if (implementation != null)
    {
      // The back link is set after construction so the implementation can reach its MethodDef.
      implementation.methodDef = methodDef;
    }
    return methodDef;
  }

}
