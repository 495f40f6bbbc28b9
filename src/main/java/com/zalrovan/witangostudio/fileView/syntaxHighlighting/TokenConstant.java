package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

/**
 * interface TokenConstant is used to define the token type constants used in the
 * tokenizer.
 */
public interface TokenConstant {

    /**
     * Plain text.
     */
    public static final int STRING1 = 0;

    /**
     * TML tag begins.
     */
    public static final int TML_TAG_START = 20;

    /**
     * Start of a TML tag that is not in Token's known-tag table.
     */
    public static final int TML_CUS_TAG_START = 21;

    /**
     * TML tag ends.
     */
    public static final int TML_TAG_END = 22;

    /**
     * End of a TML tag that is not in Token's known-tag table.
     */
    public static final int TML_CUS_TAG_END = 23;

    /**
     * TML tag.
     * <p>
     * For example : <code>"&lt;@ifempty 1 &gt;"</code>
     *
     */
    public static final int TML_TAG = 24;

    /**
     * Whole TML tag whose text is not a key in Token's known-tag table.
     */
    public static final int TML_CUS_TAG = 25;

    /**
     * TML comment.
     */
    public static final int TML_COMMENT = 26;

    /**
     * Values 20 to 27 make up the TML group. Their category names come from Token.getCatogory.
     */
    public static final int TML_VAR = 27;

    /**
     * Values 40 to 42 are the HTML kinds, all in the "html_tag" category.
     */
    public static final int HTML_TAG_START = 40;

    public static final int HTML_TAG_END = 41;

    public static final int HTML_TAG = 42;

    /**
     * Values 50 to 52 are the XML kinds, all in the "xml_tag" category.
     */
    public static final int XML_TAG_START = 50;

    public static final int XML_TAG_END = 51;

    public static final int XML_TAG = 52;

    public static final int ATTR_NAME = 60;

    /**
     * ATTR_VALUE through ATTR_SQ all share the "attr_value" category.
     */
    public static final int ATTR_VALUE = 61;

    public static final int ATTR_VALUE_IN_5 = 62;

    public static final int ATTR_DQ = 63;

    public static final int ATTR_SQ = 64;

    /**
     * ATAT, ERROR and EOF have no category; getCatogory returns "Unknown" for them.
     */
    public static final int ATAT = 80;

    public static final int ERROR = 81;

    public static final int EOF = 82;
}
