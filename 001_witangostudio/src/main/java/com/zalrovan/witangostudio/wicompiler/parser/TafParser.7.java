package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.AST.ClearerrorsMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ElseMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ElseifMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ElseifemptyMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.ElseifequalMetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.LoopFlag;
import com.zalrovan.witangostudio.wicompiler.AST.MetaAttribute;
import com.zalrovan.witangostudio.wicompiler.AST.MetaTag;
import com.zalrovan.witangostudio.wicompiler.AST.SimpleMetaTag;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileState;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;
import com.zalrovan.witangostudio.wicompiler.scanner.Token;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

public class TafParser implements WiParser {

    private TafScanner scanner;
    private Token token;
    private CompileState compileState;
    /**
     * Holds Integer block codes. The else-style tags require the top entry to be 908.
     */
    private Stack stateStack;
    /**
     * Holds LoopFlag objects with the innermost loop on top. Break and Continue only ever touch
     * the top entry.
     */
    private Stack loopFlags;
    private boolean errorsEnabled;
    private boolean exiting;

    /**
     * Reads the attribute list of one meta tag up to the tag end token, restores the scanner to
     * returnState, then builds the AST node for tagCode. It returns null in several cases: Break
     * or Continue with no enclosing loop, Clearerrors or Error while errorsEnabled is false, and
     * the closing form of Createobject, Nullobject or Varparam. The caller must treat null as
     * "emit nothing", not as an error.
     */
    private MetaTag parseSimpleMetaTag2(boolean closing, int returnState, int tagCode) throws ZalrovanParseException {
        MetaTag tag = null;
        // attributes keeps named attributes in source order. noNameAttributes is positional, and
        // the cases below consume it from the front.
        Vector attributes = new Vector();
        Vector noNameAttributes = new Vector();

        // The spelling is captured before the scanner moves on, because only the default branch
        // uses it, after this.token has been replaced.
        String tagType = this.token.spelling;
        // The scanner state is changed before the next token is read. returnState puts the
        // caller's state back once the tag end is reached.
        this.scanner.state = 10;
        this.token = this.scanner.getNextToken();

        MetaAttribute attr;
        // collect named (1000) and unnamed (1001) attributes until the tag end token (1206)
        while (this.token.kind != 1206) {
            switch (this.token.kind) {
                case 1000:
                    String name = this.token.spelling;
                    // The loop never reads a token itself, so parseAttributeValue must leave
                    // this.token on the next attribute or on the 1206 end token; otherwise the
                    // loop cannot finish.
                    Vector value = parseAttributeValue();
                    attributes.add(new MetaAttribute(name, value));

                    continue;

                case 1001:
                    value = parseAttributeValue();
                    // "no_name" is a placeholder. The Elseif cases rename such attributes when
                    // they claim them.
                    noNameAttributes.add(new MetaAttribute("no_name", value));
                    continue;

                default:
                    // No token is consumed on this branch, so the loop only ends here if fail does
                    // not return; otherwise the same token would be examined again.
                    fail("In parseSimpleMetaTag(): unexpected TML ATTR token found: " +
                            this.token.kind);

                    continue;
            }
        }


        // The token after the tag is fetched before the switch, so this.token is already the
        // caller's lookahead even when a case below returns null early.
        this.scanner.state = returnState;
        this.token = this.scanner.getNextToken();

        // build the node for the tag code; codes without a case become custom tags
        switch (tagCode) {
            case 701:
                tag = new SimpleMetaTag(closing, "Absrow", attributes);

                break;
            case 702:
                // The named attribute takes priority; getDefault is only consulted when it is
                // absent. Every getDefault call in a case works from the same noNameAttributes
                // list, so changing the order of the calls can change which unnamed value fills
                // which name.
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

                // A Break with no enclosing loop yields no node. Otherwise it sets active on the
                // innermost LoopFlag, the one on top of loopFlags.
                if (this.loopFlags.empty()) {
                    return null;
                }
                LoopFlag loopFlag = (LoopFlag) this.loopFlags.peek();
                loopFlag.active = true;
                tag = new SimpleMetaTag(closing, "Break", attributes);
                break;

            case 717:
                attr = findAttribute(attributes, "expr");
                if (attr == null) {
                    getDefault(attributes, noNameAttributes, "expr");
                    // Looked up again because getDefault may have supplied expr from an unnamed
                    // value. insertQuoteTags is skipped when no expr exists even after defaulting.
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
                // While errorsEnabled is false, Clearerrors is dropped entirely, as Error is
                // below.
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

                // A Continue with no enclosing loop yields no node. Otherwise it sets initialized
                // on the innermost LoopFlag.
                if (this.loopFlags.empty()) {
                    return null;
                }

                LoopFlag loopFlag1 = (LoopFlag) this.loopFlags.peek();
                loopFlag1.initialized = true;
                tag = new SimpleMetaTag(closing, "Continue", attributes);
                break;

            case 735:
                // The closing form of Createobject produces no node, and its attributes are not
                // examined at all.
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
                // The attribute is looked up again because getDefault may have just added it from
                // an unnamed value. The key is trimmed and lower-cased before the lookup, so "
                // Shop.TCF " is checked as "shop.tcf". The keys of compileState.tcfFiles must
                // therefore be stored in that form.
                attr = findAttribute(attributes, "objectid");
                if (attr != null) {
                    String objectid = attr.getLevel1Text();
                    if (objectid != null) {
                        String tcfKey = objectid.trim().toLowerCase();
                        // Only object ids ending in ".tcf" are checked against the known files;
                        // any other objectid passes without a lookup.
                        if (tcfKey.endsWith(".tcf") && !compileState.tcfFiles.containsKey(tcfKey))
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

                // -1 stands for an empty stateStack, so an Else with no open block reaches the 908
                // check and fails with a message instead of escaping as EmptyStackException.
                int tos = -1;
                try {
                    tos = ((Integer) this.stateStack.peek()).intValue();
                } catch (EmptyStackException ese) {
                }

                // An else-style tag is only accepted when the innermost entry on stateStack is
                // 908. A matching block further down the stack does not count.
                if (tos != 908) {
                    fail("<@ELSE> tag without open <@IF>");
                }

                // checkElseBranch runs only after the open-block check above, so it can assume a
                // 908 entry is on top when fail has not stopped parsing.
                checkElseBranch(768);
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

                checkElseBranch(769);

                // Unlike the getDefault path, the first unnamed attribute is moved out of
                // noNameAttributes and renamed in place from "no_name" to "expr". When there is
                // none, an attribute with a null value is created, so ElseifMetaTag never gets a
                // null attr.
                attr = findAttribute(attributes, "expr");
                if (attr == null) {
                    if (noNameAttributes.size() > 0) {
                        attr = (MetaAttribute) noNameAttributes.remove(0);
                        attr.text = "expr";
                    } else {
                        attr = new MetaAttribute("expr", null);
                    }
                }


                // Runs on every Elseif, including the created attribute with a null value.
                insertQuoteTags(attr);

                tag = new ElseifMetaTag(attr, closing);
                break;

            // 770 and 772 share this body. Only the last constructor argument tells them apart:
            // true for 770 and false for 772. The error text and the checkElseBranch argument are
            // the same for both.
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

                checkElseBranch(770);

                attr = findAttribute(attributes, "value");
                if (attr == null) {
                    if (noNameAttributes.size() > 0) {
                        attr = (MetaAttribute) noNameAttributes.remove(0);
                        attr.text = "value";
                    } else {
                        attr = new MetaAttribute("value", null);
                    }
                }


                // The boolean passed here is the only place where 772 differs from 770.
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

                checkElseBranch(771);

                // For value1 and value2, unnamed attributes are taken from the front of
                // noNameAttributes in turn. So <@ELSEIFEQUAL a b> gives value1 = a and value2 = b.
                // With a named value1 and one unnamed value, that unnamed value becomes value2. A
                // value that is still missing becomes an attribute with a null value, so the node
                // always receives two non-null attributes.
                attr = findAttribute(attributes, "value1");
                if (attr == null) {
                    if (noNameAttributes.size() > 0) {
                        attr = (MetaAttribute) noNameAttributes.remove(0);
                        attr.text = "value1";
                    } else {
                        attr = new MetaAttribute("value1", null);
                    }
                }


                // This must come after value1 has claimed its unnamed attribute, since both remove
                // index 0 of the same list.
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
                // Error is dropped in the same way as Clearerrors when errorsEnabled is false,
                // before its attributes are defaulted.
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
                // exiting is set for both the opening and the closing form of Exit.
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
                // Three defaults are filled in order: action, type, str. They all draw on the one
                // noNameAttributes list.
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
                // The file attribute is looked up again after defaulting, so a value supplied
                // without a name is also passed through renameLegacyFileTagsIn. When neither form
                // is present, null is passed.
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
                // Three defaults are filled in order: expr, str, type. They all draw on the one
                // noNameAttributes list.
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
                // Both paths are looked up again after defaulting. path2 is only rewritten when
                // path1 contains a Webroot simple tag; any other path1 leaves path2 unchanged.
                MetaAttribute path1 = findAttribute(attributes, "path1");
                MetaAttribute path2 = findAttribute(attributes, "path2");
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
                // The closing form of Nullobject produces no node.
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
                // The closing form of Varparam produces no node.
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

                // Any code without its own case ends up here, including the unlisted gaps such as
                // 729, 731, 748, 756 and 757. The node is named from the tag's own spelling with a
                // leading "<@" removed and lower-cased, so "<@MyTag" becomes "mytag".
                if (tagType.startsWith("<@")) {
                    tagType = tagType.substring(2);
                }

                // Returned directly rather than through tag; the trailing true is the only
                // difference from the built-in SimpleMetaTag nodes above.
                return new SimpleMetaTag(closing, tagType.toLowerCase(), attributes, true);
        }


        // Every case either assigns tag or returns early, so tag is not null here.
        return tag;
    }

}
