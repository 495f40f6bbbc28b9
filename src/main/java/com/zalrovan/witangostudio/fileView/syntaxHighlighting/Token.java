/*
 * Represents a typed span of a document as a kind from TokenConstant, a start offset and a length,
 * and holds two static lookup tables of known tag texts. The static blocks fill the tables once
 * when the class loads. isHtmlTag, isTmlTag and the StringBuffer constructor read them with
 * lowercased text, so matching ignores case. Tokens sort, compare equal and hash by start offset
 * alone, so kind and length play no part in ordering or in hash-based collections. getKeyword and
 * getCatogory turn a kind into its constant name or a display category, and toString uses
 * getKeyword.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.util.Hashtable;

/**
 * A Token is a typed region of a document, given by its kind, start offset and length.
 */

public class Token implements TokenConstant, Comparable {

    private static Hashtable tmlTags = new Hashtable(254);

    /**
     * Known HTML tag openings without the closing '>', stored as "<name" or "</name". A lookup
     * must therefore pass the text only up to the end of the name, so "<td class" would not match.
     * Values are unused empty strings.
     */
    private static Hashtable htmlTags = new Hashtable(284);

    static {
        // Runs once when the class loads, before any lookup can happen. Keys are written in
        // lowercase because every lookup lowercases its text first, which makes "<@IF>" and
        // "<@if>" equivalent.
        tmlTags.put("<@++>", "");
        tmlTags.put("<@-->", "");
        tmlTags.put("<@absrow>", "");
        tmlTags.put("<@actionresult>", "");
        tmlTags.put("<@addrows>", "");
        tmlTags.put("<@append>", "");
        tmlTags.put("<@appfile>", "");
        tmlTags.put("<@appfilename>", "");
        tmlTags.put("<@appfilepath>", "");
        tmlTags.put("<@appkey>", "");
        tmlTags.put("<@appname>", "");
        tmlTags.put("<@apppath>", "");
        tmlTags.put("<@arg>", "");
        tmlTags.put("<@argnames>", "");
        tmlTags.put("<@array>", "");
        tmlTags.put("<@arraytodom>", "");
        tmlTags.put("<@ascii>", "");
        tmlTags.put("<@assign>", "");
        tmlTags.put("<@bind>", "");
        tmlTags.put("<@break>", "");
        tmlTags.put("<@cachedfiles>", "");
        tmlTags.put("<@calc>", "");
        tmlTags.put("<@callmethod>", "");
        tmlTags.put("<@cgi>", "");
        tmlTags.put("<@cgiparam>", "");
        tmlTags.put("<@cgipath>", "");
        tmlTags.put("<@char>", "");
        tmlTags.put("<@choicelist>", "");
        tmlTags.put("<@cipher>", "");
        tmlTags.put("<@classfile>", "");
        tmlTags.put("<@classfilepath>", "");
        tmlTags.put("<@classname>", "");
        tmlTags.put("<@clearerrors>", "");
        tmlTags.put("<@col>", "");
        tmlTags.put("<@cols>", "");
        tmlTags.put("<@column>", "");
        tmlTags.put("<@configpath>", "");
        tmlTags.put("<@connections>", "");
        tmlTags.put("<@continue>", "");
        tmlTags.put("<@createobject>", "");
        tmlTags.put("<@crlf>", "");
        tmlTags.put("<@curcol>", "");
        tmlTags.put("<@currentaction>", "");
        tmlTags.put("<@currentdate>", "");
        tmlTags.put("<@currenttime>", "");
        tmlTags.put("<@currenttimestamp>", "");
        tmlTags.put("<@currow>", "");
        tmlTags.put("<@customtags>", "");
        tmlTags.put("<@datasourcestatus>", "");
        tmlTags.put("<@datediff>", "");
        tmlTags.put("<@datetosecs>", "");
        tmlTags.put("<@days>", "");
        tmlTags.put("<@debug>", "");
        tmlTags.put("<@define>", "");
        tmlTags.put("<@delrows>", "");
        tmlTags.put("<@distinct>", "");
        tmlTags.put("<@docs>", "");
        tmlTags.put("<@dom>", "");
        tmlTags.put("<@domain>", "");
        tmlTags.put("<@domdelete>", "");
        tmlTags.put("<@dominsert>", "");
        tmlTags.put("<@domreplace>", "");
        tmlTags.put("<@domsearch>", "");
        tmlTags.put("<@dq>", "");
        tmlTags.put("<@dsdate>", "");
        tmlTags.put("<@dsnum>", "");
        tmlTags.put("<@dstime>", "");
        tmlTags.put("<@dstimestamp>", "");
        tmlTags.put("<@dstype>", "");
        tmlTags.put("<@edition>", "");
        tmlTags.put("<@elementattribute>", "");
        tmlTags.put("<@elementattributes>", "");
        tmlTags.put("<@elementname>", "");
        tmlTags.put("<@elementvalue>", "");
        tmlTags.put("<@else>", "");
        tmlTags.put("<@elseif>", "");
        tmlTags.put("<@elseifempty>", "");
        tmlTags.put("<@elseifequal>", "");
        tmlTags.put("<@elseifnotempty>", "");
        tmlTags.put("<@email>", "");
        tmlTags.put("<@emailsession>", "");
        tmlTags.put("<@error>", "");
        tmlTags.put("<@errors>", "");
        tmlTags.put("<@exit>", "");
        tmlTags.put("<@exclude>", "");
        tmlTags.put("<@false>", "");
        tmlTags.put("<@filter>", "");
        tmlTags.put("<@for>", "");
        tmlTags.put("<@format>", "");
        tmlTags.put("<@getparam>", "");
        tmlTags.put("<@httpreasonphrase>", "");
        tmlTags.put("<@httpstatuscode>", "");
        tmlTags.put("<@httpattribute>", "");
        tmlTags.put("<@if>", "");
        tmlTags.put("<@ifempty>", "");
        tmlTags.put("<@ifequal>", "");
        tmlTags.put("<@ifnotempty>", "");
        tmlTags.put("<@include>", "");
        tmlTags.put("<@intersect>", "");
        tmlTags.put("<@isdecimal>", "");
        tmlTags.put("<@isint>", "");
        tmlTags.put("<@isalphanum>", "");
        tmlTags.put("<@isalpha>", "");
        tmlTags.put("<@isdate>", "");
        tmlTags.put("<@ismetastacktrace>", "");
        tmlTags.put("<@isnullobject>", "");
        tmlTags.put("<@isnum>", "");
        tmlTags.put("<@istime>", "");
        tmlTags.put("<@istimestamp>", "");
        tmlTags.put("<@keep>", "");
        tmlTags.put("<@left>", "");
        tmlTags.put("<@length>", "");
        tmlTags.put("<@licensee>", "");
        tmlTags.put("<@literal>", "");
        tmlTags.put("<@locate>", "");
        tmlTags.put("<@logmessage>", "");
        tmlTags.put("<@lower>", "");
        tmlTags.put("<@ltrim>", "");
        tmlTags.put("<@makepath>", "");
        tmlTags.put("<@map>", "");
        tmlTags.put("<@maxrows>", "");
        tmlTags.put("<@metaobjecthandlers>", "");
        tmlTags.put("<@metastacktrace>", "");
        tmlTags.put("<@mimeboundary>", "");
        tmlTags.put("<@nextval>", "");
        tmlTags.put("<@nullobject>", "");
        tmlTags.put("<@numaffected>", "");
        tmlTags.put("<@numcols>", "");
        tmlTags.put("<@numobjects>", "");
        tmlTags.put("<@numrows>", "");
        tmlTags.put("<@objectat>", "");
        tmlTags.put("<@objects>", "");
        tmlTags.put("<@omit>", "");
        tmlTags.put("<@pad>", "");
        tmlTags.put("<@platform>", "");
        tmlTags.put("<@postarg>", "");
        tmlTags.put("<@postargfilename>", "");
        tmlTags.put("<@postargnames>", "");
        tmlTags.put("<@product>", "");
        tmlTags.put("<@purge>", "");
        tmlTags.put("<@purgecache>", "");
        tmlTags.put("<@purgeresults>", "");
        tmlTags.put("<@purgedebug>", "");
        tmlTags.put("<@random>", "");
        tmlTags.put("<@regex>", "");
        tmlTags.put("<@reloadconfig>", "");
        tmlTags.put("<@reloadcustomtags>", "");
        tmlTags.put("<@replace>", "");
        tmlTags.put("<@results>", "");
        tmlTags.put("<@right>", "");
        tmlTags.put("<@rows>", "");
        tmlTags.put("<@rtrim>", "");
        tmlTags.put("<@script>", "");
        tmlTags.put("<@searcharg>", "");
        tmlTags.put("<@searchargnames>", "");
        tmlTags.put("<@secstodate>", "");
        tmlTags.put("<@secstotime>", "");
        tmlTags.put("<@secstots>", "");
        tmlTags.put("<@servername>", "");
        tmlTags.put("<@serverstatus>", "");
        tmlTags.put("<@setcookies>", "");
        tmlTags.put("<@setparam>", "");
        tmlTags.put("<@sleep>", "");
        tmlTags.put("<@sort>", "");
        tmlTags.put("<@sq>", "");
        tmlTags.put("<@sql>", "");
        tmlTags.put("<@startrow>", "");
        tmlTags.put("<@stop>", "");
        tmlTags.put("<@substring>", "");
        tmlTags.put("<@throwerror>", "");
        tmlTags.put("<@timer>", "");
        tmlTags.put("<@timetosecs>", "");
        tmlTags.put("<@tmpfilename>", "");
        tmlTags.put("<@togmt>", "");
        tmlTags.put("<@tokenize>", "");
        tmlTags.put("<@totalrows>", "");
        tmlTags.put("<@toutc>", "");
        tmlTags.put("<@transpose>", "");
        tmlTags.put("<@trim>", "");
        tmlTags.put("<@true>", "");
        tmlTags.put("<@tstosecs>", "");
        tmlTags.put("<@union>", "");
        tmlTags.put("<@upper>", "");
        tmlTags.put("<@url>", "");
        tmlTags.put("<@urldecode>", "");
        tmlTags.put("<@urlencode>", "");
        tmlTags.put("<@userreference>", "");
        tmlTags.put("<@userreferenceargument>", "");
        tmlTags.put("<@userreferencecookie>", "");
        tmlTags.put("<@uuid>", "");
        tmlTags.put("<@var>", "");
        tmlTags.put("<@varinfo>", "");
        tmlTags.put("<@varnames>", "");
        tmlTags.put("<@varparam>", "");
        tmlTags.put("<@version>", "");
        tmlTags.put("<@webroot>", "");
        tmlTags.put("<@while>", "");
        tmlTags.put("<@xslt>", "");
        // Closing forms are listed only for these tags, so a closing tag missing here, such as
        // "</@var>", fails the lookup and the StringBuffer constructor gives it TML_CUS_TAG.
        tmlTags.put("</@cols>", "");
        tmlTags.put("</@debug>", "");
        tmlTags.put("</@dominsert>", "");
        tmlTags.put("</@domreplace>", "");
        tmlTags.put("</@errors>", "");
        tmlTags.put("</@exclude>", "");
        tmlTags.put("</@if>", "");
        tmlTags.put("</@for>", "");
        tmlTags.put("</@objects>", "");
        tmlTags.put("</@rows>", "");
        tmlTags.put("</@script>", "");
        tmlTags.put("</@while>", "");
    }

