/*
 * Runs the front end for one resolved source file and returns the parse result. parse opens the
 * SourceFile from the CompileState, connects the scanner to the source and the parser, and
 * initializes the parser with the scanner and state. It then parses as TAF or TCF according to
 * state.isTaf. The three objects are created once and reused on every call.
 */
package com.zalrovan.witangostudio.wicompiler.compiler;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.parser.TafParser;
import com.zalrovan.witangostudio.wicompiler.scanner.SourceFile;
import com.zalrovan.witangostudio.wicompiler.scanner.TafScanner;

public class Compiler {

  private SourceFile sourceFile = null;
  private TafScanner scanner = null;
  private TafParser parser = null;

  protected Compiler() {
    sourceFile = new SourceFile();
    scanner = new TafScanner();
    parser = new TafParser();
  }

  protected final Object parse(CompileState state) 
    throws ZalrovanParseException
  {    
    // The file must be opened before the scanner and parser are initialized, because each stage is
    // wired to the one before it.
    sourceFile.open(state);
    scanner.init(sourceFile, parser);
    parser.init(scanner, state);
    if (state.isTaf) {
      return parser.parseTaf();
    }
    else {
      return parser.parseTcf();
    }
  }
}
