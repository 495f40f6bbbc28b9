/*
 * Maps the spellings of markup tokens to numeric kind codes and back again, for a scanner that
 * handles XML-style tags and attributes and TML tags that begin with "<@". A static initializer
 * fills five lookup tables once, when the class loads, and every Token built afterwards reads them
 * without changing them. The constructor takes a coarse category code chosen by the caller. For
 * the five table categories it replaces that code with the specific code found for the lower-cased
 * spelling, and keeps the category code when there is no match. getDisplayCode runs the mapping in
 * reverse for messages, and toString uses it to print a token's kind next to its spelling.
 */
package com.zalrovan.witangostudio.wicompiler.scanner;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds one scanned token as two public fields, kind and spelling, which only the constructor and
 * assign write inside this class. The static tables are shared by every instance.
 */
public class Token
{
    // XML start tag codes
    private static Hashtable startTagCodes;
    // XML end tag codes
    private static Hashtable endTagCodes;
    // XML attribute codes
    private static Hashtable attributeCodes;
    // TML start tag codes
    private static Hashtable tmlTagCodes;
    // TML end tag codes
    private static Hashtable tmlEndTagCodes;

    /**
     * Controls whether assign prints a console line when a spelling is missing from its table.
     * Only initTables sets it, and the static initializer passes false.
     */
    private static boolean debugEnabled;

    /**
     * Runs once when the class is first loaded, so the tables are full before any constructor,
     * getDisplayCode or toString call reads them.
     */
    static
    {
        initTables(false);
    }

    /**
     * Turns a kind code into readable text for messages and toString. The switch answers fixed
     * category and punctuation codes. Any other code is searched for as a value in the tag and
     * attribute tables, and the matching spelling is returned. A code found nowhere comes back as
     * its decimal digits, so the result is never null. Example: 3 is not a switch case and is not
     * in either end-tag table, but startTagCodes has it, so the result is "<actions". 400 is
     * neither a case nor a table value, so the result is "400".
     */
    public static String getDisplayCode(int kind)
    {
        // None of these codes is a value in any table, so checking the switch before the tables
        // changes no answer.
        switch (kind)
        {
            case 1213:
                return "XML_STRING";
            case 600:
                return "XML_ATTR_VALUE";
            // Of the category codes that the constructor looks up in tables, 0, 200, 700 and 900
            // have names here, while 400 has none.
            case 0:
                return "XML_O";
            case 200:
                return "XML_C";
            case 700:
                return "TML_O";
            case 900:
                return "TML_C";
            // Codes 850 to 853 are the variable kinds whose spelling the constructor strips. Code
            // 858 lies in the same range but takes the constructor's default branch.
            case 850:
                return "TML_SIMPLE_VAR";
            case 858:
                return "TML_STRING";
            case 851:
                return "TML_SIMPLE_ARRAY_VAR";
            case 601:
                return "XML_EMPTY_ATTR_VALUE";
            // Codes 1200 to 1213 cover punctuation, markers and special cases. For several of them
            // the text returned is the literal symbol rather than a name.
            case 1200:
                return ",";
            case 1209:
                return "'";
            case 1201:
                return "DEFAULT";
            case 1207:
                return "]";
            case 1205:
                return "ERROR";
            case 1208:
                return "/>";
            case 1202:
                return "\"";
            case 1206:
                return ">";
            case 1204:
                return "=";
            case 1203:
                return "End Of File";
            // The constructor trims and lower-cases spellings of kind 1000, while 1001 falls to
            // its default branch and is stored unchanged.
            case 1000:
                return "TML_ATTR_NAME";
            case 852:
                return "TML_SIMPLE_DOM_VAR_XPATH";
            case 853:
                return "TML_SIMPLE_DOM_VAR_XPOINTER";
            case 1210:
                return "White Space";
            case 1001:
                return "TML_NO_ATTR";
            case 1211:
                return "]]>";
            case 1212:
                return "<![CDATA[";
        }

        // Look for the key via its value in these tables
        String str;
        // Tables are searched in a fixed order and the first match wins. The end-tag table maps
        // three spellings, "</erroroutput>", "</noresultsoutput>" and "</resultsoutput>", to 320.
        // Hashtable enumeration order is not specified, so the text shown for 320 can be any one
        // of the three.
        if ((str = getKeyFromValue(endTagCodes, kind)) != null) return str;
        else if ((str = getKeyFromValue(tmlEndTagCodes, kind)) != null) return str;
        else if ((str = getKeyFromValue(startTagCodes, kind)) != null) return str;
        else if ((str = getKeyFromValue(tmlTagCodes, kind)) != null) return str;
        else if ((str = getKeyFromValue(attributeCodes, kind)) != null) return str;
        else return Integer.toString(kind);
    }

    /**
     * Reverse lookup by linear scan: each key is enumerated and its Integer value compared with
     * lookup, so the cost grows with the size of the table. Returns the first matching key in
     * enumeration order, or null when no value matches. It relies on every key being a String and
     * every value an Integer, which holds for all five tables that initTables fills.
     */
    private static String getKeyFromValue(final Hashtable hashTable, final int lookup)
    {
        // A fresh enumeration is taken on each call. The tables are only written inside
        // initTables, so the scan always sees a fixed set of entries.
        for (Enumeration e = hashTable.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            // get cannot return null here, because the key came from the same table's own
            // enumeration.
            Integer value = (Integer) hashTable.get(key);
            // Compares int values rather than Integer references, so separately boxed equal codes
            // still match.
            if (value.intValue() == lookup) return key;
        }
        // null tells getDisplayCode to move on to the next table in its chain.
        return null;
    }

