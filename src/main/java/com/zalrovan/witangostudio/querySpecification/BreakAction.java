package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;

import org.w3c.dom.Element;

/**
 * This class represents the Break action.
 */
public class BreakAction extends QuerySpecification
{
	// Loads the action icon; the result is not kept
	static
	{
		UtilTools.getActionsImageIcon("logic_break.png");
	}

	/**
	 * Constructor
	 */
	public BreakAction()
	{
		// No action flags are set here, unlike the other actions.
		super("brek");
	}

	/**
	 * @return a clone of this BreakAction
	 */
	@Override
	public Object clone()
	{
		return (BreakAction)super.clone();
	}
	
	/**
	 * This action has no action window.
	 */
	@Override
	protected final ActionWindow createActionWindow()
	{
		// Callers get null here and must cope with an action that opens no window.
		return null;
	}

	/**
	 * write BreakAction attributes to anchor
	 */
	@Override
	protected final void writeXml(Element anchor)
	{
		// Break has no attributes of its own; only the base ones are written.
		super.writeXml(anchor);
	}

	/**
	 * read attributes from anchor
	 */
	@Override
	protected final void readXml(Element anchor)
	{
		super.readXml(anchor);
	}
}
