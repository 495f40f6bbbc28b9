/*
 * Parsers implementing it stamp their location context onto parse errors.
 */
package com.zalrovan.witangostudio.wicompiler.parser;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;

public interface WiParser {
    public void annotateError(ZalrovanParseException error);
}