    /**
     * @param debugFlag
     *            true if console messages are to be displayed.
     */
    private static void initTables(final boolean debugFlag)
    {
        // The flag is stored once here and read by assign for every token built afterwards.
        debugEnabled = debugFlag;

        // Keys are lower-case opening spellings that include the leading "<" but no closing ">",
        // because the constructor lower-cases the scanned spelling and looks it up exactly as
        // given. Codes run from 1 to 158 and then from 2000 to 2016. The number passed to
        // Hashtable is only an initial capacity, and the table grows if it needs to.
        startTagCodes = new Hashtable(237);
        // Each value is boxed with new Integer, so every entry is a distinct object. Lookups still
        // work because Hashtable compares keys with equals and getKeyFromValue compares int
        // values.
        startTagCodes.put("<actionname", new Integer(1));
        startTagCodes.put("<actionref", new Integer(2));
        startTagCodes.put("<actions", new Integer(3));
        startTagCodes.put("<ascending", new Integer(4));
        startTagCodes.put("<assignaction", new Integer(5));
        startTagCodes.put("<assignitem", new Integer(6));
        startTagCodes.put("<astsignature", new Integer(7));
        startTagCodes.put("<bcc", new Integer(8));
        startTagCodes.put("<begintransactionaction", new Integer(9));
        startTagCodes.put("<body", new Integer(10));
        startTagCodes.put("<branchaction", new Integer(11));
        startTagCodes.put("<breakaction", new Integer(12));
        startTagCodes.put("<callmethodaction", new Integer(13));
        startTagCodes.put("<callparameteritem", new Integer(14));
        startTagCodes.put("<callparameterlist", new Integer(15));
        startTagCodes.put("<callparametervalue", new Integer(16));
        startTagCodes.put("<callparametervariable", new Integer(17));
        startTagCodes.put("<cc", new Integer(18));
        startTagCodes.put("<characterset", new Integer(19));
        startTagCodes.put("<classdef", new Integer(20));
        startTagCodes.put("<classes", new Integer(21));
        startTagCodes.put("<column", new Integer(22));
        startTagCodes.put("<columnalias", new Integer(23));
        startTagCodes.put("<columnname", new Integer(24));
        startTagCodes.put("<columnreference", new Integer(25));
        startTagCodes.put("<command", new Integer(26));
        startTagCodes.put("<commandlineaction", new Integer(27));
        startTagCodes.put("<comments", new Integer(28));
        startTagCodes.put("<conjunction", new Integer(29));
        startTagCodes.put("<contenttype", new Integer(30));
        startTagCodes.put("<cookie", new Integer(31));
        startTagCodes.put("<copyright", new Integer(32));
        startTagCodes.put("<createobjectaction", new Integer(33));
        startTagCodes.put("<criteria", new Integer(34));
        startTagCodes.put("<criteriaitem", new Integer(35));
        startTagCodes.put("<custom", new Integer(36));
        startTagCodes.put("<customheader", new Integer(37));
        startTagCodes.put("<data", new Integer(38));
        startTagCodes.put("<database", new Integer(39));
        startTagCodes.put("<datadictionary", new Integer(40));
        startTagCodes.put("<datasource", new Integer(41));
        startTagCodes.put("<datasources", new Integer(42));
        startTagCodes.put("<dbms", new Integer(43));
        startTagCodes.put("<deleteaction", new Integer(44));
        startTagCodes.put("<deletefile", new Integer(45));
        startTagCodes.put("<directdbmsaction", new Integer(46));
        startTagCodes.put("<direction", new Integer(47));
        startTagCodes.put("<documentname", new Integer(48));
        startTagCodes.put("<domain", new Integer(49));
        startTagCodes.put("<dsn", new Integer(50));
        startTagCodes.put("<dstype", new Integer(51));
        startTagCodes.put("<elseaction", new Integer(52));
        startTagCodes.put("<elseifaction", new Integer(53));
        startTagCodes.put("<endtransactionaction", new Integer(54));
        startTagCodes.put("<endtype", new Integer(55));
        startTagCodes.put("<erroroutput", new Integer(56));
        startTagCodes.put("<expiry", new Integer(57));
        startTagCodes.put("<expression", new Integer(58));
        startTagCodes.put("<expressioninfo", new Integer(59));
        startTagCodes.put("<fileaction", new Integer(60));
        startTagCodes.put("<filenamevariable", new Integer(61));
        startTagCodes.put("<firstcolumn", new Integer(62));
        startTagCodes.put("<firsttable", new Integer(63));
        startTagCodes.put("<foraction", new Integer(64));
        startTagCodes.put("<from", new Integer(65));
        startTagCodes.put("<fullname", new Integer(66));
        startTagCodes.put("<groupaction", new Integer(67));
        startTagCodes.put("<groupcolumn", new Integer(68));
        startTagCodes.put("<groupcolumns", new Integer(69));
        startTagCodes.put("<havingcriteria", new Integer(70));
        startTagCodes.put("<host", new Integer(71));
        startTagCodes.put("<ifaction", new Integer(72));
        startTagCodes.put("<implementation", new Integer(73));
        startTagCodes.put("<includeifempty", new Integer(74));
        startTagCodes.put("<increment", new Integer(75));
        startTagCodes.put("<initstring", new Integer(76));
        startTagCodes.put("<insertaction", new Integer(77));
        startTagCodes.put("<isolation", new Integer(78));
        startTagCodes.put("<joincriteria", new Integer(79));
        startTagCodes.put("<joinitem", new Integer(80));
        startTagCodes.put("<license", new Integer(81));
        startTagCodes.put("<loopvariable", new Integer(82));
        startTagCodes.put("<macfilecreator", new Integer(83));
        startTagCodes.put("<macfiletype", new Integer(84));
        startTagCodes.put("<mailaction", new Integer(85));
        startTagCodes.put("<maxrows", new Integer(86));
        startTagCodes.put("<methoddef", new Integer(87));
        startTagCodes.put("<methodparameteritem", new Integer(88));
        startTagCodes.put("<methodparameterlist", new Integer(89));
        startTagCodes.put("<methodresult", new Integer(90));
        startTagCodes.put("<methods", new Integer(91));
        startTagCodes.put("<name", new Integer(92));
        startTagCodes.put("<newrecordbuilderaction", new Integer(93));
        startTagCodes.put("<noresultsoutput", new Integer(94));
        startTagCodes.put("<nullvalue", new Integer(95));
        startTagCodes.put("<objectidentity", new Integer(96));
        startTagCodes.put("<objectinstance", new Integer(97));
        startTagCodes.put("<objectname", new Integer(98));
        startTagCodes.put("<on_create", new Integer(99));
        startTagCodes.put("<on_destroy", new Integer(100));
        startTagCodes.put("<operator", new Integer(101));
        startTagCodes.put("<ordercolumn", new Integer(102));
        startTagCodes.put("<ordercolumns", new Integer(103));
        startTagCodes.put("<output", new Integer(104));
        startTagCodes.put("<outputs", new Integer(105));
        startTagCodes.put("<pagepath", new Integer(106));
        startTagCodes.put("<parameteritem", new Integer(107));
        startTagCodes.put("<parameterlist", new Integer(108));
        startTagCodes.put("<password", new Integer(109));
        startTagCodes.put("<path", new Integer(110));
        startTagCodes.put("<port", new Integer(111));
        startTagCodes.put("<presentationaction", new Integer(112));
        startTagCodes.put("<program", new Integer(113));
        startTagCodes.put("<quotevalue", new Integer(114));
        startTagCodes.put("<range", new Integer(115));
        startTagCodes.put("<readfile", new Integer(116));
        startTagCodes.put("<resultaction", new Integer(117));
        startTagCodes.put("<resultset", new Integer(118));
        startTagCodes.put("<resultsoutput", new Integer(119));
        startTagCodes.put("<returnaction", new Integer(120));
        startTagCodes.put("<returnvaluename", new Integer(121));
        startTagCodes.put("<returnvaluetype", new Integer(122));
        startTagCodes.put("<scope", new Integer(123));
        startTagCodes.put("<script", new Integer(124));
        startTagCodes.put("<scriptaction", new Integer(125));
        startTagCodes.put("<searchaction", new Integer(126));
        startTagCodes.put("<searchbuilderaction", new Integer(127));
        startTagCodes.put("<searchcolumns", new Integer(128));
        startTagCodes.put("<secondcolumn", new Integer(129));
        startTagCodes.put("<secondtable", new Integer(130));
        startTagCodes.put("<server", new Integer(131));
        startTagCodes.put("<serverpath", new Integer(132));
        startTagCodes.put("<start", new Integer(133));
        startTagCodes.put("<startrow", new Integer(134));
        startTagCodes.put("<stop", new Integer(135));
        startTagCodes.put("<subject", new Integer(136));
        startTagCodes.put("<tablename", new Integer(137));
        startTagCodes.put("<tableowner", new Integer(138));
        startTagCodes.put("<tables", new Integer(139));
        startTagCodes.put("<taf", new Integer(140));
        startTagCodes.put("<tcf", new Integer(141));
        startTagCodes.put("<to", new Integer(142));
        startTagCodes.put("<updateaction", new Integer(143));
        startTagCodes.put("<usereturnvalue", new Integer(144));
        startTagCodes.put("<userinfo", new Integer(145));
        startTagCodes.put("<username", new Integer(146));
        startTagCodes.put("<value", new Integer(147));
        startTagCodes.put("<valueitem", new Integer(148));
        startTagCodes.put("<valuelist", new Integer(149));
        startTagCodes.put("<variable", new Integer(150));
        startTagCodes.put("<variabledef", new Integer(151));
        startTagCodes.put("<variableitem", new Integer(152));
        startTagCodes.put("<variablelist", new Integer(153));
        startTagCodes.put("<variablename", new Integer(154));
        startTagCodes.put("<variables", new Integer(155));
        startTagCodes.put("<whileaction", new Integer(156));
        startTagCodes.put("<wrap", new Integer(157));
        startTagCodes.put("<writefile", new Integer(158));
        // A second block of start-tag codes begins at 2000. Its end tags below use the same names
        // with codes exactly 100 higher, starting at 2100.
        startTagCodes.put("<attrdef", new Integer(2000));
        startTagCodes.put("<attrdefdesc", new Integer(2001));
        startTagCodes.put("<author", new Integer(2002));
        startTagCodes.put("<defaultvalue", new Integer(2003));
        startTagCodes.put("<encoding", new Integer(2004));
        startTagCodes.put("<method", new Integer(2005));
        startTagCodes.put("<objectdef", new Integer(2006));
        startTagCodes.put("<objects", new Integer(2007));
        startTagCodes.put("<packagedef", new Integer(2008));
        startTagCodes.put("<packagedesc", new Integer(2009));
        startTagCodes.put("<tagdef", new Integer(2010));
        startTagCodes.put("<tagdesc", new Integer(2011));
        startTagCodes.put("<tagpackages", new Integer(2012));
        startTagCodes.put("<tags", new Integer(2013));
        startTagCodes.put("<type", new Integer(2014));
        startTagCodes.put("<varname", new Integer(2015));
        startTagCodes.put("<version", new Integer(2016));

        // End-tag keys are full lower-case spellings, from "</" through the closing ">", so a
        // scanned end tag must be passed whole for the lookup to match. Codes mostly start at 201
        // but do not follow the start-tag codes by a fixed offset, so each pair has to be looked
        // up rather than computed.
        endTagCodes = new Hashtable(237);
        endTagCodes.put("</actionname>", new Integer(201));
        endTagCodes.put("</actionref>", new Integer(202));
        endTagCodes.put("</actions>", new Integer(203));
        endTagCodes.put("</ascending>", new Integer(204));
        endTagCodes.put("</assignaction>", new Integer(205));
        endTagCodes.put("</assignitem>", new Integer(206));
        endTagCodes.put("</astsignature>", new Integer(207));
        endTagCodes.put("</bcc>", new Integer(208));
        endTagCodes.put("</begintransactionaction>", new Integer(209));
        endTagCodes.put("</body>", new Integer(210));
        endTagCodes.put("</branchaction>", new Integer(211));
        endTagCodes.put("</breakaction>", new Integer(212));
        // Here the end code is 218, although the start code for the same name is 13, and the next
        // name's end code is 213. End codes follow their own sequence.
        endTagCodes.put("</callmethodaction>", new Integer(218));
        endTagCodes.put("</callparameteritem>", new Integer(213));
        endTagCodes.put("</callparameterlist>", new Integer(214));
        endTagCodes.put("</callparametervalue>", new Integer(215));
        endTagCodes.put("</callparametervariable>", new Integer(216));
        endTagCodes.put("</cc>", new Integer(217));
        endTagCodes.put("</characterset>", new Integer(219));
        endTagCodes.put("</classdef>", new Integer(220));
        endTagCodes.put("</classes>", new Integer(221));
        endTagCodes.put("</column>", new Integer(222));
        endTagCodes.put("</columnalias>", new Integer(223));
        endTagCodes.put("</columnname>", new Integer(224));
        endTagCodes.put("</columnreference>", new Integer(225));
        endTagCodes.put("</command>", new Integer(226));
        endTagCodes.put("</commandlineaction>", new Integer(227));
        endTagCodes.put("</comments>", new Integer(228));
        endTagCodes.put("</conjunction>", new Integer(229));
        endTagCodes.put("</contenttype>", new Integer(230));
        endTagCodes.put("</cookie>", new Integer(231));
        endTagCodes.put("</copyright>", new Integer(232));
        endTagCodes.put("</createobjectaction>", new Integer(233));
        endTagCodes.put("</criteria>", new Integer(234));
        endTagCodes.put("</criteriaitem>", new Integer(235));
        endTagCodes.put("</custom>", new Integer(236));
        endTagCodes.put("</customheader>", new Integer(237));
        endTagCodes.put("</data>", new Integer(238));
        endTagCodes.put("</database>", new Integer(239));
        endTagCodes.put("</datadictionary>", new Integer(240));
        endTagCodes.put("</datasource>", new Integer(241));
        endTagCodes.put("</datasources>", new Integer(242));
        endTagCodes.put("</dbms>", new Integer(243));
        endTagCodes.put("</deleteaction>", new Integer(244));
        endTagCodes.put("</deletefile>", new Integer(245));
        endTagCodes.put("</directdbmsaction>", new Integer(246));
        endTagCodes.put("</direction>", new Integer(247));
        endTagCodes.put("</documentname>", new Integer(248));
        endTagCodes.put("</domain>", new Integer(249));
        endTagCodes.put("</dsn>", new Integer(250));
        endTagCodes.put("</dstype>", new Integer(251));
        endTagCodes.put("</elseaction>", new Integer(252));
        endTagCodes.put("</elseifaction>", new Integer(253));
        endTagCodes.put("</endtransactionaction>", new Integer(254));
        endTagCodes.put("</endtype>", new Integer(255));
        // Code 320 is shared with "</noresultsoutput>" and "</resultsoutput>". A token built from
        // any of the three gets kind 320, so later code cannot tell them apart by kind alone.
        endTagCodes.put("</erroroutput>", new Integer(320));
        endTagCodes.put("</expiry>", new Integer(256));
        endTagCodes.put("</expression>", new Integer(257));
        endTagCodes.put("</expressioninfo>", new Integer(258));
        endTagCodes.put("</fileaction>", new Integer(259));
        endTagCodes.put("</filenamevariable>", new Integer(260));
        endTagCodes.put("</firstcolumn>", new Integer(261));
        endTagCodes.put("</firsttable>", new Integer(262));
        endTagCodes.put("</foraction>", new Integer(263));
        endTagCodes.put("</from>", new Integer(264));
        endTagCodes.put("</fullname>", new Integer(265));
        endTagCodes.put("</groupaction>", new Integer(266));
        endTagCodes.put("</groupcolumn>", new Integer(267));
        endTagCodes.put("</groupcolumns>", new Integer(268));
        endTagCodes.put("</havingcriteria>", new Integer(269));
        endTagCodes.put("</host>", new Integer(270));
        endTagCodes.put("</ifaction>", new Integer(271));
        endTagCodes.put("</implementation>", new Integer(272));
        endTagCodes.put("</includeifempty>", new Integer(273));
        endTagCodes.put("</increment>", new Integer(274));
        endTagCodes.put("</initstring>", new Integer(275));
        endTagCodes.put("</insertaction>", new Integer(276));
        endTagCodes.put("</isolation>", new Integer(277));
        endTagCodes.put("</joincriteria>", new Integer(278));
        endTagCodes.put("</joinitem>", new Integer(279));
        // Entries need not be in code order. Hashtable keeps no insertion order, so putting 281
        // before 280 changes nothing.
        endTagCodes.put("</loopvariable>", new Integer(281));
        endTagCodes.put("</license>", new Integer(280));
        endTagCodes.put("</macfilecreator>", new Integer(282));
        endTagCodes.put("</macfiletype>", new Integer(283));
        endTagCodes.put("</mailaction>", new Integer(284));
        endTagCodes.put("</maxrows>", new Integer(285));
        endTagCodes.put("</methoddef>", new Integer(286));
        endTagCodes.put("</methodparameteritem>", new Integer(287));
        endTagCodes.put("</methodparameterlist>", new Integer(288));
        endTagCodes.put("</methodresult>", new Integer(289));
        endTagCodes.put("</methods>", new Integer(290));
        endTagCodes.put("</name>", new Integer(291));
        endTagCodes.put("</newrecordbuilderaction>", new Integer(292));
        endTagCodes.put("</noresultsoutput>", new Integer(320));
        endTagCodes.put("</nullvalue>", new Integer(293));
        endTagCodes.put("</objectidentity>", new Integer(294));
        endTagCodes.put("</objectinstance>", new Integer(295));
        endTagCodes.put("</objectname>", new Integer(296));
        endTagCodes.put("</on_create>", new Integer(297));
        endTagCodes.put("</on_destroy>", new Integer(298));
        endTagCodes.put("</operator>", new Integer(299));
        endTagCodes.put("</ordercolumn>", new Integer(300));
        endTagCodes.put("</ordercolumns>", new Integer(301));
        endTagCodes.put("</output>", new Integer(302));
        endTagCodes.put("</outputs>", new Integer(303));
        endTagCodes.put("</pagepath>", new Integer(304));
        endTagCodes.put("</parameteritem>", new Integer(305));
        endTagCodes.put("</parameterlist>", new Integer(306));
        endTagCodes.put("</password>", new Integer(307));
        endTagCodes.put("</path>", new Integer(308));
        endTagCodes.put("</port>", new Integer(309));
        endTagCodes.put("</presentationaction>", new Integer(310));
        endTagCodes.put("</program>", new Integer(311));
        endTagCodes.put("</quotevalue>", new Integer(312));
        endTagCodes.put("</range>", new Integer(313));
        endTagCodes.put("</readfile>", new Integer(314));
        endTagCodes.put("</resultaction>", new Integer(315));
        endTagCodes.put("</resultset>", new Integer(316));
        endTagCodes.put("</resultsoutput>", new Integer(320));
        endTagCodes.put("</returnaction>", new Integer(317));
        endTagCodes.put("</returnvaluename>", new Integer(318));
        endTagCodes.put("</returnvaluetype>", new Integer(319));
        endTagCodes.put("</scope>", new Integer(321));
        endTagCodes.put("</script>", new Integer(322));
        endTagCodes.put("</scriptaction>", new Integer(323));
        endTagCodes.put("</searchaction>", new Integer(324));
        endTagCodes.put("</searchbuilderaction>", new Integer(325));
        endTagCodes.put("</searchcolumns>", new Integer(326));
        endTagCodes.put("</secondcolumn>", new Integer(327));
        endTagCodes.put("</secondtable>", new Integer(328));
        endTagCodes.put("</server>", new Integer(329));
        endTagCodes.put("</serverpath>", new Integer(330));
        endTagCodes.put("</start>", new Integer(331));
        endTagCodes.put("</startrow>", new Integer(332));
        endTagCodes.put("</stop>", new Integer(333));
        endTagCodes.put("</subject>", new Integer(334));
        endTagCodes.put("</tablename>", new Integer(335));
        endTagCodes.put("</tableowner>", new Integer(336));
        endTagCodes.put("</tables>", new Integer(337));
        endTagCodes.put("</taf>", new Integer(338));
        endTagCodes.put("</tcf>", new Integer(339));
        endTagCodes.put("</to>", new Integer(340));
        endTagCodes.put("</updateaction>", new Integer(341));
        endTagCodes.put("</usereturnvalue>", new Integer(342));
        endTagCodes.put("</userinfo>", new Integer(343));
        endTagCodes.put("</username>", new Integer(344));
        endTagCodes.put("</value>", new Integer(345));
        endTagCodes.put("</valueitem>", new Integer(346));
        endTagCodes.put("</valuelist>", new Integer(347));
        endTagCodes.put("</variable>", new Integer(348));
        endTagCodes.put("</variabledef>", new Integer(349));
        endTagCodes.put("</variableitem>", new Integer(350));
        endTagCodes.put("</variablelist>", new Integer(351));
        endTagCodes.put("</variablename>", new Integer(352));
        endTagCodes.put("</variables>", new Integer(353));
        endTagCodes.put("</whileaction>", new Integer(354));
        endTagCodes.put("</wrap>", new Integer(355));
        endTagCodes.put("</writefile>", new Integer(356));
        endTagCodes.put("</attrdef>", new Integer(2100));
        endTagCodes.put("</attrdefdesc>", new Integer(2101));
        endTagCodes.put("</author>", new Integer(2102));
        endTagCodes.put("</defaultvalue>", new Integer(2103));
        endTagCodes.put("</encoding>", new Integer(2104));
        endTagCodes.put("</method>", new Integer(2105));
        endTagCodes.put("</objectdef>", new Integer(2106));
        endTagCodes.put("</objects>", new Integer(2107));
        endTagCodes.put("</packagedef>", new Integer(2108));
        endTagCodes.put("</packagedesc>", new Integer(2109));
        endTagCodes.put("</tagdef>", new Integer(2110));
        endTagCodes.put("</tagdesc>", new Integer(2111));
        endTagCodes.put("</tagpackages>", new Integer(2112));
        endTagCodes.put("</tags>", new Integer(2113));
        endTagCodes.put("</type>", new Integer(2114));
        endTagCodes.put("</varname>", new Integer(2115));
        endTagCodes.put("</version>", new Integer(2116));

        // Attribute keys are bare lower-case names with no "<", "=" or quotes. For this category
        // the constructor lower-cases the spelling but does not trim it, so surrounding white
        // space makes the lookup miss. Names that also appear as tags, such as "direction" and
        // "scope", do not collide, because tag keys carry the "<". Codes run from 401 to 434, then
        // from 2200 to 2203.
        attributeCodes = new Hashtable(53);
        attributeCodes.put("array", new Integer(401));
        attributeCodes.put("arrayinfo", new Integer(402));
        attributeCodes.put("autocommit", new Integer(403));
        attributeCodes.put("columntype", new Integer(404));
        attributeCodes.put("connecttoexisting", new Integer(405));
        attributeCodes.put("datatype", new Integer(406));
        attributeCodes.put("debug", new Integer(407));
        attributeCodes.put("deploymentdsid", new Integer(408));
        attributeCodes.put("description", new Integer(409));
        attributeCodes.put("direction", new Integer(410));
        attributeCodes.put("distinctrows", new Integer(411));
        attributeCodes.put("dsid", new Integer(412));
        attributeCodes.put("encrypted", new Integer(413));
        attributeCodes.put("enumeration", new Integer(414));
        attributeCodes.put("expanded", new Integer(415));
        attributeCodes.put("fileexistsrule", new Integer(416));
        attributeCodes.put("id", new Integer(417));
        attributeCodes.put("isreturn", new Integer(418));
        attributeCodes.put("jointype", new Integer(419));
        attributeCodes.put("looplabel", new Integer(420));
        attributeCodes.put("members", new Integer(421));
        attributeCodes.put("methodid", new Integer(422));
        attributeCodes.put("name", new Integer(423));
        attributeCodes.put("nativetype", new Integer(424));
        attributeCodes.put("optional", new Integer(425));
        attributeCodes.put("pushresults", new Integer(426));
        attributeCodes.put("ref", new Integer(427));
        attributeCodes.put("reference", new Integer(428));
        attributeCodes.put("scope", new Integer(429));
        attributeCodes.put("secure", new Integer(430));
        attributeCodes.put("totalrows", new Integer(431));
        attributeCodes.put("type", new Integer(432));
        attributeCodes.put("usedevelopmentdatasource", new Integer(433));
        attributeCodes.put("useother", new Integer(434));
        // A second attribute block starts at 2200, matching the 2000 and 2100 numbering of the
        // second tag blocks.
        attributeCodes.put("methodtype", new Integer(2200));
        attributeCodes.put("objectid", new Integer(2201));
        attributeCodes.put("required", new Integer(2202));
        attributeCodes.put("systemobject", new Integer(2203));

        // TML opening keys start with "<@" and, like XML start tags, leave out the closing ">".
        // Codes run from 701 to 886 but skip 850 to 853 and 858, which getDisplayCode names as
        // variable and string kinds. That keeps the reverse lookup free of clashes.
        tmlTagCodes = new Hashtable(247);
        tmlTagCodes.put("<@absrow", new Integer(701));
        tmlTagCodes.put("<@actionresult", new Integer(702));
        tmlTagCodes.put("<@addrows", new Integer(703));
        tmlTagCodes.put("<@appfile", new Integer(704));
        tmlTagCodes.put("<@appfilename", new Integer(705));
        tmlTagCodes.put("<@appfilepath", new Integer(706));
        tmlTagCodes.put("<@appkey", new Integer(707));
        tmlTagCodes.put("<@appname", new Integer(708));
        tmlTagCodes.put("<@apppath", new Integer(709));
        tmlTagCodes.put("<@arg", new Integer(710));
        tmlTagCodes.put("<@argnames", new Integer(711));
        tmlTagCodes.put("<@array", new Integer(712));
        tmlTagCodes.put("<@ascii", new Integer(713));
        tmlTagCodes.put("<@assign", new Integer(714));
        tmlTagCodes.put("<@bind", new Integer(715));
        tmlTagCodes.put("<@break", new Integer(716));
        tmlTagCodes.put("<@calc", new Integer(717));
        tmlTagCodes.put("<@callmethod", new Integer(718));
        tmlTagCodes.put("<@cgi", new Integer(719));
        tmlTagCodes.put("<@cgiparam", new Integer(720));
        tmlTagCodes.put("<@cgipath", new Integer(721));
        tmlTagCodes.put("<@char", new Integer(722));
        tmlTagCodes.put("<@choicelist", new Integer(723));
        tmlTagCodes.put("<@cipher", new Integer(724));
        tmlTagCodes.put("<@classfile", new Integer(725));
        tmlTagCodes.put("<@classfilepath", new Integer(726));
        tmlTagCodes.put("<@clearerrors", new Integer(727));
        tmlTagCodes.put("<@col", new Integer(728));
        tmlTagCodes.put("<@cols", new Integer(729));
        tmlTagCodes.put("<@column", new Integer(730));
        tmlTagCodes.put("<@comment", new Integer(731));
        tmlTagCodes.put("<@configpath", new Integer(732));
        tmlTagCodes.put("<@connections", new Integer(733));
        tmlTagCodes.put("<@continue", new Integer(734));
        tmlTagCodes.put("<@createobject", new Integer(735));
        tmlTagCodes.put("<@crlf", new Integer(736));
        tmlTagCodes.put("<@curcol", new Integer(737));
        tmlTagCodes.put("<@currentaction", new Integer(738));
        tmlTagCodes.put("<@currentdate", new Integer(739));
        tmlTagCodes.put("<@currenttime", new Integer(740));
        tmlTagCodes.put("<@currenttimestamp", new Integer(741));
        tmlTagCodes.put("<@currow", new Integer(742));
        tmlTagCodes.put("<@customtags", new Integer(743));
        tmlTagCodes.put("<@datasourcestatus", new Integer(744));
        tmlTagCodes.put("<@datediff", new Integer(745));
        tmlTagCodes.put("<@datetosecs", new Integer(746));
        tmlTagCodes.put("<@days", new Integer(747));
        tmlTagCodes.put("<@debug", new Integer(748));
        tmlTagCodes.put("<@define", new Integer(749));
        tmlTagCodes.put("<@delrows", new Integer(750));
        tmlTagCodes.put("<@distinct", new Integer(751));
        tmlTagCodes.put("<@docs", new Integer(752));
        tmlTagCodes.put("<@dom", new Integer(753));
        tmlTagCodes.put("<@domain", new Integer(754));
        tmlTagCodes.put("<@domdelete", new Integer(755));
        tmlTagCodes.put("<@dominsert", new Integer(756));
        tmlTagCodes.put("<@domreplace", new Integer(757));
        tmlTagCodes.put("<@dq", new Integer(758));
        tmlTagCodes.put("<@dsdate", new Integer(759));
        tmlTagCodes.put("<@dsnum", new Integer(760));
        tmlTagCodes.put("<@dstime", new Integer(761));
        tmlTagCodes.put("<@dstimestamp", new Integer(762));
        tmlTagCodes.put("<@dstype", new Integer(763));
        tmlTagCodes.put("<@elementattribute", new Integer(764));
        tmlTagCodes.put("<@elementattributes", new Integer(765));
        tmlTagCodes.put("<@elementname", new Integer(766));
        tmlTagCodes.put("<@elementvalue", new Integer(767));
        tmlTagCodes.put("<@else", new Integer(768));
        tmlTagCodes.put("<@elseif", new Integer(769));
        tmlTagCodes.put("<@elseifempty", new Integer(770));
        tmlTagCodes.put("<@elseifequal", new Integer(771));
        tmlTagCodes.put("<@elseifnotempty", new Integer(772));
        tmlTagCodes.put("<@email", new Integer(773));
        tmlTagCodes.put("<@emailsession", new Integer(774));
        tmlTagCodes.put("<@error", new Integer(775));
        tmlTagCodes.put("<@errors", new Integer(776));
        tmlTagCodes.put("<@exit", new Integer(779));
        tmlTagCodes.put("<@!", new Integer(777));
        tmlTagCodes.put("<@exclude", new Integer(778));
        tmlTagCodes.put("<@filter", new Integer(780));
        tmlTagCodes.put("<@for", new Integer(781));
        tmlTagCodes.put("<@format", new Integer(782));
        tmlTagCodes.put("<@getparam", new Integer(783));
        tmlTagCodes.put("<@httpreasonphrase", new Integer(784));
        tmlTagCodes.put("<@httpstatuscode", new Integer(785));
        tmlTagCodes.put("<@if", new Integer(786));
        tmlTagCodes.put("<@ifempty", new Integer(787));
        tmlTagCodes.put("<@ifequal", new Integer(788));
        tmlTagCodes.put("<@ifnotempty", new Integer(789));
        tmlTagCodes.put("<@include", new Integer(790));
        tmlTagCodes.put("<@intersect", new Integer(791));
        tmlTagCodes.put("<@isalpha", new Integer(792));
        tmlTagCodes.put("<@isdate", new Integer(793));
        tmlTagCodes.put("<@ismetastacktrace", new Integer(794));
        tmlTagCodes.put("<@isnullobject", new Integer(795));
        tmlTagCodes.put("<@isnum", new Integer(796));
        tmlTagCodes.put("<@istime", new Integer(797));
        tmlTagCodes.put("<@istimestamp", new Integer(798));
        tmlTagCodes.put("<@keep", new Integer(799));
        tmlTagCodes.put("<@left", new Integer(800));
        tmlTagCodes.put("<@length", new Integer(801));
        tmlTagCodes.put("<@literal", new Integer(802));
        tmlTagCodes.put("<@locate", new Integer(803));
        tmlTagCodes.put("<@logmessage", new Integer(804));
        tmlTagCodes.put("<@lower", new Integer(805));
        tmlTagCodes.put("<@ltrim", new Integer(806));
        tmlTagCodes.put("<@makepath", new Integer(807));
        tmlTagCodes.put("<@map", new Integer(808));
        tmlTagCodes.put("<@maxrows", new Integer(809));
        tmlTagCodes.put("<@metaobjecthandlers", new Integer(810));
        tmlTagCodes.put("<@metastacktrace", new Integer(811));
        tmlTagCodes.put("<@mimeboundary", new Integer(812));
        tmlTagCodes.put("<@nextval", new Integer(813));
        tmlTagCodes.put("<@nullobject", new Integer(814));
        tmlTagCodes.put("<@numaffected", new Integer(815));
        tmlTagCodes.put("<@numcols", new Integer(816));
        tmlTagCodes.put("<@numobjects", new Integer(817));
        tmlTagCodes.put("<@numrows", new Integer(818));
        tmlTagCodes.put("<@objectat", new Integer(819));
        tmlTagCodes.put("<@objects", new Integer(820));
        tmlTagCodes.put("<@omit", new Integer(821));
        tmlTagCodes.put("<@pad", new Integer(822));
        tmlTagCodes.put("<@platform", new Integer(823));
        tmlTagCodes.put("<@postarg", new Integer(824));
        tmlTagCodes.put("<@postargnames", new Integer(825));
        tmlTagCodes.put("<@product", new Integer(826));
        tmlTagCodes.put("<@purge", new Integer(827));
        tmlTagCodes.put("<@purgecache", new Integer(828));
        tmlTagCodes.put("<@purgeresults", new Integer(829));
        tmlTagCodes.put("<@random", new Integer(830));
        tmlTagCodes.put("<@regex", new Integer(831));
        tmlTagCodes.put("<@reloadconfig", new Integer(832));
        tmlTagCodes.put("<@reloadcustomtags", new Integer(833));
        tmlTagCodes.put("<@replace", new Integer(834));
        tmlTagCodes.put("<@results", new Integer(835));
        tmlTagCodes.put("<@right", new Integer(836));
        tmlTagCodes.put("<@rows", new Integer(837));
        tmlTagCodes.put("<@rtrim", new Integer(838));
        tmlTagCodes.put("<@script", new Integer(839));
        tmlTagCodes.put("<@searcharg", new Integer(840));
        tmlTagCodes.put("<@searchargnames", new Integer(841));
        tmlTagCodes.put("<@secstodate", new Integer(842));
        tmlTagCodes.put("<@secstotime", new Integer(843));
        tmlTagCodes.put("<@secstots", new Integer(844));
        tmlTagCodes.put("<@servername", new Integer(845));
        tmlTagCodes.put("<@serverstatus", new Integer(846));
        tmlTagCodes.put("<@sessionid", new Integer(847));
        tmlTagCodes.put("<@setcookies", new Integer(848));
        tmlTagCodes.put("<@setparam", new Integer(849));
        tmlTagCodes.put("<@sort", new Integer(854));
        tmlTagCodes.put("<@sq", new Integer(855));
        tmlTagCodes.put("<@sql", new Integer(856));
        tmlTagCodes.put("<@startrow", new Integer(857));
        tmlTagCodes.put("<@substring", new Integer(859));
        tmlTagCodes.put("<@throwerror", new Integer(860));
        tmlTagCodes.put("<@timer", new Integer(861));
        tmlTagCodes.put("<@timetosecs", new Integer(862));
        tmlTagCodes.put("<@tmpfilename", new Integer(863));
        tmlTagCodes.put("<@togmt", new Integer(864));
        tmlTagCodes.put("<@tokenize", new Integer(865));
        tmlTagCodes.put("<@totalrows", new Integer(866));
        tmlTagCodes.put("<@transpose", new Integer(867));
        tmlTagCodes.put("<@trim", new Integer(868));
        tmlTagCodes.put("<@tstosecs", new Integer(869));
        tmlTagCodes.put("<@union", new Integer(870));
        tmlTagCodes.put("<@upper", new Integer(871));
        tmlTagCodes.put("<@url", new Integer(872));
        tmlTagCodes.put("<@urldecode", new Integer(873));
        tmlTagCodes.put("<@urlencode", new Integer(874));
        tmlTagCodes.put("<@userreference", new Integer(875));
        tmlTagCodes.put("<@userreferenceargument", new Integer(876));
        tmlTagCodes.put("<@userreferencecookie", new Integer(877));
        tmlTagCodes.put("<@var", new Integer(878));
        tmlTagCodes.put("<@varinfo", new Integer(879));
        tmlTagCodes.put("<@varnames", new Integer(880));
        tmlTagCodes.put("<@varparam", new Integer(881));
        tmlTagCodes.put("<@version", new Integer(882));
        tmlTagCodes.put("<@visitorid", new Integer(883));
        tmlTagCodes.put("<@webroot", new Integer(884));
        tmlTagCodes.put("<@while", new Integer(885));
        tmlTagCodes.put("<@xslt", new Integer(886));

        // Only these thirteen TML names have end tags, so a "</@" spelling not listed here keeps
        // kind 900. Their codes, 901 to 913, bear no fixed relation to the opening codes. For
        // example, "<@if" is 786 but "</@if>" is 908.
        tmlEndTagCodes = new Hashtable(19);
        tmlEndTagCodes.put("</@cols>", new Integer(901));
        tmlEndTagCodes.put("</@comment>", new Integer(902));
        tmlEndTagCodes.put("</@debug>", new Integer(903));
        tmlEndTagCodes.put("</@dominsert>", new Integer(904));
        tmlEndTagCodes.put("</@domreplace>", new Integer(905));
        tmlEndTagCodes.put("</@errors>", new Integer(906));
        tmlEndTagCodes.put("</@exclude>", new Integer(907));
        tmlEndTagCodes.put("</@if>", new Integer(908));
        tmlEndTagCodes.put("</@for>", new Integer(909));
        tmlEndTagCodes.put("</@objects>", new Integer(910));
        tmlEndTagCodes.put("</@rows>", new Integer(911));
        tmlEndTagCodes.put("</@script>", new Integer(912));
        tmlEndTagCodes.put("</@while>", new Integer(913));
    }

