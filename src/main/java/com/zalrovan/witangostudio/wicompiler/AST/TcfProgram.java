/*
 * Root node of a parsed TCF program. It holds the onCreate and onDestroy implementations and the
 * MethodDef array exactly as given, along with descriptive public fields. getJavaFileName computes
 * the generated Java path the same way TafProgram does, but uses the TCF naming rule. It caches
 * the result in compiledFileName.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.compiler.CompilerHelper;

/**
 * Root node for the AST representing a TCF program.
 */
public class TcfProgram {

  public boolean enabled;
    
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

  public String classFileName = null;
  

  public Implementation onCreate;

  public Implementation onDestroy;

  public MethodDef[] methods;

  public TcfProgram(Implementation onCreate, Implementation onDestroy, 
                    MethodDef[] methods)
  {
    this.onCreate = onCreate;
    this.onDestroy = onDestroy;
    this.methods = methods;
  }

  public String getJavaFileName(String includeDir, String srcBaseDir) {
    if (compiledFileName != null) {
      return compiledFileName;
    }
    String relPath = CompilerHelper.getRelativePath(sourceFileName, includeDir);
    // On the first call only, the TCF mapping turns the relative source path into the Java file
    // name. Later calls return the cached value whatever the arguments.
    compiledFileName = CompilerHelper.getTcfJavaFileName(relPath);
    compiledFileName = CompilerHelper.joinPath(compiledFileName, srcBaseDir);
    return compiledFileName;
  }

}
