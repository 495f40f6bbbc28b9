package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class CookieAssignItem extends AssignItem {
    public boolean secure;
    public MetaAttribute expiresAttribute;
    public MetaAttribute domainAttribute;
    public MetaAttribute pathAttribute;

    public CookieAssignItem(boolean secure, MetaAttribute name, MetaAttribute value, MetaAttribute expiresAttribute,
            MetaAttribute domainAttribute, MetaAttribute pathAttribute) {
        super(name, value);
        this.secure = secure;
        this.expiresAttribute = expiresAttribute;
        this.domainAttribute = domainAttribute;
        this.pathAttribute = pathAttribute;
    }

    @Override
    public final void emit(TafEmitter e) throws ZalrovanParseException {
        e.emitCookieAssignItem(this);
    }
}