    /**
     * This is the caller's code, replaced by a table code when the spelling matches. It is forced
     * to 850 when a variable spelling is only its two-character prefix.
     */
    public int kind;

    /**
     * For the table categories the original case is kept. For the four variable kinds the first
     * two characters are dropped, and the value can become null. For kind 1000 it is trimmed and
     * lower-cased. In every other case it is stored as given, including null.
     */
    public String spelling;

    /**
     * Finishes construction for the five table categories. intKind is the table's answer for the
     * lower-cased spelling, terminalKind is the category code kept on a miss, and terminalDes only
     * labels the table in the debug message. The stored spelling is input unchanged, so "<ACTIONS"
     * keeps its capitals while its kind becomes 3.
     */
    private void assign(final Integer intKind, final int terminalKind, final String input, final String terminalDes)
    {
        if (intKind == null)
        {
            if (debugEnabled == true)
            {
                String output = "Token.java: Can not find " + input + " in table " + terminalDes;
                System.out.println(output);
            }
            // A miss is not an error: the token keeps its coarse category. For example, "<foo"
            // passed with kind 0 stays kind 0.
            this.kind = terminalKind;
        }
        else
        {
            // A match replaces the category, so after construction callers must compare kind
            // against table codes, not against the category they passed in.
            this.kind = intKind.intValue();
        }

        // Stored on both a match and a miss, so toString still shows exactly what was scanned.
        this.spelling = input;
    }

