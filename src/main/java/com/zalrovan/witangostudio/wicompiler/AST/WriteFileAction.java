/*
 * AST node for a write file action, built on DeleteFileAction. Only the path reaches the
 * superclass; the first and third superclass arguments are null. This class stores contents,
 * append and mode. emit passes the node to TafEmitter.emitWriteFileAction.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public class WriteFileAction extends DeleteFileAction {

  public MetaAttribute contents;
  
  public MetaAttribute append;
  
  public int mode;

  public WriteFileAction(String codesource,
                         MetaAttribute path, MetaAttribute contents,
                         MetaAttribute append, int mode, MetaAttribute cont)
  {
    super(null, path, null);
    this.contents = contents;
    this.append = append;
    this.mode = mode;
  }

  @Override
  public final void emit(TafEmitter e) throws ZalrovanParseException {
    e.emitWriteFileAction(this);
  }
}
