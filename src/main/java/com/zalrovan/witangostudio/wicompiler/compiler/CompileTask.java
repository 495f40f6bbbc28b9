/*
 * Runs a syntax check, compile or clean job on a worker thread. It drives a CompilerDispatcher and
 * reports to a CompileTaskOwner. The caller sets the directories, options, owner and task name
 * through setters before run. Each job calls onTaskStart and then runs its dispatcher steps in a
 * fixed order, each one only while the dispatcher still reports success. It always ends with
 * reportStepResult, onTaskResult with the dispatcher records, and onTaskEnd. The dispatcher is
 * kept between runs and reset each time.
 */
package com.zalrovan.witangostudio.wicompiler.compiler;

import com.zalrovan.witangostudio.control.CompileTaskOwner;

public class CompileTask implements Runnable {

  /**
   * Directories start as null and every option starts as true until a setter changes them.
   */
  private String sourceDirectory = null;
  private String customTagDirectory = null;
  private String destDirectory = null;
  private boolean checkEnabled = true;
  private boolean generateEnabled = true;
  private boolean cleanEnabled = true;
  private boolean compileAll = true;
  private boolean retainIntermediateFile = true;
  private String taskName;

  /**
   * run matches taskName with ==, which compares references. The name must therefore be set from
   * one of these constants, not from an equal string built elsewhere.
   */
  public static String syntaxCheckTask = "SyntaxCheck";
  public static String compileTask = "Compile";
  public static String cleanTask = "Clean";

  private CompilerDispatcher dispatcher;
  private CompileTaskOwner owner;

  /**
   * Used by the syntax check and compile jobs, which need custom tag definitions; clean does not
   * call it.
   */
  private void prepareCustomTags() {
    prepareDispatcher();
    dispatcher.setCustomTagDir(customTagDirectory);
  }

  /**
   * The first run creates the dispatcher and later runs call reset on it. The source directory is
   * applied again afterwards in both cases.
   */
  private void prepareDispatcher() {
    if (dispatcher == null) {
      dispatcher = new CompilerDispatcher();
    }
    else {
      dispatcher.reset();
    }
    dispatcher.setSourceDir(sourceDirectory);
  }

  public boolean getCompileAll() {
    return compileAll;
  }

  public String getCustomTagDirectory() {
    return customTagDirectory;
  }

  public String getDestDirectory() {
    return destDirectory;
  }

  public boolean getRetainIntermediateFile() {
    return retainIntermediateFile;
  }

  public String getSourceDirectory() {
    return sourceDirectory;
  }

  public final boolean isCleanEnabled() {
    return cleanEnabled;
  }

  public final boolean isCheckEnabled() {
    return checkEnabled;
  }

  public final boolean isGenerateEnabled() {
    return generateEnabled;
  }

  @Override
  public void run() {
    // With no task name set, run does nothing and the owner gets no callbacks.
    if (taskName == null) {
      return;
    }
    
    if (taskName == syntaxCheckTask) {

      // Without an owner the job is skipped completely, with no dispatcher work at all.
      if (owner != null) {
        owner.onTaskStart();
        prepareCustomTags();
        if (dispatcher.isSuccessful()) {
          dispatcher.scanSources();
        }
        if (dispatcher.isSuccessful()) {
          dispatcher.parseFiles();
        }
        // The step result and records are sent even when preparation, scanning or parsing failed,
        // so the owner always receives onTaskEnd.
        dispatcher.reportStepResult("Syntax Check");
        owner.onTaskResult(dispatcher.getRecords());
        owner.onTaskEnd();
      }
    }

    else if (taskName == compileTask) {

      if (owner != null) {
        owner.onTaskStart();

        // The output directory, compile-all and keep-sources options must be set on the dispatcher
        // before scanning starts.
        prepareCustomTags();
        dispatcher.setClassOutputDir(this.destDirectory);
        dispatcher.setCompileAll(this.compileAll);
        dispatcher.setKeepJavaSources(this.retainIntermediateFile);
        if (dispatcher.isSuccessful()) {
          dispatcher.scanSources();
        }
        if (dispatcher.isSuccessful()) {
          dispatcher.parseFiles();
        }
        if (dispatcher.isSuccessful()) {
          // The order matters: parse, translate to Java, compile Java, then write the compile log.
          // Each step depends on the one before it.
          dispatcher.translateFiles();
        }
        if (dispatcher.isSuccessful()) {
          dispatcher.compileJava();
        }
        if (dispatcher.isSuccessful()) {
          dispatcher.writeCompileLog();
        }
        dispatcher.reportStepResult("Compile");
        owner.onTaskResult(dispatcher.getRecords());
        owner.onTaskEnd();
      }
    }

    else if (taskName == cleanTask) {

      if (owner != null) {
        owner.onTaskStart();

        // Clean only needs the source directory, so it skips custom tag setup.
        prepareDispatcher();
        if (dispatcher.isSuccessful()) {
          dispatcher.deleteCompileLog();
        }
        dispatcher.reportStepResult("Clean");
        owner.onTaskResult(dispatcher.getRecords());
        owner.onTaskEnd();
      }
    }
    return;
  }

  public final void setCompileAll(boolean compileAll) {
    this.compileAll = compileAll;
  }

  public final void setOwner(CompileTaskOwner owner) {
    this.owner = owner;
  }

  public final void setCustomTagDirectory(String dir) {
    customTagDirectory = dir;
  }

  public final void setDestDirectory(String dir) {
    destDirectory = dir;
  }

  public final void setRetainIntermediateFile(boolean retain) {
    retainIntermediateFile = retain;
  }

  public final void setCleanEnabled(boolean flag) {
    cleanEnabled = flag;
  }

  public final void setCheckEnabled(boolean flag) {
    checkEnabled = flag;
  }

  public final void setGenerateEnabled(boolean flag) {
    generateEnabled = flag;
  }

  public final void setSourceDirectory(String dir) {
    sourceDirectory = dir;
  }

  public final void setTaskName(String name) {
    taskName = name;
  }
}