    static {
        // Every opening name here has a matching closing entry further down, so both "<td" and
        // "</td" are found. No entry carries attributes or '>', so callers must cut the tag text
        // at the end of its name.
        htmlTags.put("<a", "");
        htmlTags.put("<abbr", "");
        htmlTags.put("<access", "");
        htmlTags.put("<acronym", "");
        htmlTags.put("<address", "");
        htmlTags.put("<anchor", "");
        htmlTags.put("<applet", "");
        htmlTags.put("<area", "");
        htmlTags.put("<b", "");
        htmlTags.put("<base", "");
        htmlTags.put("<basefont", "");
        htmlTags.put("<bdo", "");
        htmlTags.put("<big", "");
        htmlTags.put("<blockquote", "");
        htmlTags.put("<body", "");
        htmlTags.put("<br", "");
        htmlTags.put("<button", "");
        htmlTags.put("<caption", "");
        htmlTags.put("<card", "");
        htmlTags.put("<center", "");
        htmlTags.put("<cite", "");
        htmlTags.put("<code", "");
        htmlTags.put("<col", "");
        htmlTags.put("<colgroup", "");
        htmlTags.put("<dd", "");
        htmlTags.put("<del", "");
        htmlTags.put("<dfn", "");
        htmlTags.put("<dir", "");
        htmlTags.put("<div", "");
        htmlTags.put("<dl", "");
        htmlTags.put("<do", "");
        htmlTags.put("<dt", "");
        htmlTags.put("<em", "");
        htmlTags.put("<fieldset", "");
        htmlTags.put("<font", "");
        htmlTags.put("<form", "");
        htmlTags.put("<frame", "");
        htmlTags.put("<frameset", "");
        htmlTags.put("<go", "");
        htmlTags.put("<h1", "");
        htmlTags.put("<h2", "");
        htmlTags.put("<h3", "");
        htmlTags.put("<h4", "");
        htmlTags.put("<h5", "");
        htmlTags.put("<h6", "");
        htmlTags.put("<head", "");
        htmlTags.put("<hr", "");
        htmlTags.put("<html", "");
        htmlTags.put("<i", "");
        htmlTags.put("<iframe", "");
        htmlTags.put("<img", "");
        htmlTags.put("<input", "");
        htmlTags.put("<ins", "");
        htmlTags.put("<isindex", "");
        htmlTags.put("<kbd", "");
        htmlTags.put("<label", "");
        htmlTags.put("<legend", "");
        htmlTags.put("<li", "");
        htmlTags.put("<link", "");
        htmlTags.put("<map", "");
        htmlTags.put("<menu", "");
        htmlTags.put("<meta", "");
        htmlTags.put("<noframes", "");
        htmlTags.put("<noop", "");
        htmlTags.put("<noscript", "");
        htmlTags.put("<object", "");
        htmlTags.put("<ol", "");
        htmlTags.put("<onevent", "");
        htmlTags.put("<optgroup", "");
        htmlTags.put("<option", "");
        htmlTags.put("<p", "");
        htmlTags.put("<param", "");
        htmlTags.put("<postfield", "");
        htmlTags.put("<pre", "");
        htmlTags.put("<prev", "");
        htmlTags.put("<q", "");
        htmlTags.put("<refresh", "");
        htmlTags.put("<s", "");
        htmlTags.put("<samp", "");
        htmlTags.put("<script", "");
        htmlTags.put("<select", "");
        htmlTags.put("<setvar", "");
        htmlTags.put("<small", "");
        htmlTags.put("<span", "");
        htmlTags.put("<strike", "");
        htmlTags.put("<strong", "");
        htmlTags.put("<style", "");
        htmlTags.put("<sub", "");
        htmlTags.put("<sup", "");
        htmlTags.put("<table", "");
        htmlTags.put("<tbody", "");
        htmlTags.put("<td", "");
        htmlTags.put("<template", "");
        htmlTags.put("<textarea", "");
        htmlTags.put("<tfoot", "");
        htmlTags.put("<th", "");
        htmlTags.put("<thead", "");
        htmlTags.put("<timer", "");
        htmlTags.put("<title", "");
        htmlTags.put("<tr", "");
        htmlTags.put("<tt", "");
        htmlTags.put("<u", "");
        htmlTags.put("<ul", "");
        htmlTags.put("<var", "");
        htmlTags.put("<wml", "");
        htmlTags.put("<xmp", "");
        // Closing forms mirror the opening list one for one, so "</TD" lowercases to "</td" and
        // matches.
        htmlTags.put("</a", "");
        htmlTags.put("</abbr", "");
        htmlTags.put("</access", "");
        htmlTags.put("</acronym", "");
        htmlTags.put("</address", "");
        htmlTags.put("</anchor", "");
        htmlTags.put("</applet", "");
        htmlTags.put("</area", "");
        htmlTags.put("</b", "");
        htmlTags.put("</base", "");
        htmlTags.put("</basefont", "");
        htmlTags.put("</bdo", "");
        htmlTags.put("</big", "");
        htmlTags.put("</blockquote", "");
        htmlTags.put("</body", "");
        htmlTags.put("</br", "");
        htmlTags.put("</button", "");
        htmlTags.put("</caption", "");
        htmlTags.put("</card", "");
        htmlTags.put("</center", "");
        htmlTags.put("</cite", "");
        htmlTags.put("</code", "");
        htmlTags.put("</col", "");
        htmlTags.put("</colgroup", "");
        htmlTags.put("</dd", "");
        htmlTags.put("</del", "");
        htmlTags.put("</dfn", "");
        htmlTags.put("</dir", "");
        htmlTags.put("</div", "");
        htmlTags.put("</dl", "");
        htmlTags.put("</do", "");
        htmlTags.put("</dt", "");
        htmlTags.put("</em", "");
        htmlTags.put("</fieldset", "");
        htmlTags.put("</font", "");
        htmlTags.put("</form", "");
        htmlTags.put("</frame", "");
        htmlTags.put("</frameset", "");
        htmlTags.put("</go", "");
        htmlTags.put("</h1", "");
        htmlTags.put("</h2", "");
        htmlTags.put("</h3", "");
        htmlTags.put("</h4", "");
        htmlTags.put("</h5", "");
        htmlTags.put("</h6", "");
        htmlTags.put("</head", "");
        htmlTags.put("</hr", "");
        htmlTags.put("</html", "");
        htmlTags.put("</i", "");
        htmlTags.put("</iframe", "");
        htmlTags.put("</img", "");
        htmlTags.put("</input", "");
        htmlTags.put("</ins", "");
        htmlTags.put("</isindex", "");
        htmlTags.put("</kbd", "");
        htmlTags.put("</label", "");
        htmlTags.put("</legend", "");
        htmlTags.put("</li", "");
        htmlTags.put("</link", "");
        htmlTags.put("</map", "");
        htmlTags.put("</menu", "");
        htmlTags.put("</meta", "");
        htmlTags.put("</noframes", "");
        htmlTags.put("</noop", "");
        htmlTags.put("</noscript", "");
        htmlTags.put("</object", "");
        htmlTags.put("</ol", "");
        htmlTags.put("</onevent", "");
        htmlTags.put("</optgroup", "");
        htmlTags.put("</option", "");
        htmlTags.put("</p", "");
        htmlTags.put("</param", "");
        htmlTags.put("</postfield", "");
        htmlTags.put("</pre", "");
        htmlTags.put("</prev", "");
        htmlTags.put("</q", "");
        htmlTags.put("</refresh", "");
        htmlTags.put("</s", "");
        htmlTags.put("</samp", "");
        htmlTags.put("</script", "");
        htmlTags.put("</select", "");
        htmlTags.put("</setvar", "");
        htmlTags.put("</small", "");
        htmlTags.put("</span", "");
        htmlTags.put("</strike", "");
        htmlTags.put("</strong", "");
        htmlTags.put("</style", "");
        htmlTags.put("</sub", "");
        htmlTags.put("</sup", "");
        htmlTags.put("</table", "");
        htmlTags.put("</tbody", "");
        htmlTags.put("</td", "");
        htmlTags.put("</template", "");
        htmlTags.put("</textarea", "");
        htmlTags.put("</tfoot", "");
        htmlTags.put("</th", "");
        htmlTags.put("</thead", "");
        htmlTags.put("</timer", "");
        htmlTags.put("</title", "");
        htmlTags.put("</tr", "");
        htmlTags.put("</tt", "");
        htmlTags.put("</u", "");
        htmlTags.put("</ul", "");
        htmlTags.put("</var", "");
        htmlTags.put("</wml", "");
        htmlTags.put("</xmp", "");
    }

