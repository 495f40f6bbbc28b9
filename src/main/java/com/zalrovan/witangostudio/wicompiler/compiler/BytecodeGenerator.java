package com.zalrovan.witangostudio.wicompiler.compiler;

import com.sun.tools.javac.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

public class BytecodeGenerator extends Thread {

  private ReportBuffer report;

  private boolean interrupted = false;

  private Process process = null;

  private ArrayList messages;

  private boolean success = true;
    
  public BytecodeGenerator(ReportBuffer report) {
    this.report = report;
    messages = new ArrayList();
  }

  /**
   * Runs javac in-process and routes its output to the report as errors or info.
   */
  public final boolean compile(String[] cmd) {
    success = true;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintWriter javacWriter = new PrintWriter(baos);
    // javac's exit code decides success; its output is reported as errors on failure and as
    // information (warnings) otherwise.
    success = (Main.compile(cmd, javacWriter) == 0);
    if (baos.size() > 0) {
      int init = 0;
      int length = baos.toString().length();
      // split javac output into one message per line
      while(init < (length - 1)) {
    	  int index = baos.toString().indexOf(System.getProperty("line.separator"), init);
    	  String msg = baos.toString().substring(init, index);
          messages.add(msg);
          init = index + System.getProperty("line.separator").length();   
      }
    }
    if (messages.size() > 0) {
      if (success) {
        report.addJavacInfo(messages);
      }
      else {
        report.addJavacErrors(messages);
      }
    }
    // messages is replaced after reporting, so a later compile on this instance starts with an
    // empty list.
    messages = new ArrayList();

    if (interrupted) {
      report.addWarning("Compile process has been interupped" +
                        " before it normally finishes");
    }
    return success;
  }

  @Override
  public void run() {
    interrupted = false;
    try {
      process.waitFor();
    } catch (InterruptedException ex) {
      interrupted = true;
    }
    return;
  }
}
