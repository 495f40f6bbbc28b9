package com.zalrovan.witangostudio.actionWindows.control;

/**
 * Table editors that can report their edits to an ActionWindowModificationListener.
 */
public interface ActionWindowTableEditor
{
	public void addModificationListener(ActionWindowModificationListener listener);
}