    /**
     * The spelling must not be null for the five table kinds, for kinds 850–853, or for 1000,
     * because each of those branches calls a method on it. Kinds 850–853 also need at least two
     * characters, or a ZalrovanParseException is thrown.
     */
    public Token(final int token_kind, String tokenSpelling) throws ZalrovanParseException
    {
        // Work out token_kind code
        // Set to lower case so match will work ok
        switch (token_kind)
        {
            // Start-tag lookup: "<ActionRef" lower-cases to "<actionref" and gives kind 2. The
            // debug label is getDisplayCode(0) lower-cased, which is "xml_o".
            case 0: // XML_O
                assign((Integer) startTagCodes.get(tokenSpelling.toLowerCase()), token_kind, tokenSpelling, getDisplayCode(token_kind).toLowerCase());
                break;
            // The spelling must include the closing ">" to match. For example, "</Body>" becomes
            // "</body>", which is kind 210.
            case 200: // XML_C
                assign((Integer) endTagCodes.get(tokenSpelling.toLowerCase()), token_kind, tokenSpelling, getDisplayCode(token_kind).toLowerCase());
                break;
            // 400 has no switch case in getDisplayCode and is not a table value, so the debug
            // label here is "400". The spelling is not trimmed, so " id" stays kind 400.
            case 400: // XML attribute
                assign((Integer) attributeCodes.get(tokenSpelling.toLowerCase()), token_kind, tokenSpelling, getDisplayCode(token_kind).toLowerCase());
                break;
            // "<@IF" becomes "<@if", which is kind 786, and the debug label is "tml_o".
            case 700: // TML_O
                assign((Integer) tmlTagCodes.get(tokenSpelling.toLowerCase()), token_kind, tokenSpelling, getDisplayCode(token_kind).toLowerCase());
                break;
            // "</@While>" becomes "</@while>", which is kind 913. A TML end tag with no entry
            // keeps kind 900.
            case 900: // TML_C
                assign((Integer) tmlEndTagCodes.get(tokenSpelling.toLowerCase()), token_kind, tokenSpelling, getDisplayCode(token_kind).toLowerCase());
                break;
            case 850: // TML_SIMPLE_VAR
            case 851: // TML_SIMPLE_ARRAY_VAR
            case 852: // TML_SIMPLE_DOM_VAR_XPATH
            case 853: // TML_SIMPLE_DOM_VAR_XPOINTER
                // Set first so that a spelling longer than two characters keeps the caller's
                // variable kind. Only the two-character case below overrides it.
                this.kind = token_kind;
                // Strip the two-character prefix
                if (tokenSpelling.length() < 2)
                {
                    // Without this check, substring(2) below would throw
                    // StringIndexOutOfBoundsException for an empty or one-character spelling.
                    String waMessage = "Token.java: Simple Var/ArrayVar spelling is: " + tokenSpelling;
                    throw new ZalrovanParseException(waMessage);
                }
                if (tokenSpelling.length() == 2)
                {
                    // Prefix only: a simple variable without a name
                    this.kind = 850;
                    // Any of the four variable kinds collapses to 850 here and the spelling
                    // becomes null. toString then prints "null", and callers reading spelling must
                    // allow for it.
                    tokenSpelling = null;
                }
                else
                {
                    // Drops the first two characters whatever they are; a seven-character spelling
                    // keeps its last five. Nothing here checks what the prefix contains, so the
                    // caller must supply it.
                    tokenSpelling = tokenSpelling.substring(2);
                }
                this.spelling = tokenSpelling;
                break;

            case 1000: // TML_ATTR_NAME
                // No table is consulted for attribute names of this kind. The only change is
                // normalising the spelling, so "  Name " is stored as "name".
                this.kind = token_kind;
                // Stored trimmed and in lower case
                this.spelling = tokenSpelling.trim().toLowerCase();
                break;
            default:
                // Every other code, including already specific ones such as 1203 for end of file,
                // is stored as passed, with no table lookup and no change to the spelling.
                this.kind = token_kind;
                this.spelling = tokenSpelling;

        }
    }

    @Override
    public final String toString()
    {
        StringBuffer desc = new StringBuffer("Kind = [");
        // A table token that found no match prints its category, so kind 0 prints as "XML_O".
        desc.append(Token.getDisplayCode(this.kind));
        desc.append("] Spelling = [");
        desc.append(this.spelling);
        desc.append("]");
        return desc.toString();
    }

}