    /**
     * Returns the constant name of a token kind.
     */
    public static String getKeyword(int nKind) {
        // Maps every constant declared in TokenConstant to its own name, for example 24 gives
        // "TML_TAG". Any other value, including the literal 43 that getCatogory accepts, falls to
        // the default and returns "UNKOWN" exactly as written. toString relies on this, so debug
        // output shows names instead of numbers.
        switch (nKind) {
            case STRING1:
                return "STRING1";
            case TML_TAG_START:
                return "TML_TAG_START";
            case TML_CUS_TAG_START:
                return "TML_CUS_TAG_START";
            case TML_TAG_END:
                return "TML_TAG_END";
            case TML_CUS_TAG_END:
                return "TML_CUS_TAG_END";
            case TML_TAG:
                return "TML_TAG";
            case TML_CUS_TAG:
                return "TML_CUS_TAG";
            case TML_COMMENT:
                return "TML_COMMENT";
            case TML_VAR:
                return "TML_VAR";
            case HTML_TAG_START:
                return "HTML_TAG_START";
            case HTML_TAG_END:
                return "HTML_TAG_END";
            case HTML_TAG:
                return "HTML_TAG";
            case XML_TAG_START:
                return "XML_TAG_START";
            case XML_TAG_END:
                return "XML_TAG_END";
            case XML_TAG:
                return "XML_TAG";
            case ATTR_NAME:
                return "ATTR_NAME";
            case ATTR_VALUE:
                return "ATTR_VALUE";
            case ATTR_VALUE_IN_5:
                return "ATTR_VALUE_IN_5";
            case ATTR_DQ:
                return "ATTR_DQ";
            case ATTR_SQ:
                return "ATTR_SQ";
            case ATAT:
                return "ATAT";
            case ERROR:
                return "ERROR";
            case EOF:
                return "EOF";
            default:
    return "UNKOWN";
        }
    }

