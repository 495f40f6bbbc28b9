/*
 * Leaf action node describing one mail message. It holds the recipient lists, sender, subject,
 * body, attachment and reply attributes, a charset, an array of extra header attributes, a server
 * and a port. The priority is kept as a plain int. Nothing is checked or derived at construction,
 * and emit hands the full node to TafEmitter.emitMailAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class MailAction extends LeafAction {
    public MetaAttribute toAttribute;

    public MetaAttribute ccAttribute;

    public MetaAttribute bccAttribute;

    public MetaAttribute fromAttribute;

    public MetaAttribute subjectAttribute;

    public MetaAttribute bodyAttribute;

    public MetaAttribute attachmentAttribute;

    public MetaAttribute replyAttribute;

    /**
     * A raw int, unlike the other settings, which are attributes.
     */
    public int priority;

    public MetaAttribute charsetAttribute;

    /**
     * The array reference is stored as passed, so later changes by the caller show through here.
     */
    public MetaAttribute[] headerAttributes;

    public MetaAttribute serverAttribute;

    public MetaAttribute portAttribute;

    /**
     * The int i becomes priority; the others map by name in the order listed.
     */
    public MailAction(String s, MetaAttribute toattribute,
            MetaAttribute ccattribute, MetaAttribute bccattribute,
            MetaAttribute fromattribute, MetaAttribute subjectattribute,
            MetaAttribute bodyattribute, MetaAttribute attachmentattribute,
            MetaAttribute replyattribute, int i,
            MetaAttribute charsetattribute, MetaAttribute[] headerAttrs,
            MetaAttribute serverAttribute, MetaAttribute portAttribute) {
        super(s);
        toAttribute = toattribute;
        ccAttribute = ccattribute;
        bccAttribute = bccattribute;
        fromAttribute = fromattribute;
        subjectAttribute = subjectattribute;
        bodyAttribute = bodyattribute;
        this.attachmentAttribute = attachmentattribute;
        replyAttribute = replyattribute;
        priority = i;
        charsetAttribute = charsetattribute;
        headerAttributes = headerAttrs;
        this.serverAttribute = serverAttribute;
        this.portAttribute = portAttribute;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException {
        e.emitMailAction(this);
    }
}
