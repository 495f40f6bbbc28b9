/*
 * Holds the per-file state for one compile. The constructor takes the shared report, branch map,
 * type converters, base directory, custom tag path and output directory. resolve must be called
 * next for each input file. It checks that the file exists, decides between TAF and TCF by
 * extension, and derives the relative path, the Java output path, the package, the class name and
 * the fully qualified class name. Later compile steps read these fields, so they are valid only
 * after resolve succeeds.
 */
package com.zalrovan.witangostudio.wicompiler.compiler;

import com.zalrovan.witangostudio.wicompiler.AST.Implementation;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;

import java.io.File;
import java.util.Hashtable;

/**
 * Contains all files, paths, and other information
 * related to compiling this zalrovan program.
 */
public class CompileState {

  /** The name of the zalrovan source file. */
  public String fileName = null;

  /** The path of the source file relative to the base directory. */
  public String relativePath = null;

  /**
   * true if the current file is a .taf file, false otherwise.
   */
  public boolean isTaf = false;

  /**
   * Set by resolve to the generated Java path inside outputDir, or to null when no output
   * directory was given.
   */
  public String javaPath = null;

  public String packageName = null;

  public String className = null;
  
  public String qualifiedName = null;

  public Hashtable branchMap = null;

  public Hashtable typeConverters = null;
  
  public Implementation implementation = null;

  public ReportBuffer report = null;

  public String baseDir = null;

  /**
   * Returned by getCustomPathInfo for user-readable output.
   */
  private String customTagPath = null;

  /**
   * Used for output java file path for the explicitly specified output dir
   */
  private String outputDir = null;

  public CompileState(
                         ReportBuffer report, 
                         Hashtable branchMap, Hashtable typeConverters, 
                         String baseDir, String customTagPath, String outputDir)
  {
    this.report = report;
    this.branchMap = branchMap;
    this.typeConverters = typeConverters;
    this.baseDir = baseDir;
    this.customTagPath = customTagPath;
    this.outputDir = outputDir;
  }

  /**
   * Every validation error is raised as a ZalrovanParseException whose message starts with
   * "CompileState.java: ".
   */
  private static void fail(String reason) throws ZalrovanParseException {
    throw new ZalrovanParseException("CompileState.java: " + reason);
  }

  /**
   * Each call reassigns every derived field, so one instance can be resolved again for another
   * file. On failure the fields set before the throw keep their new values.
   */
  public final void resolve(String inputFile) throws ZalrovanParseException {
    this.fileName = inputFile;
    // A null, empty or all-whitespace name is rejected before any file-system check.
    if (this.fileName == null || this.fileName.trim().length() == 0) {
      fail("The given zalrovan file name is empty.");
    }
    File f = new File(this.fileName);
    if (!f.exists()) {
      fail("The given zalrovan file does not exist \"" + this.fileName + "\"");
    }
    // The extension test ignores case and trailing whitespace, so "Page.TAF " counts as TAF. Any
    // other extension is treated as TCF.
    if (this.fileName.trim().toLowerCase().endsWith(".taf")) {
      this.isTaf = true;
    }
    else {
      this.isTaf = false;
    }
    this.relativePath = CompilerHelper.getRelativePath(inputFile, baseDir);
    String prefix;
    if (isTaf) {
      prefix = CompilerHelper.getTafJavaFileName(relativePath);
      if (outputDir != null) {
        javaPath = CompilerHelper.joinPath(prefix, outputDir);
      }
      else {
        javaPath = null;
      }
    }
    else {
      prefix = CompilerHelper.getTcfJavaFileName(relativePath);
      if (outputDir != null) {
        javaPath = CompilerHelper.joinPath(prefix, outputDir);
      }
      else {
        javaPath = null;
      }
    }
    // TAF classes get their package from the Java file path, while every TCF class goes into the
    // fixed package "Witcfs".
    if (isTaf) {
      this.packageName = CompilerHelper.getPackageFromPath(prefix);
    }
    else {
      this.packageName = "Witcfs";
    }
    // The class name is the last path segment without ".java". For example, a prefix of
    // "shop/cart.java" on a '/' separator system gives "cart".
    int index;
    String str = prefix;
    index = str.lastIndexOf(File.separatorChar);
    if (index >= 0) {
      str = str.substring(index + 1);
    }
    index = str.lastIndexOf(".java");
    if (index >= 0) {
      str = str.substring(0, index);
    }
    this.className = str;
    // An empty package name yields an unqualified class name, so "cart" stays "cart" instead of
    // becoming ".cart".
    if (this.packageName.length() == 0) {
      this.qualifiedName = this.className;
    }
    else {
      this.qualifiedName = this.packageName + 
        "." + this.className;
    }
    int length = this.qualifiedName.length();
    // Only ASCII letters, digits, '.' and '_' are allowed. The first other character stops resolve
    // with an error naming that character; for example, "my-page" fails on '-'.
    for (int i = 0; i < length; i++) {
      char ch = this.qualifiedName.charAt(i);
      if ( (('a' <= ch) && (ch <= 'z')) || 
           (('A' <= ch) && (ch <= 'Z')) ||
           (('0' <= ch) && (ch <= '9')) ||
           (ch == '.') || (ch == '_') )
      {
        continue;
      }
      fail("File \"" + this.fileName + 
           "\" would be converted into a java class \"" + 
           this.qualifiedName + 
           "\" which is not a valid java class name. " +
           "Please rename this file to exclude character [" +
           ch + "]. You might need to modify HTML link(s) " +
           "pointing to this file as well.");
    }
  }

  /**
   * Gives a readable fallback phrase when no custom tag path was supplied.
   */
  public String getCustomPathInfo() {
    if (customTagPath == null) {
      return "custom tag definition directory provided by you";
    }
    return customTagPath;
  }
}