    /**
     * Lowercases the text and checks it against htmlTags, so "</Table" matches while "<table>"
     * does not because of its '>'. A null argument throws from toLowerCase.
     */
    static boolean isHtmlTag(String tagName) {
        return htmlTags.containsKey(tagName.toLowerCase());
    }

    // appends the closing '>' to the buffer before the lookup
    static boolean isTmlTag(StringBuffer tagBuffer) {
        // The '>' stays in the caller's buffer after the call, so the buffer is changed, and a
        // second call on it adds another '>' and then fails. For example, "<@If" becomes "<@If>",
        // lowercases to "<@if>" and returns true. The buffer must hold the tag only up to its
        // name, without a '>'.
        return tmlTags.containsKey(tagBuffer.append('>').toString().toLowerCase());
    }

    /**
     * One of the TokenConstant values. It is package-visible and set by the constructors; getKind
     * returns it, and getCatogory and toString turn it into text.
     */
    int kind;

    /**
     * Offset of the first character in the document. It is the only field used by compareTo,
     * equals and hashCode, and the one shiftStartOffset moves.
     */
    private int startOffset;

    /**
     * Number of characters covered; added to startOffset it gives the exclusive end returned by
     * getEndOffset.
     */
    private int length;

    /**
     * Set by the constructors and shown by toString as "IN HTML" or "IN OTHER TAG"; no other code
     * in this class reads it.
     */
    boolean inHtml;

