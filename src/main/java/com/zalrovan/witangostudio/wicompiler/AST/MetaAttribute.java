/*
 * Text of an attribute together with the meta tags that form it. The helpers scan tags to answer
 * whether it is only literal strings, whether it names a given simple tag, and what its joined
 * literal text is. Emission goes through accept, which subclasses such as OutputMetaAttribute
 * override.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public class MetaAttribute {
    // attribute text
    public String text;

    // meta tags making up the attribute
    public Vector tags;

    /**
     * A null tagvector is replaced by a new vector holding one StringMetaTag, so tags is never
     * null after construction.
     */
    public MetaAttribute(String s, Vector tagvector) {
        text = s;
        if (tagvector == null) {
            tagvector = new Vector();
            tagvector.addElement(new StringMetaTag("", false));
        }
        tags = tagvector;
    }

    /**
     * Joins the text of every StringMetaTag in order. Tags holding "ab" and "cd" give "abcd". It
     * returns null as soon as any other tag kind appears, and also when tags is null or empty.
     */
    public String getLevel1Text() {
        if (tags != null && tags.size() > 0) {
            StringBuffer stringbuffer = new StringBuffer("");
            int k = tags.size();
            for (int i1 = 0, j1 = k; i1 < j1; i1++) {
                MetaTag metatag3 = (MetaTag) tags.elementAt(i1);
                if (!(metatag3 instanceof StringMetaTag)) {
                    return null;
                }
                StringMetaTag stringmetatag = (StringMetaTag) metatag3;
                stringbuffer.append(stringmetatag.text);
            }

            return stringbuffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Compares tagName with equals, so the match is exact and case-sensitive. Tags of other kinds
     * are skipped, and the first SimpleMetaTag match returns true.
     */
    public final boolean hasSimpleTag(String s) {
        if (tags == null || tags.size() <= 0) {
            return false;
        }

        int i = tags.size();
        for (int j = 0, l = i; j < l; j++) {
            MetaTag metatag1 = (MetaTag) tags.elementAt(j);
            if (!(metatag1 instanceof SimpleMetaTag)) {
                continue;
            }

            SimpleMetaTag simplemetatag = (SimpleMetaTag) metatag1;
            if (simplemetatag.tagName.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike getLevel1Text, a null or empty tag list counts as plain, giving true rather than
     * null.
     */
    public final boolean isPlainText() {
        if (tags == null || tags.size() <= 0) {
            return true;
        }

        int i = tags.size();
        for (int j = 0, l = i; j < l; j++) {
            MetaTag metatag1 = (MetaTag) tags.elementAt(j);
            if (!(metatag1 instanceof StringMetaTag)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Base dispatch; OutputMetaAttribute overrides it to call emitOutputAttribute instead.
     */
    public void accept(TafEmitter tafemit, int i) throws ZalrovanParseException {
        tafemit.emitMetaAttribute(this, i);
    }
}
