/*
 * Root node of a parsed TAF program. Its public fields describe the program and are filled in from
 * outside. getJavaFileName works out the path of the generated Java file and caches it in
 * compiledFileName. emit starts code generation by handing the whole program to
 * TafEmitter.emitTafProgram.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompilerHelper;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

/**
 * Root node of the AST representing a TAF program.
 */
public class TafProgram extends Implementation {
  
  public boolean enabled = false;

  public String sourceFileName = null;
    
  public String compiledFileName = null;

  public String name = null;

  public String title = null;

  public String description = null;

  public String label = null;

  public String packageName = null;

  public String className = null;

  public String qualifiedClassName = null;

  public boolean debugEnabled = false;

  public String applicationFileName = null;

  public String getJavaFileName(String includeDir, String srcBaseDir) {
    // A value set directly on compiledFileName beforehand is returned as is.
    if (compiledFileName != null) {
      return compiledFileName;
    }
    // The path is derived only once. Here sourceFileName is made relative to includeDir, mapped to
    // a TAF Java file name, and joined with srcBaseDir. On later calls the cached value is
    // returned and the arguments are ignored.
    String relPath = CompilerHelper.getRelativePath(sourceFileName, includeDir);
    compiledFileName = CompilerHelper.getTafJavaFileName(relPath);
    compiledFileName = CompilerHelper.joinPath(compiledFileName, srcBaseDir);
    return compiledFileName;
  }

  @Override
  public final void emit(TafEmitter e) throws ZalrovanParseException {
    e.emitTafProgram(this); 
  }
}