    /**
     * one character text token
     */
    public Token(int startOffset){
        // A plain-text token that always covers exactly one character, so a token made at 7 ends
        // at 8.
        this.kind = STRING1;
        this.startOffset = startOffset;
        this.length = 1;
        this.inHtml = false;
    }
    
    /**
     * Builds a token of the given kind over a half-open range whose end is exclusive, so start 10
     * and end 15 give length 5. No check compares the two offsets, so an end before the start
     * yields a negative length.
     */
    Token(int type, int startOffset, int endOffset, boolean inHtml) {
        this.kind = type;
        this.startOffset = startOffset;
        this.length = endOffset - startOffset;
        this.inHtml = inHtml;
    }

    Token(StringBuffer tokenValue, int startOffset, int endOffset, boolean inHtml) {
        this.startOffset = startOffset;
        this.length = endOffset - startOffset;
        this.inHtml = inHtml;
        String tagText = tokenValue.toString();
        if (tmlTags.containsKey(tagText.toLowerCase()))
            kind = TML_TAG;
        else
            kind = TML_CUS_TAG;
    }

    /**
     * comparable implementation by start offset
     */
    public final int compareTo(Object obj) {
        // Orders by start offset, so sorting tokens puts them in document order. For example,
        // comparing a token at 12 with one at 5 gives 7, which places the one at 5 first. Tokens
        // at the same offset compare as 0 whatever their kind or length, and any non-Token
        // argument gives 1, which ranks this token after it.
        if (obj instanceof Token) {
            Token toBeCompared = (Token) obj;

            return (this.getStartOffset() - toBeCompared.getStartOffset());
        } else
            return 1;
    }

