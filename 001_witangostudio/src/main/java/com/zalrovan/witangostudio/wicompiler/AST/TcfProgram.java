package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.compiler.CompilerHelper;

/**
 * Root node for the AST representing a TCF program.
 */
public class TcfProgram {

  /**
   * Unlike TafProgram, enabled gets no initializer and so starts false by Java default.
   */
  public boolean enabled;
    
  public String filePath = null;
    
  public String javaFileName = null;

  public String name = null;

  public String title = null;

  public String description = null;

  public String label = null;
  

  public Implementation onCreate;

  public Implementation onDestroy;

  public MethodDef[] methods;

  /**
   * Arrays and implementations are stored as given, not copied.
   */
  public TcfProgram(Implementation onCreate, Implementation onDestroy, 
                    MethodDef[] methods)
  {
    this.onCreate = onCreate;
    this.onDestroy = onDestroy;
    this.methods = methods;
  }

  /**
   * Same caching as TafProgram.getJavaFileName, but the name comes from getTcfJavaFileName.
   */
  public String getJavaFileName(String includeDir, String srcBaseDir) {
    if (javaFileName != null) {
      return javaFileName;
    }
    String relPath = CompilerHelper.getRelativePath(filePath, includeDir);
    javaFileName = CompilerHelper.getTcfJavaFileName(relPath);
    javaFileName = CompilerHelper.joinPath(javaFileName, srcBaseDir);
    return javaFileName;
  }

}