    /**
     * equals implementation by start offset
     */
    public final boolean equals(Object obj) {
        // Agrees with compareTo and hashCode: two tokens are equal when they start at the same
        // offset, even with different kinds or lengths. A hash set therefore keeps only one token
        // per offset.
        if (obj instanceof Token) {
            Token toBeCompared = (Token) obj;

            return (this.getStartOffset() == toBeCompared.getStartOffset());
        } else
            return false;
    }

    /**
     * Method getCatogory.
     * 
     * @return String
     */
    public String getCatogory() {
        // Groups kinds into display categories. The start, end and whole variants of each tag
        // family share one name, and all four attribute value kinds give "attr_value". The literal
        // 43 sits beside TML_COMMENT and also gives "tml_comment", while ATAT, ERROR, EOF and any
        // unlisted value give "Unknown".
        switch (kind) {
            case STRING1:
                return "text";
            case TML_TAG_START:
            case TML_TAG_END:
            case TML_TAG:
                return "tml_tag";
            case TML_CUS_TAG_START:
            case TML_CUS_TAG_END:
            case TML_CUS_TAG:
                return "tml_cus_tag";
            case TML_COMMENT:
            case 43:
                return "tml_comment";
            case TML_VAR:
                return "tml_var";
            case HTML_TAG_START:
            case HTML_TAG_END:
            case HTML_TAG:
                return "html_tag";
            case XML_TAG_START:
            case XML_TAG_END:
            case XML_TAG:
                return "xml_tag";
            case ATTR_NAME:
                return "attr_name";
            case ATTR_VALUE:
            case ATTR_VALUE_IN_5:
            case ATTR_DQ:
            case ATTR_SQ:
                return "attr_value";
            default:
                return "Unknown";
        }
    }

    /**
     * Method getEndOffset.
     * 
     * @return int
     */
    public int getEndOffset() {
        // The end is exclusive: a token at 10 with length 5 ends at 15, which is where an adjacent
        // following token would start.
        return startOffset + length;
    }

    /**
     * Method getKind.
     * 
     * @return int
     */
    public int getKind() {
        return kind;
    }

    /**
     * Method getStartOffset.
     * 
     * @return int
     */
    public int getStartOffset() {
        return startOffset;
    }

    /**
     * hashcode implementation by start offset;
     */
    public final int hashCode() {
        // Uses the start offset alone, so equal tokens hash alike. The value changes when
        // shiftStartOffset runs, so a token shifted while it sits in a hash-based collection can
        // no longer be found under its new hash.
        return startOffset;
    }

    /**
     * Method toString.
     * 
     * @return String
     */
    public final String toString() {
        // Formats the kind name, start, length and location, so new Token(7) prints "[STRING1, 7,
        // 1, IN OTHER TAG]".
        return new StringBuffer("[").append(Token.getKeyword(kind)).append(
            ", ").append(startOffset).append(", ").append(length).append(", ")
            .append(inHtml ? "IN HTML" : "IN OTHER TAG").append(
                "]").toString();
    }

    /**
     * Method shiftStartOffset.
     * 
     * @param offset amount added to the start offset
     */
    public final void shiftStartOffset(int offset) {
        // Moves the token without changing its length, so the end moves by the same amount, and a
        // negative value moves it back. For example, start 20 shifted by -3 becomes 17, and with
        // length 1 the token ends at 18. Ordering, equality and hash all depend on the start, so
        // sorted or hashed collections holding the token may need rebuilding after a shift.
        startOffset += offset;
    }
}
